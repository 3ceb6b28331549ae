/*
 * Collects a new user's credentials and profile, checks them on the device, then sends them to the
 * server's register endpoint. attemptRegister validates in two rounds, builds an AccountModel with
 * a nested ProfileModel, and hands it to register, which shows a progress overlay over the form
 * while the call runs. A success dialog finishes the screen, a server error appears as a toast,
 * and a network failure offers a retry that resends the same model.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account on the server. On success a message leads back to the login.
 */
public class RegistrationActivity extends BaseActivity {

    /**
     * Looked up in initViews and used as the progress overlay's parent, so it must be a ViewGroup.
     */
    private View contentView;
    private EditText usernameEdit, passwordEdit, confirmEdit, nameEdit, emailEdit, phoneEdit;
    private TextInputLayout usernameLayout, passwordLayout, confirmLayout, nameLayout, emailLayout, phoneLayout;
    private Button saveButton;
    /**
     * Built in setListeners, which needs contentView to be bound already, so initViews has to run
     * first.
     */
    private LoadingDialog loader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected String getTitleText() {
        return "Daftar";
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.v_content);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_password_confirm);
        nameEdit = (EditText) findViewById(R.id.et_name);
        emailEdit = (EditText) findViewById(R.id.et_email);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        usernameLayout = (TextInputLayout) findViewById(R.id.til_username);
        passwordLayout = (TextInputLayout) findViewById(R.id.til_password);
        confirmLayout = (TextInputLayout) findViewById(R.id.til_password_confirm);
        nameLayout = (TextInputLayout) findViewById(R.id.til_name);
        emailLayout = (TextInputLayout) findViewById(R.id.til_email);
        phoneLayout = (TextInputLayout) findViewById(R.id.til_phone);
        saveButton = (Button) findViewById(R.id.bt_save);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void setListeners() {
        loader = new LoadingDialog(this, (ViewGroup) contentView);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void showUnits() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Every field runs through the empty check, not stopping at the first failure, so all missing
     * fields show their errors at once.
     */
    private void attemptRegister() {
        List<Boolean> validate = new ArrayList<>();
        validate.add(ViewHelper.validateNotEmpty(usernameEdit, usernameLayout));
        validate.add(ViewHelper.validateNotEmpty(passwordEdit, passwordLayout));
        validate.add(ViewHelper.validateNotEmpty(confirmEdit, confirmLayout));
        validate.add(ViewHelper.validateNotEmpty(nameEdit, nameLayout));
        validate.add(ViewHelper.validateNotEmpty(emailEdit, emailLayout));
        validate.add(ViewHelper.validateNotEmpty(phoneEdit, phoneLayout));
        // Length, match and email checks run only once every field is filled, so those messages
        // never pile onto an empty form.
        if (validate.contains(false)) return;
        // Six characters pass and five fail. The password is not trimmed, so spaces count.
        validate.add(ViewHelper.validateMinLength(passwordEdit.getText().toString(), passwordLayout, 6, "Password minimal 6 karakter"));
        validate.add(ViewHelper.validatePasswordMatch(passwordEdit.getText().toString(), confirmEdit.getText().toString(), confirmLayout));
        if (!TextHelper.isValidEmail(emailEdit.getText().toString().trim())) {
            emailLayout.setError("Email tidak valid");
            validate.add(false);
        }
        // The earlier entries are all true at this point, so only a length, match or email failure
        // stops the send.
        if (validate.contains(false)) return;

        // Name and phone are sent untrimmed, and the confirmation field is never sent.
        ProfileModel profile = new ProfileModel();
        profile.setName(nameEdit.getText().toString());
        profile.setEmail(emailEdit.getText().toString().trim());
        profile.setPhone(phoneEdit.getText().toString());
        AccountModel model = new AccountModel();
        model.setUsername(usernameEdit.getText().toString());
        // The plain password goes in the JSON body. The register endpoint takes no access token.
        model.setPassword(passwordEdit.getText().toString());
        model.setProfile(profile);
        register(model);
    }

    /**
     * Final so the retry listener can send the very same model again.
     */
    private void register(final AccountModel model) {
        // Without a connection the request is skipped, and the overlay never appears.
        if (!NetworkUtil.checkConnection(this)) {
            return;
        }
        loader.showOverlay();
        ApiHelper.register(model, new Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                // The overlay is hidden before the result is checked, so it disappears on every
                // outcome.
                loader.dismiss();
                try {
                    ApiHelper.checkResponse(call, response);
                    // Reached only for a 2xx reply. The body is not read.
                    DialogUtil.showAlertDialog(RegistrationActivity.this, "", "Pendaftaran berhasil, silakan masuk dengan akun Anda.",
                            getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Finishing returns to the screen that opened registration,
                                    // which is the login.
                                    finish();
                                }
                            }, false);
                } catch (Exception e) {
                    // The message comes from checkResponse: the server's message, or "Error <code>
                    // <path>" when the error body has none.
                    ViewHelper.showToast(RegistrationActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable t) {
                loader.dismiss();
                // Network failure or timeout. The retry runs register again, which re-checks the
                // connection and shows the overlay again.
                DialogUtil.showAlertDialog(RegistrationActivity.this, "", getString(R.string.request_api_failed), getString(R.string.request_api_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        register(model);
                    }
                }, true);
            }
        });
    }
}
