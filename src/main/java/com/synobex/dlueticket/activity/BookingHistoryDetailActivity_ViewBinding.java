/*
 * Fills BookingHistoryDetailActivity's view fields from the source view. These are the booking
 * code, ship, route and schedule date text for both the outbound and return legs, plus the status,
 * payment note, the iv_code image, several cards and layouts, the refresh layout and the timer
 * views. Every lookup is required, so ButterKnife's Utils throws when any id is absent from the
 * layout, and the message names the field. The target fields are assigned directly, so they cannot
 * be private.
 */
package com.synobex.dlueticket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class BookingHistoryDetailActivity_ViewBinding implements Unbinder {
    public BookingHistoryDetailActivity_ViewBinding(BookingHistoryDetailActivity target, View source) {
        // mContentView and mPaymentTimerView use findRequiredView with no type argument, so they
        // are assigned as plain Views and no cast is checked.
        target.mContentView = Utils.findRequiredView(source, R.id.v_content, "field 'mContentView'");
        target.mBookingCode = Utils.findRequiredViewAsType(source, R.id.tv_booking_code, "field 'mBookingCode'", TextView.class);
        target.mBookingCodeReturn = Utils.findRequiredViewAsType(source, R.id.tv_booking_code_return, "field 'mBookingCodeReturn'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mCode'", ImageView.class);
        target.mShip = Utils.findRequiredViewAsType(source, R.id.tv_ship, "field 'mShip'", TextView.class);
        target.mShipReturn = Utils.findRequiredViewAsType(source, R.id.tv_ship_return, "field 'mShipReturn'", TextView.class);
        target.mRoute = Utils.findRequiredViewAsType(source, R.id.tv_route, "field 'mRoute'", TextView.class);
        target.mRouteReturn = Utils.findRequiredViewAsType(source, R.id.tv_route_return, "field 'mRouteReturn'", TextView.class);
        target.mSchDate = Utils.findRequiredViewAsType(source, R.id.tv_sch_date, "field 'mSchDate'", TextView.class);
        target.mSchDateReturn = Utils.findRequiredViewAsType(source, R.id.tv_sch_date_return, "field 'mSchDateReturn'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
        // mNote comes from an et_ id but is bound as a TextView. EditText extends TextView, so the
        // cast succeeds whether the layout holds a TextView or an EditText.
        target.mNote = Utils.findRequiredViewAsType(source, R.id.et_payment_note, "field 'mNote'", TextView.class);
        // The lookup checks only the class of the view it finds, so the layout must hold a
        // CardView under this et_ id.
        target.mCard = Utils.findRequiredViewAsType(source, R.id.et_payment_card, "field 'mCard'", CardView.class);
        target.mCardSum = Utils.findRequiredViewAsType(source, R.id.v_summary, "field 'mCardSum'", CardView.class);
        target.mCardReturn = Utils.findRequiredViewAsType(source, R.id.v_buyer_form_return, "field 'mCardReturn'", CardView.class);
        target.vPass = Utils.findRequiredViewAsType(source, R.id.v_pass, "field 'vPass'", LinearLayout.class);
        target.vRelated = Utils.findRequiredViewAsType(source, R.id.related_layout, "field 'vRelated'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mTimerView = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTimerView'", TextView.class);
        target.mPaymentTimerView = Utils.findRequiredView(source, R.id.v_payment_timer, "field 'mPaymentTimerView'");
    }

    @Override
    public void unbind() {
    }
}
