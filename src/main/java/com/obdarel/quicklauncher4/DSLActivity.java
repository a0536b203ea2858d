/*
 * Edits the ordered list of launcher entries held by a LauncherListFragment and writes it into
 * that fragment's SharedPreferences. The user can add apps, shortcuts, system buttons, recent-app
 * buttons, flip pages and blank slots. Each add button or add-menu choice sets the shared mode
 * field and opens an AppPickerDialog over a cached or freshly built AppEntry array. The dialog
 * calls back onItemChosen, which dispatches on mode and hands label, kind code and targetIndex to
 * the fragment's addItem; shortcuts detour through the provider's activity and return in
 * onActivityResult. saveList flattens the list into numbered preference keys and may restart
 * LauncherService, while back and up go through confirmExit, which can show a save-or-discard
 * dialog first.
 */
package com.obdarel.quicklauncher4;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.launcher.dialog.AccessibilityAgreeListener;
import app.launcher.dialog.SaveConfirmListener;
import app.launcher.dialog.SaveDiscardListener;
import app.launcher.dialog.UsageAccessAgreeListener;

/**
 * One onItemChosen callback serves every picker opened here, so the mode field set just before
 * each showPicker or showAppPicker call decides how the returned position is read.
 */
public class DSLActivity extends Activity implements AppPickerDialog.OnAppSelectedListener {
    /**
     * Initial value of mode, which selects the application branch of onItemChosen.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * onCreate registers the list fragment under this tag, and every later findFragmentByTag call
     * looks it up with the same value: the add buttons, saveList, confirmExit, onActivityResult
     * and onItemChosen.
     */
    public String fragmentTag = "dslvTag";

    /**
     * Assigned in onCreate and used both by the shortcut listener on the main thread and by
     * LoadAppsTask on its background thread.
     */
    public PackageManager packageManager;
    /**
     * Launcher activities as picker entries, filled by LoadAppsTask only while still null, so the
     * list is built once per activity instance and reused for later app picks; onItemChosen
     * indexes it by position in mode 0.
     */
    public AppPickerDialog.AppEntry[] appItems = null;
    /**
     * Shortcut providers as picker entries, built on the first press of the add-shortcut button
     * and reused after that; each entry keeps the provider's package and activity class.
     */
    public AppPickerDialog.AppEntry[] shortcutItems = null;
    /**
     * Rebuilt on every press of the system-button button, with 13 or 14 entries depending on the
     * SDK; its indices must match the position checks in onItemChosen's mode 2 branch.
     */
    public AppPickerDialog.AppEntry[] systemItems = null;
    /**
     * The six add-menu entries, recreated by each showAddMenu call with null icons.
     */
    public AppPickerDialog.AppEntry[] menuItems = null;

    /**
     * Set right before a picker opens. Mode 3 choices re-enter through performClick on an add
     * button, and that button's listener overwrites this value with 0, 1 or 2.
     */
    public int mode = DEFAULT_MODE; // 0:application, 1:shortcut, 2:systembutton, 3:add menu
    /**
     * Position passed as the last argument to every addItem call, -1 by default. Only showAddMenu
     * and the bIndex launch path in onCreate assign it, so a value set there stays in effect for
     * every later add made with the buttons.
     */
    public int targetIndex = -1;
    /**
     * True while an activity started with bIndex waits for its first app pick; that pick clears it
     * and runs SaveDelayTask, so the new entry is saved without pressing save.
     */
    public boolean launchPending = false;
    /**
     * Read from the bTutorial extra, handed to the fragment as showExplainDialog and sent back to
     * the caller by finishWithResult.
     */
    public boolean isTutorial = false;

