// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig), which
// is not served here; the console it would fetch from is a properties file. fetch reads the key=value
// pairs of the file named by the system property "remote.config.file" (default
// stubs/remote-config.properties, from the working directory); a system property
// "remote.config.KEY" then sets KEY, e.g. -Dremote.config.BASE_URL=http://127.0.0.1:8080/. A missing
// file fails the fetch. activate makes the fetched values the ones getString answers ("" for a key
// that has none).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final String FILE_PROPERTY = "remote.config.file";
    private static final String DEFAULT_FILE = "stubs/remote-config.properties";
    private static final String KEY_PROPERTY_PREFIX = "remote.config.";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private long fetchedAt;
    private Map<String, String> active = new HashMap<>();

    /**
     * Creates the instance on the first call without needing an initialized FirebaseApp, unlike
     * Firebase, whose getInstance throws IllegalStateException when the default app has not been
     * initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Reads the file on the calling thread and returns an already completed Task, whereas Firebase
     * completes the Task later, after a network request.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // Values fetched within the interval are kept, as a cache.
        if (fetched != null && System.currentTimeMillis() - fetchedAt < minimumFetchIntervalInSeconds * 1000L) {
            return Tasks.forResult(null);
        }
        String file = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return Tasks.forException(new FirebaseException("Fetch of the remote config failed: " + e, e));
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(KEY_PROPERTY_PREFIX) && !name.equals(FILE_PROPERTY)) {
                values.put(name.substring(KEY_PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        fetched = values;
        fetchedAt = System.currentTimeMillis();
        return Tasks.forResult(null);
    }

    /**
     * Answers true when fetched values that differ from the active ones were made active.
     */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = new HashMap<>(fetched);
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
