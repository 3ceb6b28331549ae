/*
 * Tests the launcher splash, the home screen's rows, promo slider and update check, the options
 * menu, push token refresh and the app's notifications. Each test starts a BookingServer and uses
 * its data() both ways: edited before a screen opens to steer what the app gets, such as the
 * version entry, and read afterwards to see what the app sent, such as the first account's device
 * token. Asynchronous effects are awaited with waitFor, and delayed ones are reached by idling the
 * main looper forward.
 */
package com.synobex.dlueticket;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.synobex.dlueticket.activity.AboutActivity;
import com.synobex.dlueticket.activity.BookingHistoryActivity;
import com.synobex.dlueticket.activity.CheckBookingActivity;
import com.synobex.dlueticket.activity.LoginActivity;
import com.synobex.dlueticket.activity.MainActivity;
import com.synobex.dlueticket.activity.MakeBookingActivity;
import com.synobex.dlueticket.activity.NewsListActivity;
import com.synobex.dlueticket.activity.ProfileActivity;
import com.synobex.dlueticket.activity.ScheduleActivity;
import com.synobex.dlueticket.activity.SplashActivity;
import com.synobex.dlueticket.activity.UnitsActivity;
import com.synobex.dlueticket.background.MyFirebaseInstanceIDService;
import com.synobex.dlueticket.util.NotificationHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.session.UserPrefs;
import stub.BookingServer;

