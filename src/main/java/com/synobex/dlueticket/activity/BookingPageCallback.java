package com.synobex.dlueticket.activity;

import android.view.View;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import app.api.ApiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles one history page. It keeps the request flags so the retry dialog can repeat the same
 * request.
 */
class BookingPageCallback implements Callback<ArrayList<BookingListModel>> {

    final CheckBookingActivity activity;
    final boolean replace;
    final boolean showRefresh;

    BookingPageCallback(CheckBookingActivity activity, boolean replace, boolean showRefresh){
        this.activity = activity;
        this.replace = replace;
        this.showRefresh = showRefresh;
    }

    @Override
    public void onResponse(Call<ArrayList<BookingListModel>> call, Response<ArrayList<BookingListModel>> response) {
        activity.mRefreshLayout.setRefreshing(false);
        try {
            AppLog.logDebug(response.raw().request().url().toString());
            AppLog.logDebug(new Gson().toJson(response.body()));
            ApiHelper.checkResponse(call, response);

            // page advances only on a successful response, so a failed or retried request asks for
            // the same page again.
            activity.maxPage = ApiHelper.getPageCount(response);
            activity.page++;

            if (!replace){
                // For an appended page, the null placeholder added by onLoadMore has to come out
                // before the new rows are added, unless a failed try already took it.
                activity.bookings.remove(null);
                activity.historyAdapter.notifyDataSetChanged();

                activity.bookings.addAll(response.body());
            }else{
                activity.bookings = response.body();
            }

            activity.historyAdapter.finishLoading();
            // An empty list shows the empty view. Otherwise showUnits pushes the list into the
            // adapter.
            if (activity.bookings.size() < 1){
                activity.emptyView.setVisibility(View.VISIBLE);
            }else{
                activity.showUnits();
            }


        } catch (Exception e) {
            ViewHelper.showToast(activity, e.getMessage());
            AppLog.logError(e.getMessage());
            if (!replace) activity.dropLoadingRow();
        }

    }

    @Override
    public void onFailure(Call<ArrayList<BookingListModel>> call, Throwable t) {
        // On failure, page and the list stay as they were. For an appended page, the null
        // placeholder is dropped; a retry asks for the same page again.
        activity.mRefreshLayout.setRefreshing(false);

        AppLog.logError(t.getMessage());
        if (!replace) activity.dropLoadingRow();
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed), activity.getString(R.string.request_api_retry), new BookingRetryListener(this), true);
    }
}
