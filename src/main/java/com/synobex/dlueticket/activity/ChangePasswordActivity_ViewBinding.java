/*
 * Assigns ChangePasswordActivity's content view, the three TextInputLayout labels with their
 * EditText fields, and the save button by looking each id up in the source view. All lookups are
 * required: ButterKnife throws if an id is missing or, for the typed lookups, if the view is of
 * another class, and the error names the field. mContentView is taken as a plain View, but
 * setListeners casts it to ViewGroup for LoadingDialog, so v_content in the layout must be a
 * ViewGroup.
 */
package com.synobex.dlueticket.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synobex.dlueticket.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        target.mContentView = Utils.findRequiredView(source, R.id.v_content, "field 'mContentView'");
        target.mPassOldLabel = Utils.findRequiredViewAsType(source, R.id.til_pass_old, "field 'mPassOldLabel'", TextInputLayout.class);
        target.mPassOldEdit = Utils.findRequiredViewAsType(source, R.id.et_pass_old, "field 'mPassOldEdit'", EditText.class);
        target.mPassNew1Label = Utils.findRequiredViewAsType(source, R.id.til_pass_new_1, "field 'mPassNew1Label'", TextInputLayout.class);
        target.mPassNew1Edit = Utils.findRequiredViewAsType(source, R.id.et_pass_new_1, "field 'mPassNew1Edit'", EditText.class);
        target.mPassNew2Label = Utils.findRequiredViewAsType(source, R.id.til_pass_new_2, "field 'mPassNew2Label'", TextInputLayout.class);
        target.mPassNew2Edit = Utils.findRequiredViewAsType(source, R.id.et_pass_new_2, "field 'mPassNew2Edit'", EditText.class);
        target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'mSaveButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
