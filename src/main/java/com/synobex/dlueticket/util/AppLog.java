/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.synobex.dlueticket.util;

import android.util.Log;

public class AppLog {
    public static void logDebug(String message){
        Log.d("TICKET_LOG", message);
    }

    public static void logError(String message){
        Log.e("TICKET_LOG", message);
    }
}
