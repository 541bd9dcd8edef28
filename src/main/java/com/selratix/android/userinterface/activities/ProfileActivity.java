/*
 * Lets the user create or edit a profile with display name, bio, birth date, gender and picture.
 * onCreate reads MODE, profile_pic and display_name from the launching intent: MODE "N" shows a
 * create screen with the passed picture, and any other mode fills the fields from shared
 * preferences and locks birth date and gender. The picture flows through onActivityResult: request
 * 1, the file at imagePath, or request 2, a returned URI, goes to cropImage, and the crop's result
 * under 203 is decoded, turned upright from EXIF orientation and shown. imagePath survives
 * recreation through the saved instance state, and saving, closing and photo picking are handled
 * by listeners given this activity.
 */
package com.selratix.android.userinterface.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.net.AppPreferences;
import app.ui.listeners.GenderCheckedListener;
import app.ui.listeners.ProfileCloseClickListener;
import app.ui.listeners.ProfilePhotoClickListener;
import app.ui.listeners.ProfileSaveClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.selratix.android.R;
import com.selratix.android.userinterface.customeview.DateTimePickerEditText;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileActivity extends AppCompatActivity {
    public TextInputEditText displayNameEditText;
    public TextInputEditText bioEditText;
    public DateTimePickerEditText birthDateEditText;
    public AppCompatRadioButton maleRadioButton;
    public RadioGroup genderGroup;
    public AppCompatRadioButton femaleRadioButton;
    public TextView nameTextView;
    public ImageButton backButton;
    public CircleImageView profileImage;
    public AppCompatButton finishButton;
    public RelativeLayout profileImageLayout;
    public static final int DEFAULT_MODE = 0;
    /**
     * Set by createImageFile and read back by request 1; kept across recreation by
     * onSaveInstanceState.
     */
    public String imagePath;
    /**
     * "N" selects create mode; any other value selects edit mode.
     */
    public String mode = "";
    public String pendingGender = "";
    /**
     * Holds the remote URL from the intent or preferences until a crop finishes, then the cropped
     * file's local path.
     */
    public String profilePicUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both Glide loads below use no disk cache and skip the memory cache, so the picture is
        // always loaded again from its source.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        this.nameTextView = findViewById(R.id.name);
        this.backButton = findViewById(R.id.btn_back);
        this.finishButton = findViewById(R.id.btn_finish);
        this.profileImageLayout = findViewById(R.id.layout_profile_image);
        this.profileImage = findViewById(R.id.img_profile_big);
        this.displayNameEditText = findViewById(R.id.edt_displayname);
        this.bioEditText = findViewById(R.id.edt_bio);
        this.birthDateEditText = findViewById(R.id.edt_date);
        this.genderGroup = findViewById(R.id.rg_gender);
        this.maleRadioButton = findViewById(R.id.rb_male);
        this.femaleRadioButton = findViewById(R.id.rb_female);
        // Exceptions while reading the intent are swallowed, leaving these fields at the values
        // they had so far.
        try {
            this.mode = getIntent().getStringExtra("MODE");
            this.profilePicUrl = getIntent().getStringExtra("profile_pic");
            this.displayNameEditText.setText(getIntent().getStringExtra("display_name"));
        } catch (Exception e) {
        }
        // A screen made again while the camera was open still knows where the photo goes.
        if (savedInstanceState != null) {
            this.imagePath = savedInstanceState.getString("imagePath");
        }
        // Each listener receives this activity and works on its public fields.
        this.profileImageLayout.setOnClickListener(new ProfilePhotoClickListener(this));
        this.finishButton.setOnClickListener(new ProfileSaveClickListener(this));
        this.genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        birthDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.backButton.setOnClickListener(new ProfileCloseClickListener(this));
        ((AppCompatRadioButton) findViewById(R.id.rb_male)).setChecked(true);
        // Create mode hides the back button and loads the passed picture only when its URL is
        // non-empty; otherwise the layout's image stays.
        if (this.mode.equals("N")) {
            this.backButton.setVisibility(View.GONE);
            this.nameTextView.setText("Create Profile");
            String str = this.profilePicUrl;
            if (!(str == null || str.equals(""))) {
                Glide.with(this).load(this.profilePicUrl).diskCacheStrategy(diskCacheStrategy).placeholder(R.drawable.ic_user_defualt).skipMemoryCache(true).into(this.profileImage);
            }
        } else {
            // Edit mode reads everything from preferences, replacing the intent values, including
            // the display name set above.
            this.profilePicUrl = AppPreferences.preferences.getString("profile_pic", "");
            this.nameTextView.setText("Edit Profile");
            this.birthDateEditText.setText(AppPreferences.preferences.getString("birthdate", ""));
            this.bioEditText.setText(AppPreferences.preferences.getString("bio", ""));
            this.displayNameEditText.setText(AppPreferences.preferences.getString("display_name", ""));
            // Birth date and gender cannot be changed in edit mode.
            this.birthDateEditText.setEnabled(false);
            this.birthDateEditText.setClickable(false);
            this.genderGroup.setEnabled(false);
            this.genderGroup.setClickable(false);
            this.backButton.setVisibility(View.VISIBLE);
            Glide.with(this).load(this.profilePicUrl).diskCacheStrategy(diskCacheStrategy).placeholder(R.drawable.ic_user_defualt).skipMemoryCache(true).into(this.profileImage);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", this.imagePath);
    }

    /**
     * Opens CropImageActivity with the source URI and default crop options packed in the extras
     * bundle, for result 203. Any exception is caught and dropped, so no crop screen appears and
     * the picture stays unchanged.
     */
    public final void cropImage(Uri logoImageUri) {
        try {
            CropImageOptions options = new CropImageOptions();
            options.validate();
            options.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", logoImageUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final File createImageFile() throws IOException {
        // Creates an empty, uniquely named file IMG_ plus a yyyyMMdd_HHmmss stamp, a random part
        // and .jpg in the app's external Pictures folder, and records its path in imagePath before
        // returning it so the result handler can find it. Throws IOException if the file cannot be
        // created.
        File file = File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        this.imagePath = file.getAbsolutePath();
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CropImageView.CropResult cropResult;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled. Cancelled picks and crops change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Matrix matrix = new Matrix();
                try {
                    ExifInterface exif = new ExifInterface(this.imagePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180.0f);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90.0f);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270.0f);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Request 1 sends the file at imagePath to the cropper.
                cropImage(Uri.fromFile(new File(this.imagePath)));
            } else if (requestCode == 2) {
                // Request 2 sends the URI returned in the result intent to the cropper.
                cropImage(intent.getData());
            } else if (requestCode == 203) {
                // Request 203 is the cropper's own result, started by cropImage.
                if (intent != null) {
                    cropResult = (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                } else {
                    cropResult = null;
                }
                Uri fileUri = cropResult.getUri();
                Bitmap bitmap = null;
                // Try-with-resources closes the stream; on IOException bitmap stays null.
                try (InputStream in = getContentResolver().openInputStream(fileUri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String originalImagePath = fileUri.getPath();
                Matrix matrix = new Matrix();
                // EXIF orientation is read from the crop's file path only on API 24 and above;
                // elsewhere the matrix stays identity. For example ORIENTATION_ROTATE_90 adds a 90
                // degree turn, so a 400x300 crop becomes a 300x400 bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        ExifInterface exif = new ExifInterface(originalImagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180.0f);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90.0f);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270.0f);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // createBitmap with filter true smooths the rotated pixels; an identity matrix
                // keeps the same size and orientation.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Compresses at JPEG quality 40 into an in-memory stream, while the view shows the
                // full-quality rotated bitmap.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                this.profileImage.setImageBitmap(rotatedBitmap);
                // profilePicUrl now holds the crop's local file path instead of a remote URL.
                this.profilePicUrl = cropResult.getUri().getPath();

            }
        }
    }


    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home item finishes the screen; the super call still runs and its result is
        // returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
