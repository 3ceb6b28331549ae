/*
 * Fills AboutActivity's two bound view fields from a root view. Each lookup throws if its id is
 * missing, and the WebView lookup also throws if the view has another type.
 */
package com.synobex.dlueticket.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity_ViewBinding(AboutActivity about, View view) {
        about.mContentView = Utils.findRequiredView(view, R.id.v_content, "field 'mContentView'");
        about.mHtml = Utils.findRequiredViewAsType(view, R.id.tv_about, "field 'mHtml'", WebView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
