/*
 * Handles the retry button of the history failure dialog. It calls loadBookings again with the
 * same replace and showLoading flags, at whatever page the activity currently holds.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class HistoryRetryListener implements DialogInterface.OnClickListener {
    final HistoryCallback callback;

    HistoryRetryListener(HistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadBookings(callback.replace, callback.showLoading);
    }
}
