package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the root reference of the in-memory Realtime Database tree. A listener gets the
 * tree once, on the main thread.
 */
public class DatabaseReference {
    private Object tree;

    DatabaseReference() {
    }

    public synchronized void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = tree;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(value)));
    }

    /** Replaces the tree. */
    public synchronized void setValue(Object value) {
        // Kept only in memory; the real one writes remotely.
        tree = value;
    }
}
