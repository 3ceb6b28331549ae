/*
 * Assigns NewsListActivity's four bound views from the root view by id when ButterKnife binds it.
 * Every lookup is required, so a layout missing one of these ids fails at bind time, with the
 * quoted field name in the error. The typed lookups also fail if the view is not of the given
 * class. emptyView is not bound here and is found in initViews.
 */
package com.synobex.dlueticket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class NewsListActivity_ViewBinding implements Unbinder {

    public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
        target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
        target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mNewsRecyclerView'", RecyclerView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'mContentView'", ViewGroup.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_histories, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }

}
