/*
 * Shows one booking's detail: route, ship, schedule, status, passes, any linked return booking
 * and, while a payment is pending, the payment instructions and a countdown. loadData resolves the
 * booking code from a deep link or from intent extras and calls loadBooking. Its BookingCallback
 * stores booking and returnBooking and then calls bindDetail, which must run after those fields
 * are set and which ends by calling startCountdown. The countdown runs in CountdownTask on a
 * background thread, sharing remainingSeconds and isActive with the UI thread, and lifecycle
 * callbacks flip isActive to stop it. Payment taps go through submitPayment, whose button label
 * doubles as a busy flag.
 */
package com.synobex.dlueticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;

import app.api.ApiHelper;
import app.session.UserPrefs;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.BankModel;
import com.synobex.dlueticket.model.Booking2ListModel;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.model.TicketModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.Date;
import java.util.HashMap;

public class BookingHistoryDetailActivity extends BaseActivity {
    /**
     * bindDetail makes this visible. It is also the root in which setReadOnlyText finds the
     * payment and summary fields.
     */
    @BindView(R.id.v_content)
    View mContentView;

    //region View
    @BindView(R.id.srl_content)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Section for the linked return booking. bindDetail shows it only when returnBooking is
     * non-null.
     */
    @BindView(R.id.related_layout)
    LinearLayout vRelated;

    /**
     * Tapping this card moves between the two linked bookings; bindDetail sets the listener.
     */
    @BindView(R.id.v_buyer_form_return)
    CardView mCardReturn;

    @BindView(R.id.tv_booking_code_return)
    TextView mBookingCodeReturn;

    @BindView(R.id.tv_route_return)
    TextView mRouteReturn;

    @BindView(R.id.tv_ship_return)
    TextView mShipReturn;

    @BindView(R.id.tv_sch_date_return)
    TextView mSchDateReturn;

    @BindView(R.id.tv_booking_code)
    TextView mBookingCode;

    @BindView(R.id.tv_route)
    TextView mRoute;

    @BindView(R.id.tv_ship)
    TextView mShip;

    @BindView(R.id.tv_sch_date)
    TextView mSchDate;

    @BindView(R.id.tv_status)
    TextView mStatus;

    /**
     * Booking QR image, loaded and shown only for status 3.
     */
    @BindView(R.id.iv_code)
    ImageView mCode;

    @BindView(R.id.et_payment_note)
    TextView mNote;

    /**
     * Container of pass rows. bindDetail clears it before each rebuild, so refreshes do not stack
     * duplicate rows.
     */
    @BindView(R.id.v_pass)
    LinearLayout vPass;

    /**
     * Payment instructions card, shown when the first payment has status 6.
     */
    @BindView(R.id.et_payment_card)
    CardView mCard;

    /**
     * Summary card, shown instead of the payment card for status 3 bookings.
     */
    @BindView(R.id.v_summary)
    CardView mCardSum;

    @BindView(R.id.tv_timer)
    TextView mTimerView;

    /**
     * Wrapper of the timer text. startCountdown shows it for status 6 and hides it for any other
     * status.
     */
    @BindView(R.id.v_payment_timer)
    View mPaymentTimerView;

    /**
     * Seconds left before the first payment expires. startCountdown writes it on the UI thread,
     * and CountdownTask decrements it on its background thread. A negative value ends the
     * countdown loop.
     */
    private int remainingSeconds = 0;
    /**
     * True from start or resume until pause or stop. CountdownTask leaves its loop once it reads
     * false.
     */
    private boolean isActive = false;
    /**
     * The one countdown of this screen. A refresh or resume while it runs only resets its time; a
     * booking no longer awaiting payment cancels it.
     */
    private CountdownTask countdownTask;
    /**
     * Code sent to the booking fetch. loadData sets it from the last path segment of a deep link
     * or from the CODE extra.
     */
    private String bookingCode;
    /**
     * Taken from the ISOPEN extra. It is true when this screen was opened from another detail
     * screen's return card; that card then goes back instead of opening a new screen.
     */
    private Boolean isOpen;
    private LayoutInflater inflater;

