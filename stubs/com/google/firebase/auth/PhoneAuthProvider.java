// Stand-in for Firebase Authentication's PhoneAuthProvider (com.google.firebase.auth), which is not
// served here. verifyPhoneNumber issues a verification id and a six-digit code for the number and,
// on the given executor, reports onCodeSent and then the code as an automatic retrieval
// (onVerificationCompleted with a credential carrying it). A number that is not "+" and digits is
// reported to onVerificationFailed. FirebaseAuth signs in only with an id and code issued here.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static PhoneAuthProvider instance;
    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code}, for every code issued in this process
    private static final Map<String, String[]> issued = new HashMap<>();

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) {
            instance = new PhoneAuthProvider();
        }
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken forceResendingToken) {
        Preconditions.checkNotEmpty(phoneNumber);
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(callbacks);
        // The resend token is dropped here, where the real method uses it to force a new SMS.
        verifyPhoneNumber(phoneNumber, timeout, unit, TaskExecutors.MAIN_THREAD, callbacks);
    }

    /**
     * Timeout and unit are ignored and no SMS is sent, unlike the real method.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // Only this local pattern is checked; the real service judges the number itself.
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{7,15}")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("The phone number " + phoneNumber
                            + " is not in the format +[country code][number]."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (issued) {
            // Entries are never removed, so an id and code stay valid for the whole process; real
            // codes expire.
            issued.put(verificationId, new String[]{phoneNumber, code});
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code));
            }
        });
    }

    /**
     * The phone number a credential verifies, or null when its id and code were not issued here.
     */
    static String phoneNumberOf(PhoneAuthCredential credential) {
        synchronized (issued) {
            String[] entry = credential.verificationId == null ? null : issued.get(credential.verificationId);
            if (entry == null || !entry[1].equals(credential.smsCode)) {
                return null;
            }
            return entry[0];
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
