/*
 * Shows a paged, searchable list of units grouped under header rows, with a spinner that filters
 * by branch. setListeners loads the first page, and loadData fetches the branch list that fills
 * the spinner. A spinner pick or the search button resets to page 1 and reloads. Each page
 * response replaces or extends units, which buildSeparatedUnits turns into separatedUnits, the
 * list handed to the adapter. Scrolling near the end makes the adapter call onLoadMore, which
 * appends a null loading row and asks for the next page while page is within lastPage.
 */
package com.synobex.dlueticket.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;

import com.google.gson.Gson;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.adapter.OnLoadMoreListener;
import com.synobex.dlueticket.adapter.UnitsAdapter;
import com.synobex.dlueticket.model.UnitModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.TextHelper;
import com.synobex.dlueticket.util.ViewHelper;

import app.api.ApiHelper;
import app.loading.LoadingView;
import app.session.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitsActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.root) View mRootView;
    @BindView(R.id.rv_units) RecyclerView mUnitsRecycler;

    @BindView(R.id.sp_branch) Spinner mBranchSpinner;
    @BindView(R.id.et_search) EditText mSearchEdit;
    @BindView(R.id.iv_search) ImageView mSearchImage;

    private LoadingView loader;
    /**
     * Holds the raw units of every page loaded so far for the current filter, in server order and
     * without headers.
     */
    private List<UnitModel> units;
    /**
     * This is the list the adapter shows: units with header rows inserted, plus a trailing null
     * while a further page is loading. A rebuild replaces it with a new list.
     */
    private List<UnitModel> separatedUnits;
    /**
     * Holds the spinner entries in the same order as the spinner positions. Index 0 is the added
     * "all" entry, so position maps straight to an element.
     */
    private List<UnitModel> branches;
    private UnitsAdapter adapter;

    /**
     * Both filters start null, and both are sent with every units request.
     */
    private Integer branchId;
    private String keyword;

    /**
     * This is the next page to request. A successful response sets it to one past the page that
     * was asked for.
     */
    private int page = 1;
    /**
     * Holds the page count from the latest successful response, and onLoadMore stops once page
     * passes it.
     */
    private int lastPage = 1;

    @Override
    protected void loadData() {
        loadBranches();
    }

    private void loadBranches() {
        if (!NetworkUtil.isConnected(this)) return;
        // The branch list comes from the same units call with its own fixed arguments. It runs
        // once from onCreate, before any spinner pick has set branchId.
        ApiHelper.fetchUnits(UserPrefs.getAuthToken(this), 1000, 1, branchId, keyword, 1, new Callback<ArrayList<UnitModel>>() {

            @Override
            public void onFailure(Call<ArrayList<UnitModel>> call, Throwable t) {
                AppLog.logError(t.getMessage());
            }

            @Override
            public void onResponse(Call<ArrayList<UnitModel>> call, Response<ArrayList<UnitModel>> response) {
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));
                    // If checkResponse throws, the catch below shows the message as a toast and
                    // the spinner stays unfilled.
                    ApiHelper.checkResponse(call, response);
                    branches = response.body();
                    populateBranchSpinner();
                } catch (Exception e) {
                    ViewHelper.showToast(UnitsActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        loadUnits(false);

        mBranchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A branch pick drops any search keyword, so the new list is filtered by branch
                // alone.
                keyword = null;
                mSearchEdit.setText("");

                // Position indexes branches directly, since the spinner was built from that list.
                // For position 0, the added entry has no id set.
                branchId = branches.get(position).getIdUnit();
                page = 1;
                loadUnits(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mSearchEdit.getText().toString();
                // A blank box only clears the keyword. Nothing reloads, so the list shown stays as
                // it is until the next load.
                if (TextHelper.isBlank(text)) {
                    keyword = null;
                } else {
                    keyword = text;
                    page = 1;
                    loadUnits(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * loadMore is true only when called from onLoadMore, after a null loading row has been
     * appended. Every early return or failure in that case removes the row again through
     * dropLoadingRow.
     */
    private void loadUnits(boolean loadMore) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (loadMore) dropLoadingRow();
            return;
        }
        // Only a fresh load shows the full-screen loader; a page append relies on the loading row
        // instead.
        if (!loadMore) loader.showLoadingDelayed();
        // Two loads of page 1 (the first one and the branch spinner's first pick) may both answer;
        // each sets the next page from the page it asked for.
        final int requestedPage = page;

        ApiHelper.fetchUnits(UserPrefs.getAuthToken(this), 20, null, branchId, keyword, page, new Callback<ArrayList<UnitModel>>() {

            @Override
            public void onFailure(Call<ArrayList<UnitModel>> call, Throwable t) {
                loader.hideLoading();
                AppLog.logError(t.getMessage());
                if (loadMore) dropLoadingRow();
            }

            @Override
            public void onResponse(Call<ArrayList<UnitModel>> call, Response<ArrayList<UnitModel>> response) {
                loader.hideLoading();
                try {
                    AppLog.logDebug(response.raw().request().url().toString());
                    AppLog.logDebug(new Gson().toJson(response.body()));
                    ApiHelper.checkResponse(call, response);
                    // Example: with 3 pages in all, lastPage becomes 3. After page 1 loads, page
                    // is 2, so scrolling can fetch pages 2 and 3 and then stops at page 4.
                    lastPage = ApiHelper.getPageCount(response);
                    page = requestedPage + 1;

                    if (loadMore) {
                        // The last row is the null placeholder that onLoadMore added. It is
                        // removed from the list the adapter still holds before the rebuild below
                        // replaces that list.
                        separatedUnits.remove(separatedUnits.size() - 1);
                        adapter.notifyDataSetChanged();
                        units.addAll(response.body());
                    } else {
                        // A fresh load replaces everything, so an earlier filter's units don't
                        // stay in the list.
                        units = response.body();
                    }

                    // Clearing the adapter's loading flag lets the next scroll near the end ask
                    // for another page.
                    adapter.finishLoading();
                    buildSeparatedUnits();
                    showUnits();

                } catch (Exception e) {
                    ViewHelper.showToast(UnitsActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                    if (loadMore) dropLoadingRow();
                }
            }
        });
    }

    /**
     * Adds a header row of type -1 wherever the type changes from the previous unit. Types 1,1,2
     * give [H, 1, 1, H, 2], and 1,2,1 give three headers. Units of type 0 at the start get no
     * header because previousType starts at 0. Headers for types other than 1 and 2 have no name.
     */
    private void buildSeparatedUnits() {
        List<UnitModel> separatedList = new ArrayList<>();

        int previousType = 0;
        for (UnitModel unit : units) {
            if (unit.getType() != previousType) {
                UnitModel header = new UnitModel();
                header.setType(-1);
                if (unit.getType() == 1) {
                    header.setName("KANTOR PT. CONTOH PELAYARAN");
                } else if (unit.getType() == 2) {
                    header.setName("AGEN");
                }
                separatedList.add(header);
                previousType = unit.getType();
            }
            separatedList.add(unit);
        }

        // A new list is assigned instead of changing the old one in place. The adapter keeps
        // showing the old rows until showUnits hands it this one.
        separatedUnits = separatedList;
    }

    @Override
    protected void initViews() {
        // The loader and adapter must exist here, because setListeners starts a load right after
        // this method.
        loader = new LoadingView(this, mRootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The layout manager is set before UnitsAdapter is built, since its constructor reads and
        // casts it.
        mUnitsRecycler.setLayoutManager(layoutManager);
        mUnitsRecycler.setHasFixedSize(true);
        adapter = new UnitsAdapter(mUnitsRecycler, this);
        mUnitsRecycler.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_units;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_page_units);
    }

    @Override
    protected void showUnits() {
        // An empty result is shown too, so a filter that finds nothing clears the list.
        if (separatedUnits != null) {
            adapter.setUnits(separatedUnits);
        }
    }

    /**
     * Takes the loading row of a page that did not arrive off the list and clears the adapter's
     * loading flag, so a later scroll can ask for that page again.
     */
    private void dropLoadingRow() {
        // This removes only the first null, which is the single loading row that onLoadMore adds.
        separatedUnits.remove(null);
        adapter.notifyDataSetChanged();
        adapter.finishLoading();
    }

    @Override
    public void onLoadMore(Object obj) {
        // Example: with lastPage 3 and page 4, no row is added and nothing loads. The adapter has
        // still set its loading flag, and it stays set until the next fresh load calls
        // finishLoading.
        if (page <= lastPage) {
            // The null entry makes the adapter use the loading view type for this new last
            // position.
            separatedUnits.add(null);
            adapter.notifyItemInserted(separatedUnits.size() - 1);
            loadUnits(true);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in initViews. It leaves the screen the same way as the
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Returning false lets other handlers deal with any other menu item.
                return false;
        }
    }

    private void populateBranchSpinner() {
        UnitModel all = new UnitModel();
        all.setName("Semua Cabang");
        // The "all" entry is inserted at index 0, so spinner position 0 selects it and the
        // server's branches shift up by one.
        branches.add(0, all);

        ArrayList<String> branchNames = new ArrayList<>();
        for (UnitModel b : branches) {
            branchNames.add(b.getName());
        }
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, branchNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter makes the spinner report a first selection, position 0, which resets
        // to page 1 and reloads.
        mBranchSpinner.setAdapter(spinnerAdapter);
    }

}