    /**
     * Reads the launch extras, adds the list fragment on first creation, sets up the action bar
     * and the five add buttons, and goes straight to the app picker when started with bIndex.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsl_activity);

        // The launching intent is expected to carry an extras bundle; bTutorial, bIndex and iIndex
        // are all read from it.
        Bundle extras = this.getIntent().getExtras();

        if (extras.getBoolean("bTutorial", false)) {
            isTutorial = true;
        } else {
            isTutorial = false;
        }

        //フラグメントのセットアップ
        LauncherListFragment fragment = new LauncherListFragment();
        // Assigned before the transaction below, so the value is already in place when the
        // fragment is attached.
        fragment.showExplainDialog = isTutorial;
        FragmentManager manager = getFragmentManager();
        // Every later lookup finds this fragment by fragmentTag and casts it to
        // LauncherListFragment. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            manager.beginTransaction().add(R.id.fragment_container, fragment, fragmentTag).commit();
        }

        packageManager = getPackageManager();

        // Create the ActionBar
        ActionBar actionBar = getActionBar();
        // The up arrow shows without the app icon; pressing it reaches onOptionsItemSelected as
        // android.R.id.home and goes to confirmExit.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // Setup the button listener
        Button addAppBtn = (Button) findViewById(R.id.add_app);
        addAppBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mode 0 makes onItemChosen read the pick from appItems; LoadAppsTask opens the
                // picker once that array exists. doInBackground does not read the string argument.
                mode = 0;
                new LoadAppsTask(DSLActivity.this).execute("Param1");
            }
        });

        Button addShortcutBtn = (Button) findViewById(R.id.add_shortcut);
        addShortcutBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = 1;

                // The provider query and icon rendering happen only on the first press; later
                // presses reuse the cached array, so providers installed meanwhile appear only in
                // a new activity instance.
                if(shortcutItems == null) {
                    Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                    List shortcutsActivities = packageManager.queryIntentActivities(shortcutsIntent, 0);
                    // Sorted by display label, and the array is filled in that order, so the
                    // picker receives the providers alphabetically.
                    Collections.sort(shortcutsActivities, new ResolveInfo.DisplayNameComparator(packageManager));
                    shortcutItems = new AppPickerDialog.AppEntry[shortcutsActivities.size()];

                    int idx = 0;
                    for (Iterator i = shortcutsActivities.iterator(); i.hasNext(); ) {
                        ResolveInfo info = (ResolveInfo) i.next();

                        // アイコン画像の大きさを切り替え
                        Drawable originaliconDrawable = info.loadIcon(DSLActivity.this.packageManager);

                        Bitmap bitmap;

                        // Bitmap icons are first drawn onto a 216x216 canvas and other drawables
                        // at their intrinsic size (at least 1x1). Both are then scaled to 64x64 below.
                        if (originaliconDrawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);

                            // Giving the source bitmap the canvas density keeps drawBitmap from
                            // rescaling it by a density ratio; the explicit 216x216 scaling then
                            // fixes its size. Example: a 48x48 bitmap icon is stretched to
                            // 216x216, then reduced to 64x64 below.
                            int originaldensity = canvas.getDensity();
                            Bitmap originalBitmap = ((BitmapDrawable) originaliconDrawable).getBitmap();
                            originalBitmap.setDensity(originaldensity);
                            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, 216, 216, true);
                            canvas.drawBitmap(originalBitmap, 0, 0, null);
                        } else {
                            // Math.max keeps both sides at least 1 because createBitmap rejects
                            // zero or negative sizes; a drawable reporting -1 for no intrinsic
                            // size gets a 1x1 canvas, which the 64x64 scaling below then enlarges.
                            bitmap = Bitmap.createBitmap(Math.max(originaliconDrawable.getIntrinsicWidth(), 1),
                                    Math.max(originaliconDrawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);

                            originaliconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            originaliconDrawable.draw(canvas);
                        }

                        // 64x64に縮小
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                        Drawable iconDrawable = new BitmapDrawable(getResources(), scaledBitmap);

                        // Package and activity class are kept so that onItemChosen's mode 1 branch
                        // can start this provider with ACTION_CREATE_SHORTCUT.
                        shortcutItems[idx] = new AppPickerDialog.AppEntry(info.loadLabel(packageManager).toString(), iconDrawable, info.activityInfo.packageName, info.activityInfo.name);
                        idx++;
                    }
                }

                // Mode 1 was set at the top of this listener, so the pick returns to the shortcut
                // branch of onItemChosen.
                AppPickerDialog.showPicker(DSLActivity.this, DSLActivity.this, getString(R.string.app_list_addshortcut), shortcutItems);
            }
        });

        Button addFlippageBtn = (Button) findViewById(R.id.add_flippage);
        addFlippageBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LauncherListFragment f = (LauncherListFragment) getFragmentManager().findFragmentByTag(fragmentTag);

                // 最後がフリップページの場合は追加しない
                ArrayAdapter la = f.itemAdapter;
                // 10 is the flip-page kind. Starting from 10 makes an empty list count as ending
                // in a flip page, so a flip page cannot be added to an empty list. Example: with
                // items A and B the last kind is B's, so one flip page is added; a second press
                // finds kind 10 at the end and adds nothing. The check looks at the end of the
                // list, while the new page is inserted at targetIndex.
                int lastKind = 10;
                if (la.getCount() != 0) {
                    LauncherListFragment.ListItem li = (LauncherListFragment.ListItem) la.getItem(la.getCount() - 1);
                    lastKind = li.kind;
                }

                // フリップページの追加
                if (lastKind != 10) {
                    f.addItem(getString(R.string.app_list_flippage), "", "",
                            10, 0, false,
                            targetIndex);
                }
            }
        });

        /********************************************/
        // System Button
        Button addSystembtnBtn = (Button) findViewById(R.id.add_systembtn);
        addSystembtnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the app and shortcut lists, systemItems is rebuilt on every press, so its
                // length always matches the running SDK.
                mode = 2;

