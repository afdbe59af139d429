package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: a small replacement that holds its values in memory. It
 * starts empty and serves only the values set in it; a fetch activates them.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> held = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        held.clear();
        held.putAll(values);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(held);
        active.clear();
        active.putAll(held);
        return Tasks.forResult(changed);
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized long getLong(String key) {
        // Defaults count only after fetchAndActivate; the real getters fall back to them at once.
        Object value = active.get(key);
        return value instanceof Number ? ((Number) value).longValue()
                : value == null ? 0L : Long.parseLong(value.toString());
    }

    public synchronized String getString(String key) {
        Object value = active.get(key);
        return value == null ? "" : value.toString();
    }
}
