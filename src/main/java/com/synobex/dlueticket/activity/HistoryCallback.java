/*
 * Handles the result of one booking-history page request for BookingHistoryActivity, writing
 * directly into that activity's package-visible fields. replace and showLoading record how the
 * request was made, so a retry can repeat it. replace also decides whether the page replaces the
 * list or is appended after the loading row is removed.
 */
package com.synobex.dlueticket.activity;

import android.view.View;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import app.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HistoryCallback implements Callback<ArrayList<BookingListModel>> {
    BookingHistoryActivity activity;
    boolean replace;
    boolean showLoading;

    HistoryCallback(BookingHistoryActivity activity, boolean replace, boolean showLoading) {
        this.activity = activity;
        this.replace = replace;
        this.showLoading = showLoading;
    }

    @Override
    public void onFailure(Call<ArrayList<BookingListModel>> call, Throwable t) {
        activity.mRefreshLayout.setRefreshing(false);
        AppLog.logError(t.getMessage());
        // For an append, a failure removes the placeholder row before the retry dialog appears, so
        // the list does not keep a loading row.
        if (!replace) activity.dropLoadingRow();
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed),
                activity.getString(R.string.request_api_retry), new HistoryRetryListener(this), true);
    }

    @Override
    public void onResponse(Call<ArrayList<BookingListModel>> call, Response<ArrayList<BookingListModel>> response) {
        activity.mRefreshLayout.setRefreshing(false);
        try {
            AppLog.logDebug(response.raw().request().url().toString());
            AppLog.logDebug(new Gson().toJson(response.body()));
            // checkResponse is expected to throw on a rejected response. That jumps to the catch
            // block before page, pageCount or the list change.
            ApiHelper.checkResponse(call, response);
            activity.pageCount = ApiHelper.getPageCount(response);
            // page advances only after a response passes the check. With pageCount 3, three
            // accepted loads take page from 1 to 4, and onLoadMore stops asking.
            activity.page++;
            if (!replace) {
                activity.bookings.remove(null);
                activity.adapter.notifyDataSetChanged();
                activity.bookings.addAll(response.body());
            } else {
                // The response body list itself becomes the activity's list, so later appends go
                // into it.
                activity.bookings = response.body();
            }
            activity.adapter.finishLoading();
            // An empty result shows the empty view. Otherwise showUnits hands the list to the
            // adapter.
            if (activity.bookings.size() < 1) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.showUnits();
            }
        } catch (Exception e) {
            ViewHelper.showToast(activity, e.getMessage());
            AppLog.logError(e.getMessage());
            // Any exception, including a failed check, shows its message as a toast and, for
            // appends, removes the loading row.
            if (!replace) activity.dropLoadingRow();
        }
    }
}