                    // Android 9 (P) and later get a 14th slot for the screenshot entry filled at
                    // the end; on older versions index 13 does not exist and is never offered.
                    if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
                        systemItems = new AppPickerDialog.AppEntry[14];
                    } else {
                        systemItems = new AppPickerDialog.AppEntry[13];
                    }
                    // Each entry decodes a bundled drawable, scales it to 64x64 like the app
                    // icons, and leaves package and class empty. onItemChosen copies those fields
                    // but takes the kind from the position alone, so any reordering here must be
                    // mirrored in its position chain.
                    Resources resource = getResources();
                    //0
                    Bitmap arrow = BitmapFactory.decodeResource(resource, R.drawable.ic_arrow_back_white_48dp);
                    arrow = Bitmap.createScaledBitmap(arrow, 64, 64, true);
                    Drawable arrowDrawable = new BitmapDrawable(getResources(), arrow);
                    systemItems[0] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_back), arrowDrawable, "", "");
                    //1
                    Bitmap home = BitmapFactory.decodeResource(resource, R.drawable.ic_home_white_48dp);
                    home = Bitmap.createScaledBitmap(home, 64, 64, true);
                    Drawable homeDrawable = new BitmapDrawable(getResources(), home);
                    systemItems[1] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_home), homeDrawable, "", "");
                    //2
                    Bitmap recents = BitmapFactory.decodeResource(resource, R.drawable.ic_check_box_outline_blank_white_24dp);
                    recents = Bitmap.createScaledBitmap(recents, 64, 64, true);
                    Drawable recentsDrawable = new BitmapDrawable(getResources(), recents);
                    systemItems[2] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_recent), recentsDrawable, "", "");
                    //3
                    Bitmap notifications = BitmapFactory.decodeResource(resource, R.drawable.ic_vertical_align_top_white_48dp);
                    notifications = Bitmap.createScaledBitmap(notifications, 64, 64, true);
                    Drawable notificationsDrawable = new BitmapDrawable(getResources(), notifications);
                    systemItems[3] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_notification), notificationsDrawable, "", "");
                    //4
                    Bitmap quicksettings = BitmapFactory.decodeResource(resource, R.drawable.ic_quick_48dp);
                    quicksettings = Bitmap.createScaledBitmap(quicksettings, 64, 64, true);
                    Drawable quicksettingsDrawable = new BitmapDrawable(getResources(), quicksettings);
                    systemItems[4] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_quick_setting), quicksettingsDrawable, "", "");
                    //5
                    Bitmap media_volume = BitmapFactory.decodeResource(resource, R.drawable.ic_audiotrack_white_48dp);
                    media_volume = Bitmap.createScaledBitmap(media_volume, 64, 64, true);
                    Drawable media_volumeDrawable = new BitmapDrawable(getResources(), media_volume);
                    systemItems[5] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_media_volume), media_volumeDrawable, "", "");
                    //6
                    Bitmap media_mute = BitmapFactory.decodeResource(resource, R.drawable.ic_audiotrack_white_48dp_mute);
                    media_mute = Bitmap.createScaledBitmap(media_mute, 64, 64, true);
                    Drawable media_muteDrawable = new BitmapDrawable(getResources(), media_mute);
                    systemItems[6] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_media_mute), media_muteDrawable, "", "");
                    //7
                    Bitmap sound = BitmapFactory.decodeResource(resource, R.drawable.ic_notifications_sound_white_48dp);
                    sound = Bitmap.createScaledBitmap(sound, 64, 64, true);
                    Drawable soundDrawable = new BitmapDrawable(getResources(), sound);
                    systemItems[7] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_sound), soundDrawable, "", "");
                    //8
                    Bitmap flashlight = BitmapFactory.decodeResource(resource, R.drawable.ic_flash_on_white_48dp);
                    flashlight = Bitmap.createScaledBitmap(flashlight, 64, 64, true);
                    Drawable flashlightDrawable = new BitmapDrawable(getResources(), flashlight);
                    systemItems[8] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_flashlight), flashlightDrawable, "", "");
                    //9
                    Bitmap wifi = BitmapFactory.decodeResource(resource, R.drawable.ic_wifi_white_48dp);
                    wifi = Bitmap.createScaledBitmap(wifi, 64, 64, true);
                    Drawable wifiDrawable = new BitmapDrawable(getResources(), wifi);
                    systemItems[9] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_wifi), wifiDrawable, "", "");
                    //10
                    Bitmap bluetooth = BitmapFactory.decodeResource(resource, R.drawable.ic_bluetooth_white_48dp);
                    bluetooth = Bitmap.createScaledBitmap(bluetooth, 64, 64, true);
                    Drawable bluetoothDrawable = new BitmapDrawable(getResources(), bluetooth);
                    systemItems[10] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_bluetooth), bluetoothDrawable, "", "");
                    //11
                    Bitmap brightness = BitmapFactory.decodeResource(resource, R.drawable.ic_brightness_high_white_48dp);
                    brightness = Bitmap.createScaledBitmap(brightness, 64, 64, true);
                    Drawable brightnessDrawable = new BitmapDrawable(getResources(), brightness);
                    systemItems[11] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_brightness_level), brightnessDrawable, "", "");
                    //12 電源ダイアログ
                    Bitmap powerdlg = BitmapFactory.decodeResource(resource, R.drawable.ic_pow_dlg_48dp);
                    powerdlg = Bitmap.createScaledBitmap(powerdlg, 64, 64, true);
                    Drawable powerDrawable = new BitmapDrawable(getResources(), powerdlg);
                    systemItems[12] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_list_power_dlg), powerDrawable, "", "");

                    if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
                        //13
                        Bitmap screenshot = BitmapFactory.decodeResource(resource, R.drawable.screenshot);
                        screenshot = Bitmap.createScaledBitmap(screenshot, 64, 64, true);
                        Drawable screenshotDrawable = new BitmapDrawable(getResources(), screenshot);
                        systemItems[13] = new AppPickerDialog.AppEntry(resource.getString(R.string.app_word_screenshot), screenshotDrawable, "", "");
                    }
                // The freshly built array goes straight to the picker; mode 2 routes the pick to
                // the system-button branch of onItemChosen.
                AppPickerDialog.showPicker(DSLActivity.this, DSLActivity.this, getString(R.string.app_list_addsystembtn), systemItems);

            }
        });

        /********************************************/
        // Empty(blank) Button
        Button addEmptyBtn = (Button) findViewById(R.id.add_empty);
        addEmptyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds a blank slot directly, with no picker, as kind 80 at targetIndex; it is the
                // only add in this activity that passes true as the sixth argument.
                LauncherListFragment f = (LauncherListFragment) getFragmentManager().findFragmentByTag(fragmentTag);
                f.addItem(getString(R.string.app_word_empty), "", "",
                        80, 0, true,
                        targetIndex);
            }
        });

        // アプリケーションを開くフラグで呼ばれた場合
        int position = extras.getInt("iIndex", 0);
        if (extras.getBoolean("bIndex", false)) {
            // アプリケーション選択ダイアログの代わりにnew LoadAppsTask(DSLActivity.this).execute("Param1");を呼ぶ
            launchPending = true;

            // A -1 in iIndex keeps the default targetIndex, while an absent iIndex reads as 0,
            // which is then used as targetIndex.
            if (position != -1)
                targetIndex = position;

            mode = 0;
            // Same path as the add-app button; launchPending makes onItemChosen save right after
            // the pick.
            new LoadAppsTask(DSLActivity.this).execute("Param1");
        }
    }

    /**
     * Shows a menu of the six item types and stores the list position the new item should go to;
     * onItemChosen's mode 3 branch handles the choice. The options menu passes -1.
     */
    public final void showAddMenu(int position) {
        mode = 3;

        // create menuitems
        menuItems = new AppPickerDialog.AppEntry[6];

        // The order here must stay in step with the position checks in onItemChosen's mode 3
        // branch: index 3 adds a recent-app entry directly, and the other indices press the
        // matching add button.
        menuItems[0] = new AppPickerDialog.AppEntry(getString(R.string.app_list_app), null, "", "");
        menuItems[1] = new AppPickerDialog.AppEntry(getString(R.string.app_list_shortcut), null, "", "");
        menuItems[2] = new AppPickerDialog.AppEntry(getString(R.string.app_list_systembtn), null, "", "");
        menuItems[3] = new AppPickerDialog.AppEntry(getString(R.string.app_list_recentapp), null, "", "");
        menuItems[4] = new AppPickerDialog.AppEntry(getString(R.string.app_list_flippage), null, "", "");
        menuItems[5] = new AppPickerDialog.AppEntry(getString(R.string.app_word_empty), null, "", "");

        // set target index
        targetIndex = position;

        // show menu
        AppPickerDialog.showPicker(DSLActivity.this, DSLActivity.this, getString(R.string.app_list_add), menuItems);
    }

    /**
     * Shows the save-or-discard dialog only when the list is dirty and bTrial or bPurchase is set;
     * otherwise it finishes at once. Example: a dirty list with both flags false skips the dialog
     * and leaves without writing anything. The dialog buttons get this activity through
     * SaveConfirmListener and SaveDiscardListener.
     */
    public final void confirmExit() {
        LauncherListFragment f = (LauncherListFragment)getFragmentManager().findFragmentByTag(fragmentTag);
        if((f.prefs.getBoolean("bTrial", false) || f.prefs.getBoolean("bPurchase", false)) && f.dirty) {
            //保存されていないアイテムがある場合
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("[Warning]");
            b.setMessage(getResources().getString(R.string.app_list_saved_not));
            b.setPositiveButton(getResources().getString(R.string.app_list_saved_yes), new SaveConfirmListener(this));
            b.setNegativeButton(getResources().getString(R.string.app_list_saved_no), new SaveDiscardListener(this));
            b.show();
        } else {
            //アイテムはすべて保存されている場合戻る
            finishWithResult();
        }
    }

    /**
     * Writes the fragment's list into its preferences as numbered keys and restarts the service if
     * strIsEnable is "1". It returns without writing when dirty is false, or, when bTrial and
     * bPurchase are both false, when the list has five or more non-flip items.
     */
    public final void saveList() {
        LauncherListFragment f = (LauncherListFragment)getFragmentManager().findFragmentByTag(fragmentTag);

        if(!f.dirty) {
            //ユーザーが変更していない場合
            return;
        }

        // 項目数による問題があるかチェック→ダイヤログを出すだけ
        // 無料版の場合のみ
        {
            if(!f.prefs.getBoolean("bTrial", false) && !f.prefs.getBoolean("bPurchase", false)) {
                int cnt = f.itemAdapter.getCount();
                int cnt2 = 0;
                for (int i = 0; i < f.itemAdapter.getCount(); i++) {
                    LauncherListFragment.ListItem li = (LauncherListFragment.ListItem) f.itemAdapter.getItem(i);
                    if (li.kind == 10) {
                        cnt2++;
                    }
                }
                int flipcnt = cnt2;

                // Flip pages are subtracted before comparing with 5. Example: A, flip, B, C, D, E
                // gives cnt 6 and flipcnt 1, so 5 items trigger the warning and nothing is saved;
                // A, B, flip, C, D gives 4 and saving continues.
                int nowPackageNum = cnt - flipcnt;

                if (nowPackageNum >= 5) {
                    // ダイヤログを出して、保存の動作を終了
                    String strWarning = getString(R.string.app_info_4mode_warning);
                    Context thisContext = f.getActivity();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisContext);

                    alertDialog.setMessage(strWarning);
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.create().show();
                    return;
                }
            }
        }


        SharedPreferences.Editor editor = f.prefs.edit();

        // リストの末尾がフリップページの場合は最後のフリップを削除して保存させる
        boolean bLastDummy = f.prefs.getBoolean("bPageRtn", false);

        // The removal acts on the adapter itself, so the list on screen also loses its trailing
        // flip page. Only one is removed: a list ending in two flip pages keeps one, and the i !=
        // count-1 test below stops that one from counting as a page.
        if (f.itemAdapter.getCount() > 0) {
            LauncherListFragment.ListItem li = (LauncherListFragment.ListItem) f.itemAdapter.getItem(f.itemAdapter.getCount() - 1);
            if (li.kind == 10) {
                f.itemAdapter.remove(li);
            }
        }

        // パッケージ数、ページ数の初期化 => カウントしなおす
        int iItemCnt = 0;
        int iDummyCnt = 0;
        int pageCnt = 1;
        int recentCount = 0;
        // Each item is written at index i + iDummyCnt, so every dummy shifts all later items up by
        // one. With bPageRtn true, A, flip, B writes A at 0, the flip at 1, a kind 11 dummy at 2
        // and B at 3, giving iPackageNum 4 and iPageCnt 2; with bPageRtn false the same list
        // writes indices 0 to 2 and iPackageNum 3.
        for (int i = 0; i < f.itemAdapter.getCount(); i++) {
            LauncherListFragment.ListItem item = (LauncherListFragment.ListItem) f.itemAdapter.getItem(i);
            editor.putString(String.format("strPackageName%d",  i + iDummyCnt), item.packageName);    //パッケージ名
            editor.putString(String.format("strUriName%d",      i + iDummyCnt), item.uriString);        //Uri名
            editor.putInt(String.format("iPackageKind%d",       i + iDummyCnt), item.kind);       //種類=アプリ(0x00),ショートカット(0x01)、フリップ(10),,,
            editor.putLong(String.format("lCreateMill%d",       i + iDummyCnt), item.createMillis);   //作成ミリ秒
            editor.putString(String.format("strChangeName%d",   i + iDummyCnt), item.changedName);    //変更名称
            editor.putInt(String.format("iPackageColor%d",      i + iDummyCnt), item.color);   //パッケージ色
            editor.putBoolean(String.format("bPackageColorEnable%d", i + iDummyCnt), item.colorEnabled);  //パッケージ色反映の有無
            editor.putInt(String.format("iAngleRatio%d",        i + iDummyCnt), item.angleRatio);     //アイコン描画角度
            editor.putString(String.format("strChangeIcon%d",   i + iDummyCnt), item.iconFileName);//アイコンファイル名
            iItemCnt++;
            // Only a flip page that is not the last entry starts a new page. iPackageColorPage and
            // bPackageColorEnablePage are overwritten by each such flip page, so the last one in
            // the list sets them.
            if (item.kind == 10 && i != f.itemAdapter.getCount() - 1) {
                pageCnt++;
                editor.putInt("iPackageColorPage", item.color);
                editor.putBoolean("bPackageColorEnablePage", item.colorEnabled);

                // フリップ状態でも表示されるフリップページを入れる
                if (bLastDummy) {
                    iDummyCnt++;

                    editor.putString(String.format("strPackageName%d", i + iDummyCnt), "");             //パッケージ名
                    editor.putString(String.format("strUriName%d", i + iDummyCnt), "");                 //Uri名
                    editor.putInt(String.format("iPackageKind%d", i + iDummyCnt), 11);  //種類=ダミー(11)
                    editor.putLong(String.format("lCreateMill%d", i + iDummyCnt), 0);              //作成ミリ秒
                    editor.putString(String.format("strChangeName%d", i + iDummyCnt), "");              //変更名称
                    editor.putInt(String.format("iPackageColor%d", i + iDummyCnt), 0);            //パッケージ色
                    editor.putBoolean(String.format("bPackageColorEnable%d", i + iDummyCnt), false);      //パッケージ色反映の有無
                    editor.putInt(String.format("iAngleRatio%d", i + iDummyCnt), 100);         //アイコン描画角度
                    editor.putString(String.format("strChangeIcon%d", i + iDummyCnt), "");          //アイコンファイル名

                    iItemCnt++;
                }
            }
            // Entries of kind 40, the kind the add menu's recent-app choice uses, are counted into
            // iRecentNum.
            if(item.kind == 40) {
                recentCount = recentCount + 1;
            }
        }

        // This call writes indices from 0 up to iItemCnt - 1, and iPackageNum records that count,
        // dummies included.
        editor.putInt("iPackageNum",iItemCnt);
        editor.putInt("iPageCnt",pageCnt);
        editor.putInt("iRecentNum",recentCount);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reads from f.prefs below already see the new iPackageNum and iPageCnt.
        editor.apply();

        // Reached only after a write; the free-tier refusal above returns earlier and leaves the
        // list marked dirty.
        f.dirty = false;

        Toast.makeText(this,
                getString(R.string.app_list_saved),
                Toast.LENGTH_SHORT
        ).show();

        // 設定データの適用
        // 適用済みかで分岐
        String strIsEnable = f.prefs.getString("strIsEnable", "-1");
        Boolean bPurchase = f.prefs.getBoolean("bPurchase", false);
        Boolean bTrial = f.prefs.getBoolean("bTrial", false);

        // The restart happens only when strIsEnable is "1"; its default "-1" and any other value
        // skip it. With bTrial or bPurchase set, the service is stopped and started again
        // unconditionally through the fragment's ServiceStartTask, which is an inner class of the
        // fragment and is therefore created with f.new.
        if (bTrial || bPurchase) {
            if (strIsEnable.equals("1")) {
                // 起動していたら一度サービスを止める
                Context thisContext = f.getActivity();
                thisContext.stopService(new Intent(f.getActivity(), LauncherService.class));

                f.new ServiceStartTask().execute("Param1");
            }
        } else {

            if (strIsEnable.equals("1")) {
                // 起動していたら一度サービスを止める
                Context thisContext = f.getActivity();
                thisContext.stopService(new Intent(f.getActivity(), LauncherService.class));

                // パッケージ数による表示の切り替え
                int packageCnt = f.prefs.getInt("iPackageNum", 0);
                int savedPageCnt = f.prefs.getInt("iPageCnt", 0);
                String iTmpString = String.valueOf(packageCnt);
                boolean bSaveOk = false;
                // In the free tier the service starts again only while packageCnt < savedPageCnt +
                // 4. Example: A, B, flip, C, D saves 5 items on 2 pages, and 5 < 6 restarts it;
                // with bPageRtn true the dummy makes 6 items, 6 >= 6 shows the warning, and the
                // service, already stopped above, stays stopped.
                if (packageCnt >= savedPageCnt + 5 - 1) {
                    bSaveOk = false;
                } else {
                    bSaveOk = true;
                }

                // 項目数によるサービスの起動判定
                if (bSaveOk) {
                    f.new ServiceStartTask().execute("Param1");
                } else {
                    String strWarning = f.getString(R.string.app_info_4mode_warning);
                    Context warningContext = f.getActivity();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(warningContext);

                    alertDialog.setMessage(strWarning);
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.create().show();
                }

            }
        }
    }

    /**
     * Ends the activity with RESULT_OK and an extras bundle that carries isTutorial under
     * bTutorial.
     */
    public final void finishWithResult() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("bTutorial", isTutorial);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dsl_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back is handled on key-up and consumed by returning true, so Activity's own back handling
     * never runs and leaving always goes through confirmExit; other keys get the default handling.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * add_list opens the type menu with position -1, save writes immediately, and the up arrow
     * takes the same exit path as the back key.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.add_list: {
                    showAddMenu(-1);
                return true;
            }
            case R.id.save:
                saveList();
                return true;
        }

        if (item.getItemId() == android.R.id.home) {
            confirmExit();
        return true;
        }

        return super.onOptionsItemSelected(item);
    }

