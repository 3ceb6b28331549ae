/*
 * Runs the booking form for a departure leg and an optional return leg. It reads the schedules and
 * prepared bookings from the launching intent, builds one vehicle, room or passenger form per
 * booked unit, keeps a running fare total, and posts the buyer, the chosen bank and the ticket
 * lists to the booking API. showUnits creates the TicketModel lists in step with the child views
 * of mPassengerFormView, so ticket i belongs to form i on each leg. Callbacks for banks, pass
 * groups, per-occupant taxes and saved profiles arrive later and write back into those same lists
 * and views. On save, collectBuyerData and collectPassengers copy the fields into the buyer and
 * tickets, and submitBooking sends them, while a countdown measured against endTime closes the
 * form with a dialog when time runs out.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import butterknife.BindView;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.session.UserPrefs;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.BankModel;
import com.synobex.dlueticket.model.BookingCreateModel;
import com.synobex.dlueticket.model.BookingModel;
import com.synobex.dlueticket.model.BookingPrepareModel;
import com.synobex.dlueticket.model.PassGroupModel;
import com.synobex.dlueticket.model.PassTypeModel;
import com.synobex.dlueticket.model.PaymentModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.model.ScheduleModel;
import com.synobex.dlueticket.model.TaxModel;
import com.synobex.dlueticket.model.TicketModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields shared by the UI code, the network callbacks and CountdownTask's worker
 * thread. The two ticket lists and the children of mPassengerFormView are kept in the same order,
 * and most index lookups below depend on that.
 */
public class BookingActivity extends BaseActivity {

    /**
     * Progress overlay over mContentView. submitBooking shows it before posting, and both booking
     * callbacks hide it again.
     */
    private LoadingDialog loadingOverlay;

    /**
     * Terms checkbox. submitBooking shows an OK dialog instead of posting while it is unchecked,
     * and loadData hands it with tv_snk to TextHelper.setTermsText.
     */
    @BindView(R.id.cb_snk)
    CheckBox cb_snk;

    // View
    @BindView(R.id.v_content) ViewGroup mContentView;
    @BindView(R.id.layout_arrival) LinearLayout mLayoutArrival;
    @BindView(R.id.tv_save) TextView mSaveView;
    @BindView(R.id.tv_copy) TextView mCopyText;
    @BindView(R.id.til_buyer_name) TextInputLayout mBuyerNameInput;
    /**
     * Written once per tick by CountdownTask.onProgressUpdate with DateUtil.formatDuration of the
     * seconds left.
     */
    @BindView(R.id.tv_timer_value) TextView mTimerValue;
    @BindView(R.id.et_buyer_name) EditText mBuyerNameView;
    @BindView(R.id.til_buyer_id) TextInputLayout mBuyerIdInput;
    @BindView(R.id.et_buyer_id) EditText mBuyerIdView;
    @BindView(R.id.til_buyer_email) TextInputLayout mBuyerEmailInput;
    @BindView(R.id.et_buyer_email) EditText mBuyerEmailView;
    @BindView(R.id.til_buyer_phone) TextInputLayout mBuyerPhoneInput;
    @BindView(R.id.et_buyer_phone) EditText mBuyerPhoneView;
    @BindView(R.id.til_buyer_city) TextInputLayout mBuyerCityInput;
    @BindView(R.id.et_buyer_city) EditText mBuyerCityView;
    /**
     * Buyer address row. fillBuyerFromProfile fills the EditText and hides it, and
     * collectBuyerData falls back to the account address when it reads empty.
     */
    @BindView(R.id.til_buyer_address) TextInputLayout mBuyerAddressInput;
    @BindView(R.id.et_buyer_address) EditText mBuyerAddressView;
    @BindView(R.id.rg_gender) RadioGroup mGenderRadioGroup;
    @BindView(R.id.rb_gender_m) RadioButton mMaleRadio;
    @BindView(R.id.rb_gender_f) RadioButton mFemaleRadio;
    @BindView(R.id.tv_ship_name_departure) TextView mShipNameDepartureView;
    @BindView(R.id.tv_route_departure) TextView mRouteDepartureView;
    @BindView(R.id.tv_start_departure) TextView mStartDepartureView;
    @BindView(R.id.tv_end_departure) TextView mEndDepartureView;
    @BindView(R.id.tv_ship_name_arrival) TextView mShipNameArrivalView;
    @BindView(R.id.tv_route_arrival) TextView mRouteArrivalView;
    @BindView(R.id.tv_start_arrival) TextView mStartArrivalView;
    @BindView(R.id.tv_end_arrival) TextView mEndArrivalView;
    /**
     * Shows totalFare as last recomputed by updateTotalFee.
     */
    @BindView(R.id.tv_fee_total) TextView mFeeTotalView;
    /**
     * Child i is the form for departureTickets.get(i) and, on a round trip, returnTickets.get(i);
     * room forms hold their occupant rows in jadwal_room_container. Adding or removing children
     * without the matching tickets breaks collectPassengers and every roomIndex lookup.
     */
    @BindView(R.id.v_passenger_form) LinearLayout mPassengerFormView;
    /**
     * Receives one item_payment block per payment group built when the bank list arrives.
     */
    @BindView(R.id.v_payment_form) LinearLayout v_payment_form;
    @BindView(R.id.tv_pass_number) TextView mPassNumberView;
    /**
     * Stays hidden unless the departure info text is not blank.
     */
    @BindView(R.id.tv_info) TextView mInfoTextView;
    /**
     * Hidden until showUnits finds a prepared leg with approval 1.
     */
    @BindView(R.id.v_approval_line) View mApprovalLine;
    @BindView(R.id.tv_approval_note) TextView mApprovalNoteTextView;
    @BindView(R.id.tv_snk) TextView tv_snk;

    // Timer
    private int endTime;
    /**
     * Seconds left on the form. Seeded from the departure prepare, recomputed in onResume from
     * endTime (an absolute epoch second set in showUnits), and decremented by CountdownTask on its
     * worker thread.
     */
    private int duration = 0;
    /**
     * False while paused, stopped or leaving. CountdownTask checks it once per second and ends
     * without the timeout dialog when it reads false.
     */
    private boolean isActive;
    /**
     * The one countdown of this form. A new one starts only once it has finished, so the starts
     * from showUnits and onResume do not queue tasks that each show the timeout dialog.
     */
    private CountdownTask countdownTask;

