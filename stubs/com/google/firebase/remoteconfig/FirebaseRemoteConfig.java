package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no config
 * server here. The system property remoteconfig.file may name a JSON file of key to string value,
 * what the config console would hold; a fetch then reads it and activates its values over the
 * defaults, and a file that can't be read or parsed fails the fetch. Without the property nothing
 * is fetched and the in-app defaults stay the active values.
 */
public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value.toString();
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "minimum fetch interval " + settings.minimumFetchIntervalInSeconds + " s");
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
        return new Task<>(null);
    }

    /** Reads the file that remoteconfig.file names, if any, and activates its values. */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            Log.i(TAG, "fetchAndActivate: no config server, defaults stay active");
            return new Task<>(null);
        }
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                active.put(key, values.getString(key));
            }
            Log.i(TAG, "fetchAndActivate: activated " + values.length() + " values from " + file);
            return new Task<>(null);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "fetchAndActivate: " + file, e);
            return new Task<>(e);
        }
    }
}
