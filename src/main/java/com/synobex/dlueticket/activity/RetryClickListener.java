/*
 * Dialog button handler that repeats a failed news request with the callback's original flags. A
 * failure leaves page unchanged, so the same page is requested again.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final NewsFetchCallback callback;

    RetryClickListener(NewsFetchCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        callback.activity.loadNews(callback.firstPage, callback.showRefresh);
    }

}
