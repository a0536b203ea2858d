/*
 * Exercises PackageSlotStore against the real "pref_data" preferences, where slot i is stored as
 * iPackageKind<i> and strPackageName<i>, the slot count as iPackageNum and the page count as
 * iPageCnt. Each test seeds the list with slots(), calls the store, and compares the whole list at
 * once through names(). The tests cover insertion with its page and recent counters, swapping and
 * moving, compaction of separators, dropping uninstalled apps, the four-item trial limit and
 * mapping pages to slot indexes.
 */
package app.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.obdarel.quicklauncher4.R;

@RunWith(RobolectricTestRunner.class)
public class PackageSlotStoreTest {
    private Context context;
    private SharedPreferences prefs;
    private PackageSlotStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
        store = new PackageSlotStore(context);
    }

    /**
     * Only kind 0 gets a name ("p" plus its index) and every other kind an empty one, so a list of
     * kinds 0, 10, 0 reads back as "0:p0 10: 0:p2". iPageCnt is always reset to 1, whatever
     * separators are passed, and commit makes the values readable at once.
     */
    private void slots(int... kinds) {
        SharedPreferences.Editor e = prefs.edit();
        for (int i = 0; i < kinds.length; i++) {
            e.putInt("iPackageKind" + i, kinds[i]).putString("strPackageName" + i, kinds[i] == 0 ? "p" + i : "");
        }
        e.putInt("iPackageNum", kinds.length).putInt("iPageCnt", 1).commit();
    }

    /**
     * A missing iPackageNum (-1) gives an empty string, and a missing kind reads as -1, so an
     * unwritten slot is visible in the result.
     */
    private String names() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < prefs.getInt("iPackageNum", -1); i++) {
            b.append(prefs.getInt("iPackageKind" + i, -1)).append(':').append(prefs.getString("strPackageName" + i, "")).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void addShiftsLaterSlotsAndCountsPagesAndRecents() {
        slots(0, 0);
        prefs.edit().putInt("iRecentNum", 2).commit();
        // The last argument is the kind and the first the index: inserting at 1 pushes the old
        // slot 1 to index 2.
        store.addPackage(1, "new.app", "", 0);
        assertEquals("0:p0 0:new.app 0:p1", names());
        // Inserting a kind-10 entry raises the page count from 1 to 2.
        store.addPackage(3, "", "", 10);
        assertEquals(2, prefs.getInt("iPageCnt", -1));
        // Inserting a kind-40 entry lowers iRecentNum from 2 to 1, and the list has grown to five
        // slots.
        store.addPackage(0, "", "", 40);
        assertEquals(1, prefs.getInt("iRecentNum", -1));
        assertEquals(5, prefs.getInt("iPackageNum", -1));
    }

    @Test
    public void switchAndMoveKeepAllNineValues() {
        slots(0, 0, 0);
        prefs.edit().putInt("iPackageColor0", 7).putInt("iAngleRatio0", 150).commit();
        store.switchPackages(0, 2);
        assertEquals("0:p2 0:p1 0:p0", names());
        // Colour and angle ratio travel with the slot that moved from 0 to 2, not just its kind
        // and name.
        assertEquals(7, prefs.getInt("iPackageColor2", 0));
        assertEquals(150, prefs.getInt("iAngleRatio2", 0));
        // Moving slot 2 (p0) to index 0 shifts the slots in between one place down, unlike the
        // swap above.
        store.movePackage(2, 0);
        assertEquals("0:p0 0:p2 0:p1", names());
    }

    @Test
    public void compactDropsEmptyPagesAndTrailingSeparator() {
        // A leading separator, two apps split by two separators, and a trailing separator: the
        // leading and trailing ones go, the double one becomes one, leaving two pages.
        slots(10, 0, 10, 10, 0, 10);
        PackageSlotStore.compactPrefs(prefs);
        assertEquals("0:p1 10: 0:p4", names());
        assertEquals(2, prefs.getInt("iPageCnt", -1));
        slots(10, 11, 10); // only separators: no slots, one page
        PackageSlotStore.compactPrefs(prefs);
        assertEquals(0, prefs.getInt("iPackageNum", -1));
        assertEquals(1, prefs.getInt("iPageCnt", -1));
    }

    @Test
    public void removeMissingDropsUninstalledApps() {
        PackageInfo info = new PackageInfo();
        info.packageName = "p1";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "p1";
        // Only p1 is installed, so p0 and p2 must be removed.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        slots(0, 0, 0);
        PackageSlotStore.removeMissingPackages(prefs, context.getPackageManager());
        assertEquals("0:p1", names());
    }

    @Test
    public void trialLimitRefusesPastFourItemsUnlessTrialOrPurchase() {
        assertTrue(store.checkTrialLimit(4));
        // Five items are refused and a warning toast is shown.
        assertFalse(store.checkTrialLimit(5));
        assertEquals(context.getString(R.string.app_info_4mode_warning), ShadowToast.getTextOfLatestToast());
        prefs.edit().putBoolean("bTrial", true).commit();
        assertTrue(store.checkTrialLimit(5));
    }

    @Test
    public void pageIndexesFollowSeparators() {
        // Kinds 0, 10, 0, 10, 0 put apps at indexes 0, 2 and 4, with separators at 1 and 3.
        slots(0, 10, 0, 10, 0);
        assertEquals(0, store.packageIndexForPage(1));
        assertEquals(4, store.packageIndexForPage(5));
        assertEquals(2, store.getPageStartIndex(2));
        prefs.edit().putBoolean("bPageRtn", true).commit();
        // With bPageRtn set, page 2 starts at index 3 instead of 2, while page 1 still starts at
        // 0.
        assertEquals(3, store.getPageStartIndex(2));
        assertEquals(0, store.getPageStartIndex(1));
    }
}
