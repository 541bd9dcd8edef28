/*
 * Shared click listener whose onClick does nothing, reused through the single static instance
 * instead of new objects.
 */
package app.ui.listeners;

import android.view.View;

public final class HomeDoNothingClickListener implements View.OnClickListener {
  public static final HomeDoNothingClickListener instance = new HomeDoNothingClickListener();

  @Override
  public final void onClick(View v) {
  }
}
