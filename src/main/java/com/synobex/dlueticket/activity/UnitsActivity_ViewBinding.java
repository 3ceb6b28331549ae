/*
 * Fills UnitsActivity's five bound view fields by looking up each id in the given source view. A
 * missing view makes the lookup fail with the quoted field name, and the typed lookups also check
 * the view's class. unbind does nothing, so the fields stay set.
 */
package com.synobex.dlueticket.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class UnitsActivity_ViewBinding implements Unbinder {
  public UnitsActivity_ViewBinding(UnitsActivity target, View source) {
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mUnitsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_units, "field 'mUnitsRecycler'", RecyclerView.class);
    target.mBranchSpinner = Utils.findRequiredViewAsType(source, R.id.sp_branch, "field 'mBranchSpinner'", Spinner.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditText.class);
    target.mSearchImage = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchImage'", ImageView.class);
  }

    @Override
    public void unbind() {
    }
}
