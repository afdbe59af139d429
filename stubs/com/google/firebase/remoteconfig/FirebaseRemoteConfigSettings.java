package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings: accepted and not needed by the in-memory values.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
