/*
 * Robolectric tests of the list screens: booking history, booking check, news, units and the about
 * page, each run against a stub BookingServer started anew for every test. Bookings are made
 * straight through ApiHelper with the logged-in token, so the screens read real server data.
 * network swaps the shadowed active network to go offline and back. pullToRefresh calls the
 * refresh listener directly. The tests check row counts and item view types while paging,
 * refreshing and failing, and they check the intents that a tapped row starts.
 */
package com.synobex.dlueticket;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.synobex.dlueticket.activity.AboutActivity;
import com.synobex.dlueticket.activity.BookingHistoryActivity;
import com.synobex.dlueticket.activity.BookingHistoryDetailActivity;
import com.synobex.dlueticket.activity.CheckBookingActivity;
import com.synobex.dlueticket.activity.LoginActivity;
import com.synobex.dlueticket.activity.NewsListActivity;
import com.synobex.dlueticket.activity.UnitsActivity;
import com.synobex.dlueticket.model.BookingCreateModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.model.TicketModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import app.api.ApiHelper;
import app.session.UserPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stub.BookingServer;

import static com.synobex.dlueticket.TestSupport.click;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.type;
import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its own activities; tearDown closes them before the server goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private BookingServer server;
    private Context app;
    /**
     * The network info seen the first time network runs, kept so that going back online restores
     * that same info.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // A new stub server per test, so bookings and edits to its data never leak between tests.
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Activities close first, then the server stops.
        TestSupport.closeActivities();
        server.stop();
    }

    /** Books `count` one-adult trips through the app's own API client. */
    private void makeBookings(int count) throws Exception {
        // Logging in stores the token that createBooking below reads from UserPrefs.
        TestSupport.login("budi", "rahasia1");
        // Callbacks add replies to this list while the test thread polls its size, hence the
        // synchronized wrapper.
        final List<Response<BookingCreateModel>> done = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < count; i++) {
            ProfileModel buyer = new ProfileModel();
            buyer.setName("Budi Santoso");
            buyer.setEmail("budi@example.com");
            buyer.setPhone("081234567890");
            buyer.setIdbank(1);
            TicketModel ticket = new TicketModel();
            ticket.setIdSchedule(101);
            ticket.setIdPassType(1);
            ticket.setIdPassClass(1);
            ticket.setIdPassGroup(1);
            // Each ticket gets its own passenger name, "Penumpang 0", "Penumpang 1" and so on.
            ticket.setName("Penumpang " + i);
            ArrayList<TicketModel> tickets = new ArrayList<>();
            tickets.add(ticket);
            HashMap<String, Object> params = new HashMap<>();
            params.put("booking", buyer);
            params.put("tickets", tickets);
            ApiHelper.createBooking(UserPrefs.getAuthToken(app), params, new Callback<BookingCreateModel>() {
                @Override
                public void onResponse(Call<BookingCreateModel> call, Response<BookingCreateModel> response) {
                    done.add(response);
                }

                // A failed call records nothing, so the wait below never sees the count rise.
                @Override
                public void onFailure(Call<BookingCreateModel> call, Throwable t) {
                }
            });
            final int made = i + 1;
            // Waiting for each reply before sending the next keeps the server's booking order the
            // same as the loop order.
            waitFor(() -> done.size() == made);
        }
    }

    private String code(int index) {
        // Reads the booking code straight from the stub's stored data; index follows creation
        // order.
        return server.data().getAsJsonArray("bookings").get(index).getAsJsonObject().get("code").getAsString();
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The support library keeps the refresh listener in a private field, so reflection is the
        // only way to fire it without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Takes the phone off the network, or back on. */
    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online == null) online = manager.getActiveNetworkInfo();
        // A null active network is what the app sees as offline.
        shadowOf(manager).setActiveNetworkInfo(up ? online : null);
    }

    /** A pull to refresh while offline stops the spinner that the gesture started. */
    private static void pullOffline(SwipeRefreshLayout layout) throws Exception {
        // Calling the listener directly does not start the spinner, so it is switched on here as
        // the gesture would do.
        layout.setRefreshing(true);
        pullToRefresh(layout);
        assertFalse(layout.isRefreshing());
    }

    private static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void historyPagesTheUsersBookingsRefreshesAndOpensDetail() throws Exception {
        // Without a login the history screen finishes at once and starts the login screen.
        BookingHistoryActivity guest = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        assertTrue(guest.isFinishing());
        next(guest, LoginActivity.class);

        // 21 bookings make a first page of 20 and one left for the second page.
        makeBookings(21);
        BookingHistoryActivity history = TestSupport.open(BookingHistoryActivity.class, new Intent(app, BookingHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.rv_history);
        waitFor(() -> rows(list) == 20);
        // offline, scrolling to the end leaves no loading row, and a pull does not spin on
        network(false);
        // Offline, a load-more request adds nothing, so the count stays at 20.
        history.onLoadMore(null);
        assertEquals(20, rows(list));
        network(true);
        history.onLoadMore(null);
        // Back online, the second page brings the count to 21, with view type -101 at position 20.
        waitFor(() -> rows(list) == 21 && list.getAdapter().getItemViewType(20) == -101);
        pullToRefresh(history.findViewById(R.id.srl_histories));
        // A refresh reloads only page one, so the count drops back to 20.
        waitFor(() -> rows(list) == 20);
        network(false);
        pullOffline(history.findViewById(R.id.srl_histories));
        network(true);

        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(BookingHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row carries code(20), the last of the 21 bookings made, so the history lists
        // newest first.
        assertEquals(code(20), detail.getStringExtra("CODE"));
    }

    @Test
    public void checkBookingListsActiveBookingsAndSearchesByCode() throws Exception {
        TestSupport.login("budi", "rahasia1");
        CheckBookingActivity none = TestSupport.open(CheckBookingActivity.class, new Intent(app, CheckBookingActivity.class));
        // With no bookings yet, the empty view is shown.
        waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        makeBookings(2);
        // Setting status 3 on the first booking leaves only the second one in the list below.
        server.data().getAsJsonArray("bookings").get(0).getAsJsonObject().addProperty("status", 3);
        CheckBookingActivity check = TestSupport.open(CheckBookingActivity.class, new Intent(app, CheckBookingActivity.class));
        RecyclerView list = check.findViewById(R.id.rv_history);
        waitFor(() -> rows(list) == 1);

        type(check, R.id.et_code, "XXXXXX");
        click(check, R.id.bt_submit);
        // An unknown code ends in a toast naming it, and no screen opens.
        waitFor(() -> "Kode XXXXXX tidak ditemukan.".equals(ShadowToast.getTextOfLatestToast()));

        // The lower-cased code still opens the detail with the code as stored, so the match
        // ignores case.
        type(check, R.id.et_code, code(0).toLowerCase());
        click(check, R.id.bt_submit);
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(code(0), shadowOf(check).getNextStartedActivity().getStringExtra("CODE"));

        // back from the detail, a refresh reloads the list and opens nothing
        server.data().getAsJsonArray("bookings").get(0).getAsJsonObject().addProperty("status", 6);
        pullToRefresh(check.findViewById(R.id.srl_histories));
        waitFor(() -> rows(list) == 2);
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void newsListPagesAndOpensTheItemsLink() throws Exception {
        NewsListActivity news = TestSupport.open(NewsListActivity.class, new Intent(app, NewsListActivity.class));
        RecyclerView list = news.findViewById(R.id.rv_news);
        // The first page holds 10 news items.
        waitFor(() -> rows(list) == 10);
        // a page that cannot load, offline or refused, leaves no loading row behind
        network(false);
        news.onLoadMore(null);
        assertEquals(10, rows(list));
        network(true);
        // The stub refuses requests under this path, so the next page fails with a toast and the
        // count stays at 10.
        ApiHelper.setBaseUrl(server.url() + "tutup/");
        news.onLoadMore(null);
        waitFor(() -> rows(list) == 10 && ShadowToast.getTextOfLatestToast() != null);
        ApiHelper.setBaseUrl(server.url());
        news.onLoadMore(null);
        // The good base URL loads two more rows, with view type -101 at position 11.
        waitFor(() -> rows(list) == 12 && list.getAdapter().getItemViewType(11) == -101);
        network(false);
        pullOffline(news.findViewById(R.id.srl_histories));
        network(true);

        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Tapping an item opens its link in a view intent rather than in an app screen.
        assertEquals("https://booking.example/news/1", opened.getDataString());
    }

    @Test
    public void unitsFilterByBranchAndKeywordWithHeadersAndPaging() throws Exception {
        UnitsActivity units = TestSupport.open(UnitsActivity.class, new Intent(app, UnitsActivity.class));
        RecyclerView list = units.findViewById(R.id.rv_units);
        Spinner branches = units.findViewById(R.id.sp_branch);
        // 22 rows from page one plus a branch list of 4 entries; positions 0 and 4 have view type
        // -1.
        waitFor(() -> rows(list) == 22 && branches.getAdapter() != null);
        assertEquals(4, branches.getAdapter().getCount());
        assertEquals(-1, list.getAdapter().getItemViewType(0));
        assertEquals(-1, list.getAdapter().getItemViewType(4));

        // the branch spinner's first selection reloads page 1; paging goes on from there
        TestSupport.settle();
        // The spinner's first selection reloads page one, which again gives 22.
        waitFor(() -> rows(list) == 22);
        // a refused page leaves no loading row behind, and the next try loads it
        ApiHelper.setBaseUrl(server.url() + "tutup/");
        units.onLoadMore(null);
        // Right after the request there is one extra row, 23 in total, which goes away when the
        // refusal arrives.
        assertEquals(23, rows(list));
        waitFor(() -> rows(list) == 22);
        ApiHelper.setBaseUrl(server.url());
        units.onLoadMore(null);
        // The retried page adds 5 rows, bringing the count to 27.
        waitFor(() -> rows(list) == 27);

        branches.setSelection(1);
        // Branch 1 reloads the list with 12 rows.
        waitFor(() -> rows(list) == 12);
        // Lets the branch reload finish before the keyword search starts.
        TestSupport.settle();
        type(units, R.id.et_search, "Kenjeran");
        click(units, R.id.iv_search);
        // The keyword narrows branch 1 to 2 rows.
        waitFor(() -> rows(list) == 2);
        // a search that finds nothing empties the list
        type(units, R.id.et_search, "Tidak Ada");
        click(units, R.id.iv_search);
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void rulesPageLoadsTheServersNotice() throws Exception {
        AboutActivity about = TestSupport.open(AboutActivity.class, new Intent(app, AboutActivity.class));
        String url = shadowOf((WebView) about.findViewById(R.id.tv_about)).getLastLoadedUrl();
        // The page is loaded from the server's notice path under the current base URL.
        assertEquals(server.url() + "main/notice", url);
        try (InputStream in = new URL(url).openStream()) {
            // Fetches the same URL directly and reads the whole body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Peraturan Pelayaran"));
        }
    }
}
