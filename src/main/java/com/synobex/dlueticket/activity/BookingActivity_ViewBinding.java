/*
 * Fills BookingActivity's bound view fields from a root view, one required lookup per field.
 * findRequiredView only checks that the id exists. findRequiredViewAsType also casts to the given
 * class and throws when the view has another type. The quoted field name becomes part of the error
 * message, which shows which binding failed. The fields are assigned directly, so they must not be
 * private in BookingActivity.
 */
package com.synobex.dlueticket.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class BookingActivity_ViewBinding implements Unbinder {
    /**
     * Every binding is required, so each id must exist in whatever layout is used. A single
     * missing id stops the whole binding with an exception.
     */
    public BookingActivity_ViewBinding(BookingActivity booking, View view) {
        // The content root is bound as a ViewGroup, so the layout's v_content must be a container.
        booking.mContentView = Utils.findRequiredViewAsType(view, R.id.v_content, "field 'mContentView'", ViewGroup.class);
        booking.mSaveView = Utils.findRequiredViewAsType(view, R.id.tv_save, "field 'mSaveView'", TextView.class);
        booking.mInfoTextView = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'mInfoTextView'", TextView.class);
        booking.mApprovalNoteTextView = Utils.findRequiredViewAsType(view, R.id.tv_approval_note, "field 'mApprovalNoteTextView'", TextView.class);
        // Bound as a plain View, because no widget-specific type is needed.
        booking.mApprovalLine = Utils.findRequiredView(view, R.id.v_approval_line, "field 'mApprovalLine'");

        // Views for the first leg: ship name, route, start and end. The arrival layout and its
        // four views form a second group.
        booking.mShipNameDepartureView = Utils.findRequiredViewAsType(view, R.id.tv_ship_name_departure, "field 'mShipNameDepartureView'", TextView.class);
        booking.mRouteDepartureView = Utils.findRequiredViewAsType(view, R.id.tv_route_departure, "field 'mRouteDepartureView'", TextView.class);
        booking.mStartDepartureView = Utils.findRequiredViewAsType(view, R.id.tv_start_departure, "field 'mStartDepartureView'", TextView.class);
        booking.mEndDepartureView = Utils.findRequiredViewAsType(view, R.id.tv_end_departure, "field 'mEndDepartureView'", TextView.class);
        booking.mLayoutArrival = Utils.findRequiredViewAsType(view, R.id.layout_arrival, "field 'mLayoutArrival'", LinearLayout.class);
        booking.mShipNameArrivalView = Utils.findRequiredViewAsType(view, R.id.tv_ship_name_arrival, "field 'mShipNameArrivalView'", TextView.class);
        booking.mRouteArrivalView = Utils.findRequiredViewAsType(view, R.id.tv_route_arrival, "field 'mRouteArrivalView'", TextView.class);
        booking.mStartArrivalView = Utils.findRequiredViewAsType(view, R.id.tv_start_arrival, "field 'mStartArrivalView'", TextView.class);
        booking.mEndArrivalView = Utils.findRequiredViewAsType(view, R.id.tv_end_arrival, "field 'mEndArrivalView'", TextView.class);

        // Passenger count and fee total labels.
        booking.mPassNumberView = Utils.findRequiredViewAsType(view, R.id.tv_pass_number, "field 'mPassNumberView'", TextView.class);
        booking.mFeeTotalView = Utils.findRequiredViewAsType(view, R.id.tv_fee_total, "field 'mFeeTotalView'", TextView.class);

        // Container for the passenger form, bound as a LinearLayout.
        booking.mPassengerFormView = Utils.findRequiredViewAsType(view, R.id.v_passenger_form, "field 'mPassengerFormView'", LinearLayout.class);

        // The radio group and its two buttons are bound separately, so each button can be read or
        // set directly.
        booking.mGenderRadioGroup = Utils.findRequiredViewAsType(view, R.id.rg_gender, "field 'mGenderRadioGroup'", RadioGroup.class);
        booking.mMaleRadio = Utils.findRequiredViewAsType(view, R.id.rb_gender_m, "field 'mMaleRadio'", RadioButton.class);
        booking.mFemaleRadio = Utils.findRequiredViewAsType(view, R.id.rb_gender_f, "field 'mFemaleRadio'", RadioButton.class);

        // Each buyer field is bound as a pair: the TextInputLayout wrapper and its EditText. The
        // same pattern repeats for id, email, phone, city and address.
        booking.mBuyerNameInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_name, "field 'mBuyerNameInput'", TextInputLayout.class);
        booking.mBuyerNameView = Utils.findRequiredViewAsType(view, R.id.et_buyer_name, "field 'mBuyerNameView'", EditText.class);

        booking.mBuyerIdInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_id, "field 'mBuyerIdInput'", TextInputLayout.class);
        booking.mBuyerIdView = Utils.findRequiredViewAsType(view, R.id.et_buyer_id, "field 'mBuyerIdView'", EditText.class);

        booking.mBuyerEmailInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_email, "field 'mBuyerEmailInput'", TextInputLayout.class);
        booking.mBuyerEmailView = Utils.findRequiredViewAsType(view, R.id.et_buyer_email, "field 'mBuyerEmailView'", EditText.class);

        booking.mBuyerPhoneInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_phone, "field 'mBuyerPhoneInput'", TextInputLayout.class);
        booking.mBuyerPhoneView = Utils.findRequiredViewAsType(view, R.id.et_buyer_phone, "field 'mBuyerPhoneView'", EditText.class);

        booking.mBuyerCityInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_city, "field 'mBuyerCityInput'", TextInputLayout.class);
        booking.mBuyerCityView = Utils.findRequiredViewAsType(view, R.id.et_buyer_city, "field 'mBuyerCityView'", EditText.class);

        booking.mBuyerAddressInput = Utils.findRequiredViewAsType(view, R.id.til_buyer_address, "field 'mBuyerAddressInput'", TextInputLayout.class);
        booking.mBuyerAddressView = Utils.findRequiredViewAsType(view, R.id.et_buyer_address, "field 'mBuyerAddressView'", EditText.class);

        // Copy label and timer value label.
        booking.mCopyText = Utils.findRequiredViewAsType(view, R.id.tv_copy, "field 'mCopyText'", TextView.class);
        booking.mTimerValue = Utils.findRequiredViewAsType(view, R.id.tv_timer_value, "field 'mTimerValue'", TextView.class);

        // The tv_snk label and cb_snk checkbox keep their layout ids as field names.
        booking.tv_snk = Utils.findRequiredViewAsType(view, R.id.tv_snk, "field 'tv_snk'", TextView.class);
        booking.cb_snk = Utils.findRequiredViewAsType(view, R.id.cb_snk, "field 'cb_snk'", CheckBox.class);

        // Payment form container, bound as a LinearLayout.
        booking.v_payment_form = Utils.findRequiredViewAsType(view, R.id.v_payment_form, "field 'v_payment_form'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
