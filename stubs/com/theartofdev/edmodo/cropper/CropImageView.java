// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which is not
// served here. Only its CropResult, which the app reads.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    public static class CropResult {

        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The Uri of the cropped image file. */
        public Uri getUri() {
            return uri;
        }
    }
}
