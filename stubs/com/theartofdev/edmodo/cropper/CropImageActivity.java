// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper), which is
// not served here. Reads the source Uri and the options from the CROP_IMAGE_EXTRA_BUNDLE extra, crops
// the whole image (no option fixes a ratio), turned upright by its EXIF orientation, into a JPEG file
// in the cache dir, and returns that file's Uri as a CropImage.ActivityResult under
// CROP_IMAGE_EXTRA_RESULT with RESULT_OK, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it cannot.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }
            int degrees;
            in = getContentResolver().openInputStream(source);
            try {
                degrees = new ExifInterface(in).getRotationDegrees();
            } finally {
                in.close();
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.outputCompressQuality, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file)));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            // No result Intent is set, so the caller gets no ActivityResult to read an error from,
            // unlike the library, which returns one that carries the exception.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
