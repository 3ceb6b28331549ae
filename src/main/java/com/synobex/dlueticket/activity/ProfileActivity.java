/*
 * Shows the stored account's profile read-only and links to the password change. The data comes
 * from UserPrefs, not from the server, so it shows whatever account was saved at login or by the
 * last saveAccount. onCreate sends a user with no access token to the login and finishes this
 * screen. The BaseActivity hooks are filled in to wire the views, the button and the data.
 */
package com.synobex.dlueticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.util.NavigationUtil;

import app.session.UserPrefs;

/**
 * Shows the logged-in account's profile and opens the password change. Without a session the
 * login opens and this screen finishes.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Bound in initViews and written only in loadData.
     */
    private TextView nameView, idPassView, emailView, phoneView, cityView, addressView, genderView;
    private Button changePasswordButton;

    /**
     * Supplies the profile layout to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected String getTitleText() {
        return "Profil";
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        idPassView = (TextView) findViewById(R.id.tv_idpass);
        emailView = (TextView) findViewById(R.id.tv_email);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        cityView = (TextView) findViewById(R.id.tv_city);
        addressView = (TextView) findViewById(R.id.tv_address);
        genderView = (TextView) findViewById(R.id.tv_gender);
        changePasswordButton = (Button) findViewById(R.id.bt_change_password);
        // Turns on the toolbar's up arrow, which onOptionsItemSelected treats as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void setListeners() {
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password change screen opens on top of this one, so Back returns here.
                startActivity(new Intent(ProfileActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
        // A missing account or profile leaves every field showing its layout default.
        AccountModel account = UserPrefs.getAccount(this);
        if (account == null || account.getProfile() == null) {
            return;
        }
        ProfileModel profile = account.getProfile();
        nameView.setText(profile.getName());
        idPassView.setText(profile.getIdPass());
        emailView.setText(profile.getEmail());
        phoneView.setText(profile.getPhone());
        cityView.setText(profile.getCity());
        addressView.setText(profile.getAddress());
        // Gender codes are mapped to text. "P" shows Perempuan, "L" shows Laki-laki, and any other
        // value, including null, is shown as stored.
        genderView.setText("P".equals(profile.getGender()) ? "Perempuan" : "L".equals(profile.getGender()) ? "Laki-laki" : profile.getGender());
    }

    @Override
    protected void showUnits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate, so a user with no token still passes through
        // BaseActivity's setup before the login opens and this screen finishes.
        if (!UserPrefs.isLoggedIn(this)) {
            NavigationUtil.openLoginActivity(this);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled. Returning false leaves other items to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
