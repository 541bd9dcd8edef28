package app.ui.listeners;

import android.widget.Toast;

import app.net.AppPreferences;
import com.selratix.android.userinterface.activities.ActivityBootChat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Player callback for the bot chat. Only u() has its own logic; every other method just forwards
 * its arguments to c.e.b.c.p0.
 */
public class BootChatPlayerListener implements c.e.b.c.q0.a_2 {

  public final ActivityBootChat activity;

  public BootChatPlayerListener(ActivityBootChat activity) {
    this.activity = activity;
  }

  @Override
  public void u(boolean playWhenReady, int playbackState) {
    // playback state 4 ends the call
    if (playbackState == 4) {
      // The screen is closed and the toast queued first. The fields below are still written
      // afterwards.
      activity.onBackPressed();
      Toast.makeText(activity, "Call canceled!", Toast.LENGTH_LONG).show();

      // callDate is set even when no start time was recorded, so it always ends up holding the end
      // time.
      activity.callDate = new Date();

      if (activity.callStartTime != null) {
        activity.callDate = new Date();
        // Start minus end is negative for a normal call and is made positive below. For example,
        // 10:00:00 to 10:01:30 gives -90000 ms, then -90 s, stored as 90. The span must fit an int
        // in milliseconds (about 24.8 days).
        int diffInSec = (int) (activity.callStartTime.getTime() - activity.callDate.getTime()) / 1000;

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        if (diffInSec < 0) {
          diffInSec = Math.abs(diffInSec);
        }

        String time = "" + diffInSec;
        String startTime = df.format(activity.callStartTime);
        String endTime = df.format(activity.callDate);

        // The saved duration is whole seconds as a bare number string such as "90", not HH:mm:ss.
        activity.saveCallHistory(time);

        // These cached AppPreferences fields are reset only when a start time existed and history
        // was saved.
        AppPreferences.firebaseToken = "";
        AppPreferences.userToken = "";
        AppPreferences.deviceId = "";
        AppPreferences.lastUpdate = null;
        AppPreferences.appVersion = "";

      }
    }
  }

  @Override
  public void E(c.e.b.c.g1.c0 trackGroups, c.e.b.c.i1.h_2 trackSelections) {
    c.e.b.c.p0.l(this, trackGroups, trackSelections);
  }

  @Override
  public void H(c.e.b.c.n0 parameters) {
    c.e.b.c.p0.c(this, parameters);
  }

  @Override
  public void J(boolean flag) {
    c.e.b.c.p0.a(this, flag);
  }

  @Override
  public void a() {
    c.e.b.c.p0.i(this);
  }

  @Override
  public void e(int reason) {
    c.e.b.c.p0.d(this, reason);
  }

  @Override
  public void f(boolean enabled) {
    c.e.b.c.p0.b(this, enabled);
  }

  @Override
  public void g(int mode) {
    c.e.b.c.p0.g(this, mode);
  }

  @Override
  public void k(c.e.b.c.a0 error) {
    c.e.b.c.p0.e(this, error);
  }

  @Override
  public void m(c.e.b.c.x0 timeline, int reason) {
    c.e.b.c.p0.k(this, timeline, reason);
  }

  @Override
  public void r(boolean enabled) {
    c.e.b.c.p0.j(this, enabled);
  }

  @Override
  public void x(int state) {
    c.e.b.c.p0.h(this, state);
  }
}
