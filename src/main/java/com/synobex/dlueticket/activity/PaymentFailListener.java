/*
 * Payment-failure dialog handler: it reloads the booking through loadData and resets the button to
 * BAYAR, so submitPayment allows another attempt.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

class PaymentFailListener implements DialogInterface.OnClickListener {
    final DetailPaymentCallback callback;

    PaymentFailListener(DetailPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadData();
        callback.button.setText("BAYAR");
    }
}
