package launcher;

import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.firestore.DocumentReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps this device's free-period dates and the used share extension in a Firestore record, so that
 * clearing the app's data neither starts a new free period nor grants the extension again.
 * Runs on its own thread and touches no view; when the store cannot be reached it just ends.
 */
public class FirestoreHelperTask implements Runnable {

    private final FirestoreHelper helper;

    public FirestoreHelperTask(FirestoreHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        SharedPreferences prefs = helper.prefs;
        long firstMillis = prefs.getLong("lFirsttDateMillis", 0);
        long limitedMillis = prefs.getLong("lLimitedMillis", 0);
        boolean extension = prefs.getBoolean("bOnce_Twitter_Ext", true);
        try {
            String id = Settings.Secure.getString(helper.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            DocumentReference doc = helper.firestore.document("freePeriod/" + id);
            Map<String, Object> record = helper.isDebug ? null : doc.get();
            if (record == null) {
                // 記録なし、または延長直後: pref_dataの値を記録する
                record = new HashMap<>();
                record.put("lFirsttDateMillis", firstMillis);
                record.put("lLimitedMillis", limitedMillis);
                record.put("bOnce_Twitter_Ext", extension);
                doc.set(record);
                return;
            }
            // 記録の方が厳しければpref_dataに戻す
            SharedPreferences.Editor ed = prefs.edit();
            long recordFirst = ((Number) record.get("lFirsttDateMillis")).longValue();
            long recordLimited = ((Number) record.get("lLimitedMillis")).longValue();
            if (recordFirst < firstMillis) {
                ed.putLong("lFirsttDateMillis", recordFirst);
            }
            if (recordLimited < limitedMillis) {
                ed.putLong("lLimitedMillis", recordLimited);
            }
            if (!(Boolean) record.get("bOnce_Twitter_Ext")) {
                ed.putBoolean("bOnce_Twitter_Ext", false);
            }
            ed.apply();
        } catch (Exception e) {
            // 保存先に届かない: 何もしない
        }
    }
}
