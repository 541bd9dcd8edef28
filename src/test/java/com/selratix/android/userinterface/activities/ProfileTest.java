/*
 * Exercises the profile form in its N (create) and E (edit) modes: sign-in, validation, gender,
 * photo choice, cropping and the updateprofile request. signIn drives the phone register screen
 * and returns the activity the login answer opened. This lets the first test check both a first
 * login, which goes to ProfileActivity, and a later one, which goes to HomeActivity once prefs are
 * cleared. Photo tests pass through the chooser dialog, the pick or camera result, and the
 * CropImageActivity result, which is handed back by hand. Each test stores the prefs it relies on
 * before starting the screen, because the form reads them on start.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestCase {

    /** Signs in by phone on the register screen; the backend's login answer routes the app. */
    private String signIn(String phone) throws Exception {
        RegisterWithPhone register = start(RegisterWithPhone.class);
        register.phoneEditText.setText(phone);
        register.findViewById(R.id.buttonContinue).performClick();
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and stops only on one that names a component.
        // Any intent without a component is consumed and skipped.
        await(() -> (next[0] = nextIntent()) != null && next[0].getComponent() != null);
        return next[0].getComponent().getClassName();
    }

    private ProfileActivity profile(String mode) {
        // MODE selects the form's behaviour: N builds a new profile and E edits the stored one.
        return start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("MODE", mode));
    }

    @Test
    public void newUserCreatesProfileWhichTheNextLoginBringsBack() throws Exception {
        // With all three permissions granted, tapping the photo opens the chooser straight away
        // instead of asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertEquals(ProfileActivity.class.getName(), signIn("5550001001"));
        // As the splash opens it for a user with an id and no name.
        ProfileActivity form = profile("N");
        assertEquals("Create Profile", form.nameTextView.getText().toString());

        form.displayNameEditText.setText("Maya");
        form.bioEditText.setText("Hiking");
        form.birthDateEditText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the field must read 1992-05-17.
        picker.updateDate(1992, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passing zero time lets the dialog's callback reach the field before it is read.
        pass(Duration.ZERO);
        assertEquals("1992-05-17", form.birthDateEditText.getText().toString());
        form.femaleRadioButton.performClick();

        // Photo: the chooser's Gallery item, the picked picture to the cropper, its crop shown.
        form.profileImageLayout.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is Gallery, so the next started activity is an ACTION_PICK.
        shadowOf(chooser.getListView()).performItemClick(1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The crop intent runs a real CropImageActivity, and its result code and intent are fed
        // back to the form as if the cropper had returned.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) form.profileImage.getDrawable()).getBitmap();
        // A width of 40 shows that the image on screen is the cropped 40x30 picture.
        assertEquals(40, shown.getWidth());
        // The pick and crop intents are drained so that awaitIntent sees only the home intent.
        while (nextIntent() != null) { } // the pick and the crop

        form.finishButton.performClick();
        Intent home = awaitIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Map<String, String> sent = backend.lastParams("updateprofile");
        assertEquals(prefs().getString("user_id", ""), sent.get("user_id"));
        assertEquals("Maya", sent.get("display_name"));
        assertEquals("Female", sent.get("gender"));
        assertEquals("1992-05-17", sent.get("dob"));
        assertEquals("Hiking", sent.get("bio"));
        // The MIME decoder tolerates line breaks in the Base64 text. The first two bytes must be
        // FF D8, the JPEG start-of-image marker.
        byte[] jpeg = Base64.getMimeDecoder().decode(sent.get("profile_pic"));
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        assertEquals("Maya", prefs().getString("display_name", ""));
        assertEquals("1992-05-17", prefs().getString("birthdate", ""));
        // After upload, the stored profile_pic is a server URL under pics/, not the image data
        // that was sent.
        assertTrue(prefs().getString("profile_pic", "").startsWith(backend.baseUrl() + "pics/"));

        // Signed out and in again: the server's profile comes back, so the app goes home.
        String picture = prefs().getString("profile_pic", "");
        // Clearing prefs signs the user out. base_url is kept so the next login still reaches the
        // test backend.
        prefs().edit().clear().putString("base_url", backend.baseUrl()).apply();
        assertEquals(HomeActivity.class.getName(), signIn("5550001001"));
        assertEquals("Maya", prefs().getString("display_name", ""));
        assertEquals("Hiking", prefs().getString("bio", ""));
        assertEquals(picture, prefs().getString("profile_pic", ""));
    }

    /**
     * Unlike signIn, this returns the next intent whether or not it names a component.
     */
    private Intent awaitIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextIntent()) != null);
        return next[0];
    }

    /** A 40x30 JPEG in the app's files, as a gallery would hand over. */
    private Uri picture() throws Exception {
        // A blank 40x30 ARGB bitmap is saved as a quality-90 JPEG. Its width is checked again
        // after cropping.
        File file = new File(app.getFilesDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingIsSent() throws Exception {
        // Signed in with an empty name, as a first login leaves the user.
        signedInAs("4", "");
        ProfileActivity form = profile("N");
        // All three required fields are empty, so each gets its error and focus goes to the
        // display name.
        form.finishButton.performClick();
        assertEquals("Enter DisplayName!", form.displayNameEditText.getError().toString());
        assertEquals("Birthdate Please!", form.birthDateEditText.getError().toString());
        assertEquals("Bio Please!", form.bioEditText.getError().toString());
        assertTrue(form.displayNameEditText.hasFocus());

        form.displayNameEditText.setText("Rahul");
        form.bioEditText.setText("Cricket");
        // Only the birth date is still missing. The other errors clear, yet the save is refused on
        // that field alone.
        form.finishButton.performClick();
        assertNull(form.displayNameEditText.getError());
        assertNull(form.bioEditText.getError());
        assertEquals("Birthdate Please!", form.birthDateEditText.getError().toString());
        // The sleep allows time for any request to arrive before the test asserts that
        // updateprofile was never sent.
        Thread.sleep(300);
        assertNull(backend.lastParams("updateprofile"));
    }

    /** A new profile takes the gender chosen, whatever the login stored; editing keeps the stored one. */
    @Test
    public void genderFollowsTheCheckedButtonAndEditingKeepsTheStoredOne() {
        prefs().edit().putString("gender", "Male").apply();
        ProfileActivity form = profile("N");
        // pendingGender starts from the stored gender before any button is tapped.
        assertEquals("Male", form.pendingGender);
        form.femaleRadioButton.performClick();
        assertEquals("Female", form.pendingGender);
        assertTrue(form.femaleRadioButton.isChecked());
        form.maleRadioButton.performClick();
        assertEquals("Male", form.pendingGender);

        prefs().edit().putString("gender", "Female").apply();
        ProfileActivity editing = profile("E");
        // Edit mode checks the button for the stored gender. The edit test below shows that taps
        // don't change it.
        assertTrue(editing.femaleRadioButton.isChecked());
        assertEquals("Female", editing.pendingGender);
    }

    /** Made again while the camera is open (turned, say), the screen still finds the photo and crops it. */
    @Test
    public void cameraPhotoIsFoundAfterTheScreenIsMadeAgain() throws Exception {
        // A controller is used instead of start so the activity can be recreated part way through.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("MODE", "N")).setup();
        // The file the chooser's "Click Photo" asks the camera to fill (no camera app here).
        File photo = controller.get().createImageFile();
        // The camera writes the photo there, while the screen is made again.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        controller.recreate();
        // The result goes to the recreated instance with no data intent, so that instance must
        // find the photo file on its own before it starts the cropper.
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
    }

    /** User 4 as the login answer stores him, with the editing screen open. */
    private ProfileActivity editing() {
        // Stores the fields the edit screen loads: name, bio, birth date and gender.
        signedInAs("4", "Rahul");
        prefs().edit().putString("bio", "Cricket fan").putString("birthdate", "1995-01-05")
                .putString("gender", "Male").apply();
        return profile("E");
    }

    @Test
    public void editModeShowsTheStoredProfileLocksBirthDateAndGenderAndReturns() throws Exception {
        ProfileActivity form = editing();
        assertEquals("Edit Profile", form.nameTextView.getText().toString());
        assertEquals("Rahul", form.displayNameEditText.getText().toString());
        assertEquals("Cricket fan", form.bioEditText.getText().toString());
        assertEquals(View.VISIBLE, form.backButton.getVisibility());
        // Birth date is disabled in edit mode, and tapping Female leaves Male checked.
        assertFalse(form.birthDateEditText.isEnabled());
        form.femaleRadioButton.performClick();
        assertTrue(form.maleRadioButton.isChecked());

        form.bioEditText.setText("Cricket and chess");
        form.finishButton.performClick();
        // Saving in edit mode finishes the screen instead of opening home, so no intent follows.
        await(form::isFinishing);
        assertNull(nextIntent());
        assertEquals("Cricket and chess", prefs().getString("bio", ""));
        // No new photo was chosen, so profile_pic is sent as an empty string.
        assertEquals("", backend.lastParams("updateprofile").get("profile_pic"));
    }

    @Test
    public void photoNeedsPermissionsAndACancelledPickChangesNothing() {
        ProfileActivity form = profile("N");
        form.profileImageLayout.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Without permissions, the tap shows no chooser and requests the same three permissions
        // that the first test grants.
        assertEquals(3, shadowOf(form).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.profileImageLayout.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(chooser);
        shadowOf(chooser.getListView()).performItemClick(1);
        shadowOf(form).getNextStartedActivityForResult(); // the permission request
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // A cancelled pick starts no crop and leaves profilePicUrl null.
        shadowOf(form).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        assertNull(form.profilePicUrl);
    }

    @Test
    public void aServerErrorShowsAnAlertAndKeepsTheForm() throws Exception {
        ProfileActivity form = editing();
        // With the backend stopped, updateprofile fails. The form shows the server alert and stays
        // open.
        backend.stop();
        form.finishButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error From server Side. Please Try After Some Time!",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
    }
}
