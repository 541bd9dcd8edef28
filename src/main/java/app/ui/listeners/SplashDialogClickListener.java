/*
 * Finishes the splash screen when any button of the attached dialog is pressed, whichever button
 * which names.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.selratix.android.userinterface.activities.SplashScreen;

public class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashScreen splashScreen;

    public SplashDialogClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splashScreen.finish();
    }
}
