/*
 * Sends a password-reset request for the typed username and reports the outcome. The button starts
 * requestReset, which shows an overlay loader and calls the API. A checked success opens a message
 * dialog, a bad response shows its exception message as a toast, and a network failure offers a
 * retry dialog that runs requestReset again.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import butterknife.BindView;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.session.UserPrefs;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {
    @BindView(R.id.v_content)
    View mContentView;
    @BindView(R.id.et_username)
    EditText mUsername;
    @BindView(R.id.bt_save)
    Button mSaveButton;

    private AccountModel account;
    private LoadingDialog loader;

    @Override
    protected void loadData() {
        UserPrefs.getAccount(this);


    }

    @Override
    protected void setListeners() {
        // The loader is created here, before the button listener is attached, so requestReset
        // always finds it set. It overlays mContentView, which must already be bound.
        loader = new LoadingDialog(ForgotPasswordActivity.this, (ViewGroup) mContentView);

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReset();
            }
        });

    }

    @Override
    protected void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        } else{
            return false;
        }
    }

    @Override
    protected String getTitleText() {
        return "Lupa Password";
    }

    @Override
    protected void showUnits() {

    }


    private void requestReset(){
        // When offline, the method returns before the overlay is shown or any request is made.
        if (!NetworkUtil.checkConnection(this)) {
            return;
        }

        loader.showOverlay();
        // The username field text is sent exactly as typed, with no trimming or empty check,
        // together with the stored auth token.
        ApiHelper.forgotPassword(UserPrefs.getAuthToken(this), mUsername.getText().toString(), new retrofit2.Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                // Both outcomes dismiss the overlay first, so the loader never stays up after the
                // call ends.
                loader.dismiss();
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));
                    // Any exception from checkResponse or the lines after it becomes a toast with
                    // its message, so the success dialog shows only for an accepted response.
                    ApiHelper.checkResponse(call, response);
                    account = response.body();
                    showResetSuccess();

                } catch (Exception e) {
                    ViewHelper.showToast(ForgotPasswordActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable t) {
                loader.dismiss();
                DialogUtil.showAlertDialog(ForgotPasswordActivity.this, "", getString(R.string.request_api_failed), getString(R.string.request_api_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A retry reads the username field again, so any edit made while the
                        // dialog was open is what gets sent.
                        requestReset();
                    }
                }, true);
            }
        });
    }

    private void showResetSuccess(){
        DialogUtil.showMessageDialog(this, "", "Permintaan reset password diterima, silakan ikuti petunjuk yang dikirimkan pada email Anda.");
    }
}
