/*
 * Runnable that waits on a camera provider future and hands the resulting ProcessCameraProvider to
 * the bot chat activity for binding; if the wait fails or is interrupted, nothing is bound and the
 * exception is dropped.
 */
package app.ui.listeners;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.selratix.android.userinterface.activities.ActivityBootChat;

import java.util.concurrent.ExecutionException;

public class CameraProviderTask implements Runnable {

  public final ActivityBootChat activity;
  public final ListenableFuture cameraFuture;

  public CameraProviderTask(ActivityBootChat activity, ListenableFuture cameraFuture) {
    this.activity = activity;
    this.cameraFuture = cameraFuture;
  }

  @Override
  public void run() {
    try {
      // get() blocks the running thread until the future completes.
      ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraFuture.get();
      activity.bindCamera(cameraProvider);
    } catch (ExecutionException | InterruptedException e) {
    }
  }
}
