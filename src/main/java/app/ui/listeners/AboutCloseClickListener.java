/*
 * Closes the About screen when the attached view is clicked, by finishing the ActivityAboutUS
 * given to the constructor.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ActivityAboutUS;

public final class AboutCloseClickListener implements View.OnClickListener {
    public final ActivityAboutUS activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public AboutCloseClickListener(ActivityAboutUS aboutUSActivity) {
        this.activity = aboutUSActivity;
    }
}
