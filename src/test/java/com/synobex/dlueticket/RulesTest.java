/*
 * Checks the app's small rules: date reformatting and parsing, duration wording, dialogs, number
 * and email formats, ticket status, field validators, status and payment labels, schedule grouping
 * and how a server refusal reaches a caller. Most tests call the util classes directly on the
 * Robolectric application. The grouping test sets ScheduleListActivity's private fields and calls
 * its grouping method through reflection, without loading any screen. Only the last test starts
 * the stub server, and it stops the server in a finally block.
 */
package com.synobex.dlueticket;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.synobex.dlueticket.activity.PaymentActivity;
import com.synobex.dlueticket.activity.ScheduleListActivity;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.model.ScheduleModel;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NavigationUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stub.BookingServer;

import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tests share no state.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void datesAreReadInServerTimeAndDurationsSpelledOut() {
        assertEquals("16-12-2026 08:00", DateUtil.reformatDate("2026-12-16 08:00:00", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm"));
        // Blank input gives an empty string instead of an error.
        assertEquals("", DateUtil.reformatDate(" ", "yyyy-MM-dd", "dd-MM-yyyy"));
        // Input that does not match the pattern gives a zero-filled placeholder instead of null.
        assertEquals("00 00 0000", DateUtil.reformatDate("16/12/2026", "yyyy-MM-dd", "dd-MM-yyyy"));
        // 08:00 at UTC+7 is 01:00 UTC
        assertEquals(1797382800000L, DateUtil.parseDateTime("2026-12-16 08:00:00", true).getTime());
        // Text that cannot be parsed gives null.
        assertNull(DateUtil.parseDateTime("besok", true));
        assertEquals("59 detik", DateUtil.formatDuration(59));
        // 125 seconds is 2 × 60 + 5, so zero units are left out and only non-zero parts are
        // joined.
        assertEquals("2 menit 5 detik", DateUtil.formatDuration(125));
        // 3725 is 3600 + 120 + 5.
        assertEquals("1 jam 2 menit 5 detik", DateUtil.formatDuration(3725));
        // 90000 is 86400 + 3600, yet only the day is shown, so below a full day the smaller units
        // are dropped here.
        assertEquals("1 hari", DateUtil.formatDuration(90000));
    }

    @Test
    public void dialogsReturnTheDialogThatIsShown() {
        // The activity serves only as a window to show dialogs on.
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertTrue(DialogUtil.showMessageDialog(screen, "", "Tersimpan").isShowing());
        // Null button listeners are accepted.
        assertTrue(DialogUtil.showAppCompatYesNoDialog(screen, "", "Keluar?", null, null).isShowing());
    }

    @Test
    public void numbersUseDotGroupingAndEmailsNeedADomain() {
        // Dots group thousands and a comma marks decimals: 1234567.5 becomes "1.234.567,5".
        assertEquals("1.234.567,5", TextHelper.formatNumber(1234567.5));
        assertEquals("250.000", TextHelper.formatNumberString("250000"));
        // A plus sign in the local part and nested subdomains are accepted; a domain with no dot
        // or an address with a space is not.
        assertTrue(TextHelper.isValidEmail("budi.s+tiket@mail.example.com"));
        assertFalse(TextHelper.isValidEmail("budi@example"));
        assertFalse(TextHelper.isValidEmail("budi example.com"));
        assertTrue(TextHelper.isBlank("  "));
        // Null counts as blank, as does whitespace only.
        assertTrue(TextHelper.isBlank(null));
    }

    @Test
    public void ticketStatusTakesTheFirstClosedCheck() {
        // Checks go in argument order and the first zero wins: a zero first argument gives the
        // first label whatever follows, and all three non-zero give an empty string.
        assertEquals("TUTUP", NavigationUtil.ticketStatus(0, 0, 0));
        assertEquals("TIDAK TERSEDIA", NavigationUtil.ticketStatus(1, 0, 0));
        assertEquals("PENUH", NavigationUtil.ticketStatus(1, 5, 0));
        assertEquals("", NavigationUtil.ticketStatus(1, 5, 5));
    }

    @Test
    public void validationsSetErrorsAndStatusesGetLabels() {
        Context context = RuntimeEnvironment.getApplication();
        // TextInputLayout needs an AppCompat theme on its context, or building it fails.
        context.setTheme(R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        EditText edit = new EditText(context);
        // Whitespace alone counts as empty.
        edit.setText("   ");
        assertFalse(ViewHelper.validateNotEmpty(edit, layout));
        assertEquals("Tidak boleh kosong", layout.getError().toString());
        edit.setText("isi");
        assertTrue(ViewHelper.validateNotEmpty(edit, layout));
        // Valid input turns the error off instead of only clearing its text.
        assertFalse(layout.isErrorEnabled());
        // The minimum is inclusive: 5 characters fail and 6 pass.
        assertFalse(ViewHelper.validateMinLength("12345", layout, 6, "pendek"));
        assertTrue(ViewHelper.validateMinLength("123456", layout, 6, "pendek"));
        assertFalse(ViewHelper.validatePasswordMatch("rahasia1", "rahasia2", layout));
        assertEquals("Password tidak sama", layout.getError().toString());

        TextView label = new TextView(context);
        List<String> labels = new ArrayList<>();
        // Statuses 2 to 6 give their labels in order, all written to one reused view.
        for (int status = 2; status <= 6; status++) {
            ViewHelper.setStatusLabel(label, status);
            labels.add(label.getText().toString());
        }
        assertEquals(Arrays.asList("PENDING", "TELAH TERBIT", "GAGAL", "BATAL", "TUNGGU PEMBAYARAN"), labels);
        assertEquals("QRIS", ViewHelper.paymentMethodName(3));
        // An unknown method number gives an empty name.
        assertEquals("", ViewHelper.paymentMethodName(7));
    }

    /**
     * A schedule row with schedule id, fare id and promo fare, the three values the grouping
     * reads.
     */
    private static ScheduleModel row(String schedule, String fare, String promoFare) {
        ScheduleModel model = new ScheduleModel();
        model.setIdSchedule(schedule);
        model.setIdfare(fare);
        model.setlFare(promoFare);
        return model;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scheduleListDropsDuplicateFaresAndGroupsNeighbours() throws Exception {
        // Built without setup, so no lifecycle runs and nothing is loaded from the network.
        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).get();
        ScheduleModel promo = row("5", "10", "200000");
        // Three rows share schedule 5 and fare 10. The grouping keeps only the promo row at
        // 200000, puts it first in a group of two, gives schedule 6 its own group and starts a
        // third group with fare 12, because schedule 5 comes back after schedule 6 and only
        // adjacent rows join.
        List<ScheduleModel> rows = new ArrayList<>(Arrays.asList(row("5", "10", null), row("5", "11", null), promo,
                row("5", "10", "190000"), row("6", "10", null), row("5", "12", null)));
        Field schedules = ScheduleListActivity.class.getDeclaredField("schedules");
        schedules.setAccessible(true);
        schedules.set(list, rows);
        Method group = ScheduleListActivity.class.getDeclaredMethod("groupSchedules");
        group.setAccessible(true);
        group.invoke(list);
        Field grouped = ScheduleListActivity.class.getDeclaredField("groupedSchedules");
        grouped.setAccessible(true);
        List<List<ScheduleModel>> groups = (List<List<ScheduleModel>>) grouped.get(list);
        assertEquals(3, groups.size());
        assertEquals(2, groups.get(0).size());
        assertEquals(promo, groups.get(0).get(0));
        assertEquals("6", groups.get(1).get(0).getIdSchedule());
        assertEquals("12", groups.get(2).get(0).getIdfare());
    }

    @Test
    public void serverRefusalReachesCallerAsItsMessage() throws Exception {
        BookingServer server = TestSupport.startServer();
        final List<Exception> errors = new ArrayList<>();
        // The token was never issued by a login, so the server refuses it.
        ApiHelper.fetchBookings("tidak-sah", "history", 20, 1, new Callback<ArrayList<BookingListModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BookingListModel>> call, Response<ArrayList<BookingListModel>> response) {
                try {
                    // A refused response is turned into an exception carrying the server's
                    // message; catching it here lets the test read it.
                    ApiHelper.checkResponse(call, response);
                } catch (Exception e) {
                    errors.add(e);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BookingListModel>> call, Throwable t) {
            }
        });
        try {
            waitFor(() -> !errors.isEmpty());
        } finally {
            // The server stops even when the wait fails.
            server.stop();
        }
        assertEquals("Sesi Anda tidak valid, silakan masuk kembali.", errors.get(0).getMessage());
    }
}
