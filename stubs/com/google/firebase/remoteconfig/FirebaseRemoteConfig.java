package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Remote Config. No Firebase server is asked: a fetch reads the JSON object
 * in the file that the system property firebase.remoteconfig.file names (each key a parameter,
 * each value its text; a nested object is kept as its JSON text), and activating makes those the
 * values. With no such property there are no keys.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are kept but never read, so every fetch rereads the file; the real client
        // returns cached values within the minimum fetch interval.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches and activates at once; the task's result tells whether the values changed, and a
     * file that cannot be read or parsed fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null) {
            try {
                String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fetched.put(key, json.get(key).toString());
                }
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        synchronized (this) {
            boolean changed = !fetched.equals(active);
            active = fetched;
            return Tasks.forResult(changed);
        }
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : active.keySet()) {
            if (key.startsWith(prefix)) keys.add(key);
        }
        return keys;
    }

    /**
     * An unknown key gives the empty text.
     */
    public synchronized String getString(String key) {
        // No in-app defaults exist here; the real client checks them before giving the empty text.
        String value = active.get(key);
        return value != null ? value : "";
    }
}
