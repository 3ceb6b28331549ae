/*
 * Retry handler that resends the stored payment data with the same button. submitPayment ignores
 * it unless that button reads BAYAR.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class PaymentRetryListener implements DialogInterface.OnClickListener {
    final DetailPaymentCallback callback;

    PaymentRetryListener(DetailPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.submitPayment(callback.button, callback.data);
    }
}
