/*
 * Fetches a page over HTTP on a background thread and shows its body as HTML-styled text in the
 * TextView given to the constructor. doInBackground returns the body, or an empty string on a
 * non-200 status or an I/O failure. onPostExecute runs on the main thread and renders the text
 * only when it is non-empty, using the compact HTML mode on API 24 and above.
 */
package com.synobex.dlueticket.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlFetchTask extends AsyncTask<String, Void, String> {
    /**
     * The task holds the view until it finishes, and the lint warning about this static-field leak
     * is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private TextView textView;

    public HtmlFetchTask(TextView textView){
        this.textView = textView;
    }

    @Override
    protected String doInBackground(String... urls) {
        StringBuilder textBuilder = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            // Only the first argument passed to execute is fetched, so at least one URL must be
            // given.
            URL url = new URL(urls[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            int code = urlConnection.getResponseCode();

            if (code == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // InputStreamReader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with no separator
                    // between them.
                    textBuilder.append(line);
                }
                in.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, including failures.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return textBuilder.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        if (textView != null && !TextUtils.isEmpty(s)){
            if (Build.VERSION.SDK_INT >= 24) {
                textView.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(s));
            }
        }
        // The body, possibly empty, is logged at error level after rendering.
        AppLog.logError(s);
    }
}
