package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

/**
 * Resends the same request map with the same button and booking code. submitPayment re-checks
 * connectivity and the button label.
 */
class RetryDialogListener implements DialogInterface.OnClickListener {
    final PaymentCallback paymentCallback;

    RetryDialogListener(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentCallback.activity.submitPayment(paymentCallback.view, paymentCallback.map, paymentCallback.bookingCode);
    }
}
