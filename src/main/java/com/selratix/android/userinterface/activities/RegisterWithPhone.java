/*
 * Signs a user in by phone number. onCreate offers the Google phone-number hint picker, and a
 * picked number goes to sendVerificationCode, which starts Firebase phone verification and also
 * fetches the instance-ID token. Firebase reports back through verificationCallbacks: it stores
 * the verification id and resend token, or fills the OTP field and signs in when it reads the SMS
 * code. registerUser posts the Firebase uid, phone number and stored referral to the backend's
 * login action, and openNextScreen opens the profile or home screen. The fields are public, and
 * each listener object built in onCreate receives this activity.
 */
package com.selratix.android.userinterface.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.InstanceIdResult;

import app.net.ApiClient;
import app.net.AppPreferences;
import app.ui.listeners.RegisterCloseClickListener;
import app.ui.listeners.RegisterCompleteListener;
import app.ui.listeners.RegisterResponseHandler;
import app.ui.listeners.ResendOtpClickListener;
import app.ui.listeners.SendOtpClickListener;
import app.ui.listeners.VerifyCodeClickListener;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selratix.android.R;
import com.selratix.android.userinterface.customeview.OtpEditText;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RegisterWithPhone extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static final int DEFAULT_CODE = 0;
    public String pendingPhone;
    public FirebaseAuth firebaseAuth;
    public String notificationToken = "";
    public ImageButton backButton;
    public String pendingCountryCode;
    public GoogleApiClient googleApiClient;
    public TextInputEditText phoneEditText;
    public ProgressBar progressBar;
    /**
     * Set by onCodeSent; this is the Firebase token that lets a later verifyPhoneNumber request
     * force a new SMS for the same number.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public OtpEditText otpEditText;
    /**
     * Set by onCodeSent and paired with the SMS code to build the sign-in credential; it stays
     * null until Firebase has sent a code.
     */
    public String verificationId;

    /**
     * Firebase runs these callbacks on the main thread, because sendVerificationCode passes
     * TaskExecutors.MAIN_THREAD, so they can touch views directly.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            RegisterWithPhone.this.verificationId = verificationId;
            resendToken = token;

        }

        @Override
        public final void onVerificationCompleted(PhoneAuthCredential credential) {

            // getSmsCode is null when Firebase verified the number without reading an SMS; in that
            // case nothing is filled in and no sign-in starts here.
            String code = credential.getSmsCode();
            if (code != null) {
                otpEditText.setText(code);

                // Builds a credential from the verificationId stored by onCodeSent plus the code,
                // and passes this activity to RegisterCompleteListener for the sign-in result.
                PhoneAuthCredential phoneCredential = PhoneAuthProvider.getCredential(verificationId, code);
                firebaseAuth.signInWithCredential(phoneCredential)
                        .addOnCompleteListener(new RegisterCompleteListener(RegisterWithPhone.this));
            }
        }

        @Override
        public final void onVerificationFailed(FirebaseException e) {
            // The user can try again: the spinner goes and Continue works again.
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.buttonContinue).setClickable(true);
            Toast.makeText(RegisterWithPhone.this, e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces the shared static ApiClient.requestParams with a fresh map, so no key from an
     * earlier request is sent, then posts it to the login action with RegisterResponseHandler. A
     * null email is sent as an empty string, and mobile_no is whatever the phone field shows.
     * notification_token is still "" if the instance-ID fetch failed or has not finished. refer_by
     * is the value SplashScreen saved under referby, or "" when none was saved.
     */
    public final void registerUser(String uid, @Nullable String email) {
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("firebase_id", uid);
        ApiClient.requestParams.put("login_with", "Mobile");
        ApiClient.requestParams.put("email", (email == null) ? "" : email);
        ApiClient.requestParams.put("mobile_no", phoneEditText.getText().toString());
        ApiClient.requestParams.put("notification_token", notificationToken);
        ApiClient.requestParams.put("refer_by",AppPreferences.preferences.getString("referby",""));
        ApiClient.sendRequest(RegisterWithPhone.this, "login",
                new RegisterResponseHandler(RegisterWithPhone.this));
    }

    /**
     * An empty emailStatus opens ProfileActivity in mode N, and any other value opens
     * HomeActivity. Both paths call finishAffinity, so Back cannot return to the registration
     * screens.
     */
    public final void openNextScreen(String emailStatus) {
        if (emailStatus.equalsIgnoreCase("")) {
            startActivity(new Intent(RegisterWithPhone.this, ProfileActivity.class).putExtra("MODE", "N"));
            finishAffinity();
        } else {
            startActivity(new Intent(RegisterWithPhone.this, HomeActivity.class));
            finishAffinity();
        }
    }

    /**
     * Shows the spinner and asks Firebase to verify the number with a 60-second timeout. In this
     * file only onVerificationFailed hides the spinner again.
     */
    public final void sendVerificationCode(String phoneNumber) {
        progressBar.setVisibility(View.VISIBLE);

        PhoneAuthProvider firebasePhoneAuthProvider = PhoneAuthProvider.getInstance();
        firebasePhoneAuthProvider.verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, TaskExecutors
                .MAIN_THREAD, verificationCallbacks);
        // Runs alongside verification and does not wait for it; if the task fails,
        // notificationToken keeps its "" default.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }


                        String token = task.getResult().getToken();
                        notificationToken = token;
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that onCreate gives the hint picker.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Credential acct = data.getParcelableExtra(Credential.EXTRA_KEY);
                // The field shows the picked id without its first three characters, while
                // verification gets the full id. Continue stays unclickable until
                // onVerificationFailed re-enables it.
                phoneEditText.setText(acct.getId().substring(3));
                findViewById(R.id.buttonContinue).setClickable(false);
                sendVerificationCode(acct.getId());
            } else {
                // If the user cancels or picks nothing, focus moves to the phone field so the
                // number can be typed by hand.
                phoneEditText.requestFocus();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_with_number);
        firebaseAuth = FirebaseAuth.getInstance();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // reports any failure to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        phoneEditText = findViewById(R.id.editTextPhone);
        progressBar = findViewById(R.id.progressbar);
        otpEditText = findViewById(R.id.otp_edit_text_login_activity);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new RegisterCloseClickListener(this));
        findViewById(R.id.buttonContinue).setOnClickListener(new SendOtpClickListener(this));
        findViewById(R.id.buttonSignIn).setOnClickListener(new VerifyCodeClickListener(this));
        findViewById(R.id.resendotp).setOnClickListener(new ResendOtpClickListener(this));
        HintRequest hintRequest =
                new HintRequest.Builder()
                        .setHintPickerConfig(new CredentialPickerConfig.Builder()
                                .setShowCancelButton(true)
                                .build())
                        .setPhoneNumberIdentifierSupported(true)
                        .build();


        // The picked number comes back through onActivityResult with request code 1000. If the
        // intent cannot be sent, the exception is swallowed and the user has to type the number.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                googleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    1000, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
        }
    }

    /**
     * Connection events are ignored; onCreate requests the hint intent without waiting for
     * onConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
