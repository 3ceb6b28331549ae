/*
 * Dialog button handler that reloads the booking via loadData and restores the BAYAR label, so
 * submitPayment accepts the next tap.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class PaymentDismissListener implements DialogInterface.OnClickListener {
    final DetailPaymentCallback callback;

    PaymentDismissListener(DetailPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadData();
        callback.button.setText("BAYAR");
    }
}
