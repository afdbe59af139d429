package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the root reference of the in-memory Realtime Database tree. Listeners get the tree
 * on the main thread when they are added and again each time it is set.
 */
public class DatabaseReference {
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private Object tree;

    DatabaseReference() {
    }

    public synchronized ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        deliver(listener, tree);
        return listener;
    }

    /** Replaces the tree and tells every listener. */
    public synchronized void setValue(Object value) {
        tree = value;
        for (ValueEventListener listener : listeners) {
            deliver(listener, value);
        }
    }

    private static void deliver(ValueEventListener listener, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(value)));
    }
}
