/*
 * Handles the reply to the booking-by-code request that BookingHistoryDetailActivity.loadBooking
 * sends. On success it stores the first booking and its linked return booking on the activity,
 * then rebinds the screen. On a transport failure it offers a retry dialog that repeats the same
 * request with the same force flag.
 */
package com.synobex.dlueticket.activity;

import com.google.gson.Gson;

import app.api.ApiHelper;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BookingCallback implements Callback<ArrayList<BookingListModel>> {
    final BookingHistoryDetailActivity activity;
    /**
     * Kept so that a retry from the failure dialog repeats the request with the same spinner
     * behaviour.
     */
    final boolean force;

    BookingCallback(BookingHistoryDetailActivity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void onFailure(Call<ArrayList<BookingListModel>> call, Throwable t) {
        // The spinner is cleared first in both outcomes, so neither path can leave it running.
        activity.mRefreshLayout.setRefreshing(false);
        AppLog.logError(t.getMessage());
        DialogUtil.showAlertDialog(activity, "",
            activity.getString(R.string.request_api_failed),
            activity.getString(R.string.request_api_retry),
            new RefreshRetryListener(this), true);

    }

    @Override
    public void onResponse(Call<ArrayList<BookingListModel>> call, Response<ArrayList<BookingListModel>> response) {
        activity.mRefreshLayout.setRefreshing(false);
        try {
            // An error from checkResponse, an empty list or a null body all end in the catch. The
            // screen then keeps whatever it showed before and toasts the error.
            ApiHelper.checkResponse(call, response);

            activity.booking = response.body().get(0);

            // Only the first element of the list is read. A null return booking makes bindDetail
            // hide the related-booking section.
            activity.returnBooking = response.body().get(0).getBooking2();

            activity.bindDetail();
            AppLog.logError(new Gson().toJson(activity.booking));
        } catch (Exception ex) {
            ViewHelper.showToast(activity, ex.getMessage());
            AppLog.logError(ex.getMessage());
        }
    }
}
