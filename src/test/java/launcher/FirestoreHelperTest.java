package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obdarel.quicklauncher4.MainActivity;
import com.obdarel.quicklauncher4.R;
import com.obdarel.quicklauncher4.SimpleMovieRewardGoogleAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FirestoreHelperTest {
    /**
     * Milliseconds in one day; every date below is now plus or minus whole days.
     */
    private static final long DAY = 86400000L;

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
    /**
     * Read once per test, since JUnit builds a new instance for each test method, so all expected
     * values within a test share this one clock reading.
     */
    private final long now = System.currentTimeMillis();

    private DocumentReference record() {
        // The record is keyed by the device's ANDROID_ID, so the test must use the same key as the
        // app to see its writes.
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return FirebaseFirestore.getInstance().document("freePeriod/" + id);
    }

    private long recorded(String key) throws Exception {
        // Cast through Number because a value parsed back from the stored JSON may come out as any
        // Number subtype.
        return ((Number) record().get().get(key)).longValue();
    }

    private static MainActivity openSettings() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the task's own thread. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 250 polls 20 ms apart, about 5 seconds; the final assertTrue turns a timeout
        // into a test failure instead of a silent pass.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void firstOpeningTakesTheRecordedEarlierDates() throws Exception {
        Map<String, Object> earlier = new HashMap<>();
        // The record is already past: first opened 40 days ago, and the free period ended 10 days
        // ago, while the prefs below claim a period that runs 29 more days.
        earlier.put("lFirsttDateMillis", now - 40 * DAY);
        earlier.put("lLimitedMillis", now - 10 * DAY);
        earlier.put("bOnce_Twitter_Ext", false);
        record().set(earlier);
        // commit writes synchronously, so these values are in place before the activity reads
        // them.
        prefs.edit().putLong("lFirsttDateMillis", now - DAY).putLong("lLimitedMillis", now + 29 * DAY).commit();

        openSettings();
        waitFor(() -> prefs.getLong("lLimitedMillis", 0) == now - 10 * DAY);
        // Only the limit was waited on, so these checks expect the other keys to be copied in the
        // same step.
        assertEquals(now - 40 * DAY, prefs.getLong("lFirsttDateMillis", 0));
        assertFalse(prefs.getBoolean("bOnce_Twitter_Ext", true));
        // the next opening finds the free period ended
        assertFalse(openSettings().settingsFragment.isTrial);
    }

    @Test
    public void firstRunCreatesTheRecordFromPrefs() throws Exception {
        openSettings();
        // With no record at the start, the app is expected to write one; its Twitter flag comes
        // out true, unlike the false seeded in the first test.
        waitFor(() -> record().get() != null);
        assertEquals(prefs.getLong("lFirsttDateMillis", 0), recorded("lFirsttDateMillis"));
        assertEquals(prefs.getLong("lLimitedMillis", 0), recorded("lLimitedMillis"));
        assertEquals(true, record().get().get("bOnce_Twitter_Ext"));
    }

    @Test
    public void shareExtensionIsRecorded() throws Exception {
        prefs.edit().putLong("lFirsttDateMillis", now - 40 * DAY).putLong("lLimitedMillis", now - 10 * DAY).commit();
        MainActivity a = openSettings();
        // Waiting for the record first makes the share's update land on an existing document
        // rather than race its creation.
        waitFor(() -> record().get() != null);

        // Request code 20 with RESULT_OK is the share result; the test only requires the new limit
        // to be later than now.
        a.onActivityResult(20, Activity.RESULT_OK, null);
        long extended = prefs.getLong("lLimitedMillis", 0);
        assertTrue(extended > now);
        waitFor(() -> recorded("lLimitedMillis") == extended);
        // The used extension is recorded by turning the flag to false.
        assertEquals(false, record().get().get("bOnce_Twitter_Ext"));
    }

    @Test
    public void rewardIsRecordedSoTheNextOpeningKeepsIt() throws Exception {
        prefs.edit().putLong("lFirsttDateMillis", now - 40 * DAY).putLong("lLimitedMillis", now - 2 * DAY).commit();
        openSettings();
        waitFor(() -> record().get() != null);

        SimpleMovieRewardGoogleAds ads = Robolectric.buildActivity(SimpleMovieRewardGoogleAds.class).setup().get();
        c2.a_2.payNextReward = true;
        ads.findViewById(R.id.show_ad_btn).performClick();
        // The reward is expected to set the limit to exactly one day past now, not one day past
        // the expired limit at now minus 2 days.
        waitFor(() -> recorded("lLimitedMillis") == now + DAY);
        // the second opening checks the record again and stays in the free period
        assertTrue(openSettings().settingsFragment.isTrial);
        assertEquals(now + DAY, prefs.getLong("lLimitedMillis", 0));
    }
}
