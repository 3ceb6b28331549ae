/*
 * Moves between logged-in and logged-out states. Login and logout both write the session through
 * UserPrefs, then restart MainActivity and finish the current screen, so Back doesn't return to
 * it. sendDeviceInfo reports the push token to the server using whatever session token is stored
 * at that moment.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synobex.dlueticket.activity.MainActivity;
import com.synobex.dlueticket.model.AccountModel;

import java.util.HashMap;

import app.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts and ends the session and takes the user back to the home screen.
 */
public class AuthNavigator {

    public static void login(Activity activity, String username, String password, String accessToken, AccountModel account) {
        // The username is written into the account before saving, so the stored account carries
        // the name used to log in.
        account.setUsername(username);
        UserPrefs.saveSession(activity, accessToken, account, password);
        openMain(activity);
        // Finished only after the start request, so the main screen replaces this one.
        activity.finish();
    }

    public static void logout(Activity activity) {
        UserPrefs.clearSession(activity);
        openMain(activity);
        activity.finish();
    }

    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the app
        // returns to a single home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Sends the push token as both "token" and "imei", as MainActivity does; the reply is ignored.
     */
    public static void sendDeviceInfo(Context context, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The same token fills both keys.
        params.put("imei", token);
        // With no session the token argument is null, and Retrofit then leaves access-token out of
        // the URL.
        ApiHelper.requestToken(UserPrefs.getAuthToken(context), params, new Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable t) {
            }
        });
    }
}
