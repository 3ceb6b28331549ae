/*
 * Keeps the session and saved route in one private SharedPreferences file. The access token alone
 * decides whether a user is logged in. The account is stored as Gson JSON and turned back into a
 * fresh AccountModel on each read. Every write uses commit(), so the values are on disk before the
 * method returns, and each read goes back to SharedPreferences rather than to a cached copy.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synobex.dlueticket.model.AccountModel;

/**
 * The session, kept in the shared preferences file "dlu_pref". MyFirebaseInstanceIDService writes
 * the push token into the same file under "regId".
 */
public class UserPrefs {

    /**
     * The same file name is shared with the push-token writer, so it must not change on only one
     * side.
     */
    private static final String PREFS = "dlu_pref";
    private static final String KEY_TOKEN = "accessToken";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_DESTINATION = "destination";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in means a token is stored. The account and password are not checked.
        return getAuthToken(context) != null;
    }

    public static String getAuthToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    static void saveSession(Context context, String accessToken, AccountModel account, String password) {
        // Three separate synchronous commits, token first. A reader on another thread could
        // briefly see the token before the account.
        prefs(context).edit().putString(KEY_TOKEN, accessToken).commit();
        saveAccount(context, account);
        savePassword(context, password);
    }

    static void clearSession(Context context) {
        // Only the session keys are removed, so the saved route and regId survive a logout.
        prefs(context).edit().remove(KEY_TOKEN).remove(KEY_ACCOUNT).remove(KEY_PASSWORD).commit();
    }

    public static AccountModel getAccount(Context context) {
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        // Each call parses the stored JSON again, so edits to the returned object are not saved
        // unless saveAccount is called.
        return json == null ? null : new Gson().fromJson(json, AccountModel.class);
    }

    public static void saveAccount(Context context, AccountModel account) {
        prefs(context).edit().putString(KEY_ACCOUNT, new Gson().toJson(account)).commit();
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, null);
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString(KEY_PASSWORD, password).commit();
    }

    public static String getRegId(Context context) {
        // The key is written elsewhere. Null until a push token has been stored.
        return prefs(context).getString("regId", null);
    }

    public static String getOrigin(Context context) {
        return prefs(context).getString(KEY_ORIGIN, null);
    }

    public static String getDestination(Context context) {
        return prefs(context).getString(KEY_DESTINATION, null);
    }

    public static void saveRoute(Context context, String origin, String destination) {
        // Origin and destination are written in one commit, so they always change together.
        prefs(context).edit().putString(KEY_ORIGIN, origin).putString(KEY_DESTINATION, destination).commit();
    }
}
