// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase.database), which is
// not served here. One in-memory tree per process: a location holds a value or a map of children by
// name. It starts with the locations and values of the properties file named by the system property
// "database.file" (default stubs/database.properties, from the working directory; none there, it
// starts empty): the presence that the seeded humans' devices left. Listeners hear the value at their
// location at once and again on every change to it until they are removed; they are called on the
// main thread (directly when the registration or write happens there, else posted to it). A single
// read hears the value once.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FirebaseDatabase {

    private static final String FILE_PROPERTY = "database.file";
    private static final String DEFAULT_FILE = "stubs/database.properties";

    private static FirebaseDatabase instance;

    /**
     * Writes here are never synced, so other devices never see them and they are gone when the
     * process ends.
     */
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.load(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        }
        return instance;
    }

    private void load(String file) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return;
        }
        for (String location : properties.stringPropertyNames()) {
            write(DatabaseReference.segments(location), properties.getProperty(location));
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.segments(path));
    }

    void addListener(List<String> path, ValueEventListener listener) {
        synchronized (this) {
            registrations.add(new Registration(path, listener));
        }
        readOnce(path, listener);
    }

    void readOnce(List<String> path, ValueEventListener listener) {
        Object value;
        synchronized (this) {
            value = valueAt(path);
        }
        deliver(listener, value);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    void setValue(List<String> path, Object value) {
        List<Registration> changed = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (this) {
            List<Registration> related = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                    related.add(registration);
                    before.add(valueAt(registration.path));
                }
            }
            write(path, value);
            for (int i = 0; i < related.size(); i++) {
                Object after = valueAt(related.get(i).path);
                if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                    changed.add(related.get(i));
                    values.add(after);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i).listener, values.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // A value other than a map at the root is dropped, leaving the tree empty; the real
            // database can hold a single value at its root.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) copy(value));
            }
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        // Only maps are copied; any other object is stored as given, where the real database
        // converts beans to maps and rejects unsupported types.
        Object stored = copy(value);
        if (stored == null) {
            node.remove(last);
            // A location left with no children holds nothing, so it goes too.
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, stored);
        }
    }

    @SuppressWarnings("unchecked")
    private Object valueAt(List<String> path) {
        Object node = root;
        for (String name : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(name);
        }
        if (node instanceof Map && ((Map<String, Object>) node).isEmpty()) {
            return null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                copy.put(String.valueOf(entry.getKey()), child);
            }
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    private static void deliver(final ValueEventListener listener, final Object value) {
        // On the main thread the listener is called before the registering or writing call
        // returns; the real database always calls it later, from its event queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onDataChange(new DataSnapshot(value));
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(value));
                }
            });
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