/********************************************/
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results are handled only with RESULT_OK. Request 1 is the reply of a create-shortcut
        // activity started by onItemChosen; its name, launch intent and icon become a kind 1 entry
        // whose icon is written as a PNG file.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bitmap icon = null;
            switch(requestCode){
                case 7:
                    // The returned intent is itself launched, and that activity's own result comes
                    // back here as request 1.
                    startActivityForResult(data, 1);
                    break;
                case 1:
                {
                    Intent shortcut;
                    String shortcutName;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // SDKバージョンがAndroid8.0以上
                        shortcutName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                        // On Android 8.0 and later, a provider that returns no
                        // EXTRA_SHORTCUT_INTENT only gets an unsupported toast, and nothing is
                        // added.
                        if (shortcut == null) {
                            String strNoSupport = getString(R.string.app_word_unsupported) + " (Android 8.0 or later)";
                            Toast toast = Toast.makeText(getApplicationContext(), strNoSupport, Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                    } else {
                        shortcutName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                    }
                    // The label is copied into the launch intent, which is then flattened to a URI
                    // string, the form passed to addItem below.
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                    String shortcutURI = shortcut.toUri(0);
                    // Icon lookup order: a bitmap in EXTRA_SHORTCUT_ICON, then an icon resource
                    // from the provider's package. When neither yields a bitmap, for example
                    // because the package is not found, icon stays null and the bundled
                    // information drawable is written instead.
                    icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

                    if (icon == null){
                        Parcelable iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                        if (iconResource != null) {
                            if (iconResource instanceof Intent.ShortcutIconResource) {
                                try {
                                    Intent.ShortcutIconResource icr = (Intent.ShortcutIconResource) iconResource;
                                    Resources resources = getPackageManager().getResourcesForApplication(icr.packageName);
                                    if (resources != null) {
                                        // With null type and package, getIdentifier expects a
                                        // fully qualified name of the form package:type/entry and
                                        // returns 0 when nothing matches, which selects the
                                        // information drawable.
                                        int id = resources.getIdentifier(icr.resourceName, null, null);
                                        Drawable originalicon = null;
                                        if (id != 0) {
                                            originalicon = resources.getDrawable(id);
                                        }else{
                                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.information);
                                            originalicon = null;
                                        }
                                        if(originalicon != null){
                                            Bitmap bitmap = null;
                                            if(originalicon instanceof BitmapDrawable){
                                                icon = ((BitmapDrawable) originalicon).getBitmap();
                                            }else {
                                                int width = Math.max(originalicon.getIntrinsicWidth(), 1);
                                                int height = Math.max(originalicon.getIntrinsicHeight(), 1);
                                                // Non-bitmap drawables are drawn at their intrinsic
                                                // size, at least 1x1, into an ARGB_4444 bitmap when
                                                // the drawable is not opaque and into RGB_565 when
                                                // it is.
                                                bitmap = Bitmap.createBitmap(width, height,
                                                        originalicon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
                                                Canvas canvas = new Canvas(bitmap);
                                                originalicon.setBounds(0, 0, width, height);
                                                originalicon.draw(canvas);

                                                icon = bitmap;
                                            }

                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                            }
                        }
                    }
                    // The same millisecond value names the PNG file and is passed to addItem as
                    // the creation time, which saveList stores as lCreateMill; a value T gives the
                    // file name T.png.
                    long createMills = System.currentTimeMillis();
                    String fName = String.valueOf(createMills) + ".png";
                    OutputStream fileOutputStream = null;
                    // Bitmap written to the png file; recycled afterwards
                    Bitmap pngIcon = null;

                    try {
                        // MODE_PRIVATE creates the file in the app's internal files directory and
                        // overwrites an existing file of the same name.
                        fileOutputStream = new BufferedOutputStream(getApplicationContext().openFileOutput(fName, Context.MODE_PRIVATE));
                        if (icon == null) {
                            pngIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.information);
                        } else {
                            // Writing a mutable ARGB_8888 copy lets the finally block recycle
                            // pngIcon without touching icon, which may still belong to the
                            // drawable it came from.
                            pngIcon = icon.copy(Bitmap.Config.ARGB_8888, true);
                        }
                        // The quality argument is ignored for PNG, which is lossless.
                        pngIcon.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (IOException e) {
                        // A write failure is only logged; the entry is still added below with the
                        // same createMills.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (pngIcon != null) {
                                pngIcon.recycle();
                                pngIcon = null;
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (Exception e) {
                        }
                    }

                    LauncherListFragment f = (LauncherListFragment)getFragmentManager().findFragmentByTag(fragmentTag);

                    // Shortcuts are kind 1, with an empty package and the intent URI in the third
                    // argument, at targetIndex as it stands when the result arrives.
                    f.addItem(shortcutName, "", shortcutURI, 1, createMills, false, targetIndex);
                }
                    return;
                default:
                    return;
            }
        }
    }

/********************************************/
/********************************************/
/**       Inner Classes
 ********************************************/
    public final class LoadAppsTask extends AsyncTask<String, Void, Long> {
        /**
         * Context for the progress dialog; both callers pass the activity itself.
         */
        public Context context;
        public ProgressDialog progressDialog;
        public LoadAppsTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so input is blocked until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(DSLActivity.this.getString(R.string.app_word_processing) + "...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... params) {
            // Runs off the main thread and fills the activity's appItems field; once it is set,
            // later runs skip the query and onPostExecute reuses the cached array.
            if(appItems == null) {
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                // Queries every ACTION_MAIN activity in the launcher category and sorts it by
                // label; icons are normalized to 64x64 the same way as in the shortcut list.
                List apps = packageManager.queryIntentActivities(i, 0);
                Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
                appItems = new AppPickerDialog.AppEntry[apps.size()];

                int idx = 0;
                for (Iterator iterator = apps.iterator(); iterator.hasNext(); ) {
                    ResolveInfo info = (ResolveInfo) iterator.next();

                    // アイコン画像の大きさを切り替え
                    Drawable originaliconDrawable = info.loadIcon(DSLActivity.this.packageManager);

                    Bitmap bitmap = null;

                    if (originaliconDrawable instanceof BitmapDrawable) {
                        bitmap = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        int originaldensity = canvas.getDensity();
                        Bitmap originalBitmap = ((BitmapDrawable) originaliconDrawable).getBitmap();
                        originalBitmap.setDensity(originaldensity);
                        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, 216, 216, true);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                    } else {
                        bitmap = Bitmap.createBitmap(Math.max(originaliconDrawable.getIntrinsicWidth(), 1),
                                Math.max(originaliconDrawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        originaliconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        originaliconDrawable.draw(canvas);
                    }

                    // 64x64に縮小
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                    Drawable iconDrawable = new BitmapDrawable(getResources(), scaledBitmap);

                    appItems[idx] = new AppPickerDialog.AppEntry(info.loadLabel(packageManager).toString(), iconDrawable, info.activityInfo.packageName, info.activityInfo.name);
                    idx++;
                }
            }

            return 123L;   //ダミーの値
        }

        @Override
        protected void onPostExecute(Long result) {
            // An activity destroyed meanwhile (recreated) has lost its window: no dialog to close
            // and no picker to show.
            if (isDestroyed()) {
                return;
            }
            // Mode 0 was set before execute, so the pick from this picker returns to
            // onItemChosen's application branch.
            progressDialog.dismiss();

            AppPickerDialog.showAppPicker(DSLActivity.this, DSLActivity.this, getString(R.string.app_list_addapp), appItems);
        }
    }

    /**
     * Waits 300 ms on a background thread, then runs saveList on the main thread; onItemChosen
     * starts it after the first pick of a bIndex launch. An interrupted sleep only ends the wait
     * early.
     */
    public final class SaveDelayTask extends AsyncTask<String, Void, Long> {
        @Override
        protected Long doInBackground(String... params) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return 124L;   //ダミーの値
        }

        @Override
        protected void onPostExecute(Long result) {
            saveList();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * The callback for every picker. Mode decides whether position indexes appItems,
     * shortcutItems, systemItems or the add menu. Apps and system buttons are added at once,
     * shortcuts wait for onActivityResult, and add-menu choices either press an add button or add
     * a recent-app entry.
     */
    @Override
    public final void onItemChosen(int position) {
        if (mode == 0) {
            // application
            LauncherListFragment f = (LauncherListFragment) getFragmentManager().findFragmentByTag(fragmentTag);
            AppPickerDialog.AppEntry info = appItems[position];
            // Apps are kind 0, carrying the package and activity class of the launcher entry.
            f.addItem(info.label, info.packageName, info.className, 0, 0, false, targetIndex);

            // アプリケーションを開くからの処理のため
            if(launchPending) {
                launchPending = false;
                new SaveDelayTask().execute("Param1");
            }
        } else if (mode == 1) {
            // shortcut
            if(shortcutItems == null) {
                return;
            }

            AppPickerDialog.AppEntry info = shortcutItems[position];
            String packageName = info.packageName;
            String name = info.className;
            Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.setClassName(packageName, name);
            // Request code 1 sends the provider's reply to the shortcut branch of
            // onActivityResult.
            startActivityForResult(shortcutIntent, 1);
        } else if (mode == 2) {
            // systembutton
            LauncherListFragment f = (LauncherListFragment) getFragmentManager().findFragmentByTag(fragmentTag);
            // Label, package and class come from the chosen entry, while the kind is fixed by
            // position alone; position 13 exists only where systemItems has 14 slots.
            String strLabel = "";
            String strPackage = "";
            String strClass = "";
            int iPackageKind = 0;

            if (position == 0) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 21;         //種類=システムボタン・戻る(Back)
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 1) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 22;         //種類=システムボタン・ホーム(Home)
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 2) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 23;         //種類=システムボタン・最近(Recent)
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 3) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 24;         //種類=システムボタン・通知（Notifications）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 4) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 54;         //種類=システムボタン・クイック設定（Quick Settings）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 5) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 25;         //種類=システムボタン・メディアボリューム（Media Volume）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 6) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 29;         //種類=システムボタン・メディアミュート（Media Mute）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 7) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 26;         //種類=システムボタン・サウンド（Sound）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 8) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 28;         //種類=システムボタン・フラッシュライト（Flashlight）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 9) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 51;         //種類=システムボタン・Wi-Fi（Wi-Fi）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 10) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 52;         //種類=システムボタン・ブルートゥース（Bluetooth）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 11) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 27;         // 種類=システムボタン・画面の明るさ（Brightness level）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);

            } else if (position == 12) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 55;         // 種類=システムボタン・電源ダイアログ（Power dialog）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);
            } else if (position == 13) {
                strLabel = systemItems[position].label;
                strPackage = systemItems[position].packageName;
                strClass = systemItems[position].className;
                iPackageKind = 53;         // 種類=システムボタン・スクリーンショット（Screenshot）
                f.addItem(strLabel, strPackage, strClass, iPackageKind, 0, false, targetIndex);
            }

            // アクセシビリティサービスの許可
            if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 12 || position == 13) {
                // For positions 0 to 4, 12 and 13 the code checks MyAccessibilityService.instance,
                // and when it is null a dialog offers the settings screen through
                // AccessibilityAgreeListener. The entry was already added above, whatever the user
                // answers.
                if (MyAccessibilityService.instance == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    alertDialog.setTitle(getResources().getString(R.string.app_info_accessibility_title));
                    alertDialog.setMessage(getResources().getString(R.string.app_info_accessibility_on));
                    alertDialog.setPositiveButton(getResources().getString(R.string.app_info_move_setting_agree),new AccessibilityAgreeListener(this));
                    alertDialog.setNegativeButton("Cancel",new NoOpClickListener());
                    alertDialog.show();

                }
            }

            // サイレントモード
            if (position == 7) {
                // On Android 6.0 and later, position 7 checks notification policy access; without
                // it a toast is shown and the policy settings screen is opened, after the entry
                // has already been added.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 許可されていない場合トーストを表示する
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        Toast toast = Toast.makeText(this, "ACTION_NOTIFICATION_POLICY_ACCESS privilege is required.", Toast.LENGTH_LONG);
                        toast.show();

                        Intent notificationIntent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(notificationIntent);
                    }
                }
            }

            // フラッシュライト
            if (position == 8) {
                // Flashlight requests the camera permission with request code 1 when it is not yet
                // granted; the entry is added either way.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
            }

        } else if (mode == 3) {
            // Add menu
            Button btnSelected = null;

            // ボタンの切り替え
            if (position == 0) {
                // アプリを追加するボタン
                btnSelected = findViewById(R.id.add_app);
            } else if (position == 1) {
                // ショートカットを追加するボタン
                btnSelected = findViewById(R.id.add_shortcut);
            } else if (position == 2) {
                // システムボタンを追加するボタン
                btnSelected = findViewById(R.id.add_systembtn);
            } else if (position == 3) {
                // アクセス権限の設定用ダイヤログ
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow reports the usage-stats mode for this app's uid; anything but
                // MODE_ALLOWED, the default mode included, counts as not granted and shows the
                // dialog that can open the settings through UsageAccessAgreeListener.
                int opMode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
                boolean granted = opMode == AppOpsManager.MODE_ALLOWED;
                if (!granted) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    alertDialog.setTitle(getResources().getString(R.string.app_info_usage_access_title));
                    alertDialog.setMessage(getResources().getString(R.string.app_info_usage_access_on));
                    alertDialog.setPositiveButton(getResources().getString(R.string.app_info_move_setting), new UsageAccessAgreeListener(this));
                    alertDialog.setNegativeButton("OK", new EmptyClickListener());
                    alertDialog.show();
                }

                // 最近のアプリボタンを追加する
                LauncherListFragment f = (LauncherListFragment) getFragmentManager().findFragmentByTag(fragmentTag);

                // The recent-app entry, kind 40, is added whether or not access was granted, and
                // the return then skips the performClick below.
                String strRecentApp = getString(R.string.app_list_recentapp);
                String packName = "";
                String className = "";
                f.addItem(strRecentApp, packName, className,
                        40, 0, false,
                        targetIndex);
                return;
            } else if (position == 4) {
                // フリップページを追加するボタン
                btnSelected = findViewById(R.id.add_flippage);
            } else if (position == 5) {
                // 空ボタンを追加するボタン
                btnSelected = findViewById(R.id.add_empty);
            } else {
                return;
            }
            // Clicking the button reruns its listener, so mode becomes 0, 1 or 2 and the matching
            // picker opens with the targetIndex showAddMenu just set; the flip-page and empty
            // buttons add their item directly.
            btnSelected.performClick();

        }
    }
}
