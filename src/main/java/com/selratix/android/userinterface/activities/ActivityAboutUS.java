/*
 * Shows an about screen: a full-screen layout under a transparent status bar, a fixed version
 * label, and a close button handled by AboutCloseClickListener. The activity also implements
 * ExoPlayer's Player.EventListener, so it can be added to a player as a listener while keeping the
 * library's default behavior for every event.
 */
package com.selratix.android.userinterface.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import app.ui.listeners.AboutCloseClickListener;

import com.selratix.android.R;

/**
 * Implements the Player.EventListener interface. Every callback below passes its arguments
 * unchanged to the Player.EventListener default method of the same name.
 */
public class ActivityAboutUS extends AppCompatActivity implements Player.EventListener {

    /**
     * Both views are bound in onCreate after setContentView and are null before that.
     */
    public ImageButton closeButton;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);

        // let the layout draw behind the status bar
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE keeps the insets given to the layout the same when system bars hide or
        // show.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // make status bar transparent
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // get object references
        closeButton = findViewById(R.id.btn_close);
        versionText = findViewById(R.id.txt_version);

        // A fixed literal, not read from the package info, so it shows the same text whatever
        // build is installed.
        versionText.setText("1.1.1");

        closeButton.setOnClickListener(new AboutCloseClickListener(this));
    }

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
