/*
 * After a successful payment, opens the main screen through the callback's activity and closes the
 * payment screen, so back does not return to it.
 */
package com.synobex.dlueticket.activity;

import android.content.DialogInterface;

import app.session.AuthNavigator;

class SuccessDialogListener implements DialogInterface.OnClickListener {

    final PaymentCallback paymentCallback;

    SuccessDialogListener(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthNavigator.openMain(paymentCallback.activity);
        paymentCallback.activity.finish();
    }
}
