/*
 * Toggles the activity's micOn flag on each click and swaps the mic button's icon and background
 * tint to match.
 */
package app.ui.listeners;

import android.content.res.ColorStateList;
import android.view.View;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ActivityBootChat;

public final class MicToggleClickListener implements View.OnClickListener {
    public final ActivityBootChat activity;

    @Override
    public final void onClick(View view) {
        ActivityBootChat videoCall = this.activity;
        // Turning off shows ic_mic_off on bg_main, and turning on shows ic_mic_on on white. The
        // early return keeps the two branches apart, so one click flips the state exactly once.
        if (videoCall.micOn) {
            videoCall.micOn = false;
            videoCall.micButton.setImageResource(R.drawable.ic_mic_off);
            videoCall.micButton.setBackgroundTintList(ColorStateList.valueOf(videoCall.getResources().getColor(R.color.bg_main)));
            return;
        }
        videoCall.micOn = true;
        videoCall.micButton.setImageResource(R.drawable.ic_mic_on);
        videoCall.micButton.setBackgroundTintList(ColorStateList.valueOf(videoCall.getResources().getColor(R.color.white)));
    }

    public MicToggleClickListener(ActivityBootChat videoCall) {
        this.activity = videoCall;
    }
}