import static android.os.Looper.getMainLooper;
import static com.synobex.dlueticket.TestSupport.clickDialog;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    private BookingServer server;
    /**
     * The Robolectric application, used for package info, preferences, system services and
     * resources.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String serverDeviceToken() {
        // Gson's get returns null for a missing key, so this throws when the first account has no
        // devicetoken. serverDeviceTokenOrNull is the form that can be polled.
        return server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("devicetoken").getAsString();
    }

    @Test
    public void launcherShowsSplashThenHomeAndSendsTokenOfLoggedInUser() throws Exception {
        // The splash sends a token only for a logged-in user, so the test logs in first.
        TestSupport.login("budi", "rahasia1");
        // The token is removed, so its later return proves that the splash sent it.
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().remove("devicetoken");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(() -> ((ImageView) splash.findViewById(R.id.imageView)).getDrawable() != null);
        // Once the logo has loaded, the splash has still not started the home screen. That start
        // is delayed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitFor(() -> server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().has("devicetoken"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), serverDeviceToken());
        // Moving the looper clock 5 s forward lets the splash's delayed start of the home screen
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // the face that AppConfig puts the app's font in
        assertSame(Typeface.MONOSPACE, ((TextView) main.findViewById(R.id.text_copy)).getTypeface());
    }

    @Test
    public void homeRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.home_recycle);
        List<Class<?>> opened = new ArrayList<>();
        // Each row is bound into a fresh view holder of view type 0 and its parent layout is
        // clicked, so the intent read after the click is the one that row started.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.home_lay_parent).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // An intent with no component is recorded as null, so a row that started an implicit
            // intent breaks the list comparison instead of throwing.
            opened.add(intent.getComponent() == null ? null : classOf(intent));
        }
        // The rows must open these eight screens in exactly this order, so adding or reordering
        // rows changes this list.
        assertEquals(Arrays.asList(ScheduleActivity.class, MakeBookingActivity.class, BookingHistoryActivity.class,
                CheckBookingActivity.class, NewsListActivity.class, ProfileActivity.class, UnitsActivity.class,
                AboutActivity.class), opened);
    }

    /**
     * Turns the started component's class name into a Class for comparison. A name that does not
     * load fails the test as an AssertionError.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void promoSliderComesFromServerAndOpensPromoLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = main.findViewById(R.id.slider);
        // The slider fills only after the promo list has come back from the server.
        waitFor(() -> slider.getCurrentSlider() != null);
        // One indicator dot per slide, so two dots means two promos were loaded.
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.custom_indicator)).getChildCount());
        slider.getCurrentSlider().getView().performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clicking a slide opens that promo's link through an ACTION_VIEW intent.
        assertEquals("https://booking.example/promo/mudik", opened.getDataString());
    }

    @Test
    public void newerForcedVersionBlocksHomeBehindUpdateDialog() throws Exception {
        // a server at the app's own version, even forced, lets the home screen be
        int own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.data().getAsJsonObject("version").addProperty("version", own);
        server.data().getAsJsonObject("version").addProperty("force", 1);
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The slider has loaded before the check, so the screen has had its server answers when no
        // update dialog is found.
        waitFor(() -> ((SliderLayout) current.findViewById(R.id.slider)).getCurrentSlider() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One version ahead, with force still set, brings up the update dialog.
        server.data().getAsJsonObject("version").addProperty("version", own + 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Versi baru tersedia", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The negative button of the forced update dialog closes the home screen.
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensLoginProfileAndLogsOutAfterConfirm() throws Exception {
        TestSupport.login("budi", "rahasia1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each menu item starts its screen, which is read off the started intents in turn.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_login));
        assertEquals(LoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_profile));
        assertEquals(ProfileActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_myorder));
        assertEquals(BookingHistoryActivity.class, classOf(shadowOf(main).getNextStartedActivity()));

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        // Declining the logout keeps the session.
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserPrefs.isLoggedIn(main));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        // Confirming the logout clears the session and restarts the home screen.
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserPrefs.isLoggedIn(main));
        assertEquals(MainActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void newPushTokenIsStoredSentAndBroadcast() throws Exception {
        TestSupport.login("budi", "rahasia1");
        // Earlier service starts are cleared, so the next started service read is the one caused
        // by the token fetch.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // The firebase_iid preferences are cleared before getToken, and the next lines check that
        // this start of MyFirebaseInstanceIDService took place.
        app.getSharedPreferences("firebase_iid", 0).edit().clear().commit();
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), event.getComponent().getClassName());
        final List<String> broadcast = new ArrayList<>();
        // Catches the registrationComplete local broadcast and keeps the token it carries.
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new android.content.IntentFilter("registrationComplete"));

        // The service is run with the intent the app started it with, using flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        SharedPreferences prefs = app.getSharedPreferences("dlu_pref", 0);
        // The token is stored under regId in dlu_pref, which is also what UserPrefs reads.
        assertEquals(token, prefs.getString("regId", null));
        assertEquals(token, UserPrefs.getRegId(app));
        // The broadcast and the server upload finish asynchronously, so both are awaited together.
        waitFor(() -> !broadcast.isEmpty() && token.equals(serverDeviceTokenOrNull()));
        // Exactly one broadcast is expected, carrying the new token.
        assertEquals(Arrays.asList(token), broadcast);
    }

    private String serverDeviceTokenOrNull() {
        return server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().has("devicetoken") ? serverDeviceToken() : null;
    }

    @Test
    public void notificationsPostBigTextOrBigPictureWhenImageLoads() throws Exception {
        NotificationHelper helper = new NotificationHelper(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        helper.showNotification("Jadwal berubah", "KM Nusa Bahari berangkat pukul 09:00", "2026-12-16 07:00:00", new Intent(app, MainActivity.class));
        // Text notifications are posted under id 100.
        Notification text = shadowOf(manager).getNotification(100);
        assertNotNull(text);
        assertEquals("KM Nusa Bahari berangkat pukul 09:00", text.extras.getString(Notification.EXTRA_BIG_TEXT));
        // Id 101 is used only for picture notifications, so nothing is there yet.
        assertNull(shadowOf(manager).getNotification(101));
        // an image address that is no web address falls back to the big text
        helper.showNotificationWithImage("Promo", "Diskon 10%", "2026-12-16 07:00:00", new Intent(app, MainActivity.class), "gambar promo");
        // The fallback reuses id 100, replacing the earlier text notification.
        assertEquals("Diskon 10%", shadowOf(manager).getNotification(100).extras.getString(Notification.EXTRA_BIG_TEXT));

        byte[] png = readLogo();
        // Port 0 lets the system pick a free loopback port, which getAddress then reports.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/promo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            // The image server is stopped as soon as this call returns, and the notification is
            // read without waiting, so the test relies on the image being fetched and posted
            // within the call.
            helper.showNotificationWithImage("Promo", "Diskon 20%", "2026-12-16 07:00:00", new Intent(app, MainActivity.class),
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/promo.png");
        } finally {
            images.stop(0);
        }
        Notification picture = shadowOf(manager).getNotification(101);
        assertNotNull(picture);
        // A loaded image is posted under id 101, with the title shown in the expanded picture
        // view.
        assertEquals("Promo", picture.extras.getString(Notification.EXTRA_TITLE_BIG));
    }

    /**
     * Reads the logo drawable's raw bytes in 1 KB chunks until read returns no more, and these
     * bytes are served as the promo image.
     */
    private byte[] readLogo() throws Exception {
        try (InputStream in = app.getResources().openRawResource(R.drawable.logo)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
