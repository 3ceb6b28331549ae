/*
 * Fills the five bound view fields of CheckBookingActivity by looking up each id in the given
 * view. ButterKnife's findRequiredViewAsType throws if an id is missing or the view is of another
 * type, and the field name goes into the message.
 */
package com.synobex.dlueticket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class CheckBookingActivity_ViewBinding implements Unbinder {
    public CheckBookingActivity_ViewBinding(CheckBookingActivity activity, View view) {
        activity.mHistoryRecycler = Utils.findRequiredViewAsType(view, R.id.rv_history, "field 'mHistoryRecycler'", RecyclerView.class);
        activity.mContentView = Utils.findRequiredViewAsType(view, R.id.v_content, "field 'mContentView'", ViewGroup.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.srl_histories, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        activity.mCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'mCode'", EditText.class);
        activity.mSubmit = Utils.findRequiredViewAsType(view, R.id.bt_submit, "field 'mSubmit'", ImageView.class);
    }

    /**
     * Nothing is cleared here; the activity keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
