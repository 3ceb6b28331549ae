/*
 * Handles the reply to an OVO payment request made from the booking detail screen. It logs the
 * request URL and body, turns a non-2xx reply into an exception through ApiHelper.checkResponse,
 * and then shows a success or failure dialog whose listener receives this callback. Every path
 * ends with the pay button's label set back to "BAYAR", and the retry, dismiss and fail listeners
 * reach the activity, button and request data through the fields kept here.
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

/**
 * Handles the OVO payment response. It keeps the button and request data so a retry resends the
 * same request and every outcome can reset the label to "BAYAR".
 */
class DetailPaymentCallback implements Callback<GeneralModel> {
    final BookingHistoryDetailActivity activity;
    final TextView button;
    /**
     * The request parameters are kept as a raw HashMap so a retry can resend them unchanged.
     */
    final HashMap data;

    DetailPaymentCallback(BookingHistoryDetailActivity activity, TextView button, HashMap data) {
        this.activity = activity;
        this.button = button;
        this.data = data;
    }

    @Override
    public void onFailure(Call<GeneralModel> call, Throwable t) {
        // The label is reset right after the dialog is shown. By the time retry can be tapped it
        // reads "BAYAR" again, which submitPayment requires.
        DialogUtil.showAlertDialog(activity, "",
            activity.getString(R.string.request_api_failed),
            activity.getString(R.string.request_api_retry),
            new PaymentRetryListener(this), true);

        button.setText("BAYAR");
    }

    @Override
    public void onResponse(Call<GeneralModel> call, Response<GeneralModel> response) {
        try {
            // The URL is taken from the raw OkHttp request, so it shows exactly what was sent,
            // query string included.
            AppLog.logDebug(response.raw().request().url().toString());
            AppLog.logDebug(new Gson().toJson(response.body()));

            // Must come before any body access. For a non-2xx reply body() is null, and the
            // exception skips both dialogs.
            ApiHelper.checkResponse(call, response);

            // A null success value fails on unboxing in the comparison below and is handled by the
            // catch block, like any other error.
            final Integer status = response.body().getSuccess();
            String message = response.body().getMessage();

            // A success value of 1 means paid, and any other value shows the server's message as a
            // failure. Both dialogs reload the booking when dismissed.
            if (status == 1) {
                DialogUtil.showAlertDialog(activity, "Berhasil",
                    message, activity.getString(R.string.action_ok),
                    new PaymentDismissListener(this), false);
            } else {
                DialogUtil.showAlertDialog(activity, activity.getString(R.string.request_api_failed),
                    message, activity.getString(R.string.action_ok),
                    new PaymentFailListener(this), false);
            }
        } catch (Exception ex) {
            // An error from checkResponse or a missing body lands here. The label is reset with no
            // dialog shown.
            AppLog.logError(ex.getMessage());
            button.setText("BAYAR");
        }
    }

}
