/*
 * Dialog button handler that opens the system location source settings screen from the home
 * activity; which is ignored, so any button wired to it does this.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.selratix.android.userinterface.activities.HomeActivity;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
  public final HomeActivity activity;

  public LocationSettingsListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }
}
