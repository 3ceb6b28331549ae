/*
 * Fills AfterBookingActivity's content view, note label and timer label from a root view. Each
 * lookup throws, with the field name in the message, when the id is missing or the view is not a
 * TextView where one is required.
 */
package com.synobex.dlueticket.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class AfterBookingActivity_ViewBinding implements Unbinder {
    public AfterBookingActivity_ViewBinding(AfterBookingActivity afterBooking, View view) {
        afterBooking.mContentView = Utils.findRequiredView(view, R.id.v_content, "field 'mContentView'");
        afterBooking.mNote = Utils.findRequiredViewAsType(view, R.id.et_payment_note, "field 'mNote'", TextView.class);
        afterBooking.mTimerView = Utils.findRequiredViewAsType(view, R.id.tv_timer, "field 'mTimerView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
