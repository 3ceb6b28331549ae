/*
 * Sets the activity's mContentView to the ViewGroup with id v_content found in source, failing if
 * that view is missing or of another type; unbind changes nothing.
 */
package com.synobex.dlueticket.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class ScheduleListActivity_ViewBinding implements Unbinder {

  public ScheduleListActivity_ViewBinding(ScheduleListActivity target, View source) {
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'mContentView'",
        ViewGroup.class);
  }

  @Override
  public void unbind() {
  }

}
