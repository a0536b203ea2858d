/*
 * Robolectric tests for the launcher list editor (DSLActivity with its LauncherListFragment), the
 * blacklist editor (DSLActivityBlack), the icon-pack grid and the settings screen, run against a
 * shadow package manager and the "pref_data" preferences. setUp installs five launcher apps, and
 * seed writes slot preferences before an editor opens. Helpers then click buttons, pick entries in
 * the latest AlertDialog, and long-press or drag rows, idling the main looper after each step so
 * that posted work finishes before any assertion. Each test reads its results back from the list
 * adapters, the stored preferences, started intents and services, toasts and files written to app
 * storage.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListEditorsTest {
    private Application app;
    /**
     * The preference file the editors read and write; seed fills it and the save tests read it
     * back.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("pref_data", 0);
        // Makes AsyncTask work run synchronously on the calling thread, so loading and saving
        // complete inside a click instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installs com.alpha to com.eps labelled Alpha to Eps; tests name them by label in pickers
        // and by package in seeds.
        for (String n : new String[]{"Alpha", "Beta", "Gamma", "Delta", "Eps"}) install("com." + n.toLowerCase(), n, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Registers pkg twice: as an installed package, so its application label resolves, and as an
     * answer to the given intent query, so pickers that query that intent list it. The activity is
     * named pkg + ".Main", which later appears as a stored uriString. Callers can set further
     * fields, such as the icon, on the returned ResolveInfo.
     */
    private ResolveInfo install(String pkg, CharSequence label, Intent answers) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        ri.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(answers, ri);
        return ri;
    }

    /** Slots from "kind:package" pairs, e.g. "0:com.alpha", "10:". */
    private void seed(String... slots) {
        SharedPreferences.Editor e = prefs.edit();
        for (int i = 0; i < slots.length; i++) {
            // The -1 limit keeps the trailing empty field, so "10:" gives an empty package name;
            // without it the split would return a one-element array and s[1] would throw.
            String[] s = slots[i].split(":", -1);
            e.putInt("iPackageKind" + i, Integer.parseInt(s[0])).putString("strPackageName" + i, s[1]);
        }
        // Count and a single page are written after the slots; commit stores them synchronously,
        // before any activity reads them. Calling seed with no arguments gives an empty list.
        e.putInt("iPackageNum", slots.length).putInt("iPageCnt", 1).commit();
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, including results posted back from
        // loading, so assertions see the finished state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DSLActivity open() {
        // setup takes the activity through create, start and resume before the looper is idled.
        DSLActivity a = Robolectric.buildActivity(DSLActivity.class, new Intent().putExtra("bTutorial", false)).setup().get();
        idle();
        return a;
    }

    private static LauncherListFragment list(Activity a) {
        // Both editors host their list fragment under this tag, and the blacklist tests look it up
        // the same way.
        return (LauncherListFragment) a.getFragmentManager().findFragmentByTag("dslvTag");
    }

    /** "kind:label" of each row. */
    private static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Launcher rows print as kind:label, e.g. "0:Alpha". Any other item is cast to a
            // blacklist PackageEntry and printed by package name alone.
            if (o instanceof LauncherListFragment.ListItem) b.append(((LauncherListFragment.ListItem) o).kind).append(':').append(((LauncherListFragment.ListItem) o).label).append(' ');
            else b.append(((BlackListFragment.PackageEntry) o).packageName).append(' ');
        }
        // The trailing space is trimmed, so an empty list gives "".
        return b.toString().trim();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the entry with this text in the latest list dialog. */
    private static void choose(String entry) {
        // Collects the text of every row of the latest dialog, so a failed lookup can report what
        // was offered.
        Adapter ad = shadowOf(dialog()).getAdapter();
        String[] items = new String[ad.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = ad.getItem(i).toString();
        int i = Arrays.asList(items).indexOf(entry);
        assertTrue(entry + " in " + Arrays.toString(items), i >= 0);
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Checks these apps in the multi-choice app picker and presses OK. */
    private static void pickApps(String... labels) {
        ListView lv = (ListView) shadowOf(dialog()).getView();
        // Each row is checked only if its text is among labels, so rows that are not named are
        // explicitly unchecked. A label that is not offered is ignored, and the blacklist test
        // relies on this for Alpha.
        for (int i = 0; i < lv.getCount(); i++) lv.setItemChecked(i, Arrays.asList(labels).contains(lv.getItemAtPosition(i).toString()));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void longPress(ListView lv, int pos, String entry) {
        // Calls the long-click listener directly, with the row position as both position and id,
        // then picks entry in the context dialog it opens. pos must be a visible child, since
        // getChildAt is used.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(pos), pos, pos);
        choose(entry);
    }

    private static void drag(Activity a, ListView lv, int from, int to) {
        // The drag starts at the centre of the source row's handle and ends at the vertical centre
        // of the target row.
        View h = lv.getChildAt(from).findViewById(R.id.drag_handle);
        View target = lv.getChildAt(to);
        int[] p = new int[2], q = new int[2];
        h.getLocationOnScreen(p);
        target.getLocationOnScreen(q);
        int x = p[0] + h.getWidth() / 2, y = p[1] + h.getHeight() / 2, y2 = q[1] + target.getHeight() / 2;
        // Down at the handle, then move and up at the target, all at the handle's x. The events go
        // through the decor view so the list's touch handling sees a real drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y2}, {MotionEvent.ACTION_UP, y2}}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], x, e[1], 0));
        }
        idle();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void openListsSlotsAndDropsUninstalledApps() {
        // com.gone is not installed, so opening the editor alone should drop its slot and rewrite
        // the stored count from 4 to 3.
        seed("0:com.alpha", "0:com.gone", "10:", "21:");
        DSLActivity a = open();
        assertEquals("0:Alpha 10:" + a.getString(R.string.app_list_flippage) + " 21:" + a.getString(R.string.app_list_back), rows(list(a).getListView()));
        assertEquals(3, prefs.getInt("iPackageNum", 0));
    }

    @Test
    public void addAppsHereFromMultiChoicePicker() {
        seed("0:com.alpha", "21:");
        DSLActivity a = open();
        // Row 1 is the back button; the picked apps are expected to be inserted before it, with
        // Gamma ahead of Beta.
        longPress(list(a).getListView(), 1, a.getString(R.string.app_list_add_here));
        choose(a.getString(R.string.app_list_app));
        pickApps("Beta", "Gamma");
        assertEquals("0:Alpha 0:Gamma 0:Beta 21:" + a.getString(R.string.app_list_back), rows(list(a).getListView()));
        // A picked app stores its activity class name, as set by install, as its uriString.
        assertEquals("com.gamma.Main", list(a).itemAdapter.getItem(1).uriString);
    }

    @Test
    public void addShortcutStoresIntentUriAndIconFile() throws Exception {
        seed();
        install("com.web", "Web maker", new Intent(Intent.ACTION_CREATE_SHORTCUT));
        DSLActivity a = open();
        click(a, R.id.add_shortcut);
        choose("Web maker");
        // The chooser launches the shortcut maker for a result; its captured intent is used below
        // to return results.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.web.Main", started.intent.getComponent().getClassName());
        Intent noIntent = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Bad");
        // A result that has a name but no EXTRA_SHORTCUT_INTENT must add nothing.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, noIntent);
        assertEquals(0, list(a).itemAdapter.getCount());
        Intent data = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Site")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org")))
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        LauncherListFragment.ListItem item = list(a).itemAdapter.getItem(0);
        assertEquals("1:Site", item.kind + ":" + item.label);
        // The stored uriString parses back to an intent that carries the shortcut name.
        assertEquals("Site", Intent.parseUri(item.uriString, 0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's bitmap is written to app files as createMillis + ".png".
        assertTrue(a.getFileStreamPath(item.createMillis + ".png").length() > 0);
    }

    @Test
    public void addSystemButtonFlipEmptyAndRecentApps() {
        seed();
        DSLActivity a = open();
        click(a, R.id.add_flippage); // refused on an empty list
        click(a, R.id.add_systembtn);
        // Choosing Home first shows an accessibility prompt; accepting it opens the accessibility
        // settings.
        choose(a.getString(R.string.app_list_home));
        press(DialogInterface.BUTTON_POSITIVE); // accessibility prompt
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.add_flippage);
        click(a, R.id.add_flippage); // refused after a trailing flip
        click(a, R.id.add_empty);
        shadowOf(a).clickMenuItem(R.id.add_list);
        choose(a.getString(R.string.app_list_recentapp));
        String kinds = "";
        for (int i = 0; i < list(a).itemAdapter.getCount(); i++) kinds += list(a).itemAdapter.getItem(i).kind + " ";
        // Traced: Home button 22, flip 10, empty 80, recent app 40; the two refused flips add
        // nothing.
        assertEquals("22 10 80 40 ", kinds);
        // The empty slot at index 2 is expected to have its colour enabled.
        assertTrue(list(a).itemAdapter.getItem(2).colorEnabled);
    }

    @Test
    public void pickersListAppsWithStyledLabels() {
        seed("0:com.alpha");
        SpannableString styled = new SpannableString("Styled");
        // The bold span makes the label a Spannable rather than a String; pickers must still match
        // it by its text.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        install("com.styled", styled, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        install("com.maker", styled, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        DSLActivity a = open();
        click(a, R.id.add_app);
        pickApps("Styled");
        assertEquals("com.styled", list(a).itemAdapter.getItem(1).packageName);
        click(a, R.id.add_shortcut);
        choose("Styled");
        // The blacklist picker must handle the same styled label.
        DSLActivityBlack b = Robolectric.buildActivity(DSLActivityBlack.class).setup().get();
        click(b, R.id.add_app);
        pickApps("Styled");
        assertEquals("com.styled", rows(((BlackListFragment) b.getFragmentManager().findFragmentByTag("dslvTag")).getListView()));
    }

    @Test
    public void iconsWithoutSizeAreDrawn() {
        seed("0:com.plain");
        // com.plain is already in the blacklist, so its row draws this icon when the blacklist
        // opens.
        prefs.edit().putString("strPackageNameBlack0", "com.plain").putInt("iPackageNumBlack", 1).commit();
        // Both packages get a launcher entry and a shortcut maker, each with icon resource 7
        // resolving to a ColorDrawable, and the application icon is set the same way.
        for (String pkg : new String[]{"com.plain", "com.plain2"}) {
            install(pkg, pkg, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).activityInfo.icon = 7;
            install(pkg, pkg, new Intent(Intent.ACTION_CREATE_SHORTCUT)).activityInfo.icon = 7;
            shadowOf(app.getPackageManager()).addDrawableResolution(pkg, 7, new ColorDrawable(Color.RED)); // size -1
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        }
        DSLActivity a = open(); // the list row
        click(a, R.id.add_app);
        pickApps("com.plain2");
        click(a, R.id.add_shortcut);
        choose("com.plain");
        DSLActivityBlack b = Robolectric.buildActivity(DSLActivityBlack.class).setup().get(); // the blacklist row
        click(b, R.id.add_app);
        pickApps("com.plain2");
        // Passes only if every row and picker drew these sizeless icons without failing and the
        // pick still landed.
        assertEquals("com.plain com.plain2", rows(((BlackListFragment) b.getFragmentManager().findFragmentByTag("dslvTag")).getListView()));
    }

    @Test
    public void dragReordersAndCleansPagesThenDeleteRemoves() {
        seed("0:com.alpha", "10:", "0:com.beta", "0:com.gamma");
        DSLActivity a = open();
        ListView lv = list(a).getListView();
        // Trace: Alpha, flip, Beta, Gamma becomes flip, Beta, Gamma, Alpha once Alpha is moved to
        // the end, and the leading flip is then removed.
        drag(a, lv, 0, 3);
        assertEquals("0:Beta 0:Gamma 0:Alpha", rows(lv)); // the flip left at the top is dropped
        // Reordering marks the list as unsaved.
        assertTrue(list(a).dirty);
        longPress(lv, 0, a.getString(R.string.app_list_delete_title));
        assertEquals("0:Gamma 0:Alpha", rows(lv));
    }

    @Test
    public void editRenamesColoursAndExpands() {
        seed("0:com.alpha");
        DSLActivity a = open();
        LauncherListFragment f = list(a);
        ListView lv = f.getListView();
        // First an empty name, then one containing a slash; each round reopens the rename dialog
        // from the long-press menu.
        for (String name : new String[]{"", "A/B"}) {
            longPress(lv, 0, a.getString(R.string.app_list_changename_title));
            EditText edit = (EditText) shadowOf(dialog()).getView();
            edit.setText(name);
            press(DialogInterface.BUTTON_POSITIVE);
            // A slash is stored as the fullwidth solidus U+FF0F.
            assertEquals(name.isEmpty() ? "Alpha" : "A\uff0fB", f.itemAdapter.getItem(0).label); // empty names are refused
        }
        longPress(lv, 0, a.getString(R.string.packagecolor_change));
        // Sets the picker's new-colour panel and clicks it to accept, skipping the colour wheel.
        f.colorPicker.newColorPanel.setColor(0xff112233);
        f.colorPicker.newColorPanel.performClick();
        assertTrue(f.itemAdapter.getItem(0).colorEnabled);
        assertEquals(0xff112233, f.itemAdapter.getItem(0).color);
        longPress(lv, 0, a.getString(R.string.angle_expansion));
        longPress(lv, 0, a.getString(R.string.angle_expansion));
        // Two expansions from 100 reach 200; cancelling brings it back to 100.
        assertEquals(200, f.itemAdapter.getItem(0).angleRatio);
        longPress(lv, 0, a.getString(R.string.angle_expansion_cancel));
        assertEquals(100, f.itemAdapter.getItem(0).angleRatio);
    }

    @Test
    public void changeIconFromIconPackAndFromPicture() throws Exception {
        seed("0:com.alpha");
        // The THEMES intent makes com.pack appear under its label in the icon-change chooser.
        install("com.pack", "Pack", new Intent("org.adw.launcher.THEMES"));
        Resources own = app.getResources();
        // Fake resources for com.pack. getIdentifier gives 1 for "icon_pack", the information
        // drawable for "leaf" and 0 otherwise, and getStringArray returns the single entry "leaf"
        // for any id.
        ShadowPackageManager.resources.put("com.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("icon_pack") ? 1 : name.equals("leaf") ? R.drawable.information : 0;
            }

            @Override
            public String[] getStringArray(int id) {
                return new String[]{"leaf"};
            }
        });
        DSLActivity a = open();
        LauncherListFragment f = list(a);
        longPress(f.getListView(), 0, a.getString(R.string.icon_change));
        choose("Pack");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The grid activity is built by hand from the captured intent, because Robolectric only
        // records started activities.
        GridViewManagerActivity g = Robolectric.buildActivity(GridViewManagerActivity.class, started.intent).setup().get();
        GridView grid = g.findViewById(R.id.gridview);
        // One cell for the single array entry.
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the cell writes its icon to a file and sets a result whose "filename" names
        // that file.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent result = shadowOf(g).getResultIntent();
        String file = result.getStringExtra("filename");
        assertTrue(g.getFileStreamPath(file).length() > 0);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(file, f.itemAdapter.getItem(0).iconFileName);

        longPress(f.getListView(), 0, a.getString(R.string.icon_change));
        choose(a.getString(R.string.picture_select));
        started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // A real 300x200 PNG in the cache dir, returned as a file Uri the way a content picker
        // would return it.
        java.io.File img = new java.io.File(app.getCacheDir(), "pick.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        String picked = f.itemAdapter.getItem(0).iconFileName;
        // The picture is saved under a new file name, distinct from the icon-pack file.
        assertTrue(!picked.equals(file) && a.getFileStreamPath(picked).length() > 0);
    }

    @Test
    public void iconPackCellWithoutItsDrawable() {
        install("com.pack", "Pack", new Intent("org.adw.launcher.THEMES"));
        Resources own = app.getResources();
        // Runs once with no "iconback" resource (0) and once with one.
        for (int back : new int[]{0, R.drawable.information}) {
            ShadowPackageManager.resources.put("com.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String type, String pkg) {
                    return name.equals("icon_pack") ? 1 : name.equals("iconback") ? back : 0;
                }

                @Override
                public String[] getStringArray(int id) {
                    // "gone" resolves to no drawable, since getIdentifier returns 0 for it.
                    return new String[]{"gone"};
                }
            });
            // Opened directly with the pack's package name, without going through the editor.
            GridViewManagerActivity g = Robolectric.buildActivity(GridViewManagerActivity.class, new Intent().putExtra("packagename", "com.pack")).setup().get();
            GridView grid = g.findViewById(R.id.gridview);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals(back != 0, g.isFinishing()); // a pack's background stands in; without one nothing is picked
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy decoder makes a picture of any bytes
    public void pickedFileThatIsNoPictureChangesNoIcon() throws Exception {
        seed("0:com.alpha");
        DSLActivity a = open();
        java.io.File txt = new java.io.File(app.getCacheDir(), "pick.txt");
        java.nio.file.Files.writeString(txt.toPath(), "not an image");
        // Hands a file holding only text straight to the fragment's result handler; the row's icon
        // file name must stay empty.
        list(a).onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        assertEquals("", list(a).itemAdapter.getItem(0).iconFileName);
    }

    @Test
    public void rotationKeepsSettingsAndTheUnsavedListOpen() {
        seed("0:com.alpha");
        // The settings screen and the list editor are both open during the orientation change.
        ActivityController<MainActivity> settings = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<DSLActivity> editor = Robolectric.buildActivity(DSLActivity.class, new Intent().putExtra("bTutorial", false)).setup();
        idle();
        DSLActivity a = editor.get();
        click(a, R.id.add_empty);
        // The assertions below require both activities to survive this change as the same
        // instances, keeping the unsaved edit.
        RuntimeEnvironment.setQualifiers("+land");
        settings.configurationChange();
        editor.configurationChange();
        idle();
        assertFalse(settings.get().isFinishing());
        assertTrue(a == editor.get() && !a.isFinishing());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fragment_container)).getChildCount());
        // Index 0 is Alpha, so the empty slot added before rotating must still be at index 1.
        assertEquals(80, list(a).itemAdapter.getItem(1).kind); // the added empty slot
        // Runs for the list editor and a new blacklist editor; after a recreate, each container
        // must hold exactly one fragment, not a restored one plus a new one.
        for (ActivityController<?> c : new ActivityController<?>[]{editor, Robolectric.buildActivity(DSLActivityBlack.class).setup()}) {
            c.recreate(); // other configuration changes still recreate the editors
            idle();
            assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fragment_container)).getChildCount());
        }
    }

    @Test
    public void appListLoadedAfterARecreateOpensNoPickerOverTheOldEditor() {
        seed("0:com.alpha");
        ActivityController<DSLActivity> editor = Robolectric.buildActivity(DSLActivity.class, new Intent().putExtra("bTutorial", false)).setup();
        idle();
        editor.get().findViewById(R.id.add_app).performClick(); // the loaded list is handed back later on the main thread
        // Recreating before idling leaves the loaded app list pending for the old instance. After
        // idle, the newest dialog must still be the progress dialog rather than a picker.
        editor.recreate();
        idle();
        assertTrue(dialog() instanceof ProgressDialog);
    }

    @Test
    public void freeVersionRefusesFiveItems() {
        // Four apps; adding an empty slot makes five.
        seed("0:com.alpha", "0:com.beta", "0:com.gamma", "0:com.delta");
        DSLActivity a = open();
        click(a, R.id.add_empty);
        shadowOf(a).clickMenuItem(R.id.save);
        // Saving is refused with the four-item warning, and the stored count stays 4.
        assertEquals(a.getString(R.string.app_info_4mode_warning), shadowOf(dialog()).getMessage().toString());
        assertEquals(4, prefs.getInt("iPackageNum", 0));
    }

    @Test
    public void saveOnExitWritesSlotsAndRestartsService() {
        seed("0:com.alpha", "40:", "10:", "0:com.beta", "10:");
        prefs.edit().putBoolean("bTrial", true).putBoolean("bPageRtn", true).putString("strIsEnable", "1").commit();
        DSLActivity a = open();
        // Marks the list unsaved, so the back key asks whether to save.
        list(a).dirty = true;
        a.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals(a.getString(R.string.app_list_saved_not), shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(5, prefs.getInt("iPackageNum", 0)); // A, recent, flip, dummy, B
        // Trace from the seeds A, recent, flip, B, flip: the trailing flip is gone and a kind 11
        // slot sits at 3, which pushes Beta to 4.
        assertEquals(11, prefs.getInt("iPackageKind3", 0));
        assertEquals("com.beta", prefs.getString("strPackageName4", ""));
        assertEquals(100, prefs.getInt("iAngleRatio4", 0));
        // Two pages are stored, and one recent-apps slot is counted.
        assertEquals(2, prefs.getInt("iPageCnt", 0));
        assertEquals(1, prefs.getInt("iRecentNum", 0));
        assertEquals(a.getString(R.string.app_list_saved), ShadowToast.getTextOfLatestToast());
        // Saving stops LauncherService and then starts it again.
        assertEquals(LauncherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LauncherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void blacklistAddsReordersDeletesAndSavesOnExit() {
        prefs.edit().putString("strPackageNameBlack0", "com.alpha").putString("strPackageNameBlack1", "com.gone").putInt("iPackageNumBlack", 2).commit();
        // Usage-stats access is denied, so the blacklist editor prompts for it as it opens.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        DSLActivityBlack a = Robolectric.buildActivity(DSLActivityBlack.class).setup().get();
        idle();
        press(DialogInterface.BUTTON_POSITIVE); // usage access prompt
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        ListView lv = ((BlackListFragment) a.getFragmentManager().findFragmentByTag("dslvTag")).getListView();
        // com.gone is not installed, so only com.alpha is listed.
        assertEquals("com.alpha", rows(lv));
        click(a, R.id.add_app);
        pickApps("Beta", "Gamma", "Alpha");
        assertEquals("com.alpha com.beta com.gamma", rows(lv)); // Alpha is listed already, so not offered
        // Moves Gamma from the bottom to the top.
        drag(a, lv, 2, 0);
        assertEquals("com.gamma com.alpha com.beta", rows(lv));
        // Long-pressing Alpha asks for confirmation; accepting removes it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.gamma com.beta", rows(lv));
        // Back with unsaved changes prompts; accepting saves both entries and finishes the editor.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, prefs.getInt("iPackageNumBlack", 0));
        assertEquals("com.gamma", prefs.getString("strPackageNameBlack0", ""));
        assertEquals("com.beta", prefs.getString("strPackageNameBlack1", ""));
        assertTrue(a.isFinishing());
    }
}
