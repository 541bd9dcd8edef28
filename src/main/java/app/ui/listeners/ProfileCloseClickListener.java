/*
 * Finishes the profile screen when the attached view is clicked; nothing entered on that screen is
 * sent to the server along this path.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ProfileActivity;

public final class ProfileCloseClickListener implements View.OnClickListener {
    public final ProfileActivity profileActivity;

    public ProfileCloseClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.finish();
    }
}
