/*
 * Ends the bot chat call once ExoPlayer playback reaches its end. It backs out of the activity and
 * shows a toast. If the activity holds a start time, it also saves the elapsed seconds to call
 * history and clears the static call fields in AppPreferences.
 */
package app.ui.listeners;

import android.widget.Toast;

import app.net.AppPreferences;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.selratix.android.userinterface.activities.ActivityBootChat;

import java.util.Date;

/**
 * Player callback for the bot chat. Only onPlayerStateChanged() has its own logic; every other
 * method just forwards its arguments to the Player.EventListener default method.
 */
public class BootChatPlayerListener implements Player.EventListener {

  /**
   * The chat activity whose call timing fields this listener reads and writes, and whose history
   * method it calls.
   */
  public final ActivityBootChat activity;

  public BootChatPlayerListener(ActivityBootChat activity) {
    this.activity = activity;
  }

  /**
   * Only the STATE_ENDED transition does anything; idle, buffering and ready transitions, and the
   * playWhenReady flag, are ignored.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // the end of playback ends the call
    if (playbackState == Player.STATE_ENDED) {
      activity.onBackPressed();
      Toast.makeText(activity, "Call canceled!", Toast.LENGTH_LONG).show();

      // callDate is set before the start-time check, so it is stamped even when no history gets
      // saved.
      activity.callDate = new Date();

      if (activity.callStartTime != null) {
        activity.callDate = new Date();
        // The cast applies to the millisecond difference before the integer division, and start
        // minus end is zero or negative when the start precedes the end. Example: a start 90500 ms
        // before the end gives -90500, then -90 after truncating division, then 90 after the sign
        // flip below.
        int diffInSec = (int) (activity.callStartTime.getTime() - activity.callDate.getTime()) / 1000;

        if (diffInSec < 0) {
          diffInSec = Math.abs(diffInSec);
        }

        String time = "" + diffInSec;

        // History gets the plain decimal seconds string, for example "90", with no unit.
        activity.saveCallHistory(time);

        // These shared call fields are cleared only inside this branch, so an ended playback with
        // no recorded start leaves them as they were.
        AppPreferences.callRoomUrl = "";
        AppPreferences.callerId = "";
        AppPreferences.receiverId = "";
        AppPreferences.callStartTime = null;
        AppPreferences.callType = "";

      }
    }
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    Player.EventListener.super.onPlaybackParametersChanged(parameters);
  }

  @Override
  public void onIsPlayingChanged(boolean flag) {
    Player.EventListener.super.onIsPlayingChanged(flag);
  }

  @Override
  public void onSeekProcessed() {
    Player.EventListener.super.onSeekProcessed();
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int reason) {
    Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    Player.EventListener.super.onLoadingChanged(isLoading);
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    Player.EventListener.super.onPositionDiscontinuity(reason);
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    Player.EventListener.super.onPlayerError(error);
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
    Player.EventListener.super.onTimelineChanged(timeline, reason);
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean enabled) {
    Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    Player.EventListener.super.onRepeatModeChanged(repeatMode);
  }
}
