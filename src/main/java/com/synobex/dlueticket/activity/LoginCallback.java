/*
 * Handles the result of a login request for LoginActivity. On any response, it first dismisses the
 * loader. A checked response gets the typed password set on its account before going to
 * onLoginSuccess, and any exception becomes a toast. A network failure shows a retry dialog whose
 * LoginRetryListener reuses this callback's username and password.
 */
package com.synobex.dlueticket.activity;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.ViewHelper;

import app.api.ApiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<AccountModel> {
    final String password;
    final String username;

    final LoginActivity activity;

    LoginCallback(LoginActivity activity, String password, String username){
        this.activity = activity;
        this.password = password;
        this.username = username;

    }

    @Override
    public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {

        activity.loader.dismiss();
        try {
            AppLog.logDebug(response.raw().request().url().toString());

            ApiHelper.checkResponse(call, response);

            AccountModel accountModel = response.body();
            // The response body's password is overwritten with the one the user typed before it is
            // passed on.
            accountModel.setPassword(password);

            activity.onLoginSuccess(accountModel);

        } catch (Exception e) {
            ViewHelper.showToast(activity, e.getMessage());
            AppLog.logError(e.getMessage());
        }

    }

    @Override
    public void onFailure(Call<AccountModel> call, Throwable t) {
        activity.loader.dismiss();
        // The dialog's retry goes through LoginRetryListener, which calls login with this
        // callback's stored username and password.
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed), activity.getString(R.string.request_api_retry), new LoginRetryListener(this), true);
    }
}
