/*
 * Shows a splash image for five seconds, then opens MainActivity and finishes. With internet,
 * ImageLoadTask downloads a remote image on a background thread and sets it, falling back to the
 * bundled splash drawable when the result is null. Without internet the bundled drawable is set at
 * once. For a logged-in user, onCreate also sends device info with the Firebase instance token.
 */
package com.synobex.dlueticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synobex.dlueticket.R;
import com.synobex.dlueticket.util.AppLog;
import com.synobex.dlueticket.util.NetworkUtil;

import app.session.AuthNavigator;
import app.session.UserPrefs;

import java.io.InputStream;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.imageView);
        if(NetworkUtil.hasInternet(this)) {
            new ImageLoadTask(splashImage).execute("https://booking.example/assets/splash.jpg");
        } else {
            splashImage.setImageDrawable(getResources().getDrawable(R.mipmap.splash));
        }
        // The delay runs whether or not the image has loaded yet.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, 5000);
        // This runs right after the timer is scheduled and does not wait for it.
        if (UserPrefs.isLoggedIn(this)) {
            AuthNavigator.sendDeviceInfo(this, FirebaseInstanceId.getInstance().getToken());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;

        ImageLoadTask(ImageView imgView) {
            imageView = imgView;
        }

        /**
         * Any failure while opening or decoding the stream is logged and yields null.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap splashLogo = null;
            try (InputStream in = new URL(url).openStream()) {
                splashLogo = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                AppLog.logError(e.getMessage());
            }
            return splashLogo;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Null covers both a failed download and bytes that BitmapFactory cannot decode.
            if (result==null) {
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.splash));
            } else {
                imageView.setImageBitmap(result);
            }

        }
    }
}
