/*
 * Prints what the start path shows when run under Robolectric's device. It resolves the launch
 * intent through the package manager and builds the launcher activity with it. It advances the
 * main looper so that activity moves on to the home screen, then reads the home screen's menu
 * rows, slides and copy text. Last, it draws the whole window into a PNG. The server is started
 * first because the home screen loads its promos from it.
 */
package com.synobex.dlueticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.synobex.dlueticket.activity.MainActivity;
import com.synobex.dlueticket.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.BookingServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the device: the stand-in server, the
 * manifest's Application, the launcher activity, then the home screen it opens. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BookingServer server = TestSupport.startServer();
        System.out.println("Booking server (stand-in) at " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // The launch intent comes from the manifest's launcher entry, as a device would resolve
        // it, rather than being built by hand.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Launcher: " + splash.getClass().getSimpleName());
        // Advances the main looper's clock by five seconds so the delayed work the splash posts
        // runs and starts the home screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        final MainActivity main = TestSupport.next(splash, MainActivity.class);
        final SliderLayout slider = main.findViewById(R.id.slider);
        // The slider only becomes visible once the promos have arrived, so the slides are counted
        // only after this wait.
        TestSupport.waitFor(() -> slider.getVisibility() == View.VISIBLE);

        System.out.println("Home screen: " + main.getClass().getSimpleName());
        RecyclerView rows = main.findViewById(R.id.home_recycle);
        // Binds each adapter position into a fresh holder of view type 0 and reads its texts, so
        // rows off screen are printed too.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.home_row_title);
            TextView subTitle = holder.itemView.findViewById(R.id.home_row_sub_title);
            System.out.println("  row " + (i + 1) + ": " + title.getText() + " / " + subTitle.getText());
        }
        // The indicator has one child per slide. Each pass reads the current slide, and
        // moveNextPosition(false) steps on without animation, so the next pass reads the following
        // slide.
        PagerIndicator indicator = main.findViewById(R.id.custom_indicator);
        System.out.println("Promos from the server: " + indicator.getChildCount() + " slides in the slider");
        for (int i = 0; i < indicator.getChildCount(); i++) {
            System.out.println("  slide " + (i + 1) + ": " + slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        System.out.println(((TextView) main.findViewById(R.id.text_copy)).getText());

        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // paint real pixels.
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target directory makes
        // FileOutputStream throw.
        File out = new File("target/home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture of the home screen: " + out.getAbsolutePath());
        server.stop();
    }
}
