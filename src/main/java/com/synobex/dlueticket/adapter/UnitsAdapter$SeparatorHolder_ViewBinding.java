/*
 * Binds the separator row's name field to its tv_name view, failing with the quoted field name if
 * that id is missing. unbind does nothing.
 */
package com.synobex.dlueticket.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class UnitsAdapter$SeparatorHolder_ViewBinding implements Unbinder {
  public UnitsAdapter$SeparatorHolder_ViewBinding(UnitsAdapter.SeparatorHolder target, View source) {
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
  }

    @Override
    public void unbind() {
    }
}
