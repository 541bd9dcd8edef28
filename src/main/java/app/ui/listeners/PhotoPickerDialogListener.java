/*
 * Acts on the choice made in the profile photo dialog. "Click Photo" starts the camera with
 * request code 1, writing into a new file from the activity's createImageFile that is shared
 * through a FileProvider uri. "Gallery" starts an image pick with request code 2, and "Cancel"
 * dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selratix.android.userinterface.activities.ProfileActivity;

import java.io.File;
import java.io.IOException;

public class PhotoPickerDialogListener implements DialogInterface.OnClickListener {
    public final ProfileActivity profileActivity;
    public final CharSequence[] options;

    public PhotoPickerDialogListener(ProfileActivity profileActivity, CharSequence[] options) {
        this.profileActivity = profileActivity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Choices are matched by label text, so these labels must equal the options array built in
        // ProfilePhotoClickListener.
        if (options[item].equals("Click Photo")) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can take the picture, or the file cannot be created, no camera starts and
            // only the dialog closes.
            if (cameraIntent.resolveActivity(profileActivity.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = profileActivity.createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(profileActivity.getApplicationContext(),
                            "de.hdodenhof.circleimageview.fileprovider",
                            photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    profileActivity.startActivityForResult(cameraIntent, 1);
                }
            }
        } else if (options[item].equals("Gallery")) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            profileActivity.startActivityForResult(pickPhoto, 2);
        } else if (options[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
