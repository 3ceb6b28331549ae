/*
 * Holds the helpers the tests share. startServer points ApiHelper at a new BookingServer, and
 * waitFor and settle advance the main looper while the server answers on other threads. open and
 * next build activities and keep their controllers in OPENED until closeActivities tears them
 * down, while click, type, clickDialog and dialogMessage drive views and the last shown dialog.
 * login goes through the real login screen and drains the intents it starts, so a later check of
 * started activities does not see them.
 */
package com.synobex.dlueticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synobex.dlueticket.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.ApiHelper;
import stub.BookingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for a test and drives the app as a user would.
 */
public final class TestSupport {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private TestSupport() {
    }

    public static BookingServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() is then read from the running server.
        BookingServer server = new BookingServer().start(0);
        ApiHelper.setBaseUrl(server.url());
        return server;
    }

    /**
     * Runs the main looper, letting its clock move on as a device's does, until the condition
     * holds; the server answers on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 15 s of wall time. Each round idles the looper by 10 ms of its clock,
        // checks the condition, then sleeps 20 ms for the server's threads, so there are at most
        // about 750 rounds before the test fails. An exception from the condition ends the wait at
        // once.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for the app");
    }

    /**
     * Static, so controllers build up across open and next calls until closeActivities clears
     * them. Activities built with Robolectric.buildActivity directly are not tracked.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Gives the screen half a second, as a user would, so that the requests its spinners fire on
     * their first layouts have come back before the next step.
     */
    public static void settle() throws Exception {
        // Five rounds, each moving the looper clock 100 ms and sleeping 100 ms of real time, give
        // about half a second. The final idle then runs whatever is due.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Opens an activity with the intent Android would deliver. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Opens the activity that the given one started, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the next started intent also removes it, so calling next twice walks through
        // successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Fails if nothing was started or if a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Leaves the opened screens, which stops their countdowns. */
    public static void closeActivities() {
        for (ActivityController<?> controller : OPENED) {
            // Already destroyed activities are skipped. The others go through pause, stop and
            // destroy in the order Android uses.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails here with an assertion instead of a NullPointerException on the
        // click.
        assertNotNull(view);
        view.performClick();
    }

    /** Presses a button of the dialog shown last, app or support library alike. */
    public static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        // The support and platform AlertDialog are separate classes, each with its own getButton,
        // so the support class is checked first and the platform one is cast otherwise.
        Button button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Runs what the button handler posted before the caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        // Both dialog kinds show their message in android.R.id.message.
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Logs in through the login screen. */
    public static LoginActivity login(String username, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, username);
        type(login, R.id.login_password, password);
        click(login, R.id.login_masuk);
        // a login ends its screen after opening the home, also when a session was already saved
        waitFor(login::isFinishing);
        // Drains every intent the login started, so a later getNextStartedActivity in the test
        // does not return the home screen.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the home screen that the login opened is not followed here
        }
        return login;
    }
}
