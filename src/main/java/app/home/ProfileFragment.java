/*
 * Builds the profile screen from values kept in AppPreferences: the name, bio, picture and
 * notification switch state are read once, when the view is made. When the stored isSettingNative
 * flag is true, it also requests a native ad and styles it into a template in the layout. The
 * fragment listens for clicks on its rows and its edit button, and onClick sends each one to its
 * page through an Intent. The switch has a separate change listener.
 */
package app.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ActivityWebview;
import com.selratix.android.userinterface.activities.ProfileActivity;
import com.selratix.android.userinterface.activities.StepperWizardLight;

import app.net.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView, and every widget field below is looked up from it.
     */
    public View rootView;

    public CircleImageView profileImage;
    public TextView nameText, bioText;
    public RelativeLayout notificationLayout, termsLayout, privacyLayout, aboutLayout, helpLayout, profileImageLayout;
    public SwitchCompat notificationSwitch;
    public ImageButton editButton;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The ad block runs only when the stored flag is true. A missing flag counts as false, so
        // by default no ad is requested.
        if (AppPreferences.preferences.getBoolean("isSettingNative",false)) {
            try
            {
                // Both ad identifiers come from preferences with an empty default. Any exception
                // while setting up or loading is printed below, and the rest of the screen is
                // still built.
                MobileAds.initialize(getActivity(), AppPreferences.preferences.getString("addmob_app_id", ""));

                AdLoader adLoader = new AdLoader.Builder(getActivity(), AppPreferences.preferences.getString("admob_native", ""))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Show the ad in the template view of the layout.
                                TemplateView template;
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withMainBackgroundColor
                                        (new ColorDrawable(rootView.getResources().getColor(R.color.native_bg))).build();
                                // This runs when the ad arrives, after this method has returned,
                                // maybe after the fragment has left, so the template is looked up
                                // through the view that was made for it.
                                template = rootView.findViewById(R.id.my_template);
                                // Styles are applied first, and then the ad is handed to the
                                // template to display.
                                template.setStyles(styles);
                                template.setNativeAd(unifiedNativeAd);
                            }
                        }).build();

                // Loading runs in the background. The template is filled only if
                // onUnifiedNativeAdLoaded is called later.
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch ( Exception e ){
                e.printStackTrace();
            }
        }
        profileImage = rootView.findViewById(R.id.img_profile_big);
        nameText = rootView.findViewById(R.id.txt_displayname);
        bioText = rootView.findViewById(R.id.txt_bio);
        notificationLayout = rootView.findViewById(R.id.layout_notification);
        termsLayout = rootView.findViewById(R.id.layout_terms_condition);
        privacyLayout = rootView.findViewById(R.id.layout_privacy_policy);
        aboutLayout = rootView.findViewById(R.id.layout_aboutus);
        helpLayout = rootView.findViewById(R.id.layout_help);
        profileImageLayout = rootView.findViewById(R.id.layout_profile_image);
        RelativeLayout rateLayout = rootView.findViewById(R.id.layout_RateUS);
        editButton = rootView.findViewById(R.id.btn_editProfile);
        notificationSwitch = rootView.findViewById(R.id.switch_notification);

        // Empty strings are the defaults, so a user with no stored name or bio sees blank text
        // instead of an error.
        nameText.setText(AppPreferences.preferences.getString("display_name",""));
        bioText.setText(AppPreferences.preferences.getString("bio",""));

        // Disk and memory caching are both off, so the picture at the stored URL is fetched again
        // each time the view is made and a changed picture is not hidden by a cached copy. The
        // placeholder shows while the picture loads.
        Glide.with(this).load(AppPreferences.preferences.getString("profile_pic", "")).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_user_defualt).skipMemoryCache(true).into(profileImage);

        // Each of these seven views reports to onClick, which tells them apart by reference.
        notificationLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        profileImageLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // The switch defaults to on when no setting has been saved. It is set before its listener
        // is attached, so this initial value does not fire that listener.
        notificationSwitch.setChecked(AppPreferences.preferences.getBoolean("notification_setting", true));

        notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Compares v with the stored fields by identity, so it works only after onCreateView has
        // filled them.
        if(v == notificationLayout)
        {
            // Toggling the switch here fires its change listener just as a tap on the switch
            // would, so the setting is handled in one place.
            if(notificationSwitch.isChecked()){
                notificationSwitch.setChecked(false);
            }else{
                notificationSwitch.setChecked(true);
            }

        }else if(v == termsLayout)
        {
            // The three web pages share ActivityWebview. Only the URL, read from preferences, and
            // the title passed as the name extra differ.
            Intent i = new Intent(getActivity(), ActivityWebview.class);
            i.putExtra("url", AppPreferences.preferences.getString("terms_condition" , ""));
            i.putExtra("name", "Terms & Condition");
            startActivity(i);
        }else if(v == privacyLayout)
        {
            Intent i = new Intent(getActivity(), ActivityWebview.class);
            i.putExtra("url", AppPreferences.preferences.getString("privacy_policy" , ""));
            i.putExtra("name", "Privacy Policy");
            startActivity(i);
        }else if(v == aboutLayout)
        {

            Intent i = new Intent(getActivity(), ActivityWebview.class);
            i.putExtra("url", AppPreferences.preferences.getString("about_us" , ""));
            i.putExtra("name", "About US");
            startActivity(i);
        }else if(v == helpLayout)
        {
            Intent i = new Intent(getActivity(), StepperWizardLight.class);
            startActivity(i);
        }else if(v == profileImageLayout)
        {
            // The picture row and the edit button open the same screen with MODE set to E.
            Intent i = new Intent(getActivity(), ProfileActivity.class);
            i.putExtra("MODE", "E");
            startActivity(i);
        }else if(v == editButton)
        {
            Intent i = new Intent(getActivity(), ProfileActivity.class);
            i.putExtra("MODE", "E");
            startActivity(i);

        }
    }
}
