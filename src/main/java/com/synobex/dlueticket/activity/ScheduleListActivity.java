/*
 * Lists the ship schedules matching a search passed in through Intent extras, lets the user pick
 * seat counts per fare class, and starts a booking. loadData reads the extras and calls
 * loadSchedules. Its callback stores the response, runs groupSchedules to merge duplicate fares
 * and bundle runs of the same schedule, and then calls showUnits to inflate one card per group
 * with one row per class. A card's book button reads the spinners back by child index in
 * onBookClicked and hands the resulting BookingModel list to prepareBooking. navigateToBooking
 * then opens either the return-schedule list or the booking screen. showUnits relies on the views
 * that initViews looks up.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.loading.LoadingView;
import app.session.UserPrefs;

import com.google.gson.Gson;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.config.AppConstants;
import com.synobex.dlueticket.model.BookingModel;
import com.synobex.dlueticket.model.BookingPrepareModel;
import com.synobex.dlueticket.model.ScheduleModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NavigationUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleListActivity extends BaseActivity{
    /**
     * Search parameters from the launching Intent, kept so they can be forwarded unchanged to the
     * return-schedule screen.
     */
    private String originName, destinationName, dateStart, dateEnd, returnDateStart, returnDateEnd;
    private int scheduleType, originId, destinationId, passType, passClass;

    /**
     * Set by ScheduleListActivity_ViewBinding; it hosts both the loading view and the progress
     * dialog.
     */
    @BindView(R.id.v_content)
    ViewGroup mContentView;

    private CardView emptyCard;
    private LinearLayout scheduleLayout;
    private TextView fromText, toText;

    private LinearLayout scheduleListLayout;
    /**
     * Null until the first response arrives; groupSchedules replaces it with the deduplicated
     * list.
     */
    private List<ScheduleModel> schedules;
    /**
     * Each inner list is non-empty and holds one consecutive run of entries with the same
     * idSchedule; each becomes one card.
     */
    private List<List<ScheduleModel>> groupedSchedules;

    /**
     * Loading and refresh overlay for the schedule search; progressHelper below is the dialog
     * shown during prepareBooking.
     */
    private LoadingView stateHelper;
    private LoadingDialog progressHelper;

    private LayoutInflater inflater;

    /**
     * Without extras every field keeps its Java default (0 or null), not the fallback values
     * passed to getIntExtra.
     */
    @Override
    protected void loadData() {
        if (getIntent().getExtras() != null) {
            scheduleType = getIntent().getIntExtra("param_schedule_type", 0);
            originId = getIntent().getIntExtra("param_origin_id", -1);
            originName = getIntent().getStringExtra("param_origin_name");
            destinationName = getIntent().getStringExtra("param_destination_name");
            destinationId = getIntent().getIntExtra("param_destination_id", -1);
            dateStart = getIntent().getStringExtra("param_date_start");
            dateEnd = getIntent().getStringExtra("param_date_end");
            returnDateStart = getIntent().getStringExtra("param_return_date_start");
            returnDateEnd = getIntent().getStringExtra("param_return_date_end");
            passClass = getIntent().getIntExtra("param_pass_class", AppConstants.NONE);
            passType = getIntent().getIntExtra("param_pass_type", AppConstants.DEFAULT_SELECTION);
        }
        stateHelper = new LoadingView(this, mContentView);
        inflater = getLayoutInflater();
        // stateHelper and inflater must be set before this call, because the callback uses both in
        // showUnits.
        loadSchedules();
    }
    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scheduleListLayout = (LinearLayout) findViewById(R.id.ll_jadwal_list);
        emptyCard = (CardView) findViewById(R.id.tv_empty);
        scheduleLayout = (LinearLayout) findViewById(R.id.v_schedule);
        fromText = (TextView) findViewById(R.id.v_schedule_from);
        toText = (TextView) findViewById(R.id.v_schedule_to);

        // prepareBooking shows and hides this dialog, so it must exist before any book button is
        // pressed.
        progressHelper = new LoadingDialog(this, mContentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jadwal_list_activity;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_page_schedule);
    }

    @Override
    protected void showUnits() {
        // With an empty or null list nothing is drawn; onResponse shows the empty card in that
        // case before calling here.
        if (schedules != null && schedules.size() > 0) {
            emptyCard.setVisibility(View.GONE);
            if (getSupportActionBar() != null) getSupportActionBar().setTitle("Jadwal Keberangkatan");
            if (getSupportActionBar() != null) scheduleLayout.setVisibility(View.VISIBLE);
            if (getSupportActionBar() != null) fromText.setText(originName);
            if (getSupportActionBar() != null) toText.setText(destinationName);

            // Every group is non-empty, so item.get(0) below cannot fail on an empty group.
            for (final List<ScheduleModel> item : groupedSchedules) {
                Boolean hasEnabled = false;
                final View view = inflater.inflate(R.layout.item_schedule_group, scheduleListLayout, false);
                final LinearLayout classNames = (LinearLayout) view.findViewById(R.id.ll_jadwal_item_class_container);
                final TextView kapalName = (TextView) view.findViewById(R.id.tv_jadwal_item_kapal);
                TextView startDate = (TextView) view.findViewById(R.id.tv_jadwal_item_hari);
                TextView endDate = (TextView) view.findViewById(R.id.tv_jadwal_item_hari_2);

                // The card header uses only the first entry's ship name, times and timezones for
                // the whole group.
                ScheduleModel firstSchedule = item.get(0);
                kapalName.setText(firstSchedule.getShipName());
                // The server's date-time text is reshaped into a weekday, date and year line and a
                // time line, followed by the origin timezone label.
                startDate.setText(DateUtil.reformatDate(firstSchedule.getStartDate(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy\nHH:mm") + " " + firstSchedule.getLocFromTz());
                endDate.setText(DateUtil.reformatDate(firstSchedule.getEndDate(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy\nHH:mm") + " " + firstSchedule.getLocToTz());

                for (final ScheduleModel scheduleItem : item) {
                    final RelativeLayout classLayout = (RelativeLayout) inflater.inflate(R.layout.item_schedule, classNames, false);
                    View bookLayout = classLayout.findViewById(R.id.v_indicator);
                    TextView className = (TextView) classLayout.findViewById(R.id.tv_class_item_name);
                    TextView classPrice = (TextView) classLayout.findViewById(R.id.tv_class_item_price);
                    TextView classSeat = (TextView) classLayout.findViewById(R.id.tv_class_item_seat);
                    // The three category checks are independent; a row flagged both vehicle and
                    // room ends with the room text and colour, because that check runs later.
                    if (scheduleItem.getPasscategory().getIsVehicle() == 1) {
                        className.setText(scheduleItem.getPassTypeName());
                        // A vehicle row whose approval is "1" is drawn red; any other value uses
                        // the accent colour.
                        int color = scheduleItem.getApproval().equalsIgnoreCase("1") ? R.color.red : R.color.accent;
                        bookLayout.setBackgroundColor(ContextCompat.getColor(this, color));
                        className.setTextColor(ContextCompat.getColor(this, color));
                    }
                    if (scheduleItem.getPasscategory().getIsRoom() == 1) {
                        String passClassName = scheduleItem.getPassGroupName() + " " + scheduleItem.getPassClassName() + "\nKapasitas: " + scheduleItem.getPassclass().getCapacity();
                        bookLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_grey));
                        className.setTextColor(ContextCompat.getColor(this, R.color.blue_grey));
                        className.setText(passClassName);
                    }
                    if (scheduleItem.getPasscategory().getIsVehicle() == 0 && scheduleItem.getPasscategory().getIsRoom() == 0) {
                        bookLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
                        className.setTextColor(ContextCompat.getColor(this, R.color.primary));
                        className.setText(scheduleItem.getPassClassName() + " " + scheduleItem.getPassGroupName());
                    }

                    classPrice.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
                    // The base fare is shown, with fareLoad on a second line when it is not blank;
                    // a non-blank lFare then replaces both in green.
                    classPrice.setText(TextHelper.isBlank(scheduleItem.getFareLoad()) ? TextHelper.formatNumberString(scheduleItem.getFare()) : (TextHelper.formatNumberString(scheduleItem.getFare())+ "\n" + TextHelper.formatNumberString(scheduleItem.getFareLoad())));
                    if (!TextHelper.isBlank(scheduleItem.getlFare())) {
                        classPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                        classPrice.setText(TextHelper.isBlank(scheduleItem.getlFareLoad()) ? TextHelper.formatNumberString(scheduleItem.getlFare()) : (TextHelper.formatNumberString(scheduleItem.getlFare())+ "\n" + TextHelper.formatNumberString(scheduleItem.getlFareLoad())));
                    }

                    final Spinner seatOrderSpinner = (Spinner) classLayout.findViewById(R.id.sp_class_item_seat_order);
                    TextView seatClose = (TextView) classLayout.findViewById(R.id.tv_class_item_seat_close);

                    // A blank message means the class is bookable. status, quota and free must
                    // parse as integers; a NumberFormatException leaves showUnits for the catch in
                    // onResponse, which offers a refresh, so later cards are not added.
                    String error = NavigationUtil.ticketStatus(Integer.parseInt(scheduleItem.getStatus()), Integer.parseInt(scheduleItem.getQuota()), Integer.parseInt(scheduleItem.getFree()));
                    // hasEnabled becomes true once any class in the group is bookable, and it
                    // decides whether the book button stays active.
                    if (TextHelper.isBlank(error)){
                        hasEnabled = true;
                        classSeat.setText("Sisa " + scheduleItem.getQuota());
                        seatOrderSpinner.setVisibility(View.VISIBLE);
                        seatClose.setVisibility(View.GONE);

                        // Any idPassGroup other than "2" or "3" gets the default array. Every
                        // array item must parse as an integer, because both the listener below and
                        // onBookClicked call parseInt on the selected item.
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_dewasa_array, android.R.layout.simple_spinner_item);
                        if(scheduleItem.getIdPassGroup().equalsIgnoreCase("2"))
                            adapter = ArrayAdapter.createFromResource(this, R.array.spinner_anak_array, android.R.layout.simple_spinner_item);
                        else if(scheduleItem.getIdPassGroup().equalsIgnoreCase("3"))
                            adapter = ArrayAdapter.createFromResource(this, R.array.spinner_bayi_array, android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        seatOrderSpinner.setAdapter(adapter);
                    }else{
                        classSeat.setVisibility(View.GONE);
                        seatOrderSpinner.setVisibility(View.GONE);
                        seatClose.setText(error);
                        seatClose.setVisibility(View.VISIBLE);
                    }

                    // The listener is attached even to hidden spinners; hidden ones are skipped
                    // when totals are summed.
                    seatOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is ignored, so resetting a spinner to 0 after the dialog
                            // does not run the check again.
                            if(position == 0)
                                return;

                            // Only the visible spinners of this card are summed; choices on other
                            // cards are not counted. Example: with 5 already chosen on one row,
                            // picking 4 on another gives 9, which is more than 8, so the dialog
                            // resets the row just changed to position 0.
                            int totalOrder = 0;
                            for (int i = 0; i < classNames.getChildCount(); i++) {
                                Spinner sp = (Spinner) classNames.getChildAt(i).findViewById(R.id.sp_class_item_seat_order);
                                if (sp.getVisibility() == View.VISIBLE)
                                    totalOrder += Integer.parseInt(sp.getSelectedItem().toString());
                            }
                            if(totalOrder > 8){
                                DialogUtil.showOkDialog(ScheduleListActivity.this,
                                        "Maksimal 8 penumpang dalam satu kali pemesanan.",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                seatOrderSpinner.setSelection(0);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Rows are added in the group's list order, so child i of classNames matches
                    // item.get(i), which onBookClicked depends on.
                    classNames.addView(classLayout);
                }
                final TextView book = (TextView) view.findViewById(R.id.tv_jadwal_item_pesan);
                book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card view is passed so onBookClicked can find this card's own class
                        // container.
                        onBookClicked(view, item);
                    }
                });
                // When no class in the group is bookable, the button is greyed and disabled rather
                // than hidden.
                if(!hasEnabled){
                    book.setBackgroundColor(getResources().getColor(R.color.grey_medium));
                    book.setEnabled(false);
                }
                scheduleListLayout.addView(view);
            }
        }
    }

    /**
     * When there is no connection it returns without showing the loading state or a refresh
     * option.
     */
    private void loadSchedules() {
        if (!NetworkUtil.isConnected(this))
            return;
        // Blank dates are sent as null, and non-blank ones are sent unchanged.
        String startDate = TextHelper.isBlank(dateStart) ? null : dateStart;
        String endDate = !TextHelper.isBlank(dateEnd) ? dateEnd : null;
        stateHelper.showLoadingDelayed();
        ApiHelper.searchSchedules(UserPrefs.getAuthToken(this), scheduleType, originId, destinationId, startDate, endDate, passClass, passType, new Callback<ArrayList<ScheduleModel>>() {
            @Override
            public void onFailure(Call<ArrayList<ScheduleModel>> call, Throwable t) {
                AppLog.logError(t.getMessage());
                stateHelper.hideLoading();
                // The refresh listener hides the refresh view and repeats the whole search with
                // the same parameters.
                stateHelper.showRefresh();

                stateHelper.setRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateHelper.hideRefresh();
                        loadSchedules();
                    }
                });
            }

            @Override
            public void onResponse(Call<ArrayList<ScheduleModel>> call, Response<ArrayList<ScheduleModel>> response) {
                stateHelper.hideLoading();

                // Everything from checkResponse to showUnits shares this catch; a failure drops the
                // cards built so far and offers the same refresh as a failed request.
                try {
                    ApiHelper.checkResponse(call, response);
                    // A null body skips groupSchedules and then fails at size(), which ends in the
                    // catch below.
                    schedules = response.body();
                    groupSchedules();

                    // An empty result shows only the empty card, since showUnits draws nothing for
                    // an empty list.
                    if (schedules.size() < 1) emptyCard.setVisibility(View.VISIBLE);

                    showUnits();
                } catch (Exception ex) {
                    scheduleListLayout.removeAllViews();
                    onFailure(call, ex);
                }
            }
        });
    }

    /**
     * Users who are not logged in are sent to login and nothing is booked. Otherwise entry i of
     * schedules is paired with child i of the card's class container.
     */
    private void onBookClicked(View parent, final List<ScheduleModel> schedules) {
        if(!UserPrefs.isLoggedIn(this)){
            NavigationUtil.openLoginActivity(this);
            return;
        }
        ViewGroup classContainer = (ViewGroup) parent.findViewById(R.id.ll_jadwal_item_class_container);
        int onlyVehicle=1;
        ArrayList<ScheduleModel> selectedSchedules = new ArrayList<>();
        final ArrayList<BookingModel> bookings = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            ScheduleModel scheduleItem = schedules.get(i);
            ViewGroup child = (ViewGroup) classContainer.getChildAt(i);
            Spinner seatSpinner = (Spinner) child.findViewById(R.id.sp_class_item_seat_order);

            // Rows with hidden spinners are not bookable and are skipped; rows left at a count of
            // 0 are skipped as well.
            if (seatSpinner.getVisibility() == View.VISIBLE) {
                final int seatCount = Integer.parseInt((String) seatSpinner.getSelectedItem());

                if (seatCount > 0) {
                    AppLog.logDebug("No of order : " + seatCount);
                    selectedSchedules.add(scheduleItem);
                    BookingModel booking = new BookingModel();
                    // The ids are stored as strings on ScheduleModel; a non-numeric value throws
                    // here and stops the whole click.
                    booking.setType(Integer.parseInt(scheduleItem.getPasstype()));
                    booking.setTotal(seatCount);
                    booking.setIdPassType(Integer.parseInt(scheduleItem.getIdPassType()));
                    booking.setIdPassClass(Integer.parseInt(scheduleItem.getIdPassClass()));
                    booking.setIdPassGroup(Integer.parseInt(scheduleItem.getIdPassGroup()));

                    // onlyVehicle drops to 0 as soon as any chosen row is a room or a plain class.
                    // Example: a vehicle row set to 1 and a passenger row left at 0 keeps
                    // onlyVehicle at 1, so the warning dialog appears.
                    if(seatCount > 0 && (scheduleItem.getPasscategory().getIsRoom() == 1 || ( scheduleItem.getPasscategory().getIsVehicle() == 0 && scheduleItem.getPasscategory().getIsRoom() == 0)))
                        onlyVehicle = 0;
                    bookings.add(booking);
                }
            }
        }

        if (bookings.isEmpty()) {
            ViewHelper.showToast(this, "Pilih terlebih dahulu jumlah penumpang / kendaraan!");
            return;
        }
        // When only vehicle rows were chosen, the booking goes ahead only after the user confirms;
        // cancel discards the selection without a request.
        if(onlyVehicle != 0){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(Html.fromHtml("<center><b>PERHATIAN!</b></center>"));
            dialog.setMessage("Anda hanya memilih tiket KENDARAAN tanpa tiket PENUMPANG !");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The group's first entry supplies the idSchedule, which every entry in the
                    // group shares.
                    prepareBooking(schedules.get(0), bookings);
                }
            });
            dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();
        }else {
            prepareBooking(schedules.get(0), bookings);
        }
    }

    /**
     * Two passes. The first keeps one entry per idSchedule and idfare key; keySet maps a key to
     * its index in tmp, or to -1 once replaced. Example: keys A-1, A-1 with lFare, A-1 with lFare,
     * B-1 give tmp [second A-1, B-1]. The third A-1 is dropped because its key is already -1, and
     * a repeat without lFare is always dropped.
     */
    private void groupSchedules() {
        if (schedules != null) {
            // One entry per schedule and fare; a later entry with an lFare replaces the first one once.
            final Map<String, Integer> keySet = new HashMap<>();
            ArrayList<ScheduleModel> tmp = new ArrayList<>();
            // i counts only appended entries, so it always equals the index the next new key will
            // get in tmp.
            int i = 0;
            for (ScheduleModel item : schedules) {
                String key = item.getIdSchedule() + "-" + item.getIdfare();
                if (keySet.get(key) != null && keySet.get(key) != -1 && item.getlFare() != null) {
                    tmp.set(keySet.get(key), item);
                    keySet.put(key, -1);
                } else if (keySet.get(key) == null) {
                    tmp.add(item);
                    keySet.put(key, i);
                    i++;
                }
            }

            // From here on the activity uses the deduplicated list; the original response order is
            // kept.
            schedules = tmp;

            groupedSchedules = new ArrayList<>();

            String lastSelected = "";
            // Only consecutive entries are merged, so two non-adjacent runs with the same
            // idSchedule become separate cards.
            for (ScheduleModel item : schedules) {
                if(item.getIdSchedule().equalsIgnoreCase(lastSelected)){
                    groupedSchedules.get(groupedSchedules.size() - 1).add(item);
                } else{
                    ArrayList<ScheduleModel> model = new ArrayList<>();
                    model.add(item);
                    groupedSchedules.add(model);
                    lastSelected = item.getIdSchedule();
                }
            }
        }
    }

    /**
     * When there is no connection it returns silently without showing the dialog. The request body
     * carries the schedule id and the booking list under the keys used below.
     */
    private void prepareBooking(final ScheduleModel schedule, final ArrayList<BookingModel> bookings) {
        if (!NetworkUtil.isConnected(this))
            return;

        progressHelper.show();
        final HashMap<String, Object> params = new HashMap<>();

        params.put("idschedule", schedule.getIdSchedule());
        params.put("bookings", bookings);

        ApiHelper.prepareBooking(UserPrefs.getAuthToken(this), params, new Callback<BookingPrepareModel>() {
            @Override
            public void onFailure(Call<BookingPrepareModel> call, Throwable t) {
                // A failed request only hides the dialog and logs; the user stays on this screen
                // with the selections unchanged.
                progressHelper.hide();
                AppLog.logError(t.getMessage());
            }

            @Override
            public void onResponse(Call<BookingPrepareModel> call, Response<BookingPrepareModel> response) {
                progressHelper.hide();
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));
                    ApiHelper.checkResponse(call, response);
                    // A null body after a passing check opens nothing; exceptions from the check
                    // are only logged.
                    if(response.body() != null)
                        navigateToBooking(schedule, response.body());
                } catch (Exception ex) {
                    AppLog.logError(ex.getMessage());
                }
            }
        });
    }

    /**
     * emptyBookings counts bookings the server returned with total 0. If all are 0, a message is
     * shown and nothing opens.
     */
    private void navigateToBooking(final ScheduleModel scheduleModel, final BookingPrepareModel bookingPrepareModel) {
        int emptyBookings = 0;
        for(BookingModel bookingModel : bookingPrepareModel.getBookings()) {
            if( bookingModel.getTotal() == 0)
                emptyBookings++;
        }
        Intent i;
        // Both return dates must be non-null to take the return-schedule path; if only one is set,
        // the booking screen opens directly.
        if(returnDateStart != null && returnDateEnd != null){
            // An empty bookings list also matches, since 0 equals 0, so the same message is shown.
            if(emptyBookings == bookingPrepareModel.getBookings().size()){
                DialogUtil.showMessageDialog(this, "", "Mohon isi jumlah tiket yang dipilih!");
                return;
            }
            // Every original search extra is forwarded so the next screen receives the same route,
            // dates, class and type.
            i = new Intent(this, ScheduleReturnListActivity.class);
            i.putExtra("param_origin_name", originName);
            i.putExtra("param_destination_name", destinationName);
            i.putExtra("param_return_date_start", returnDateStart);
            i.putExtra("param_return_date_end", returnDateEnd);
            i.putExtra("param_schedule_type", scheduleType);
            i.putExtra("param_origin_id", originId);
            i.putExtra("param_destination_id", destinationId);
            i.putExtra("param_date_start", dateStart);
            i.putExtra("param_date_end", dateEnd);
            i.putExtra("param_pass_class", passClass);
            i.putExtra("param_pass_type", passType);
        }else{
            if(emptyBookings == bookingPrepareModel.getBookings().size()){
                DialogUtil.showMessageDialog(this, "", "Mohon isi jumlah tiket yang dipilih!");
                return;
            }
            i = new Intent(this, BookingActivity.class);
        }
        // Both destinations receive the chosen schedule and the server's prepare result under the
        // same keys.
        i.putExtra("param_schedule_item", scheduleModel);
        i.putExtra("param_booking_prepare", bookingPrepareModel);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow, enabled in initViews, acts as back; other menu items are left
        // unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else return false;
    }
}
