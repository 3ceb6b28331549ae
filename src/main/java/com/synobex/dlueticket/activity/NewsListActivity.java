/*
 * Paged news list in which a swipe-to-refresh view wraps a RecyclerView whose adapter calls
 * onLoadMore. page is the next page to request and lastPage the last page the server reported, and
 * both start at 1. loadData fetches page 1; onLoadMore appends a null loading row and fetches the
 * next page, and NewsFetchCallback writes the result back into the package-private fields here. A
 * tapped item opens its URL through CustomTabHelper.
 */
package com.synobex.dlueticket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import app.session.UserPrefs;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.adapter.NewsAdapter;
import com.synobex.dlueticket.adapter.OnLoadMoreListener;
import com.synobex.dlueticket.model.NewsModel;
import com.synobex.dlueticket.util.CustomTabHelper;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.List;

import app.api.ApiHelper;

public class NewsListActivity extends BaseActivity implements NewsAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.rv_news)
    RecyclerView mNewsRecyclerView;
    @BindView(R.id.v_content)
    ViewGroup mContentView;
    @BindView(R.id.srl_histories)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.root)
    View mRootView;
    /**
     * These fields are package-private because NewsFetchCallback reads and replaces them directly.
     * newsList can be swapped for a new object on a first-page response, so no other reference to
     * it stays current.
     */
    TextView emptyView;
    NewsAdapter newsAdapter;
    List<NewsModel> newsList;
    /**
     * Next page to request, advanced only when NewsFetchCallback accepts a response.
     */
    int page;
    int lastPage;

    public NewsListActivity()
    {
        page = 1;
        lastPage = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected String getTitleText() {
        return "Informasi";
    }

    @Override
    protected void showUnits() {
        // A null or empty list leaves the adapter's items unchanged.
        if (newsList != null && newsList.size() > 0) {
            newsAdapter.setItems(newsList);
        }
    }

    @Override
    public void onItemClick(NewsModel news) {
        CustomTabHelper.openUrl(this, news.getUrl());
    }

    @Override
    public void onLoadMore(Object object) {
        // Example: with 10 items, the null goes in at index 10 and notifyItemInserted(10) shows
        // the loading row. Once page passes lastPage, nothing is added or requested.
        if (page <= lastPage) {
            // a null item stands for the loading row at the end of the list
            newsList.add(null);
            newsAdapter.notifyItemInserted(newsList.size() - 1);
            loadNews(false, false);
        }
    }

    /**
     * Offline it only stops the spinner and drops a loading row. showRefresh only controls the
     * spinner; the swipe gesture shows its own spinner, so refresh passes false.
     */
    final void loadNews(boolean firstPage, boolean showRefresh) {
        if (!NetworkUtil.isConnected(this)) {
            mRefreshLayout.setRefreshing(false);
            if (!firstPage) dropLoadingRow();
            return;
        }
        if (showRefresh) {
            mRefreshLayout.setRefreshing(true);
        }
        String authToken = UserPrefs.getAuthToken(this);
        ApiHelper.fetchNews(authToken, page, new NewsFetchCallback(this, firstPage, showRefresh));
    }

    /**
     * Takes the loading row of a page that did not arrive off the list and clears the adapter's
     * loading flag, so a later scroll can ask for that page again.
     */
    final void dropLoadingRow() {
        newsList.remove(null);
        newsAdapter.notifyDataSetChanged();
        newsAdapter.resetLoading();
    }

    private void resetPaging() {
        // Refresh restarts at page 1, and lastPage returns to 1 until the next response reports
        // the real count.
        page = 1;
        lastPage = 1;
    }

    @Override
    protected void loadData() {
        loadNews(true, true);
    }

    @Override
    protected void setListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                resetPaging();
                loadNews(true, false);
            }

        });
    }

    @Override
    protected void initViews() {
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(this);
        mNewsRecyclerView.setLayoutManager(layoutMgr);
        mNewsRecyclerView.setHasFixedSize(true);
        newsAdapter = new NewsAdapter(this, mNewsRecyclerView, this, this);
        mNewsRecyclerView.setAdapter(newsAdapter);
        // The up arrow this enables is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ViewHelper.setPrimaryColorScheme(this, mRefreshLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

}
