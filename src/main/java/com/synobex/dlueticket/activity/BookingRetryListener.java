/*
 * Retry handler for a failed history page: clicking reruns loadHistory with the callback's own
 * replace and showRefresh flags, so the same page is requested again.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class BookingRetryListener implements DialogInterface.OnClickListener {

    final BookingPageCallback callback;

    BookingRetryListener(BookingPageCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.activity.loadHistory(callback.replace, callback.showRefresh);
    }
}
