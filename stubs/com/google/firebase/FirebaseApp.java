package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase SDK's app: the stand-in services need no set-up.
 */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
