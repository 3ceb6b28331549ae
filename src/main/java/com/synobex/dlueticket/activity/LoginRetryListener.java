/*
 * Retry handler for a failed login: clicking calls login again with the username and password
 * saved in its callback.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {
    final LoginCallback callback;

    LoginRetryListener(LoginCallback callback){
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.activity.login(callback.username, callback.password);
    }
}
