/*
 * Posts system notifications for incoming messages and reports whether the app is in the
 * foreground. showNotificationWithImage skips blank messages and wraps the intent in a
 * PendingIntent. It then posts a big-picture notification when the image URL is a web URL that
 * downloads to a bitmap, and a big-text one otherwise. The download runs on the calling thread, so
 * image URLs must not be passed from the main thread. Text notifications use id 100 and picture
 * notifications id 101, so a new post of either style replaces the previous post of that style.
 */
package com.synobex.dlueticket.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Patterns;

import com.synobex.dlueticket.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationHelper {
    /**
     * Supplies resources, system services and the package name for every instance method.
     */
    private Context context;

    public NotificationHelper(Context context){
        this.context = context;
    }

    /**
     * On API 21 and above, it scans running processes and reports foreground only when a process
     * with foreground importance lists this package. On older versions, it checks whether the top
     * activity of the most recent task belongs to this package. The result stays true, meaning
     * background, unless a match is found.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Asks for just the most recent task, whose top activity is then compared.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    public void playNotificationSound() {
        try {
            // Points at the raw resource named notification in this package. Any exception while
            // loading or playing it is printed and ignored.
            Uri alarmSound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses in the device's default zone and returns epoch milliseconds, with 0 for unparseable
     * text. For example, "2020-01-02 08:00:00" on a UTC+7 device gives 1577926800000.
     */
    public static long parseDateToMillis(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt = sdf.parse(date);
            return dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Does nothing for a blank message. The sound is played explicitly only on the no-image path.
     * The other paths rely on the sound set on the builder.
     */
    public void showNotificationWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        if (TextHelper.isBlank(message)){
            return;
        }

        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity
        // and delivers the intent to it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // only the newest one stays usable.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        // This builder is passed to whichever style method is chosen and is filled there.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Uri sounduri = Uri.parse("android.resource://"
                + context.getPackageName() + "/raw/notification");

        if (TextHelper.isBlank(imageUrl)) {
            showBigTextNotification(builder,R.mipmap.ic_launcher,title,message,timeStamp,resultPendingIntent,sounduri);
            playNotificationSound();
        } else {
            // Only a valid web URL is downloaded as the picture
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                // Downloaded synchronously. A null bitmap, from an I/O error or from bytes that
                // are not an image, falls back to the big-text style.
                Bitmap bitmap = downloadBitmap(imageUrl);

                if (bitmap != null) {
                    showBigPictureNotification(bitmap, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent,sounduri);
                } else {
                    showBigTextNotification(builder,R.mipmap.ic_launcher,title,message,timeStamp,resultPendingIntent,sounduri);
                }
            } else {
                // An image address that is not a web URL also falls back to the big-text style.
                showBigTextNotification(builder,R.mipmap.ic_launcher,title,message,timeStamp,resultPendingIntent,sounduri);
            }
        }
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        showNotificationWithImage(title,message,timeStamp,intent,null);
    }

    /**
     * Opens a connection, decodes the response stream into a Bitmap and always disconnects. It
     * returns null on IOException. No status code is checked, so an error response surfaces as an
     * IOException from getInputStream and ends as null.
     */
    public Bitmap downloadBitmap(String urlString){
        try{
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the shared builder with the picture style, shows the message with HTML removed as the
     * summary under the image, and posts it under id 101.
     */
    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);

        mBuilder.setSmallIcon(icon);

        mBuilder.setTicker(title);
        mBuilder.setWhen(0);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        mBuilder.setStyle(bigPictureStyle);
        // This call overrides the earlier setWhen(0). An unparseable timestamp leaves the time at
        // 0.
        mBuilder.setWhen(NotificationHelper.parseDateToMillis(timeStamp));
        // Overrides the earlier small icon with the launcher icon, while the icon argument still
        // supplies the large icon.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        mBuilder.setContentText(message);
        Notification notification = mBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the ids differ, a picture notification and a text notification can be shown at
        // the same time.
        notificationManager.notify(101, notification);
    }

    /**
     * Same builder setup as the picture style, but with the full message as expandable big text,
     * posted under id 100.
     */
    private void showBigTextNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        mBuilder.setSmallIcon(icon);

        mBuilder.setTicker(title);
        mBuilder.setWhen(0);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setWhen(NotificationHelper.parseDateToMillis(timeStamp));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        mBuilder.setContentText(message);
        Notification notification = mBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(100, notification);
    }
}
