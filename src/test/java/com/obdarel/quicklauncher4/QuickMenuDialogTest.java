/*
 * Robolectric tests open the quick menu that LauncherServiceDialogActivity shows for a slot, click
 * its rows and check the slot preferences it rewrites, the toasts, the activities it starts and
 * the restart of LauncherService. slots replaces the whole "pref_data" file with a slot layout,
 * open starts the dialog activity with kind, index, page and angle extras and returns the newest
 * AlertDialog, and names reads the layout back for comparison. Row numbers depend on kind and
 * angle: a kind-0 slot at angle 100 has ten rows, while flip slots and index -1 have a single row.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class QuickMenuDialogTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // StartServiceTask runs at once
    }

    private void slots(int pages, String... names) { // "10"/"40" give that kind, other names kind 0
        // clear wipes every key first, so flags such as bPurchase or iRecentNum set earlier in a
        // test are gone afterwards.
        SharedPreferences.Editor e = prefs.edit().clear();
        for (int i = 0; i < names.length; i++) {
            // A name of digits only becomes a kind with an empty package, e.g. "40" gives kind 40.
            boolean k = names[i].matches("\\d+");
            e.putInt("iPackageKind" + i, k ? Integer.parseInt(names[i]) : 0).putString("strPackageName" + i, k ? "" : names[i]);
        }
        e.putInt("iPackageNum", names.length).putInt("iPageCnt", pages).commit();
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        // If no count is stored, the -1 default makes the loop empty and the result "".
        for (int i = 0; i < prefs.getInt("iPackageNum", -1); i++) {
            int k = prefs.getInt("iPackageKind" + i, -1);
            // Kind-0 slots print their package, and other slots their kind number, e.g. "a b 40
            // d".
            b.append(k == 0 ? prefs.getString("strPackageName" + i, "") : "" + k).append(' ');
        }
        return b.toString().trim();
    }

    /** Opens the menu as LauncherService.LongPressTimer does and returns its dialog. */
    private AlertDialog open(int kind, int index, int page, int angle) {
        Intent i = new Intent(app, LauncherServiceDialogActivity.class).putExtra("label", "L").putExtra("kind", kind)
                .putExtra("angle", angle).putExtra("packagename", "p.x").putExtra("index", index).putExtra("page", page);
        Robolectric.buildActivity(LauncherServiceDialogActivity.class, i).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog d, int row) {
        shadowOf(d).clickOnItem(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void move(int index, int page, int row) {
        // Row 5 of a kind-0 menu at angle 100 opens the move dialog, and row then picks the
        // destination in it.
        click(open(0, index, page, 100), 5);
        click(ShadowAlertDialog.getLatestAlertDialog(), row);
    }

    private void assertRestarted() {
        // LauncherService must have been stopped and then started again.
        assertEquals(LauncherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LauncherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rowsFollowKindAndAngleAndFlipShowsOnlySettings() {
        AlertDialog d = open(0, 1, 1, 100);
        assertEquals(10, shadowOf(d).getItems().length); // no "reset angle" at 100
        assertEquals(app.getString(R.string.service_menu_add_app_here), shadowOf(d).getItems()[0]);
        // A flip slot's menu has one row, and clicking it opens MainActivity.
        assertEquals(1, shadowOf(open(10, 1, 1, 100)).getItems().length);
        click(ShadowAlertDialog.getLatestAlertDialog(), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(open(0, -1, 1, 100)).getItems().length);
    }

    @Test
    public void deleteShiftsLaterSlotsCountsRecentsAndRestartsService() {
        slots(1, "a", "b", "40", "d");
        prefs.edit().putInt("iRecentNum", 1).commit();
        // Row 4 deletes slot 2 (kind 40), so d shifts down into slot 2 and the recent count drops
        // from 1 to 0.
        click(open(40, 2, 1, 100), 4);
        assertEquals("a b d", names());
        assertEquals(0, prefs.getInt("iRecentNum", -1));
        assertEquals(app.getString(R.string.service_menu_delete_msg), ShadowToast.getTextOfLatestToast());
        assertRestarted();
    }

    @Test
    public void addCurrentAppAndPageFlipStopAtTheFreeLimit() {
        slots(1, "a", "b", "c");
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = android.os.Process.myUid();
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        click(open(0, 1, 1, 100), 1); // without usage access: the usage-access dialog
        AlertDialog usage = ShadowAlertDialog.getLatestAlertDialog();
        usage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ComponentName front = new ComponentName("front.app", "front.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(front).nonLocalizedLabel = new SpannableString("Front"); // no String
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(front, f);
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usm = shadowOf(app.getSystemService(UsageStatsManager.class));
        // The front app came to the foreground 2 s ago and the menu's own activity 1 s ago.
        // Because front.app is expected to be added, the menu's own package must be passed over.
        usm.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("front.app").setClass("front.app.Main")
                .setTimeStamp(now - 2000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        usm.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(app.getPackageName())
                .setClass(LauncherServiceDialogActivity.class.getName()).setTimeStamp(now - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // Row 1 inserts the front app at the menu's index 1 and stores its activity class as
        // strUriName1.
        click(open(0, 1, 1, 100), 1);
        assertEquals("a front.app b c", names());
        assertEquals("front.app.Main", prefs.getString("strUriName1", ""));

        click(open(0, 2, 1, 100), 2); // a fifth item is refused
        assertEquals("a front.app b c", names());
        assertEquals(app.getString(R.string.app_info_4mode_warning), ShadowToast.getTextOfLatestToast());
        // Purchase lifts the limit: row 2 inserts a flip (kind 10) at index 2, and the page count
        // becomes 2.
        prefs.edit().putBoolean("bPurchase", true).commit();
        click(open(0, 2, 1, 100), 2);
        assertEquals("a front.app 10 b c", names());
        assertEquals(2, prefs.getInt("iPageCnt", -1));
    }

    @Test
    public void moveRowsReorderWithinAPageAndAcrossPages() {
        slots(1, "a", "b", "c", "d");
        // Trace: b is moved ahead of a, and then b is moved from index 0 to the bottom.
        move(1, 1, 0);
        assertEquals("b a c d", names());
        move(0, 1, 3);
        assertEquals("a c d b", names());
        assertEquals(app.getString(R.string.service_menu_move_bottom_msg), ShadowToast.getTextOfLatestToast());
        move(0, 1, 5); // one page only
        assertEquals(app.getString(R.string.service_menu_warn_non_page), ShadowToast.getTextOfLatestToast());

        slots(2, "a", "b", "10", "d", "e"); // on several pages index 0 is the flip button
        // On the two-page layout b lands after the flip, and then d moves to the very front; these
        // two moves also restart the service.
        move(1, 1, 5);
        assertEquals("b 10 a d e", names());
        move(2, 2, 4);
        assertEquals("d b 10 a e", names());
        assertRestarted();
    }

    @Test
    public void expandAndResetAngle() {
        slots(1, "a", "b");
        // Row 6 expands; a second call at angle 150 is expected to store 200.
        click(open(0, 1, 1, 100), 6);
        click(open(0, 1, 1, 150), 6);
        assertEquals(200, prefs.getInt("iAngleRatio1", 0));
        // At angle 200, row 6 carries the cancel-expansion label.
        assertEquals(app.getString(R.string.angle_expansion_cancel), shadowOf(open(0, 1, 1, 200)).getItems()[6]);
        // Away from angle 100 there is an extra reset row at 7, and it stores 100 again.
        click(open(0, 1, 1, 150), 7);
        assertEquals(100, prefs.getInt("iAngleRatio1", 0));
        assertEquals(app.getString(R.string.service_menu_cancel_angle_expansion_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() {
        slots(1, "a", "b");
        // Row 0 opens the list editor with bIndex set and the slot's index.
        click(open(0, 1, 1, 100), 0);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(DSLActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("bIndex", false));
        assertEquals(1, i.getIntExtra("iIndex", -1));
        click(open(0, 1, 1, 100), 3);
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("bIndex"));
        // At angle 100, row 7 opens the market page for the packagename extra and row 8 opens that
        // package's app-details settings.
        click(open(0, 1, 1, 100), 7);
        assertEquals("market://details?id=p.x", shadowOf(app).getNextStartedActivity().getDataString());
        click(open(0, 1, 1, 100), 8);
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:p.x", i.getDataString());
    }
}
