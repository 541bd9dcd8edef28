/*
 * Tests the phone and Google sign-in screen against the test backend. logInWith starts the screen,
 * types a number and taps Continue; the code is then sent and filled in with no user input. The
 * login response decides the next screen: ProfileActivity in mode "N" while the number has no
 * saved name, HomeActivity once a display name is saved. A successful login stores the user id,
 * coins, firebase_id and the firebase_token that later ApiClient requests send as Authorization.
 * Invalid input and failed sign-ins must return the screen to a usable state without sending a
 * login.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.net.ResponseCallback;

public class LogInTest extends AppTestCase {

    /** Types the number and taps Continue; the code is sent and then retrieved automatically. */
    private LogIn logInWith(String number) {
        LogIn logIn = start(LogIn.class);
        logIn.phoneEditText.setText(number);
        logIn.findViewById(R.id.buttonContinue).performClick();
        return logIn;
    }

    @Test
    public void newNumberLogsInAndGoesToProfileSetup() throws Exception {
        LogIn logIn = logInWith("9000000001");
        Activity next = awaitNext();

        assertEquals(ProfileActivity.class, next.getClass());
        assertEquals("N", next.getIntent().getStringExtra("MODE"));
        // The six-digit code is retrieved and shown in the code field without being typed.
        assertEquals(6, logIn.otpEditText.getText().length()); // the retrieved code is shown
        Map<String, String> sent = backend.lastParams("login");
        assertEquals("Mobile", sent.get("login_with"));
        // The firebase_id sent with the login is the same one stored in preferences.
        assertEquals(sent.get("firebase_id"), prefs().getString("firebase_id", ""));
        // The backend is seeded with six users, so the first new one gets id 7. A new user starts
        // with 100 coins.
        assertEquals("7", prefs().getString("user_id", "")); // the first user after the six seeded
        assertEquals(100, prefs().getInt("coins", 0));
        assertFalse(prefs().getString("firebase_token", "").isEmpty()); // Authorization of later requests
    }

    @Test
    public void sameNumberWithSavedNameGoesHome() throws Exception {
        logInWith("9000000002");
        assertEquals(ProfileActivity.class, awaitNext().getClass());
        boolean[] saved = {false};
        // The profile update goes through ApiClient's static requestParams, as the app's screens
        // do. The callback flips a flag that the test waits on.
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", prefs().getString("user_id", ""));
        ApiClient.requestParams.put("display_name", "Asha");
        ApiClient.sendRequest(app, "updateprofile", new ResponseCallback() {
            public void onSuccess(Object response) { saved[0] = true; }
            public void onError(String error) { }
        });
        await(() -> saved[0]);
        // The update carried the stored firebase_token as its Authorization header.
        assertEquals(prefs().getString("firebase_token", ""), backend.lastAuthorization("updateprofile"));

        logInWith("9000000002");

        Intent[] next = {null};
        // Intents without a component are passed over until one names the next screen.
        await(() -> (next[0] = nextIntent()) != null && next[0].getComponent() != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("7", prefs().getString("user_id", ""));
        assertEquals("Asha", prefs().getString("display_name", ""));
    }

    @Test
    public void continueOnlyForTenCharactersAndBadNumbersAreRefused() throws Exception {
        LogIn logIn = start(LogIn.class);
        View next = logIn.findViewById(R.id.buttonContinue);
        // Five characters keep Continue hidden. A click still validates the input and sets the
        // error on the field.
        logIn.phoneEditText.setText("98765");
        assertEquals(View.GONE, next.getVisibility());
        next.performClick();
        assertEquals("Valid number is required", logIn.phoneEditText.getError().toString());

        // "98765-4321" is ten characters including the hyphen, so Continue shows. The number is
        // then refused with a "not in the format" toast and the progress bar hidden.
        logIn.phoneEditText.setText("98765-4321");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("is not in the format"));
        assertEquals(View.GONE, logIn.progressBar.getVisibility());

        // A number picked from the device that fails too: Continue works again.
        ShadowToast.reset();
        // Request code 1000 delivers a number picked from the device. Continue stays unclickable
        // while that number is tried. Once it fails, Continue is visible and clickable again, and
        // no login request was sent.
        logIn.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY,
                new Credential.Builder("+9198765-4321").build()));
        assertFalse(next.isClickable());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, logIn.progressBar.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(next.isClickable());
        assertNull(backend.lastParams("login"));
    }

    @Test
    public void googleSignInFailsOfflineAndGivesTheButtonsBack() {
        LogIn logIn = start(LogIn.class);
        logIn.googleButton.performClick();
        // Tapping Google disables both sign-in buttons until a result comes back.
        assertFalse(logIn.googleButton.isEnabled());
        assertFalse(logIn.phoneButton.isEnabled());
        Intent signIn = shadowOf(logIn).getNextStartedActivityForResult().intent;

        // What Google's sign-in screen answers with no network.
        shadowOf(logIn).receiveResult(signIn, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));

        assertTrue(logIn.googleButton.isEnabled());
        assertTrue(logIn.phoneButton.isEnabled());
        assertNull(backend.lastParams("login"));
    }
}
