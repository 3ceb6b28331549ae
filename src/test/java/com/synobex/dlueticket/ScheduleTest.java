/*
 * Drives the schedule search screen, the make-booking screen and the outbound and return schedule
 * lists under Robolectric, against a BookingServer that each test starts in setUp and stops in
 * tearDown. Screens are opened through Flows, which also reads their cards and seat spinners and
 * books, or through Robolectric directly. Server answers arrive on other threads, so the tests
 * poll with waitFor, which runs the main looper until a condition holds. A test that reshapes the
 * server through data() does so before it opens the screen that reads it.
 */
package com.synobex.dlueticket;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synobex.dlueticket.activity.BookingActivity;
import com.synobex.dlueticket.activity.LoginActivity;
import com.synobex.dlueticket.activity.MakeBookingActivity;
import com.synobex.dlueticket.activity.ScheduleActivity;
import com.synobex.dlueticket.activity.ScheduleListActivity;
import com.synobex.dlueticket.activity.ScheduleReturnListActivity;
import com.synobex.dlueticket.model.BookingPrepareModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiHelper;
import app.session.UserPrefs;
import stub.BookingServer;

import static android.os.Looper.getMainLooper;
import static com.synobex.dlueticket.TestSupport.click;
import static com.synobex.dlueticket.TestSupport.clickDialog;
import static com.synobex.dlueticket.TestSupport.dialogMessage;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own running server.
     */
    private BookingServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also points ApiHelper at this server's URL, so every screen built after this
        // line loads from it.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Passing null makes the JVM go back to its initial default zone. Without this, the
        // Jakarta zone set by the first test would carry over and change how later tests in the
        // same JVM format dates.
        TimeZone.setDefault(null);
        server.stop();
    }

    /**
     * Sends a single ACTION_UP touch at (0,0), with its down and event times both set to the
     * current uptime, rather than calling performClick. The date fields are driven this way
     * because they open their pickers from touch events, as the dialog checks that follow confirm.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void searchScreenLoadsFromServerSwapsPicksDatesAndOpensList() throws Exception {
        // a phone in Indonesia, where the app's dates are read in the server's zone (UTC+7)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        ScheduleActivity search = Flows.scheduleScreen();
        Spinner origin = search.findViewById(R.id.sp_jadwal_asal);
        Spinner destination = search.findViewById(R.id.sp_jadwal_tujuan);
        // The spinners are already filled when scheduleScreen returns, so their adapters can be
        // read at once. Their entries come from the server's data.
        assertEquals("Bali / BNO", origin.getAdapter().getItem(0).toString());
        assertEquals(4, ((Spinner) search.findViewById(R.id.sp_jadwal_tipe)).getAdapter().getCount());
        assertEquals("Semua Jenis", ((Spinner) search.findViewById(R.id.sp_jadwal_jenis)).getAdapter().getItem(0).toString());

        // Origin at position 1 and destination at 2 become 2 and 1 after the swap button is
        // pressed.
        origin.setSelection(1);
        destination.setSelection(2);
        click(search, R.id.btn_swap);
        assertEquals(2, origin.getSelectedItemPosition());
        assertEquals(1, destination.getSelectedItemPosition());

        tap(search.findViewById(R.id.et_jadwal_pergi_mulai));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 0 is January, and the field then shows
        // 15-01-2030.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the field's text has been set before it
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("15-01-2030", ((EditText) search.findViewById(R.id.et_jadwal_pergi_mulai)).getText().toString());
        // Picking the departure date also fills the return start field with the same day.
        assertEquals("15-01-2030", ((EditText) search.findViewById(R.id.et_jadwal_pulang_mulai)).getText().toString());

        click(search, R.id.lL_checkbox);
        // Ticking the checkbox row is what shows the return date block.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rL_pulang).getVisibility());
        // the return pickers open no earlier than the departure
        for (int field : new int[]{R.id.et_jadwal_pulang_sebelum, R.id.et_jadwal_pulang_mulai}) {
            tap(search.findViewById(field));
            DatePickerDialog back = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The picker's minimum is moved 10 s forward before it is formatted, so a minimum set
            // a little before midnight of the 15th still prints as that day.
            assertEquals("15-01-2030", new SimpleDateFormat("dd-MM-yyyy").format(new Date(back.getDatePicker().getMinDate() + 10000)));
            back.updateDate(2030, 0, 20);
            back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The loop set both return fields to the 20th, and this line checks the first of them.
        assertEquals("20-01-2030", ((EditText) search.findViewById(R.id.et_jadwal_pulang_sebelum)).getText().toString());
        click(search, R.id.bt_jadwal_search);
        Intent list = shadowOf(search).getNextStartedActivity();
        // The intent is only read here. The list screen itself is not opened.
        assertEquals(ScheduleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("param_origin_id", -1));
        assertEquals(2, list.getIntExtra("param_destination_id", -1));
        // The search sends a window of 15 days on each side of the picked day, in yyyy-MM-dd form.
        // For example, 15-01-2030 minus 15 days gives 2029-12-31 and plus 15 days gives
        // 2030-01-30, and the return day 20-01-2030 minus 15 days gives 2030-01-05.
        assertEquals("2029-12-31", list.getStringExtra("param_date_start"));
        assertEquals("2030-01-30", list.getStringExtra("param_date_end"));
        assertEquals("2030-01-05", list.getStringExtra("param_return_date_start"));
        // The origin picked at the search is saved in UserPrefs. The last line of the test checks
        // that it is restored on a new search screen.
        assertEquals("Surabaya / SBY", UserPrefs.getOrigin(search));

        // class "Bisnis", then category "Kamar": the room class picked is the one sent
        ((Spinner) search.findViewById(R.id.sp_jadwal_kelas)).setSelection(2);
        Spinner rooms = search.findViewById(R.id.sp_jadwal_room);
        // The current adapter is kept so that the reload caused by the type change can be seen by
        // identity: waitFor runs until a new adapter object has replaced it.
        Object allRooms = rooms.getAdapter();
        ((Spinner) search.findViewById(R.id.sp_jadwal_tipe)).setSelection(1);
        waitFor(() -> rooms.getAdapter() != allRooms);
        rooms.setSelection(1);
        click(search, R.id.bt_jadwal_search);
        // The extra holds the id of the room entry at position 1 in the reloaded list, not its
        // position, which is why it reads 4.
        assertEquals(4, shadowOf(search).getNextStartedActivity().getIntExtra("param_pass_class", -1));
        // A new search screen starts with its origin spinner at position 2, read back from the
        // preference saved by the search above.
        assertEquals(2, Flows.scheduleScreen().<Spinner>findViewById(R.id.sp_jadwal_asal).getSelectedItemPosition());
    }

    @Test
    public void searchWithoutAVehicleCategoryAsksForEveryType() throws Exception {
        // a server with no vehicle category lists no pass types
        server.data().getAsJsonArray("passcategories").remove(1);
        // Built directly, and both the class and origin adapters are awaited before searching, so
        // the search does not run while the lists are still loading.
        ScheduleActivity search = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        waitFor(() -> ((Spinner) search.findViewById(R.id.sp_jadwal_kelas)).getAdapter() != null
                && ((Spinner) search.findViewById(R.id.sp_jadwal_asal)).getAdapter() != null);
        click(search, R.id.bt_jadwal_search);
        // With the category gone, the search sends pass type 0 instead of a category's id.
        assertEquals(0, shadowOf(search).getNextStartedActivity().getIntExtra("param_pass_type", -1));
    }

    /** The refresh button that a list shows after a failed load. */
    private static View refreshButton(android.app.Activity activity) {
        // findViewsWithText matches text content across the whole decor view. The method returns
        // null when no such view exists yet, so waitFor can poll it.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Muat Ulang", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void makeBookingAsksGuestToLogInFirst() throws Exception {
        MakeBookingActivity guest = Robolectric.buildActivity(MakeBookingActivity.class).setup().get();
        // A guest's booking screen finishes straight away and starts the login screen, which next
        // checks by class.
        assertTrue(guest.isFinishing());
        next(guest, LoginActivity.class);

        TestSupport.login("budi", "rahasia1");
        // After logging in, a new booking screen stays open and gets its title.
        MakeBookingActivity booking = Robolectric.buildActivity(MakeBookingActivity.class).setup().get();
        assertEquals("Pesan Tiket", booking.getSupportActionBar().getTitle().toString());
        // Waits until the origin spinner has been filled from the server.
        waitFor(() -> ((Spinner) booking.findViewById(R.id.sp_jadwal_asal)).getAdapter() != null);
    }

    @Test
    public void listGroupsServerSchedulesByShipLimitsSeatsAndPreparesBooking() throws Exception {
        TestSupport.login("budi", "rahasia1");
        ScheduleListActivity list = Flows.search(2, 1, false);
        LinearLayout cards = Flows.waitForCards(list);
        // Schedules come back as one card per ship, in the order the server lists them.
        assertEquals(2, cards.getChildCount());
        assertEquals("KM Nusa Bahari", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_jadwal_item_kapal)).getText().toString());
        assertEquals("KM Samudera Jaya", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_jadwal_item_kapal)).getText().toString());
        LinearLayout rows = cards.getChildAt(0).findViewById(R.id.ll_jadwal_item_class_container);
        assertEquals(7, rows.getChildCount());
        assertEquals("Sisa 120", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_class_item_seat)).getText().toString());

        // Spinner positions are ticket counts. 5 tickets plus 4 tickets is 9, which is over the
        // limit of 8.
        Flows.seats(cards, 0, 0).setSelection(5);
        Flows.seats(cards, 0, 1).setSelection(4);
        // Runs the selection listeners, which show the limit dialog.
        shadowOf(getMainLooper()).idle();
        assertEquals("Maksimal 8 penumpang dalam satu kali pemesanan.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the spinner that broke the limit is reset to 0, so the total stays 5, as the
        // prepared booking shows below.
        assertEquals(0, Flows.seats(cards, 0, 1).getSelectedItemPosition());

        Flows.book(cards, 0);
        // The next screen is started only after the booking data has come back from the server.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        BookingPrepareModel prepared = shadowOf(list).getNextStartedActivity().getParcelableExtra("param_booking_prepare");
        assertEquals(Integer.valueOf(5), prepared.getTotal());
        // The fare carried by the first booking is the one the server gave for that class.
        assertEquals("250000", prepared.getBookings().get(0).getFare().getVal());
    }

    @Test
    public void returnListNeedsTheSameTicketsAsTheOutboundLeg() throws Exception {
        TestSupport.login("budi", "rahasia1");
        // Same search as above, but with the last flag true, after which the list opens the return
        // list.
        ScheduleListActivity list = Flows.search(2, 1, true);
        LinearLayout cards = Flows.waitForCards(list);
        // Two outbound tickets are chosen, and the return leg must match this count below.
        Flows.seats(cards, 0, 0).setSelection(2);
        Flows.book(cards, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // a refused return search offers the refresh, which then loads the cards
        ApiHelper.setBaseUrl(server.url() + "tutup/");
        ScheduleReturnListActivity back = next(list, ScheduleReturnListActivity.class);
        waitFor(() -> refreshButton(back) != null);
        // The base URL is restored before the refresh is clicked, so the reload reaches the real
        // endpoints.
        ApiHelper.setBaseUrl(server.url());
        refreshButton(back).performClick();
        LinearLayout returnCards = Flows.waitForCards(back);
        assertEquals(1, returnCards.getChildCount());
        assertEquals("KM Nusa Bahari", ((TextView) returnCards.getChildAt(0).findViewById(R.id.tv_jadwal_item_kapal)).getText().toString());

        // One return ticket against two outbound is refused with a toast, and no screen is
        // started.
        Flows.seats(returnCards, 0, 0).setSelection(1);
        Flows.book(returnCards, 0);
        waitFor(() -> "Tiket berangkat dan tiket pulang tidak sama".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(back).peekNextStartedActivity());

        // With two tickets on both legs, the booking form opens and carries the return leg's
        // prepared booking, whose schedule id comes from the server's data.
        Flows.seats(returnCards, 0, 0).setSelection(2);
        Flows.book(returnCards, 0);
        waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
        Intent form = shadowOf(back).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), form.getComponent().getClassName());
        BookingPrepareModel returnLeg = form.getParcelableExtra("param_booking_prepare_return");
        assertNotNull(returnLeg);
        assertEquals("103", returnLeg.getSchedule().getIdSchedule());
    }
}
