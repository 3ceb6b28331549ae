/*
 * Answers whether the device has a connected active network; the four alias methods all delegate
 * to isConnected, so changing that one method changes every caller.
 */
package com.synobex.dlueticket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asked before each request. Every name runs the same check of the active network.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        // getSystemService can return null, in which case the result is false rather than a crash.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and a network that is present but not connected both give false.
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean hasInternet(Context context) {
        return isConnected(context);
    }

    public static boolean checkConnection(Context context) {
        return isConnected(context);
    }
}
