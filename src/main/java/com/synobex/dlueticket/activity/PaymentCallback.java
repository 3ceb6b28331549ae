/*
 * Receives the result of the payment request sent by AfterBookingActivity.submitPayment. It keeps
 * the activity, button, request map and booking code so its dialog listeners can resend the
 * request or leave the screen. A network failure offers a retry. A response is logged and checked,
 * and a success value of 1 leads to the success dialog. Any other value leads to the failure
 * dialog, and both dialogs end on the main screen.
 */
package com.synobex.dlueticket.activity;

import android.widget.TextView;

import com.google.gson.Gson;

import app.api.ApiHelper;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.GeneralModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PaymentCallback implements Callback<GeneralModel> {

    /**
     * Read by the dialog listeners. The retry listener passes view, map and bookingCode back to
     * submitPayment unchanged.
     */
    final AfterBookingActivity activity;
    final TextView view;
    final HashMap map;
    final String bookingCode;

    PaymentCallback(AfterBookingActivity activity, TextView view, HashMap map, String bookingCode) {
        this.activity = activity;
        this.view = view;
        this.map = map;
        this.bookingCode = bookingCode;
    }

    @Override
    public void onFailure(Call<GeneralModel> req, Throwable err) {
        // Restoring "BAYAR" reopens the guard in submitPayment, so the retry dialog can resend the
        // request.
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed), activity.getString(R.string.request_api_retry),
                new RetryDialogListener(this), true);
        view.setText("BAYAR");
    }

    @Override
    public void onResponse(Call<GeneralModel> call, Response<GeneralModel> response) {
        try {
            AppLog.logDebug(response.raw().request().url().toString());
            final String responseBody = new Gson().toJson(response.body());
            AppLog.logDebug(responseBody);
            // Any exception thrown here, or later by a null body, is caught below.
            ApiHelper.checkResponse(call, response);

            final Integer status = response.body().getSuccess();
            final String message = response.body().getMessage();
            // Only a success value of exactly 1 counts as paid; every other value shows the
            // server's message as a failure.
            if (status == 1) {
                DialogUtil.showAlertDialog(activity, "Berhasil", message, activity.getString(R.string.action_ok),
                        new SuccessDialogListener(this), false);
            } else {
                DialogUtil.showAlertDialog(activity, activity.getString(R.string.request_api_failed), message, activity.getString(R.string.action_ok),
                        new FailureDialogListener(this), false);
            }
        } catch (Exception e) {
            AppLog.logError(e.getMessage());
            // On this path no dialog is shown, so restoring the label is what lets the user tap
            // again. After a normal response the label stays at its processing text, because both
            // dialogs leave the screen.
            view.setText("BAYAR");
        }
    }
}
