/*
 * Handles the retry button of the password failure dialog. It calls updatePassword again with the
 * model kept in PasswordCallback, so the same new password is resent.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class PasswordRetryListener implements DialogInterface.OnClickListener {
    final PasswordCallback callback;

    PasswordRetryListener(PasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.updatePassword(callback.model);
    }
}
