/*
 * Shows an incoming video call. onCreate reads the caller's details from the
 * notification_extra_data JSON extra, may load a native ad, and hands the accept and decline
 * buttons to CallAcceptListener and EndCallClickListener. onStart starts looping vibration and the
 * default ringtone. The ringing stops through close when a Reject_call_Activity broadcast arrives,
 * or in onDestroy, which also removes the receiver registered in onCreate.
 */
package com.selratix.android.userinterface.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.net.AppPreferences;
import app.ui.listeners.CallAcceptListener;
import app.ui.listeners.EndCallClickListener;
import app.ui.listeners.VideoCallNativeAdListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selratix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is AppCompatActivity use for , it is the call screen which appears when
 * there is the incoming call.
 */
public class VideoCallRecievedActivity extends AppCompatActivity {
    public static final int DEFAULT_ID = 0;
    public LottieAnimationView acceptButton;
    public Vibrator vibrator;
    public CircleImageView profileImage;
    public TextView usernameText;
    public LottieAnimationView declineButton;
    public MediaPlayer ringtonePlayer;
    /**
     * roomUrl, callerUserId and receiverUserId start empty and are filled from this JSON in
     * onCreate.
     */
    public String notificationData = "";
    public String roomUrl = "";
    public String callerUserId = "";
    public String receiverUserId = "";
    /**
     * Registered in onCreate for the action Reject_call_Activity; any such broadcast ends this
     * screen.
     */
    public final BroadcastReceiver rejectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            close();


        }
    };

    /**
     * ringtonePlayer is null when MediaPlayer.create failed, which is why it is checked, while
     * vibrator is set in onCreate. onBackPressed finishes the activity, and onDestroy then
     * releases the player.
     */
    private void close() {

        if (ringtonePlayer != null)
            ringtonePlayer.stop();
        vibrator.cancel();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_recived_call);
        FirebaseAnalytics.getInstance(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The ad is only requested when the isRecivedCallNative preference is true (the default is
        // false), and the loaded ad goes to VideoCallNativeAdListener. Any exception during setup
        // is printed, and the call screen carries on without an ad.
        if (AppPreferences.preferences.getBoolean("isRecivedCallNative", false)) {
            try {
                MobileAds.initialize(this,
                        AppPreferences.preferences.getString("addmob_app_id", ""));
                AdLoader adLoader = new AdLoader.Builder(this,
                        AppPreferences.preferences.getString("admob_native", ""))
                        .forUnifiedNativeAd(new VideoCallNativeAdListener(this))
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Reject_call_Activity");
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole life of the activity.
        registerReceiver(rejectReceiver, intentFilter);
        profileImage = findViewById(R.id.img_profile_big);
        usernameText = findViewById(R.id.txt_username);

        try {
            // If the extras or their data key are missing, notificationData stays "". The JSON
            // parse below then throws and all call fields keep their "" defaults.
            notificationData = getIntent().getExtras().getString("notification_extra_data", "");

        } catch (Exception e) {

        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        ringtonePlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        JSONObject jsonObject = null;
        try {
            // getString throws when a key is missing. Fields assigned before that key keep their
            // parsed values, and the fields, name and picture after it are left unset.
            jsonObject = new JSONObject(notificationData);
            roomUrl = jsonObject.getString("roomurl");
            callerUserId = jsonObject.getString("caller_user_id");
            receiverUserId = jsonObject.getString("reciver_user_id");
            usernameText.setText(jsonObject.getString("caller_name"));
            Glide.with(this)
                    .load(jsonObject.getString("caller_profile_url"))
                    .into(profileImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        acceptButton = findViewById(R.id.img_btn_accept);
        declineButton = findViewById(R.id.img_btn_decline);
        declineButton.setOnClickListener(new EndCallClickListener(VideoCallRecievedActivity.this));

        acceptButton.setOnClickListener(new CallAcceptListener(VideoCallRecievedActivity.this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rejectReceiver);
        // However the screen was left, Back included, the ring ends with it.
        vibrator.cancel();
        if (ringtonePlayer != null)
            ringtonePlayer.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The pattern {0, 1000, 1000} means no delay, vibrate 1000 ms, then pause 1000 ms. Repeat
        // index 0 loops it until close or onDestroy calls cancel. onStart runs each time the
        // screen returns to the foreground, so the ringing restarts then.
        long[] pattern = {0, 1000, 1000};
        vibrator.vibrate(pattern, 0);
        if (ringtonePlayer != null)
            ringtonePlayer.start();
    }
}
