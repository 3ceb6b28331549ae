/*
 * Sets the activity's mContentView to the required v_content view found under source; unbind does
 * nothing, so the field stays set.
 */
package com.synobex.dlueticket.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class ScheduleReturnListActivity_ViewBinding implements Unbinder {
  public ScheduleReturnListActivity_ViewBinding(ScheduleReturnListActivity target, View source) {
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'mContentView'", ViewGroup.class);
  }

    @Override
    public void unbind() {
    }
}
