/*
 * Shows a notice page from the API server in a WebView when the device is online. The up arrow in
 * the action bar acts like back.
 */
package com.synobex.dlueticket.activity;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.util.NetworkUtil;

import app.api.ApiHelper;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.v_content)
    View mContentView;
    @BindView(R.id.tv_about)
    WebView mHtml;

    @Override
    protected void loadData() {
        // When offline it returns before loading, so the WebView stays empty. Nothing here retries
        // later when the connection returns.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }

        // The address is the API base URL with "main/notice" appended as plain text. Whether a
        // separator is needed depends on how the base URL ends.
        mHtml.loadUrl(ApiHelper.getBaseUrl() + "main/notice");
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initViews() {
        // Shows the up arrow, whose press is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getTitleText() {
        return "Peraturan Pelayaran";
    }

    @Override
    protected void showUnits() {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is routed to onBackPressed and reported as handled. Every other item
            // returns false so other handlers can take it.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

}
