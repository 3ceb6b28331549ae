/*
 * Robolectric tests of the account screens: login, registration, password reset, profile and
 * password change, each against a BookingServer started before the test and stopped after it. A
 * test builds an activity, fills fields and clicks through TestSupport, then checks
 * TextInputLayout errors, toasts, dialogs, the server's "accounts" array and the session kept by
 * UserPrefs. Local validation errors are asserted straight after the click, while anything the
 * server answers is awaited with waitFor. next checks which activity the screen started.
 */
package com.synobex.dlueticket;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synobex.dlueticket.activity.ChangePasswordActivity;
import com.synobex.dlueticket.activity.ForgotPasswordActivity;
import com.synobex.dlueticket.activity.LoginActivity;
import com.synobex.dlueticket.activity.MainActivity;
import com.synobex.dlueticket.activity.ProfileActivity;
import com.synobex.dlueticket.activity.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.UserPrefs;
import stub.BookingServer;

import static com.synobex.dlueticket.TestSupport.click;
import static com.synobex.dlueticket.TestSupport.clickDialog;
import static com.synobex.dlueticket.TestSupport.dialogMessage;
import static com.synobex.dlueticket.TestSupport.next;
import static com.synobex.dlueticket.TestSupport.type;
import static com.synobex.dlueticket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaced in the retry test when the server is restarted, so tearDown always stops the
     * instance that is currently running.
     */
    private BookingServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the error text shown by the TextInputLayout with this id, or null when it has none,
     * so assertions can compare plain strings.
     */
    private static String error(android.app.Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Linear search of the server's accounts by username that calls server.data() again on each
     * pass, so it sees accounts created during the test; returns null when none matches.
     */
    private JsonObject account(String username) {
        for (int i = 0; i < server.data().getAsJsonArray("accounts").size(); i++) {
            JsonObject account = server.data().getAsJsonArray("accounts").get(i).getAsJsonObject();
            if (account.get("username").getAsString().equals(username)) return account;
        }
        return null;
    }

    @Test
    public void loginChecksFieldsAndCredentialsThenSavesSessionAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty submit flags both fields locally, so both errors are asserted without waiting.
        click(login, R.id.login_masuk);
        assertEquals("Tidak boleh kosong", error(login, R.id.login_username_layout));
        assertEquals("Tidak boleh kosong", error(login, R.id.login_password_layout));

        type(login, R.id.login_username, "budi");
        // A wrong password reaches the server; its refusal arrives as a toast, and the session
        // stays logged out.
        type(login, R.id.login_password, "salah123");
        click(login, R.id.login_masuk);
        waitFor(() -> "Username atau password salah.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPrefs.isLoggedIn(login));

        // Only the password is retyped, and the username typed earlier stays in place.
        type(login, R.id.login_password, "rahasia1");
        click(login, R.id.login_masuk);
        // A successful login stores both the profile and the plain password in the session, then
        // the screen starts home and finishes itself.
        waitFor(() -> UserPrefs.isLoggedIn(login));
        assertEquals("Budi Santoso", UserPrefs.getAccount(login).getProfile().getName());
        assertEquals("rahasia1", UserPrefs.getPassword(login));
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void failedLoginCallOffersRetryAndLinksOpenRegistrationAndReset() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_daftar);
        next(login, RegistrationActivity.class);
        click(login, R.id.login_lupa);
        next(login, ForgotPasswordActivity.class);

        // With the server stopped, the login call fails and shows the request-failed dialog. A
        // server started again before the positive button is pressed lets the retried call
        // succeed.
        server.stop();
        type(login, R.id.login_username, "budi");
        type(login, R.id.login_password, "rahasia1");
        click(login, R.id.login_masuk);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.request_api_failed), dialogMessage());
        server = TestSupport.startServer();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> UserPrefs.isLoggedIn(login));
    }

    @Test
    public void registrationValidatesThenCreatesAccountThatCanLogIn() throws Exception {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // This submit breaks three rules at once: a 5-character password against a minimum of 6, a
        // confirmation that differs, and an address with no dot after the @. All three are caught
        // locally, so no account is created.
        type(form, R.id.et_username, "sari");
        type(form, R.id.et_password, "12345");
        type(form, R.id.et_password_confirm, "12346");
        type(form, R.id.et_name, "Sari Dewi");
        type(form, R.id.et_email, "sari@example");
        type(form, R.id.et_phone, "0811111111");
        click(form, R.id.bt_save);
        assertEquals("Password minimal 6 karakter", error(form, R.id.til_password));
        assertEquals("Password tidak sama", error(form, R.id.til_password_confirm));
        assertEquals("Email tidak valid", error(form, R.id.til_email));
        assertNull(account("sari"));

        type(form, R.id.et_password, "sari2026");
        type(form, R.id.et_password_confirm, "sari2026");
        type(form, R.id.et_email, "sari@example.com");
        // All fields are now valid, but the username already exists, so the server refuses and the
        // toast names the username.
        type(form, R.id.et_username, "budi");
        click(form, R.id.bt_save);
        waitFor(() -> "Username budi sudah terdaftar.".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.et_username, "sari");
        click(form, R.id.bt_save);
        // Waits for both the stored account and the success dialog, so the email check below reads
        // a record that exists.
        waitFor(() -> account("sari") != null && ShadowDialog.getLatestDialog() != null);
        assertEquals("sari@example.com", account("sari").getAsJsonObject("profile").get("email").getAsString());
        // Confirming the dialog closes the form.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        // The new credentials have to work through the normal login flow, which proves the server
        // stored the password that was chosen.
        LoginActivity login = TestSupport.login("sari", "sari2026");
        assertEquals("Sari Dewi", UserPrefs.getAccount(login).getProfile().getName());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // An unknown username gets the server's refusal as a toast; a known one gets a dialog
        // whose message begins with the acceptance text.
        type(reset, R.id.et_username, "tidakada");
        click(reset, R.id.bt_save);
        waitFor(() -> "Username tidakada tidak ditemukan.".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.et_username, "budi");
        click(reset, R.id.bt_save);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogMessage().startsWith("Permintaan reset password diterima"));
    }

    @Test
    public void profileShowsAccountOrSendsGuestToLogin() throws Exception {
        // Without a session the screen finishes at once and hands over to login.
        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(guest.isFinishing());
        next(guest, LoginActivity.class);

        TestSupport.login("budi", "rahasia1");
        // After login, the same screen shows the stored profile, with gender as a readable label.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Budi Santoso", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("budi@example.com", ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("Laki-laki", ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());
        click(profile, R.id.bt_change_password);
        next(profile, ChangePasswordActivity.class);
    }

    @Test
    public void changePasswordValidatesAndSavesOnServerAndInSession() throws Exception {
        TestSupport.login("budi", "rahasia1");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // An empty submit flags the old-password field before anything else is checked.
        click(change, R.id.bt_save);
        assertEquals("Tidak boleh kosong", error(change, R.id.til_pass_old));

        // A 5-character new password and a differing repeat both fail locally.
        type(change, R.id.et_pass_old, "keliru11");
        type(change, R.id.et_pass_new_1, "baru1");
        type(change, R.id.et_pass_new_2, "baru2");
        click(change, R.id.bt_save);
        assertEquals("Password minimal 6 karakter", error(change, R.id.til_pass_new_1));
        assertEquals("Password tidak sama", error(change, R.id.til_pass_new_2));

        type(change, R.id.et_pass_new_1, "baru2026");
        type(change, R.id.et_pass_new_2, "baru2026");
        // Valid new passwords with a wrong old one are refused straight after the click, and the
        // server record keeps the old password.
        click(change, R.id.bt_save);
        assertEquals("Password lama salah", error(change, R.id.til_pass_old));
        assertEquals("rahasia1", account("budi").get("password").getAsString());

        // With the right old password, the new one is saved on the server and in the session and
        // the stored profile is kept, and the final login proves the new password works.
        type(change, R.id.et_pass_old, "rahasia1");
        click(change, R.id.bt_save);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals("Sukses menyimpan password baru"));
        assertEquals("baru2026", account("budi").get("password").getAsString());
        assertEquals("baru2026", UserPrefs.getPassword(change));
        assertEquals("Budi Santoso", UserPrefs.getAccount(change).getProfile().getName());
        TestSupport.login("budi", "baru2026");
    }
}
