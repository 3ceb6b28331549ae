/*
 * Handles a Firebase instance-ID token refresh in three steps. It stores the new token under
 * "regId" in the "dlu_pref" preferences, passes it with device info to AuthNavigator, and
 * broadcasts a local "registrationComplete" intent carrying it as "token". Because the token is
 * stored first, receivers of the broadcast can already read it from preferences.
 */
package com.synobex.dlueticket.background;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.session.AuthNavigator;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeRegistrationId(refreshedToken);
        sendRegistrationToServer(refreshedToken);

        // Broadcast that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // LocalBroadcastManager delivers only to receivers registered in this app's process for
        // the "registrationComplete" action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        // Logs the token at error level under the class's simple name.
        Log.e(TAG, "sendRegistrationToServer: " + token);
        AuthNavigator.sendDeviceInfo(getApplicationContext(), token);
    }

    private void storeRegistrationId(String token) {
        // commit() writes synchronously, so the value is saved before the broadcast.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("dlu_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
