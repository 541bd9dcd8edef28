/*
 * Checks that a tap on the OTP field of RegisterWithPhone moves the cursor to the end of the code
 * and collapses any selection. This holds both before and after an outside click listener is set,
 * and that listener still gets the tap.
 */
package com.selratix.android.userinterface.customeview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selratix.android.AppTestCase;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class OtpEditTextTest extends AppTestCase {
    @Test
    public void tapPutsTheCursorAfterTheCodeAndPassesTheTapOn() {
        OtpEditText otp = start(RegisterWithPhone.class).otpEditText;
        otp.setText("1234");
        otp.setSelection(1);
        otp.performClick(); // no listener of its own yet
        assertEquals(4, otp.getSelectionStart());

        List<View> taps = new ArrayList<>();
        otp.setOnClickListener(taps::add);
        otp.setSelection(0, 2);
        otp.performClick();
        // The selection 0..2 collapses to 4..4, which is just after the last digit of "1234".
        assertEquals(4, otp.getSelectionStart());
        assertEquals(4, otp.getSelectionEnd());
        assertEquals(Collections.singletonList(otp), taps);
    }
}
