/*
 * Wraps the default SharedPreferences in a process-wide singleton. Readers go through
 * prefs.getAll, so any getter can read a key stored under any type. Writers return an Editor that
 * is not yet applied, and each put opens its own. loadDefaults and merge flatten JSON into dotted
 * keys through write; loadDefaults skips keys already present, while merge overwrites them.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valrolin.mediaconverter.AppLogger;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The app's settings over the default SharedPreferences: local values, the defaults from the
 * pref.json asset and the remote config. Remote values arrive as text, so the typed getters also
 * parse numbers and booleans stored as text.
 */
public class AdConfigStore {
    /**
     * Read and replaced only inside the two synchronized getInstance methods, so the class lock
     * guards it.
     */
    private static AdConfigStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AdConfigStore(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call keeps the application context; later calls return the same store. A new
     * Application (only under tests, where each test has its own) gets a new store.
     */
    public static synchronized AdConfigStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Reuse is decided by identity of the application context: an Activity and a Service of
        // one app resolve to the same Application and share one store.
        if (instance == null || instance.context != app) {
            instance = new AdConfigStore(app);
        }
        return instance;
    }

    public static synchronized AdConfigStore getInstance() {
        // Throws until some caller has passed a Context once, so code that may run first must use
        // the other overload.
        if (instance == null) throw new IllegalStateException("getInstance(context) was not called yet");
        return instance;
    }

    public String getString(String key, String def) {
        // A missing key gives null and so def; a stored int 5 comes back as "5".
        Object v = prefs.getAll().get(key);
        return v == null ? def : String.valueOf(v);
    }

    public int getInt(String key, int def) {
        Object v = prefs.getAll().get(key);
        // A number stored as long or float is narrowed with intValue, so 3.9f becomes 3.
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try {
                // Text such as " 42 " is trimmed and parsed to 42; "4.2" or "abc" falls back to
                // def.
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public long getLong(String key, long def) {
        Object v = prefs.getAll().get(key);
        // An int stored here widens unchanged; text takes the same trim-and-parse path as getInt.
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = prefs.getAll().get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) {
            String s = ((String) v).trim();
            // Only "true" or "false" in any letter case count; "1" or "yes" gives def.
            if ("true".equalsIgnoreCase(s)) return true;
            if ("false".equalsIgnoreCase(s)) return false;
        }
        return def;
    }

    public SharedPreferences.Editor putString(String key, String v) {
        // Nothing is saved until the caller applies the returned Editor; two puts need two apply
        // calls or one shared edit().
        return prefs.edit().putString(key, v);
    }

    public SharedPreferences.Editor putInt(String key, int v) {
        return prefs.edit().putInt(key, v);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean v) {
        return prefs.edit().putBoolean(key, v);
    }

    public SharedPreferences.Editor remove(String key) {
        return prefs.edit().remove(key);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Writes the keys of the JSON asset that are not set yet; values already stored stay.
     */
    public void loadDefaults(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The \A delimiter makes next() return the whole stream as one token. An empty asset
            // makes next throw NoSuchElementException, which the catch logs.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            SharedPreferences.Editor editor = prefs.edit();
            write(editor, new JSONObject(text), null, true);
            // Reached only when the whole asset parsed, so a broken asset writes no defaults at
            // all.
            editor.apply();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Writes every key of json; a nested object's keys are joined to its key with ".", so remote
     * "ad" {"refresh": 60} is stored as "ad.refresh". The caller applies the returned Editor.
     */
    public SharedPreferences.Editor merge(JSONObject json, String prefix) {
        SharedPreferences.Editor editor = prefs.edit();
        write(editor, json, prefix, false);
        return editor;
    }

    private void write(SharedPreferences.Editor editor, JSONObject json, String prefix, boolean onlyMissing) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            String key = prefix == null ? name : prefix + "." + name;
            // A JSON null arrives as JSONObject.NULL and ends in the string branch as "null".
            Object v = json.opt(name);
            // Nested objects recurse with the dotted key as prefix, so {"a":{"b":{"c":1}}} stores
            // "a.b.c" = 1, and the onlyMissing check applies per leaf.
            if (v instanceof JSONObject) {
                write(editor, (JSONObject) v, key, onlyMissing);
            } else if (onlyMissing && prefs.contains(key)) {
                continue;
            } else if (v instanceof Boolean) {
                editor.putBoolean(key, (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(key, (Long) v);
            } else {
                editor.putString(key, String.valueOf(v));
            }
        }
    }
}