    // Data
    private AccountModel account;
    /**
     * Departure schedule for the header and the departure prepare with fares, taxes, booking lines
     * and the timer duration; both come from the intent, and without a prepare showUnits builds no
     * forms.
     */
    private ScheduleModel departureSchedule;
    /**
     * Set together with returnPrepare only when both return extras are present. A non-null
     * returnPrepare is what turns on the round-trip branches throughout the class.
     */
    private ScheduleModel returnSchedule;
    private BookingPrepareModel departurePrepare;
    private BookingPrepareModel returnPrepare;
    /**
     * Saved profiles of the account, filled later by loadPassengerProfiles and used for name
     * suggestions and autofill; null until that call succeeds.
     */
    private ArrayList<ProfileModel> passengerProfiles;
    /**
     * One ticket per top-level form, in form order. Vehicle and plain tickets carry their own fare
     * and tax; a room ticket carries the room fare, the sum of its occupants' taxes, and the
     * occupant tickets in getPassanger().
     */
    private ArrayList<TicketModel> departureTickets;
    /**
     * Same length and order as departureTickets on a round trip. On a single leg it stays empty,
     * which is why return lookups are guarded by returnPrepare checks.
     */
    private ArrayList<TicketModel> returnTickets;
    /**
     * Last list returned by any pass-group fetch. Each response overwrites it, so spinners read
     * their own list from their tag rather than from this field.
     */
    private ArrayList<PassGroupModel> passGroups;
    /**
     * Payment banks from the initViews request; submitBooking reads the chosen one at
     * selectedBankIndex.
     */
    private ArrayList<BankModel> banks;
    /**
     * Every bank radio in creation order, so a radio's position here equals its tag.
     */
    private ArrayList<RadioButton> bankRadios;
    /**
     * Built anew by collectBuyerData on each save attempt and sent as the booking entry of the
     * request.
     */
    private ProfileModel buyer;
    /**
     * Form position of the first plain passenger form, or -1 when the booking has none;
     * copyBuyerToFirstPassenger reads it.
     */
    private int firstPassengerIndex = -1;
    /**
     * Sum of fare and tax over both ticket lists, rebuilt from zero by updateTotalFee.
     */
    private int totalFare;
    /**
     * Tag of the checked bank radio, -1 until one is checked; submitBooking asks for a payment
     * method while it is negative.
     */
    private int selectedBankIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.jadwal_detail_activity;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_page_booking);
    }

    /**
     * Reads the launching intent and resets per-screen state. showUnits relies on what is set
     * here: departurePrepare, duration and the two empty ticket lists it appends to.
     */
    @Override
    protected void loadData() {
        // With no extras the schedules and prepares stay null, and showUnits skips form building
        // because departurePrepare is null.
        if (getIntent().getExtras() != null) {
            departureSchedule = getIntent().getExtras().getParcelable("param_schedule_item");
            departurePrepare = getIntent().getExtras().getParcelable("param_booking_prepare");
            // Duration is in seconds; showUnits adds it to the current epoch second to get
            // endTime.
            duration = departurePrepare.getDuration();
            AppLog.logDebug("Tiket Berangkat : "+new Gson().toJson(departurePrepare));
            // The return leg is taken only when both return extras exist; with one of them missing
            // the booking is treated as single-leg everywhere else.
            if (getIntent().getExtras().getParcelable("param_schedule_item_return") != null && getIntent().getExtras().getParcelable("param_booking_prepare_return") != null){
                returnSchedule = getIntent().getExtras().getParcelable("param_schedule_item_return");
                returnPrepare = getIntent().getExtras().getParcelable("param_booking_prepare_return");
                AppLog.logDebug("Tiket Pulang : "+new Gson().toJson(returnPrepare));
            }
            AppLog.logDebug("Timer duration : "+duration);
        }

        // The stored account supplies the buyer prefill and the default addresses written into
        // tickets.
        this.account = UserPrefs.getAccount(this);
        this.totalFare = 0;
        // New lists here mean showUnits starts appending at position 0, matching the first child
        // it adds to mPassengerFormView.
        this.departureTickets = new ArrayList<>();
        this.returnTickets = new ArrayList<>();

        // Links the terms text to the checkbox that submitBooking checks before posting.
        TextHelper.setTermsText(cb_snk,tv_snk);
    }

    @Override
    protected void setListeners() {
        // Save validates first; submitBooking runs only when the buyer and passenger checks both
        // pass.
        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // Copies the buyer block into the first plain passenger form, if one was built.
        mCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyBuyerToFirstPassenger();
            }
        });
    }

    /**
     * Prepares the overlay and the bank radio list, then requests the payment banks. The payment
     * section is filled only when that response arrives, so until then no bank can be checked and
     * submitBooking prompts for one.
     */
    @Override
    protected void initViews() {
        // Marks the screen active so a countdown started from showUnits keeps running.
        isActive =true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingOverlay = new LoadingDialog(this, mContentView);
        // Filled by the bank callback; the radio click listener walks it to uncheck the others.
        bankRadios = new ArrayList<>();

        // Banks
        ApiHelper.fetchBanks(UserPrefs.getAuthToken(this), new Callback<ArrayList<BankModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BankModel>> call, Response<ArrayList<BankModel>> response) {
                // A failed or empty bank list leaves nothing to pay with, so the dialog's button
                // finishes the activity.
                if (!response.isSuccessful() || response.body().isEmpty()) {
                    DialogUtil.showAlertDialog(
                            BookingActivity.this,
                            "",
                            "Maaf terjadi kesalahan saat memuat metode pembayaran, silakan ulangi kembali.",
                            "Kembali",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            },
                            false
                    );
                } else {
                    // Kept for submitBooking, which looks up the chosen bank in this list by
                    // index.
                    banks = response.body();

                    // Groups banks into payment methods by runs of equal payment type: when the
                    // type changes, every bank of that type in the whole list forms one group.
                    // Types 1, 1, 2 give two groups of two and one bank. Grouping relies on
                    // same-type banks being adjacent in the response.
                    int typeTmp = -1;
                    ArrayList<PaymentModel> paymentMethodTmp = new ArrayList<>();
                    for (BankModel bank : banks) {
                        // typeTmp starts at -1 so the first bank always opens a group.
                        if (typeTmp != bank.getPaymenttype()) {
                            ArrayList<BankModel> banksTmp = new ArrayList<>();
                            for (BankModel bankTmp : banks) {
                                if (bank.getPaymenttype() == bankTmp.getPaymenttype()) {
                                    banksTmp.add(bankTmp);
                                }
                            }
                            PaymentModel payment = new PaymentModel();
                            // The group label comes from ViewHelper.paymentMethodName for the
                            // numeric payment type.
                            payment.setPaymentname(ViewHelper.paymentMethodName(bank.getPaymenttype()));
                            payment.setBanks(banksTmp);
                            paymentMethodTmp.add(payment);
                        }
                        typeTmp = bank.getPaymenttype();
                    }

                    // Running index across all groups. It equals the bank's position in banks, as
                    // submitBooking needs, only when same-type banks are adjacent, since then
                    // groups appear in list order.
                    int bankIndex = 0;
                    for (final PaymentModel paymentMethod : paymentMethodTmp) {
                        View viewPayment = getLayoutInflater().inflate(R.layout.item_payment, null);
                        final ToggleButton toggle = (ToggleButton) viewPayment.findViewById(R.id.tb_payment);
                        toggle.setTextOff(paymentMethod.getPaymentname());
                        toggle.setTextOn(paymentMethod.getPaymentname());
                        // Checked means collapsed here: the toggle starts checked with its bank
                        // list hidden, and the click below shows the list once the toggle turns
                        // unchecked.
                        toggle.setChecked(true);
                        final LinearLayout bankForm = (LinearLayout) viewPayment.findViewById(R.id.v_bank_form);
                        bankForm.setVisibility(View.GONE);
                        toggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the state after the click has flipped it, so unchecked
                                // shows the banks and checked hides them.
                                bankForm.setVisibility(toggle.isChecked() ? View.GONE : View.VISIBLE);
                            }
                        });

                        for (BankModel bank : paymentMethod.getBanks()) {
                            View view = getLayoutInflater().inflate(R.layout.item_bank, null);
                            ImageView logo = (ImageView) view.findViewById(R.id.iv_bank);
                            RadioButton radio = (RadioButton) view.findViewById(R.id.tv_bank);
                            TextView note = (TextView) view.findViewById(R.id.tv_bank_note);
                            TextView fee = (TextView) view.findViewById(R.id.tv_bank_fee);

                            radio.setText(bank.getName());
                            // Only status 1 makes a bank selectable; other banks stay listed but
                            // disabled and in red.
                            radio.setEnabled(bank.getStatus() == 1);
                            // The tag ties the radio to its bank position and to its place in
                            // bankRadios.
                            radio.setTag(bankIndex);
                            if (!radio.isEnabled()) {
                                radio.setTextColor(ContextCompat.getColor(BookingActivity.this, R.color.red));
                                radio.setText(bank.getName());
                            }
                            note.setText(bank.getNote());
                            // The admin fee text is prepared but the view stays hidden.
                            fee.setVisibility(View.GONE);
                            fee.setText("Biaya Admin " + TextHelper.formatNumberString(bank.getPaymentfee()));
                            // Bank logos load by file name with disk caching, showing the app logo
                            // until the image arrives or if it fails.
                            Glide.with(BookingActivity.this)
                                    .load("https://assets.example/logo/" + bank.getLogo())
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.logo)
                                    .into(logo);

                            // The radios live in separate layouts rather than one RadioGroup, so
                            // exclusivity is done by hand: checking one records its tag and
                            // unchecks all others.
                            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // The tag is the bankIndex set above, so selectedBankIndex
                                        // points into banks.
                                        selectedBankIndex = (int) buttonView.getTag();
                                        for (RadioButton bankRadio : bankRadios) {
                                            // equals compares the boxed Integer tags by value;
                                            // unchecking a radio fires this listener again with
                                            // isChecked false, which does nothing.
                                            if (!bankRadio.getTag().equals(buttonView.getTag())) {
                                                bankRadio.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            });

                            // Added in the same order as bankIndex grows, keeping position equal
                            // to tag.
                            bankRadios.add(radio);
                            bankForm.addView(view);
                            bankIndex++;
                        }
                        v_payment_form.addView(viewPayment);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BankModel>> call, Throwable t) {
                // A network failure ends the screen the same way as an empty list.
                DialogUtil.showAlertDialog(
                        BookingActivity.this,
                        "",
                        "Maaf terjadi kesalahan saat memuat metode pembayaran, silakan ulangi kembali.",
                        "Kembali",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        false
                );
            }
        });
    }

    /**
     * Starts the countdown, then, when a departure prepare exists, fills the header, buyer block
     * and one form per booked unit, creating the matching tickets. Round trips walk the return
     * booking lines and pair each with the departure line at the same position; single legs walk
     * the departure lines alone. Saved profiles are fetched last so name suggestions attach to
     * forms that already exist.
     */
    @Override
    protected void showUnits() {
        // endTime is an absolute epoch second: with duration 900 the form expires 900 seconds from
        // now, and onResume recomputes duration against this mark.
        endTime = (int) (System.currentTimeMillis() / 1000) + duration;
        // Started before the forms are built; startCountdownTask does nothing if a task is still
        // running.
        startCountdownTask();

        if (departurePrepare != null) {
            // Approval 1 on the departure leg shows its note and the divider line.
            if (departurePrepare.getApproval() == 1){
                mApprovalNoteTextView.setVisibility(View.VISIBLE);
                mApprovalNoteTextView.setText(departurePrepare.getApprovalNote());
                mApprovalLine.setVisibility(View.VISIBLE);
            }
            // When the return leg also needs approval, the departure and return notes are joined
            // with nothing in between and replace the text; the departure note is included even
            // when only the return leg needs approval.
            if (returnPrepare !=null && returnPrepare.getApproval() ==1){
                mApprovalNoteTextView.setVisibility(View.VISIBLE);
                mApprovalNoteTextView.setText(departurePrepare.getApprovalNote()+returnPrepare.getApprovalNote());
                mApprovalLine.setVisibility(View.VISIBLE);
            }
            // Info shows only when the departure info is not blank, and the return info is
            // appended only inside that case.
            if (!TextHelper.isBlank(departurePrepare.getInfo())){
                mInfoTextView.setVisibility(View.VISIBLE);
                mInfoTextView.setText(departurePrepare.getInfo());
                if (returnPrepare != null && !TextHelper.isBlank(returnPrepare.getInfo())){
                    mInfoTextView.setVisibility(View.VISIBLE);
                    mInfoTextView.setText(departurePrepare.getInfo()+returnPrepare.getInfo());
                }
            }
            // Prefills the buyer block from the stored account profile.
            fillBuyerFromProfile();
            // Header for both schedules; needs departurePrepare, which is non-null here.
            showScheduleInfo();

            LayoutInflater inflater = getLayoutInflater();

            //Load Passengers
            ArrayList<ScheduleModel> schedules = new ArrayList<>();
            schedules.add(departurePrepare.getSchedule());
            // Round-trip branch, chosen when both return objects exist. Return line idx is paired
            // with departure line idx, so both prepared lists must list the same kinds of units in
            // the same order and the departure list must be at least as long.
            if (departureSchedule != null && departurePrepare != null && returnSchedule != null && returnPrepare != null){
                int idx = 0;
                for (final BookingModel booking : returnPrepare.getBookings()) {
                    // getTotal() units of this line each get a departure and a return ticket, plus
                    // one form when both legs agree on the category.
                    for (int i = 0; i < booking.getTotal(); i++) {
                        TicketModel returnTicket = new TicketModel();
                        TicketModel departureTicket = new TicketModel();

                        // Schedule ids arrive as strings and must be numeric, since
                        // Integer.parseInt throws NumberFormatException otherwise.
                        returnTicket.setIdSchedule(Integer.parseInt(returnPrepare.getSchedule().getIdSchedule()));
                        returnTicket.setType(booking.getType());
                        returnTicket.setPasscategory(booking.getPasscategory());
                        departureTicket.setIdSchedule(Integer.parseInt(departurePrepare.getSchedule().getIdSchedule()));
                        departureTicket.setType(booking.getType());
                        departureTicket.setPasscategory(booking.getPasscategory());

                        // Vehicle on both legs: one vehicle form and no class or group ids. When
                        // the legs disagree on the category none of the three branches adds
                        // anything, so the ticket pair is dropped together and positions stay
                        // aligned.
                        if (booking.getPasscategory().getIsVehicle() == 1 && departurePrepare.getBookings().get(idx).getPasscategory().getIsVehicle() == 1) {
                            returnTicket.setIdPassType(booking.getIdPassType());
                            returnTicket.setIdPassClass(null);
                            returnTicket.setIdPassGroup(null);

                            departureTicket.setIdPassType(booking.getIdPassType());
                            departureTicket.setIdPassClass(null);
                            departureTicket.setIdPassGroup(null);

                            // Inflated without a parent; it is attached to mPassengerFormView
                            // after the tickets are stored.
                            View formView = inflater.inflate(R.layout.form_booking_vehicle, null);

                            ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassType().getName());


                            final TextView feeReturn = (TextView) formView.findViewById(R.id.tv_fee_return);
                            final TextView subtotalPulang = (TextView) formView.findViewById(R.id.tv_fee_subtotal_return);
                            final TextView feeDeparture = (TextView) formView.findViewById(R.id.tv_fee);
                            final TextView subtotalDepature = (TextView) formView.findViewById(R.id.tv_fee_subtotal);

                            // The note row is hidden; collectPassengers still reads et_note, so it
                            // sends whatever that field holds.
                            TextInputLayout noteLayout = (TextInputLayout) formView.findViewById(R.id.til_note);
                            noteLayout.setVisibility(View.GONE);
                            RadioGroup rgLoad = (RadioGroup) formView.findViewById(R.id.rg_load);
                            // Copies captured by the load listener; finalIdx keeps the departure
                            // line this form pairs with.
                            final TicketModel finalDepartureTicket = departureTicket;
                            final int finalIdx = idx;

                            // Switching between empty and loaded recomputes both legs' fares from
                            // the booking fare strings, rewrites the fee and subtotal labels,
                            // stores fare and tax on both tickets and refreshes the total. An
                            // unknown checked id returns before touching any ticket.
                            rgLoad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    String feeReturnString;
                                    String feeDepartureString;
                                    switch (checkedId) {
                                        case R.id.rb_load_empty:
                                            AppLog.logDebug("Empty load");
                                            // Empty-load fare: lVal when the server sent one,
                                            // otherwise val.
                                            feeReturnString = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                                            feeDepartureString = (departurePrepare.getBookings().get(finalIdx).getFare().getlVal() == null ? departurePrepare.getBookings().get(finalIdx).getFare().getVal() : departurePrepare.getBookings().get(finalIdx).getFare().getlVal());

                                            feeReturn.setText(TextHelper.formatNumberString(feeReturnString));
                                            subtotalPulang.setText(TextHelper.formatNumber(Double.parseDouble(feeReturnString) + booking.getTax()));

                                            feeDeparture.setText(TextHelper.formatNumberString(feeDepartureString));
                                            subtotalDepature.setText(TextHelper.formatNumber(Double.parseDouble(feeDepartureString) + departurePrepare.getBookings().get(finalIdx).getTax()));
                                            returnTicket.setFare(Integer.parseInt(feeDepartureString));
                                            returnTicket.setTax(departurePrepare.getBookings().get(finalIdx).getTax());

                                            break;
                                        case R.id.rb_load_loaded:
                                            AppLog.logDebug("Loaded load");
                                            // Loaded fare prefers lValLoad, then valLoad; a blank
                                            // result falls back to the empty-load fare. With
                                            // lValLoad null, valLoad blank and val 200000, both
                                            // radios give 200000.
                                            feeReturnString = (booking.getFare().getlValLoad() == null ? booking.getFare().getValLoad() : booking.getFare().getlValLoad());
                                            if (TextHelper.isBlank(feeReturnString)) {
                                                feeReturnString = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                                            }

                                            feeDepartureString = (departurePrepare.getBookings().get(finalIdx).getFare().getlValLoad() == null ? departurePrepare.getBookings().get(finalIdx).getFare().getValLoad() : departurePrepare.getBookings().get(finalIdx).getFare().getlValLoad());
                                            if (TextHelper.isBlank(feeDepartureString)) {
                                                feeDepartureString = (departurePrepare.getBookings().get(finalIdx).getFare().getlVal() == null ? departurePrepare.getBookings().get(finalIdx).getFare().getVal() : departurePrepare.getBookings().get(finalIdx).getFare().getlVal());
                                            }

                                            feeReturn.setText(TextHelper.formatNumberString(feeReturnString));
                                            feeDeparture.setText(TextHelper.formatNumberString(feeDepartureString));

                                            subtotalPulang.setText(TextHelper.formatNumber(Double.parseDouble(feeReturnString) + booking.getTax()));
                                            subtotalDepature.setText(TextHelper.formatNumber(Double.parseDouble(feeDepartureString) + departurePrepare.getBookings().get(finalIdx).getTax()));

                                            break;
                                        default:
                                            return;
                                    }
                                    // Both tickets are written after the switch, so the stored
                                    // fares match the labels. The fare strings must be whole
                                    // numbers here, because Integer.parseInt rejects decimal text
                                    // that Double.parseDouble accepted above.
                                    finalDepartureTicket.setFare(Integer.parseInt(feeDepartureString));
                                    finalDepartureTicket.setTax(departurePrepare.getBookings().get(finalIdx).getTax());
                                    returnTicket.setFare(Integer.parseInt(feeReturnString));
                                    returnTicket.setTax(booking.getTax());
                                    // Refreshes the grand total with the new fares.
                                    updateTotalFee();
                                }
                            });

                            // Return rows of the vehicle layout are made visible here; the
                            // single-leg branch leaves them as the layout defines them.
                            TextView pulang = (TextView) formView.findViewById(R.id.tv_pass_pulang);

                            TextView subtotalPulangTitle = (TextView) formView.findViewById(R.id.tv_subtotal_pulang);

                            TextView labelPulang = (TextView) formView.findViewById(R.id.tv_label_fee_return);
                            TextView berangkat = (TextView) formView.findViewById(R.id.tv_pulang);
                            berangkat.setVisibility(View.VISIBLE);
                            labelPulang.setVisibility(View.VISIBLE);
                            pulang.setVisibility(View.VISIBLE);
                            subtotalPulangTitle.setVisibility(View.VISIBLE);

                            TextView pass = (TextView) formView.findViewById(R.id.tv_pass);
                            TextView feeTitle = (TextView) formView.findViewById(R.id.tv_label_fee);

                            feeTitle.setText("Tarif " + booking.getPassType().getName());
                            pass.setText("Pass " + booking.getPassType().getName());
                            labelPulang.setText("Tarif " + booking.getPassType().getName());
                            pulang.setText("Pass " + booking.getPassType().getName());

                            // Starting fares use the empty-load values until a load radio is
                            // picked.
                            String _feeReturn = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                            feeReturn.setText(TextHelper.formatNumberString(_feeReturn));

                            String _feeDeparture = (departurePrepare.getBookings().get(idx).getFare().getlVal() == null ? departurePrepare.getBookings().get(idx).getFare().getVal() : departurePrepare.getBookings().get(idx).getFare().getlVal());
                            feeDeparture.setText(TextHelper.formatNumberString(_feeDeparture));
                            ((TextView) formView.findViewById(R.id.tv_tax)).setText(TextHelper.formatNumberString(departurePrepare.getBookings().get(idx).getTax() + ""));
                            // Numeric addition happens before the string join: fare 150000 and tax
                            // 5000 give the text 155000 before formatting.
                            subtotalDepature.setText(TextHelper.formatNumberString(Integer.parseInt(_feeDeparture) + departurePrepare.getBookings().get(idx).getTax() + ""));

                            ((TextView) formView.findViewById(R.id.tv_tax_return)).setText(TextHelper.formatNumberString(booking.getTax() + ""));
                            subtotalPulang.setText(TextHelper.formatNumberString((Integer.parseInt(_feeReturn) + booking.getTax()) + ""));
                            // Starting fare and tax on both tickets match the labels, so the total
                            // is right before any radio is touched.
                            departureTicket.setFare(Integer.parseInt(_feeDeparture));
                            departureTicket.setTax(departurePrepare.getBookings().get(idx).getTax());
                            returnTicket.setFare(Integer.parseInt(_feeReturn));
                            returnTicket.setTax(booking.getTax());
                            // Both tickets and the form are added in the same step, keeping
                            // position i equal in all three.
                            returnTickets.add(returnTicket);
                            departureTickets.add(departureTicket);
                            mPassengerFormView.addView(formView);
                        }
                        // Room on both legs: one room form per unit, with one occupant row per
                        // place in the pass class.
                        if (booking.getPasscategory().getIsRoom() == 1 && departurePrepare.getBookings().get(idx).getPasscategory().getIsRoom() == 1) {
                            returnTicket.setIdPassType(booking.getIdPassType());
                            returnTicket.setIdPassClass(booking.getIdPassClass());
                            returnTicket.setIdPassGroup(null);
                            departureTicket.setIdPassType(booking.getIdPassType());
                            departureTicket.setIdPassClass(booking.getIdPassClass());
                            departureTicket.setIdPassGroup(null);


                            // final so the spinner callbacks can hand it to loadTax and
                            // updateRoomTaxTotals.
                            final View formView = inflater.inflate(R.layout.form_booking_room, null);

                            LinearLayout roomPassForm = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);
                            ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            ((TextView) formView.findViewById(R.id.tv_tax_total)).setText("0");
                            ((TextView) formView.findViewById(R.id.tv_tax_total_return)).setText("0");
                            // Occupants are gathered here and attached to the room tickets after
                            // the loop. They are not in the top-level lists, so updateTotalFee
                            // counts their taxes only through the room ticket's summed tax.
                            ArrayList<TicketModel> returnOccupants = new ArrayList<>();
                            ArrayList<TicketModel> departureOccupants = new ArrayList<>();

                            // Departure line index, used later by add and remove to read capacity
                            // and pass type.
                            final int bookingIdx = idx;
                            // Starts with as many rows as the class capacity; removeRoomPassenger
                            // can reduce them to one and addRoomPassenger can refill them up to
                            // capacity.
                            for (int j = 0; j < booking.getPassClass().getCapacity(); j++) {
                                View roomFormView = inflater.inflate(R.layout.form_booking_room_pass, null);
                                roomFormView.findViewById(R.id.tv_pulang).setVisibility(View.VISIBLE);

                                // Position this room ticket will take in the ticket lists
                                final Integer roomIndex = departureTickets.size();
                                // Row position inside the room; refreshRoomForms rebinds it
                                // whenever rows are removed or added.
                                final Integer occupantIndex = j;
                                TicketModel returnOccupant = new TicketModel();
                                TicketModel departureOccupant = new TicketModel();

                                // Pass number is the unit number within the booking line, counted
                                // from 1: for a line with total 2, occupants of the second room
                                // get pass 2.
                                departureOccupant.setPass(i + 1);
                                returnOccupant.setPass(i + 1);
                                // Occupant rows collect no address or note; collectPassengers
                                // fills the address from the account.
                                roomFormView.findViewById(R.id.til_address).setVisibility(View.GONE);
                                roomFormView.findViewById(R.id.til_note).setVisibility(View.GONE);

                                roomFormView.findViewById(R.id.tv_pulang).setVisibility(View.VISIBLE);
                                roomFormView.findViewById(R.id.tv_pass_pulang).setVisibility(View.VISIBLE);
                                roomFormView.findViewById(R.id.til_note).setVisibility(View.GONE);

                                // Filled with pass groups when loadPassGroups returns; the
                                // listener below runs per selection.
                                Spinner golPassenger = (Spinner) roomFormView.findViewById(R.id.sp_gol_penumpang);
                                final TicketModel finalRoomParentTicket = returnTicket;

                                golPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                                        // j indexes the group list that this spinner was filled
                                        // from, kept as its tag.
                                        PassGroupModel passGroup = ((ArrayList<PassGroupModel>) adapterView.getTag()).get(j);
                                        // Stores the picked group id on the occupant at this room
                                        // and row on both legs.
                                        returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                                        // Groups whose maxData is not 1 hide the id fields, and
                                        // collectPassengers then uses the converted date of birth
                                        // as the id.
                                        if (passGroup.getMaxData() != 1) {
                                            roomFormView.findViewById(R.id.til_id).setVisibility(View.GONE);
                                            roomFormView.findViewById(R.id.et_id).setVisibility(View.GONE);
                                            finalRoomParentTicket.setIdPass("00000000");
                                        } else {
                                            roomFormView.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                                            roomFormView.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                                        }
                                        TextView feeReturn = (TextView) roomFormView.findViewById(R.id.tv_tax_return);
                                        TextView fee = (TextView) roomFormView.findViewById(R.id.tv_tax);
                                        // Taxed groups fetch the tax for both legs from the
                                        // server; untaxed groups set zero locally and refresh the
                                        // room totals at once.
                                        if (passGroup.getIsTax() == 1) {
                                            loadTax(formView, roomFormView, booking.getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, returnPrepare.getSchedule());
                                        } else {
                                            feeReturn.setText(TextHelper.formatNumberString("0"));
                                            fee.setText(TextHelper.formatNumberString("0"));
                                            returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                                            departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                                            updateRoomTaxTotals(formView, roomIndex);
                                        }
                                    }

                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                // Delete passes the room, row and line captured here; after any
                                // change refreshRoomForms replaces this listener with one holding
                                // the new row.
                                Button deleteButton = (Button) roomFormView.findViewById(R.id.bt_delete);
                                deleteButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeRoomPassenger(roomIndex, occupantIndex, bookingIdx);
                                    }
                                });

                                // Requests the groups for this line's category and fills this
                                // spinner when they arrive; offline the spinner stays empty.
                                loadPassGroups(booking.getPasscategory().getIdpasscategory(), golPassenger);

                                TextView title = (TextView) roomFormView.findViewById(R.id.tv_title);
                                // Rows are titled from 1; refreshRoomForms renumbers them after
                                // changes.
                                title.setText(Integer.toString(j + 1) + ". Data Penghuni");

                                // Occupant j and row j are added together, so list position and
                                // view position match.
                                returnOccupants.add(returnOccupant);
                                departureOccupants.add(departureOccupant);
                                roomPassForm.addView(roomFormView);

                            }

                            // Add is limited to the class capacity by addRoomPassenger.
                            Button addButton = (Button) formView.findViewById(R.id.bt_add);
                            // Same value as the rows' roomIndex: departureTickets has not grown
                            // since the loop, and the room ticket is added at this position below.
                            final Integer roomIndex = departureTickets.size();
                            addButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addRoomPassenger(roomIndex, bookingIdx);
                                }
                            });

                            // Index j in these lists matches row j in jadwal_room_container.
                            returnTicket.setPassanger(returnOccupants);
                            departureTicket.setPassanger(departureOccupants);

                            final TextView labelFeeReturn = (TextView) formView.findViewById(R.id.tv_label_fee_return);
                            labelFeeReturn.setVisibility(View.VISIBLE);
                            labelFeeReturn.setText("Tarif " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            TextView labelfee = (TextView) formView.findViewById(R.id.tv_label_fee);
                            // The departure labels use the names from the paired departure line.
                            labelfee.setText("Tarif " + departurePrepare.getBookings().get(idx).getPassType().getName() + " " + departurePrepare.getBookings().get(idx).getPassClass().getName());

                            final TextView labelPulangPass = (TextView) formView.findViewById(R.id.tv_pass_total_pulang);
                            labelPulangPass.setVisibility(View.VISIBLE);
                            labelPulangPass.setText("Total Pass " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            TextView labelDurePass = (TextView) formView.findViewById(R.id.tv_pass_total);
                            labelDurePass.setText("Total Pass " + departurePrepare.getBookings().get(idx).getPassType().getName() + " " + departurePrepare.getBookings().get(idx).getPassClass().getName());


                            TextView fee = (TextView) formView.findViewById(R.id.tv_fee_return);
                            String _fee = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                            fee.setText(TextHelper.formatNumberString(_fee));


                            formView.findViewById(R.id.tv_subtotal_pulang).setVisibility(View.VISIBLE);
                            TextView feeDure = (TextView) formView.findViewById(R.id.tv_fee);
                            String _feeDure = (departurePrepare.getBookings().get(idx).getFare().getlVal() == null ? departurePrepare.getBookings().get(idx).getFare().getVal() : departurePrepare.getBookings().get(idx).getFare().getlVal());
                            feeDure.setText(TextHelper.formatNumberString(_feeDure));
                            // The room fare comes from the booking fare string; the room's tax is
                            // filled later by updateRoomTaxTotals from its occupants.
                            returnTicket.setFare(Integer.parseInt(_fee));
                            departureTicket.setFare(Integer.parseInt(_feeDure));
                            // Added together with the form below, so the room's position equals
                            // roomIndex.
                            returnTickets.add(returnTicket);
                            departureTickets.add(departureTicket);
                            mPassengerFormView.addView(formView);

                        }
                        // Plain passenger form, only when neither leg's booking is a vehicle or a
                        // room.
                        if(booking.getPasscategory().getIsVehicle() == 0 && booking.getPasscategory().getIsRoom() == 0) {
                            // The departure line at idx must also be plain for a form to be built.
                            if (departurePrepare.getBookings().get(idx).getPasscategory().getIsVehicle() == 0 && departurePrepare.getBookings().get(idx).getPasscategory().getIsRoom() == 0) {
                                // The first plain form's position is the list size before adding,
                                // since each earlier ticket came with one form.
                                if (firstPassengerIndex == -1) {
                                    firstPassengerIndex = departureTickets.size();
                                }
                                // Plain tickets take type, class and group ids straight from the
                                // return booking line.
                                returnTicket.setIdPassType(booking.getIdPassType());
                                returnTicket.setIdPassClass(booking.getIdPassClass());
                                returnTicket.setIdPassGroup(booking.getIdPassGroup());
                                departureTicket.setIdPassType(booking.getIdPassType());
                                departureTicket.setIdPassClass(booking.getIdPassClass());
                                departureTicket.setIdPassGroup(booking.getIdPassGroup());

                                View formView = inflater.inflate(R.layout.form_booking_passenger, null);
                                formView.findViewById(R.id.til_address).setVisibility(View.GONE);
                                formView.findViewById(R.id.til_note).setVisibility(View.GONE);
                                RadioButton rb_gender_one = (RadioButton) formView.findViewById(R.id.rb_gender_m);
                                RadioButton rb_gender_two = (RadioButton) formView.findViewById(R.id.rb_gender_f);
                                RadioButton rb_gender_three = (RadioButton) formView.findViewById(R.id.rb_gender_n);

                                // Pass group ids 2 and 3, when matched on both legs, relabel the
                                // first two gender choices and hide the third; other groups keep
                                // the layout's texts.
                                if (booking.getPassGroup().getIdPassGroup() == 2 && departurePrepare.getBookings().get(idx).getPassGroup().getIdPassGroup() == 2) {
                                    rb_gender_one.setText("Laki-laki");
                                    rb_gender_two.setText("Perempuan");
                                    rb_gender_three.setVisibility(View.GONE);
                                } else if (booking.getPassGroup().getIdPassGroup() == 3 && departurePrepare.getBookings().get(idx).getPassGroup().getIdPassGroup() == 3) {
                                    rb_gender_one.setText("Laki-laki");
                                    rb_gender_two.setText("Perempuan");
                                    rb_gender_three.setVisibility(View.GONE);
                                }


                                ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassClass().getName() + " " + booking.getPassGroup().getName());
                                // The id field is hidden only when maxData is 0 on both legs.
                                if (booking.getPassGroup().getMaxData() == 0 && departurePrepare.getBookings().get(idx).getPassGroup().getMaxData() == 0) {
                                    formView.findViewById(R.id.et_id).setVisibility(View.GONE);
                                    formView.findViewById(R.id.til_id).setVisibility(View.GONE);
                                } else {
                                    formView.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                                    formView.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                                }

                                final TextView pulang = (TextView) formView.findViewById(R.id.tv_pass_pulang);
                                final TextView subtotalPulangTitle = (TextView) formView.findViewById(R.id.tv_subtotal_pulang);

                                final TextView labelPulang = (TextView) formView.findViewById(R.id.tv_label_fee_return);
                                TextView berangkat = (TextView) formView.findViewById(R.id.tv_pulang);
                                berangkat.setVisibility(View.VISIBLE);
                                labelPulang.setVisibility(View.VISIBLE);
                                pulang.setVisibility(View.VISIBLE);
                                subtotalPulangTitle.setVisibility(View.VISIBLE);

                                final TextView pass = (TextView) formView.findViewById(R.id.tv_pass);
                                final TextView feeTitle = (TextView) formView.findViewById(R.id.tv_label_fee);

                                feeTitle.setText("Tarif " + booking.getPassType().getName());
                                pass.setText("Pass " + booking.getPassType().getName());
                                labelPulang.setText("Tarif " + booking.getPassType().getName());
                                pulang.setText("Pass " + booking.getPassType().getName());

                                // Plain forms show fares without a load choice, taken as lVal or
                                // else val for each leg.
                                TextView feeReturn = (TextView) formView.findViewById(R.id.tv_fee_return);
                                String _feeReturn = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                                feeReturn.setText(TextHelper.formatNumberString(_feeReturn));

                                TextView feeDeparture = (TextView) formView.findViewById(R.id.tv_fee);
                                String _feeDeparture = (departurePrepare.getBookings().get(idx).getFare().getlVal() == null ? departurePrepare.getBookings().get(idx).getFare().getVal() : departurePrepare.getBookings().get(idx).getFare().getlVal());
                                feeDeparture.setText(TextHelper.formatNumberString(_feeDeparture));

                                ((TextView) formView.findViewById(R.id.tv_tax)).setText(TextHelper.formatNumberString(departurePrepare.getBookings().get(idx).getTax() + ""));
                                ((TextView) formView.findViewById(R.id.tv_fee_subtotal)).setText(TextHelper.formatNumberString(Integer.parseInt(_feeDeparture) + departurePrepare.getBookings().get(idx).getTax() + ""));
                                ((TextView) formView.findViewById(R.id.tv_tax_return)).setText(TextHelper.formatNumberString(booking.getTax() + ""));
                                ((TextView) formView.findViewById(R.id.tv_fee_subtotal_return)).setText(TextHelper.formatNumberString((Integer.parseInt(_feeReturn) + booking.getTax()) + ""));
                                // Fare and tax on both tickets match the labels, so the final
                                // updateTotalFee sees them.
                                departureTicket.setFare(Integer.parseInt(_feeDeparture));
                                departureTicket.setTax(departurePrepare.getBookings().get(idx).getTax());
                                returnTicket.setFare(Integer.parseInt(_feeReturn));
                                returnTicket.setTax(booking.getTax());
                                // Added with the form, keeping the three sequences aligned.
                                returnTickets.add(returnTicket);
                                departureTickets.add(departureTicket);
                                mPassengerFormView.addView(formView);
                            }
                        }
                    }
                    // idx advances once per booking line, not per unit, so all units of a line
                    // share the same paired departure line.
                    idx ++;
                }
            } else {
                // Single-leg branch: the same three form kinds built from the departure lines
                // alone, with no return rows or return tickets.
                int idx = 0;
                for (final BookingModel booking : departurePrepare.getBookings()) {
                    for (int i = 0; i < booking.getTotal(); i++) {
                        TicketModel departureTicket = new TicketModel();
                        departureTicket.setIdSchedule(Integer.parseInt(departurePrepare.getSchedule().getIdSchedule()));
                        departureTicket.setType(booking.getType());
                        departureTicket.setPasscategory(booking.getPasscategory());

                        // Vehicle: one form per unit with no class or group ids.
                        if (booking.getPasscategory().getIsVehicle() == 1) {
                            departureTicket.setIdPassType(booking.getIdPassType());
                            departureTicket.setIdPassClass(null);
                            departureTicket.setIdPassGroup(null);

                            View formView = inflater.inflate(R.layout.form_booking_vehicle, null);
                            ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassType().getName());
                            TextInputLayout noteLayout = (TextInputLayout) formView.findViewById(R.id.til_note);
                            noteLayout.setVisibility(View.GONE);


                            final TextView feeOne = (TextView) formView.findViewById(R.id.tv_fee);
                            final TextView subtotalDepature = (TextView) formView.findViewById(R.id.tv_fee_subtotal);
                            final TicketModel finalDepartureTicket = departureTicket;
                            RadioGroup rgLoad = (RadioGroup) formView.findViewById(R.id.rg_load);
                            // Single-leg load listener: recomputes only the departure fare and tax
                            // from the chosen load, then the total.
                            rgLoad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    String feeReturnString;
                                    switch (checkedId) {
                                        case R.id.rb_load_empty:
                                            AppLog.logDebug("Empty load");
                                            // Empty-load fare of this line: lVal, else val.
                                            feeReturnString = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                                            feeOne.setText(TextHelper.formatNumberString(feeReturnString));
                                            subtotalDepature.setText(TextHelper.formatNumber(Double.parseDouble(feeReturnString) + booking.getTax()));
                                            finalDepartureTicket.setTax(booking.getTax());
                                            finalDepartureTicket.setFare(Integer.parseInt(feeReturnString));
                                            break;
                                        case R.id.rb_load_loaded:
                                            AppLog.logDebug("Loaded load");
                                            // Loaded fare prefers lValLoad, then valLoad, and
                                            // falls back to the empty-load fare when blank.
                                            feeReturnString = (booking.getFare().getlValLoad() == null ? booking.getFare().getValLoad() : booking.getFare().getlValLoad());
                                            if (TextHelper.isBlank(feeReturnString)) {
                                                feeReturnString = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                                            }
                                            feeOne.setText(TextHelper.formatNumberString(feeReturnString));
                                            subtotalDepature.setText(TextHelper.formatNumber(Double.parseDouble(feeReturnString) + booking.getTax()));
                                            finalDepartureTicket.setTax(booking.getTax());
                                            finalDepartureTicket.setFare(Integer.parseInt(feeReturnString));
                                            break;
                                        default:
                                            return;
                                    }
                                    // Not reached for an unknown checked id, which returns
                                    // earlier.
                                    updateTotalFee();
                                }
                            });


                            ((TextView) formView.findViewById(R.id.tv_label_fee)).setText("Tarif " + booking.getPassType().getName());
                            ((TextView) formView.findViewById(R.id.tv_pass)).setText("Pass " + booking.getPassType().getName());
                            // Starting fare uses the empty-load value until a load radio is
                            // picked.
                            String _fee = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                            feeOne.setText(TextHelper.formatNumberString(_fee));
                            ((TextView) formView.findViewById(R.id.tv_tax)).setText(TextHelper.formatNumberString(booking.getTax() + ""));
                            // Numeric sum before the string join, as in the round-trip form.
                            subtotalDepature.setText(TextHelper.formatNumberString(Integer.parseInt(_fee) + booking.getTax() + ""));
                            departureTicket.setTax(booking.getTax());
                            departureTicket.setFare(Integer.parseInt(_fee));
                            // Added with its form below, keeping positions aligned.
                            departureTickets.add(departureTicket);
                            mPassengerFormView.addView(formView);
                        }
                        // Room: one room form per unit with one row per place in the class.
                        if (booking.getPasscategory().getIsRoom() == 1) {
                            departureTicket.setIdPassType(booking.getIdPassType());
                            departureTicket.setIdPassClass(booking.getIdPassClass());
                            departureTicket.setIdPassGroup(null);

                            final View formView = inflater.inflate(R.layout.form_booking_room, null);
                            LinearLayout roomPassForm = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);
                            ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            ((TextView) formView.findViewById(R.id.tv_tax_total)).setText("0");
                            // Occupants are attached to the room ticket after the loop and are not
                            // part of departureTickets itself.
                            ArrayList<TicketModel> departureOccupants = new ArrayList<TicketModel>();
                            final TicketModel finalDepartureTicket = departureTicket;
                            final int bookingIdx = idx;


                            // Starts full at the class capacity; add and remove keep the count
                            // between one and capacity.
                            for (int j = 0; j < booking.getPassClass().getCapacity(); j++) {
                                View roomFormView = inflater.inflate(R.layout.form_booking_room_pass, null);
                                // Position this room ticket will take in the ticket list
                                final Integer roomIndex = departureTickets.size();
                                final Integer occupantIndex = j;
                                TicketModel departureOccupant = new TicketModel();
                                // Pass number is the unit number within the line, counted from 1.
                                departureOccupant.setPass(i + 1);
                                roomFormView.findViewById(R.id.til_address).setVisibility(View.GONE);
                                roomFormView.findViewById(R.id.til_note).setVisibility(View.GONE);

                                Spinner golPassenger = (Spinner) roomFormView.findViewById(R.id.sp_gol_penumpang);
                                // Picks the occupant's group, shows or hides the id field, and
                                // sets its tax from the server or to zero.
                                golPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                                        PassGroupModel passGroup = ((ArrayList<PassGroupModel>) adapterView.getTag()).get(j);
                                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                                        if (passGroup.getMaxData() != 1) {
                                            roomFormView.findViewById(R.id.til_id).setVisibility(View.GONE);
                                            roomFormView.findViewById(R.id.et_id).setVisibility(View.GONE);
                                            finalDepartureTicket.setIdPass("00000000");
                                        } else {
                                            roomFormView.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                                            roomFormView.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                                        }
                                        TextView fee = (TextView) roomFormView.findViewById(R.id.tv_tax);
                                        if (passGroup.getIsTax() == 1) {
                                            // The return schedule passed is a freshly constructed
                                            // ScheduleModel; loadTax writes no return tax because
                                            // returnPrepare is null.
                                            loadTax(formView, roomFormView, booking.getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, new ScheduleModel());
                                        } else {
                                            fee.setText(TextHelper.formatNumberString("0"));
                                            departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                                            updateRoomTaxTotals(formView, roomIndex);
                                        }
                                    }

                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                // Delete uses the captured room, row and line; refreshRoomForms
                                // rebinds it after changes.
                                Button deleteButton = (Button) roomFormView.findViewById(R.id.bt_delete);
                                deleteButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeRoomPassenger(roomIndex, occupantIndex, bookingIdx);
                                    }
                                });

                                // Fills this spinner with the category's groups once they arrive.
                                loadPassGroups(booking.getPasscategory().getIdpasscategory(), golPassenger);

                                TextView title = (TextView) roomFormView.findViewById(R.id.tv_title);
                                title.setText(Integer.toString(j + 1) + ". Data Penghuni");

                                departureOccupants.add(departureOccupant);

                                roomPassForm.addView(roomFormView);

                            }

                            Button addButton = (Button) formView.findViewById(R.id.bt_add);
                            // Same as the rows' roomIndex, since nothing has been added to
                            // departureTickets since the loop.
                            final Integer roomIndex = departureTickets.size();
                            addButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addRoomPassenger(roomIndex, bookingIdx);
                                }
                            });

                            // Index j here matches row j in jadwal_room_container.
                            departureTicket.setPassanger(departureOccupants);

                            ((TextView) formView.findViewById(R.id.tv_label_fee)).setText("Tarif " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            ((TextView) formView.findViewById(R.id.tv_pass_total)).setText("Total Pass " + booking.getPassType().getName() + " " + booking.getPassClass().getName());
                            TextView tvFee = (TextView) formView.findViewById(R.id.tv_fee);
                            String _fee = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                            tvFee.setText(TextHelper.formatNumberString(_fee));
                            // Room fare from the line's fare string; tax comes later from the
                            // occupants via updateRoomTaxTotals.
                            departureTicket.setFare(Integer.parseInt(_fee));
                            departureTickets.add(departureTicket);

                            mPassengerFormView.addView(formView);

                        }
                        // Plain passenger: neither vehicle nor room.
                        if (booking.getPasscategory().getIsVehicle() == 0 && booking.getPasscategory().getIsRoom() == 0) {
                            // Position before adding equals this form's index among the children.
                            if (firstPassengerIndex == -1) {
                                firstPassengerIndex = departureTickets.size();
                            }
                            departureTicket.setIdPassType(booking.getIdPassType());
                            departureTicket.setIdPassClass(booking.getIdPassClass());
                            departureTicket.setIdPassGroup(booking.getIdPassGroup());

                            View formView = inflater.inflate(R.layout.form_booking_passenger, null);
                            ((TextView) formView.findViewById(R.id.tv_title)).setText("Data " + booking.getPassClass().getName() + " " + booking.getPassGroup().getName());
                            formView.findViewById(R.id.til_address).setVisibility(View.GONE);
                            formView.findViewById(R.id.til_note).setVisibility(View.GONE);
                            RadioButton rb_gender_one = (RadioButton) formView.findViewById(R.id.rb_gender_m);
                            RadioButton rb_gender_two = (RadioButton) formView.findViewById(R.id.rb_gender_f);
                            RadioButton rb_gender_three = (RadioButton) formView.findViewById(R.id.rb_gender_n);

                            // Pass group ids 2 and 3 relabel the first two gender choices and hide
                            // the third.
                            if (booking.getPassGroup().getIdPassGroup() == 2) {
                                rb_gender_one.setText("Laki-laki");
                                rb_gender_two.setText("Perempuan");
                                rb_gender_three.setVisibility(View.GONE);
                            } else if (booking.getPassGroup().getIdPassGroup() == 3) {
                                rb_gender_one.setText("Laki-laki");
                                rb_gender_two.setText("Perempuan");
                                rb_gender_three.setVisibility(View.GONE);
                            }

                            // Here the id field shows only for maxData 1; any other value hides
                            // it.
                            if (booking.getPassGroup().getMaxData() == 1) {
                                formView.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                                formView.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                            } else {
                                formView.findViewById(R.id.et_id).setVisibility(View.GONE);
                                formView.findViewById(R.id.til_id).setVisibility(View.GONE);
                            }

                            ((TextView) formView.findViewById(R.id.tv_label_fee)).setText("Tarif " + booking.getPassType().getName());
                            ((TextView) formView.findViewById(R.id.tv_pass)).setText("Pass " + booking.getPassType().getName());
                            TextView feeOne = (TextView) formView.findViewById(R.id.tv_fee);
                            String _fee = (booking.getFare().getlVal() == null ? booking.getFare().getVal() : booking.getFare().getlVal());
                            feeOne.setText(TextHelper.formatNumberString(_fee));
                            ((TextView) formView.findViewById(R.id.tv_tax)).setText(TextHelper.formatNumberString(booking.getTax() + ""));
                            ((TextView) formView.findViewById(R.id.tv_fee_subtotal)).setText(TextHelper.formatNumberString(Integer.parseInt(_fee) + booking.getTax() + ""));
                            // Fare and tax stored to match the labels above.
                            departureTicket.setTax(booking.getTax());
                            departureTicket.setFare(Integer.parseInt(_fee));
                            departureTickets.add(departureTicket);
                            mPassengerFormView.addView(formView);

                            // Refreshes the total after each plain passenger is added.
                            updateTotalFee();
                        }
                    }
                    idx++;
                }

            }
            // Final total, needed because the vehicle and room branches do not refresh it while
            // building.
            updateTotalFee();
            // Requested after the forms exist, since suggestions are attached to the forms already
            // in mPassengerFormView.
            loadPassengerProfiles();
        }
    }

    /**
     * Requests the account's saved profiles and attaches name suggestions to the built forms.
     * Offline it returns at once, and failures are only logged, so the form still works without
     * suggestions.
     */
    private void loadPassengerProfiles()
    {
        if (!NetworkUtil.isOnline(this)) {
            return;
        }
        // Profiles are requested for the account id stored in UserPrefs.
        ApiHelper.fetchProfiles(UserPrefs.getAuthToken(this), UserPrefs.getAccount(this).getIdAccount(), new Callback<ArrayList<ProfileModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProfileModel>> call, Response<ArrayList<ProfileModel>> response) {
                try {
                    // Any exception from checkResponse or the steps after it is logged and stops
                    // the update.
                    ApiHelper.checkResponse(call, response);

                    passengerProfiles = response.body();

                    // Needs passengerProfiles set on the line above.
                    setupNameSuggestions();
                }
                catch (Exception exception)
                {
                    AppLog.logError(exception.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ProfileModel>> call, Throwable exception) {
                AppLog.logError(exception.getMessage());
            }
        });
    }

    /**
     * Requests the pass groups of one category and fills the given spinner when they arrive.
     * Offline it returns without filling, leaving the spinner empty and the occupant without a
     * group or tax.
     */
    private void loadPassGroups(Integer passCategoryId, final Spinner spinner) {
        if (!NetworkUtil.isOnline(this)) {
            return;
        }
        ApiHelper.fetchPassGroups(
                UserPrefs.getAuthToken(this),
                passCategoryId,
                new Callback<ArrayList<PassGroupModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PassGroupModel>> call, Response<ArrayList<PassGroupModel>> response) {
                        try {
                            AppLog.logDebug(response.raw().request().url().toString());
                            AppLog.logDebug(new Gson().toJson(response.body()));
                            // Any exception from here on is logged and the spinner stays unfilled.
                            ApiHelper.checkResponse(call, response);

                            // Shared field overwritten by each response; the spinner keeps its own
                            // copy as its tag.
                            passGroups = response.body();

                            // Filling the spinner leads its listener to apply the selected group.
                            populatePassGroups(spinner);
                        }
                        catch (Exception exception) {
                            AppLog.logError(exception.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PassGroupModel>> call, Throwable exception) {
                        AppLog.logError(exception.getMessage());
                    }
                }
        );
    }

    /**
     * Fetches the tax for one occupant and writes it into the occupant ticket at
     * [roomIndex][occupantIndex] on each leg, then recomputes the room totals. A null tax
     * from the server counts as 0. The return tax is applied only when returnPrepare exists.
     * Offline nothing changes, and the occupant keeps its previous tax.
     */
    private void loadTax(final View formView, final View roomFormView, PassTypeModel passType, PassGroupModel passGroup, ScheduleModel scheduleDeparture, final Integer roomIndex, final Integer occupantIndex, ScheduleModel scheduleReturn)
    {
        if (!NetworkUtil.isOnline(this)) {
            return;
        }
        String uuid = UserPrefs.getAuthToken(this);
        String scheduleIdDeparture = scheduleDeparture.getIdSchedule();
        String scheduleIdReturn = scheduleReturn.getIdSchedule();
        // The tax request is keyed by pass type, pass group and both schedule ids; single-leg
        // callers pass a freshly constructed ScheduleModel for the return side.
        ApiHelper.fetchTax(
                uuid, passType.getIdPassType(), passGroup.getIdPassGroup(), scheduleIdDeparture, scheduleIdReturn,
                new Callback<TaxModel>() {
                    @Override
                    public void onResponse(Call<TaxModel> call, Response<TaxModel> response) {
                        try {
                            AppLog.logDebug(response.raw().request().url().toString());
                            AppLog.logDebug(new Gson().toJson(response.body()));
                            ApiHelper.checkResponse(call, response);

                            TaxModel tax = response.body();
                            // The occupant row's own tax labels.
                            TextView feeReturn = (TextView) roomFormView.findViewById(R.id.tv_tax_return);
                            TextView fee = (TextView) roomFormView.findViewById(R.id.tv_tax);
                            // With tax 5000 the departure label shows 5000 and the occupant tax
                            // becomes 5000; a null tax leaves the label as it was but stores 0.
                            if (tax.getTax() != null) {
                                fee.setText(TextHelper.formatNumberString(Integer.toString(tax.getTax())));
                                departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(tax.getTax());
                            } else {
                                departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                            }
                            // Guard needed because returnTickets is empty on a single leg, where
                            // get(roomIndex) would throw.
                            if (returnPrepare != null) {
                                if (tax.getTaxreturn() != null) {
                                    feeReturn.setText(TextHelper.formatNumberString(Integer.toString(tax.getTaxreturn())));
                                    returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(tax.getTaxreturn());
                                } else {
                                    returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                                }
                            }
                            // Totals refresh after both legs are written, so the room and grand
                            // totals see the new tax.
                            updateRoomTaxTotals(formView, roomIndex);
                        }
                        catch (Exception exception) {
                            // Any exception, such as an index that no longer exists, is logged and
                            // leaves the totals as they were.
                            AppLog.logError(exception.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<TaxModel> call, Throwable exception) {
                        AppLog.logError(exception.getMessage());
                    }
                }
        );
    }

    /**
     * Sums the occupant taxes of one room on each leg, stores the sum as the room ticket's tax,
     * shows the sum and the fare-plus-tax subtotal, then refreshes the grand total. Room fare
     * 300000 with occupant taxes 5000, 5000 and null gives tax 10000 and subtotal 310000.
     */
    private void updateRoomTaxTotals(View roomView, Integer roomIndex) {
        Integer tt_tax_return = 0;
        // The return side is summed only on a round trip, where returnTickets has a room at
        // roomIndex.
        if (returnPrepare != null) {
            for (int i = 0; i < returnTickets.get(roomIndex).getPassanger().size(); i++) {
                // Null taxes count as 0.
                if (returnTickets.get(roomIndex).getPassanger().get(i).getTax() != null) {
                    tt_tax_return += (returnTickets.get(roomIndex).getPassanger().get(i).getTax());
                }
            }
            TextView tv_tax_total_return = (TextView) roomView.findViewById(R.id.tv_tax_total_return);
            tv_tax_total_return.setText(TextHelper.formatNumberString(Integer.toString(tt_tax_return)));
            // The room tax is replaced, not added to, so repeated calls give the same result.
            returnTickets.get(roomIndex).setTax(tt_tax_return);
            TextView tv_fee_subtotal_return = (TextView) roomView.findViewById(R.id.tv_fee_subtotal_return);
            // The room fare was set when the form was built, so unboxing it here finds a value.
            tv_fee_subtotal_return.setText(TextHelper.formatNumberString((returnTickets.get(roomIndex).getFare() + tt_tax_return) + ""));
        }

        Integer tt_tax =0;
        for (int i = 0; i < departureTickets.get(roomIndex).getPassanger().size(); i++) {
            if (departureTickets.get(roomIndex).getPassanger().get(i).getTax() != null ) {
                tt_tax += (departureTickets.get(roomIndex).getPassanger().get(i).getTax());
            }
        }
        TextView tv_tax_total = (TextView) roomView.findViewById(R.id.tv_tax_total);
        tv_tax_total.setText(TextHelper.formatNumberString(Integer.toString(tt_tax)));
        // Same replacement rule for the departure room ticket.
        departureTickets.get(roomIndex).setTax(tt_tax);
        TextView tv_fee_subtotal = (TextView) roomView.findViewById(R.id.tv_fee_subtotal);
        tv_fee_subtotal.setText(TextHelper.formatNumberString(((departureTickets.get(roomIndex).getFare() + tt_tax)+"")));

        // The grand total includes this room's new tax through the room ticket.
        updateTotalFee();
    }

    /**
     * Fills one spinner with group names and keeps the group list on it as a tag. With no groups
     * loaded the spinner is left untouched and its listener does not run.
     */
    private void populatePassGroups(Spinner spinner) {
        if (passGroups != null) {
            ArrayList<String> list = new ArrayList<String>();
            for (PassGroupModel passGroup : passGroups) {
                list.add(passGroup.getName());
            }
            // Adapter position i is passGroups.get(i), which the listeners rely on when they read
            // the tag.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            // Every spinner keeps its own category's groups, whatever list arrives after it.
            spinner.setTag(passGroups);
            // Selects the first group so the listener can apply its id, id-field rule and tax.
            spinner.setSelection(0);
        }
    }

    /**
     * Removes one occupant row and its tickets from a room while more than one remains; with one
     * left it shows a message instead. refreshRoomForms then rebinds indexes and refreshes the
     * totals.
     */
    private void removeRoomPassenger(Integer roomIndex, Integer occupantIndex, int bookingIdx) {
        // The count is read from the departure room; on a round trip the return room holds the
        // same number of occupants.
        if (departureTickets.get(roomIndex).getPassanger().size() > 1) {
            // The room form is found by its position, which equals roomIndex.
            LinearLayout jadwalRoomContainer = (LinearLayout) mPassengerFormView.getChildAt(roomIndex).findViewById(R.id.jadwal_room_container);
            // Row views and occupant tickets share positions, so removing both at occupantIndex
            // keeps them aligned.
            jadwalRoomContainer.removeViewAt(occupantIndex);
            if (departurePrepare != null && returnPrepare != null) {
                // The return occupant is removed only on a round trip, where the return room
                // exists.
                returnTickets.get(roomIndex).getPassanger().remove(returnTickets.get(roomIndex).getPassanger().get(occupantIndex));
            }
            departureTickets.get(roomIndex).getPassanger().remove(departureTickets.get(roomIndex).getPassanger().get(occupantIndex));
            // Removing row 1 of rows 0, 1, 2 moves the former row 2 to position 1; the refresh
            // gives its spinner and delete button index 1 so later edits reach the right occupant.
            refreshRoomForms(roomIndex, bookingIdx);
        } else {
            DialogUtil.showMessageDialog(this, "Minimal Penumpang!", "Minimal penumpang 1 Orang pada kamar");
        }
    }

    /**
     * Copies the buyer's gender, name, id and city into the first plain passenger form. With no
     * such form it shows a toast and stops.
     */
    private void copyBuyerToFirstPassenger() {
        if (firstPassengerIndex == -1) {
            ViewHelper.showToast(this, "Tidak ada penumpang");
            return ;
        } else {
            // The success toast is shown before the fields are written.
            ViewHelper.showToast(this, "Data berhasil ditambahkan ke Penumpang pertama");
        }

        ProfileModel profile = new ProfileModel();
        // Child index of the gender radio inside the target form's rg_gender: male 0, female 1,
        // third option 2; 0 when nothing is checked.
        int genderIdx = 0;
        switch (mGenderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_gender_m:
                profile.setGender("L");
                genderIdx = 0;
                break;
            case R.id.rb_gender_f:
                profile.setGender("P");
                genderIdx = 1;
                break;
            case R.id.rb_gender_n:
                profile.setGender("F");
                genderIdx = 2;
                break;
        }
        // Values are read from the visible buyer fields, so unsaved edits are copied too.
        profile.setName(mBuyerNameView.getText().toString());
        profile.setIdPass(mBuyerIdView.getText().toString());
        profile.setEmail(mBuyerEmailView.getText().toString());
        profile.setPhone(mBuyerPhoneView.getText().toString());
        profile.setCity(mBuyerCityView.getText().toString());
        // Address comes from the account, not the hidden buyer address field, and is not written
        // to the form.
        profile.setAddress(account.getProfile().getAddress());

        // The target is the plain passenger form whose position showUnits recorded.
        ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(firstPassengerIndex);
        if (formView != null) {
            // The gender radio is picked by child position within the passenger form's own group.
            RadioGroup genderRG = (RadioGroup) formView.findViewById(R.id.rg_gender);
            ((RadioButton)genderRG.getChildAt(genderIdx)).setChecked(true);
            ((EditText)formView.findViewById(R.id.et_name)).setText(profile.getName());
            ((AutoCompleteTextView)formView.findViewById(R.id.ac_name)).setText(profile.getName());
            ((EditText)formView.findViewById(R.id.et_id)).setText(profile.getIdPass());
            ((EditText)formView.findViewById(R.id.et_city)).setText(profile.getCity());
        }
    }

    /**
     * Puts the saved profile names into an autocomplete list on each top-level form and, on a
     * pick, fills that form from the matching profile.
     */
    private void setupNameSuggestions() {
       // Names are copied in profile order; the adapter shows them in that order.
       String[] names = new String[passengerProfiles.size()];
       int key = 0;
       for (final ProfileModel profile : passengerProfiles) {
               names[key++] = profile.getName();
       }
        // Runs over the forms that exist now; the forms are built before profiles are requested.
        for (int idx=0; idx<mPassengerFormView.getChildCount(); idx++) {
            final ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(idx);

                AutoCompleteTextView nameEdit = (AutoCompleteTextView) formView.findViewById(R.id.ac_name);

                // finalIdx fixes the form position for the click listener.
                final int finalIdx = idx;
                ArrayAdapter<String> namePassAdapter = new
                        ArrayAdapter<>(this,android.R.layout.select_dialog_item, names);
                nameEdit.setThreshold(0); //will start working from first character
                nameEdit.setAdapter(namePassAdapter); //setting the adapter data into the AutoCompleteTextView
                nameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppLog.logDebug("Fill all attributes");
                        // The picked text, not its position, is passed on, so the profile is found
                        // again by name.
                        fillPassengerFromProfile(finalIdx, (String)parent.getItemAtPosition(position));
                    }
                });
        }

    }

    /**
     * Fills one form from the profile matching a picked name, touching only fields that exist in
     * that form.
     */
    private void fillPassengerFromProfile(int idx, String name) {
        final ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(idx);
        ProfileModel profilePer = null;
        // Takes the first profile, in list order, whose name contains the picked text; the match
        // is case-sensitive.
        for (final ProfileModel profile : passengerProfiles) {
            if (profile.getName().contains(name)) {
                profilePer = profile;
                break;
            }
        }
        // Nothing changes when the form position is gone or no profile matches.
        if (formView != null && profilePer != null) {

            ((EditText)formView.findViewById(R.id.ac_name)).setText(profilePer.getName());
            ((EditText)formView.findViewById(R.id.et_city)).setText(profilePer.getCity());

            // Vehicle forms may lack some of these fields, so each lookup is checked for null.
            RadioGroup genderRG = (RadioGroup) formView.findViewById(R.id.rg_gender);
            if(genderRG != null){
                int gender = 0;
                // Profile gender L maps to child 0, P to child 1, anything else to child 2.
                if(profilePer.getGender().equals("L")){
                    gender = 0;
                }else if(profilePer.getGender().equals("P")){
                    gender = 1;
                }else{
                    gender = 2;
                }
                ((RadioButton)genderRG.getChildAt(gender)).setChecked(true);
            }
            EditText id = (EditText)formView.findViewById(R.id.et_id);
            if (id!=null){
                ((EditText)formView.findViewById(R.id.et_id)).setText(profilePer.getIdPass());
            }
            // Stored dates are yyyy-MM-dd and shown as dd-MM-yyyy, the format collectPassengers
            // converts back.
            EditText dob = (EditText)formView.findViewById(R.id.et_dob);

            if (dob != null){
                ((EditText)formView.findViewById(R.id.et_dob)).setText(DateUtil.reformatDate(profilePer.getDob(),"yyyy-MM-dd","dd-MM-yyyy"));
            }
        }
    }

    /**
     * Prefills the buyer block from the stored account profile and hides the address field.
     */
    private void fillBuyerFromProfile() {
        // Gender L, in any case, picks male; every other value picks female.
        RadioButton gender = (account.getProfile().getGender().equalsIgnoreCase("L") ? mMaleRadio : mFemaleRadio);
        gender.setChecked(true);
        mBuyerNameView.setText(account.getProfile().getName());
        mBuyerIdView.setText(account.getProfile().getIdPass());
        mBuyerEmailView.setText(account.getProfile().getEmail());
        mBuyerPhoneView.setText(account.getProfile().getPhone());
        mBuyerCityView.setText(account.getProfile().getCity());
        mBuyerAddressView.setText(account.getProfile().getAddress());
        // The field keeps the profile address while hidden, which collectBuyerData then sends.
        mBuyerAddressView.setVisibility(View.GONE);
    }

    /**
     * Fills the header from the schedules: departure always when present, the arrival block only
     * for a return schedule.
     */
    private void showScheduleInfo()
    {
        // Hidden first, so a single leg shows no arrival block.
        mLayoutArrival.setVisibility(View.GONE);
        if (departureSchedule != null) {
            // Departure
            mShipNameDepartureView.setText(departureSchedule.getShipName());
            mRouteDepartureView.setText(departureSchedule.getLocFromName() + " - " + departureSchedule.getLocToName());
            mStartDepartureView.setText(DateUtil.reformatDate(departureSchedule.getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm") + " " + departureSchedule.getLocFromTz());
            mEndDepartureView.setText(DateUtil.reformatDate(departureSchedule.getEndDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm") + " " + departureSchedule.getLocToTz());

            // Ticket count
            mPassNumberView.setText(Integer.toString(departurePrepare.getTotal()) + " Tiket");
            // A return schedule implies returnPrepare, since loadData sets both together; the
            // ticket count becomes the sum of both legs, for example 2 and 2 give 4 Tiket.
            if (returnSchedule != null) {
                // Arrival
                mLayoutArrival.setVisibility(View.VISIBLE);
                mShipNameArrivalView.setText(returnSchedule.getShipName());
                mRouteArrivalView.setText(returnSchedule.getLocFromName() + " - " + returnSchedule.getLocToName());
                mStartArrivalView.setText(DateUtil.reformatDate(returnSchedule.getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm") + " " + returnSchedule.getLocFromTz());
                mEndArrivalView.setText(DateUtil.reformatDate(returnSchedule.getEndDate(), "yyyy-MM-dd HH:mm:ss", "EEE, d MMM yyyy HH:mm") + " " + returnSchedule.getLocToTz());
                mPassNumberView.setText(Integer.toString(departurePrepare.getTotal() + returnPrepare.getTotal()) + " Tiket");
            }
        }
    }

    /**
     * Rebuilds totalFare from zero as the sum of fare and tax over every top-level ticket of both
     * legs, with nulls as 0. Departure fare 100000 with tax 5000 and the same on the return leg
     * give 210000; room tickets count through their summed occupant tax.
     */
    private void updateTotalFee()
    {
        this.totalFare = 0;
        for (TicketModel departureTicket : departureTickets) {
                this.totalFare += (departureTicket.getFare() == null ? 0 : departureTicket.getFare());
                this.totalFare += (departureTicket.getTax() == null ? 0 : departureTicket.getTax());

        }
        if (returnTickets != null){
            for (TicketModel returnTicket : returnTickets) {
                this.totalFare += (returnTicket.getFare() == null ? 0 : returnTicket.getFare());
                this.totalFare += (returnTicket.getTax() == null ? 0 : returnTicket.getTax());
            }
        }
        // Formatted as a double from the integer total.
        mFeeTotalView.setText("" + TextHelper.formatNumber(Double.valueOf(totalFare)));
    }

    /**
     * Shown by CountdownTask when time runs out; its button finishes the activity.
     */
    private void showTimeoutDialog() {
        DialogUtil.showAlertDialog(this,
                "",
                "Waktu pengisian berakhir. Anda tidak dapat melanjutkan.",
                "Kembali",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, false
        );
    }

    /**
     * Adds one occupant row to a room while it holds fewer occupants than the class capacity of
     * the departure booking at line bookingIdx; roomIndex is the room's position among the
     * forms and tickets. The new occupant copies its pass number from the room's
     * first occupant on each leg and is appended last on both legs. Rows are renumbered and totals
     * refreshed afterwards.
     */
    private void addRoomPassenger(Integer roomIndex, int bookingIdx) {

        // The count before adding is also the new row's position.
        Integer occupantCount = departureTickets.get(roomIndex).getPassanger().size();
        // Capacity comes from the departure line; with capacity 4 and 3 occupants one more is
        // allowed, and at 4 the message is shown instead.
        if (occupantCount < departurePrepare.getBookings().get(bookingIdx).getPassClass().getCapacity()) {
            TicketModel departureFirstItem = null;
            TicketModel returnFirstItem = null;
            // The pass number is copied from the first occupant of each leg, so every occupant of
            // a room shares it.
            if (returnPrepare != null && departurePrepare != null) {
                returnFirstItem = returnTickets.get(roomIndex).getPassanger().get(0);
            }
            departureFirstItem = departureTickets.get(roomIndex).getPassanger().get(0);

            // The room form is the child at roomIndex, as set up in showUnits.
            ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(roomIndex);
            LinearLayout jadwalRoomContainer = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);

            LayoutInflater inflater = getLayoutInflater();
            final View roomFormView = inflater.inflate(R.layout.form_booking_room_pass, null);
            // The new row goes last, so its position equals the count before adding.
            final Integer occupantIndex = occupantCount;
            TicketModel returnOccupant = new TicketModel();
            TicketModel departureOccupant = new TicketModel();
            if (returnPrepare != null && departurePrepare != null) {
                returnOccupant.setPass(returnFirstItem.getPass());
            }
            departureOccupant.setPass(departureFirstItem.getPass());

            roomFormView.findViewById(R.id.til_address).setVisibility(View.GONE);
            roomFormView.findViewById(R.id.til_note).setVisibility(View.GONE);

            if (returnPrepare != null && departurePrepare != null) {
                roomFormView.findViewById(R.id.tv_pulang).setVisibility(View.VISIBLE);
                roomFormView.findViewById(R.id.tv_pass_pulang).setVisibility(View.VISIBLE);
            } else {
                roomFormView.findViewById(R.id.tv_pulang).setVisibility(View.GONE);
            }
            roomFormView.findViewById(R.id.tv_pulang).setVisibility(View.VISIBLE);

            // Filled by loadPassGroups below; its listener is replaced by refreshRoomForms.
            final Spinner golPassenger = (Spinner) roomFormView.findViewById(R.id.sp_gol_penumpang);

            // Bound for the new row; refreshRoomForms below replaces it with the same logic for
            // every row.
            golPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                    PassGroupModel passGroup = ((ArrayList<PassGroupModel>) adapterView.getTag()).get(j);
                    if (returnPrepare != null && departurePrepare != null) {
                        returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                    }
                    departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                    if (passGroup.getMaxData() != 1) {
                        jadwalRoomContainer.findViewById(R.id.til_id).setVisibility(View.GONE);
                        jadwalRoomContainer.findViewById(R.id.et_id).setVisibility(View.GONE);
                        if (returnPrepare != null && departurePrepare != null) {
                            returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPass("00000000");
                        }
                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPass("00000000");
                    } else {
                        jadwalRoomContainer.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                        jadwalRoomContainer.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                    }
                    TextView feeReturn = (TextView) jadwalRoomContainer.findViewById(R.id.tv_tax_return);
                    TextView fee = (TextView) jadwalRoomContainer.findViewById(R.id.tv_tax);
                    if (passGroup.getIsTax() == 1) {
                        if (returnPrepare != null && departurePrepare != null) {
                            loadTax(formView, jadwalRoomContainer, departurePrepare.getBookings().get(bookingIdx).getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, returnPrepare.getSchedule());
                        } else{
                            loadTax(formView, jadwalRoomContainer, departurePrepare.getBookings().get(bookingIdx).getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, new ScheduleModel());
                        }
                    } else {
                        if (returnPrepare != null && departurePrepare != null) {
                            feeReturn.setText(TextHelper.formatNumberString("0"));
                            fee.setText(TextHelper.formatNumberString("0"));
                            returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                        }else {
                            fee.setText(TextHelper.formatNumberString("0"));
                        }
                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                        updateRoomTaxTotals(formView, roomIndex);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // The return occupant is added only on a full round trip, matching the return room
            // ticket that exists only then.
            if (departureSchedule != null && departurePrepare != null && returnSchedule != null && returnPrepare != null) {
                returnTickets.get(roomIndex).getPassanger().add(returnOccupant);
            }
            departureTickets.get(roomIndex).getPassanger().add(departureOccupant);


            // The row view is added after the occupant tickets, keeping row and list positions
            // equal.
            jadwalRoomContainer.addView(roomFormView);


            // Fills the new row's spinner with the line's category groups.
            loadPassGroups(departurePrepare.getBookings().get(bookingIdx).getPasscategory().getIdpasscategory(), golPassenger);

            // Renumbers titles, rebinds listeners and refreshes the room totals.
            refreshRoomForms(roomIndex, bookingIdx);
        } else {
            DialogUtil.showMessageDialog(this, "Maksimal Penumpang!", "Maximal penumpang sudah mencapai batas kapasitas kamar");
        }
    }

    /**
     * After rows change, renumbers each row's title, shows or hides the return labels, and rebinds
     * each row's spinner and delete listeners to its current position, then refreshes the room
     * totals. Listeners bound earlier hold old positions, which this rebinding replaces.
     */
    private void refreshRoomForms(Integer roomIndex, int bookingIdx) {
        final ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(roomIndex);
        LinearLayout jadwalRoomContainer = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);
        int i = 0;
        for(i = 0; i < jadwalRoomContainer.getChildCount(); i++) {
            final ViewGroup roomPassForm = (ViewGroup) jadwalRoomContainer.getChildAt(i);
            TextView title = (TextView) roomPassForm.findViewById(R.id.tv_title);
            // Titles restart from 1 in view order.
            title.setText(Integer.toString(i+1) + ". Data Penghuni");
            // The row's current position, captured by the new listeners.
            final Integer occupantIndex = i;


            // Return labels show only on a round trip.
            if (departurePrepare != null && returnPrepare != null){
                roomPassForm.findViewById(R.id.tv_pulang).setVisibility(View.VISIBLE);
                roomPassForm.findViewById(R.id.tv_pass_pulang).setVisibility(View.VISIBLE);
            } else {
                roomPassForm.findViewById(R.id.tv_pulang).setVisibility(View.GONE);
                roomPassForm.findViewById(R.id.tv_pass_pulang).setVisibility(View.GONE);
            }

            final Spinner golPassenger = (Spinner) roomPassForm.findViewById(R.id.sp_gol_penumpang);
            // Same group handling as in showUnits, now with the current row position.
            golPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                    PassGroupModel passGroup = ((ArrayList<PassGroupModel>) adapterView.getTag()).get(j);
                    if (departurePrepare != null && returnPrepare != null) {
                        returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                    }
                    departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPassGroup(passGroup.getIdPassGroup());
                    if (passGroup.getMaxData() != 1) {
                        roomPassForm.findViewById(R.id.til_id).setVisibility(View.GONE);
                        roomPassForm.findViewById(R.id.et_id).setVisibility(View.GONE);
                        if (departurePrepare != null && returnPrepare != null) {
                            returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPass("00000000");
                        }
                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setIdPass("00000000");
                    } else {
                        roomPassForm.findViewById(R.id.til_id).setVisibility(View.VISIBLE);
                        roomPassForm.findViewById(R.id.et_id).setVisibility(View.VISIBLE);
                    }
                    TextView feeReturn = (TextView) roomPassForm.findViewById(R.id.tv_tax_return);
                    TextView fee = (TextView) roomPassForm.findViewById(R.id.tv_tax);
                    if (passGroup.getIsTax() == 1) {
                        if (departurePrepare != null && returnPrepare != null) {
                            loadTax(formView, roomPassForm, departurePrepare.getBookings().get(bookingIdx).getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, returnPrepare.getSchedule());
                        }else {
                            loadTax(formView, roomPassForm, departurePrepare.getBookings().get(bookingIdx).getPassType(), passGroup, departurePrepare.getSchedule(), roomIndex, occupantIndex, new ScheduleModel());

                        }
                    } else {
                        if (departurePrepare != null && returnPrepare != null) {
                            feeReturn.setText(TextHelper.formatNumberString("0"));
                            fee.setText(TextHelper.formatNumberString("0"));
                            returnTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                        } else {
                            fee.setText(TextHelper.formatNumberString("0"));
                        }
                        departureTickets.get(roomIndex).getPassanger().get(occupantIndex).setTax(0);
                        updateRoomTaxTotals(formView, roomIndex);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Delete now passes the current row position.
            Button deleteButton = (Button) roomPassForm.findViewById(R.id.bt_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeRoomPassenger(roomIndex, occupantIndex, bookingIdx);
                }
            });
        }

        // Totals are refreshed even when no spinner fires, so a removed occupant's tax drops out
        // at once.
        updateRoomTaxTotals(formView, roomIndex);

    }

    /**
     * Collects buyer and passenger data, shows at most one invalid-input dialog, and submits only
     * when both pass.
     */
    private void validateAndSubmit() {
        // Both collectors run before any check, so every empty field gets its error mark in one
        // pass.
        ArrayList<Boolean> buyerStatus = collectBuyerData();
        ArrayList<Boolean> passengersStatus = collectPassengers();

        boolean buyerRes = true;
        boolean passRes = true;
        // Each list holds one false per failed field and nothing for passing fields; an empty list
        // means valid.
        for (boolean stat : buyerStatus) {
            if (!stat) {
                buyerRes = false;
                DialogUtil.showMessageDialog(
                        this,
                        getString(R.string.dialog_title_invalid_input),
                        getString(R.string.dialog_message_invalid_input)
                );
                break;
            }
        }
        // Passenger errors are reported only after the buyer block passes.
        if (buyerRes) {
            for (boolean stat : passengersStatus) {
                if (!stat) {
                    passRes = false;
                    DialogUtil.showMessageDialog(
                            this,
                            getString(R.string.dialog_title_invalid_input),
                            getString(R.string.dialog_message_invalid_input)
                    );
                    break;
                }
            }
        }

        // submitBooking still checks the network, the bank choice and the terms box before
        // posting.
        if (buyerRes && passRes) {
            submitBooking();
        }
    }

    /**
     * Builds a new buyer from the buyer fields, adding one false per empty required field.
     */
    private ArrayList<Boolean> collectBuyerData() {
        ArrayList<Boolean> arrStatus = new ArrayList<Boolean>();

        // A new object each attempt, so fields of a failed field are left unset rather than kept
        // from earlier.
        buyer = new ProfileModel();
        // Gender letter from the checked radio: L, P or F; unset when nothing is checked.
        switch (mGenderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_gender_m:
                buyer.setGender("L");
                break;
            case R.id.rb_gender_f:
                buyer.setGender("P");
                break;
            case R.id.rb_gender_n:
                buyer.setGender("F");
                break;
        }
        // Name, id, email, phone and city are required; a failing field is left unset on the
        // buyer.
        if (!ViewHelper.validateNotEmpty(mBuyerNameView, mBuyerNameInput)) {
            arrStatus.add(false);
        } else {
            buyer.setName(mBuyerNameView.getText().toString());
        }
        if (!ViewHelper.validateNotEmpty(mBuyerIdView, mBuyerIdInput)) {
            arrStatus.add(false);
        } else {
            buyer.setIdPass(mBuyerIdView.getText().toString());
        }
        if (!ViewHelper.validateNotEmpty(mBuyerEmailView, mBuyerEmailInput)) {
            arrStatus.add(false);
        } else {
            buyer.setEmail(mBuyerEmailView.getText().toString());
        }
        if (!ViewHelper.validateNotEmpty(mBuyerPhoneView, mBuyerPhoneInput)) {
            arrStatus.add(false);
        } else {
            buyer.setPhone(mBuyerPhoneView.getText().toString());
        }
        if (!ViewHelper.validateNotEmpty(mBuyerCityView, mBuyerCityInput)) {
            arrStatus.add(false);
        } else {
            buyer.setCity(mBuyerCityView.getText().toString());
        }
        // The address is never a failure: an empty field falls back to the account address.
        if (!ViewHelper.validateNotEmpty(mBuyerAddressView, mBuyerAddressInput)) {
            buyer.setAddress(account.getProfile().getAddress());
        } else {
            buyer.setAddress(mBuyerAddressView.getText().toString());
        }

        // Empty when every required field passed.
        return arrStatus;
    }

    /**
     * Copies every form's fields into its ticket, and into occupant tickets for rooms, adding one
     * false per empty required field, then replaces the ticket lists with lists rebuilt in form
     * order. The ticket objects are updated even when validation fails.
     */
    private ArrayList<Boolean> collectPassengers() {
        ArrayList<Boolean> arrStatus = new ArrayList<Boolean>();
        // New lists hold the same ticket objects in form order and replace the fields at the end.
        ArrayList<TicketModel> tempReturn = new ArrayList<TicketModel>();
        ArrayList<TicketModel> tempDeparture = new ArrayList<TicketModel>();


        // Same test as loadData, so the branch chosen here matches the one used to build the
        // forms.
        Parcelable extraReturn = getIntent().getExtras().getParcelable("param_schedule_item_return");
        if (extraReturn != null && getIntent().getExtras().getParcelable("param_booking_prepare_return") != null){
            // Form i pairs with ticket i on each leg because showUnits added them together.
            for (int i = 0; i < mPassengerFormView.getChildCount(); i++) {
                ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(i);
                TicketModel returnTicket = returnTickets.get(i);
                TicketModel departureTicket = departureTickets.get(i);

                // Vehicle form
                if (returnTicket.getPasscategory().getIsVehicle() == 1 && departureTicket.getPasscategory().getIsVehicle() == 1) {
                    // The vehicle name is read from the name field and copied to both legs.
                    String name = readValidatedText(formView, R.id.til_name_auto, R.id.ac_name, arrStatus);
                    returnTicket.setName(name);
                    departureTicket.setName(name);
                    // Vehicle tickets get fixed dob, id and gender values rather than form input.
                    returnTicket.setDob("1970-01-01");
                    departureTicket.setDob("1970-01-01");
                    returnTicket.setIdPass("00000000");
                    departureTicket.setIdPass("00000000");
                    returnTicket.setGender("0");
                    departureTicket.setGender("0");
                    String address = readValidatedText(formView, R.id.til_address, R.id.et_address, arrStatus);
                    returnTicket.setAddress(address);
                    departureTicket.setAddress(address);

                    // Police number: blank becomes null on both legs.
                    String idLoad = readValidatedText(formView, R.id.til_police_no, R.id.et_police_no, arrStatus);
                    if (TextHelper.isBlank(idLoad)) {
                        returnTicket.setIdLoad(null);
                        departureTicket.setIdLoad(null);
                    } else {
                        returnTicket.setIdLoad(idLoad);
                        departureTicket.setIdLoad(idLoad);
                    }

                    String city = readValidatedText(formView, R.id.til_city, R.id.et_city, arrStatus);
                    returnTicket.setCity(city);
                    departureTicket.setCity(city);
                    // Note text goes to both legs even though its row is hidden.
                    returnTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());
                    departureTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());

                    // An unchecked load group falls to default and leaves isLoad as it was.
                    RadioGroup rgLoad = ((RadioGroup) formView.findViewById(R.id.rg_load));
                    if (rgLoad != null) {
                        switch (rgLoad.getCheckedRadioButtonId()) {
                            case R.id.rb_load_empty:
                                returnTicket.setIsLoad(0);
                                departureTicket.setIsLoad(0);
                                break;
                            case R.id.rb_load_loaded:
                                returnTicket.setIsLoad(1);
                                departureTicket.setIsLoad(1);
                                break;
                            default:
                                break;
                        }
                    } else {
                        returnTicket.setIsLoad(null);
                        departureTicket.setIsLoad(null);
                    }
                }
                if (returnTicket.getPasscategory().getIsRoom() == 1 && departureTicket.getPasscategory().getIsRoom() == 1) {
                    LinearLayout jadwalRoomContainer = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);
                    // Row j pairs with occupant j because add and remove keep views and occupant
                    // lists in step.
                    for (int j = 0; j < jadwalRoomContainer.getChildCount(); j++) {
                        ViewGroup roomPassForm = (ViewGroup) jadwalRoomContainer.getChildAt(j);
                        TicketModel returnOccupant = returnTicket.getPassanger().get(j);
                        TicketModel departureOccupant = departureTicket.getPassanger().get(j);
                        // Each occupant's name is required.
                        String name = readValidatedText(roomPassForm, R.id.til_name_auto, R.id.ac_name, arrStatus);
                        returnOccupant.setName(name);
                        departureOccupant.setName(name);

                        // The id is read only from a visible field, and a blank one yields the
                        // fixed id string; a hidden field leaves the id to the date-of-birth step
                        // at the end.
                        if (roomPassForm.findViewById(R.id.et_id) != null) {
                            if (roomPassForm.findViewById(R.id.et_id).getVisibility() != View.GONE) {
                                String idPass = readValidatedText(roomPassForm, R.id.til_id, R.id.et_id, arrStatus);
                                if (!TextHelper.isBlank(idPass)) {
                                    returnOccupant.setIdPass(idPass);
                                    departureOccupant.setIdPass(idPass);
                                } else {
                                    returnOccupant.setIdPass("00000000");
                                    departureOccupant.setIdPass("00000000");
                                }
                            }
                        } else {
                            returnOccupant.setIdPass("00000000");
                            departureOccupant.setIdPass("00000000");
                        }

                        // Gender letter from the row's radio; without a gender group it is L.
                        RadioGroup rgGender = ((RadioGroup) roomPassForm.findViewById(R.id.rg_gender));
                        if (rgGender != null) {
                            switch (rgGender.getCheckedRadioButtonId()) {
                                case R.id.rb_gender_m:
                                    returnOccupant.setGender("L");
                                    departureOccupant.setGender("L");
                                    break;
                                case R.id.rb_gender_f:
                                    returnOccupant.setGender("P");
                                    departureOccupant.setGender("P");
                                    break;
                                case R.id.rb_gender_n:
                                    returnOccupant.setGender("F");
                                    departureOccupant.setGender("F");
                                    break;
                            }
                        } else {
                            returnOccupant.setGender("L");
                            departureOccupant.setGender("L");
                        }

                        // Dates typed as dd-MM-yyyy are sent as yyyy-MM-dd; an empty field gives
                        // the fixed date string.
                        String dob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                        if (dob.length() < 1 ){
                            returnOccupant.setDob("1970-01-01");
                            departureOccupant.setDob("1970-01-01");
                        } else {
                            returnOccupant.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                            departureOccupant.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                        }

                        // Group ids 2 and 3 read the date field again; group 3 writes it to the
                        // room ticket.
                        if (departureOccupant.getIdPassGroup() != null) {
                            if (departureOccupant.getIdPassGroup() == 2) {
                                String childDob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                                if (childDob.length() < 1 ){
                                    returnOccupant.setDob("1970-01-01");
                                    departureOccupant.setDob("1970-01-01");
                                } else {
                                    returnOccupant.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                    departureOccupant.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                }
                            } else if (departureOccupant.getIdPassGroup() == 3) {
                                String infantDob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                                if (infantDob.length() < 1 ){
                                    returnTicket.setDob("1970-01-01");
                                    departureTicket.setDob("1970-01-01");
                                } else {
                                    returnTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                    departureTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                }
                            }
                        }

                        // City is required for each occupant.
                        String city = readValidatedText(roomPassForm, R.id.til_city, R.id.et_city, arrStatus);
                        returnOccupant.setCity(city);
                        departureOccupant.setCity(city);

                        // Occupant address comes from the account profile, not the form.
                        String address = account.getProfile().getAddress();
                        returnOccupant.setAddress(address);
                        departureOccupant.setAddress(address);
                        returnOccupant.setNote(((EditText) roomPassForm.findViewById(R.id.et_note)).getText().toString());
                        departureOccupant.setNote(((EditText) roomPassForm.findViewById(R.id.et_note)).getText().toString());

                        // With the id field hidden the id becomes the converted yyyy-MM-dd date of
                        // birth.
                        if (roomPassForm.findViewById(R.id.et_id) != null && roomPassForm.findViewById(R.id.et_id).getVisibility() == View.GONE){
                            returnOccupant.setIdPass(departureOccupant.getDob());
                            departureOccupant.setIdPass(departureOccupant.getDob());
                        }
                    }
                }

                // Plain passengers: neither leg is a vehicle or room.
                if (returnTicket.getPasscategory().getIsVehicle() == 0 && returnTicket.getPasscategory().getIsRoom() == 0 && departureTicket.getPasscategory().getIsVehicle() == 0 && departureTicket.getPasscategory().getIsRoom() == 0){
                    // Form general for all passengers
                    String name = readValidatedText(formView, R.id.til_name_auto, R.id.ac_name, arrStatus);
                    returnTicket.setName(name);
                    departureTicket.setName(name);
                    returnTicket.setAddress(account.getProfile().getAddress());
                    departureTicket.setAddress(account.getProfile().getAddress());
                    // Visible id fields are required; a blank result falls back to the fixed id
                    // string.
                    if (formView.findViewById(R.id.et_id) != null) {
                        if (formView.findViewById(R.id.et_id).getVisibility() != View.GONE) {
                            String idPass = readValidatedText(formView, R.id.til_id, R.id.et_id, arrStatus);
                            if (!TextHelper.isBlank(idPass)) {
                                returnTicket.setIdPass(idPass);
                                departureTicket.setIdPass(idPass);
                            } else {
                                returnTicket.setIdPass("00000000");
                                departureTicket.setIdPass("00000000");
                            }
                        }
                    } else {
                        returnTicket.setIdPass("00000000");
                        departureTicket.setIdPass("00000000");
                    }

                    // Without a gender group in the form the gender is L.
                    RadioGroup rgGender = ((RadioGroup) formView.findViewById(R.id.rg_gender));
                    if (rgGender != null) {
                        switch (rgGender.getCheckedRadioButtonId()) {
                            case R.id.rb_gender_m:
                                returnTicket.setGender("L");
                                departureTicket.setGender("L");
                                break;
                            case R.id.rb_gender_f:
                                returnTicket.setGender("P");
                                departureTicket.setGender("P");
                                break;
                            case R.id.rb_gender_n:
                                returnTicket.setGender("F");
                                departureTicket.setGender("F");
                                break;
                        }
                    } else {
                        returnTicket.setGender("L");
                        departureTicket.setGender("L");
                    }

                    // Converted from dd-MM-yyyy to yyyy-MM-dd, or the fixed date string when
                    // empty.
                    String dob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                    if (dob.length() < 1 ){
                        returnTicket.setDob("1970-01-01");
                        departureTicket.setDob("1970-01-01");
                    } else {
                        returnTicket.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                        departureTicket.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                    }

                    // Group ids 2 and 3 on both legs read the same date field again and store the
                    // same converted value.
                    if (departureTicket.getIdPassGroup() == 2 && returnTicket.getIdPassGroup() == 2) {
                        String childDob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                        if (childDob.length() < 1 ){
                            returnTicket.setDob("1970-01-01");
                            departureTicket.setDob("1970-01-01");
                        } else {
                            returnTicket.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                            departureTicket.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                        }
                    } else if (departureTicket.getIdPassGroup() == 3 && returnTicket.getIdPassGroup() == 3) {
                        String infantDob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                        if (infantDob.length() < 1 ){
                            returnTicket.setDob("1970-01-01");
                            departureTicket.setDob("1970-01-01");
                        } else {
                            returnTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                            departureTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                        }
                    }

                    // City is required and copied to both legs.
                    String city = readValidatedText(formView, R.id.til_city, R.id.et_city, arrStatus);
                    returnTicket.setCity(city);
                    departureTicket.setCity(city);
                    returnTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());
                    departureTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());

                    // A hidden id field makes each leg's id its converted date of birth.
                    if (formView.findViewById(R.id.et_id) != null && formView.findViewById(R.id.et_id).getVisibility() == View.GONE){
                        returnTicket.setIdPass(returnTicket.getDob());
                        departureTicket.setIdPass(departureTicket.getDob());
                    }

                }
                // Tickets are re-added in form order, including those that failed validation.
                tempReturn.add(returnTicket);
                tempDeparture.add(departureTicket);

            }

            // The fields now point at the rebuilt lists, with the same length as before.
            returnTickets = tempReturn;
            departureTickets = tempDeparture;

        } else {
            // Single-leg pass over the forms, using the departure list only.
            for (int i = 0; i < mPassengerFormView.getChildCount(); i++) {
                ViewGroup formView = (ViewGroup) mPassengerFormView.getChildAt(i);
                TicketModel departureTicket = departureTickets.get(i);

                // Vehicle form
                if (departureTicket.getPasscategory().getIsVehicle() == 1) {
                    // Vehicle tickets get fixed dob, id and gender values; name, address, police
                    // number and city come from the form.
                    departureTicket.setDob("1970-01-01");
                    departureTicket.setIdPass("00000000");
                    departureTicket.setGender("0");
                    String name = readValidatedText(formView, R.id.til_name_auto, R.id.ac_name, arrStatus);
                    departureTicket.setName(name);
                    String address = readValidatedText(formView, R.id.til_address, R.id.et_address, arrStatus);
                    departureTicket.setAddress(address);

                    String idLoad = readValidatedText(formView, R.id.til_police_no, R.id.et_police_no, arrStatus);
                    if (TextHelper.isBlank(idLoad)) {
                        departureTicket.setIdLoad(null);
                    } else {
                        departureTicket.setIdLoad(idLoad);
                    }

                    String city = readValidatedText(formView, R.id.til_city, R.id.et_city, arrStatus);
                    departureTicket.setCity(city);
                    departureTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());

                    RadioGroup rgLoad = ((RadioGroup) formView.findViewById(R.id.rg_load));
                    if (rgLoad != null) {
                        switch (rgLoad.getCheckedRadioButtonId()) {
                            case R.id.rb_load_empty:
                                departureTicket.setIsLoad(0);
                                break;
                            case R.id.rb_load_loaded:
                                departureTicket.setIsLoad(1);
                                break;
                            default:
                                break;
                        }
                    } else {
                        departureTicket.setIsLoad(null);
                    }
                }
                // Room: each row fills the occupant at the same position.
                if (departureTicket.getPasscategory().getIsRoom() == 1) {
                    LinearLayout jadwalRoomContainer = (LinearLayout) formView.findViewById(R.id.jadwal_room_container);

                    // Row j pairs with occupant j in the departure room.
                    for (int j = 0; j < jadwalRoomContainer.getChildCount(); j++) {
                        ViewGroup roomPassForm = (ViewGroup) jadwalRoomContainer.getChildAt(j);
                        TicketModel departureOccupant = departureTicket.getPassanger().get(j);

                        // Occupant address comes from the account and is set again below.
                        String address =  account.getProfile().getAddress();
                        departureOccupant.setAddress(address);

                        String name = readValidatedText(roomPassForm, R.id.til_name_auto, R.id.ac_name, arrStatus);

                        departureOccupant.setName(name);

                        if (roomPassForm.findViewById(R.id.et_id) !=null){
                            if (roomPassForm.findViewById(R.id.et_id).getVisibility() != View.GONE){
                                String idPass = readValidatedText(roomPassForm, R.id.til_id, R.id.et_id, arrStatus);
                                if (!TextHelper.isBlank(idPass)){
                                    departureOccupant.setIdPass(idPass);
                                } else {
                                    departureOccupant.setIdPass("00000000");
                                }
                            }
                        } else {
                            departureOccupant.setIdPass("00000000");
                        }

                        RadioGroup rgGender = ((RadioGroup) roomPassForm.findViewById(R.id.rg_gender));
                        if (rgGender != null) {
                            switch (rgGender.getCheckedRadioButtonId()) {
                                case R.id.rb_gender_m:
                                    departureOccupant.setGender("L");
                                    break;
                                case R.id.rb_gender_f:
                                    departureOccupant.setGender("P");
                                    break;
                                case R.id.rb_gender_n:
                                    departureOccupant.setGender("F");
                                    break;
                            }
                        } else {
                            departureOccupant.setGender("L");
                        }

                        String dob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                        if (dob.length() < 1 ){
                            departureOccupant.setDob("1970-01-01");
                        } else {
                            departureOccupant.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                        }
                        // Group ids 2 and 3 read the date field again; group 3 writes it to the
                        // room ticket.
                        if (departureOccupant.getIdPassGroup() != null) {
                            if (departureOccupant.getIdPassGroup() == 2) {
                                String childDob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                                if (childDob.length() < 1 ){
                                    departureOccupant.setDob("1970-01-01");
                                } else {
                                    departureOccupant.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                }
                            } else if (departureOccupant.getIdPassGroup() == 3) {
                                String infantDob = readValidatedText(roomPassForm, R.id.til_dob, R.id.et_dob, arrStatus);
                                if (infantDob.length() < 1 ){
                                    departureTicket.setDob("1970-01-01");
                                } else {
                                    departureTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                                }
                            }
                        }

                        String city = readValidatedText(roomPassForm, R.id.til_city, R.id.et_city, arrStatus);
                        departureOccupant.setCity(city);

                        String address2 = account.getProfile().getAddress();
                        departureOccupant.setAddress(address2);
                        departureOccupant.setNote(((EditText) roomPassForm.findViewById(R.id.et_note)).getText().toString());

                        if (roomPassForm.findViewById(R.id.et_id) != null && roomPassForm.findViewById(R.id.et_id).getVisibility() == View.GONE){
                            departureOccupant.setIdPass(departureOccupant.getDob());
                        }
                    }
                }
                // Plain passenger: address from the account, other fields from the form.
                if (departureTicket.getPasscategory().getIsVehicle() == 0 && departureTicket.getPasscategory().getIsRoom() == 0){
                    // Form general for all passengers
                    departureTicket.setAddress(account.getProfile().getAddress());

                    String name = readValidatedText(formView, R.id.til_name_auto, R.id.ac_name, arrStatus);
                    departureTicket.setName(name);

                    // With no id field the fixed id string is used; a hidden field leaves the id
                    // to the date-of-birth step below.
                    if (formView.findViewById(R.id.et_id) == null) {
                        departureTicket.setIdPass("00000000");
                    } else if (formView.findViewById(R.id.et_id).getVisibility() != View.GONE){
                        String idPass = readValidatedText(formView, R.id.til_id, R.id.et_id, arrStatus);
                        if (TextHelper.isBlank(idPass)){
                            departureTicket.setIdPass("00000000");
                        } else {
                            departureTicket.setIdPass(idPass);
                        }

                    }

                    RadioGroup rgGender = ((RadioGroup) formView.findViewById(R.id.rg_gender));

                    if (rgGender != null) {
                        switch (rgGender.getCheckedRadioButtonId()) {
                            case R.id.rb_gender_m:
                                departureTicket.setGender("L");
                                break;
                            case R.id.rb_gender_f:
                                departureTicket.setGender("P");
                                break;
                            case R.id.rb_gender_n:
                                departureTicket.setGender("F");
                                break;
                        }
                    } else {
                        departureTicket.setGender("L");
                    }

                    String dob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                    if (dob.length() < 1 ){
                        departureTicket.setDob("1970-01-01");
                    } else {
                        departureTicket.setDob(DateUtil.reformatDate(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
                    }
                    if (departureTicket.getIdPassGroup() != null) {
                        if (departureTicket.getIdPassGroup() == 2) {
                            String childDob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                            if (childDob.length() < 1 ){
                                departureTicket.setDob("1970-01-01");
                            } else {
                                departureTicket.setDob(DateUtil.reformatDate(childDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                            }
                        } else if (departureTicket.getIdPassGroup() == 3) {
                            String infantDob = readValidatedText(formView, R.id.til_dob, R.id.et_dob, arrStatus);
                            if (infantDob.length() < 1 ){
                                departureTicket.setDob("1970-01-01");
                            } else {
                                departureTicket.setDob(DateUtil.reformatDate(infantDob, "dd-MM-yyyy", "yyyy-MM-dd"));
                            }
                        }
                    }

                    String city = readValidatedText(formView, R.id.til_city, R.id.et_city, arrStatus);
                    departureTicket.setCity(city);
                    departureTicket.setNote(((EditText) formView.findViewById(R.id.et_note)).getText().toString());

                    // A hidden id field makes the id the converted date of birth.
                    if (formView.findViewById(R.id.et_id) != null && formView.findViewById(R.id.et_id).getVisibility() == View.GONE){
                        departureTicket.setIdPass(departureTicket.getDob());
                    }
                }

                // Re-added in form order.
                tempDeparture.add(departureTicket);
            }
            // The field now points at the rebuilt list.
            departureTickets = tempDeparture;
        }




        // Holds one false per empty required field in any form.
        return arrStatus;
    }

    /**
     * Reads one text field inside formView and marks its input layout when empty. Returns the
     * text, empty string included, or null when the form has no such EditText; a missing field
     * adds no failure.
     */
    private String readValidatedText(ViewGroup formView, int idTil, int idEt, ArrayList<Boolean> arrStatus) {
        String result = null;
        TextInputLayout til = (TextInputLayout) formView.findViewById(idTil);
        EditText et = ((EditText) formView.findViewById(idEt));
        if (et != null) {
            if (!ViewHelper.validateNotEmpty(et, til)) {
                arrStatus.add(false);
            }
            // The text is returned even when it failed validation, so callers store it either way.
            result = et.getText().toString();
        }
        return result;
    }

    /**
     * Checks the network, the bank choice and the terms box, then posts the buyer and ticket lists
     * and opens the result screen on success.
     */
    private void submitBooking() {
        // Offline the save does nothing and shows no message.
        if (!NetworkUtil.isOnline(this)) {
            return;
        }

        // selectedBankIndex is negative until a bank radio is checked, which shows the payment
        // prompt instead.
        if (selectedBankIndex >= 0 && !banks.isEmpty() && banks.size() >= selectedBankIndex){
            // The terms box must be checked; otherwise an OK dialog is shown and nothing is
            // posted.
            if (!cb_snk.isChecked()){
                DialogUtil.showOkDialog(
                        this,
                        "Anda harus menyutujui syarat dan ketentuan yang dibuat oleh PT. Bahari Sentosa Abadi.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
            } else {
                // The overlay stays until one of the callbacks hides it.
                loadingOverlay.show();

                // Request body keys: booking for the buyer with its bank id, tickets for the
                // departure list, and ticketsreturn on a round trip.
                HashMap<String, Object> params = new HashMap<>();
                // The bank is found by the radio tag stored in selectedBankIndex.
                buyer.setIdbank(banks.get(selectedBankIndex).getIdbank());
                params.put("booking", buyer);
                params.put("tickets", departureTickets);
                AppLog.logError("Tiket Berangkat : "+new Gson().toJson(departureTickets));
                if(returnPrepare !=null){
                    params.put("ticketsreturn",returnTickets);
                    AppLog.logError("Tiket Pulang : "+new Gson().toJson(returnTickets));
                }
                AppLog.logDebug("Params : "+new Gson().toJson(params));
                // The ticket lists are those rebuilt by collectPassengers during this save.
                ApiHelper.createBooking(UserPrefs.getAuthToken(this), params, new Callback<BookingCreateModel>() {
                    @Override
                    public void onResponse(Call<BookingCreateModel> call, Response<BookingCreateModel> response) {
                        // Hidden before handling, so an error dialog does not appear under the
                        // overlay.
                        loadingOverlay.hide();

                        try {
                            // A bad response raises an exception whose message is shown in the
                            // dialog below.
                            ApiHelper.checkResponse(call, response);

                            // On success the next screen opens and this activity finishes.
                            openAfterBooking(response.body());
                        }
                        catch (Exception exception) {
                            DialogUtil.showAlertDialog(
                                    BookingActivity.this,
                                    getString(R.string.request_api_failed),
                                    exception.getMessage(),
                                    getString(R.string.action_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, true
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<BookingCreateModel> call, Throwable exception) {
                        // A transport failure hides the overlay and logs; the user stays on the
                        // form and can save again.
                        loadingOverlay.hide();

                        AppLog.logError(exception.getMessage());
                    }
                });
            }
        } else {
            DialogUtil.showOkDialog(
                    this,
                    "Mohon pilih metode pembayaran.",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Hands the booking and payment details to the next screen and finishes this one, so back does
     * not return to a submitted form. PAY_BANK gets a fixed label when the payment has no bank
     * object, and PAY_TYPE and PAY_CHANELNAME are then left out, so the payment screen shows its
     * default virtual-account layout.
     */
    private void openAfterBooking(BookingCreateModel result) {
        final Intent intent = new Intent(this, AfterBookingActivity.class);
        intent.putExtra("NOTE", result.getNote());
        intent.putExtra("BOOKING_CODE", result.getBookingInfo().getCode());
        intent.putExtra("PAY_ID", result.getPaymentInfo().getCode());
        intent.putExtra("PAY_EXP", result.getPaymentInfo().getExpired());
        intent.putExtra("PAY_VA", result.getPaymentInfo().getVa());
        intent.putExtra("PAY_NAME", result.getPaymentInfo().getName());
        intent.putExtra("PAY_TOTAL", result.getPaymentInfo().getTotal());
        intent.putExtra("PAY_URL", result.getPaymentInfo().getUrl());
        intent.putExtra("PAY_OVOPHONE", result.getPaymentInfo().getOvophone());
        if (result.getPaymentInfo().getBank() != null) {
            intent.putExtra("PAY_TYPE", result.getPaymentInfo().getBank().getPaymenttype());
            intent.putExtra("PAY_CHANELNAME", result.getPaymentInfo().getBank().getChanelname());
            intent.putExtra("PAY_BANK", result.getPaymentInfo().getBank().getName() + " (Kode : " + result.getPaymentInfo().getBank().getCode() + ")");
            intent.putExtra("PAY_BANK_LOGO", result.getPaymentInfo().getBank().getLogo());
        } else {
            intent.putExtra("PAY_BANK", "BNI (Kode : 009)");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Back asks before leaving. Confirming clears isActive first, so the countdown stops at its
     * next check and shows no timeout dialog over the closing screen.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showYesNoDialog(
                this,
                "",
                "Apakah anda ingin keluar dari halaman ini?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isActive = false;
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    // Declining leaves the form and timer as they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );
    }

    /**
     * The up button goes through the same confirm dialog as back; other items return false without
     * calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Stops the countdown at its next one-second check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive=false;
    }

    /**
     * Restarts the countdown against the fixed endTime after the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive=true;
        // Current epoch second, in the same unit as endTime.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Time spent away still counts: with endTime at now plus 600 when built and 100 seconds
        // away, duration becomes 500. Past expiry it turns negative, and the new task shows the
        // timeout dialog at once.
        duration = endTime-now;
        // If the old task is still sleeping it sees isActive true again and keeps counting from
        // the recomputed duration instead of a new task starting.
        startCountdownTask();
    }

    /**
     * Starts a countdown only when none exists or the last one has finished, so two tasks never
     * decrement duration together.
     */
    private void startCountdownTask() {
        if (countdownTask == null || countdownTask.getStatus() == AsyncTask.Status.FINISHED) {
            countdownTask = new CountdownTask();
            countdownTask.execute();
        }
    }

    /**
     * Sets the flag the countdown reads; it starts no task itself.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isActive=true;
    }

    /**
     * Stops the countdown at its next check, like onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActive=false;
    }

    /**
     * Counts duration down once per second off the main thread, shows each value in mTimerValue,
     * and shows the timeout dialog when it reaches the end while the screen is active.
     */
    public class CountdownTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reads the shared duration on each pass, so a value recomputed by onResume takes
            // effect at once.
            while (BookingActivity.this.duration >= 0 ) {
                // An inactive screen ends the task with false, which skips the timeout dialog.
                if (!isActive){
                    return false;
                }
                try {
                    // An interrupted sleep is logged and counting continues.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    System.out.println(e);
                    AppLog.logError(e.getMessage());
                }
                // Publishes the current value, then decrements: from 2 it shows 2, 1 and 0 over
                // three seconds, and after duration reaches -1 the loop ends.
                publishProgress(BookingActivity.this.duration--);
            }
            // True means time ran out while the screen was active.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the dialog can be shown directly.
            if (result) {
                showTimeoutDialog();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the seconds left at that tick, 0 on the last one.
            mTimerValue.setText(DateUtil.formatDuration(progress[0]));
        }
    }
}
