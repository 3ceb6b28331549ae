/*
 * Retrofit callback for one news request, which writes its result straight into the
 * NewsListActivity it was built for. firstPage decides whether the body replaces the list or is
 * appended after the null loading row is removed. showRefresh is kept only so RetryClickListener
 * can repeat the request with the same flags. Each accepted response advances page and stores the
 * page count, which onLoadMore compares against.
 */
package com.synobex.dlueticket.activity;

import android.view.View;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.NewsModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import app.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewsFetchCallback implements Callback<ArrayList<NewsModel>> {

    /**
     * The activity and both flags are read by RetryClickListener to rerun the same request.
     */
    final NewsListActivity activity;
    final boolean firstPage;
    final boolean showRefresh;

    NewsFetchCallback(NewsListActivity newsListActivity, boolean firstPage, boolean showRefresh)
    {
        activity = newsListActivity;
        this.firstPage = firstPage;
        this.showRefresh = showRefresh;
    }

    @Override
    public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
        // The spinner stops on failure, a page's loading row is dropped, and the dialog offers a
        // retry through RetryClickListener.
        activity.mRefreshLayout.setRefreshing(false);
        AppLog.logError(t.getMessage());
        if (!firstPage) activity.dropLoadingRow();
        DialogUtil.showAlertDialog(activity, "", activity.getString(R.string.request_api_failed), activity.getString(R.string.request_api_retry), new RetryClickListener(this), true);
    }

    @Override
    public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {
        activity.mRefreshLayout.setRefreshing(false);
        try
        {
            AppLog.logDebug(response.raw().request().url().toString());
            AppLog.logDebug(new Gson().toJson(response.body()));
            ApiHelper.checkResponse(call, response);
            // The page count is stored before page advances. If getPageCount returns 3, page
            // becomes 2 after page 1; scrolling then loads pages 2 and 3, page reaches 4, and
            // onLoadMore stops requesting.
            activity.lastPage = ApiHelper.getPageCount(response);
            activity.page++;
            if (!firstPage)
            {
                // drop the null placeholder of the loading row, if a failed try has not already
                activity.newsList.remove(null);
                activity.newsAdapter.notifyDataSetChanged();
                activity.newsList.addAll(response.body());
            } else
            {
                // A first-page response replaces the list object itself, so a refresh drops all
                // pages loaded earlier.
                activity.newsList = response.body();
            }
            activity.newsAdapter.resetLoading();
            // An empty result shows the empty view and leaves the adapter's items as they were,
            // because showUnits is not called.
            if (activity.newsList.size() < 1)
            {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else
            {
                activity.emptyView.setVisibility(View.GONE);
                activity.showUnits();
            }
        } catch (Exception e)
        {
            ViewHelper.showToast(activity, e.getMessage());
            AppLog.logError(e.getMessage());
            // On a later page, the loading row is dropped so the next scroll can request the same
            // page again, since page was not advanced.
            if (!firstPage) activity.dropLoadingRow();
        }
    }
}
