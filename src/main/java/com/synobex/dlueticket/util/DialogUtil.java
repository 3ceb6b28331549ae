/*
 * Builds and immediately shows alert dialogs: yes/no, a single-button alert, OK-only and plain
 * message. Each method returns the shown Dialog so callers can dismiss it later. Each method makes
 * its own builder from the given context, which must be able to host a window. The listeners
 * passed in run when their button is tapped.
 */
package com.synobex.dlueticket.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.synobex.dlueticket.R;

public class DialogUtil {
    /**
     * Uses the framework AlertDialog with button labels from string resources, and a blank title
     * leaves the dialog untitled. A null listener still adds its button, which then only dismisses
     * the dialog.
     */
    public static Dialog showYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener posClickListener,
                                         DialogInterface.OnClickListener negtClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextHelper.isBlank(title))
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.action_yes), posClickListener);
        builder.setNegativeButton(context.getString(R.string.action_no), negtClickListener);
        return builder.show();
    }

    /**
     * Support-library variant. A button is added only when its listener is non-null, so two null
     * listeners give a dialog with no buttons. The title is compared with equals, so it must not
     * be null.
     */
    public static Dialog showAppCompatYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener posClickListener,
                                         DialogInterface.OnClickListener negtClickListener){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        if (!title.equals(""))
            builder.setTitle(title);
        builder.setMessage(message);
        if (posClickListener != null)
            builder.setPositiveButton("Ya",posClickListener);
        if (negtClickListener != null)
            builder.setNegativeButton("Batal",negtClickListener);
        return builder.show();
    }

    /**
     * Returns null and shows nothing when context is null. With no positive listener, the button
     * is labelled "Exit", positiveTitle is ignored and tapping finishes the context cast to
     * Activity, so in that case the context must be an Activity.
     */
    public static Dialog showAlertDialog(final Context context, String title, String message, String positiveTitle, DialogInterface.OnClickListener onPositive, boolean cancelable){
        if (context != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            if (onPositive != null)
                builder.setPositiveButton(positiveTitle, onPositive);
            else {
                builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)context).finish();
                    }
                });
            }
            // When cancelable is false, back presses and outside taps cannot close the dialog, so
            // the positive button is the only way out.
            builder.setCancelable(cancelable);
            return builder.show();
        }
        return null;
    }

    /**
     * Message-only dialog without a title. If onOK is null, the button just dismisses the dialog.
     */
    public static Dialog showOkDialog(Context context,String message, DialogInterface.OnClickListener onOK){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", onOK);
        return builder.show();
    }

    public static Dialog showMessageDialog(Context context,String title,String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Blank titles are skipped the same way as in showYesNoDialog.
        if (!TextHelper.isBlank(title))
            alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return alertDialog.show();
    }
}
