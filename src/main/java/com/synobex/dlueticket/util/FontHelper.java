/*
 * Replaces one of Typeface's static font fields, chosen by fontName, with a font loaded from the
 * app's assets. Later reads of that static default then return the custom font. It works by
 * reflection on a field of the platform class, so the named field must exist on the running
 * Android version.
 */
package com.synobex.dlueticket.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

public class FontHelper {

    public static void applyCustomFont(Context context, String fontName, String fontPath){
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontPath);

        // Both branches do the same reflective write and differ only in error handling. On API 21
        // and above, the two reflection exceptions are logged with stack traces. Below that, any
        // exception is logged along with a message naming the asset path and field.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field field = Typeface.class.getDeclaredField(fontName);
                field.setAccessible(true);
                // A null target sets a static field, so only typefaces read after this call pick
                // up the custom font.
                field.set(null, customFont);
            } catch (NoSuchFieldException e) {
                Log.e("TICKET_LOG",e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("TICKET_LOG",e.toString());
                e.printStackTrace();
            }
        } else {
            try {

                Field field = Typeface.class.getDeclaredField(fontName);
                field.setAccessible(true);
                field.set(null, customFont);
            } catch (Exception e) {
                Log.e("TICKET_LOG", e.toString());
                Log.e(FontHelper.class.getSimpleName(), "Can not set custom font " + fontPath + " instead of " + fontName);
            }
        }
    }
}