    //endregion

    BookingListModel booking;
    /**
     * Linked return booking of the first result, or null when there is none.
     */
    Booking2ListModel returnBooking;

    /**
     * Fetches the booking by code; offline it only stops the spinner. With force the spinner is
     * shown here, because a swipe already shows it; BookingCallback hides it on either outcome.
     */
    final void loadBooking(boolean force) {
        if (!NetworkUtil.isOnline(this)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        if (force) mRefreshLayout.setRefreshing(true);

        ApiHelper.fetchBookingByCode(
            UserPrefs.getAuthToken(this), bookingCode, new BookingCallback(this, force));

    }

    /**
     * Shown when the countdown runs out. Its only button closes the dialog and finishes this
     * activity.
     */
    private void showTimeoutDialog() {
        DialogUtil.showAlertDialog(this, "", "Waktu pembayaran berakhir.", "Kembali", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }, false);
    }

    /**
     * The button text is the busy flag. Only a button reading BAYAR starts a request, and its
     * label is switched to MEMPROSES... at once, so further taps do nothing until a dialog
     * listener sets BAYAR again. When offline, the tap is ignored without any feedback.
     */
    final void submitPayment(TextView button, HashMap<String, String> data) {
        if (!NetworkUtil.isOnline(this)) return;
        if (!button.getText().toString().equals("BAYAR")) return;
        button.setText("MEMPROSES...");

        // DetailPaymentCallback keeps the button and the data, so its dialog listeners can reset
        // the label or resend the same request.
        ApiHelper.payWithOvo(UserPrefs.getAuthToken(this), data, new DetailPaymentCallback(this, button, data));

    }

