/*
 * Fills BookingHistoryActivity's recycler, content view and refresh layout by looking each id up
 * in the source view and casting the view to the field's type. ButterKnife's
 * findRequiredViewAsType throws if an id is missing or the view has another type, and the error
 * names the field. The fields are assigned directly, so they must be visible to this class within
 * the package.
 */
package com.synobex.dlueticket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class BookingHistoryActivity_ViewBinding implements Unbinder {
    public BookingHistoryActivity_ViewBinding(BookingHistoryActivity target, View source) {
        target.mHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mHistoryRecycler'", RecyclerView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'mContentView'", ViewGroup.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_histories, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
