// Stand-in for Cloud Firestore's client settings (com.google.firebase.firestore.FirebaseFirestoreSettings);
// it holds nothing, since the local stand-in store has nothing to set.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
