/*
 * Shows the logged-in user's booking history as a paged list in a RecyclerView, fetched from the
 * API with the "history" filter, 20 items per page. Pull-to-refresh resets to page 1 and replaces
 * the list. Scrolling to the end calls onLoadMore, which appends a null placeholder row and then
 * requests the next page to append. HistoryCallback writes the results, page and pageCount
 * straight into this activity's fields, and dropLoadingRow removes the placeholder when a page
 * fails or the device is offline. Tapping a row opens the detail screen with that booking's code.
 */
package com.synobex.dlueticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.adapter.BookingAdapter;
import com.synobex.dlueticket.adapter.OnLoadMoreListener;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.NavigationUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import app.api.ApiHelper;
import app.session.UserPrefs;

public class BookingHistoryActivity extends BaseActivity implements BookingAdapter.OnBookingClickListener, OnLoadMoreListener {
    @BindView(R.id.rv_history)
    RecyclerView mHistoryRecycler;
    @BindView(R.id.v_content)
    ViewGroup mContentView;
    @BindView(R.id.srl_histories)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * page is the next page to request; it starts at 1 and HistoryCallback advances it after each
     * accepted response. pageCount is the total the API reports, so loading more stops once page
     * passes it: with pageCount 3, pages 1 to 3 load and page 4 is never requested.
     */
    int page = 1;
    int pageCount = 1;

    /**
     * Null until the first successful response. HistoryCallback then replaces it with the response
     * body or appends to it, and a null element marks the loading row.
     */
    ArrayList<BookingListModel> bookings;

    BookingAdapter adapter;
    TextView emptyView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_history;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_booking_history);
    }

    @Override
    protected void showUnits() {
        if (bookings != null) {
            adapter.setBookings(bookings);

        }
    }

    @Override
    protected void setListeners() {
//Just set a listener to refresh layout
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
//set the paging params and retrieve the data from api
                resetPaging();
                // replace=true, so the result replaces the list. showLoading=false because the
                // swipe gesture already shows the refresh spinner.
                loadBookings(true, false);
            }
        });
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHistoryRecycler.setLayoutManager(layoutManager);
        mHistoryRecycler.setHasFixedSize(true);

        //Set adapter with load more listener
        adapter = new BookingAdapter(this, mHistoryRecycler, this, this);
        mHistoryRecycler.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = findViewById(R.id.tv_empty);

        ViewHelper.setPrimaryColorScheme(this, mRefreshLayout);
    }

    @Override
    protected void loadData() {
        // The first load replaces the list and shows the refresh spinner.
        loadBookings(true, true);
    }


    /**
     * Method to load the bookings from api
     *
     * @param replace     flag whether we should replace or append the list
     * @param showLoading flag whether we should show the ui loading
     */
    final void loadBookings(boolean replace, boolean showLoading) {
        // When offline the request is skipped and the spinner is stopped. For an append, the
        // placeholder row that onLoadMore added is also removed, so the list does not keep a
        // loading row.
        if (!NetworkUtil.isOnline(this)) {
            mRefreshLayout.setRefreshing(false);
            if (!replace) dropLoadingRow();
            return;
        }
        if (showLoading)
            mRefreshLayout.setRefreshing(true);
        String token = UserPrefs.getAuthToken(this);
        // The callback keeps replace and showLoading, so a retry from the failure dialog repeats
        // the same kind of request.
        ApiHelper.fetchBookings(token, "history", 20, page, new HistoryCallback(this, replace, showLoading));
    }


    /**
     * Takes the loading row of a page that did not arrive off the list and clears the adapter's
     * loading flag, so a later scroll can ask for that page again.
     */
    final void dropLoadingRow() {
        // ArrayList.remove(Object) removes only the first null, which is the single placeholder
        // that onLoadMore added.
        bookings.remove(null);
        adapter.notifyDataSetChanged();
        adapter.finishLoading();
    }

    /**
     * Method to reset the paging state
     */
    private void resetPaging() {
        page = 1;
        pageCount = 1;
    }


    @Override
    public void onBookingClick(String code) {
        Intent intent = new Intent(this, BookingHistoryDetailActivity.class);
        intent.putExtra("CODE", code);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(Object data) {
        // Requests only while another page remains. The null row is inserted before the request so
        // the adapter shows a loading item at the end of the list.
        if (page <= pageCount) {
            bookings.add(null);
            adapter.notifyItemInserted(bookings.size() - 1);
            loadBookings(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user without a session is sent to the login screen and this screen is closed.
        if (!UserPrefs.isLoggedIn(this)) {
            NavigationUtil.openLoginActivity(this);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow acts like back. Other items return false so they are left to other
        // handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return false;
        }
        return true;
    }
}
