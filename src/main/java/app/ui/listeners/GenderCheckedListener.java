/*
 * Reacts to a change in the gender radio group of the profile screen. It records the choice in the
 * activity's pendingGender and swaps the selected background, icon tint and text colour between
 * the two buttons. Outside new-profile mode it then re-checks the button that matches the stored
 * gender.
 */
package app.ui.listeners;

import android.content.res.ColorStateList;
import android.widget.RadioGroup;

import app.net.AppPreferences;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ProfileActivity;

/**
 * Keeps pendingGender and the look of both gender buttons in step with the checked radio button.
 */
public final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * This is the activity whose pendingGender, mode and two radio buttons this listener reads and
     * writes.
     */
    public final ProfileActivity profileActivity;

    public GenderCheckedListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Only the male button's id is tested. Any other id, such as the female button's or the -1
        // a cleared group reports, selects Female.
        if (id == (R.id.rb_male)) {
            profileActivity.pendingGender = "Male";
            // The selected button gets the selected background with black icon tint and text, and
            // the other button gets the plain background with white; the else branch mirrors this.
            profileActivity.maleRadioButton.setBackgroundResource(R.drawable.bg_gender_selected);
            profileActivity.femaleRadioButton.setBackgroundResource(R.drawable.bg_gender);
            profileActivity.maleRadioButton.setCompoundDrawableTintList(ColorStateList.valueOf(profileActivity.getResources().getColor(R.color.black)));
            profileActivity.femaleRadioButton.setCompoundDrawableTintList(ColorStateList.valueOf(profileActivity.getResources().getColor(R.color.white)));
            profileActivity.maleRadioButton.setTextColor(profileActivity.getResources().getColor(R.color.black));
            profileActivity.femaleRadioButton.setTextColor(profileActivity.getResources().getColor(R.color.white));
        } else {
            profileActivity.pendingGender = "Female";
            profileActivity.maleRadioButton.setBackgroundResource(R.drawable.bg_gender);
            profileActivity.femaleRadioButton.setBackgroundResource(R.drawable.bg_gender_selected);
            profileActivity.maleRadioButton.setCompoundDrawableTintList(ColorStateList.valueOf(profileActivity.getResources().getColor(R.color.white)));
            profileActivity.femaleRadioButton.setCompoundDrawableTintList(ColorStateList.valueOf(profileActivity.getResources().getColor(R.color.black)));
            profileActivity.maleRadioButton.setTextColor(profileActivity.getResources().getColor(R.color.white));
            profileActivity.femaleRadioButton.setTextColor(profileActivity.getResources().getColor(R.color.black));
        }

        // Editing keeps the stored gender: any stored gender other than "male" in any case,
        // including empty, checks the female button. A new profile takes the user's choice.
        if (!profileActivity.mode.equals("N")) {
            String data = AppPreferences.preferences.getString("gender", "");
            if (data.toLowerCase().equals("male")) {
                profileActivity.maleRadioButton.setChecked(true);
            } else {
                profileActivity.femaleRadioButton.setChecked(true);
            }
        }
    }
}
