package launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * What FirestoreHelperTask works with: QalApp.initFirestore fills the fields before the task starts.
 * isDebug is true only after the share extension: the task then writes the record instead of reading it.
 */
public class FirestoreHelper {

    public Context context;
    public boolean isDebug;
    public SharedPreferences prefs;
    public FirebaseFirestore firestore;

    public FirestoreHelper(Context context) {
        this.context = context;
    }
}
