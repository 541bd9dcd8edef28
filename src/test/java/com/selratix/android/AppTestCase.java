/*
 * Base for the app's Robolectric tests. Before each test it resets the in-memory database
 * singleton and the started-activity count. It then starts a stub backend, points the remote
 * config properties and stored base urls at it, and takes App from Robolectric; after each test
 * the backend stops. Helpers build screens from intents, move the main looper with pass and await,
 * and read or write presence under user_status/ID/current_status. backendWith swaps the backend's
 * users. A screen that reads the stored user needs signedInAs, or home, before it starts.
 */
package com.selratix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.net.AppPreferences;
import com.selratix.android.userinterface.activities.BaseActivity;
import com.selratix.android.userinterface.activities.HomeActivity;
import backend.BackendServer;

/**
 * Runs the app as Android would under Robolectric: App from the manifest, screens built from the
 * intents the app starts, and a fresh stub backend on 127.0.0.1 that the remote config points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    protected App app;

    @Before
    public void startBackend() throws Exception {
        // Each test is a fresh process: the in-memory database starts again from its data file.
        Field database = FirebaseDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // startedCount is static, so it would carry over from the previous test without this
        // reset.
        BaseActivity.startedCount = 0;
        backend = BackendServer.start();
        // The stub's address goes into the remote config properties before App is fetched. The
        // meeting base is the same server under meeting/.
        System.setProperty("remote.config.BASE_URL", backend.baseUrl());
        System.setProperty("remote.config.BASE_MEETING_URL", backend.baseUrl() + "meeting/");
        app = (App) RuntimeEnvironment.getApplication();
        // What the splash copies from the remote config, for tests that start past it.
        prefs().edit().putString("base_url", backend.baseUrl())
                .putString("base_meeting_url", backend.baseUrl() + "meeting/").apply();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns the static preferences AppPreferences holds, the same object the app reads and
     * writes.
     */
    protected SharedPreferences prefs() {
        return AppPreferences.preferences;
    }

    /** Stores the preferences a logged-in user has, as the login handler writes them. */
    protected void signedInAs(String userId, String name) {
        prefs().edit().putString("user_id", userId).putString("display_name", name).apply();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Builds the activity the app asked for last, as Android would start it; null when none. */
    protected Activity next() throws ClassNotFoundException {
        // An empty queue gives null, and so does an intent with no component, such as the store's
        // implicit view action. Otherwise the named class is built with that intent, so it sees
        // the intent's extras.
        Intent intent = nextIntent();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs the main looper, with its clock keeping pace with real time, so that background work
     * (Volley, the backend) answers and the app's timers pass, until done.
     */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each sleeping 25 ms so background threads can answer and then idling
        // 100 ms of looper time. That allows about 10 seconds of real time and 40 seconds of
        // looper time before failing. The condition is checked first, so one already true returns
        // without running the looper.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            pass(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the activity the app starts next and builds it. */
    protected Activity awaitNext() throws Exception {
        Activity[] started = new Activity[1];
        // next consumes one intent per call, so a null result means nothing was queued yet and the
        // loop keeps waiting.
        await(() -> {
            try {
                return (started[0] = next()) != null;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return started[0];
    }

    /** Passes time on the main looper, as the app's timers see it. */
    protected void pass(Duration time) {
        // idleFor moves the main looper's clock forward and runs every task due in that time.
        // Duration.ZERO runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The presence of a user in the in-memory database (user_status/ID/current_status), null when none. */
    protected Object presenceOf(String userId) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance()
                .getReference("user_status/" + userId + "/current_status")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The value is returned as soon as the listener is added. Only a callback run before
        // addListenerForSingleValueEvent returns is seen; anything later leaves the result null.
        return value[0];
    }

    /** Waits for the backend's next push to the user (the data fields FCM would deliver) and takes it. */
    protected Map<String, String> awaitPush(String userId) throws InterruptedException {
        List<Map<String, String>> pushes = new ArrayList<>();
        // addAll is true only once a push was taken, so the wait ends at the first delivery and
        // returns its first map.
        await(() -> pushes.addAll(backend.takePushes(userId)));
        return pushes.get(0);
    }

    /** Restarts the backend with only the users given ("user_id=74 user_type=human ..."). */
    protected void backendWith(String... users) throws IOException {
        backend.stop();
        // The seed is tab-separated: a setting line, then one "user" line per argument, with the
        // argument's spaces turned into tabs. For example, "user_id=74 user_type=human" becomes
        // user, user_id=74 and user_type=human separated by tabs. With no arguments the backend
        // has no users.
        StringBuilder seed = new StringBuilder("setting\tper_call_coin=10\n");
        for (String user : users) {
            seed.append("user\t").append(user.replace(' ', '\t')).append('\n');
        }
        Path file = Files.createTempFile("seed", ".tsv");
        // The temp file is deleted when the JVM exits.
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server has its own address, so the stored base and meeting urls are written
        // again.
        backend = BackendServer.start(0, file.toString());
        prefs().edit().putString("base_url", backend.baseUrl())
                .putString("base_meeting_url", backend.baseUrl() + "meeting/").apply();
    }

    /** Writes a user's presence, as the app on that user's device does. */
    protected void presence(String userId, String status) {
        // Writes to the same path presenceOf reads, so listeners on that path, such as bound rows,
        // get the new value.
        FirebaseDatabase.getInstance()
                .getReference("user_status/" + userId + "/current_status").setValue(status);
    }

    /** Opens home signed in as a seed user. */
    protected HomeActivity home(String userId) {
        // The display name is made up from the id; only the stored user id has to match a seed
        // user.
        signedInAs(userId, "User " + userId);
        return start(HomeActivity.class);
    }

    /** The fragment of the given type that the activity shows, its pages' pages included. */
    protected <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Searches depth-first in manager order: each fragment is tried, then its child fragments,
        // so fragments nested in pages are found and the first match wins.
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
