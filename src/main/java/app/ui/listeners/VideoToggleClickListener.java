/*
 * Toggles the activity's camOn flag on each click and swaps the camera button's icon and
 * background tint to match.
 */
package app.ui.listeners;

import android.content.res.ColorStateList;
import android.view.View;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ActivityBootChat;

public final class VideoToggleClickListener implements View.OnClickListener {
    public final ActivityBootChat activity;

    @Override
    public final void onClick(View view) {
        ActivityBootChat videoCall = this.activity;
        // Turning off uses ic_videocam_off on bg_main, and turning on uses ic_videocam_on on
        // white. The return keeps the on-branch from running after the off-branch, so each click
        // flips the state once.
        if (videoCall.camOn) {
            videoCall.camOn = false;
            videoCall.videoCamButton.setImageResource(R.drawable.ic_videocam_off);
            videoCall.videoCamButton.setBackgroundTintList(ColorStateList.valueOf(videoCall.getResources().getColor(R.color.bg_main)));
            return;
        }
        videoCall.camOn = true;
        videoCall.videoCamButton.setImageResource(R.drawable.ic_videocam_on);
        videoCall.videoCamButton.setBackgroundTintList(ColorStateList.valueOf(videoCall.getResources().getColor(R.color.white)));
    }

    public VideoToggleClickListener(ActivityBootChat videoCall) {
        this.activity = videoCall;
    }
}
