/*
 * After a rejected payment, opens the main screen through the callback's activity and closes the
 * payment screen, so the user leaves the failed order.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

import app.session.AuthNavigator;

class FailureDialogListener implements DialogInterface.OnClickListener {

    final PaymentCallback paymentCallback;

    FailureDialogListener(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthNavigator.openMain(paymentCallback.activity);
        paymentCallback.activity.finish();
    }
}