    /**
     * Returns until a booking has been loaded, so a call from onResume before any response has
     * arrived does nothing.
     */
    private void startCountdown() {
        if (booking == null) return;
        if (booking.getStatus() == 6) {
            mPaymentTimerView.setVisibility(View.VISIBLE);

            // Both times are truncated to whole epoch seconds. Example: an expiry of 10:15:00 and
            // a current time of 10:14:30 give remainingSeconds 30, which is shown as a formatted
            // duration. Zero or less shows the expired text instead.
            int nowSeconds = (int) (new Date().getTime() / 1000);
            int paySeconds = (int) (DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true).getTime() / 1000);

            remainingSeconds = paySeconds - nowSeconds;
            mTimerView.setText(remainingSeconds > 0 ? DateUtil.formatDuration(remainingSeconds) : "waktu habis!");

            // A new task starts only when none exists or the previous one has reached FINISHED,
            // for example after a pause made it return. If remainingSeconds is already negative,
            // the new task skips its loop, returns true, and the timeout dialog appears at once.
            if (countdownTask == null || countdownTask.getStatus() == AsyncTask.Status.FINISHED) {
                countdownTask = new CountdownTask();
                countdownTask.execute();
            }
        } else {
            mPaymentTimerView.setVisibility(View.GONE);
            // cancel(false) does not interrupt the sleep. The loop sees isCancelled on its next
            // pass and returns false, and a cancelled AsyncTask delivers onCancelled instead of
            // onPostExecute, so no timeout dialog appears.
            if (countdownTask != null) countdownTask.cancel(false);
        }
    }

    /**
     * Renders booking and returnBooking, which must both be set already. It runs again after every
     * refresh. Pass rows are rebuilt from scratch, but the payment and summary cards are only
     * changed when the booking matches one of their conditions; otherwise they keep their previous
     * visibility.
     */
    final void bindDetail() {
        mContentView.setVisibility(View.VISIBLE);

        if (booking.getStatus() == 3) {
            // The image URL is built from the booking code. Glide caches the image on disk and
            // shows the logo until it loads.
            DrawableTypeRequest<String> qrRequest = Glide.with(this).load("https://booking.example/assets/qr/" + booking.getCode() + ".png");
            qrRequest.centerCrop();
            qrRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            qrRequest.placeholder(R.drawable.logo);
            qrRequest.into(mCode);

            mCode.setVisibility(View.VISIBLE);
        } else {
            mCode.setVisibility(View.GONE);
        }

        mBookingCode.setText(booking.getCode());

        mShip.setText(booking.getSchedule().getShipName());

        mRoute.setText(booking.getSchedule().getRoutename());

        // The schedule start is parsed with the server pattern yyyy-MM-dd HH:mm:ss and shown with
        // a weekday name, day, short month, year and time.
        mSchDate.setText(DateUtil.reformatDate(booking.getSchedule().getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm"));

        if(returnBooking != null) {
            vRelated.setVisibility(View.VISIBLE);

            mBookingCodeReturn.setText(returnBooking.getCode());
            mShipReturn.setText(returnBooking.getSchedule().getShipName());
            mRouteReturn.setText(returnBooking.getSchedule().getRoutename());
            mSchDateReturn.setText(DateUtil.reformatDate(returnBooking.getSchedule().getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm"));

            // When isOpen is false, the tap opens a new detail screen for the return code with
            // ISOPEN true. On that screen the same tap calls onBackPressed instead of opening
            // another screen.
            mCardReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOpen){
                        Intent intent = new Intent(getApplicationContext(),BookingHistoryDetailActivity.class);
                        intent.putExtra("CODE",returnBooking.getCode());
                        intent.putExtra("ISOPEN",true);
                        startActivity(intent);
                    }
                    else{
                        onBackPressed();
                    }
                }
            });
        } else {
            vRelated.setVisibility(View.GONE);
        }

        ViewHelper.setStatusLabel(mStatus, booking.getStatus());

        inflater = getLayoutInflater();
        // Cleared first because bindDetail runs again on every refresh.
        vPass.removeAllViews();
        // Statuses 4 and 5 replace all passes with a single fixed notice row.
        if (booking.getStatus() == 4 || booking.getStatus() == 5) {
            View pass = inflater.inflate(R.layout.item_pass, null);
            TextView tvPassName = (TextView)pass.findViewById(R.id.tv_name);
            TextView tvPassID = (TextView)pass.findViewById(R.id.tv_idpass);
            tvPassName.setText("Pesanan Gagal");
            tvPassID.setText("Tiket tidak dapat digunakan.");
            vPass.addView(pass);
        } else {
            // The three category checks are independent, and a row is added only by a check that
            // matches. Vehicle tickets show the load id above the name, room tickets list their
            // occupants, and tickets that are neither show the name and pass id.
            for(TicketModel ticket : booking.getVwtickets()) {
                View pass = inflater.inflate(R.layout.item_pass, null);
                TextView tvPassName = (TextView)pass.findViewById(R.id.tv_name);
                TextView tvPassID = (TextView)pass.findViewById(R.id.tv_idpass);
                TextView tvPassType = (TextView)pass.findViewById(R.id.tv_type);
                if (ticket.getPasscategory().getIsVehicle() == 1) {
                    tvPassName.setText(ticket.getIdLoad());
                    tvPassID.setText(ticket.getName());
                    tvPassType.setText(ticket.getPasstype());
                    vPass.addView(pass);
                }

                if (ticket.getPasscategory().getIsRoom() == 1) {
                    tvPassName.setText(ticket.getPasstype());
                    tvPassID.setText("DATA PENGHUNI");
                    tvPassType.setVisibility(View.GONE);
                    LinearLayout vRoom = (LinearLayout)pass.findViewById(R.id.v_room);
                    vRoom.setVisibility(View.VISIBLE);
                    // Occupants are numbered from 1, so the second occupant's row reads "2. "
                    // followed by the name.
                    int i = 0;
                    for(TicketModel occupant : ticket.getPassangers()) {
                        View guest = inflater.inflate(R.layout.item_pass, null);
                        TextView guestName = (TextView)guest.findViewById(R.id.tv_name);
                        TextView guestID = (TextView)guest.findViewById(R.id.tv_idpass);
                        TextView guestType = (TextView)guest.findViewById(R.id.tv_type);
                        guestName.setText(Integer.toString(i+1) + ". " + occupant.getName());
                        guestID.setText(occupant.getIdPass());
                        guestType.setText(occupant.getPasstype());
                        vRoom.addView(guest);
                        i++;
                    }
                    vPass.addView(pass);
                }

                if (ticket.getPasscategory().getIsVehicle() == 0 && ticket.getPasscategory().getIsRoom() == 0) {
                    tvPassName.setText(ticket.getName());
                    tvPassID.setText(ticket.getIdPass());
                    tvPassType.setText(ticket.getPasstype());
                    vPass.addView(pass);
                }
            }
        }

        // The payment card is chosen from the first payment alone, and only when the payment array
        // is non-empty and that payment has status 6. The guide, web view, QR views and both
        // channel-specific fields are hidden first, so controls from an earlier bind are not left
        // visible. The payment type branches below then show what their type needs and may
        // overwrite the note text.
        if (booking.getPayments().length > 0 && booking.getPayments()[0].getStatus() == 6) {
            mCardSum.setVisibility(View.GONE);
            mCard.setVisibility(View.VISIBLE);
            mNote.setText("Mohon lakukan transfer ke rekening virtual berikut ini sebelum " + DateUtil.formatDate(DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true), "EEE, d MMM yyyy HH:mm"));
            TextInputLayout tiPaymentGuide = (TextInputLayout) findViewById(R.id.te_payment_guide);
            TextView tvPaymentGuide = (TextView) findViewById(R.id.tv_payment_guide);
            tiPaymentGuide.setVisibility(View.GONE);
            tvPaymentGuide.setVisibility(View.GONE);

            final WebView webView = (WebView) findViewById(R.id.wv_credit_card);
            webView.setVisibility(View.GONE);

            ImageView ivQrisLogo = (ImageView) findViewById(R.id.iv_qris_logo);
            ImageView ivQrisCode = (ImageView) findViewById(R.id.iv_qris_code);
            TextView tvQrisNumber = (TextView) findViewById(R.id.tv_qris_nimd);
            ivQrisLogo.setVisibility(View.GONE);
            ivQrisCode.setVisibility(View.GONE);
            tvQrisNumber.setVisibility(View.GONE);

            TextInputLayout tiOvoPayment = (TextInputLayout) findViewById(R.id.te_ovo_payment);
            TextView btOvoPayment = (TextView) findViewById(R.id.bt_ovo_payment);
            tiOvoPayment.setVisibility(View.GONE);

            TextInputLayout tiShopeePayment = (TextInputLayout) findViewById(R.id.te_shopee_payment);
            TextView btShopeePayment = (TextView) findViewById(R.id.bt_shopee_payment);
            tiShopeePayment.setVisibility(View.GONE);

            // A missing bank or payment type 0 keeps the plain transfer layout with the note set
            // above.
            if(booking.getPayments()[0].getBank() != null && booking.getPayments()[0].getBank().getPaymenttype() != 0) {
                // Type 2 loads the payment URL into the JavaScript-enabled web view and hides the
                // VA field.
                if(booking.getPayments()[0].getBank().getPaymenttype() == 2) {
                    mNote.setText("Mohon lakukan pembayaran berikut ini sebelum " + DateUtil.formatDate(DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true), "EEE, d MMM yyyy HH:mm"));

                    TextInputLayout tiPaymentBank = (TextInputLayout) findViewById(R.id.te_payment_bank);
                    TextInputLayout tiPaymentVA = (TextInputLayout) findViewById(R.id.te_payment_va);

                    tiPaymentBank.setHint("Jenis Pembayaran");
                    tiPaymentVA.setVisibility(View.GONE);

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(booking.getPayments()[0].getUrl());
                    webView.setVisibility(View.VISIBLE);
                }

                // Type 3 loads the payment URL as an image into the QR view, fitted to its bounds,
                // and shows the QR logo and number.
                if(booking.getPayments()[0].getBank().getPaymenttype() == 3) {
                    mNote.setText("Mohon lakukan transfer ke rekening QRIS berikut ini sebelum " + DateUtil.formatDate(DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true), "EEE, d MMM yyyy HH:mm"));

                    TextInputLayout tiPaymentBank = (TextInputLayout) findViewById(R.id.te_payment_bank);
                    TextInputLayout tiPaymentVA = (TextInputLayout) findViewById(R.id.te_payment_va);

                    tiPaymentBank.setHint("Jenis Pembayaran");
                    tiPaymentVA.setVisibility(View.GONE);

                    DrawableTypeRequest<String> qrisRequest = Glide.with(this).load(booking.getPayments()[0].getUrl());
                    qrisRequest.fitCenter();
                    qrisRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    qrisRequest.placeholder(R.drawable.logo);
                    qrisRequest.into(ivQrisCode);

                    ivQrisLogo.setVisibility(View.VISIBLE);
                    ivQrisCode.setVisibility(View.VISIBLE);
                    tvQrisNumber.setVisibility(View.VISIBLE);
                }

                // Type 1 is split further by exact channel name. A name that matches neither check
                // leaves only the hidden state set above.
                if(booking.getPayments()[0].getBank().getPaymenttype() == 1) {
                    if(booking.getPayments()[0].getBank().getChanelname().equals("ovo-payment")) {
                        mNote.setText("Mohon lakukan pembayaran berikut ini sebelum " + DateUtil.formatDate(DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true), "EEE, d MMM yyyy HH:mm"));

                        final TextInputLayout tiPaymentBank = (TextInputLayout) findViewById(R.id.te_payment_bank);
                        TextInputLayout tiPaymentVA = (TextInputLayout) findViewById(R.id.te_payment_va);

                        tiPaymentBank.setHint("Jenis Pembayaran");
                        tiPaymentVA.setVisibility(View.GONE);

                        TextHelper.setOvoPaymentInstructions(tvPaymentGuide);

                        tvPaymentGuide.setVisibility(View.VISIBLE);
                        tiPaymentGuide.setVisibility(View.VISIBLE);
                        tiOvoPayment.setVisibility(View.VISIBLE);

                        // The phone number is shown read-only. The pay button below sends only the
                        // payment code.
                        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_ovo, booking.getPayments()[0].getOvophone());

                        // Each bind sets a fresh listener that reads booking when tapped, so it
                        // sends the code of the most recently loaded payment.
                        btOvoPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> data = new HashMap<>();
                                data.put("code", booking.getPayments()[0].getCode());

                                submitPayment(btOvoPayment, data);
                            }
                        });
                    }

                    if(booking.getPayments()[0].getBank().getChanelname().equals("shopee-payment")) {
                        mNote.setText("Mohon lakukan pembayaran berikut ini sebelum " + DateUtil.formatDate(DateUtil.parseDateTime(booking.getPayments()[0].getExpired(), true), "EEE, d MMM yyyy HH:mm"));

                        final TextInputLayout tiPaymentBank = (TextInputLayout) findViewById(R.id.te_payment_bank);
                        TextInputLayout tiPaymentVA = (TextInputLayout) findViewById(R.id.te_payment_va);

                        tiPaymentBank.setHint("Jenis Pembayaran");
                        tiPaymentVA.setVisibility(View.GONE);

                        TextHelper.setShopeePayInstructions(tvPaymentGuide);

                        tvPaymentGuide.setVisibility(View.VISIBLE);
                        tiPaymentGuide.setVisibility(View.VISIBLE);
                        tiShopeePayment.setVisibility(View.VISIBLE);

                        // This channel makes no in-app request. The tap opens the payment URL with
                        // ACTION_VIEW in whichever app handles it.
                        btShopeePayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri webpage = Uri.parse(booking.getPayments()[0].getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            // These fields are filled for every payment type in this branch, even when the field
            // that holds them is hidden.
            ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_code, booking.getPayments()[0].getCode());

            ImageView ivLogo = (ImageView) findViewById(R.id.iv_bank);
            if (booking.getPayments()[0].getBank() != null) {
                BankModel paymentBank = booking.getPayments()[0].getBank();
                // The logo URL is built from the bank's logo name, cached on disk, with the app
                // logo as placeholder.
                DrawableTypeRequest<String> logoRequest = Glide.with(this).load("https://booking.example/logo/" + paymentBank.getLogo());
                logoRequest.fitCenter();
                logoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                logoRequest.placeholder(R.drawable.logo);
                logoRequest.into(ivLogo);

                ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_bank, paymentBank.getName() + " (Kode : " + paymentBank.getCode() + ")");
            } else {
                // With no bank record, the logo is hidden and a fixed bank label is shown.
                ivLogo.setVisibility(View.GONE);
                ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_bank, "BNI (Kode : 009)");
            }

            ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_va, booking.getPayments()[0].getVa());

            ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_name, booking.getPayments()[0].getName());

            ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_total, TextHelper.formatNumber(booking.getPayments()[0].getTotal()));
        } else if (booking.getStatus() == 3) {
            // Status 3 shows the summary card with the booking code, the number of tickets and the
            // first payment's total.
            mCard.setVisibility(View.GONE);
            mCardSum.setVisibility(View.VISIBLE);

            ViewHelper.setReadOnlyText(mContentView, R.id.et_sum_code, booking.getCode());

            // The count is the length of the ticket array; for example, three tickets show 3.
            ViewHelper.setReadOnlyText(mContentView, R.id.et_sum_total, "" + booking.getVwtickets().length);

            ViewHelper.setReadOnlyText(mContentView, R.id.et_sum_payment, TextHelper.formatNumber(booking.getPayments()[0].getTotal()));
        }
        // Runs last so the timer reflects the booking just bound, including hiding it when the
        // status is no longer 6.
        startCountdown();

    }

    @Override
    protected void setListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooking(false);
            }
        });
    }

    @Override
    protected void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewHelper.setPrimaryColorScheme(this, mRefreshLayout);
        // Marks the screen active before any countdown can start.
        isActive = true;
    }
    @Override
    protected void loadData() {
        // A deep link wins over extras. Its last path segment is taken as the code; for example, a
        // path ending in /ABC123 gives ABC123.
        Uri uri = getIntent().getData();
        if (uri != null) {
            bookingCode = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
        } else {
            // Without a link or extras, nothing is loaded and isOpen is never read from the
            // intent.
            if (getIntent().getExtras() == null) return;
            bookingCode = getIntent().getStringExtra("CODE");

        }
        // Defaults to false when the extra is absent, so a screen opened directly treats the
        // return card as a link forward.
        isOpen = getIntent().getBooleanExtra("ISOPEN",false);
        // Passing true shows the spinner on the first load.
        loadBooking(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_history_detail;
    }

    @Override
    protected void showUnits() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_booking_history_detail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, and it acts like the back button; other items
        // return false.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends the running countdown loop. onResume starts a new one once it has ended.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The remaining time is recomputed from the expiry rather than from the last tick, so time
        // spent paused is counted.
        isActive = true;

        startCountdown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop set isActive the same way as onResume and onPause.
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Ticks once a second on a background thread until remainingSeconds drops below zero. It
     * returns true only when time runs out, which shows the timeout dialog, and false when the
     * screen stops being active or the task is cancelled, which shows nothing.
     */
    public class CountdownTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Example with remainingSeconds 2: the ticks publish 2, 1 and 0 one second apart. The
            // value then becomes -1 and the loop exits with true, so the timeout dialog follows
            // about three seconds after start.
            while(remainingSeconds >= 0) {
                // isActive and the cancel flag are checked only before each sleep. A pause or
                // cancel during the sleep still lets that one tick publish.
                if (isActive && !isCancelled()) {
                    try {
                        // An interrupted sleep is only logged and the tick still counts, so that
                        // second is shorter.
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        System.out.println(ex);
                        AppLog.logError(ex.getMessage());
                    }
                    // Publishes the current value and then decrements it. Meanwhile startCountdown
                    // on the UI thread may overwrite the field.
                    publishProgress(remainingSeconds --);
                }
                else {
                    return false;
                }
            }

            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a countdown that ran out shows the dialog; false means the loop stopped early.
            if(result) {
                showTimeoutDialog();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so the timer view can be updated directly.
            mTimerView.setText(DateUtil.formatDuration(values[0]));
        }
    }


}
