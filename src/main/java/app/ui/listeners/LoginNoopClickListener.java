/*
 * Single shared click listener with an empty onClick, so clicks on its views have no effect.
 */
package app.ui.listeners;

import android.view.View;

public final class LoginNoopClickListener implements View.OnClickListener {
  public static final LoginNoopClickListener instance = new LoginNoopClickListener();

  @Override
  public final void onClick(View v) {
  }
}
