/*
 * Stateless click listener that ignores every click; one static instance serves every view using
 * it.
 */
package app.ui.listeners;

import android.view.View;

public final class HomeNoopClickListener implements View.OnClickListener {
  public static final HomeNoopClickListener instance = new HomeNoopClickListener();

  @Override
  public final void onClick(View v) {
  }
}
