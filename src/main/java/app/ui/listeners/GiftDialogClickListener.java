/*
 * Shows a themed dialog with an animated gift image that Glide loads from the app assets, then
 * schedules InterstitialAdRunnable with the activity and that dialog to run seven seconds later.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.HomeActivity;

import java.util.Objects;

import app.ui.network.InterstitialAdRunnable;

public final class GiftDialogClickListener implements View.OnClickListener {
  public final HomeActivity activity;

  public GiftDialogClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Objects.requireNonNull(activity);

    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_gift, null);

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,
        R.style.DialogTheme);
    dialogBuilder.setView(view);

    final AlertDialog dialog = dialogBuilder.create();

    ImageView gif = view.findViewById(R.id.gif);
    Glide.with(activity).
        load("file:///android_asset/gift2.gif")
        .into(gif);

    dialog.show();

    // new Handler() binds to the looper of the thread running onClick, so the task runs there
    // after 7000 ms; each click schedules its own.
    new Handler().postDelayed(new InterstitialAdRunnable(activity, dialog), 7000);
  }
}
