/*
 * Receives the update-user response for ChangePasswordActivity. Both outcomes first hide the
 * loading dialog. A failure offers a retry dialog that resends the same model. A response that
 * passes ApiHelper.checkResponse replaces the activity's account with the body and then calls
 * onPasswordSaved. Exceptions from the check or from the success path show a toast and are logged.
 */
package com.synobex.dlueticket.activity;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.ViewHelper;

import app.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PasswordCallback implements Callback<AccountModel> {
    ChangePasswordActivity activity;
    AccountModel model;

    PasswordCallback(ChangePasswordActivity activity, AccountModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onFailure(Call<AccountModel> call, Throwable t) {
        activity.loadingHelper.hide();
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed),
                activity.getString(R.string.request_api_retry), new PasswordRetryListener(this), true);
    }

    @Override
    public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
        activity.loadingHelper.hide();
        try {
            AppLog.logDebug(response.raw().request().url().toString());
            AppLog.logDebug(new Gson().toJson(response.body()));
            ApiHelper.checkResponse(call, response);
            // This must come before onPasswordSaved, because that method saves the account field
            // to UserPrefs.
            activity.account = response.body();
            activity.onPasswordSaved(model);
        } catch (Exception e) {
            ViewHelper.showToast(activity, e.getMessage());
            AppLog.logError(e.getMessage());
        }
    }
}
