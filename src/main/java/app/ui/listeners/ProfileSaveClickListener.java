/*
 * Validates the profile form and, when it passes, sends an updateprofile request. Bio, birth date
 * and display name must be non-empty and a gender must be chosen. Each failure adds to ERROR_COUNT
 * and marks its field, except gender, which uses a custom toast. On success it shows a progress
 * dialog and encodes the picture at profilePicUrl as Base64 JPEG. It then fills
 * ApiClient.requestParams with the form values and SIM-derived country data, and sends the request
 * with ProfileUpdateResponseHandler as the callback.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.net.ApiClient;
import app.net.AppPreferences;

import common.calls.AppUtils;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public final class ProfileSaveClickListener implements View.OnClickListener {
    public final ProfileActivity profileActivity;

    public ProfileSaveClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        // All checks run even after one fails, so every empty field shows its error at once. Focus
        // ends on the last failing field in check order, so display name wins over birth date, and
        // birth date over bio.
        int ERROR_COUNT = 0;
        // Only an exactly empty string fails here; whitespace passes.
        if (profileActivity.bioEditText.getText().toString().equals("")) {
            ERROR_COUNT += 1;
            profileActivity.bioEditText.setError("Bio Please!");
            profileActivity.bioEditText.requestFocus();
        } else {
            profileActivity.bioEditText.setError(null);
        }

        if (profileActivity.birthDateEditText.getText().toString().equals("")) {
            ERROR_COUNT += 1;
            profileActivity.birthDateEditText.setError("Birthdate Please!");
            profileActivity.birthDateEditText.requestFocus();
        } else {
            profileActivity.birthDateEditText.setError(null);
        }

        if (profileActivity.displayNameEditText.getText().toString().equals("")) {
            ERROR_COUNT += 1;
            profileActivity.displayNameEditText.setError("Enter DisplayName!");
            profileActivity.displayNameEditText.requestFocus();
        } else {
            profileActivity.displayNameEditText.setError(null);
        }

        // pendingGender holds the gender chosen in GenderCheckedListener. Empty counts as an error
        // and shows a custom toast instead of a field error.
        if (profileActivity.pendingGender.equals("")) {
            ERROR_COUNT += 1;

            LayoutInflater inflater = profileActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout, profileActivity.findViewById(R.id.toast_layout_root));

            CardView cardView = layout.findViewById(R.id.toast_layout_root);
            cardView.setCardBackgroundColor(Color.parseColor("#EDEF1F0D"));
            ImageView image = layout.findViewById(R.id.image);
            image.setImageResource(R.drawable.ic_close);
            TextView text = layout.findViewById(R.id.text);
            text.setText("Already in process!");

            Toast toast = new Toast(profileActivity);
            // The toast sits at the bottom of the screen, 70 pixels up.
            toast.setGravity(Gravity.BOTTOM, 0, 70);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

        if (ERROR_COUNT == 0) {
            // ProfileUpdateResponseHandler dismisses this progress dialog on both success and
            // error.
            AppUtils.showProgressDialog(profileActivity);

            String encodedProfile = "";
            try {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                Bitmap bitmap = null;
                String profile_pic_path = profileActivity.profilePicUrl;

                // profilePicUrl is opened as a local file path; if it cannot be opened or decoded,
                // bitmap stays null.
                try (FileInputStream in = new FileInputStream(new File(profile_pic_path))) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The image is decoded at full 32-bit colour before JPEG compression at
                    // quality 80.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // a missing bitmap ends in the outer catch and sends an empty picture
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bao);
                // Base64.DEFAULT inserts line breaks every 76 characters, so the field value spans
                // several lines.
                encodedProfile = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.getMessage();
            }
            AppUtils.getSimCountryCallingCode(profileActivity);
            // A fresh map replaces the static requestParams, so no values from an earlier request
            // are sent.
            ApiClient.requestParams = new HashMap<String, String>();
            ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
            ApiClient.requestParams.put("profile_pic", encodedProfile);
            ApiClient.requestParams.put("display_name", profileActivity.displayNameEditText.getText().toString());
            // The gender field carries pendingGender, which is "Male" or "Female".
            ApiClient.requestParams.put("gender", profileActivity.pendingGender);
            // city is always sent as an empty string.
            ApiClient.requestParams.put("city", "");
            // country is the SIM's ISO code in upper case, so "in" becomes "IN".
            ApiClient.requestParams.put("country", "" + ((TelephonyManager) profileActivity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase());
            ApiClient.requestParams.put("country_code", "" + AppUtils.getSimCountryCallingCode(profileActivity));
            ApiClient.requestParams.put("dob", profileActivity.birthDateEditText.getText().toString());
            ApiClient.requestParams.put("bio", profileActivity.bioEditText.getText().toString());
            // The reply goes to ProfileUpdateResponseHandler, which stores the returned profile
            // and leaves this screen.
            ApiClient.sendRequest(profileActivity, "updateprofile", new ProfileUpdateResponseHandler(profileActivity));
        }
    }
}
