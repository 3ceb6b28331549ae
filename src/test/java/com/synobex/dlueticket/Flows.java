package com.synobex.dlueticket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.synobex.dlueticket.activity.BookingActivity;
import com.synobex.dlueticket.activity.ScheduleActivity;
import com.synobex.dlueticket.activity.ScheduleListActivity;

import org.robolectric.Robolectric;

import static com.synobex.dlueticket.TestSupport.click;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.waitFor;

/**
 * The steps a user takes from the schedule search to the booking form.
 */
final class Flows {

    private Flows() {
    }

    /** The search screen once the server's categories, ports, classes and types are in. */
    static ScheduleActivity scheduleScreen() throws Exception {
        ScheduleActivity search = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        Spinner origin = search.findViewById(R.id.sp_jadwal_asal);
        Spinner classes = search.findViewById(R.id.sp_jadwal_kelas);
        Spinner types = search.findViewById(R.id.sp_jadwal_jenis);
        waitFor(() -> origin.getAdapter() != null && classes.getAdapter() != null && types.getAdapter() != null);
        return search;
    }

    /** Searches from one port to another (positions in the port list) and opens the result list. */
    static ScheduleListActivity search(int origin, int destination, boolean roundTrip) throws Exception {
        ScheduleActivity search = scheduleScreen();
        ((Spinner) search.findViewById(R.id.sp_jadwal_asal)).setSelection(origin);
        ((Spinner) search.findViewById(R.id.sp_jadwal_tujuan)).setSelection(destination);
        ((CheckBox) search.findViewById(R.id.cb_pergi_pulang)).setChecked(roundTrip);
        click(search, R.id.bt_jadwal_search);
        return next(search, ScheduleListActivity.class);
    }

    static LinearLayout waitForCards(android.app.Activity list) throws Exception {
        LinearLayout cards = list.findViewById(R.id.ll_jadwal_list);
        waitFor(() -> cards.getChildCount() > 0);
        return cards;
    }

    /** Picks a count in row `row` of card `card`. */
    static Spinner seats(LinearLayout cards, int card, int row) {
        LinearLayout rows = cards.getChildAt(card).findViewById(R.id.ll_jadwal_item_class_container);
        return rows.getChildAt(row).findViewById(R.id.sp_class_item_seat_order);
    }

    static void book(LinearLayout cards, int card) {
        View button = cards.getChildAt(card).findViewById(R.id.tv_jadwal_item_pesan);
        button.performClick();
    }

    /** Logged in, searches Surabaya to Lombok, picks adults in the first class and opens the form. */
    static BookingActivity bookingForm(int adults) throws Exception {
        ScheduleListActivity list = search(2, 1, false);
        LinearLayout cards = waitForCards(list);
        seats(cards, 0, 0).setSelection(adults);
        book(cards, 0);
        waitFor(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        return next(list, BookingActivity.class);
    }
}
