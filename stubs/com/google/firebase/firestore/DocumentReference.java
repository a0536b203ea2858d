// Stand-in for Cloud Firestore's document reference (com.google.firebase.firestore.DocumentReference).
// Reads and writes are synchronous here (the client's are asynchronous tasks): get() answers the
// document's fields, or null when there is none; set() replaces the document.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Map<String, Object> get() throws JSONException {
        String json = firestore.store().getString(path, null);
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Map<String, Object> data = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, object.get(key));
        }
        return data;
    }

    public void set(Map<String, Object> data) {
        firestore.store().edit().putString(path, new JSONObject(data).toString()).commit();
    }
}
