/*
 * Text utilities: German-locale number formatting, an email pattern check, and the
 * null-or-whitespace test used across this package. It also has setters that fill views with fixed
 * HTML payment steps or agreement text. The agreement setter also starts a background fetch of the
 * terms page.
 */
package com.synobex.dlueticket.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.TextView;

import app.api.ApiHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    public static String formatNumber(Double number) {
        // The GERMANY locale groups with dots and uses a comma for decimals, with at most three
        // fraction digits by default. For example, 1234567.5 gives "1.234.567,5".
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        return format.format(number);
    }

    public static String formatNumberString(String number) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException. For
        // example, "1500" gives "1.500".
        Double num = Double.parseDouble(number);
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        return format.format(num);
    }

    public static boolean isValidEmail(String email) {
        String regex = "^[\\w\\.\\+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isBlank(String text){
        // Null, empty and whitespace-only strings all count as blank.
        return (text == null || text.trim().equals(""));
    }

    /**
     * Fills the view with fixed HTML payment steps using the legacy fromHtml overload on every API
     * level.
     */
    public static void setOvoPaymentInstructions(TextView textView){
            textView.setText(Html.fromHtml(
                    " <p>Cara Melakukan Pembayaran Melalui OVO :</p>"+
                            "<ol><li>Tekan tombol <strong>[BAYAR]</strong></li>" +
                            "<li>Saat tombol <strong>[Memproses...]</strong> buka aplikasi OVO anda sesuai dengan nomor penagihan</li>" +
                            "<li>Selsaikan pembayaran anda melalui aplikasi OVO waktu anda adalah <strong>70 DETIK</strong> untuk melakukan konfirmasi pembayaran pada aplikasi OVO</li>" +
                            "<li>Transaksi akan selesai otomatis setelah anda melakukan pembayaran</li></ol>"
            ));
    }

    /**
     * Same approach as the previous method, for a second payment flow.
     */
    public static void setShopeePayInstructions(TextView textView){
        textView.setText(Html.fromHtml(
                " <p>Cara Melakukan Pembayaran Melalui SHOPEE PAY :</p>"+
                        "<ol><li>Tekan tombol <strong>[BAYAR]</strong></li>" +
                        "<li>Saat tombol <strong>[Memproses...]</strong> anda akan diarahkan pada halaman pembayaran</li>" +
                        "<li>Selsaikan pembayaran anda halaman <strong>DOKU Shopee</strong> untuk melakukan pembayaran</li>" +
                        "<li>Transaksi akan selesai otomatis setelah anda melakukan pembayaran</li></ol>"
        ));
    }

    /**
     * Sets the checkbox label to fixed agreement text, using compact HTML mode on API 24 and
     * above. It then fills contentText asynchronously with the terms page, which appears only if
     * that fetch succeeds.
     */
    public static void setTermsText(CheckBox checkBox, TextView contentText){
        Spanned data;
        if (Build.VERSION.SDK_INT >= 24) {
            data = Html.fromHtml("dengan ini saya setuju dan mematuhi <strong>syarat dan ketentuan</strong> perjanjian pengangkutan pelayaran yang dibuat oleh PT. Contoh Pelayaran Nusantara.", Html.FROM_HTML_MODE_COMPACT);
        } else {
            data = Html.fromHtml("dengan ini saya setuju dan mematuhi <strong>syarat dan ketentuan</strong> perjanjian pengangkutan pelayaran yang dibuat oleh PT. Contoh Pelayaran Nusantara.");
        }

        checkBox.setText(data);
        // Each call starts its own fetch task.
        new HtmlFetchTask(contentText).execute(ApiHelper.getBaseUrl() + "main/snk");
    }
}
