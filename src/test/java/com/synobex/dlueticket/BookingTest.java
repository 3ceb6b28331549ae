/*
 * Robolectric tests of the ticket flow: schedule search, the booking form, prices for passengers,
 * vehicles and rooms, and the payment and booking-detail screens for each payment option. setUp
 * starts a BookingServer and logs in the seeded account before every test. The Flows helpers drive
 * the screens, and results are checked both in the UI and in the server's "bookings" array.
 * Helpers at class level detect Glide-loaded images, decode QR images, count dialogs by message
 * and run the looper against wall-clock time for the countdown tests.
 */
package com.synobex.dlueticket;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synobex.dlueticket.activity.AfterBookingActivity;
import com.synobex.dlueticket.activity.BookingActivity;
import com.synobex.dlueticket.activity.BookingHistoryDetailActivity;
import com.synobex.dlueticket.activity.MainActivity;
import com.synobex.dlueticket.activity.PaymentActivity;
import com.synobex.dlueticket.activity.ScheduleListActivity;
import com.synobex.dlueticket.activity.ScheduleReturnListActivity;
import com.synobex.dlueticket.model.BookingPrepareModel;
import com.synobex.dlueticket.model.TicketModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import stub.BookingServer;

import static com.synobex.dlueticket.TestSupport.click;
import static com.synobex.dlueticket.TestSupport.clickDialog;
import static com.synobex.dlueticket.TestSupport.dialogMessage;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private BookingServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login("budi", "rahasia1");
    }

    @After
    public void tearDown() {
        // Activities are closed while the server is still up, and only then is the server stopped.
        TestSupport.closeActivities();
        server.stop();
    }

    /**
     * Reads live server data. Indexes follow the order in which this test created bookings, so 0
     * is the first one submitted.
     */
    private JsonObject booking(int index) {
        return server.data().getAsJsonArray("bookings").get(index).getAsJsonObject();
    }

    /** Whether the view shows an image that Glide loaded, rather than its placeholder. */
    private static boolean showsLoadedImage(ImageView view) {
        // Glide cross-fades from the placeholder: the image is the transition's last layer
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        // getCurrent unwraps container drawables. Null or a placeholder gives false, so waitFor
        // keeps polling until Glide's bitmap is shown.
        return shown != null && shown.getCurrent() instanceof GlideBitmapDrawable;
    }

    /** The text of the QR code in the image at the address. */
    private static String qrText(String address) throws Exception {
        // Reads the image at the URL and copies its ARGB pixels row by row, with the scan width
        // equal to the image width. ZXing's QR reader then decodes them, and it throws when no
        // code is found, which fails the test.
        BufferedImage image = ImageIO.read(new URL(address));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingFormValidatesAndCreatesBookingOnServer() throws Exception {
        // Opens a form for two passengers, so two passenger sub-forms are expected.
        BookingActivity form = Flows.bookingForm(2);
        LinearLayout passengers = form.findViewById(R.id.v_passenger_form);
        assertEquals(2, passengers.getChildCount());
        // After this payment choice, the payment section holds four views.
        Flows.chooseBank(form, 0, 0);
        assertEquals(4, ((LinearLayout) form.findViewById(R.id.v_payment_form)).getChildCount());
        // The terms text and the countdown are filled asynchronously, so they are awaited.
        waitFor(() -> text(form, R.id.tv_snk).contains("Syarat dan Ketentuan"));
        waitFor(() -> text(form, R.id.tv_timer_value).endsWith("detik"));

        Flows.fillBuyer(form);
        // Copying the buyer fills the first passenger only. Saving still fails with the
        // invalid-input dialog because the other passenger is empty.
        click(form, R.id.tv_copy);
        assertEquals("Budi Santoso", ((EditText) passengers.getChildAt(0).findViewById(R.id.ac_name)).getText().toString());
        click(form, R.id.tv_save);
        assertEquals(form.getString(R.string.dialog_message_invalid_input), dialogMessage());

        Flows.fillPassenger(form, 0, "Budi Santoso", "3578010101800001");
        Flows.fillPassenger(form, 1, "Ani Santoso", "3578010101850002");
        // With every passenger filled but the terms box unticked, saving is refused locally and
        // nothing reaches the server.
        click(form, R.id.tv_save);
        assertEquals("Anda harus menyutujui syarat dan ketentuan yang dibuat oleh PT. Bahari Sentosa Abadi.", dialogMessage());
        assertEquals(0, server.data().getAsJsonArray("bookings").size());

        click(form, R.id.cb_snk);
        click(form, R.id.tv_save);
        // Submission is asynchronous, so the started activity is awaited before next takes it.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        AfterBookingActivity after = next(form, AfterBookingActivity.class);
        JsonObject booking = booking(0);
        // The new booking's code reaches the after-booking screen as the BOOKING_CODE extra.
        assertEquals(booking.get("code").getAsString(), after.getIntent().getStringExtra("BOOKING_CODE"));
        assertEquals("Ani Santoso", booking.getAsJsonArray("tickets").get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("1990-02-01", booking.getAsJsonArray("tickets").get(1).getAsJsonObject().get("dob").getAsString());
        // two adults at 250.000 plus 8.000 pass each, and the bank's 4.000 fee
        assertEquals(520000, booking.getAsJsonArray("payments").get(0).getAsJsonObject().get("total").getAsInt());
        // The virtual account and the total shown match the payment record. The total is formatted
        // with dot separators, so 520000 becomes "520.000".
        assertEquals(booking.getAsJsonArray("payments").get(0).getAsJsonObject().get("va").getAsString(),
                ((EditText) after.findViewById(R.id.et_payment_va)).getText().toString());
        assertEquals("520.000", ((EditText) after.findViewById(R.id.et_payment_total)).getText().toString());
    }

    @Test
    public void vehicleAndRoomFormsArePricedWithLoadAndOccupantTax() throws Exception {
        // seats(cards, 0, k) selects a count for fare k on the first schedule card. Choosing 2, 1
        // and 1 on fares 0, 4 and 6 gives two passengers, the vehicle and the room priced below,
        // which makes four forms.
        ScheduleListActivity list = Flows.search(2, 1, false);
        LinearLayout cards = Flows.waitForCards(list);
        Flows.seats(cards, 0, 0).setSelection(2);
        Flows.seats(cards, 0, 4).setSelection(1);
        Flows.seats(cards, 0, 6).setSelection(1);
        Flows.book(cards, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        BookingActivity form = next(list, BookingActivity.class);
        LinearLayout forms = form.findViewById(R.id.v_passenger_form);
        assertEquals(4, forms.getChildCount());
        // the room is the 4th form but the 3rd booking line
        View room = forms.getChildAt(3);
        // A room form starts with four occupant rows.
        LinearLayout occupants = room.findViewById(R.id.jadwal_room_container);
        assertEquals(4, occupants.getChildCount());
        // every occupant starts as an adult, whose tax the server computes
        for (int i = 0; i < 4; i++) {
            TextView tax = occupants.getChildAt(i).findViewById(R.id.tv_tax);
            waitFor(() -> "8.000".equals(tax.getText().toString()));
        }
        // settle lets the main looper finish its pending work, so the delete acts on settled rows.
        TestSupport.settle();
        // Removing one of four occupants leaves three at 8.000 each, which is 24.000. Adding one
        // back restores four rows, and once its tax arrives the total is 32.000.
        occupants.getChildAt(1).findViewById(R.id.bt_delete).performClick();
        assertEquals("24.000", ((TextView) room.findViewById(R.id.tv_tax_total)).getText().toString());
        room.findViewById(R.id.bt_add).performClick();
        assertEquals(4, occupants.getChildCount());
        waitFor(() -> "32.000".equals(((TextView) room.findViewById(R.id.tv_tax_total)).getText().toString()));
        TestSupport.settle();
        ((android.widget.Spinner) occupants.getChildAt(3).findViewById(R.id.sp_gol_penumpang)).setSelection(2);
        waitFor(() -> "0".equals(((TextView) occupants.getChildAt(3).findViewById(R.id.tv_tax)).getText().toString()));

        // Submits with the first payment option and returns once the after-booking screen is up.
        Flows.submit(form, 0, 0);
        JsonObject booking = booking(0);
        // two adults 250.000 + 8.000; loaded motorbike 520.000 + 10.000; room 1.200.000 + three taxed
        // occupants at 8.000 and the added one an infant, free; BNI fee 4.000
        assertEquals(2 * 258000 + 530000 + 1224000 + 4000, booking.getAsJsonArray("payments").get(0).getAsJsonObject().get("total").getAsInt());
        assertEquals("L 1234 AB", booking.getAsJsonArray("tickets").get(2).getAsJsonObject().get("idload").getAsString());
        JsonArray guests = booking.getAsJsonArray("vwtickets").get(3).getAsJsonObject().getAsJsonArray("passangers");
        assertEquals(4, guests.size());
        assertEquals("Bayi", guests.get(3).getAsJsonObject().get("passtype").getAsString());
    }

    @Test
    public void ovoPaymentIsPaidThroughTheServer() throws Exception {
        // Payment option 1, 0 shows its own field, prefilled with the account's phone number.
        AfterBookingActivity after = Flows.submit(Flows.bookingForm(1), 1, 0);
        assertEquals(View.VISIBLE, after.findViewById(R.id.te_ovo_payment).getVisibility());
        assertEquals("081234567890", ((EditText) after.findViewById(R.id.et_payment_ovo)).getText().toString());
        waitFor(() -> !text(after, R.id.tv_timer).isEmpty());
        click(after, R.id.bt_ovo_payment);
        // The button label changes while the request runs. The test then waits for the server to
        // mark the booking paid (status 3) and for the success dialog.
        assertEquals("MEMPROSES...", text(after, R.id.bt_ovo_payment));
        waitFor(() -> booking(0).get("status").getAsInt() == 3 && ShadowDialog.getLatestDialog() != null);
        assertEquals("Pembayaran OVO berhasil, tiket telah terbit.", dialogMessage());
        // Confirming returns to the home screen and closes this one.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(after, MainActivity.class);
        assertTrue(after.isFinishing());
    }

    @Test
    public void paymentScreenShowsWebPageQrisOrShopeeByPaymentType() throws Exception {
        // Option 2 shows a WebView loaded with the server's payments/page/ path followed by the
        // booking code.
        AfterBookingActivity web = Flows.submit(Flows.bookingForm(1), 2, 0);
        WebView page = web.findViewById(R.id.wv_credit_card);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(server.url() + "payments/page/" + booking(0).get("code").getAsString(), shadowOf(page).getLastLoadedUrl());

        // the passenger of the first booking is offered as a profile in the next form
        BookingActivity second = Flows.bookingForm(1);
        // Suggestions load asynchronously, so the adapter is awaited before the first entry is
        // read.
        android.widget.AutoCompleteTextView name = ((LinearLayout) second.findViewById(R.id.v_passenger_form)).getChildAt(0).findViewById(R.id.ac_name);
        waitFor(() -> name.getAdapter() != null);
        assertEquals("Penumpang 1", name.getAdapter().getItem(0));
        // Option 3 shows the QR image and hides the web view.
        AfterBookingActivity qris = Flows.submit(second, 3, 0);
        assertEquals(View.VISIBLE, qris.findViewById(R.id.iv_qris_code).getVisibility());
        assertEquals(View.GONE, qris.findViewById(R.id.wv_credit_card).getVisibility());
        // the image is the QR code that the server drew of this payment's code, here and on the detail
        JsonObject payment = booking(1).getAsJsonArray("payments").get(0).getAsJsonObject();
        // The image address reaches the screen as the PAY_URL extra, and decoding the image there
        // yields the payment's code.
        assertEquals(payment.get("url").getAsString(), qris.getIntent().getStringExtra("PAY_URL"));
        assertEquals(payment.get("code").getAsString(), qrText(payment.get("url").getAsString()));
        // Glide's load is awaited both here and on the detail screen, which is opened by the CODE
        // extra.
        waitFor(() -> showsLoadedImage(qris.findViewById(R.id.iv_qris_code)));
        BookingHistoryDetailActivity detail = TestSupport.open(BookingHistoryDetailActivity.class,
                new Intent(qris, BookingHistoryDetailActivity.class).putExtra("CODE", booking(1).get("code").getAsString()));
        waitFor(() -> showsLoadedImage(detail.findViewById(R.id.iv_qris_code)));

        // Option 1, 1 shows its own section instead of 1, 0's. Its button starts an activity whose
        // data is the payment page address.
        AfterBookingActivity shopee = Flows.submit(Flows.bookingForm(1), 1, 1);
        assertEquals(View.VISIBLE, shopee.findViewById(R.id.te_shopee_payment).getVisibility());
        assertEquals(View.GONE, shopee.findViewById(R.id.te_ovo_payment).getVisibility());
        click(shopee, R.id.bt_shopee_payment);
        Intent opened = shadowOf(shopee).getNextStartedActivity();
        assertEquals(Uri.parse(server.url() + "payments/page/" + booking(2).get("code").getAsString()), opened.getData());
    }

    @Test
    public void detailShowsWaitingRoundTripPaysWithOvoAndOpensLinkedBooking() throws Exception {
        // A round-trip search leads from the outbound list to the return list. booking(0) is the
        // outbound booking and booking(1) the return.
        ScheduleListActivity list = Flows.search(2, 1, true);
        LinearLayout cards = Flows.waitForCards(list);
        Flows.seats(cards, 0, 0).setSelection(1);
        Flows.book(cards, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        ScheduleReturnListActivity back = next(list, ScheduleReturnListActivity.class);
        LinearLayout returnCards = Flows.waitForCards(back);
        Flows.seats(returnCards, 0, 0).setSelection(1);
        Flows.book(returnCards, 0);
        waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
        Flows.submit(next(back, BookingActivity.class), 1, 0);
        String code = booking(0).get("code").getAsString();
        String returnCode = booking(1).get("code").getAsString();

        // The detail screen is opened from a view link whose last path segment is the booking
        // code.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/booking/" + code));
        BookingHistoryDetailActivity detail = TestSupport.open(BookingHistoryDetailActivity.class, link);
        // While unpaid, the screen shows the waiting status, the route, the return code, the
        // payment card, the timer and one passenger row.
        waitFor(() -> detail.findViewById(R.id.v_content).getVisibility() == View.VISIBLE);
        assertEquals(code, text(detail, R.id.tv_booking_code));
        assertEquals("TUNGGU PEMBAYARAN", text(detail, R.id.tv_status));
        assertEquals("Surabaya - Lombok", text(detail, R.id.tv_route));
        assertEquals(returnCode, text(detail, R.id.tv_booking_code_return));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.et_payment_card).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_payment_timer).getVisibility());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.v_pass)).getChildCount());

        // Paying for the outbound booking also marks the return booking paid (status 3). After
        // that the status reads as issued, and the summary and code views appear.
        click(detail, R.id.bt_ovo_payment);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "Pembayaran OVO berhasil, tiket telah terbit.".equals(dialogMessage()));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "TELAH TERBIT".equals(text(detail, R.id.tv_status)));
        assertEquals(3, booking(1).get("status").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_summary).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_code).getVisibility());

        // Tapping the return section starts the detail for the return code with ISOPEN set to
        // true.
        click(detail, R.id.v_buyer_form_return);
        Intent linked = shadowOf(detail).getNextStartedActivity();
        assertEquals(returnCode, linked.getStringExtra("CODE"));
        assertTrue(linked.getBooleanExtra("ISOPEN", false));
    }

    /** How many of the dialogs shown so far say the message. */
    private static long dialogsSaying(String message) {
        // Counts every dialog shown so far whose message view holds exactly this text.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())).count();
    }

    /** Lets the main looper run for about the given time, as a device's does. */
    private static void runFor(long millis) throws Exception {
        // Polls wall-clock time, settling the looper on each pass, because the countdowns compare
        // against real time. Zero or negative millis return at once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) TestSupport.settle();
    }

    @Test
    public void paymentTimeThatRunsOutIsReportedOnce() throws Exception {
        // a payment due at once; with no fill-in time the form's own countdown ends at once too
        server.data().addProperty("payMinutes", 0);
        server.data().addProperty("fillDuration", 0);
        // The expiry dialog has to appear, and after two more seconds it must still have been
        // shown only once.
        Flows.submit(Flows.bookingForm(1), 0, 0);
        waitFor(() -> dialogsSaying("Waktu pembayaran berakhir.") > 0);
        runFor(2000);
        assertEquals(1, dialogsSaying("Waktu pembayaran berakhir."));
    }

    @Test
    public void detailStopsItsCountdownOncePaidAndShowsAPaymentWithoutBank() throws Exception {
        // Creates two bookings, paid with options 1, 0 and 0, 0. Closing the activities means that
        // later dialogs come only from the detail screens opened below.
        Flows.submit(Flows.bookingForm(1), 1, 0);
        Flows.submit(Flows.bookingForm(1), 0, 0);
        TestSupport.closeActivities();
        // the OVO payment falls due in four seconds, server time
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Etc/GMT-7 is seven hours ahead of UTC, because the Etc zone ids invert the sign.
        serverTime.setTimeZone(TimeZone.getTimeZone("Etc/GMT-7"));
        long due = System.currentTimeMillis() + 4000;
        // Overwrites the payment's expiry in the server data so it falls four seconds from now.
        booking(0).getAsJsonArray("payments").get(0).getAsJsonObject().addProperty("expired", serverTime.format(new Date(due)));
        BookingHistoryDetailActivity detail = TestSupport.open(BookingHistoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingHistoryDetailActivity.class).putExtra("CODE", booking(0).get("code").getAsString()));
        waitFor(() -> detail.findViewById(R.id.v_content).getVisibility() == View.VISIBLE);
        click(detail, R.id.bt_ovo_payment);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "Pembayaran OVO berhasil, tiket telah terbit.".equals(dialogMessage()));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "TELAH TERBIT".equals(text(detail, R.id.tv_status)));
        // Runs the looper until three seconds past the due time, and a paid booking must show no
        // expiry dialog. If paying already took longer, the argument is negative and runFor
        // returns at once.
        runFor(due + 3000 - System.currentTimeMillis());
        assertEquals(0, dialogsSaying("Waktu pembayaran berakhir."));

        // an older payment the server keeps without its bank shows the fixed bank label
        booking(1).getAsJsonArray("payments").get(0).getAsJsonObject().remove("bank");
        BookingHistoryDetailActivity noBank = TestSupport.open(BookingHistoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingHistoryDetailActivity.class).putExtra("CODE", booking(1).get("code").getAsString()));
        // Waits for the fixed label shown when the payment has no bank field.
        waitFor(() -> "BNI (Kode : 009)".equals(text(noBank, R.id.et_payment_bank)));
    }

    @Test
    public void copyBuyerFillsTheFirstPassengerAfterAVehicleAndFormsSurviveAParcel() throws Exception {
        // the motorbike fare listed first puts its form before the passenger's
        JsonArray fares = server.data().getAsJsonArray("fares");
        JsonArray reordered = new JsonArray();
        // fares.remove(4) takes out the fifth fare, which then goes first, and the others keep
        // their order behind it. The fares array in the data is replaced.
        reordered.add(fares.remove(4));
        reordered.addAll(fares);
        server.data().add("fares", reordered);
        ScheduleListActivity list = Flows.search(2, 1, false);
        LinearLayout cards = Flows.waitForCards(list);
        // After the reordering, fare 0 is the motorbike and fare 1 the first passenger fare, so
        // the passenger form is child 1.
        Flows.seats(cards, 0, 0).setSelection(1);
        Flows.seats(cards, 0, 1).setSelection(1);
        Flows.book(cards, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        BookingActivity form = next(list, BookingActivity.class);
        LinearLayout forms = form.findViewById(R.id.v_passenger_form);
        assertEquals(2, forms.getChildCount());
        Flows.fillBuyer(form);
        click(form, R.id.tv_copy);
        // Copying the buyer skips the vehicle form and fills the passenger form at index 1.
        assertEquals("Budi Santoso", ((EditText) forms.getChildAt(1).findViewById(R.id.ac_name)).getText().toString());

        // Android hands the form its prepare through a parcel, and a room ticket its occupants
        Parcel parcel = Parcel.obtain();
        // Round-trips the intent through a Parcel. setExtrasClassLoader lets the app's Parcelable
        // be read back from the extras.
        form.getIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        delivered.setExtrasClassLoader(BookingPrepareModel.class.getClassLoader());
        assertEquals(2, delivered.<BookingPrepareModel>getParcelableExtra("param_booking_prepare").getPasscategory().size());
        // A ticket with one nested occupant has to come back from writeToParcel and CREATOR with
        // its list intact.
        TicketModel room = new TicketModel();
        room.setPassanger(new ArrayList<>(Collections.singletonList(new TicketModel())));
        parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(1, TicketModel.CREATOR.createFromParcel(parcel).getPassanger().size());
    }

    @Test
    public void paymentScreenShowsItsLayout() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Only checks that the content view is shown after setup.
        assertTrue(payment.findViewById(android.R.id.content).isShown());
    }
}
