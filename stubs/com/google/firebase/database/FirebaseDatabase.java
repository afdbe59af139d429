package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database: a small replacement that holds one JSON tree in
 * memory (maps, lists, strings and numbers). It starts empty and serves only what is set in it.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
