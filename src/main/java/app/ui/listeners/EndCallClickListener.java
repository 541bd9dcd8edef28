/*
 * Declines an incoming call. It silences the ringtone and vibration, reports the end through
 * AppUtils.endIncomingCall with the caller, receiver and room, and then leaves the screen.
 */
package app.ui.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.selratix.android.userinterface.activities.VideoCallRecievedActivity;

public final class EndCallClickListener implements View.OnClickListener {
    public final VideoCallRecievedActivity activity;

    @Override
    public final void onClick(View view) {
        VideoCallRecievedActivity willReceiveCallActivity = this.activity;
        MediaPlayer mediaPlayer = willReceiveCallActivity.ringtonePlayer;
        // The ringtone player may be absent, but vibrator is used without a null check, so it must
        // be set before any click.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        willReceiveCallActivity.vibrator.cancel();
        common.calls.AppUtils.endIncomingCall(willReceiveCallActivity, willReceiveCallActivity.callerUserId, willReceiveCallActivity.receiverUserId, willReceiveCallActivity.roomUrl, "0", "true");
        willReceiveCallActivity.onBackPressed();
    }

    public EndCallClickListener(VideoCallRecievedActivity willReceiveCallActivity) {
        this.activity = willReceiveCallActivity;
    }
}
