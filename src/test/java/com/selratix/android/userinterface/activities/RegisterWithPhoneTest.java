/*
 * Covers phone sign-in on RegisterWithPhone: number validation, the code filled in after sending,
 * wrong codes, resend, and the login request that follows each verification. send and verify are
 * the two taps the screen needs. logins counts the backend's login requests so tests can wait for
 * each sign-in to land. The register screen stores firebase_id and user_id from the login
 * exchange, so tests compare prefs with what was sent or answered.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterWithPhoneTest extends AppTestCase {

    /** Types the number and taps Continue: the code is sent, retrieved and used to sign in. */
    private RegisterWithPhone send(String number) throws Exception {
        RegisterWithPhone register = start(RegisterWithPhone.class);
        register.phoneEditText.setText(number);
        register.findViewById(R.id.buttonContinue).performClick();
        return register;
    }

    private void verify(RegisterWithPhone register, String code) {
        register.otpEditText.setText(code);
        register.findViewById(R.id.buttonSignIn).performClick();
    }

    private long logins() {
        // Counts the recorded backend requests equal to login, so tests can wait for the first,
        // second or third sign-in.
        return backend.requests().stream().filter("login"::equals).count();
    }

    @Test
    public void numberIsVerifiedAndRegisteredThenProfileSetup() throws Exception {
        RegisterWithPhone register = send("9000000011");

        // A valid ten-digit number is verified without typing anything, and the screen then opens
        // the profile form in N mode.
        Activity next = awaitNext();
        assertEquals(ProfileActivity.class, next.getClass());
        assertEquals("N", next.getIntent().getStringExtra("MODE"));
        // The code field holds the six-character code filled in automatically.
        assertEquals(6, register.otpEditText.getText().length());
        Map<String, String> sent = backend.lastParams("login");
        assertEquals("9000000011", sent.get("mobile_no"));
        assertEquals("Mobile", sent.get("login_with"));
        // The firebase_id stored locally must equal the one sent in the login request. user_id
        // comes from the login answer.
        assertEquals(sent.get("firebase_id"), prefs().getString("firebase_id", ""));
        assertEquals("7", prefs().getString("user_id", ""));
    }

    @Test
    public void typedCodesAndResend() throws Exception {
        RegisterWithPhone register = send("9000000012");
        // Waits for the automatic first login before reading the filled-in code.
        await(() -> logins() == 1);
        String code = register.otpEditText.getText().toString();

        // Five characters are refused locally with an error, and no request is made.
        verify(register, "12345");
        assertEquals("Enter code...", register.otpEditText.getError().toString());
        // Six characters differing from the real code only in the last digit, which becomes 0 if
        // it was 9 and 9 otherwise. This yields an invalid-code toast and a server error dialog.
        verify(register, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code used to create the phone auth credential is invalid"));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Error on server Side. "));
        verify(register, code);
        // The real code signs in again, making the second login.
        await(() -> logins() == 2);

        String firstId = register.verificationId;
        // Resend starts a new verification with a different verificationId. The stored firebase_id
        // must follow the latest login, the third.
        register.findViewById(R.id.resendotp).performClick();
        await(() -> logins() == 3);
        assertNotEquals(firstId, register.verificationId);
        assertEquals(backend.lastParams("login").get("firebase_id"), prefs().getString("firebase_id", ""));
    }

    @Test
    public void shortNumberIsRefused() throws Exception {
        // A five-digit number is refused. The error is then cleared so that resend is shown to
        // apply the same check.
        RegisterWithPhone register = send("98765");
        assertEquals("Valid number is required", register.phoneEditText.getError().toString());
        register.phoneEditText.setError(null);
        register.findViewById(R.id.resendotp).performClick();
        assertEquals("Valid number is required", register.phoneEditText.getError().toString());
        assertEquals(View.GONE, register.progressBar.getVisibility()); // no verification started
    }
}
