/*
 * Signs the user in with a phone number or a Google account through Firebase Auth, and can then
 * report the sign-in to the app's server. onCreate wires the views and listeners, stores the
 * device id, builds the Google sign-in client and opens the device's phone-number hint picker. The
 * picked number returns in onActivityResult under request 1000 and starts SMS verification, while
 * request 9001 carries a Google sign-in. Both paths end in a Firebase credential sign-in whose
 * completion listener is given this activity. loginToServer posts the Firebase uid together with
 * login_with and notification_token read from this activity's public fields, and notificationToken
 * is filled asynchronously by two instance-id fetches, so it is empty until one of them succeeds.
 */
package com.selratix.android.userinterface.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import app.net.ApiClient;
import app.net.AppPreferences;
import app.net.ErrorListener;
import app.net.ParamsRequest;
import app.net.SuccessListener;
import app.net.VolleyQueue;
import app.ui.listeners.FirebaseTokenListener;
import app.ui.listeners.GoogleSignInClickListener;
import app.ui.listeners.GoogleSignInCompleteListener;
import app.ui.listeners.LoginCompleteListener;
import app.ui.listeners.LoginNoopClickListener;
import app.ui.listeners.LoginPhoneClickListener;
import app.ui.listeners.LoginResponseHandler;
import app.ui.listeners.PhoneRegisterClickListener;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.selratix.android.R;
import com.selratix.android.userinterface.customeview.OtpEditText;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LogIn extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public String pendingCountryCode;
    /**
     * Sent as login_with by loginToServer, which reads it at call time; it starts as an empty
     * string.
     */
    public String loginWith = "";
    public String pendingPhone;
    public ImageButton phoneButton;
    public ImageButton facebookButton;
    public ImageButton googleButton;
    public TextInputEditText phoneEditText;
    public OtpEditText otpEditText;
    public static final int DEFAULT_STATE = 0;
    public View fullscreenContent;
    /**
     * Filled by the instance-id callbacks in onCreate and startPhoneVerification; it stays empty
     * if every fetch fails, and each success overwrites the previous value.
     */
    public String notificationToken = "";
    /**
     * Set only by onCodeSent, so it is null until a code has been sent.
     */
    public String verificationId;
    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient googleSignInClient;
    /**
     * Built in onCreate and auto-managed by this activity; the hint picker intent is created from
     * it.
     */
    public GoogleApiClient googleApiClient;
    public ProgressBar progressBar;

    /**
     * Builds the server login request from the current sign-in. login_with and notification_token
     * are read from fields at call time, so a token still being fetched is sent empty.
     */
    public static void loginToServer(LogIn logIn, String firebaseUid, String email, String
            displayName, String profilePic) {
        // getIdToken(false) may return a cached token instead of forcing a refresh; its result
        // goes to FirebaseTokenListener while the request below is built without waiting for it.
        FirebaseUser firebaseUser = logIn.firebaseAuth.getCurrentUser();
        firebaseUser.getIdToken(false).addOnCompleteListener(new FirebaseTokenListener(logIn));
        // Replaces the shared static ApiClient.requestParams with a fresh map, so keys from any
        // earlier request are dropped.
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("firebase_id", firebaseUid);
        ApiClient.requestParams.put("login_with", logIn.loginWith);
        // A null email is sent as an empty string, and mobile_no is always sent empty.
        ApiClient.requestParams.put("email", email != null ? email : "");
        ApiClient.requestParams.put("mobile_no", "");
        ApiClient.requestParams.put("notification_token", logIn.notificationToken);
        // refer_by and base_url come from shared preferences; with no stored base_url the URL is
        // just "login".
        ApiClient.requestParams.put("refer_by", AppPreferences.preferences.getString("referby", ""));
        // The success and error listeners wrap the same handler, which also holds the profile
        // picture and display name for use after the response.
        LoginResponseHandler loginResponseHandler = new LoginResponseHandler(logIn, profilePic, displayName);
        String url = AppPreferences.preferences.getString("base_url", "") + "login";
        Request<String> paramsRequest = new ParamsRequest(Request.Method.POST, url, new SuccessListener(loginResponseHandler), new ErrorListener(loginResponseHandler));
        // Responses are not cached, and each attempt waits up to 50000 ms before Volley's default
        // retry count and backoff multiplier apply.
        paramsRequest.setShouldCache(false);
        paramsRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyQueue.getInstance(logIn.getApplicationContext()).addToRequestQueue(paramsRequest);
    }

    /**
     * Shows the spinner, asks Firebase to verify phone with a 60-second auto-retrieval timeout and
     * callbacks on the main thread, and refetches the notification token in parallel. Results
     * arrive in phoneAuthCallbacks; nothing here waits for them.
     */
    public final void startPhoneVerification(String phone) {
        this.progressBar.setVisibility(View.VISIBLE);
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60L, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, this.phoneAuthCallbacks);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                String token;
                if (!task.isSuccessful()) {
                    return;
                }
                token = task.getResult().getToken();
                notificationToken = token;
            }
        });
    }

    /**
     * The verificationId saved by onCodeSent is what onVerificationCompleted pairs with the received
     * code, so onVerificationCompleted can only sign in correctly after onCodeSent has run.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneAuthCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            LogIn.this.verificationId = verificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // getSmsCode returns null when verification finished without an SMS code; in that case
            // this callback does nothing.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // The code is shown in the OTP field and paired with the stored verificationId to
                // build the credential that signs in.
                otpEditText.setText(code);
                LogIn logIn = LogIn.this;
                logIn.firebaseAuth.signInWithCredential(PhoneAuthProvider.getCredential(logIn.verificationId, code)).addOnCompleteListener(new LoginCompleteListener(logIn));
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // The user can try again: the spinner goes and Continue works again.
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.buttonContinue).setClickable(true);
            Toast.makeText(LogIn.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 carries a Google sign-in result; getResult throws ApiException when that sign-in
        // failed or was cancelled.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> signedInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = signedInAccountTask.getResult(ApiException.class);
                // The ID token exists because the client was built with requestIdToken in
                // onCreate; it becomes a Firebase credential, and the completion listener is tied
                // to this activity's lifecycle.
                String idToken = account.getIdToken();
                this.progressBar.setVisibility(View.VISIBLE);
                this.firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener(this, new GoogleSignInCompleteListener(this));
            } catch (ApiException e) {
                // On failure the Google and phone buttons are enabled again so the user can choose
                // a method again.
                this.googleButton.setEnabled(true);
                this.phoneButton.setEnabled(true);
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Credential crd = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                // The field gets the id without its first three characters, while verification
                // uses the full id; a 13-character id leaves 10 characters, the length the
                // Continue watcher accepts.
                this.phoneEditText.setText(crd.getId().substring(3));
                // Continue stays unclickable while verification runs, until onVerificationFailed
                // makes it clickable again.
                findViewById(R.id.buttonContinue).setClickable(false);
                startPhoneVerification(crd.getId());
                return;
            }
            // If the picker was cancelled or failed, focus moves to the phone field for manual
            // entry.
            this.phoneEditText.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar; with the transparent bar set below, the layout
        // shows through it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_login);
        FirebaseAnalytics.getInstance(this);
        Window w = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what setStatusBarColor needs. The bar stays
        // transparent over the fullscreen layout.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // reports failures to onConnectionFailed; the Credentials API is what the hint picker
        // needs.
        this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build();
        this.fullscreenContent = findViewById(R.id.fullscreen_content);
        this.facebookButton = findViewById(R.id.btn_facebook);
        this.googleButton = findViewById(R.id.btn_google);
        this.phoneButton = findViewById(R.id.btn_phone);
        progressBar = findViewById(R.id.progressbar);
        this.phoneEditText = findViewById(R.id.editTextPhone);
        this.otpEditText = findViewById(R.id.otp_edit_text_login_activity);
        this.facebookButton.setOnClickListener(LoginNoopClickListener.instance);
        this.googleButton.setOnClickListener(new GoogleSignInClickListener(this));
        this.phoneButton.setOnClickListener(new PhoneRegisterClickListener(this));
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Continue is shown only at exactly 10 characters: 9 or 11 hide it, 10 shows it.
                // The check reads the field itself, not the Editable passed in.
                if (phoneEditText.getText().length() == 10) {
                    findViewById(R.id.buttonContinue).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.buttonContinue).setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.buttonContinue).setOnClickListener(new LoginPhoneClickListener(this));
        // Stores the Settings.Secure android_id under device_id each time the screen is created.
        AppPreferences.preferences.edit().putString("device_id", Settings.Secure.getString(getContentResolver(), "android_id")).apply();
        this.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
        this.firebaseAuth = FirebaseAuth.getInstance();
        // Same token fetch as in startPhoneVerification; whichever fetch succeeds last sets
        // notificationToken.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                String token;
                if (!task.isSuccessful()) {
                    return;
                }
                token = task.getResult().getToken();
                notificationToken = token;
            }
        });
        // Let the user pick one of the device's phone numbers
        HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build()).setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(this.googleApiClient, hintRequest);
        try {
            // The result comes back to onActivityResult under 1000; if sending the intent fails,
            // the exception is swallowed and the user types the number instead.
            startIntentSenderForResult(intent.getIntentSender(), 1000, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = this.firebaseAuth.getCurrentUser();
    }

    /**
     * Required by the GoogleApiClient callback interfaces; these three take no action.
     */
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void onConnected(@Nullable Bundle bundle) {
    }

    public void onConnectionSuspended(int i) {
    }
}
