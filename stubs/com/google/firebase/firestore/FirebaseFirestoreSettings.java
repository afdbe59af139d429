package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's settings: accepted and not needed by the in-memory store.
 */
public class FirebaseFirestoreSettings {
    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
