/*
 * Opens the profile photo source dialog, but only when storage read, storage write and camera
 * permissions are all granted. If any one is missing, it requests all three with request code 2
 * and shows no dialog on this click.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ProfileActivity;

public final class ProfilePhotoClickListener implements View.OnClickListener {
    public final ProfileActivity profileActivity;

    public ProfilePhotoClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        int PERMISSION_ALL = 2;
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        boolean Permission_status = true;
        // All three permissions must be granted. One missing permission is enough to request the
        // whole set again, including those already held.
        if (!(ContextCompat.checkSelfPermission(profileActivity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(profileActivity, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(profileActivity, PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED)) {
            Permission_status = false;
            ActivityCompat.requestPermissions(profileActivity, PERMISSIONS, PERMISSION_ALL);
        }

        if (Permission_status) {
            final CharSequence[] options = {"Click Photo", "Gallery", "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(profileActivity, R.style.AlertDialogCustom);
            builder.setTitle("Choose Profile!");
            // The same options array goes to both the dialog and the listener, whose index lookup
            // depends on it.
            builder.setItems(options, new PhotoPickerDialogListener(profileActivity, options));
            builder.show();
        }
    }
}
