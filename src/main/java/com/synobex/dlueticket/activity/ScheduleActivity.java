/*
 * Lets the user pick an origin, a destination, a pass category with its class, type or room, and
 * travel dates, then starts ScheduleListActivity with those choices as extras. loadData fetches
 * categories and locations over the API, and each response is stored in a field and turned into a
 * spinner adapter. The category, class and type lists each get an "all" entry inserted at index 0,
 * so that a spinner position indexes its list directly. Picking a category switches which rows are
 * shown and fetches classes for room and plain categories. The depart start date becomes
 * selectedDate, the lower bound for the return pickers, and searchSchedules reads spinner
 * positions back into the lists, so those lists must stay aligned with their adapters.
 */
package com.synobex.dlueticket.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.config.AppConstants;
import com.synobex.dlueticket.model.LocationModel;
import com.synobex.dlueticket.model.PassCategoryModel;
import com.synobex.dlueticket.model.PassClassModel;
import com.synobex.dlueticket.model.PassTypeModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.DateUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.api.ApiHelper;
import app.session.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends BaseActivity {

	private Spinner spPassType, spRoom;
	private Spinner spScheduleType, spPassClass;
	/**
	 * Both searchable spinners get the same adapter in populateLocationSpinners, so the same
	 * position means the same location in either one.
	 */
	private SearchableSpinner spOrigin, spDestination;
	private EditText etDepartStart, etDepartEnd, etReturnStart, etReturnEnd;
	private Button btnSearch;
	private CheckBox cbRoundTrip;
	private ImageButton btnSwap;
	private RelativeLayout rlReturn;
	private LinearLayout llCheckbox;
	/**
	 * Holds the depart start date and is the earliest day the return pickers allow. setListeners
	 * sets it to now and departStartListener replaces it, and showDatePicker needs it set before
	 * codes 103 and 104.
	 */
	private Date selectedDate;
	private TextView tvSearch, labPassClass, labPassType, labRoom;
	private LinearLayout contPassClass,contPassType,contRoom;

	/**
	 * Stays null until the location response arrives or if the fetch fails. Its index equals the
	 * position in either location spinner.
	 */
	private ArrayList<LocationModel> locations;
	/**
	 * Once populateCategorySpinner has run, index 0 holds the inserted all entry and index i
	 * matches spScheduleType position i.
	 */
	private ArrayList<PassCategoryModel> passCategories;
	/**
	 * passClasses backs spPassClass and roomClasses backs spRoom. Each keeps the inserted all
	 * entry at 0 and stays null until its response arrives.
	 */
	private ArrayList<PassClassModel> passClasses, roomClasses;
	/**
	 * Backs spPassType, with the all type entry at 0 after populatePassTypeSpinner.
	 */
	private ArrayList<PassTypeModel> passTypes;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_schedule;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_schedule);
	}

	@Override
	protected void initViews() {
		spScheduleType = (Spinner) findViewById(R.id.sp_jadwal_tipe);
		spPassClass = (Spinner) findViewById(R.id.sp_jadwal_kapal);
		spOrigin = (SearchableSpinner) findViewById(R.id.sp_jadwal_asal);
		btnSwap = (ImageButton) findViewById(R.id.btn_swap);
		spDestination = (SearchableSpinner) findViewById(R.id.sp_jadwal_tujuan);
		llCheckbox = (LinearLayout) findViewById(R.id.lL_checkbox);
		cbRoundTrip = (CheckBox) findViewById(R.id.cb_pergi_pulang);
		rlReturn = (RelativeLayout) findViewById(R.id.rL_pulang);
		etDepartStart = (EditText) findViewById(R.id.et_jadwal_pergi_mulai);
		etDepartEnd = (EditText) findViewById(R.id.et_jadwal_pergi_sebelum);
		etReturnStart = (EditText) findViewById(R.id.et_jadwal_pulang_mulai);
		etReturnEnd = (EditText) findViewById(R.id.et_jadwal_pulang_sebelum);
		contPassClass = (LinearLayout) findViewById(R.id.cont_jadwal_kelas);
		labPassClass = (TextView) findViewById(R.id.lab_jadwal_kelas);
		spPassClass = (Spinner) findViewById(R.id.sp_jadwal_kelas);
		contPassType = (LinearLayout) findViewById(R.id.cont_jadwal_jenis);
		labPassType = (TextView) findViewById(R.id.lab_jadwal_jenis);
		spPassType = (Spinner) findViewById(R.id.sp_jadwal_jenis);
		contRoom = (LinearLayout) findViewById(R.id.cont_jadwal_room);
		labRoom = (TextView) findViewById(R.id.lab_jadwal_room);
		spRoom = (Spinner) findViewById(R.id.sp_jadwal_room);
		btnSearch = (Button) findViewById(R.id.bt_jadwal_search);
		tvSearch = (TextView) findViewById(R.id.tv_jadwal_cari);

		// The up arrow shown here is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	protected void showUnits() {
		spScheduleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Position 0 goes through every real category, filling each row's label and list and
			// showing all three rows. Any other position shows only the row that matches its
			// isVehicle/isRoom flags and fetches room or plain classes for it. A vehicle pick
			// fetches nothing here and keeps whatever types the all pass loaded.
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// ketika semua dipilih
				if(i==0){
					// atur View nya
					for(PassCategoryModel category:passCategories){
						// Entries with id 0 are skipped, and each other category is routed by its
						// flags. One with both flags set to 1 fills both the type row and the room
						// row. When several categories of one kind start fetches into the same
						// spinner, that row shows whichever response arrives last.
						if(category.getIdpasscategory()!=0){
							// update label
							if(category.getIsVehicle() == 1){
								loadPassTypes(category.getIdpasscategory());
								// Html.fromHtml renders any markup in the label sent by the
								// server.
								labPassType.setText(Html.fromHtml(category.getLabel()));
							}
							if(category.getIsRoom() == 1){
								labRoom.setText(Html.fromHtml(category.getLabel()));
								loadPassClasses(category,spRoom);
							}
							// update spinner jadwal
							if(category.getIsVehicle() == 0 && category.getIsRoom() == 0){
								labPassClass.setText(Html.fromHtml(category.getLabel()));
								loadPassClasses(category,spPassClass);
							}
						}

					}
					// The rows become visible right away, and their spinners fill in later as the
					// fetches return.
					contPassClass.setVisibility(View.VISIBLE);
					contPassType.setVisibility(View.VISIBLE);
					contRoom.setVisibility(View.VISIBLE);
				} else {
					// bila kendaraan
					if(passCategories.get(i).getIsVehicle() == 1) {
						// sembunyikan spinner jadwal
						contPassClass.setVisibility(View.GONE);
						// tampilkan spinner tipe
						contPassType.setVisibility(View.VISIBLE);
						// sembunyikan spinner room
						contRoom.setVisibility(View.GONE);
					}
					// bila room
					if(passCategories.get(i).getIsRoom() == 1) {
						// tampilkan kelas kamar
						loadPassClasses(passCategories.get(i),spRoom);
						// sembunyikan spinner jadwal
						contPassClass.setVisibility(View.GONE);
						// sembunyikan spinner tipe
						contPassType.setVisibility(View.GONE);
						// tampilkan spinner room
						contRoom.setVisibility(View.VISIBLE);
					}
					// bila jadwal
					if(passCategories.get(i).getIsVehicle() == 0 && passCategories.get(i).getIsRoom() == 0) {
						// data pelayaran
						loadPassClasses(passCategories.get(i),spPassClass);
						// tampilkan spinner jadwal
						contPassClass.setVisibility(View.VISIBLE);
						// sembunyikan spinner tipe
						contPassType.setVisibility(View.GONE);
						// sembunyikan spinner room
						contRoom.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	protected void setListeners() {
		// Returning true consumes every touch, so the field never takes focus or raises the
		// keyboard. The picker opens only on ACTION_UP, so one tap opens one dialog.
		etDepartStart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					ViewHelper.hideKeyboard(ScheduleActivity.this, etDepartStart);
					showDatePicker(101);
				}
				return true;
			}
		});
		etDepartEnd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					ViewHelper.hideKeyboard(ScheduleActivity.this, etDepartEnd);
					showDatePicker(102);
				}
				return true;
			}
		});
		// Code 103 limits the picker to days from selectedDate onward.
		etReturnStart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					ViewHelper.hideKeyboard(ScheduleActivity.this, etReturnStart);
					showDatePicker(103);
				}
				return true;
			}
		});
		etReturnEnd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					ViewHelper.hideKeyboard(ScheduleActivity.this, etReturnEnd);
					showDatePicker(104);
				}
				return true;
			}
		});
		// Swaps positions only, and this works because both spinners share one adapter.
		btnSwap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swapLocations();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchSchedules();
			}
		});
		// The text label starts the same search as the button.
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchSchedules();
			}
		});

		// cal holds today plus 30 days as the default depart end. Calendar.add rolls over the
		// month, so day 10 of a 30-day month becomes day 10 of the next month.
		Date dateNow = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateNow);
		cal.add(Calendar.DATE, 30);

		// These are the titles and button label for the searchable spinners' pick dialogs.
		spOrigin.setTitle("Kota Asal / Origin");
		spDestination.setTitle("Kota Tujuan / Destination");
		spOrigin.setPositiveButton("Done");
		spDestination.setPositiveButton("Done");

		// Tapping anywhere on the row toggles the checkbox, which fires the change listener below,
		// so the return row follows either way of checking it.
		llCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cbRoundTrip.setChecked(!cbRoundTrip.isChecked());
			}
		});

		cbRoundTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// GONE takes the return row out of the layout. While the box is unchecked,
				// searchSchedules adds no return extras.
				rlReturn.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		// dateFormat is a field initializer, so it already exists when this runs even though it is
		// declared further down.
		etDepartStart.setText(dateFormat.format(dateNow));
		etDepartEnd.setText(dateFormat.format(cal.getTime()));

		// Setting selectedDate here gives the return pickers a bound before any depart pick, and
		// the return start defaults to the same day as the depart start.
		selectedDate = dateNow;
		etReturnStart.setText(dateFormat.format(dateNow));

	}

	@Override
	protected void loadData() {
		// ambil data pelayaran
		loadPassCategories();
		// ambil lokasi
		loadLocations();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item returns false, so the default menu handling still runs for it.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return false;
	}

	private void loadLocations() {
		// When offline, no request is made and locations stays null, so searchSchedules shows its
		// toast instead of searching.
		if (NetworkUtil.isNetworkAvailable(this)) {
			ApiHelper.fetchLocations(UserPrefs.getAuthToken(this), "name", new Callback<ArrayList<LocationModel>>() {
				@Override
				public void onResponse(Call<ArrayList<LocationModel>> call, Response<ArrayList<LocationModel>> response) {
					try {
						// The URL and body are logged before checkResponse, so a rejected response
						// is still logged. Anything thrown by checkResponse or by filling the
						// spinners is shown as a toast.
						AppLog.logDebug(response.raw().request().url().toString());
						AppLog.logDebug(new Gson().toJson(response.body()));
						ApiHelper.checkResponse(call, response);
						locations = response.body();
						populateLocationSpinners();
					} catch (Exception ex) {
						ViewHelper.showToast(ScheduleActivity.this, ex.getMessage());
						AppLog.logError(ex.getMessage());
					}
				}

				@Override
				public void onFailure(Call<ArrayList<LocationModel>> call, Throwable t) {
					// A transport failure is only logged, which leaves the field null and shows
					// the user nothing.
					AppLog.logError(t.getMessage());
				}
			});
		}
	}

	private void loadPassCategories() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			ApiHelper.fetchPassCategories(UserPrefs.getAuthToken(this), "name", new Callback<ArrayList<PassCategoryModel>>() {
				@Override
				public void onResponse(Call<ArrayList<PassCategoryModel>> call, Response<ArrayList<PassCategoryModel>> response) {
					try {
						AppLog.logDebug(response.raw().request().url().toString());
						AppLog.logDebug(new Gson().toJson(response.body()));
						ApiHelper.checkResponse(call, response);
						passCategories = response.body();
						populateCategorySpinner();
					} catch (Exception ex) {
						ViewHelper.showToast(ScheduleActivity.this, ex.getMessage());
						AppLog.logError(ex.getMessage());
					}
				}

				@Override
				public void onFailure(Call<ArrayList<PassCategoryModel>> call, Throwable t) {
					AppLog.logError(t.getMessage());
				}
			});
		}
	}

	private void loadPassClasses(PassCategoryModel category, Spinner spinner) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Classes are fetched by category id, and the spinner argument decides which list
			// field receives the response.
			ApiHelper.fetchPassClasses(UserPrefs.getAuthToken(this), category.getIdpasscategory(), new Callback<ArrayList<PassClassModel>>() {
				@Override
				public void onResponse(Call<ArrayList<PassClassModel>> call, Response<ArrayList<PassClassModel>> response) {
					try {
						AppLog.logDebug(response.raw().request().url().toString());
						AppLog.logDebug(new Gson().toJson(response.body()));
						ApiHelper.checkResponse(call, response);
						// Each spinner keeps its own list, so its positions always index that list.
						ArrayList<PassClassModel> classes = response.body();
						if (spinner == spRoom) {
							roomClasses = classes;
						} else {
							passClasses = classes;
						}
						populatePassClassSpinner(spinner, classes);
					} catch (Exception ex) {
						ViewHelper.showToast(ScheduleActivity.this, ex.getMessage());
						AppLog.logError(ex.getMessage());
					}
				}

				@Override
				public void onFailure(Call<ArrayList<PassClassModel>> call, Throwable t) {
					AppLog.logError(t.getMessage());
				}
			});
		}
	}

	private void loadPassTypes(Integer passCategoryId) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			ApiHelper.fetchPassTypes(UserPrefs.getAuthToken(this), passCategoryId, new Callback<ArrayList<PassTypeModel>>() {
				@Override
				public void onResponse(Call<ArrayList<PassTypeModel>> call, Response<ArrayList<PassTypeModel>> response) {
					try {
						AppLog.logDebug(response.raw().request().url().toString());
						AppLog.logDebug(new Gson().toJson(response.body()));
						ApiHelper.checkResponse(call, response);
						// Each response replaces passTypes as a whole.
						passTypes = response.body();
						populatePassTypeSpinner();
					} catch (Exception ex) {
						ViewHelper.showToast(ScheduleActivity.this, ex.getMessage());
						AppLog.logError(ex.getMessage());
					}
				}

				@Override
				public void onFailure(Call<ArrayList<PassTypeModel>> call, Throwable t) {
					AppLog.logError(t.getMessage());
				}
			});
		}
	}

	// 101/102: depart start/end, 103/104: return start/end
	private void showDatePicker(int type) {
		Calendar cal = Calendar.getInstance();
		// The depart start picker opens on today.
		if(type == 101) {
			DatePickerDialog dpd = new DatePickerDialog(this, departStartListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			// The minimum is set 1000 * 10 ms, that is 10 seconds, before now, so today stays
			// pickable and earlier days are blocked.
			dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000 * 10);
			dpd.show();
		}
		if(type == 102) {
			// The end pickers open 30 days ahead, matching the default end date written in
			// setListeners.
			cal.add(Calendar.DATE, 30);
			DatePickerDialog dpd = new DatePickerDialog(this, departEndListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000 * 10);
			dpd.show();
		}
		if(type == 103) {
			DatePickerDialog dpd = new DatePickerDialog(this, returnStartListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			// Days before selectedDate are blocked. For example, after a depart start on day 12
			// the return picker starts at day 12.
			dpd.getDatePicker().setMinDate(selectedDate.getTime() - 1000 * 10);
			dpd.show();
		}
		if(type == 104) {
			cal.add(Calendar.DATE, 30);
			DatePickerDialog dpd = new DatePickerDialog(this, returnEndListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			dpd.getDatePicker().setMinDate(selectedDate.getTime() - 1000 * 10);
			dpd.show();
		}
	}

	private void swapLocations() {
		// For example, with origin at position 2 and destination at position 5, the origin becomes
		// 5 and the destination becomes 2.
		int currentOrigin = spOrigin.getSelectedItemPosition();
		int currentDestination = spDestination.getSelectedItemPosition();
		spOrigin.setSelection(currentDestination);
		spDestination.setSelection(currentOrigin);
	}

	private void searchSchedules() {
		// Either list is null when its fetch has not returned yet, failed, or was skipped while
		// offline.
		if (locations == null || passCategories == null) {
			ViewHelper.showToast(this, "Pilih kota asal dan tujuan");
		} else {
			List<Boolean> errors = new ArrayList<>();
			int originIndex = spOrigin.getSelectedItemPosition();
			int destinationIndex = spDestination.getSelectedItemPosition();
			// With the shared adapter, both positions index the one locations list.
			int originId = locations.get(originIndex).getIdLocation();
			int destinationId = locations.get(destinationIndex).getIdLocation();

			// tanggal berangkat
			Date departDate = DateUtil.parseDate(etDepartStart.getText().toString(), "dd-MM-yyyy");
			// The search window runs from 15 days before the depart start to 15 days after it, a
			// 31-day span. A start on day 20 of a 30-day month gives day 5 of that month to day 5
			// of the next.
			Calendar departBegin = Calendar.getInstance();
			departBegin.setTime(departDate);
			departBegin.add(Calendar.DATE, -15);
			Calendar departFinish = Calendar.getInstance();
			departFinish.setTime(departDate);
			departFinish.add(Calendar.DATE, 15);

			// tanggal pulang
			Date returnDate = DateUtil.parseDate(etReturnStart.getText().toString(), "dd-MM-yyyy");
			// The return window is built the same way every time, but it is only sent when the
			// round-trip box is checked.
			Calendar returnBegin = Calendar.getInstance();
			returnBegin.setTime(returnDate);
			returnBegin.add(Calendar.DATE, -15);
			Calendar returnFinish = Calendar.getInstance();
			returnFinish.setTime(returnDate);
			returnFinish.add(Calendar.DATE, 15);

			// format tanggal
			String dateStart = DateUtil.formatDate(departBegin.getTime(), "yyyy-MM-dd");
			String dateEnd = DateUtil.formatDate(departFinish.getTime(), "yyyy-MM-dd");
			String retDateStart = DateUtil.formatDate(returnBegin.getTime(), "yyyy-MM-dd");
			String retDateEnd = DateUtil.formatDate(returnFinish.getTime(), "yyyy-MM-dd");

			// Spinner positions index the class and type lists directly; position 0 is the inserted
			// "all" entry, which a list not loaded (yet) stands for. A room category shows only the
			// room spinner, so its pick is the class sent.
			int passClassId = passClasses == null ? AppConstants.NONE : passClasses.get(spPassClass.getSelectedItemPosition()).getIdPassClass();
			PassCategoryModel category = passCategories.get(spScheduleType.getSelectedItemPosition());
			// The null check keeps a category with no isRoom value on the plain class path.
			if (category.getIsRoom() != null && category.getIsRoom() == 1 && roomClasses != null) {
				passClassId = roomClasses.get(spRoom.getSelectedItemPosition()).getIdPassClass();
			}
			// When passTypes is null, the id sent is the same one the inserted all type entry
			// carries.
			int passTypeId = passTypes == null ? AppConstants.DEFAULT_SELECTION : passTypes.get(spPassType.getSelectedItemPosition()).getIdPassType();

			if (!errors.contains(false)) {
				Intent intent = new Intent(this, ScheduleListActivity.class);
				// The return dates are sent only when the return row is visible.
				if (cbRoundTrip.isChecked()) {
					intent.putExtra("param_return_date_start", retDateStart);
					intent.putExtra("param_return_date_end", retDateEnd);
				}
				intent.putExtra("param_origin_name", locations.get(originIndex).getName());
				intent.putExtra("param_destination_name", locations.get(destinationIndex).getName());
				intent.putExtra("param_schedule_type", passCategories.get(spScheduleType.getSelectedItemPosition()).getIdpasscategory());
				intent.putExtra("param_origin_id", originId);
				intent.putExtra("param_destination_id", destinationId);
				intent.putExtra("param_date_start", dateStart);
				intent.putExtra("param_date_end", dateEnd);
				intent.putExtra("param_pass_class", passClassId);
				intent.putExtra("param_pass_type", passTypeId);

				// The saved strings are the displayed "city / alias" labels, and
				// populateLocationSpinners matches against those labels to restore the route.
				String selectedOrigin = spOrigin.getSelectedItem().toString();
				String selectedDestination = spDestination.getSelectedItem().toString();

				UserPrefs.saveRoute(this, selectedOrigin, selectedDestination);

				startActivity(intent);
			}
		}
	}

	/**
	 * This is the display pattern, and searchSchedules parses the field text with the same
	 * pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * The picked day is copied into the return start field and into selectedDate, so the return
	 * default and the return pickers' bound follow the depart start. cal.set keeps the current
	 * time of day.
	 */
	private DatePickerDialog.OnDateSetListener departStartListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			selectedDate = cal.getTime();
			etDepartStart.setText(dateFormat.format(selectedDate));
			etReturnStart.setText(dateFormat.format(selectedDate));
		}
	};

	/**
	 * This changes only the depart end field.
	 */
	private DatePickerDialog.OnDateSetListener departEndListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			etDepartEnd.setText(dateFormat.format(cal.getTime()));
		}
	};
	/**
	 * Only the return start field changes, while selectedDate keeps the depart date.
	 */
	private DatePickerDialog.OnDateSetListener returnStartListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			etReturnStart.setText(dateFormat.format(cal.getTime()));
		}
	};

	private DatePickerDialog.OnDateSetListener returnEndListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			etReturnEnd.setText(dateFormat.format(cal.getTime()));
		}
	};

	// Populate Data

	private void populateCategorySpinner() {
		// The all entry is inserted into passCategories itself, so spinner position i equals list
		// index i.
		if (passCategories != null) {
			PassCategoryModel all = new PassCategoryModel();
			all.setIdpasscategory(AppConstants.NONE);
			all.setName("Semua Jenis");
			passCategories.add(0, all);
			List<CharSequence> list = new ArrayList<>();
			for (PassCategoryModel c : passCategories) {
				list.add(c.getName());
			}
			ArrayAdapter<CharSequence> dropDownAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, list);
			dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spScheduleType.setAdapter(dropDownAdapter);
			// Selecting the all entry lets the listener set in showUnits fill every category row.
			spScheduleType.setSelection(0);
		}
	}

	private void populateLocationSpinners() {
		if (locations != null) {
			List<CharSequence> list = new ArrayList<>();
			for (LocationModel l : locations) {
				// The spinner labels are "city / alias", the same form UserPrefs.saveRoute stores.
				list.add(l.getCity() + " / " + l.getAlias());
			}
			ArrayAdapter<CharSequence> dropDownAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
			dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spOrigin.setAdapter(dropDownAdapter);
			spDestination.setAdapter(dropDownAdapter);


			int indexOrigin = 0, indexDestination = 0;
			// The saved route is restored by matching label text. If several labels match, the
			// last one wins, and if none match the position stays 0.
			if (UserPrefs.getOrigin(this) != null) {
				for (CharSequence o : list) {
					if (o.equals(UserPrefs.getOrigin(this))) {
						spOrigin.setSelection(indexOrigin);
					}
					indexOrigin++;
				}
			}
			if (UserPrefs.getDestination(this) != null) {
				for (CharSequence o : list) {
					if (o.equals(UserPrefs.getDestination(this))) {
						spDestination.setSelection(indexDestination);
					}
					indexDestination++;
				}
			}
		}
	}

	private void populatePassClassSpinner(Spinner s, ArrayList<PassClassModel> classes) {
		// The all entry goes into the same list object that loadPassClasses stored, which keeps
		// spinner positions equal to list indices.
		if (classes != null) {
			PassClassModel all = new PassClassModel();
			all.setIdPassClass(AppConstants.NONE);
			all.setName("Semua Kelas");
			classes.add(0, all);
			List<CharSequence> list = new ArrayList<>();
			for (PassClassModel cls : classes) {
				list.add(cls.getName());
			}
			ArrayAdapter<CharSequence> dropDownAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
			dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(dropDownAdapter);
			s.setSelection(0);
		}
	}

	private void populatePassTypeSpinner() {
		if (passTypes != null) {
			PassTypeModel all = new PassTypeModel();
			all.setIdPassType(AppConstants.DEFAULT_SELECTION);
			all.setName("Semua Jenis");
			passTypes.add(0, all);
			// The list with the all entry at 0 is copied into a new list that replaces passTypes,
			// keeping the same order as the spinner labels.
			ArrayList<PassTypeModel> types = new ArrayList<PassTypeModel>();
			List<CharSequence> list = new ArrayList<>();
			for (PassTypeModel cls : passTypes) {
				types.add(cls);
				list.add(cls.getName());
			}
			passTypes = types;
			ArrayAdapter<CharSequence> dropDownAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
			dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spPassType.setAdapter(dropDownAdapter);
		}
	}

}
