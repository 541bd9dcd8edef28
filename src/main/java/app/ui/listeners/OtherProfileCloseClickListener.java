/*
 * Finishes the other-user profile screen when the attached view is clicked, returning to whatever
 * screen lies beneath it in the task.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

public final class OtherProfileCloseClickListener implements View.OnClickListener {
    public final ProfileOtherUserActivity otherProfileActivity;

    public OtherProfileCloseClickListener(ProfileOtherUserActivity otherProfileActivity) {
        this.otherProfileActivity = otherProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        otherProfileActivity.finish();
    }
}
