/*
 * Converts between date strings, Date objects, epoch milliseconds and readable durations, and
 * builds a new SimpleDateFormat on every call. Reformatting and parsing of server strings use the
 * fixed UTC+7 zone. formatTimestamp, formatDate and parseDateTime without its flag use the
 * device's default zone instead. Parse failures are absorbed: callers get null, an empty string or
 * a fixed placeholder, never an exception.
 */
package com.synobex.dlueticket.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    // The server's zone, UTC+7: "Etc/GMT-7", since Etc signs are inverted.
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Etc/GMT-7");

    /**
     * Blank input gives an empty string, and unparseable input gives the fixed placeholder "00 00
     * 0000". Both formats share the server zone, so the wall-clock time passes through unchanged:
     * "2020-01-02 08:00" read with "yyyy-MM-dd HH:mm" and written with "dd/MM/yyyy HH:mm" gives
     * "02/01/2020 08:00".
     */
    public static String reformatDate(String date, String fromPattern, String toPattern){
        if (TextHelper.isBlank(date))
            return "";
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
        SimpleDateFormat toFormat = new SimpleDateFormat(toPattern);

        fromFormat.setTimeZone(SERVER_ZONE);
        toFormat.setTimeZone(SERVER_ZONE);

        try {
            Date dt = fromFormat.parse(date);
            return toFormat.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "00 00 0000";
        }
    }

    /**
     * Formats epoch milliseconds in the device's default zone, not in the server zone.
     */
    public static String formatTimestamp(long timestamp){
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(timestamp);
        return toFormat.format(dt);
    }

    /**
     * Returns null for blank or unparseable input, and reads the text as UTC+7 wall-clock time.
     */
    public static Date parseDate(String date, String pattern){
        if (TextHelper.isBlank(date))
            return null;

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(SERVER_ZONE);

        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the largest unit that stays below the next threshold. For example, 59 gives "59 detik",
     * 125 gives "2 menit 5 detik", and 3725 gives "1 jam 2 menit 5 detik". From 86400 up only
     * whole days are shown, so 90000 gives "1 hari". Negative values fall into the first branch.
     */
    public static String formatDuration(int secs){
        if (secs < 60){
            return secs+" detik";

        } else if (secs < 3600){
            int menit = secs / 60;
            int sisa = secs % 60;
            return menit+" menit "+sisa+ " detik";
        } else if (secs < 86400){
            int jam = secs / 3600;
            int menit = secs % 3600 / 60;
            int sisa = secs % 60;
            return jam+" jam "+menit+ " menit "+sisa+" detik";
        } else {
            return (secs / 86400) + " hari";
        }
    }

    /**
     * Uses the device's default zone and locale.
     */
    public static String formatDate(Date date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * With safeTimezone the text is read as UTC+7 time, otherwise in the device zone. Unparseable
     * text returns null and nothing is logged.
     */
    public static Date parseDateTime(String datestring, boolean safeTimezone){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (safeTimezone){
            sdf.setTimeZone(SERVER_ZONE);
        }
        try {
            return sdf.parse(datestring);
        } catch (ParseException e) {
            return null;
        }
    }
}
