/*
 * Schedule screen reused for booking, which changes only the title. After ScheduleActivity's own
 * onCreate has fully run, it sends a user who is not logged in to the login screen and finishes
 * itself.
 */
package com.synobex.dlueticket.activity;

import android.os.Bundle;

import app.session.UserPrefs;

import com.synobex.dlueticket.util.NavigationUtil;

public class MakeBookingActivity extends ScheduleActivity {

    @Override
    protected String getTitleText() {
        return "Pesan Tiket";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserPrefs.isLoggedIn(this))
        {
            NavigationUtil.openLoginActivity(this);
            finish();
        }
    }
}
