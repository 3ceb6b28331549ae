/*
 * Fills the content view, username field and save button of ForgotPasswordActivity from the given
 * view. The content view is looked up without a type check, and the other two are checked as
 * EditText and Button.
 */
package com.synobex.dlueticket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity activity, View view) {
        activity.mContentView = Utils.findRequiredView(view, R.id.v_content, "field 'mContentView'");
        activity.mUsername = Utils.findRequiredViewAsType(view, R.id.et_username, "field 'mUsername'", EditText.class);
        activity.mSaveButton = Utils.findRequiredViewAsType(view, R.id.bt_save, "field 'mSaveButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
