/*
 * Login screen that checks both fields are filled, then authenticates with the API through
 * LoginCallback. On success, onLoginSuccess hands the account and its access token to
 * AuthNavigator and then sends the Firebase instance token as device info. The register and
 * forgot-password links each just start their own activity. A failed call comes back through
 * LoginRetryListener to login with the same username and password.
 */
package com.synobex.dlueticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import app.api.ApiHelper;
import app.loading.LoadingDialog;
import app.session.AuthNavigator;
import com.synobex.dlueticket.R;
import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.util.NetworkUtil;
import com.synobex.dlueticket.util.ViewHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    private View contentView;
    private EditText usernameInput;
    private TextInputLayout usernameLayout;
    private EditText passwordInput;
    private TextInputLayout passwordLayout;
    private Button loginButton;
    private TextView registerLink;
    private TextView forgotPasswordLink;
    LoadingDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        findViews();
        setupListeners();

    }

    private void setupListeners(){

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLogin();
            }
        });

        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findViews(){
        contentView = findViewById(R.id.v_content);
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        usernameLayout = (TextInputLayout) findViewById(R.id.login_username_layout);
        passwordLayout = (TextInputLayout) findViewById(R.id.login_password_layout);
        loginButton = (Button) findViewById(R.id.login_masuk);
        registerLink = (TextView) findViewById(R.id.login_daftar);
        forgotPasswordLink = (TextView) findViewById(R.id.login_lupa);

        // The loader overlays contentView, so it has to be created after contentView is found
        // above.
        loader = new LoadingDialog(this, (ViewGroup) contentView);
    }

    private void submitLogin(){
        Map<Integer, Boolean> errors = new HashMap<>();
        // Both validations run before the map is checked, so neither is skipped when the other
        // fails. Example: an empty username and a filled password give {1:false, 2:true}, and
        // containsValue(false) stops the login.
        errors.put(1, ViewHelper.validateNotEmpty(usernameInput, usernameLayout));
        errors.put(2, ViewHelper.validateNotEmpty(passwordInput, passwordLayout));

        if (!errors.containsValue(false)) {
            login(usernameInput.getText().toString(), passwordInput.getText().toString());
        }

    }

    /**
     * Package-private so that LoginRetryListener can call it again with the values from the first
     * attempt.
     */
    final void login(String username, String password){
        // When offline, the method returns before the overlay is shown or any request is made.
        if (!NetworkUtil.checkConnection(this)) {
            return;
        }

        loader.showOverlay();
        // The callback keeps the typed username and password for a retry and for putting the
        // password onto the returned account.
        ApiHelper.authenticate(username, password, new LoginCallback(LoginActivity.this, password, username));
    }



    final void onLoginSuccess(AccountModel accountModel){
        // getPassword returns the typed password that LoginCallback put on the model just before
        // calling this method.
        AuthNavigator.login(LoginActivity.this, accountModel.getUsername(), accountModel.getPassword(), accountModel.getAccessToken(), accountModel);
        AuthNavigator.sendDeviceInfo(getApplicationContext(), FirebaseInstanceId.getInstance().getToken());
    }
}
