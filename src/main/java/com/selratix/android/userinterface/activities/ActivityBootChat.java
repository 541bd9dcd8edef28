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
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.extensions.ImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.e.b.c.a0;
import c.e.b.c.c0;
import c.e.b.c.g1.l;
import c.e.b.c.k1.n;
import c.e.b.c.k1.p;
import c.e.b.c.k1.s;
import c.e.b.c.l1.e_2;
import c.e.b.c.m0;
import c.e.b.c.n0;
import c.e.b.c.p0;
import c.e.b.c.q0;
import c.e.b.c.r;
import c.e.b.c.w0;
import c.e.b.c.x;
import c.e.b.c.x0;
import c.e.b.c.z;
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
import com.google.gson.Gson;
import com.selratix.android.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call screen. It plays the video from the passed USER profile next to the front-camera preview
 * and records the call start for OnClearFromRecentService.
 */
public class ActivityBootChat extends AppCompatActivity implements q0.a_2 {
    public PreviewView previewView;
    public Executor cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * onRequestPermissionsResult matches on this code and ignores results carrying any other code.
     */
    public int permissionRequestCode = 1001;
    public final String[] requiredPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public PlayerView playerView;
    public FloatingActionButton micButton;
    public FloatingActionButton endCallButton;
    public FloatingActionButton videoCamButton;
    public boolean micOn = true;
    public boolean camOn = true;

    public Date callStartTime = null;
    public Date callDate;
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
        // Exceptions here are swallowed, yet callInfo is read further down, so the USER extra must
        // hold a valid profile.
        try {
            String userJson = data.getStringExtra("USER") ;
            callInfo = new Gson().fromJson(userJson, UserProfile.class);
            // Here deviceId holds the callee's user id. OnClearFromRecentService passes it on when
            // the task is removed and then clears it.
            AppPreferences.deviceId = callInfo.getUserId();
            AppPreferences.receiverUrl = callInfo.getProfilePic();
            callInfo.getDisplayName();
            // "outgoing" makes OnClearFromRecentService deduct perCallCoins if the app is swiped
            // away during this call.
            AppPreferences.appVersion = "outgoing";
        }
        catch (Exception ex)
        {

        }
        this.playerView = findViewById(R.id.playerview);
        this.previewView = (PreviewView) findViewById(R.id.previewView);
        this.micButton = findViewById(R.id.floatingbtn_mic);
        this.endCallButton = findViewById(R.id.floatingbtn_endcall);
        this.videoCamButton = findViewById(R.id.floatingbtn_video_cam);

