/*
 * Shows the payment details for a new booking, read from the launching Intent, and counts down to
 * the payment deadline. PAY_TYPE and the channel name decide which optional panel is shown: a
 * script-enabled web page, a QR image, or one of two wallet panels. The first wallet panel sends
 * the payment through ApiHelper.payWithOvo and PaymentCallback. A background task shares
 * remainingSeconds and isVisible with the lifecycle methods. Leaving the screen stops the task
 * without an expiry dialog, and onResume recomputes the remaining time from the clock.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import app.api.ApiHelper;
import app.session.AuthNavigator;
import app.session.UserPrefs;

import java.util.Date;
import java.util.HashMap;

public class AfterBookingActivity extends BaseActivity {

    @BindView(R.id.v_content)
    View mContentView;

    @BindView(R.id.et_payment_note)
    TextView mNote;

    @BindView(R.id.tv_timer)
    TextView mTimerView;

    /**
     * Raw deadline string from the PAY_EXP extra. It is parsed again by DateUtil.parseDateTime
     * each time a countdown starts.
     */
    private String paymentExpiry;
    /**
     * Seconds until the deadline, written by startCountdown on the UI thread and decremented by
     * the background loop. For example, a deadline of 10:05:00 read at 10:00:00 gives 300.
     */
    private int remainingSeconds;

    /**
     * Read by the background loop before every tick. False makes the loop return false, so no
     * expiry dialog is shown while the screen is hidden.
     */
    private boolean isVisible = false;

    /**
     * The one countdown of this screen. A new one starts only once it has finished, so the starts
     * from loadData, showUnits and onResume do not queue tasks that each report the expiry again.
     */
    private CountdownTask countdownTask;

    /**
     * Reached only when a countdown runs to the end. Its single button leaves for the main screen
     * and closes this one.
     */
    private void showPaymentExpiredDialog() {
        DialogUtil.showAlertDialog(this, "", "Waktu pembayaran berakhir.", "Kembali",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AuthNavigator.openMain(AfterBookingActivity.this);
                        finish();
                    }
                }, false);
    }

    /**
     * Package-private so RetryDialogListener can call it again with the same button, map and
     * booking code. The button's label doubles as a guard: only the exact text "BAYAR" passes.
     * Because the label is switched before the request, a second tap while it shows "MEMPROSES..."
     * is ignored. PaymentCallback puts "BAYAR" back when the request fails.
     */
    final void submitPayment(final TextView view, final HashMap<String, String> map, final String bookingCode) {
        if (!NetworkUtil.isConnected(this)) {
            return;
        }

        final String value = view.getText().toString();
        if (!value.equals("BAYAR")) {
            return;
        }
        view.setText("MEMPROSES...");

        // The stored auth token is sent with the request map.
        final String token = UserPrefs.getAuthToken(this);
        ApiHelper.payWithOvo(token, map, new PaymentCallback(this, view, map, bookingCode));
    }

    /**
     * Recomputes the remaining time from wall-clock epoch seconds rather than trusting the old
     * counter. For example, paused with 120 s left and resumed 50 s later, the time is recomputed
     * as 70. A deadline already past gives a negative value. The loop then never runs and returns
     * true, so the expiry dialog appears at once.
     */
    private void startCountdown() {
        final Date today = new Date();
        final int now = (int)(today.getTime() / 1000);
        final Date expire = DateUtil.parseDateTime(paymentExpiry, true);
        final int exp = (int)(expire.getTime() / 1000);
        remainingSeconds = exp - now;

        // Shows the value right away, because the task's first update comes only after its first
        // one-second sleep.
        mTimerView.setText(DateUtil.formatDuration(remainingSeconds));

        startCountdownTask();
    }

    private void startCountdownTask() {
        // If a task is still running, it keeps going and simply reads the remainingSeconds value
        // just recomputed.
        if (countdownTask == null || countdownTask.getStatus() == AsyncTask.Status.FINISHED) {
            countdownTask = new CountdownTask();
            countdownTask.execute();
        }
    }

    @Override
    protected void loadData() {
        paymentExpiry = getIntent().getStringExtra("PAY_EXP");
        final String bookingCode = getIntent().getStringExtra("BOOKING_CODE");

        final String payId = getIntent().getStringExtra("PAY_ID");
        final String payVa = getIntent().getStringExtra("PAY_VA");
        final String payName = getIntent().getStringExtra("PAY_NAME");
        final String payBank = getIntent().getStringExtra("PAY_BANK");
        final String payBankLogo = getIntent().getStringExtra("PAY_BANK_LOGO");
        // A missing PAY_TYPE reads as 0. With 0 none of the special branches run, and only the
        // default note and the common fields are shown.
        final Integer payType = getIntent().getIntExtra("PAY_TYPE",0);
        final String payUrl = getIntent().getStringExtra("PAY_URL");
        final String payOvoPhone = getIntent().getStringExtra("PAY_OVOPHONE");
        final String payChannelName = getIntent().getStringExtra("PAY_CHANELNAME");

        // A missing total reads as 0.
        final Double payTotal = getIntent().getDoubleExtra("PAY_TOTAL", 0);

        final Date paymentExpiryDate = DateUtil.parseDateTime(paymentExpiry, true);
        final String expiryDate = DateUtil.formatDate(paymentExpiryDate, "EEE, d MMM yyyy HH:mm");
        final String note = "Kami telah menerima pesanan Anda. Untuk melanjutkan mohon lakukan transfer ke rekening virtual berikut ini sebelum " + expiryDate;
        // This default note is kept unless a branch below replaces it with wording for its own
        // payment type.
        mNote.setText(note);

        final ImageView ivBank = findViewById(R.id.iv_bank);
        // The bank logo is hidden when the extra is null or empty. Otherwise Glide loads it, shows
        // the app logo until it arrives, and caches it on disk.
        if (payBankLogo == null || payBankLogo.isEmpty()) {
            ivBank.setVisibility(View.GONE);
        } else {
            final String url = "https://app.example/logo/" + payBankLogo;
            final DrawableTypeRequest<String> img = Glide.with(this).load(url);
            img.fitCenter();
            img.diskCacheStrategy(DiskCacheStrategy.ALL);
            img.placeholder(R.drawable.logo);
            img.into(ivBank);
        }

        final TextInputLayout teGuide = findViewById(R.id.te_payment_guide);
        final TextView tvGuide = findViewById(R.id.tv_payment_guide);
        // Every optional panel starts hidden, so each branch below only has to turn on its own
        // views.
        teGuide.setVisibility(View.GONE);
        tvGuide.setVisibility(View.GONE);

        final WebView webView = findViewById(R.id.wv_credit_card);
        webView.setVisibility(View.GONE);

        final ImageView ivQrisLogo = findViewById(R.id.iv_qris_logo);
        final ImageView ivQris = findViewById(R.id.iv_qris_code);
        final TextView tvQrisNimd = findViewById(R.id.tv_qris_nimd);
        ivQrisLogo.setVisibility(View.GONE);
        ivQris.setVisibility(View.GONE);
        tvQrisNimd.setVisibility(View.GONE);

        final TextInputLayout teOvo = findViewById(R.id.te_ovo_payment);
        final TextView btOvo = findViewById(R.id.bt_ovo_payment);
        teOvo.setVisibility(View.GONE);

        final TextInputLayout teSp = findViewById(R.id.te_shopee_payment);
        final TextView btSp = findViewById(R.id.bt_shopee_payment);
        teSp.setVisibility(View.GONE);

        if (payType != 0) {
            // Type 2 loads PAY_URL in the embedded WebView with JavaScript enabled and hides the
            // virtual-account field.
            if (payType == 2) {
                final Date paymentExpiryDate2 = DateUtil.parseDateTime(paymentExpiry, true);
                final String expiryDate2 = DateUtil.formatDate(paymentExpiryDate2, "EEE, d MMM yyyy HH:mm");
                final String note2 = "Kami telah menerima pesanan Anda. Untuk melanjutkan mohon lakukan pembayaran berikut ini sebelum " + expiryDate2;
                mNote.setText(note2);

                final TextInputLayout teBankCode = findViewById(R.id.te_payment_bank);
                final TextInputLayout teBankVa = findViewById(R.id.te_payment_va);
                teBankCode.setHint("Jenis Pembayaran");
                teBankVa.setVisibility(View.GONE);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(payUrl);
                webView.setVisibility(View.VISIBLE);
            }
            // Type 3 treats PAY_URL as an image address and shows it as the QR code, together with
            // its logo and caption.
            if (payType == 3) {
                final Date paymentExpiryDate2 = DateUtil.parseDateTime(paymentExpiry, true);
                final String expiryDate2 = DateUtil.formatDate(paymentExpiryDate2, "EEE, d MMM yyyy HH:mm");
                final String note2 = "Kami telah menerima pesanan Anda. Untuk melanjutkan mohon lakukan transfer ke rekening QRIS berikut ini sebelum " + expiryDate2;
                mNote.setText(note2);

                final TextInputLayout teBankCode = findViewById(R.id.te_payment_bank);
                final TextInputLayout teBankVa = findViewById(R.id.te_payment_va);
                teBankCode.setHint("Jenis Pembayaran");
                teBankVa.setVisibility(View.GONE);

                final DrawableTypeRequest<String> img = Glide.with(this).load(payUrl);
                img.fitCenter();
                img.diskCacheStrategy(DiskCacheStrategy.ALL);
                img.placeholder(R.drawable.logo);
                img.into(ivQris);
                ivQrisLogo.setVisibility(View.VISIBLE);
                ivQris.setVisibility(View.VISIBLE);
                tvQrisNimd.setVisibility(View.VISIBLE);
            }
            // Type 1 is split by an exact, case-sensitive match on the channel name. A type 1 with
            // any other channel keeps the default layout.
            if(payType == 1 && payChannelName.equals("ovo-payment")){
                final Date paymentExpiryDate2 = DateUtil.parseDateTime(paymentExpiry, true);
                final String expiryDate2 = DateUtil.formatDate(paymentExpiryDate2, "EEE, d MMM yyyy HH:mm");
                final String note2 = "Kami telah menerima pesanan Anda. Untuk melanjutkan mohon lakukan pembayaran berikut ini sebelum " + expiryDate2;
                mNote.setText(note2);

                final TextInputLayout teBankCode = findViewById(R.id.te_payment_bank);
                final TextInputLayout teBankVa = findViewById(R.id.te_payment_va);
                teBankCode.setHint("Jenis Pembayaran");
                teBankVa.setVisibility(View.GONE);

                TextHelper.setOvoPaymentInstructions(tvGuide);
                tvGuide.setVisibility(View.VISIBLE);
                teGuide.setVisibility(View.VISIBLE);
                teOvo.setVisibility(View.VISIBLE);

                // Shows the phone number from the PAY_OVOPHONE extra, which cannot be edited.
                ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_ovo, payOvoPhone);
                btOvo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request body holds only the payment code from PAY_ID. The same
                        // button is passed in so its label acts as the in-flight guard.
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("code", payId);
                        submitPayment(btOvo, map, bookingCode);
                    }
                });
            }
            // The second wallet channel has no in-app request. Its button hands PAY_URL to
            // whatever app handles ACTION_VIEW for that address.
            if(payType == 1 && payChannelName.equals("shopee-payment")){
                final Date paymentExpiryDate2 = DateUtil.parseDateTime(paymentExpiry, true);
                final String expiryDate2 = DateUtil.formatDate(paymentExpiryDate2, "EEE, d MMM yyyy HH:mm");
                final String note2 = "Kami telah menerima pesanan Anda. Untuk melanjutkan mohon lakukan pembayaran berikut ini sebelum " + expiryDate2;
                mNote.setText(note2);

                final TextInputLayout teBankCode = findViewById(R.id.te_payment_bank);
                final TextInputLayout teBankVa = findViewById(R.id.te_payment_va);
                teBankCode.setHint("Jenis Pembayaran");
                teBankVa.setVisibility(View.GONE);

                TextHelper.setShopeePayInstructions(tvGuide);
                tvGuide.setVisibility(View.VISIBLE);
                teGuide.setVisibility(View.VISIBLE);
                teSp.setVisibility(View.VISIBLE);

                btSp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Uri webpage = Uri.parse(payUrl);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    }
                });
            }
        }

        // These fields are filled for every type, including those whose rows were hidden above.
        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_bank, payBank);
        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_code, payId);
        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_va, payVa);
        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_name, payName);
        ViewHelper.setReadOnlyText(mContentView, R.id.et_payment_total, TextHelper.formatNumber(payTotal));

        // Finishing leads to the main screen through the overridden onBackPressed, not back to the
        // previous screen.
        final TextView button = findViewById(R.id.bt_finish_payment);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        // The countdown starts only after all extras have been read and shown.
        startCountdown();
    }

    @Override
    protected void setListeners() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initViews() {
        // Marks the screen visible early, so a countdown started before onStart does not stop on
        // its first check.
        isVisible = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_booking;
    }

    @Override
    protected String getTitleText() {
        return "Konfirmasi Pembayaran";
    }

    @Override
    protected void showUnits() {
        // Restarts only the task and keeps the current remainingSeconds. The clock is re-read in
        // onResume.
        startCountdownTask();
    }

    @Override
    public void onBackPressed() {
        AuthNavigator.openMain(AfterBookingActivity.this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow is treated as back; other items are left unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Recomputes the deadline from the clock, because ticks stopped while the screen was
        // hidden.
        startCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The background loop sees this within about one second and returns false, so pausing
        // never shows the expiry dialog.
        isVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    // Counts the payment deadline down once per second while the screen is visible.
    public class CountdownTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            while (remainingSeconds >= 0) {
                if (!isVisible) {
                    return false;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    System.out.println(e);
                    AppLog.logError(e.getMessage());
                }
                publishProgress(remainingSeconds--);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            if (ok) {
                showPaymentExpiredDialog();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mTimerView.setText(DateUtil.formatDuration(values[0]));
        }
    }
}
