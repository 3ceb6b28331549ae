/*
 * Shows the logged-in user's active bookings as a paged, pull-to-refresh list and lets the user
 * look up one booking by code. loadHistory requests one page, and BookingPageCallback writes the
 * result back into bookings, page and maxPage. onLoadMore asks for the next page behind a null
 * placeholder row, while a pull to refresh resets paging and replaces the whole list. A code
 * search keeps the first match in selectedBooking and calls showUnits, which opens that booking's
 * detail screen and then hands the list to the adapter.
 */
package com.synobex.dlueticket.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import butterknife.BindView;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.session.UserPrefs;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.adapter.BookingAdapter;
import com.synobex.dlueticket.adapter.OnLoadMoreListener;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CheckBookingActivity extends BaseActivity implements BookingAdapter.OnBookingClickListener, OnLoadMoreListener {
    @BindView(R.id.rv_history)
    RecyclerView mHistoryRecycler;
    @BindView(R.id.v_content)
    ViewGroup mContentView;
    @BindView(R.id.srl_histories)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.et_code)
    EditText mCode;
    @BindView(R.id.bt_submit)
    ImageView mSubmit;

    BookingAdapter historyAdapter;
    TextView emptyView;

    /**
     * Rows shown by historyAdapter. While a page is loading, a trailing null stands for the
     * loading row. A replace load swaps the whole list for the response body.
     */
    ArrayList<BookingListModel> bookings;
    private BookingListModel selectedBooking;
    private LoadingDialog loader;
    /**
     * page is the next 1-based page to request and maxPage is the page count from the last
     * response. Both start at 1, so the first load asks for page 1, and only a successful response
     * advances page.
     */
    int page = 1;
    int maxPage = 1;

    @Override
    protected void loadData() {
        // When logged out, nothing is loaded and no refresh listener is set, which matches
        // initViews leaving the list views unset.
        if (UserPrefs.isLoggedIn(this)){
            loadHistory(true,true);

            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Paging must be reset before loadHistory runs, because loadHistory sends the
                    // current page value. Without the reset, a refresh would ask for whatever page
                    // scrolling had reached.
                    CheckBookingActivity.this.resetPaging();
                    CheckBookingActivity.this.loadHistory(true, false);
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBooking();
            }
        });
    }

    @Override
    protected void initViews() {
        loader = new LoadingDialog(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // historyAdapter and emptyView are set up only for a logged-in user; otherwise they keep
        // their default null.
        if (UserPrefs.isLoggedIn(this)){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mHistoryRecycler.setLayoutManager(layoutManager);
            mHistoryRecycler.setHasFixedSize(true);

            // The activity is both the booking-click listener and the load-more listener, so taps
            // reach onBookingClick and scroll-end reaches onLoadMore.
            historyAdapter = new BookingAdapter(this, mHistoryRecycler, this, this);
            mHistoryRecycler.setAdapter(historyAdapter);
            emptyView = (TextView)findViewById(R.id.tv_empty);

            ViewHelper.setPrimaryColorScheme(this, mRefreshLayout);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_booking;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        } else{
            return false;
        }
    }

    @Override
    protected String getTitleText() {
        return "Cek Booking";
    }

    @Override
    protected void showUnits() {
        // selectedBooking is set only by searchBooking and is cleared once its detail screen is
        // opened, so a later history page load opens nothing.
        if (selectedBooking != null){
            Intent intent = new Intent(this, BookingHistoryDetailActivity.class);
            intent.putExtra("CODE", selectedBooking.getCode());
            startActivity(intent);
            selectedBooking = null;
        }

        // bookings is null until the first history page arrives, so a search result can open its
        // detail screen before any list exists.
        if (bookings!=null){
            historyAdapter.setBookings(bookings);
        }
    }

    @Override
    public void onBookingClick(String code) {
        Intent intent = new Intent(this, BookingHistoryDetailActivity.class);
        intent.putExtra("CODE", code);
        startActivity(intent);
    }

    private void resetPaging(){
        page=1;
        maxPage=1;
    }

    private void searchBooking(){
        // When offline, the method returns before the loader is shown or any request is made.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        final String code = mCode.getText().toString();
        loader.showDialog();
        ApiHelper.fetchBookingByCode(UserPrefs.getAuthToken(this), code, new retrofit2.Callback<ArrayList<BookingListModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BookingListModel>> call, Response<ArrayList<BookingListModel>> response) {
                loader.dismiss();
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));
                    ApiHelper.checkResponse(call, response);
                    // Only the first returned booking is used. It is stored before showUnits so
                    // that showUnits opens its detail screen and then clears it.
                    if (!response.body().isEmpty()){
                        selectedBooking = response.body().get(0);
                        showUnits();
                    }else{
                        ViewHelper.showToast(CheckBookingActivity.this, "Kode "+code+" tidak ditemukan.");
                    }

                } catch (Exception e) {
                    ViewHelper.showToast(CheckBookingActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BookingListModel>> call, Throwable t) {
                // Unlike the history load, a failed search offers no retry dialog; it only hides
                // the loader and logs the error.
                loader.dismiss();
                AppLog.logError(t.getMessage());
            }
        });

    }

    @Override
    public void onLoadMore(Object model) {
        // Example: page=1 and maxPage=1 at first; the first response sets maxPage to 3 and page to
        // 2. Scrolling then loads pages 2 and 3, after which page=4 > 3 and nothing more is
        // requested.
        if (page <= maxPage){
            // placeholder row while the next page loads
            bookings.add(null);
            historyAdapter.notifyItemInserted(bookings.size() - 1);
            loadHistory(false, false);
        }
    }

    /**
     * Takes the loading row of a page that did not arrive off the list and clears the adapter's
     * loading flag, so a later scroll can ask for that page again.
     */
    final void dropLoadingRow() {
        bookings.remove(null);
        historyAdapter.notifyDataSetChanged();
        historyAdapter.finishLoading();
    }

    /**
     * replace selects whether BookingPageCallback swaps in the whole list or appends after
     * removing the placeholder. showRefresh only decides whether the spinner is turned on here;
     * the callback turns it off either way.
     */
    final void loadHistory(boolean replace, boolean showRefresh){
        if (!NetworkUtil.checkConnection(this)) {
            mRefreshLayout.setRefreshing(false);
            // An append without a connection still has its placeholder row, so it is taken out
            // here just as a failed response would do.
            if (!replace) dropLoadingRow();
            return;
        }

        if (showRefresh){
            mRefreshLayout.setRefreshing(true);
        }
        // Asks for 20 "active" bookings at the current page. Because page moves only on success, a
        // failed request leaves it on the same page for a retry.
        ApiHelper.fetchBookings(UserPrefs.getAuthToken(this),
                "active", 20, page,
                new BookingPageCallback(this, replace, showRefresh));
    }
}
