/*
 * Home screen with a two-column grid of menu rows, a promo image slider and an options menu for
 * login, profile, order history and logout. onCreate builds the views first, then the rows, which
 * also start the promo request and, for a logged-in user, a token request. It then builds the grid
 * adapter, together with a version check that can close the screen. The promo list arrives
 * asynchronously, and setupSlider turns it into slides and sets promoLoaded. Pause stops
 * auto-cycling, and resume either restarts the delayed timer or tries to build the slider again.
 */
package com.synobex.dlueticket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.synobex.dlueticket.R;
import com.synobex.dlueticket.adapter.HomeRowAdapter;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.PromoModel;
import com.synobex.dlueticket.model.Row;
import com.synobex.dlueticket.model.VersionModel;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.CustomTabHelper;
import com.synobex.dlueticket.util.DialogUtil;
import com.synobex.dlueticket.util.NavigationUtil;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;
import app.api.ApiHelper;
import app.loading.LoadingView;
import app.session.AuthNavigator;
import app.session.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Menu entries built in initRows and handed to the adapter in setupRecycler, so initRows must
     * run before setupRecycler.
     */
    private List<Row> rows;
    private HomeRowAdapter rowAdapter;
    private RecyclerView homeRecycler;
    private SliderLayout sliderLayout;
    /**
     * Null until a promo response passes checkResponse; while it is null, setupSlider does nothing
     * and no slides exist.
     */
    private List<PromoModel> promos;
    /**
     * Set true only by setupSlider after slides are added, and reset to false by initRows;
     * onResume uses it to choose between restarting the timer and attempting setup.
     */
    private boolean promoLoaded;
    /**
     * Created in initViews over the bound banner view, so loadPromos, which shows and hides it,
     * depends on initViews having run first.
     */
    private LoadingView loadingOverlay;
    /**
     * Filled by ButterKnife.bind in onCreate and made visible only once slides are built.
     */
    @BindView(R.id.custom_indicator)
    PagerIndicator mSliderIndicator;
    @BindView(R.id.rl_banner)
    View mBannerView;

    /**
     * Offline, it returns without showing the overlay or requesting anything, which leaves promos
     * null and the slider unbuilt.
     */
    private void loadPromos() {
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        // The overlay is shown before the request, and both callbacks hide it first, whatever the
        // outcome.
        loadingOverlay.showLoadingDelayed();
        String authToken = UserPrefs.getAuthToken(this);
        ApiHelper.fetchPromos(authToken, new Callback<ArrayList<PromoModel>>() {

            @Override
            public void onFailure(Call<ArrayList<PromoModel>> call, Throwable throwable) {
                loadingOverlay.hideLoading();
                AppLog.logError(throwable.getMessage());
            }

            @Override
            public void onResponse(Call<ArrayList<PromoModel>> call, Response<ArrayList<PromoModel>> response) {
                loadingOverlay.hideLoading();
                try
                {
                    // A rejected response throws here, so promos keeps its old value, the slider
                    // is not built, and the message is shown as a toast and logged.
                    ApiHelper.checkResponse(call, response);
                    promos = response.body();
                    setupSlider();
                } catch (Exception e)
                {
                    ViewHelper.showToast(MainActivity.this, e.getMessage());
                    AppLog.logError(e.getMessage());
                }
            }
        });
    }


    private void doLogout() {
        AuthNavigator.logout(this);
    }

    /**
     * The title is empty, "yes" logs out through AuthNavigator and "no" only closes the dialog.
     */
    private void confirmLogout() {
        String title = "";
        String message = "Anda ingin keluar ?";
        DialogUtil.showAppCompatYesNoDialog(this, title, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                doLogout();
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                // nothing to do here
            }

        });
    }

    /**
     * Posts to a Handler bound to the calling thread's looper, so auto-cycling starts 4000 ms
     * after the call rather than at once.
     */
    private void startSliderTimer() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sliderLayout.startAutoCycle();
            }
        }, 4000L);
    }

    private void stopSlider() {
        sliderLayout.stopAutoCycle();
    }

    /**
     * Each slide captures its own promo through the final loop variable, so a tap opens that
     * promo's URL and not the last one's.
     */
    private void setupSlider() {
        if (promos != null) {
            sliderLayout.setVisibility(View.VISIBLE);
            mSliderIndicator.setVisibility(View.VISIBLE);
            for (final PromoModel promo : promos) {
                // one slide per promo, opening the promo link when tapped
                BaseSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(promo.getImage());
                sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        CustomTabHelper.openUrl(MainActivity.this, promo.getUrl());
                    }

                });
                sliderLayout.addSlider(sliderView);
            }
            // Slides then advance every 5000 ms, starting from position 0, with the indicator
            // found by the same id as mSliderIndicator.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setDuration(5000L);
            sliderLayout.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
            sliderLayout.setCurrentPosition(0);
            // Cycling is stopped here, so it begins only when the 4000 ms timer fires.
            sliderLayout.stopAutoCycle();
            promoLoaded = true;
            startSliderTimer();
        }
    }

    /**
     * The list order does not follow the numeric ids (7, 6 and 5 come after 4); code that looks up
     * an entry should go by id, not position. Eight entries fill four lines of the two-column
     * grid.
     */
    protected void initRows() {
        rows = new ArrayList<>();
        rows.add(new Row(1, "Jadwal", "Schedule", R.drawable.ic_calendar_set1));
        rows.add(new Row(2, "Pesan Tiket", "Booking", R.drawable.ic_ship_set1));
        rows.add(new Row(3, "Riwayat", "History", R.drawable.ic_document_set1));
        rows.add(new Row(4, "Cek Booking", "Booking Check", R.drawable.ic_check_set1));
        rows.add(new Row(7, "Informasi", "Information", R.drawable.ic_news_set1));
        rows.add(new Row(6, "Profil", "Profile", R.drawable.ic_profile_set1));
        rows.add(new Row(5, "Hubungi Kami", "Contact Us", R.drawable.ic_map_set1));
        rows.add(new Row(8, "Peraturan Pelayaran", "Term & Conditon", R.drawable.ic_info_set1));
        // Cleared before the promo request so that only a completed setupSlider marks the slider
        // as built.
        promoLoaded = false;
        loadPromos();
        // The token request runs only for a logged-in user and sends the registration id under
        // both keys, with the auth token.
        if (UserPrefs.isLoggedIn(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", UserPrefs.getRegId(this));
            params.put("imei", UserPrefs.getRegId(MainActivity.this));
            String authToken = UserPrefs.getAuthToken(this);
            ApiHelper.requestToken(authToken, params, new Callback<AccountModel>() {

                @Override
                public void onFailure(Call<AccountModel> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                }

            });
        }
    }

    protected void initViews() {
        homeRecycler = (RecyclerView) findViewById(R.id.home_recycle);
        homeRecycler.setFocusable(false);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        // The overlay is anchored to mBannerView, which exists only after ButterKnife.bind, so
        // this must follow binding.
        loadingOverlay = new LoadingView(this, mBannerView);
        TextView textCopy = (TextView) findViewById(R.id.text_copy);
        String copyright = "\u00a9 2018 Example Ferry Ltd.\nversi 3.0.0";
        textCopy.setText(copyright);
    }

    /**
     * The grid uses two columns, and the adapter takes the rows list as it stands, so the rows
     * must already be filled.
     */
    protected void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        homeRecycler.setLayoutManager(layoutManager);
        homeRecycler.setHasFixedSize(true);
        rowAdapter = new HomeRowAdapter(this, rows);
        homeRecycler.setAdapter(rowAdapter);
        ApiHelper.fetchVersion(new Callback<VersionModel>() {

            @Override
            public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                try {
                    ApiHelper.checkResponse(call, response);
                    final VersionModel version = response.body();
                    // The blocking dialog appears only when the server's version is above 32 and
                    // force is 1. For example, version 33 with force 1 shows it, while 33 with
                    // force 0 or 32 with force 1 shows nothing.
                    if (32 < version.getVersion().intValue() && version.getForce() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(version.getTitle());
                        builder.setMessage(version.getMessage());
                        // The dialog cannot be dismissed by back or an outside tap, and both
                        // buttons end this activity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which)
                            {
                                // Opens the fixed store address with ACTION_VIEW in whatever app
                                // handles it, then closes this screen.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.synobex.dlueticket"));
                                startActivity(i);
                                finish();
                            }

                        });
                        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                finish();
                            }

                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VersionModel> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_main_nobar);
        ButterKnife.bind(this);
        initViews();
        initRows();
        setupRecycler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for each handled menu id; unknown ids return false, so other handlers can
        // still act on them.
        switch (item.getItemId()) {
            case R.id.action_login:
                NavigationUtil.openLoginActivity(this);
                return true;
            case R.id.action_profile:
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_myorder:
                startActivity(new Intent(MainActivity.this, BookingHistoryActivity.class));
                return true;
            case R.id.action_logout:
                confirmLogout();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-cycling while the screen is not visible.
        stopSlider();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the slider has been built, only the delayed timer is restarted. Otherwise
        // setupSlider is tried again, and it does nothing while promos is null.
        if (promoLoaded) {
            startSliderTimer();
        } else {
            setupSlider();
        }
    }

}
