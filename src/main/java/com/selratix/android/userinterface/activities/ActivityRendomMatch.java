/*
 * Runs a random-match screen that shows a searching GIF and the stored user's photo, and sets
 * listeners on the close button and the tap-to-next text. When the isRandomMatchPageNative
 * preference is true, it also starts a native ad load. openFirstMatch takes the first entry of
 * matchedUsers. A profile whose type is "human" is passed, after a single read of that user's
 * Firebase status, to RandomMatchPresenceListener. Any other profile opens ActivityBootChat with
 * the profile as JSON. onStart hides the match animation and texts each time the screen becomes
 * visible again.
 */
package com.selratix.android.userinterface.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.UserProfile;
import app.ui.listeners.RandomMatchCloseListener;
import app.ui.listeners.RandomMatchNativeAdListener;
import app.ui.listeners.RandomMatchPresenceListener;
import app.ui.listeners.RandomMatchStartListener;
import app.net.AppPreferences;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.selratix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*
 *RANDOM MATCHING SCREEN
 *
 */
public class ActivityRendomMatch extends AppCompatActivity implements Player.EventListener {

    public static final int DEFAULT_VALUE = 0;

    public ImageButton closeButton;
    public ImageView gifView;
    public CircleImageView userImage;
    public LottieAnimationView animationView;
    public TextView tapToNextText;
    public TextView matchText, desireText;
    public String userType = "bot";
    /**
     * openFirstMatch reads index 0, so this list must hold at least one profile before it is
     * called; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public List<UserProfile> matchedUsers = new ArrayList<>();
    public int matchIndex = 0;

    /**
     * The profile's user type must be non-null, since equalsIgnoreCase is called on it. The type
     * is compared ignoring case, so "Human" and "HUMAN" both take the Firebase path, while "bot"
     * or any other value opens the bot chat.
     */
    public static void openFirstMatch(ActivityRendomMatch activity) {
        UserProfile profile = activity.matchedUsers.get(0);
        String json = new Gson().toJson(profile);
        if (profile.getUserType().equalsIgnoreCase("human")) {
            // a human match: read the user's current status first, once, so that later changes
            // (the call itself makes the user Busy, then Online) start no other call
            FirebaseDatabase.getInstance()
                    .getReference("user_status/" + profile.getUserId() + "/current_status")
                    .addListenerForSingleValueEvent(new RandomMatchPresenceListener(activity, profile));
        } else {
            // The bot branch passes the Gson JSON of the profile under the extra "USER". This
            // screen is not finished here, so it stays beneath the chat.
            Intent intent = new Intent(activity, ActivityBootChat.class);
            intent.putExtra("USER", json);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rendom_match);

        // Lets content draw under the status bar; together with the next lines it makes the status
        // bar transparent over the layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window w = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // The flag defaults to false, so a missing key means no ad is requested. Any exception
        // from SDK setup or the load is caught and printed, and the screen still opens.
        if (AppPreferences.preferences.getBoolean("isRandomMatchPageNative", false)) {
            try {
                MobileAds.initialize(this, AppPreferences.preferences.getString("addmob_app_id", ""));
                AdLoader adLoader = new AdLoader.Builder(this, AppPreferences.preferences.getString("admob_native", ""))
                        .forUnifiedNativeAd(new RandomMatchNativeAdListener(this))
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        closeButton = findViewById(R.id.btn_close);
        gifView = findViewById(R.id.img_gif);
        userImage = findViewById(R.id.img_user_image);
        animationView = findViewById(R.id.animationView);
        tapToNextText = findViewById(R.id.txt_taptonext);
        matchText = findViewById(R.id.txt_match);
        desireText = findViewById(R.id.txt_desire);
        // The match animation starts hidden, and onStart hides it again on every return to this
        // screen.
        animationView.setVisibility(View.GONE);

        closeButton.setOnClickListener(new RandomMatchCloseListener(ActivityRendomMatch.this));

        // Loads the animated searching image from the APK assets folder.
        Glide.with(ActivityRendomMatch.this)
                .load("file:///android_asset/finding.gif")
                .into(gifView);


        // The profile picture URL comes from preferences. The memory cache is skipped but the disk
        // cache is kept, and the placeholder shows until the image arrives.
        Glide.with(ActivityRendomMatch.this)
                .load(AppPreferences.preferences
                        .getString("profile_pic", ""))

                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user_defualt)
                .skipMemoryCache(true)

                .into(userImage);

        tapToNextText.setOnClickListener(new RandomMatchStartListener(ActivityRendomMatch.this));
    }



    /**
     * Runs on every return to the screen, for example after coming back from ActivityBootChat, so
     * that the previous match's animation and texts are hidden again.
     */
    @Override
    public void onStart() {
        super.onStart();

        animationView.setVisibility(View.GONE);
        matchText.setVisibility(View.INVISIBLE);
        desireText.setVisibility(View.INVISIBLE);
    }
}
