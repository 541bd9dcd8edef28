package com.selratix.android.userinterface.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.e.b.c.a0;
import c.e.b.c.g1.c0;
import c.e.b.c.i1.h_2;
import c.e.b.c.n0;
import c.e.b.c.p0;
import c.e.b.c.q0;
import c.e.b.c.x0;
import app.ui.listeners.AboutCloseClickListener;

import com.selratix.android.R;

/**
 * Implements the q0.a_2 listener interface. Every callback below passes its arguments unchanged to
 * the p0 method of the same shape.
 */
public class ActivityAboutUS extends AppCompatActivity implements q0.a_2 {

    public ImageButton closeButton;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);

        // let the layout draw behind the status bar
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // make status bar transparent
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // get object references
        closeButton = findViewById(R.id.btn_close);
        versionText = findViewById(R.id.txt_version);

        // The version label is fixed text, not read from the package info, so it must be updated
        // by hand.
        versionText.setText("1.1.1");

        // The listener is given this activity so it can act on it when the button is pressed.
        closeButton.setOnClickListener(new AboutCloseClickListener(this));
    }

    @Override
    public void E(c0 trackGroups, h_2 trackSelections) {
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
