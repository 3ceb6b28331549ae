/*
 * Application subclass whose onCreate asks FontHelper to apply the bundled Roboto-Regular.ttf
 * under the "MONOSPACE" name before any other app code runs.
 */
package com.synobex.dlueticket.config;

import android.app.Application;

import com.synobex.dlueticket.util.FontHelper;

public class AppConfig extends Application {

    // ==============================================================================================
    // Overrides

    @Override
    public void onCreate() {
        super.onCreate();

        // apply custom font
        FontHelper.applyCustomFont(getApplicationContext(), "MONOSPACE", "Roboto-Regular.ttf");
    }
}
