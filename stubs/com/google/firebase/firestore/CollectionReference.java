package com.google.firebase.firestore;

/**
 * Stand-in for a Cloud Firestore collection of the in-memory store.
 */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // No path check, unlike the real SDK.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
