/*
 * Ad SDK initialization callback whose constructor discards the given activity and whose
 * completion method ignores the reported status, so finishing initialization triggers nothing.
 */
package app.ui.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selratix.android.userinterface.activities.HomeActivity;

public class AdInitListener implements OnInitializationCompleteListener {
  public AdInitListener(HomeActivity activity) {

  }

  @Override
  public void onInitializationComplete(InitializationStatus initializationStatus) {

  }
}
