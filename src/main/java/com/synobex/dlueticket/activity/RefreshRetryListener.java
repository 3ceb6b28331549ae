/*
 * Retry handler for a failed booking fetch. It repeats loadBooking with the force flag of the
 * request that failed.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class RefreshRetryListener implements DialogInterface.OnClickListener {
    final BookingCallback callback;

    RefreshRetryListener(BookingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadBooking(callback.force);
    }
}
