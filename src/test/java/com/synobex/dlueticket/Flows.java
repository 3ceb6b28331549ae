/*
 * Drives the app's screens under Robolectric, from the schedule search through the result list and
 * booking form to the payment screen. bookingForm chains scheduleScreen, search, waitForCards,
 * seats and book. submit then chains fillBuyer, fillForm and chooseBank before saving. Every step
 * that depends on a server reply polls with waitFor before it touches views. Every step that opens
 * a screen first waits for a recorded activity start and then uses next to move to it. The helpers
 * keep no state of their own, so each call builds its screens afresh from the stub server's data.
 */
package com.synobex.dlueticket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.synobex.dlueticket.activity.AfterBookingActivity;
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

    /**
     * Only static helpers, so no instances.
     */
    private Flows() {
    }

    /** The search screen once the server's categories, ports, classes and types are in. */
    static ScheduleActivity scheduleScreen() throws Exception {
        ScheduleActivity search = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        Spinner origin = search.findViewById(R.id.sp_jadwal_asal);
        Spinner classes = search.findViewById(R.id.sp_jadwal_kelas);
        Spinner types = search.findViewById(R.id.sp_jadwal_jenis);
        // All three adapters are set only after the server replies arrive, so selecting a position
        // before this wait would act on an empty spinner.
        waitFor(() -> origin.getAdapter() != null && classes.getAdapter() != null && types.getAdapter() != null);
        return search;
    }

    /** Searches from one port to another (positions in the port list) and opens the result list. */
    static ScheduleListActivity search(int origin, int destination, boolean roundTrip) throws Exception {
        // A fresh search screen on every call, so earlier selections never carry over.
        ScheduleActivity search = scheduleScreen();
        ((Spinner) search.findViewById(R.id.sp_jadwal_asal)).setSelection(origin);
        ((Spinner) search.findViewById(R.id.sp_jadwal_tujuan)).setSelection(destination);
        ((CheckBox) search.findViewById(R.id.cb_pergi_pulang)).setChecked(roundTrip);
        click(search, R.id.bt_jadwal_search);
        // next moves on to the result list that the search click started.
        return next(search, ScheduleListActivity.class);
    }

    /**
     * Cards are added once the schedule reply arrives, so callers get the container only after it
     * holds at least one card; any activity with this container works.
     */
    static LinearLayout waitForCards(android.app.Activity list) throws Exception {
        LinearLayout cards = list.findViewById(R.id.ll_jadwal_list);
        waitFor(() -> cards.getChildCount() > 0);
        return cards;
    }

    /** Picks a count in row `row` of card `card`. */
    static Spinner seats(LinearLayout cards, int card, int row) {
        // Card and row are child indexes, card first, then its class row; an index past the end
        // gives getChildAt null and the lookup throws.
        LinearLayout rows = cards.getChildAt(card).findViewById(R.id.ll_jadwal_item_class_container);
        return rows.getChildAt(row).findViewById(R.id.sp_class_item_seat_order);
    }

    static void book(LinearLayout cards, int card) {
        // Clicks the card's order view, which starts the booking screen for the seats chosen on
        // that card.
        View button = cards.getChildAt(card).findViewById(R.id.tv_jadwal_item_pesan);
        button.performClick();
    }

    /**
     * Fills one passenger row with a fixed birth date and city and the female option; index is the
     * row's position in the passenger container.
     */
    static void fillPassenger(BookingActivity form, int index, String name, String idPass) {
        View passenger = ((LinearLayout) form.findViewById(R.id.v_passenger_form)).getChildAt(index);
        ((EditText) passenger.findViewById(R.id.ac_name)).setText(name);
        ((EditText) passenger.findViewById(R.id.et_id)).setText(idPass);
        ((EditText) passenger.findViewById(R.id.et_dob)).setText("01-02-1990");
        ((EditText) passenger.findViewById(R.id.et_city)).setText("Surabaya");
        ((RadioButton) passenger.findViewById(R.id.rb_gender_f)).setChecked(true);
    }

    /** Fills whatever fields a passenger, vehicle or room form shows, occupants included. */
    static void fillForm(View form, String name) {
        // A room form holds occupant forms, so it recurses into each with a numbered name:
        // "Penumpang 1" gives "Penumpang 1.1", "Penumpang 1.2", and it returns without filling the
        // room itself.
        LinearLayout occupants = form.findViewById(R.id.jadwal_room_container);
        if (occupants != null) {
            for (int i = 0; i < occupants.getChildCount(); i++) fillForm(occupants.getChildAt(i), name + "." + (i + 1));
            return;
        }
        // The id number is built from the name's hash, so different names usually get different
        // ids.
        String[][] fields = {{"ac_name", name}, {"et_id", "3578" + Math.abs(name.hashCode())}, {"et_dob", "01-02-1990"},
                {"et_city", "Surabaya"}, {"et_address", "Jl. Kenjeran 10"}, {"et_police_no", "L 1234 AB"}};
        for (String[] field : fields) {
            // Ids are looked up by resource name because one helper serves passenger, vehicle and
            // occupant forms. A field the form lacks comes back null and is skipped.
            EditText edit = form.findViewById(form.getResources().getIdentifier(field[0], "id", form.getContext().getPackageName()));
            // Hidden fields are left empty.
            if (edit != null && edit.getVisibility() == View.VISIBLE) edit.setText(field[1]);
        }
        // Checks the female and loaded options wherever the form has them.
        for (int id : new int[]{R.id.rb_gender_f, R.id.rb_load_loaded}) {
            RadioButton radio = form.findViewById(id);
            if (radio != null) radio.setChecked(true);
        }
    }

    /**
     * Fixed buyer details with the male option, typed into the form's own buyer fields.
     */
    static void fillBuyer(BookingActivity form) {
        TestSupport.type(form, R.id.et_buyer_name, "Budi Santoso");
        TestSupport.type(form, R.id.et_buyer_id, "3578010101800001");
        TestSupport.type(form, R.id.et_buyer_email, "budi@example.com");
        TestSupport.type(form, R.id.et_buyer_phone, "081234567890");
        TestSupport.type(form, R.id.et_buyer_city, "Surabaya");
        ((RadioButton) form.findViewById(R.id.rb_gender_m)).setChecked(true);
    }

    /** Picks bank `index` of payment group `group` once the server's banks are listed. */
    static void chooseBank(BookingActivity form, int group, int index) throws Exception {
        LinearLayout payments = form.findViewById(R.id.v_payment_form);
        // Payment groups are added only after the bank list arrives, so picking before this wait
        // would find no children.
        waitFor(() -> payments.getChildCount() > 0);
        LinearLayout banks = payments.getChildAt(group).findViewById(R.id.v_bank_form);
        ((RadioButton) banks.getChildAt(index).findViewById(R.id.tv_bank)).setChecked(true);
    }

    /** Fills a one-passenger-per-row form, pays with the given bank and opens the payment screen. */
    static AfterBookingActivity submit(BookingActivity form, int group, int bank) throws Exception {
        // Order: buyer, every passenger row, bank, the terms box, then save.
        fillBuyer(form);
        LinearLayout passengers = form.findViewById(R.id.v_passenger_form);
        // Rows are named "Penumpang 1", "Penumpang 2" and so on, which fillForm extends for
        // occupants.
        for (int i = 0; i < passengers.getChildCount(); i++) fillForm(passengers.getChildAt(i), "Penumpang " + (i + 1));
        chooseBank(form, group, bank);
        ((CheckBox) form.findViewById(R.id.cb_snk)).setChecked(true);
        click(form, R.id.tv_save);
        // Saving goes through the server, so the payment screen starts only after the reply; next
        // is called once a start is recorded.
        waitFor(() -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        return next(form, AfterBookingActivity.class);
    }

    /** Logged in, searches Surabaya to Lombok, picks adults in the first class and opens the form. */
    static BookingActivity bookingForm(int adults) throws Exception {
        // Port positions 2 and 1 refer to the order of the stub server's port list.
        ScheduleListActivity list = search(2, 1, false);
        LinearLayout cards = waitForCards(list);
        // Selects spinner position `adults` on the first class row of the first card.
        seats(cards, 0, 0).setSelection(adults);
        book(cards, 0);
        waitFor(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        return next(list, BookingActivity.class);
    }
}
