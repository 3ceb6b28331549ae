package com.synobex.dlueticket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.config.AppConstants;
import com.synobex.dlueticket.model.BookingModel;
import com.synobex.dlueticket.model.BookingPrepareModel;
import com.synobex.dlueticket.model.ScheduleModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.NavigationUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.loading.LoadingView;
import app.session.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleReturnListActivity extends BaseActivity {

    private LoadingDialog progressHelper;
    private LayoutInflater inflater;

    private int scheduleType;
    private int originId;
    private int destinationId;
    private int passClassId;
    private int passTypeId;
    private String returnDateStart;
    private String returnDateEnd;

    private String originName;
    private String destinationName;

    @BindView(R.id.v_content) ViewGroup mContentView;
    private CardView emptyView;
    private LinearLayout scheduleView;
    private TextView fromView;
    private TextView toView;

    private LinearLayout listLayout;

    private List<ScheduleModel> schedules;
    private List<List<ScheduleModel>> groupedSchedules;
    private ScheduleModel selectedSchedule;
    private BookingPrepareModel bookingPrepare;

    private LoadingView stateHelper;

    /**
     * Loads the return-leg schedules. The result is shown as cards by showUnits, or as the empty
     * card when the list is empty.
     */
    private void loadReturnSchedules() {
        // When offline, no request is made and no refresh prompt is shown.
        if (!NetworkUtil.isOnline(this)) {
            return;
        }

        String dateStart, dateEnd;
        // Blank dates are sent as null rather than as empty strings.
        dateStart = TextHelper.isBlank(returnDateStart) ? null : returnDateStart;
        dateEnd   = TextHelper.isBlank(returnDateEnd)   ? null : returnDateEnd;

        stateHelper.showLoadingDelayed();
        // Destination and origin are passed in swapped order because the return leg runs from the
        // outbound destination back to the origin. showUnits swaps the header labels the same way.
        ApiHelper.searchSchedules(UserPrefs.getAuthToken(this),
                scheduleType, destinationId, originId, dateStart, dateEnd,
                passClassId, passTypeId, new Callback<ArrayList<ScheduleModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ScheduleModel>> call,
                                   Response<ArrayList<ScheduleModel>> response) {
                stateHelper.hideLoading();
                try {
                    ApiHelper.checkResponse(call, response);
                    schedules = response.body();
                    // Must run before showUnits, which iterates groupedSchedules. It also replaces
                    // schedules with the de-duplicated list, so the size check below sees the
                    // reduced count.
                    groupSchedules();
                    if (schedules.size() < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    showUnits();
                } catch (Exception e) {
                    // Drops the cards built before the failure and offers the same refresh as a
                    // failed request.
                    listLayout.removeAllViews();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ScheduleModel>> call, Throwable t) {
                AppLog.logError(t.getMessage());
                stateHelper.hideLoading();
                stateHelper.showRefresh();
                // The refresh button repeats the whole request with the same parameters.
                stateHelper.setRefreshListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        stateHelper.hideRefresh();
                        loadReturnSchedules();
                    }
                });
            }
        });
    }

    /**
     * Builds one BookingModel for each row of the tapped card that has a visible spinner and a
     * count above zero. Guests are sent to login first.
     */
    private void confirmBooking(View v, final List<ScheduleModel> schedules) {
        if (!UserPrefs.isLoggedIn(this)) {
            NavigationUtil.openLoginActivity(this);
            return;
        }
        final ViewGroup container = (ViewGroup)
                v.findViewById(R.id.ll_jadwal_item_class_container);

        // Stays true when only vehicle tickets are chosen
        boolean vehicleOnly = true;
        List<ScheduleModel> selectedSchedules = new ArrayList<>();
        List<BookingModel> bookings = new ArrayList<>();
        int order;
        for (int i = 0; i < schedules.size(); i++) {
            ScheduleModel item = schedules.get(i);
            // Row i of the container must belong to schedules.get(i). showUnits adds the rows in
            // the group's order, which keeps them aligned.
            ViewGroup vg = (ViewGroup) container.getChildAt(i);
            Spinner spOrder = vg.findViewById(R.id.sp_class_item_seat_order);
            // A hidden spinner marks a closed row, so that row is skipped.
            if (spOrder.getVisibility() == View.VISIBLE) {
                // Spinner entries are parsed as integers, so every entry in the count arrays must
                // be numeric.
                order = Integer.parseInt((String) spOrder.getSelectedItem());
                if (order > 0) {
                    AppLog.logDebug("No of order : " + order);
                    selectedSchedules.add(item);

                    BookingModel booking = new BookingModel();
                    booking.setType(Integer.parseInt(item.getPasstype()));
                    booking.setTotal(order);
                    booking.setIdPassType(Integer.parseInt(item.getIdPassType()));
                    booking.setIdPassClass(Integer.parseInt(item.getIdPassClass()));
                    booking.setIdPassGroup(Integer.parseInt(item.getIdPassGroup()));
                    // A room row, or a row that is neither vehicle nor room, counts as a passenger
                    // ticket.
                    if (order > 0 && (
                            item.getPasscategory().getIsRoom() == 1 || (
                                    item.getPasscategory().getIsVehicle() == 0
                                            && item.getPasscategory().getIsRoom() == 0)
                            )
                            ) {
                        vehicleOnly = false;
                    }
                    bookings.add(booking);
                }
            }
        }

        // vehicleOnly only turns false when such a row has a count above zero. The warning
        // therefore also shows when no row has a count.
        if (vehicleOnly) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(Html.fromHtml("<center><b>PERHATIAN!</b></center>"));
            alert.setMessage("Anda hanya memilih tiket KENDARAAN tanpa PENUMPANG !");
            alert.setCancelable(false);
            alert.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Every schedule in a group shares one idschedule, so the first one stands for
                    // the group. The cast holds because bookings is created as an ArrayList.
                    prepareBooking(schedules.get(0), (ArrayList<BookingModel>) bookings);
                }
            });
            alert.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //keluar dari dialog
                }
            });
            alert.show();
        } else {
            prepareBooking(schedules.get(0), (ArrayList<BookingModel>) bookings);
        }

    }

    /**
     * Two passes. The first keeps one entry per idschedule/idfare pair. The second gathers
     * adjacent entries with the same idschedule into one group per card.
     */
    private void groupSchedules() {
        if (schedules != null) {
            // One entry per schedule/fare pair; the first later entry with getlFare() set replaces it
            HashMap<String, Integer> indexes = new HashMap<String, Integer>();
            List<ScheduleModel> results = new ArrayList<ScheduleModel>();
            int curIndex = 0;
            for (ScheduleModel model : schedules) {
                String key = model.getIdSchedule() + "-" + model.getIdfare();
                // Example: for keys with lFare, A-1 with lFare, the first entry is kept
                // at index 0. The second replaces it and marks the key -1, and the third is
                // dropped.
                if (indexes.get(key) != null &&
                        indexes.get(key) != -1 &&
                        model.getlFare() != null) {
                    results.set(indexes.get(key), model);
                    indexes.put(key, -1);
                } else if (indexes.get(key) == null) {
                    results.add(model);
                    indexes.put(key, curIndex);
                    curIndex++;
                }
            }
            schedules = results;

            groupedSchedules = new ArrayList<List<ScheduleModel>>();
            String keyTemp = "";
            for (ScheduleModel model : schedules) {
                // Only neighbouring entries are merged, and the match ignores case. Input ordered
                // A, B, A gives three groups, not two.
                if (model.getIdSchedule().equalsIgnoreCase(keyTemp)) {
                    groupedSchedules.get(groupedSchedules.size() - 1).add(model);
                } else {
                    List<ScheduleModel> list = new ArrayList<ScheduleModel>();
                    list.add(model);
                    groupedSchedules.add(list);
                    keyTemp = model.getIdSchedule();
                }
            }
        }
    }

    /**
     * Sends the chosen return bookings for one schedule. The reply is checked against the outbound
     * booking in proceedToBooking.
     */
    private void prepareBooking(final ScheduleModel schedule, final ArrayList<BookingModel> bookings) {
        if (!NetworkUtil.isOnline(this)) {
            return;
        }

        progressHelper.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("idschedule", schedule.getIdSchedule());
        params.put("bookings", bookings);

        ApiHelper.prepareBooking(UserPrefs.getAuthToken(this),
                params, new Callback<BookingPrepareModel>() {
            @Override
            public void onResponse(Call<BookingPrepareModel> call,
                                   Response<BookingPrepareModel> response) {
                // The dialog is hidden before parsing, so it closes even when the response check
                // throws.
                progressHelper.hide();
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));

                    ApiHelper.checkResponse(call, response);
                    proceedToBooking(schedule, response.body());
                } catch (Exception e) {
                    ViewHelper.showToast(ScheduleReturnListActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BookingPrepareModel> call, Throwable t) {
                progressHelper.hide();
                AppLog.logError(t.getMessage());
            }
        });
    }

    /**
     * Counts the pairs in which an outbound booking and a return booking agree on pass type,
     * total, class and group. Booking opens only if that count equals the number of outbound
     * bookings.
     */
    private void proceedToBooking(ScheduleModel schedule, BookingPrepareModel model) {

        int matchingBookings = 0;
        for(BookingModel departureBooking : bookingPrepare.getBookings()) {
            for(BookingModel returnBooking : model.getBookings()) {
                if(departureBooking.getIdPassType().equals(returnBooking.getIdPassType()) && departureBooking.getTotal().equals(returnBooking.getTotal())
                && departureBooking.getIdPassClass().equals(returnBooking.getIdPassClass()) && departureBooking.getIdPassGroup().equals(returnBooking.getIdPassGroup())) {
                    // Example: outbound has 2 of one type and 1 of another. A return with the same
                    // two lines gives matchingBookings = 2 and proceeds. A return with only the
                    // first line gives matchingBookings = 1 and shows the toast.
                    matchingBookings++;
                }
            }
        }

        if(matchingBookings != bookingPrepare.getBookings().size()) {
            ViewHelper.showToast(this, "Tiket berangkat dan tiket pulang tidak sama");
        } else {
            // Both legs are passed on under paired keys, the outbound ones as read in loadData.
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("param_schedule_item", selectedSchedule);
            intent.putExtra("param_booking_prepare", bookingPrepare);
            intent.putExtra("param_schedule_item_return", schedule);
            intent.putExtra("param_booking_prepare_return", model);

            startActivity(intent);
        }

    }

    @Override
    protected void loadData() {
        // Without extras the ids fall back to their defaults. bookingPrepare then stays null, yet
        // showUnits and proceedToBooking read its bookings without a check.
        if (getIntent().getExtras() != null) {
            scheduleType = getIntent().getIntExtra("param_schedule_type",0);
            originId = getIntent().getIntExtra("param_origin_id",-1);
            destinationId = getIntent().getIntExtra("param_destination_id",-1);
            returnDateStart = getIntent().getStringExtra("param_return_date_start");
            returnDateEnd = getIntent().getStringExtra("param_return_date_end");
            passClassId = getIntent().getIntExtra("param_pass_class", AppConstants.NONE);
            passTypeId = getIntent().getIntExtra("param_pass_type",
                    AppConstants.DEFAULT_SELECTION);

            bookingPrepare = getIntent().getExtras().getParcelable("param_booking_prepare");
            selectedSchedule = getIntent().getExtras().getParcelable("param_schedule_item");

            originName = getIntent().getStringExtra("param_origin_name");
            destinationName = getIntent().getStringExtra("param_destination_name");
        }

        // stateHelper must exist before loadReturnSchedules, which shows and hides loading through
        // it.
        stateHelper = new LoadingView(this, mContentView);
        inflater = getLayoutInflater();
        loadReturnSchedules();
    }

    @Override
    protected void setListeners() {}

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listLayout = (LinearLayout) findViewById(R.id.ll_jadwal_list);
        emptyView = (CardView) findViewById(R.id.tv_empty);
        scheduleView = (LinearLayout) findViewById(R.id.v_schedule);
        fromView = (TextView) findViewById(R.id.v_schedule_from);
        toView = (TextView) findViewById(R.id.v_schedule_to);

        // prepareBooking shows and hides this dialog, so it has to be created here first.
        progressHelper = new LoadingDialog(this, mContentView);
    }

    @Override protected int getLayoutId() { return R.layout.jadwal_list_activity; }

    @Override protected String getTitleText() { return getString(R.string.title_page_schedule); }

    /**
     * Draws one card per schedule group and one row per fare inside it. Each card's book button
     * confirms only that card's rows.
     */
    @Override protected void showUnits() {
        if (schedules != null && schedules.size() > 0) {
            emptyView.setVisibility(View.GONE);

            getSupportActionBar().setTitle("Jadwal Pulang");

            scheduleView.setVisibility(View.VISIBLE);
            // The header is swapped because this is the return leg, running from destination to
            // origin.
            fromView.setText(destinationName);
            toView.setText(originName);

            for (List<ScheduleModel> group : groupedSchedules) {
                final View itemView = inflater.inflate(R.layout.item_schedule_group, null);
                LinearLayout classContainer = (LinearLayout) itemView.findViewById(R.id.ll_jadwal_item_class_container);

                TextView name = (TextView) itemView.findViewById(R.id.tv_jadwal_item_kapal);
                TextView dateFrom = (TextView) itemView.findViewById(R.id.tv_jadwal_item_hari);
                TextView dateTo = (TextView) itemView.findViewById(R.id.tv_jadwal_item_hari_2);
                TextView book = (TextView) itemView.findViewById(R.id.tv_jadwal_item_pesan);

                // The first item supplies the ship name and dates for the whole card.
                ScheduleModel model = group.get(0);
                name.setText(model.getShipName());

                // Reformats the server timestamp into a day, date and time on a second line,
                // followed by the location's timezone label.
                dateFrom.setText(DateUtil.reformatDate(model.getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy\nHH:mm") + " " + model.getLocFromTz());
                dateTo.setText(DateUtil.reformatDate(model.getEndDate(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy\nHH:mm") + " " + model.getLocToTz());

                for (ScheduleModel item : group) {
                    RelativeLayout xmlItem = (RelativeLayout) inflater.inflate(R.layout.item_schedule, null);
                    final View timeIndicator = xmlItem.findViewById(R.id.v_indicator);
                    final TextView className = (TextView) xmlItem.findViewById(R.id.tv_class_item_name);
                    final TextView classFare = (TextView) xmlItem.findViewById(R.id.tv_class_item_price);
                    final TextView classSeat = (TextView) xmlItem.findViewById(R.id.tv_class_item_seat);

                    // Vehicle rows turn red when approval is "1" and use the accent colour
                    // otherwise. A row flagged as both vehicle and room ends up with room styling,
                    // because that block runs later.
                    if (item.getPasscategory().getIsVehicle() == 1) {
                        className.setText(item.getPassTypeName());
                        boolean needsApproval = item.getApproval().equalsIgnoreCase("1");
                        int colorRes = needsApproval ? R.color.red : R.color.accent;

                        timeIndicator.setBackgroundColor(
                                ContextCompat.getColor(this, colorRes));
                        className.setTextColor(
                                ContextCompat.getColor(this, colorRes));
                    }

                    if (item.getPasscategory().getIsRoom() == 1) {
                        timeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_grey));
                        className.setTextColor(ContextCompat.getColor(this, R.color.blue_grey));
                        className.setText(item.getPassGroupName() + " " + item.getPassClassName()
                                + "\nKapasitas: " + item.getPassclass().getCapacity());
                    }

                    if (item.getPasscategory().getIsVehicle() == 0 && item.getPasscategory().getIsRoom() == 0) {
                        timeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
                        className.setTextColor(ContextCompat.getColor(this, R.color.primary));
                        className.setText(item.getPassClassName() + " " + item.getPassGroupName());
                    }


                    classFare.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
                    classFare.setText(
                            TextHelper.isBlank(item.getFareLoad()) ?
                                    TextHelper.formatNumberString(item.getFare()) :
                                    TextHelper.formatNumberString(item.getFare()) + "\n" + TextHelper.formatNumberString(item.getFareLoad())
                    );

                    // A non-blank lFare replaces the normal fare text and is shown in green.
                    if (!TextHelper.isBlank(item.getlFare())){
                        classFare.setTextColor(ContextCompat.getColor(this, R.color.green));
                        classFare.setText(
                                TextHelper.isBlank(item.getlFareLoad()) ?
                                        TextHelper.formatNumberString(item.getlFare()) :
                                        TextHelper.formatNumberString(item.getlFare()) + "\n" + TextHelper.formatNumberString(item.getlFareLoad())
                        );
                    }

                    final Spinner spinner = (Spinner) xmlItem.findViewById(R.id.sp_class_item_seat_order);
                    final TextView closeText = (TextView) xmlItem.findViewById(R.id.tv_class_item_seat_close);

                    // A blank status means the row can be booked. Any other text is shown in place
                    // of the seat count and spinner.
                    String closeStatus = NavigationUtil.ticketStatus(Integer.parseInt(item.getStatus()), Integer.parseInt(item.getQuota()), Integer.parseInt(item.getFree()));
                    if (TextHelper.isBlank(closeStatus)) {
                        classSeat.setText("Sisa " + item.getQuota());
                        spinner.setVisibility(View.VISIBLE);
                        closeText.setVisibility(View.GONE);
                        // Count list chosen by group id: "2" and "3" each get their own list, and
                        // any other id gets the first.
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_dewasa_array, android.R.layout.simple_spinner_item);
                        if (item.getIdPassGroup().equalsIgnoreCase("2")) {
                            adapter = ArrayAdapter.createFromResource(this, R.array.spinner_anak_array, android.R.layout.simple_spinner_item);
                        } else if (item.getIdPassGroup().equalsIgnoreCase("3")) {
                            adapter = ArrayAdapter.createFromResource(this, R.array.spinner_bayi_array, android.R.layout.simple_spinner_item);
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        // Preselect the counts from the outbound booking; disable booking if not enough seats are free
                        for (BookingModel bm : bookingPrepare.getBookings()) {
                            if(bm.getTotal() != null) {
                                if (item.getIdPassType().equalsIgnoreCase(bm.getIdPassType().toString()) &&
                                        item.getIdPassClass().equalsIgnoreCase(bm.getIdPassClass().toString()) &&
                                        item.getIdPassGroup().equalsIgnoreCase(bm.getIdPassGroup().toString())) {
                                    if(bm.getTotal() > Integer.parseInt(item.getFree())) {
                                        // Disabling book blocks the whole card, not only this row.
                                        book.setEnabled(false);
                                        book.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_dark));
                                        AppLog.logError(bm.getTotal() + " " + item.getFree());
                                    } else {
                                        // The selection is a position, so each count array must
                                        // hold the count n at position n, e.g. "0", "1", "2".
                                        spinner.setSelection(bm.getTotal());
                                    }
                                }
                            }
                        }

                        // Return counts are fixed to the outbound counts, which proceedToBooking
                        // requires to match.
                        spinner.setEnabled(false);
                    } else {
                        classSeat.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        closeText.setText(closeStatus);
                        closeText.setVisibility(View.VISIBLE);
                    }

                    classContainer.addView(xmlItem);
                }

                book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemView and group belong to this card, so confirmBooking reads only
                        // this card's rows.
                        confirmBooking(itemView, group);
                    }
                });

                listLayout.addView(itemView);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }
}
