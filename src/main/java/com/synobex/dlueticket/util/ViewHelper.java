/*
 * View helpers for screens. Form validators set an error on a TextInputLayout and return whether
 * the input passed. Mappers turn numeric codes into payment method and status labels. Small
 * actions handle the keyboard, toasts, read-only fields and refresh colors.
 */
package com.synobex.dlueticket.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synobex.dlueticket.R;

public class ViewHelper {
    public static void setPrimaryColorScheme(Context context, SwipeRefreshLayout layout){
        layout.setColorSchemeColors(ContextCompat.getColor(context,R.color.primary));
    }

    /**
     * Length counts UTF-16 chars. A passing value leaves any earlier error on the layout in place,
     * and only validateNotEmpty clears errors.
     */
    public static boolean validateMinLength(String value, TextInputLayout layout, int minLength , String message) {
        if (value.length() < minLength) {
            layout.setError(message);
            return false;
        }
        return true;
    }

    /**
     * The comparison is exact and case-sensitive, and password must not be null.
     */
    public static boolean validatePasswordMatch(String password, String confirm, TextInputLayout layout) {
        if (!password.equals(confirm)) {
            layout.setError("Password tidak sama");
            return false;
        }
        return true;
    }

    /**
     * Ids 0 to 3 map to fixed labels, and any other id gives an empty string.
     */
    public static String paymentMethodName(int id){
        if (id == 0)
            return "VIRTUAL ACCOUNT";
        else if (id == 1)
            return "E-MONEY";
        else if (id == 2)
            return "CREDIT CARD";
        else if (id == 3)
            return "QRIS";
        return "";
    }

    public static void hideKeyboard(Activity activity, View view) {
        // A null view, such as when nothing has focus, makes this a no-op.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean validateNotEmpty(EditText editText, TextInputLayout layout) {
        if (editText.getText().toString().trim().isEmpty()) {
            layout.setError("Tidak boleh kosong");
            return false;
        } else {
            // Disabling the error clears the message and also removes the space reserved for it.
            layout.setErrorEnabled(false);
            return true;
        }
    }

    public static void setReadOnlyText(View view,int resId, String text){
        EditText editText = (EditText)view.findViewById(resId);
        editText.setText(text);
        // A null key listener blocks typing, while the text stays selectable.
        editText.setKeyListener(null);
    }

    /**
     * Statuses 2 to 5 each get their own label, and 4 and 5 share one background color. Every
     * other value, including 0 and 1, gets the default label and color.
     */
    public static void setStatusLabel(TextView textView, int status){
        int color;
        if (status == 2){
            textView.setText("PENDING");
            color = Color.parseColor("#F0AD4E");
        }
        else if (status == 3){
            textView.setText("TELAH TERBIT");
            color = Color.parseColor("#5CB85C");
        }
        else if (status == 4){
            textView.setText("GAGAL");
            color = Color.parseColor("#D9534F");
        }
        else if (status == 5) {
            textView.setText("BATAL");
            color = Color.parseColor("#D9534F");
        } else {
            textView.setText("TUNGGU PEMBAYARAN");
            color = Color.parseColor("#337AB7");
        }
        textView.setBackgroundColor(color);
    }

    public static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
