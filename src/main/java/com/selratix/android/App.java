/*
 * Sets up process-wide state when the app process starts. It stores the singleton in instance,
 * assigns the shared preferences, initialises Firebase and starts OnClearFromRecentService. It
 * then follows every activity's lifecycle: it keeps the most recently created activity in
 * currentActivity for that service, and counts resumed activities in visibilityHandler. Foreground
 * and background changes reach that handler as messages delayed by 300 ms, what 0 and what 1, and
 * posting either removes the other one still pending.
 */
package com.selratix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.firebase.FirebaseApp;
import app.net.AppPreferences;
import app.ui.network.ConnectionStatusHandler;
import app.ui.network.CallbackHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selratix.android.services.OnClearFromRecentService;
import app.database.ChatHistoryDbHelper;

public class App extends Application implements Application.ActivityLifecycleCallbacks, CallbackHandler.Listener {
    /**
     * Assigned in onCreate; both services read the app's state statically through it.
     */
    public static App instance;
    public CallbackHandler visibilityHandler;
    public boolean initialized = false;
    /**
     * Updated only in onActivityCreated, so it holds the last activity created, which may no
     * longer be on screen or may already be destroyed.
     */
    public Activity currentActivity;
    public boolean isFirstResponse;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Every entry (a screen, a push, a service) starts here, so the shared preferences are
        // assigned before any of them reads AppPreferences.preferences.
        AppPreferences.preferences = getSharedPreferences("text_tile_market", Context.MODE_PRIVATE);
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);

        registerActivityLifecycleCallbacks(this);
        visibilityHandler = new CallbackHandler(new ConnectionStatusHandler(0, this));
        initialized = true;
        new ChatHistoryDbHelper(this);

        Intent i = new Intent(this, OnClearFromRecentService.class);
        // A started service, so its onTaskRemoved runs when the user removes the task from
        // recents.
        startService(i);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // report the foreground state after a short delay, cancelling a pending background report
        CallbackHandler handler = visibilityHandler;
        // resumedCount never drops below zero because onActivityPaused clamps it, so after the
        // increment this test always passes. Switching from activity A to B: A's pause posts what
        // 1, B's resume within 300 ms removes it and posts what 0, so only the foreground report
        // is delivered.
        if (++handler.resumedCount > 0) {
            handler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 0;
            message.obj = activity;
            handler.sendMessageDelayed(message, 300L);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // once no activity is resumed, report the background state after a short delay
        CallbackHandler handler = visibilityHandler;
        if (--handler.resumedCount <= 0) {
            // Resets to zero when pauses outnumber counted resumes, so the count never goes
            // negative.
            handler.resumedCount = 0;
            handler.removeMessages(0);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = activity;
            handler.sendMessageDelayed(message, 300L);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
