/*
 * Selects the third bottom tab: items 0 and 1 end with unfilled icons, item 2 ends filled, and the
 * view pager scrolls smoothly to page 2.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.HomeActivity;

public final class HomeTabIconListener implements View.OnClickListener {
  public final HomeActivity activity;

  public HomeTabIconListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.ic_search_unfill);
    activity.bottomNavigation.getMenu().getItem(1).setIcon(R.drawable.ic_history_unfill);
    activity.bottomNavigation.getMenu().getItem(2).setIcon(R.drawable.ic_setting_unfill);
    // The filled icon is set last, so it replaces the unfilled one above; the menu must hold at
    // least three items.
    activity.bottomNavigation.getMenu().getItem(2).setIcon(R.drawable.ic_setting_fill);
    activity.viewPager.setCurrentItem(2, true);
  }
}
