package com.synobex.dlueticket.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.synobex.dlueticket.R;

public class CustomTabHelper {
    public static void openUrl(Context context, String url) {
        a.b.c.a_2.a_3 builder = new a.b.c.a_2.a_3();
        builder.c(true);
        builder.d(a.b.g.a.a_2.b(context, R.color.primary));
        builder.b(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_close));
        // Colour and close-icon bitmap come from app resources; the URL string is parsed as given,
        // without checks.
        a.b.c.a_2 customTab = builder.a();
        customTab.a(context, Uri.parse(url));
    }
}
