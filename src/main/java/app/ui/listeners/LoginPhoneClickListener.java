package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.LogIn;

import common.calls.AppUtils;

public final class LoginPhoneClickListener implements View.OnClickListener {
  public final LogIn activity;

  public LoginPhoneClickListener(LogIn activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    String mobile = activity.phoneEditText.getText().toString();

    // Input shorter than 10 characters is rejected. Length counts characters of any kind, not only
    // digits.
    if (mobile.isEmpty() || mobile.length() < 10) {
      activity.phoneEditText.setError("Valid number is required");
      activity.phoneEditText.requestFocus();
    } else {
      // pendingCountryCode holds only "+" and the result of AppUtils.getSimCountryCallingCode(activity).
      activity.pendingCountryCode = new StringBuilder("+").append(AppUtils.getSimCountryCallingCode(activity)).toString();

      // pendingPhone is the prefix followed by the typed number, and that combined string is
      // what gets verified.
      activity.pendingPhone = new StringBuilder().append(activity.pendingCountryCode).append(mobile).toString();
      activity.startPhoneVerification(activity.pendingPhone);
    }
  }
}
