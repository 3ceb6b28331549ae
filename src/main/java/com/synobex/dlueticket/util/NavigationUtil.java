/*
 * Starts the login screen, and maps three ticket availability flags to a status label.
 */
package com.synobex.dlueticket.util;

import android.content.Context;
import android.content.Intent;

import com.synobex.dlueticket.activity.LoginActivity;

public class NavigationUtil {
    public static void openLoginActivity(Context context){
        Intent login = new Intent(context, LoginActivity.class);
        context.startActivity(login);
    }

    /**
     * The flags are checked in the order open, available, full, and the first zero picks the
     * label, so (0, 0, 0) gives "TUTUP". When no flag is zero, the result is an empty string.
     */
    public static String ticketStatus(int open, int available, int full){
        if (open == 0)
            return "TUTUP";
        else if (available == 0)
            return "TIDAK TERSEDIA";
        else if (full == 0)
            return "PENUH";

        return "";
    }
}
