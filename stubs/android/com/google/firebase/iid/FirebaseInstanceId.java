package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (not served by any registry): gives this install's token,
 * made once and kept in the app's preferences. When the token is first made, the app's service
 * registered for com.google.firebase.INSTANCE_ID_EVENT is started, as the real library does.
 */
public class FirebaseInstanceId {

    static final String EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance of the running application; its token lives in the app's preferences. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(currentApplication());
    }

    /**
     * Unlike Firebase, whose token comes from its servers and may be null while one is being
     * fetched, this stub never returns null: the first call makes a random 32-hex-digit string
     * locally.
     */
    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
            Intent event = new Intent(EVENT).setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
            for (ResolveInfo service : services) {
                context.startService(new Intent(event).setClassName(context, service.serviceInfo.name));
            }
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application to read the instance id from", e);
        }
    }
}
