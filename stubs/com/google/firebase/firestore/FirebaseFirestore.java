// Stand-in for Cloud Firestore's client entry point (com.google.firebase.firestore.FirebaseFirestore).
// No server here: documents are kept in a private SharedPreferences file of the running app,
// one JSON string per document path. Only the calls that the app makes.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** A document by its path, such as "collection/id". */
    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("firestore_documents", Context.MODE_PRIVATE);
    }
}