        // The camera is bound only when both permissions are granted. Otherwise binding waits for
        // onRequestPermissionsResult.
        if (hasPermissions()) {
            c.e.c.a.a.a_2<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ActivityBootChat.this);
            cameraProviderFuture.addListener(new CameraProviderTask(this, cameraProviderFuture), ContextCompat.getMainExecutor(ActivityBootChat.this));
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }
        micButton.setOnClickListener(new MicToggleClickListener(this));
        endCallButton.setOnClickListener(new CallEndClickListener(this));
        videoCamButton.setOnClickListener(new VideoToggleClickListener(this));
        String videoUrl = callInfo.getVideoUrl();
        c.e.b.c.i1.c_2 trackSelectionFactory = new c.e.b.c.i1.c_2();
        z renderersFactory = new z(this);
        x loadControl = new x();
        int sdkInt = c.e.b.c.l1.z.a;
        Looper looper;
        // The current thread's looper is used when it has one, otherwise the main looper. onCreate
        // runs on the main thread, so both resolve to the same looper.
        if ((looper= Looper.myLooper()) == null) {
            looper = Looper.getMainLooper();
        }
        e_2 clock = e_2.a;
        c.e.b.c.z0.a_2 analyticsCollector = new c.e.b.c.z0.a_2(clock);
        Map bitrateDefaults = n.n_2;
        // shared bandwidth meter, created on first use
        n bandwidthMeter;
        // Holding the class lock makes the null check and the assignment one step, so concurrent
        // first callers share a single instance.
        synchronized (n.class) {
            if (n.s == null) {
                n.a_2 meterBuilder = new n.a_2(this);
                Context meterContext = meterBuilder.a;
                SparseArray<Long> initialBitrates = meterBuilder.b;
                int slidingWindowMaxWeight = meterBuilder.c_4;
                e_2 meterClock = meterBuilder.d;
                boolean resetOnNetworkTypeChange = meterBuilder.e;
                n.s = new n(meterContext, initialBitrates, slidingWindowMaxWeight, meterClock, resetOnNetworkTypeChange);
            }
            bandwidthMeter = n.s;
        }
        player = new w0(this,renderersFactory,trackSelectionFactory,loadControl, null, bandwidthMeter, analyticsCollector,clock, looper);

        String packageVersionName = "";
        try {
            String packageName = this.getPackageName();
            packageVersionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // "?" stands in for the version in the user agent when the package cannot be found.
            packageVersionName = "?";
        }

        // For example, version 1.1.1 on Android 10 yields "LovelyChat/1.1.1 (Linux;Android 10)
        // ExoPlayerLib/2.11.1".
        String userAgent = "LovelyChat/" + packageVersionName +  " (Linux;Android " + Build.VERSION.RELEASE +")" + " ExoPlayerLib/2.11.1";
        p dataSourceFactory = new p(this, userAgent);
        s drmSessionManager = new s();

        Uri url=Uri.parse(videoUrl);
        c.e.b.c.d1.e_2 extractorsFactory =
                new c.e.b.c.d1.e_2();

        l mediaSource = new c.e.b.c.g1.p(url, dataSourceFactory, extractorsFactory, drmSessionManager, null, 1048576, null, null);
        player.Q();
        c.e.b.c.g1.s mediaSource1 = player.x;
        if (mediaSource1 != null) {
            mediaSource1.b(player.m);
            player.m.Q();
        }
        player.x = mediaSource;
        mediaSource.i(player.d, player.m);
        r audioFocusManager = player.n;
        boolean playWhenReady = player.f();
        int playerCommand;
        if (playWhenReady) {
            if (audioFocusManager.d != 0) {
                audioFocusManager.a(true);
            }
            playerCommand = 1;
        } else {
            playerCommand = -1;
        }
        player.P(player.f(), playerCommand);
        c0 internalPlayer = player.c_4;
        m0 playbackInfo = internalPlayer.G(true, true, true, 2);
        internalPlayer.p = true;
        internalPlayer.o++;
        internalPlayer.f.h.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        internalPlayer.O(playbackInfo, false, 4, 1, false);
        player.Q();
        player.c_4.t(0);
        player.Q();
        player.c_4.h.addIfAbsent(new c.e.b.c.s.a_2(this));
        playerView.setPlayer(player);
        player.n(true);
        BootChatPlayerListener playerListener = new BootChatPlayerListener(this);
        player.Q();
        player.c_4.h.addIfAbsent(new c.e.b.c.s.a_2(playerListener));
        // The start time is taken after playback setup. OnClearFromRecentService measures elapsed
        // seconds from lastUpdate.
        callStartTime = new Date();
        AppPreferences.lastUpdate = callStartTime;

    }
    public w0 player;
    /**
     * Binding to this activity's lifecycle makes CameraX release the front camera when the
     * activity is destroyed.
     */
    public void bindCamera(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
        ImageCapture.Builder builder = new ImageCapture.Builder();

        ImageCaptureExtender hdrImageCaptureExtender = HdrImageCaptureExtender.create(builder);

        // Query if extension is available (optional).
        if (hdrImageCaptureExtender.isExtensionAvailable(cameraSelector)) {
            // Enable the extension if available.
            hdrImageCaptureExtender.enableExtension(cameraSelector);
        }
        // Rotation is read once at bind time and is not updated when the display rotates later.
        ImageCapture capture = builder.setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();

        preview.setSurfaceProvider(previewView.createSurfaceProvider());
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, capture);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        player.O(false);
    }
    /**
     * Every entry is checked without stopping early. The result is true only if all are granted,
     * and true for an empty list.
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
        if (requestCode == permissionRequestCode) {
            // If any permission is still denied, the screen closes after the toast.
            if (hasPermissions()) {
                c.e.c.a.a.a_2<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ActivityBootChat.this);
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
    /**
     * Records the call for the signed-in user. The duration is sent exactly as given, and a fresh
     * map replaces the shared static parameters.
     */
    public void saveCallHistory(String durationInSeconds) {
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("callee_id", callInfo.getUserId());
        ApiClient.requestParams.put("duration", durationInSeconds);

        ApiClient.sendRequest(this, "insertCallHistory", new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseStr = String.valueOf(response);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    jsonObject.toString();

                    String status = jsonObject.getString("status");
                    // The flag is set whenever "status" parses, whatever its value. Request errors
                    // leave it unchanged.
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
     * These callbacks pass their arguments unchanged to the p0 method of the same shape.
     */
    @Override
    public void E(c.e.b.c.g1.c0 trackGroups, c.e.b.c.i1.h_2 trackSelections) {
        p0.l(this, trackGroups, trackSelections);
    }
    @Override
    public void H(n0 parameters) {
        p0.c(this, parameters);
    }
    @Override
    public void J(boolean isPlaying) {
        p0.a(this, isPlaying);
    }
    @Override
    public void a() {
        p0.i(this);
    }
    @Override
    public void e(int value) {
        p0.d(this, value);
    }
    @Override
    public void f(boolean flag) {
        p0.b(this, flag);
    }
    @Override
    public void g(int value) {
        p0.g(this, value);
    }
    @Override
    public void k(a0 error) {
        p0.e(this, error);
    }
    @Override
    public void m(x0 timeline, int value) {
        p0.k(this, timeline, value);
    }
    @Override
    public void r(boolean flag) {
        p0.j(this, flag);
    }
    @Override
    public void u(boolean playWhenReady, int playbackState) {
        p0.f(this, playWhenReady, playbackState);
    }
    @Override
    public void x(int value) {
        p0.h(this, value);
    }
}
