/*
 * Runs LauncherService under Robolectric with overlay drawing allowed, writing the launcher list
 * into "pref_data" through one editor that start() commits just before building and starting the
 * service. item() appends entries as the list editor saves them and installs a launchable app for
 * kind 0, while count holds the next slot index. The touch helpers feed MotionEvents to a left bar
 * in screen coordinates, and select() runs a whole down, move, hold and lift gesture onto one fan
 * slot. Tests cover the bars' windows, the fan and its pages, launching, system actions, tap mode,
 * the quick menu, temporary disabling, hiding above blacklisted apps, recent slots, rotation and
 * the free-period limit.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    /**
     * JUnit makes a new instance per test, so the editor and count start fresh for each test.
     */
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences.Editor ed = app.getSharedPreferences("pref_data", 0).edit();
    int count;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        // Puts the end of the free period one day (86400000 ms) ahead; it is only committed by
        // start(), so a test may still override it.
        ed.putLong("lLimitedMillis", System.currentTimeMillis() + 86400000L);
    }

    @After
    public void tearDown() {
        // Clears the static instance so an accessibility service set up in one test is not seen by
        // the next.
        MyAccessibilityService.instance = null;
    }

    /** Installs a launchable app, as the list editor's app picker finds them. */
    static void install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Labels are "L" plus the package name, which is what tests assert, such as "La.two".
        pi.applicationInfo.nonLocalizedLabel = "L" + pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // An activity with a MAIN and LAUNCHER filter makes the package show up as launchable.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /** Appends one launcher-list entry the way DSLActivity saves it. */
    LauncherServiceTest item(int kind, String pkg, String uri) {
        // Only kind 0 needs an installed app; every entry gets angle ratio 100, which the
        // quick-menu test reads back.
        if (kind == 0) install(pkg);
        ed.putString("strPackageName" + count, pkg).putString("strUriName" + count, uri)
                .putInt("iPackageKind" + count, kind).putInt("iAngleRatio" + count, 100);
        // Pre-increment writes the new total, so after three calls iPackageNum is 3 and count
        // points at slot 3.
        ed.putInt("iPackageNum", ++count);
        return this;
    }

    LauncherService start() {
        // Committing first lets the service read the whole list when it is created; each call
        // builds a new service instance.
        ed.commit();
        return Robolectric.buildService(LauncherService.class, new Intent(app, LauncherService.class))
                .create().startCommand(0, 1).get();
    }

    List<View> windows(LauncherService s) {
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends a touch to a left bar at screen point (x, y). */
    static void touch(LauncherService.Carousel c, int action, float x, float y) {
        // The y offset of the touched bar is subtracted, turning a screen point into one local to
        // the bar's own window.
        c.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y - c.outerService().barOffsets[c.barId], 0));
    }

    /** Moves the finger onto slot i of the open fan. */
    static void moveTo(LauncherService.Carousel c, int i) {
        // Uses the slot centres of the fan now open, so it needs a preceding touch-down.
        touch(c, MotionEvent.ACTION_MOVE, c.currentPanel.centers[i].x, c.currentPanel.centers[i].y);
    }

    /** Lets wall-clock time (the service's touch timing) and the looper's timers run on. */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(ms);
    }

    /** Touch-down on the bar, move onto slot i, hold past the tap time, lift. */
    static void select(LauncherService.Carousel c, int i) {
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        moveTo(c, i);
        // Holds 450 ms on the slot before lifting, as the doc comment requires.
        pause(450);
        touch(c, MotionEvent.ACTION_UP, 0, 0);
        // Lets the timers started by the lift run before the next gesture.
        idle(1000);
    }

    @Test
    public void startPostsNotificationAndAddsEnabledBars() {
        item(0, "a.one", "");
        shadowOf(app.getPackageManager()).setApplicationIcon("a.one", new ColorDrawable(Color.RED)); // no size of its own
        // Bar 1 gets its own start position and a 30 px width with its right side off; bar 3 has
        // both sides off.
        ed.putBoolean("bBeginAreaEnable1", true).putBoolean("bEnableRight1", false)
                .putInt("iSeekbar_start_pos_per1", 50).putInt("iSeekbar_sence_width1", 30);
        ed.putBoolean("bBeginAreaEnable3", true).putBoolean("bEnableLeft3", false).putBoolean("bEnableRight3", false);
        LauncherService s = start();
        assertEquals(app.getString(R.string.app_info_disp_setting),
                shadowOf(shadowOf(s).getLastForegroundNotification()).getContentTitle());
        assertEquals(3, s.barCount);
        // Three windows: bar 0's left and right, and bar 1's left; bar 3 adds none.
        assertEquals(3, windows(s).size());
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) s.leftPanels[1].getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
        assertEquals(30, p.width);
        assertEquals(s.barOffsets[1], p.y);
        assertNull(s.rightPanels[1]);
        assertNotNull(s.rightPanels[0]);
    }

    @Test
    public void touchOpensFanSelectsAndFlipsPage() {
        // Two apps, a separator, then a third app, making two pages.
        item(0, "a.one", "").item(0, "a.two", "").item(10, "", "").item(0, "a.three", "");
        ed.putInt("iPageCnt", 2);
        LauncherService s = start();
        LauncherService.Carousel c = s.leftPanels[0];
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        assertNotNull(c.currentPanel);
        assertTrue(windows(s).contains(c.currentPanel));
        moveTo(c, 2);
        // Per these assertions, fan slot 2 of page 0 holds a.two.
        assertEquals(2, c.selectedIndex);
        assertEquals("La.two", s.appLabels.get(0).get(c.selectedIndex));
        // Drawing the open fan onto a bitmap runs its drawing code with real slot contents.
        c.currentPanel.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        // Moving onto slot 0 switches to page 1, whose slot 0 has action type 10.
        moveTo(c, 0);
        assertEquals(1, c.currentPage);
        assertEquals(1, c.currentPanel.pageIndex);
        assertEquals(Integer.valueOf(10), s.actionTypes.get(1).get(0));
    }

    @Test
    public void liftLaunchesAppShortcutAndGlobalAction() {
        // A web-view intent serialised with toUri, stored as the uri of a kind-1 shortcut.
        String web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://e.x"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Web").toUri(0);
        LauncherService s = item(0, "a.one", "").item(1, "", web).item(21, "", "").start();
        LauncherService.Carousel c = s.leftPanels[0];
        select(c, 0);
        assertEquals("a.one", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        select(c, 1);
        assertEquals("http://e.x", shadowOf(app).getNextStartedActivity().getDataString());
        select(c, 2);
        // Without a running accessibility service the kind-21 entry only shows a toast asking to
        // turn it on.
        assertEquals(app.getString(R.string.app_info_accessibility_on), ShadowToast.getTextOfLatestToast());
        MyAccessibilityService.instance = Robolectric.setupService(MyAccessibilityService.class);
        select(c, 2);
        // With the service set up, the same entry performs global action 1,
        // AccessibilityService.GLOBAL_ACTION_BACK.
        assertEquals(List.of(1), shadowOf(MyAccessibilityService.instance).getGlobalActionsPerformed());
    }

    @Test
    public void systemItemsDoTheirAction() {
        // Kinds 26, 27, 51, 52 and 53: ringer to vibrate, brightness dialog, internet panel,
        // Bluetooth on, and a global action.
        LauncherService s = item(26, "", "").item(27, "", "").item(51, "", "").item(52, "", "").item(53, "", "").start();
        LauncherService.Carousel c = s.leftPanels[0];
        select(c, 0);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService("audio")).getRingerMode());
        select(c, 1);
        assertEquals("com.android.systemui.settings.BrightnessDialog",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        select(c, 2);
        assertEquals("android.settings.panel.action.INTERNET_CONNECTIVITY", shadowOf(app).getNextStartedActivity().getAction());
        select(c, 3);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        MyAccessibilityService.instance = Robolectric.setupService(MyAccessibilityService.class);
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        moveTo(c, 4);
        pause(450);
        touch(c, MotionEvent.ACTION_UP, 0, 0);
        // Right after the lift the bar is shrunk to 1 px, and the action only comes after a delay.
        assertEquals(1, c.getLayoutParams().width);
        idle(500);
        // 9 is AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT.
        assertEquals(List.of(9), shadowOf(MyAccessibilityService.instance).getGlobalActionsPerformed());
    }

    @Test
    public void tapModeKeepsFanOpenUntilSecondTap() {
        // In tap mode a short tap on the bar opens the fan and it stays open after the finger
        // lifts.
        ed.putBoolean("bTap", true);
        LauncherService s = item(0, "a.one", "").item(0, "a.two", "").start();
        LauncherService.Carousel c = s.leftPanels[0];
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        pause(200);
        touch(c, MotionEvent.ACTION_UP, 5, 300);
        assertNotNull(c.currentPanel);
        assertNull(shadowOf(app).getNextStartedActivity());
        PointF p = c.currentPanel.centers[1];
        // The second tap goes to the fan's own window at slot 1's centre, not to the bar.
        c.currentPanel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        c.currentPanel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertEquals("a.two", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void holdingOnItemOpensQuickMenu() {
        // Holding on a slot for longer than this 1000 ms opens the quick menu instead of
        // launching.
        ed.putInt("iCloseActionTimerMil", 1000);
        LauncherService s = item(0, "a.one", "").item(0, "a.two", "").start();
        LauncherService.Carousel c = s.leftPanels[0];
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        moveTo(c, 1);
        idle(1100);
        Intent i = shadowOf(app).getNextStartedActivity();
        // The quick menu is a dialog activity whose extras describe the held item; the fan is
        // closed afterwards.
        assertEquals(LauncherServiceDialogActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("La.two", i.getStringExtra("label"));
        assertEquals("a.two", i.getStringExtra("packagename"));
        assertEquals(0, i.getIntExtra("kind", -1));
        assertEquals(100, i.getIntExtra("angle", -1));
        assertEquals(1, i.getIntExtra("index", -1));
        assertEquals(1, i.getIntExtra("page", -1));
        assertNull(c.currentPanel);
    }

    @Test
    public void shortTapDisablesBarForSetTime() {
        // A down and up at the same point, with no drag, disables bar 0 for 2 seconds, shrinking
        // it from 25 px to 1 px.
        ed.putInt("iTempDisableTime0", 2).putInt("iSeekbar_sence_width0", 25).putInt("iActiveDragDistPx0", 50);
        LauncherService.Carousel c = item(0, "a.one", "").start().leftPanels[0];
        touch(c, MotionEvent.ACTION_DOWN, 5, 300);
        touch(c, MotionEvent.ACTION_UP, 5, 300);
        assertEquals("2 " + app.getString(R.string.app_info_disable_mode), ShadowToast.getTextOfLatestToast());
        assertEquals(1, c.getLayoutParams().width);
        // 2500 ms is past the 2-second disable time, so the bar's width is back.
        idle(2500);
        assertEquals(25, c.getLayoutParams().width);
    }

    @Test
    public void barHidesAboveBlacklistedApp() {
        // One blacklisted package, and a 25 px bar width to return to.
        ed.putInt("iPackageNumBlack", 1).putString("strPackageNameBlack0", "b.game").putInt("iSeekbar_sence_width0", 25);
        allowUsageAccess();
        LauncherService.Carousel c = item(0, "a.one", "").start().leftPanels[0];
        foreground("b.game", 2000);
        // After b.game came to the foreground the bar shrinks to 1 px, and grows back once a.one
        // is in front.
        idle(3100);
        assertEquals(1, c.getLayoutParams().width);
        foreground("a.one", 1000);
        idle(3000);
        assertEquals(25, c.getLayoutParams().width);
    }

    void allowUsageAccess() {
        // Allows usage-stats access for this app's uid, so the service may read foreground events.
        shadowOf((AppOpsManager) app.getSystemService("appops")).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Records a MOVE_TO_FOREGROUND event msAgo milliseconds before now.
     */
    void foreground(String pkg, long msAgo) {
        ((ShadowUsageStatsManager) Shadow.extract(app.getSystemService("usagestats"))).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                        .setTimeStamp(System.currentTimeMillis() - msAgo).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    @Test
    public void recentSlotsFilledFromUsageStats() {
        install("r.old");
        shadowOf(app.getPackageManager()).setApplicationIcon("r.old", new ColorDrawable(Color.RED)); // no size of its own
        install("r.new");
        allowUsageAccess();
        // One recent slot, filled by the kind-40 entry at slot 1.
        ed.putInt("iRecentNum", 1);
        LauncherService s = item(0, "a.one", "").item(40, "", "").start();
        foreground("r.old", 2000);
        foreground("r.new", 1000);
        touch(s.leftPanels[0], MotionEvent.ACTION_DOWN, 5, 300);
        // Waits up to 200 rounds of 10 ms for slot 1 to receive a package name.
        for (int i = 0; i < 200 && "".equals(s.packageNames.get(0).get(1)); i++) {
            pause(10); // AppIconLoader runs on AsyncTask's thread
        }
        assertEquals("r.old", s.packageNames.get(0).get(1));
        assertEquals("Lr.old", s.appLabels.get(0).get(1));
    }

    @Test
    public void rotationRebuildsBarsForLandscape() {
        // Bar 0's left side is turned off for landscape only.
        ed.putBoolean("bEnableLeftLandscape0", false);
        LauncherService s = item(0, "a.one", "").start();
        RuntimeEnvironment.setQualifiers("+land");
        s.onConfigurationChanged(app.getResources().getConfiguration());
        assertNull(s.leftPanels[0]);
        assertNotNull(s.rightPanels[0]);
        // After the rebuild only bar 0's right window remains.
        assertEquals(1, windows(s).size());
    }

    @Test
    public void endedFreePeriodStopsServiceOverQuotaUnlessBought() {
        // An end of 0 means the free period is over; five items exceed the four-item limit.
        ed.putLong("lLimitedMillis", 0);
        for (int i = 0; i < 5; i++) item(80, "", "");
        LauncherService s = start();
        touch(s.leftPanels[0], MotionEvent.ACTION_DOWN, 5, 300);
        touch(s.leftPanels[0], MotionEvent.ACTION_UP, 5, 300);
        // Touching the bar then stops the service and shows the trial-ended toast.
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_info_trial_disable)));
        // With a purchase recorded the same five items keep the service running.
        ed.putBoolean("bPurchase", true);
        s = start();
        touch(s.leftPanels[0], MotionEvent.ACTION_DOWN, 5, 300);
        touch(s.leftPanels[0], MotionEvent.ACTION_UP, 5, 300);
        assertFalse(shadowOf(s).isStoppedBySelf());
        // Without a purchase, a count of four also stays within the limit, even though five
        // entries are written.
        ed.putBoolean("bPurchase", false).putInt("iPackageNum", 4);
        s = start();
        touch(s.leftPanels[0], MotionEvent.ACTION_DOWN, 5, 300);
        touch(s.leftPanels[0], MotionEvent.ACTION_UP, 5, 300);
        assertFalse(shadowOf(s).isStoppedBySelf());
    }
}
