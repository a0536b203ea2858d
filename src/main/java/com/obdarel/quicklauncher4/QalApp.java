/*
 * Counts each process start in pref_data and measures the usable screen size into public fields
 * for other code to read. initFirestore, when called, wires a FirestoreHelper to the same prefs
 * file and the shared FirebaseFirestore instance. It then runs FirestoreHelperTask on a new
 * thread.
 */
package com.obdarel.quicklauncher4;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.Date;
import java.util.TimeZone;

import launcher.FirestoreHelper;
import launcher.FirestoreHelperTask;

public class QalApp extends Application {

    public FirestoreHelper firestoreHelper;

    public float screenWidth;
    public float screenHeight;
    public float screenShortSide;
    public SharedPreferences prefs;
    public int iOnCreateCnt = 0;
    /**
     * 259200000 ms is 3 days and 2592000000 ms is 30 days; the L suffix is needed because the
     * second value is beyond int range.
     */
    public long shortPeriodMillis = 259200000L;
    public long longPeriodMillis = 2592000000L;

    /**
     * All of the helper's fields are filled before its thread starts, and Thread.start makes those
     * writes visible to FirestoreHelperTask.
     */
    public final void initFirestore(boolean isDebug) {
        FirestoreHelper helper = new FirestoreHelper(this);
        firestoreHelper = helper;
        helper.isDebug = isDebug;
        helper.prefs = helper.context.getSharedPreferences("pref_data",
                MODE_PRIVATE);

        // FirebaseFirestoreさん用意
        helper.firestore = FirebaseFirestore
                .getInstance();

        FirebaseFirestoreSettings settings =
                new FirebaseFirestoreSettings.Builder().build();
        helper.firestore.setFirestoreSettings(settings);

        Thread effectThread = new Thread(new FirestoreHelperTask(firestoreHelper));
        effectThread.start();

    }


    @Override
    public final void onCreate() {

        super.onCreate();

        prefs = getSharedPreferences("pref_data",
                Context.MODE_PRIVATE);

        // Application.onCreate runs once per process, so iOnCreateCnt counts process starts; a
        // first run reads 0 and stores 1.
        iOnCreateCnt = prefs.getInt("iOnCreateCnt", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("iOnCreateCnt", iOnCreateCnt);
        editor.apply();

        final long lCurrentMillis = System.currentTimeMillis();
        final long lFirsttDateMillis = prefs.getLong("lFirsttDateMillis", 0);
        // 0 means the first date was never stored. The day count uses integer division by
        // 86400000, so a difference of 47 hours gives 1.
        if (lFirsttDateMillis != 0) {
            //現在時刻のミリ秒を設定
            Date baseDate = new Date(lCurrentMillis);
            Date targetDate = new Date(lFirsttDateMillis);

            long diffTime = baseDate.getTime() - targetDate.getTime();
            long iDays = diffTime / (1000 * 60 * 60 * 24);
        }

        prefs.getBoolean("bTrial", false);
        prefs.getBoolean("bPurchase", false);
        prefs.getInt("iRewardMovieCnt", 0);
        prefs.getInt("iPackageNum", 0);
        prefs.getInt("iPageCnt", 1);

        // From API 30 the size is the WindowMetrics bounds minus the navigation bar and cutout
        // insets, counted even while hidden; older versions use Display.getSize. Example: bounds
        // of 1080 x 2400 with no side insets and 126 px of top and bottom insets give 1080 x 2274.
        if (30 <= Build.VERSION.SDK_INT) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = manager.getCurrentWindowMetrics();//ウィンドウメトリックス取得
            Insets insetsBar = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int horizontalInsets = insetsBar.right + insetsBar.left;
            int verticalInsets = insetsBar.top + insetsBar.bottom;
            Rect bounds = metrics.getBounds();
            screenWidth = bounds.width() - horizontalInsets;
            screenHeight = bounds.height() - verticalInsets;
        } else {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }

        // screenShortSide is the shorter side in pixels, whichever way the device is held.
        if (screenHeight < screenWidth) {
            screenShortSide = screenHeight;
        } else {
            screenShortSide = screenWidth;
        }
        //以下、アジアの日本というところ Asia
        final String defaultTimeZoneID = TimeZone.getDefault().getID();

        if (defaultTimeZoneID.equals("Asia/Tokyo")) {
        } else if (defaultTimeZoneID.equals("Asia/Sapporo")) {
        } else if (defaultTimeZoneID.equals("Asia/Osaka")) {
        }

    }

}
