/*
 * Opens a web address in a custom tab whose toolbar uses the app's primary color and shows the
 * page title and a close icon decoded from a drawable resource.
 */
package com.synobex.dlueticket.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.synobex.dlueticket.R;

public class CustomTabHelper {
    public static void openUrl(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.primary));
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_close));
        CustomTabsIntent customTab = builder.build();
        // The tab is launched from the given context.
        customTab.launchUrl(context, Uri.parse(url));
    }
}
