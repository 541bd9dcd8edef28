/*
 * Plays a remote video full screen with ExoPlayer while showing the front camera in a CameraX
 * preview, for the user profile passed as JSON in the USER extra. onCreate parses the profile,
 * records an outgoing call in AppPreferences' static fields, asks for camera and storage
 * permission if either is missing, and builds and starts the player. The camera provider future
 * goes to CameraProviderTask either then or once onRequestPermissionsResult sees both permissions
 * granted. bindCamera attaches preview, analysis and capture to this activity's lifecycle. The
 * stored start time lets OnClearFromRecentService reset the call if the task is removed, and
 * saveCallHistory posts a duration to the server.
 */
package com.selratix.android.userinterface.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.extensions.ExtensionMode;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import app.model.UserProfile;
import app.ui.listeners.MicToggleClickListener;
import app.ui.listeners.CallEndClickListener;
import app.ui.listeners.VideoToggleClickListener;
import app.ui.listeners.BootChatPlayerListener;
import app.ui.listeners.CameraProviderTask;
import app.net.ApiClient;
import app.net.AppPreferences;
import app.net.ResponseCallback;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.selratix.android.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBootChat extends AppCompatActivity implements Player.EventListener {
    /**
     * Target of the front camera preview; bindCamera connects it through setSurfaceProvider.
     */
    public PreviewView previewView;
    public Executor cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * Tags the permission request so onRequestPermissionsResult ignores results of other requests.
     */
    public int permissionRequestCode = 1001;
    /**
     * Both are required: hasPermissions returns true only when every entry is granted.
     */
    public final String[] requiredPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public PlayerView playerView;
    public FloatingActionButton micButton;
    public FloatingActionButton endCallButton;
    public FloatingActionButton videoCamButton;
    public boolean micOn = true;
    public boolean camOn = true;

    /**
     * Null until the end of onCreate, when the same Date object is also stored in
     * AppPreferences.callStartTime.
     */
    public Date callStartTime = null;
    public Date callDate;
    /**
     * Parsed from the USER extra; its user id and video URL feed the shared call state, the server
     * request and the player.
     */
    public UserProfile callInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_chat);

        // let the layout draw behind the status bar
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // make status bar transparent
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        Intent data = getIntent() ;
        // Any exception in this block, a missing extra or malformed JSON included, is swallowed
        // and leaves the AppPreferences call fields as they were.
        try {
            String userJson = data.getStringExtra("USER") ;
            callInfo = new Gson().fromJson(userJson, UserProfile.class);
            // OnClearFromRecentService passes the callee's user id on when
            // the task is removed and then clears it.
            AppPreferences.receiverId = callInfo.getUserId();
            AppPreferences.receiverUrl = callInfo.getProfilePic();
            // OnClearFromRecentService compares this value, ignoring case, to decide whether a
            // removed video chat was outgoing.
            AppPreferences.callType = "outgoing";
        }
        catch (Exception ex)
        {

        }
        // Views are looked up only after setContentView, since before it findViewById returns
        // null.
        this.playerView = findViewById(R.id.playerview);
        this.previewView = findViewById(R.id.previewView);
        this.micButton = findViewById(R.id.floatingbtn_mic);
        this.endCallButton = findViewById(R.id.floatingbtn_endcall);
        this.videoCamButton = findViewById(R.id.floatingbtn_video_cam);

        // With both permissions granted the provider is requested at once, and CameraProviderTask
        // runs on the main thread when the future completes. Otherwise the system dialog is shown
        // and onRequestPermissionsResult repeats these two lines.
        if (hasPermissions()) {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ActivityBootChat.this);
            cameraProviderFuture.addListener(new CameraProviderTask(this, cameraProviderFuture), ContextCompat.getMainExecutor(ActivityBootChat.this));
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }
        micButton.setOnClickListener(new MicToggleClickListener(this));
        endCallButton.setOnClickListener(new CallEndClickListener(this));
        videoCamButton.setOnClickListener(new VideoToggleClickListener(this));
        String videoUrl = callInfo.getVideoUrl();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The player field is declared after onCreate; field order does not matter to Java, and
        // this is its only assignment.
        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        // For example, version 1.1.1 on Android 10 yields "LovelyChat/1.1.1 (Linux;Android 10)
        // ExoPlayerLib/2.14.2".
        String userAgent = Util.getUserAgent(this, "LovelyChat");
        // The user agent is sent in the HTTP requests that fetch the video.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);

        Uri url=Uri.parse(videoUrl);
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();

        // ProgressiveMediaSource plays a single media file rather than an adaptive stream; the
        // default extractors pick the container format from the fetched bytes.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(url));
        player.prepare(mediaSource);
        // Repeat off makes the video play once and then reach the ended state instead of looping.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        // Two listeners receive every player event: this activity, whose callbacks only forward to
        // the defaults, and BootChatPlayerListener.
        player.addListener(this);
        playerView.setPlayer(player);
        // Playback starts as soon as enough is buffered, without a separate play call.
        player.setPlayWhenReady(true);
        BootChatPlayerListener playerListener = new BootChatPlayerListener(this);
        player.addListener(playerListener);
        // The start time is taken after playback setup. OnClearFromRecentService measures elapsed
        // seconds from callStartTime.
        callStartTime = new Date();
        AppPreferences.callStartTime = callStartTime;

    }
    public SimpleExoPlayer player;
    /**
     * Expects a ready ProcessCameraProvider, such as the result of the future requested in
     * onCreate. It blocks on the ExtensionsManager future, which is why ExecutionException and
     * InterruptedException pass to the caller.
     */
    public void bindCamera(@NonNull ProcessCameraProvider cameraProvider) throws ExecutionException, InterruptedException {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
        ImageCapture.Builder builder = new ImageCapture.Builder();

        ExtensionsManager extensionsManager = ExtensionsManager.getInstanceAsync(this, cameraProvider).get();

        // Query if extension is available (optional).
        if (extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.HDR)) {
            // Enable the extension if available.
            cameraSelector = extensionsManager.getExtensionEnabledCameraSelector(cameraSelector, ExtensionMode.HDR);
        }
        // Capture output follows the display rotation at bind time, e.g. ROTATION_90 for one
        // landscape orientation; later rotations do not update it.
        ImageCapture capture = builder.setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Ties the camera to this activity's lifecycle, so it runs only while the activity is
        // started; the selector is the HDR one when that extension is available.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, capture);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop(false) halts playback and loading but keeps the media and position.
        player.stop(false);
    }
    /**
     * Checks every entry without stopping early, and the result is the AND of all checks: camera
     * granted with storage denied gives false, and an empty array would give true.
     */
    public final boolean hasPermissions() {
        boolean permissionsGranted = true;
        String[] pArray;
        int length = (pArray = requiredPermissions).length;
        for (int i = 0; i < length; i++) {
            String permission = pArray[i];
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
            }
        }
        return permissionsGranted;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-reads the granted state instead of trusting grantResults; if either permission is
        // still missing the user sees a toast and the screen closes.
        if (requestCode == permissionRequestCode) {
            if (hasPermissions()) {
                ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ActivityBootChat.this);
                cameraProviderFuture.addListener(new CameraProviderTask(this, cameraProviderFuture), ContextCompat.getMainExecutor(ActivityBootChat.this));
            } else {
                Toast toast = Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT);
                toast.show();
                finish();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
    public void saveCallHistory(String durationInSeconds) {
        // The static request map is shared by all requests, so it is replaced before filling.
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("callee_id", callInfo.getUserId());
        // The duration is passed as given, as a string, e.g. "90" for ninety seconds.
        ApiClient.requestParams.put("duration", durationInSeconds);

        ApiClient.sendRequest(this, "insertCallHistory", new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseStr = String.valueOf(response);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);

                    String status = jsonObject.getString("status");
                    // The flag is set for any response holding a status key, whatever its value; a
                    // non-JSON body, or one without status, throws first and leaves it unchanged.
                    AppPreferences.giftDialogShown = true;
                    if (status.equalsIgnoreCase("true")){
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
            }
        });
    }
    /**
     * These callbacks pass their arguments unchanged to the Player.EventListener default method of
     * the same name.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }
    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }
    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }
    @Override
    public void onLoadingChanged(boolean flag) {
        Player.EventListener.super.onLoadingChanged(flag);
    }
    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }
    @Override
    public void onTimelineChanged(Timeline timeline, int value) {
        Player.EventListener.super.onTimelineChanged(timeline, value);
    }
    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.EventListener.super.onShuffleModeEnabledChanged(flag);
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }
    @Override
    public void onRepeatModeChanged(int value) {
        Player.EventListener.super.onRepeatModeChanged(value);
    }
}
