/*
 * Binds the unit row's name, phone and address fields to their views by id, checking each view's
 * class and failing with the quoted field name if one is missing. unbind does nothing and leaves
 * the fields set.
 */
package com.synobex.dlueticket.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class UnitsAdapter$UnitHolder_ViewBinding implements Unbinder {
  public UnitsAdapter$UnitHolder_ViewBinding(UnitsAdapter.UnitHolder target, View source) {
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressView'", TextView.class);
  }

    @Override
    public void unbind() {
    }
}
