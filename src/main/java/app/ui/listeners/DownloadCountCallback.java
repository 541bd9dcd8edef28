/*
 * Server response callback that clears the stored isDownloadCount flag when the response text
 * contains "success" in any letter case; other responses and errors leave the flag unchanged.
 */
package app.ui.listeners;

import com.selratix.android.userinterface.activities.HomeActivity;

import app.net.AppPreferences;
import app.net.ResponseCallback;

public class DownloadCountCallback implements ResponseCallback {
  public DownloadCountCallback(HomeActivity activity) {}

  @Override
  public void onSuccess(Object data) {
    if (String.valueOf(data).toLowerCase().contains("success")) {
      AppPreferences.preferences.edit().putBoolean("isDownloadCount",
          false).apply();
    }
  }

  @Override
  public void onError(String error) {

  }
}
