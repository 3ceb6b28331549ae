/*
 * Lets a logged-in user change their password. attemptSave validates the three fields in stages
 * and compares the old password with the one stored in UserPrefs. It then sends an AccountModel
 * holding only the account id, the new password and an empty profile through ApiHelper.updateUser.
 * PasswordCallback hides the loading dialog, stores the returned account in the account field and
 * calls onPasswordSaved, which saves the new password and the account and shows a success message.
 * The account field, set in loadData, must be non-null before a save, because the request reads
 * its id.
 */
package com.synobex.dlueticket.activity;

import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.session.UserPrefs;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.v_content)
    View mContentView;
    @BindView(R.id.til_pass_old)
    TextInputLayout mPassOldLabel;
    @BindView(R.id.et_pass_old)
    EditText mPassOldEdit;
    @BindView(R.id.til_pass_new_1)
    TextInputLayout mPassNew1Label;
    @BindView(R.id.et_pass_new_1)
    EditText mPassNew1Edit;
    @BindView(R.id.til_pass_new_2)
    TextInputLayout mPassNew2Label;
    @BindView(R.id.et_pass_new_2)
    EditText mPassNew2Edit;
    @BindView(R.id.bt_save)
    Button mSaveButton;


    LoadingDialog loadingHelper;

    AccountModel account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String getTitleText() {
        return "Ganti Password";
    }

    @Override
    protected void showUnits() {

    }

    @Override
    protected void setListeners() {
        // LoadingDialog is built here around the content view, so it exists before any click can
        // reach updatePassword.
        loadingHelper = new LoadingDialog(this, (ViewGroup) mContentView);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSave();
            }
        });
    }

    @Override
    protected void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void loadData() {
        account = UserPrefs.getAccount(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Method to save the password
     */
    private void attemptSave() {
        // Each validator result is collected first, so every field in a stage shows its own error
        // at once. Validation stops at the end of any stage with a failure.
        List<Boolean> validate = new ArrayList<>();
        boolean isValid;
        validate.add(ViewHelper.validateNotEmpty(mPassOldEdit, mPassOldLabel));
        validate.add(ViewHelper.validateNotEmpty(mPassNew1Edit, mPassNew1Label));
        validate.add(ViewHelper.validateNotEmpty(mPassNew2Edit, mPassNew2Label));
        if (validate.contains(false)) return;
        // This second stage runs only when all three fields are filled. It checks that the new
        // password has at least 6 characters and that the confirmation equals it.
        validate.add(ViewHelper.validateMinLength(mPassNew1Edit.getText().toString(), mPassNew1Label, 6, "Password minimal 6 karakter"));
        validate.add(ViewHelper.validatePasswordMatch(mPassNew1Edit.getText().toString(), mPassNew2Edit.getText().toString(), mPassNew2Label));
        if (validate.contains(false)) return;
        // The third stage checks the old password against the locally stored one, without a server
        // call. A mismatch puts the error under the old-password field.
        if (!mPassOldEdit.getText().toString().equals(UserPrefs.getPassword(this))) {
            isValid = false;
            mPassOldLabel.setError("Password lama salah");
        } else {
            isValid = true;
        }
        validate.add(isValid);
        if (validate.contains(false)) return;

        ProfileModel profile = new ProfileModel();
        AccountModel model = new AccountModel();
        model.setIdAccount(account.getIdAccount());
        model.setPassword(mPassNew1Edit.getText().toString());
        model.setProfile(profile);
        updatePassword(model);
    }

    /**
     * Method to update the password via api
     *
     * @param model Model of the account
     */
    final void updatePassword(AccountModel model) {
        // When offline, nothing is sent and no dialog is shown.
        if (!NetworkUtil.isOnline(this)) return;
        // PasswordCallback hides this dialog on both success and failure.
        loadingHelper.showDelayed();
        String token = UserPrefs.getAuthToken(this);
        ApiHelper.updateUser(token, model, new PasswordCallback(this, model));
    }

    /**
     * Method to be called when the update password process is success
     *
     * @param model Model of the account
     */
    final void onPasswordSaved(AccountModel model) {
        // model is the request model, so the password stored is the one that was sent. By now,
        // account holds the response body that PasswordCallback stored.
        UserPrefs.savePassword(this, model.getPassword());
        UserPrefs.saveAccount(this, account);
        DialogUtil.showMessageDialog(this, "", "Sukses menyimpan password baru");
    }
}
