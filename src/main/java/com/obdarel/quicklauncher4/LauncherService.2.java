package com.obdarel.quicklauncher4;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import app.launcher.dialog.InputMethodProcessFilter;
import util.TextUtil;

/**
 * Reads the "pref_data" preferences into per-page entry tables, arc angles and icon sizes. Adds up
 * to slotCount edge bar overlay views and decodes every entry icon.
 */
public class LauncherService extends Service {

    /** Tick interval of the refresh timer (in ms). */
    private static final int REFRESH_INTERVAL = 10_000;

    /**
     * Timer that calls refreshSlots() when it finishes.
     */
    public RefreshTimer idleTimer;

    /**
     * {@link CountDownTimer} that triggers a slot refresh when it finishes.
     */
    public final class RefreshTimer extends CountDownTimer {

        /**
         * @param millisInFuture total time before finish
         */
        public RefreshTimer(final long millisInFuture) {
            // Ticks do nothing, so the interval only sets how often the timer wakes before it
            // finishes.
            super(millisInFuture, REFRESH_INTERVAL);
        }

        @Override
        public final void onTick(final long l) {
            // Nothing to do on ticks
        }

        @Override
        public final void onFinish() {
            // A CountDownTimer calls back on the looper of the thread that created it. idleTimer
            // is created in onStartCommand, so this runs on the main thread.
            refreshSlots();
        }
    }

    /**
     * Holds all configuration for a single activation bar.
     */
    public final class BarConfig {
        /** Index of the page this bar opens first. */
        public int barIndex = 0;
        /** Whether the bar is enabled on the left edge in portrait. */
        public boolean enableHaptic = true;
        /** Width of the activation bar in pixels. */
        public int barWidth = 20;
        /** Opacity of the bar in percent. */
        public int alpha = 75;
        /** Height of the bar in percent of screen height. */
        public int barHeightPercent = 60;
        /**
         * Vertical position offset for the bar in percent screen height.
         */
        public int handleSize = 10;
        /** Temporary disable time. */
        public int disableMode = 5;
        /** Whether the bar is enabled on the right edge in portrait. */
        public boolean allowSwipe = true;
        /** Whether the bar is enabled on the right edge in landscape. */
        public boolean allowDoubleTap = true;
        /** Whether the bar stays active while the keyboard is shown. */
        public boolean alwaysOn = true;
        /** Whether the bar is enabled on the left edge in landscape. */
        public boolean enableSwipe = true;
        /**
         * Drag distance required to activate the bar.
         */
        public int activeDragDistPx = 0;
        /** Whether this bar remains active when fullscreen. */
        public boolean fullscreenActive = true;
    }

    /**
     * Indexed by packed bar slot; only slots below activeSlot are filled.
     */
    public BarConfig[] barConfigs;

    public ArrayList<String> blackListPackages;
    public float screenWidth;
    public Vibrator vibrator;
    public CameraManager cameraManager;
    public PackageManager packageManager;
    public WindowManager windowManager;
    public float screenHeight;
    public float longSide;
    public float baseStrokeWidth;
    public int insetTop;
    public int insetBottom;
    public int endPoint;

    public ArrayList<ArrayList<String>> packageNames;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> actionDelays;

    public ArrayList<ArrayList<String>> itemLabels;
    public double[][] angleTable;

    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> itemHighlightIcons;

    public int firstSlotOffset;
    public float angleStep;
    public float arcThickness;
    public int activeSlot;
    public int halfROffset;
    public int curveMode;

    /**
     * Entry count per page, flip entries included.
     */
    public int[] accentColorTable;
    public int iconMode;
    public int packageColorPage;

    public int alphaBase;
    public int drawMode;
    public int hueShift;
    public int barIndexA;
    public int barWidthPx;
    public int arcPatternType;
    public int gestureState;
    public int arcPictureWidth;
    public int arcPictureHeight;
    public int arcPictureTrans;


    /**
     * Degrees between neighbouring entries, per page.
     */
    public float[] pageArcSteps;
    public float inchSize;


    public boolean fullscreen;
    public boolean inEditMode;
    public boolean antiAlias;
    public boolean purchased;
    public boolean isDragging;
    public boolean quickMenuEnabled;
    public boolean hasSpare;
    public boolean autoExpand;
    public boolean isRtl;

    public boolean autoBackgroundColor;
    public boolean arcSpace;
    public boolean activityVisible;
    public boolean isAnimating;
    public boolean isVisible;
    public boolean startingAnimation;
    public boolean arcPictureLrReverseRight;
    public boolean arcPictureLrReverseLeft;

    public boolean accessibilityEnabled = false;

    public int arcStartAngle;
    public int endRadian;
    public int animationDuration;
    public int activeIndex;
    public int hourFormatShort;
    public int dayFormat;

    public int[] iconSizes;
    public int[] columnWidths;

    public int blackPackageCount;
    public int borderWidthScale;
    public int flipPageAngle;

    public int closeActionTimerMil;
    public int closeActionTimerMilForCancel;
    public int activeSlot2 = 1;
    public float fadeAlpha;

    public boolean allowDrag;
    public float iconPositionOffset;
    public ArrayList<ArrayList<Integer>> appXs;
    public ArrayList<ArrayList<Integer>> appYs;
    public ArrayList<ArrayList<Integer>> appOrders;
    public ArrayList<ArrayList<Integer>> angles;
    public ArrayList<ArrayList<Integer>> appColors;
    public ArrayList<ArrayList<Boolean>> appFlags;
    public ArrayList<ArrayList<Bitmap>> itemOverlayIcons;

    public Bitmap arcPicture;
    public Bitmap alternateWallpaper;
    public int actionDelayMs;
    public int[] barOffsets;

    public int baseColor;
    public int colorB;
    public int colorC;

    public int navBarInteractionMode = 0; // 0:ボタン 1:ナビゲーション 2:ジェスチャー

    public int largeIconSize;
    public float cellWidth;
    public long lastTouchTime;
    public int pageTimerCnt;
    public long lastEventTime;

    public InputMethodProcessFilter callback = null;


    public int slotCount = 4;
    /**
     * Sized by slotCount when the service object is built.
     */
    public Carousel[] leftPanels = new Carousel[slotCount];
    public Carousel[] rightPanels = new Carousel[slotCount];

    @Override
    public final int onStartCommand(Intent it, int flags, int startId) {

        idleTimer = new RefreshTimer(animationDuration + 1000);

        callback = new InputMethodProcessFilter(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        String strTest = Boolean.toString(false);

        // From R on, the size is the window bounds minus navigation bar and cutout insets,
        // ignoring visibility, so a hidden navigation bar is still subtracted. Older versions use
        // Display.getSize.
        if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            int insetsType = WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(insetsType);
            int chromeWidth = insets.left + insets.right;
            int chromeHeight = insets.top + insets.bottom;
            Rect rt = metrics.getBounds();
            screenWidth = rt.width() - chromeWidth;
            screenHeight = rt.height() - chromeHeight;
        } else {
            Point point = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
        Resources resource = getResources();
        float densityDpi = resource.getDisplayMetrics().density;
        // 48 dp in pixels, so density 2.75 gives 132. insetTop takes this value and insetBottom
        // takes the status bar height.
        final int ABSOLUTE_DRAG_THRESHOLD_PX = (int) (48 * densityDpi);
        int statusBarHeight = getStatusBarHeight();
        insetTop = ABSOLUTE_DRAG_THRESHOLD_PX;
        insetBottom = statusBarHeight;
        // longSide and baseStrokeWidth are the long and short screen sides whatever the
        // orientation. 1080 x 2340 gives 2340 and 1080.
        if (screenHeight < screenWidth) {
            longSide = screenWidth;
            baseStrokeWidth = screenHeight;
        } else {
            longSide = screenHeight;
            baseStrokeWidth = screenWidth;
        }
        Context konteksto = null;
        try {
            // Preferences are read through a restricted context created for the package
            // com.obdarel.quicklauncher4.
            konteksto = createPackageContext("com.obdarel.quicklauncher4", Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences from = konteksto.getSharedPreferences("pref_data",
                Context.MODE_PRIVATE);
        int nReturn;
        boolean isQuickOn = true;
        Context context = getApplicationContext();
        // Before M, overlay permission is granted at install, so isQuickOn stays true.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            isQuickOn = Settings.canDrawOverlays(context);
        }
        // Without overlay permission the service stops before any view is added or any preference
        // is read.
        if (isQuickOn == false) {
            Toast.makeText(this,
                    getString(R.string.app_info_overlays),
                    Toast.LENGTH_LONG).show();
            stopSelf();
            nReturn = START_STICKY;
            return nReturn;
        }
        // iPackageNum is the total entry count over all pages, and -1 means nothing was saved.
        // With -1 the entry loop reads nothing, and angleTable rows are 1 wide.
        int packageCount = from.getInt("iPackageNum", -1);
        endPoint = packageCount;
        if (packageCount == -1) {
            Toast toast = Toast.makeText(this,
                    getString(R.string.app_info_please_edit_app),
                    Toast.LENGTH_LONG);
            toast.show();
        }
        blackPackageCount = from.getInt("iPackageNumBlack", 0);
        // Usage access is checked only when the blacklist is non-empty. If it is empty, allowDrag
        // keeps its previous value.
        if (blackPackageCount != 0) {
            boolean isAccessibilityEnabled;
            AppOpsManager mode = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int permission = mode.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            isAccessibilityEnabled = permission == AppOpsManager.MODE_ALLOWED;
            if (isAccessibilityEnabled == true) {
                allowDrag = true;
            } else {
                allowDrag = false;
                Toast.makeText(
                        this,
                        getString(R.string.app_info_usage_access_on_black),
                        Toast.LENGTH_LONG).show();
            }
        }
        // iPageCnt is the page count, and every per-page table below is sized by it.
        firstSlotOffset = from.getInt("iPageCnt", 1);
        autoExpand = from.getBoolean("bPageRtn", false);
        isRtl = from.getBoolean("bPagePosReverse", false);
        packageColorPage = from.getInt(
                "iPackageColorPage", 0);
        fullscreen = from.getBoolean(
                "bPackageColorEnablePage", false);

        appLabels = new ArrayList<>(firstSlotOffset);
        packageNames = new ArrayList<>(firstSlotOffset);
        classNames = new ArrayList<>(firstSlotOffset);
        actionTypes = new ArrayList<>(firstSlotOffset);
        actionDelays = new ArrayList<>(firstSlotOffset);
        appColors = new ArrayList<>(firstSlotOffset);
        appFlags = new ArrayList<>(firstSlotOffset);
        angles = new ArrayList<>(firstSlotOffset);
        itemLabels = new ArrayList<>(firstSlotOffset);
        appOrders = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        appXs = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        appYs = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        // Each row holds one page's boundary angles, in this order: the start, a flip boundary on
        // multi-page setups, one boundary per weighted entry, and with autoExpand a trailing flip
        // boundary.
        angleTable = new double[firstSlotOffset][packageCount + 2];
        iconBitmaps = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        itemHighlightIcons = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        itemOverlayIcons = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        accentColorTable = new int[firstSlotOffset];
        iconSizes = new int[firstSlotOffset];
        columnWidths = new int[firstSlotOffset];
        pageArcSteps = new float[firstSlotOffset];

        blackListPackages = new ArrayList<>(blackPackageCount);

        for (int i = 0; i < slotCount; i++) {
            barConfigs[i] = new BarConfig();
        }
        // Entries of all pages are stored as one flat numbered sequence. nLoopIdx carries the read
        // position across pages, so each page resumes right after the entry that ended the
        // previous page.
        int nLoopIdx = 0;
        for (int i0 = 0; i0 < firstSlotOffset; ++i0) {
            ArrayList<String> arrayStrLabel =
                    new ArrayList<String>();
            ArrayList<String> arrayStrPackageName =
                    new ArrayList<String>();
            ArrayList<String> arrayStrUriName =
                    new ArrayList<String>();
            ArrayList<Integer> arrayPackageKind =
                    new ArrayList<Integer>();
            ArrayList<Long> arrayCreateMilliseconds =
                    new ArrayList<Long>();
            ArrayList<Integer> iconMetas2 =
                    new ArrayList<Integer>();
            ArrayList<Boolean> iconMetas3 =
                    new ArrayList<Boolean>();
            ArrayList<Integer> iconMetas0 =
                    new ArrayList<Integer>();
            ArrayList<Integer> iconMetas1 =
                    new ArrayList<Integer>();
            ArrayList<Integer> iconMetas4 =
                    new ArrayList<Integer>();
            ArrayList<Integer> iconMetas5 =
                    new ArrayList<Integer>();
            ArrayList<String> itemLabels =
                    new ArrayList<String>();
            // accentColorTable[i0] counts the stored entries of page i0, flip entries included.
            // With more than one page, each page opens with a flip entry labelled, for example,
            // "Page:2/3". Its kind is 11 when autoExpand and isRtl, else 10, so the count starts
            // at 1.
            if (firstSlotOffset == 1) {
                accentColorTable[i0] = 0;
            } else {
                accentColorTable[i0] = 1;
                arrayStrLabel.add(TextUtil.newBuilder("Page:").append(i0 + 1).append("/")
                        .append(firstSlotOffset).toString());
                arrayStrPackageName.add("");
                arrayStrUriName.add("");
                arrayPackageKind.add(autoExpand && isRtl == true ? 11 : 10);
                arrayCreateMilliseconds.add((long) 0);
                iconMetas2.add(packageColorPage);
                iconMetas3.add(fullscreen);
                iconMetas0.add(0);
                iconMetas1.add(0);
                iconMetas4.add(0);
                iconMetas5.add(100);
                itemLabels.add("");
            }
            // Each stored entry adds exactly one value to each per-entry list, so all the lists of
            // a page stay index-aligned. Entries skipped with continue add nothing and are not
            // counted in accentColorTable.
            for (int j0 = nLoopIdx; j0 < packageCount; ++j0) {
                // the next page continues after this entry
                nLoopIdx = j0 + 1;
                String strPackageName = String.format("strPackageName%d", j0);
                String strUriName = String.format("strUriName%d", j0);
                String strPackageKind = String.format("iPackageKind%d", j0);
                String strCreateMilliseconds = String.format("lCreateMill%d", j0);
                String strChangeName = String.format("strChangeName%d", j0);
                String iPackageColor = String.format("iPackageColor%d", j0);
                String strPackageColorEnable = String.format("bPackageColorEnable%d", j0);
                String strAngleRatio = String.format("iAngleRatio%d", j0);
                String strChangeIcon = String.format("strChangeIcon%d", j0);
                String strPackage = "";
                String strUri = "";
                int nPackageKind = 0;
                long lCreateMilliseconds = 0;
                String strChange = "";
                int iColor = 0;
                boolean bPackageColorEnable = false;
                int iAngleRatio = 100;
                String strIconFile = "";
                String value = "";
                strPackage = from.getString(strPackageName, "");
                strUri = from.getString(strUriName, "");
                nPackageKind = from.getInt(strPackageKind, 0);
                lCreateMilliseconds = from.getLong(strCreateMilliseconds, 0);
                strChange = from.getString(strChangeName, "");
                iColor = from.getInt(iPackageColor, 0);
                bPackageColorEnable = from.getBoolean(strPackageColorEnable,
                        false);
                iAngleRatio = from.getInt(strAngleRatio, 100);
                strIconFile = from.getString(strChangeIcon, "");
                // Kind 1 is a shortcut stored as an intent URI. Its label comes from
                // EXTRA_SHORTCUT_NAME, and its package from the component when there is one. An
                // unparsable URI drops the entry.
                if (nPackageKind == 1) {
                    try {
                        Intent intent = Intent.parseUri(strUri, 0);
                        value = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        if (intent.getComponent() != null) {
                            strPackage = intent
                                    .getComponent().getPackageName();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                PackageItemInfo info = null;
                if (strPackage.length() != 0) {
                    try {
                        // A package that is not installed is kept as an entry with an "
                        // (Uninstalled)" label and empty package and URI, so icon loading can
                        // recognise it.
                        info = packageManager.getApplicationInfo(
                                strPackage, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        String strUninstald = " (Uninstalled)";
                        arrayStrLabel.add(strPackage + strUninstald);
                        arrayStrPackageName.add("");
                        arrayStrUriName.add("");
                        arrayPackageKind.add(nPackageKind);
                        arrayCreateMilliseconds.add(lCreateMilliseconds);
                        iconMetas2.add(iColor);
                        iconMetas3.add(bPackageColorEnable);
                        iconMetas0.add(0);
                        iconMetas1.add(0);
                        iconMetas4.add(0);
                        iconMetas5.add(iAngleRatio);
                        itemLabels.add(strIconFile);
                        accentColorTable[i0]++;
                        e.printStackTrace();
                        continue;
                    }
                }
                if (nPackageKind == 0) {
                    if (strChange.length() != 0) {
                        arrayStrLabel.add(strChange);
                    } else {
                        String str = info.loadLabel(packageManager).toString();
                        arrayStrLabel.add(str);
                    }
                } else if (nPackageKind == 1) {
                    if (strChange.length() != 0) {
                        arrayStrLabel.add(strChange);
                    } else {
                        arrayStrLabel.add(value);
                    }
                } else if (nPackageKind == 10) {
                    if (autoExpand && isRtl == true) {
                        arrayStrLabel.add(TextUtil.newBuilder("Page:").append(i0 + 1).append("/")
                                .append(firstSlotOffset).toString());
                        arrayStrPackageName.add("");
                        arrayStrUriName.add("");
                        arrayPackageKind.add(10);
                        arrayCreateMilliseconds.add((long) 0);
                        iconMetas2.add(packageColorPage);
                        iconMetas3.add(fullscreen);
                        iconMetas0.add(0);
                        iconMetas1.add(0);
                        iconMetas4.add(0);
                        iconMetas5.add(100);
                        itemLabels.add("");
                        accentColorTable[i0]++;
                    } else {
                        if (autoExpand)
                            continue;
                    }
                    break;
                } else if (nPackageKind == 11) {
                    if (autoExpand && isRtl == true) {
                        if (autoExpand)
                            continue;
                    } else {
                        arrayStrLabel.add(TextUtil.newBuilder("Page:").append(i0 + 1).append("/")
                                .append(firstSlotOffset).toString());
                        arrayStrPackageName.add("");
                        arrayStrUriName.add("");
                        arrayPackageKind.add(11);
                        arrayCreateMilliseconds.add((long) 0);
                        iconMetas2.add(packageColorPage);
                        iconMetas3.add(fullscreen);
                        iconMetas0.add(0);
                        iconMetas1.add(0);
                        iconMetas4.add(0);
                        iconMetas5.add(100);
                        itemLabels.add("");
                        accentColorTable[i0]++;
                    }
                    break;
                } else if (nPackageKind == 21) {
                    arrayStrLabel.add(getString(R.string.app_list_back));
                } else if (nPackageKind == 22) {
                    arrayStrLabel.add(getString(R.string.app_list_home));
                } else if (nPackageKind == 23) {
                    arrayStrLabel.add(getString(R.string.app_list_recent));
                } else if (nPackageKind == 24) {
                    arrayStrLabel.add(getString(R.string.app_list_notification));
                } else if (nPackageKind == 25) {
                    arrayStrLabel.add(getString(R.string.app_list_media_volume));
                } else if (nPackageKind == 26) {
                    arrayStrLabel.add(getString(R.string.app_list_sound));
                } else if (nPackageKind == 27) {
                    arrayStrLabel.add(getString(R.string.app_list_brightness_level));
                } else if (nPackageKind == 28) {
                    arrayStrLabel.add(getString(R.string.app_list_flashlight));
                } else if (nPackageKind == 29) {
                    arrayStrLabel.add(getString(R.string.app_list_media_mute));
                } else if (nPackageKind == 40) {
                    arrayStrLabel.add(getString(R.string.app_list_recentapp));
                } else if (nPackageKind == 51) {
                    arrayStrLabel.add(getString(R.string.app_list_wifi));
                } else if (nPackageKind == 52) {
                    arrayStrLabel.add(getString(R.string.app_list_bluetooth));
                } else if (nPackageKind == 53) {
                    arrayStrLabel.add(getString(R.string.app_word_screenshot));
                } else if (nPackageKind == 54) {
                    arrayStrLabel.add(getString(R.string.app_list_quick_setting));
                } else if (nPackageKind == 55) {
                    arrayStrLabel.add(getString(R.string.app_list_power_dlg));
                } else if (nPackageKind == 80) {
                    arrayStrLabel.add(getString(R.string.app_word_empty));
                }
                arrayStrPackageName.add(strPackage);
                arrayStrUriName.add(strUri);
                arrayPackageKind.add(nPackageKind);
                arrayCreateMilliseconds.add(lCreateMilliseconds);
                iconMetas2.add(iColor);
                iconMetas3.add(bPackageColorEnable);
                iconMetas0.add(0);
                iconMetas1.add(0);
                iconMetas4.add(0);
                iconMetas5.add(iAngleRatio);
                itemLabels.add(strIconFile);
                accentColorTable[i0]++;
            }
            // ページ送りだけ一番最後になった時
            if (i0 == firstSlotOffset - 1 && firstSlotOffset != 1 && autoExpand) {
                // The trailing flip entry takes the opposite kind of the leading one: 10 when
                // autoExpand and isRtl, else 11.
                arrayStrLabel.add(TextUtil.newBuilder("Page:").append(i0 + 1).append("/")
                        .append(firstSlotOffset).toString());
                arrayStrPackageName.add("");
                arrayStrUriName.add("");
                arrayPackageKind.add(autoExpand && isRtl == true ? 10 : 11);
                arrayCreateMilliseconds.add((long) 0);
                iconMetas2.add(packageColorPage);
                iconMetas3.add(fullscreen);
                iconMetas0.add(0);
                iconMetas1.add(0);
                iconMetas4.add(0);
                iconMetas5.add(100);
                itemLabels.add("");
                accentColorTable[i0]++;
            }
            // All per-page lists are appended in the same page order, so index i0 means the same
            // page in each.
            appLabels.add(arrayStrLabel);
            packageNames.add(arrayStrPackageName);
            classNames.add(arrayStrUriName);
            actionTypes.add(arrayPackageKind);
            actionDelays.add(arrayCreateMilliseconds);
            appColors.add(iconMetas2);
            appFlags.add(iconMetas3);
            appOrders.add(iconMetas0);
            appXs.add(iconMetas1);
            appYs.add(iconMetas4);
            angles.add(iconMetas5);
            // The local itemLabels shadows the field, so this. is needed to reach the list of
            // pages.
            this.itemLabels.add(itemLabels);
        }

        // Blacklist entries come from strPackageNameBlack0 to N-1, and a missing key gives "".
        for (int idx = 0; idx < blackPackageCount; idx++) {
            String strBlack = String.format("strPackageNameBlack%d", idx);
            String strPackageName = from.getString(strBlack, "");
            blackListPackages.add(strPackageName);
        }
        arcStartAngle = from.getInt("iStartArcRadian", 5);
        endRadian = from.getInt("iEndArcRadian", 77);
        flipPageAngle = from.getInt("iFlipPageRadian", 6);
        if (firstSlotOffset == 1) {
            // Degrees per entry. One page: (77 - 5) / 8 entries = 9. Several pages, no autoExpand:
            // one flip angle and one flip entry are taken out, (77 - 5 - 6) / (7 - 1) = 11. With
            // autoExpand, two of each: (77 - 5 - 12) / (8 - 2) = 10. These are float divisions, so
            // a zero divisor gives Infinity or NaN instead of throwing.
            pageArcSteps[0] = (float) (endRadian - arcStartAngle) / accentColorTable[0];
        } else if (autoExpand == false) {
            for (int idx = 0; idx < firstSlotOffset; idx++) {
                pageArcSteps[idx] = (float) (endRadian - arcStartAngle - flipPageAngle) / (accentColorTable[idx] - 1.0f);
            }
        } else {
            for (int idx = 0; idx < firstSlotOffset; idx++) {
                pageArcSteps[idx] = (float) (endRadian - arcStartAngle - flipPageAngle * 2) / (accentColorTable[idx] - 2.0f);
            }
        }
        for (int nPage = 0; nPage < firstSlotOffset; nPage++) {
            double dAngle = 0.0f;
            ArrayList<Integer> angles = null;
            ArrayList<Integer> actionType = null;
            angles = this.angles.get(nPage);
            actionType = this.actionTypes.get(nPage);
            // page flip entries carry no weight
            for (int i = 0; i < accentColorTable[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    dAngle += angles.get(i);
                }
            }
            // Each non-flip entry gets its share of the summed iAngleRatio weights; flip entries
            // keep 0. Weights 100, 100, 200 give 0.25, 0.25, 0.5. If every weight is 0, dAngle is
            // 0 and the shares are NaN.
            double[] dPiaces = new double[accentColorTable[nPage]];
            for (int i = 0; i < accentColorTable[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    double dPice = angles.get(i) / dAngle;
                    dPiaces[i] = dPice;
                }
            }

            int nCount = 0;
            nCount++;
            // This is the span left for weighted entries: end minus start, less one flip angle on
            // multi-page setups and two with autoExpand. The defaults give 72, 66 or 60.
            int nEndRadian = endRadian - arcStartAngle;
            if (firstSlotOffset != 1) {
                nEndRadian = (endRadian - arcStartAngle) - flipPageAngle;
            }
            if (autoExpand == true) {
                if (firstSlotOffset != 1) {
                    nEndRadian = (endRadian - arcStartAngle) - flipPageAngle - flipPageAngle;
                }
            }
            double wk = 0;
            // Boundaries are in degrees, with -90 pointing up in screen coordinates. Start 5 gives
            // -85, and on multi-page setups the next boundary is -79. Span 66 with shares 0.25,
            // 0.25, 0.5 then adds -62.5, -46 and -13, which ends at -90 + 77.
            angleTable[nPage][nCount - 1] = -1.0 * 90 + arcStartAngle;
            wk = angleTable[nPage][nCount - 1];
            if (firstSlotOffset != 1) {
                angleTable[nPage][nCount] = -1.0 * 90 + arcStartAngle + flipPageAngle;
                wk = angleTable[nPage][nCount];
                nCount++;
            }
            for (int i = 0; i < accentColorTable[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    double dAngleNext = dPiaces[i] * nEndRadian + wk;
                    angleTable[nPage][nCount] = dAngleNext;
                    nCount++;
                    wk = dAngleNext;
                }
            }
            if (autoExpand == true) {
                if (firstSlotOffset != 1) {
                    // With autoExpand the last weighted boundary is -90 + 5 + 6 + 60 = -19. Adding
                    // the trailing flip angle reaches -13 again.
                    angleTable[nPage][nCount] = wk + flipPageAngle;
                }
            }
        }
        inchSize = from.getFloat("fInch", 0.0f);
        halfROffset = from.getInt("iHalfROffset", 5);
        int g_seekValue = from.getInt("iSeekbar_bend_r", 100);
        // iSeekbar_bend_r is a percent of the short side, so 100 on 1080 gives angleStep 1080.
        // halfROffset 5 gives arcThickness 1080 * 0.54 = 583.2.
        float wk = g_seekValue / 100.0f;
        angleStep = baseStrokeWidth * wk;
        arcThickness = angleStep * (0.34f + halfROffset * 0.04f);
        // This is the default bar width: 3% of the short side, passed through roundToNearestFive,
        // with a floor of 15 applied afterwards.
        int nDefWidth = (int) (baseStrokeWidth * 0.03);
        nDefWidth = roundToNearestFive(nDefWidth);
        if (nDefWidth < 15) {
            nDefWidth = 15;
        }
        int nSmallWidth = nDefWidth;
        String strBeginAreaActive = null;
        activeSlot = 0;
        // Up to slotCount bars are read, using preference index nPage. Bar 0 is always read.
        // Others are read only when bBeginAreaEnable is set. On Q and later, when
        // navBarInteractionMode is 2, the others are skipped with a toast.
        for (int nPage = 0; nPage < slotCount; ++nPage) {
            strBeginAreaActive = String.format(Locale.US,
                    "bBeginAreaEnable%d", nPage);
            if (nPage != 0) {
                boolean isBeginAreaEnable = false;
                isBeginAreaEnable = from.getBoolean(strBeginAreaActive, isBeginAreaEnable);
                if (isBeginAreaEnable == false)
                    continue;
                int nSdk = Build.VERSION.SDK_INT;
                if (Build.VERSION_CODES.Q <= nSdk) {
                    if (navBarInteractionMode == 2) {
                        Toast.makeText(this,
                                getString(R.string.limit_start_area),
                                Toast.LENGTH_LONG).show();
                        continue;
                    }
                }
            }
            String strBeginAreaStartPage = String.format(Locale.US,
                    "iBeginAreaStartPage%d", nPage);
            // Configured bars are packed: preference index nPage fills barConfigs[activeSlot], so
            // preference bar 2 can land in slot 1. After the loop, activeSlot is the number of
            // bars to add.
            barConfigs[activeSlot].barIndex = from.getInt(
                    strBeginAreaStartPage, 0);
            // A start page beyond the page count falls back to page 0.
            if (firstSlotOffset <= barConfigs[activeSlot].barIndex) {
                barConfigs[activeSlot].barIndex = 0;
            }
            String strStartPos = String.format(Locale.US,
                    "iSeekbar_start_pos_per%d", nPage);
            barConfigs[activeSlot].handleSize = from.getInt(strStartPos, 10);
            String strLength = String.format(Locale.US,
                    "iSeekbar_length__per%d", nPage);
            barConfigs[activeSlot].barHeightPercent = from.getInt(strLength, 60);
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                if (navBarInteractionMode == 2) {
                    // In gesture mode the bar height is capped at 200 dp as a whole percent of
                    // screenHeight. Density 2.75 gives 550 px, and on a screenHeight of 2200 that
                    // is 25%.
                    int nDef = (int) (200 * getResources().getDisplayMetrics().density);
                    nDef = (int) (nDef / screenHeight * 100);
                    if (nDef < barConfigs[activeSlot].barHeightPercent) {
                        barConfigs[activeSlot].barHeightPercent = nDef;
                        Toast.makeText(this,
                                getString(R.string.limit_start_area),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            String strSenseWidth = String.format(Locale.US,
                    "iSeekbar_sence_width%d", nPage);
            barConfigs[activeSlot].barWidth = from
                    .getInt(strSenseWidth, nSmallWidth);
            String strActiveDragDistDp = String.format(Locale.US,
                    "iActiveDragDistPx%d", nPage);
            barConfigs[activeSlot].activeDragDistPx =
                    from.getInt(strActiveDragDistDp, 0);
            String strBeginAreaTrans = String.format(Locale.US,
                    "iDispBeginArea%d", nPage);
            barConfigs[activeSlot].alpha = from.getInt(
                    strBeginAreaTrans, 75);
            // The stored value is a transparency percent, so the default 75 becomes 25% opacity.
            // Below this turns into 25 * 2.55 = 63 of 255.
            barConfigs[activeSlot].alpha = 100 - barConfigs[activeSlot].alpha;
            String strTempDisableTime = String.format(Locale.US,
                    "iTempDisableTime%d", nPage);
            barConfigs[activeSlot].disableMode = from.getInt(
                    strTempDisableTime, 5);
            String strEnableLeft = String.format(Locale.US,
                    "bEnableLeft%d", nPage);
            // Field names do not match the keys. enableHaptic holds bEnableLeft, allowSwipe holds
            // bEnableRight, enableSwipe holds bEnableLeftLandscape, and allowDoubleTap holds
            // bEnableRightLandscape.
            barConfigs[activeSlot].enableHaptic = from.getBoolean(
                    strEnableLeft, true);
            String strEnbleRight = String.format(Locale.US,
                    "bEnableRight%d", nPage);
            barConfigs[activeSlot].allowSwipe = from.getBoolean(
                    strEnbleRight, true);
            String strEnbleLeftLandscape = String.format(Locale.US,
                    "bEnableLeftLandscape%d", nPage);
            barConfigs[activeSlot].enableSwipe = from.getBoolean(
                    strEnbleLeftLandscape, true);
            String strEnbleRightLandscape = String.format(Locale.US,
                    "bEnableRightLandscape%d", nPage);
            barConfigs[activeSlot].allowDoubleTap = from.getBoolean(
                    strEnbleRightLandscape,
                    true);
            String strBeginAreaAlways = String.format(Locale.US,
                    "bKeyboardActive%d", nPage);
            barConfigs[activeSlot].alwaysOn = from
                    .getBoolean(strBeginAreaAlways, true);
            // Show in fullscreen
            String strFullscreenActive = String.format(Locale.US,
                    "bFullscreenActive%d", nPage);
            barConfigs[activeSlot].fullscreenActive = from
                    .getBoolean(strFullscreenActive, true);
            // The bar's top y is handleSize percent of (screenHeight - insetBottom). For example,
            // 10% of 2200 - 66 = 2134 gives 213.
            barOffsets[activeSlot] = ((int) ((screenHeight - insetBottom) * barConfigs[activeSlot].handleSize / 100.0f));
            activeSlot++;
        }
        drawMode = from.getInt("iModeDraw", 1);
        // bLight overrides iModeDraw with 9, which selects shadowed icons below.
        if (from.getBoolean("bLight", false)) {
            drawMode = 9;
        }
        inEditMode = from.getBoolean("bVibrate", false);
        isDragging = from.getBoolean("bTap", false);
        if (isDragging == true) {
            lastEventTime = 150;
        }
        startingAnimation = from.getBoolean("bStartingAnimation", true);
        hourFormatShort = from.getInt("iStartingAnimationMode", 2);
        dayFormat = from.getInt("iInfoMode", 0);
        // Size percent times an inch factor. 100% at 5 inches gives 0.979. The default 0 inches
        // gives 0.45.
        fadeAlpha = from.getInt("iInfoSize", 100) / 100.0f;
        fadeAlpha = fadeAlpha * (inchSize * 0.9f / 4.25f / 2.0f + 0.45f);
        animationDuration = from.getInt("iStartingAnimationFinishTime", 350);
        activeIndex = from.getInt("iIconSizePercent", 100);
        isVisible = from.getBoolean("bThumb", true);
        isAnimating = from.getBoolean("bThumbText", false);
        if (MyAccessibilityService.getInstance() != null) {
            accessibilityEnabled = true;
        }
        borderWidthScale = from.getInt("iDecayTrans", 90);
        iconPositionOffset = iconPositionOffset + 0.03f;
        // On a first start the field is 0, so the default 5 gives 0.03 + 0.15 = 0.18.
        iconPositionOffset = iconPositionOffset + (from.getInt("iIconPositionOffset", 5) * 0.03f);
        int nIconSizeSelecting =
                from.getInt("iIconSizePercentSelecting", 20);
        // 20% of the short side by default, so 1080 gives 216.
        largeIconSize =
                (int) (baseStrokeWidth * nIconSizeSelecting / 100.0f);// 長押しの直径
        baseColor = from.getInt(
                "iColorStripe1",
                getResources().getColor(
                        R.color.COLOR_STRIPE_1));
        colorB = from.getInt(
                "iColorStripe2",
                getResources().getColor(
                        R.color.COLOR_STRIPE_2));
        colorC = from.getInt(
                "iColorStripe3",
                getResources().getColor(
                        R.color.COLOR_STRIPE_3));
        hueShift = from.getInt("iPhaseH", 0);
        barIndexA = from.getInt("iPhaseS", 0);
        barWidthPx = from.getInt("iPhaseV", 0);
        antiAlias = from.getBoolean("bAnti", false);
        curveMode = from.getInt("iHStretch", 18);
        iconMode = from.getInt("iRecentNum", 0);
        purchased = from.getBoolean("bPurchase", false);
        from.getBoolean("bTrial", false);
        quickMenuEnabled = from.getBoolean("bQuickmenuEnable", true);
        closeActionTimerMil = from.getInt("iCloseActionTimerMil", 2500);
        closeActionTimerMilForCancel = from.getInt("iCloseActionTimerMilForCancel", 10000);
        hasSpare = from.getBoolean("bHWAccelerate", true);
        this.arcPictureTrans = from.getInt("iArcPictureTrans", 10);
        arcPatternType = from.getInt("iArcPatternType", 0);
        alphaBase = from.getInt("iArcPictureShadow", 1);
        autoBackgroundColor = from.getBoolean("bAutoBackgroundColor", false);
        arcSpace = from.getBoolean("bArcSpace", false);
        activityVisible = from.getBoolean("bArcRound", true);
        arcPictureLrReverseRight = from.getBoolean("bArcPictureLrReverseRight", false);
        arcPictureLrReverseLeft = from.getBoolean("bArcPictureLrReverseLeft", false);
        actionDelayMs = from.getInt("iInfoDispMil", 500);
        final int CENTERHOME = 90;
        final float LENGTH_TEN_PER = 0.1f;//割合
        // icon size from the distance between the first two slots on the arc
        for (int i1 = 0; i1 < firstSlotOffset; i1++) {
            iconSizes[i1] = 0;
            columnWidths[i1] = 0;
            double dDistance = 0.0;
            int nStart = -1 * CENTERHOME;
            // Icon size is derived from the chord between the first two entry positions on a
            // circle of radius angleStep * iconPositionOffset. For example, 1080 * 0.18 = 194.4
            // and a 9 degree step give 2 * 194.4 * sin(4.5°) ≈ 30.5. Times 0.9 that is 27, which
            // is raised to the floor of 30.
            float fX0 = (float) (Math.cos(Math.toRadians(pageArcSteps[i1] * 0 + nStart))
                    * angleStep * iconPositionOffset);
            float fY0 = (float) (Math.sin(Math.toRadians(pageArcSteps[i1] * 0 + nStart))
                    * angleStep * iconPositionOffset);
            float fX1 = (float) (Math.cos(Math.toRadians(pageArcSteps[i1] * 1 + nStart))
                    * angleStep * iconPositionOffset);
            float fY1 = (float) (Math.sin(Math.toRadians(pageArcSteps[i1] * 1 + nStart))
                    * angleStep * iconPositionOffset);
            float dx = fX1 - fX0;
            float dy = fY1 - fY0;
            dDistance = Math.sqrt(dy * dy + dx * dx);
            double dMarker = 0.9;
            iconSizes[i1] = (int) (dMarker * dDistance);
            // The cap of 15% of the short side (162 on 1080) and the floor of 30 are applied
            // before the iIconSizePercent scaling, so that scaling can take the size below 30.
            double nMin = baseStrokeWidth * 0.15;
            if (nMin < iconSizes[i1]) {
                iconSizes[i1] = (int) nMin;
            }
            int nDefSize = 30;
            if (iconSizes[i1] < nDefSize) {
                iconSizes[i1] = nDefSize;
            }
            double dWkIconSize3 = iconSizes[i1];
            dWkIconSize3 = dWkIconSize3 * activeIndex / 100.0;
            iconSizes[i1] = (int) dWkIconSize3;
            // The mid-size variant is 1.5 times the icon size, for example 30 gives 45.
            columnWidths[i1] = (int) (iconSizes[i1] * 1.5);
            float fKati = 0.0f;
            // cellWidth does not depend on the page. It is 28% of largeIconSize with a floor of
            // 24, so 216 gives 60.48.
            cellWidth = largeIconSize * (fKati + LENGTH_TEN_PER * 2.8f);
            float fKati28 = 24;
            if (cellWidth < fKati28) {
                cellWidth = fKati28;
            }
        }
        for (int i = 0; i < activeSlot; i++) {
            WindowManager.LayoutParams params;
            int nSdk = Build.VERSION.SDK_INT;
            // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY; TYPE_SYSTEM_ALERT is used
            // before that. With these flags the bar takes no key focus, touches outside it reach
            // the windows below, and it is told about outside touches.
            if (26 <= nSdk) {
                params = new WindowManager.LayoutParams(
                        barConfigs[i].barWidth,
                        (int) (screenHeight
                                * barConfigs[i].barHeightPercent / 100.0f),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                params.y = barOffsets[i];
            } else {
                params = new WindowManager.LayoutParams(
                        barConfigs[i].barWidth,
                        (int) (screenHeight
                                * barConfigs[i].barHeightPercent / 100.0f),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                params.y = barOffsets[i];
            }
            if (isEnabledForOrientation(i)) {
                params.gravity = Gravity.START | Gravity.TOP;
                // The bar colour is the channel-wise average of baseColor and colorB, with the
                // bar's opacity as alpha.
                int alpha = (int) (barConfigs[i].alpha * 255.0f / 100.0f);
                int r = (Color.red(baseColor) + Color.red(colorB)) / 2;
                int g = (Color.green(baseColor) + Color.green(colorB)) / 2;
                int b = (Color.blue(baseColor) + Color.blue(colorB)) / 2;
                int color = Color.argb(alpha, r, g, b);
                leftPanels[i] = new Carousel(
                        this, 0, firstSlotOffset, pageArcSteps,
                        accentColorTable, color, i);
                if (leftPanels[i] != null) {
                    windowManager.addView(leftPanels[i], params);
                }
            }
            if (isEnabledForAltOrientation(i)) {
                // The same params object is reused for the right edge, with only the gravity
                // changed.
                params.gravity = Gravity.END | Gravity.TOP;
                int alpha = (int) (barConfigs[i].alpha * 255.0f / 100.0f);
                int r = (Color.red(baseColor) + Color.red(colorB)) / 2;
                int g = (Color.green(baseColor) + Color.green(colorB)) / 2;
                int b = (Color.blue(baseColor) + Color.blue(colorB)) / 2;
                int color = Color.argb(alpha, r, g, b);
                rightPanels[i] = new Carousel(
                        this, 1, firstSlotOffset, pageArcSteps,
                        accentColorTable, color, i);
                if (rightPanels[i] != null) {
                    windowManager.addView(rightPanels[i], params);
                }
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Only before O is a foreground notification (id 1) posted here. It opens MainActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Context context3 = getApplicationContext();
            Notification noti = null;
            PendingIntent pendingIntent;
            Notification.Builder builder = null;
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    0);
            builder = new Notification.Builder(context3);
            builder.setTicker(getString(R.string.app_info_start));
            builder.setContentTitle(getString(R.string.app_name)
                    + " "
                    + getString(R.string.app_word_setting)
            );
            builder.setSmallIcon(R.drawable.ic_action);
            builder.setContentIntent(pendingIntent);
            noti = builder.getNotification();
            startForeground(1, noti);
        }
        packageManager = getPackageManager();
        for (int i = 0; i < firstSlotOffset; i++) {
            ArrayList<Bitmap> iconArrayList = new ArrayList<Bitmap>();
            ArrayList<Bitmap> iconSmallArrayList = new ArrayList<Bitmap>();
            ArrayList<Bitmap> iconLargeArrayList = new ArrayList<Bitmap>();
            Bitmap bitmap = null;
            for (int i2 = 0; i2 < packageNames.get(i).size(); i2++) {
                try {
                    // A custom icon file (strChangeIcon) wins. Otherwise the " (Uninstalled)"
                    // label set while parsing selects the empty placeholder, and only after that
                    // is the icon chosen by kind.
                    if (itemLabels.get(i).get(i2).length() != 0) {
                        bitmap = loadBitmapFile(this,
                                itemLabels.get(i).get(i2));
                    } else {
                        if (appLabels.get(i).get(i2).indexOf("(Uninstalled)") != -1) {
                            bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.empty);
                        } else {
                            if (actionTypes.get(i).get(i2) == 0) {
                                Drawable d = packageManager.getApplicationIcon(packageNames.get(i).get(i2));
                                // Bitmap icons are rescaled to 216 x 216. Any other drawable is
                                // rendered at its intrinsic size.
                                if (d instanceof BitmapDrawable) {
                                    bitmap = Bitmap
                                            .createBitmap(216, 216,
                                                    Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    int density = canvas.getDensity();
                                    Bitmap src = ((BitmapDrawable) d)
                                            .getBitmap();
                                    src.setDensity(density);
                                    Bitmap dis = Bitmap.createScaledBitmap(src,
                                            216, 216, true);
                                    canvas.drawBitmap(dis, 0, 0, null);
                                } else {
                                    bitmap = Bitmap.createBitmap(
                                            d.getIntrinsicWidth(),
                                            d.getIntrinsicHeight(),
                                            Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    d.setBounds(0, 0, canvas.getWidth(),
                                            canvas.getHeight());
                                    d.draw(canvas);
                                }
                            } else if (actionTypes.get(i).get(i2) == 1) {
                                try {
                                    // Shortcut icons are stored as "<lCreateMill>.png". An
                                    // IOException, which includes a missing file, falls back to
                                    // the information drawable.
                                    bitmap = loadBitmapFile(this,
                                            String.valueOf(actionDelays.get(i).get(i2)) + ".png");
                                } catch (IOException ex) {
                                    bitmap = BitmapFactory.decodeResource(
                                            getResources(), R.drawable.information);
                                }
                            } else if (actionTypes.get(i).get(i2) == 10) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.page_flip);
                            } else if (actionTypes.get(i).get(i2) == 11) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.page_flip_rtn);
                            } else if (actionTypes.get(i).get(i2) == 21) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_arrow_back_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 22) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_home_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 23) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_check_box_outline_blank_white_24dp);
                            } else if (actionTypes.get(i).get(i2) == 24) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_vertical_align_top_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 54) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_quick_48dp);
                            } else if (actionTypes.get(i).get(i2) == 55) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_pow_dlg_48dp);
                            } else if (actionTypes.get(i).get(i2) == 25) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_audiotrack_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 26) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_notifications_sound_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 27) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_brightness_high_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 28) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_flash_on_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 29) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_audiotrack_white_48dp_mute);
                            } else if (actionTypes.get(i).get(i2) == 40) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_access_time_white_48dp_50per);
                            } else if (actionTypes.get(i).get(i2) == 51) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_wifi_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 52) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.ic_bluetooth_white_48dp);
                            } else if (actionTypes.get(i).get(i2) == 53) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.screenshot);
                            } else if (actionTypes.get(i).get(i2) == 80) {
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(), R.drawable.empty);
                            } else {
                                // Kinds without an icon branch leave bitmap null, and no icon is
                                // added for that entry.
                                bitmap = null;
                            }
                        }
                    }
                    if (bitmap != null) {
                        Bitmap bitmap2 = null;
                        // Three sizes are built per entry: iconSizes, columnWidths and
                        // largeIconSize. Shadow and glow variants are scaled 4 px smaller (2 px
                        // for the large one) before the effect is applied.
                        if (drawMode == 9) {
                            int nTmp = iconSizes[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createShadowBitmap(bitmap2, 2);
                        } else if (drawMode != 2 && autoBackgroundColor == false) {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, iconSizes[i], iconSizes[i], true);
                        } else {
                            int nTmp = iconSizes[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createGlowBitmap(bitmap2);
                        }
                        iconArrayList.add(bitmap2);
                        //disp 大きめ
                        if (drawMode == 9) {
                            int nTmp = columnWidths[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createShadowBitmap(bitmap2, 2);
                        } else if (drawMode != 2 && autoBackgroundColor == false) {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, columnWidths[i], columnWidths[i], true);
                        } else {
                            int nTmp = columnWidths[i] - 4;
                            bitmap2 = createGlowBitmap(Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true));
                        }
                        iconSmallArrayList.add(bitmap2);
                        //大選択用
                        if (drawMode == 9 || ((autoBackgroundColor)) == true) {
                            int nTmp = largeIconSize - 2;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createShadowBitmap(bitmap2, 1);
                        } else {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, largeIconSize, largeIconSize, true);
                        }
                        iconLargeArrayList.add(bitmap2);
                        // For automatic colours the icon is first squeezed to 144 x 144 if either
                        // side is larger; the aspect ratio is not kept. It is then sampled every
                        // 10 px in both directions.
                        if (autoBackgroundColor == true) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            // nRefMin is used as an alpha threshold, so only samples with alpha
                            // above 250 qualify.
                            int nRefMax = 144;
                            int nRefMin = 250;
                            if (nRefMax < bitmapWidth || nRefMax < bitmapHeight) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, nRefMax, nRefMax, true);
                            }
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            // pick the most saturated opaque sample of the icon
                            float fFlashHSV_SMax = 0.0f;
                            int nPickColor = 0;
                            int nShadowColor = 0;
                            int nHilightColor = 0;
                            for (int w0 = 0; w0 < bitmapWidth; w0 += 10) {
                                for (int h0 = 0; h0 < bitmapHeight; h0 += 10) {
                                    int nRGB = bitmap.getPixel(w0, h0);
                                    float[] hsv = {0.0f, 0.0f, 0.0f};
                                    Color.colorToHSV(nRGB, hsv);
                                    int nAlpha = Color.alpha(nRGB);
                                    if (fFlashHSV_SMax < hsv[1] && nRefMin < nAlpha) {
                                        fFlashHSV_SMax = hsv[1];
                                        nPickColor = nRGB;
                                        // Shadow colour is the picked colour with saturation -0.08
                                        // and value +0.08, both clamped. For example, S 0.9 / V
                                        // 0.7 becomes 0.82 / 0.78. The highlight then applies a
                                        // further -0.2 / +0.2, giving 0.62 / 0.98.
                                        hsv[1] = hsv[1] - 0.08f;
                                        if (hsv[1] < 0.0)
                                            hsv[1] = 0.0f;
                                        hsv[2] = hsv[2] + 0.08f;
                                        if (1.0f < hsv[2])
                                            hsv[2] = 1.0f;
                                        nShadowColor = Color.HSVToColor(nAlpha, hsv);
                                        //光側：色相そのまま,彩度下げて明度上げる
                                        hsv[1] = hsv[1] - 0.2f;
                                        if (hsv[1] < 0.0)
                                            hsv[1] = 0.0f;
                                        hsv[2] = hsv[2] + 0.2f;
                                        if (1.0f < hsv[2])
                                            hsv[2] = 1.0f;
                                        nHilightColor = Color.HSVToColor(nAlpha, hsv);
                                    }
                                }
                            }
                            // These calls replace the 0 placeholders added while parsing. They
                            // rely on index i2 lining up with the per-entry lists. If no sample
                            // qualifies, all three colours stay 0.
                            appOrders.get(i).set(i2, nPickColor);
                            appXs.get(i).set(i2, nShadowColor);
                            appYs.get(i).set(i2, nHilightColor);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            iconBitmaps.add(iconArrayList);
            itemHighlightIcons.add(iconSmallArrayList);
            // itemOverlayIcons gets page lists only when bThumb is on; otherwise it stays empty.
            if (isVisible) {
                itemOverlayIcons.add(iconLargeArrayList);
            }
        }
        if (drawMode == 2) {
            try {
                this.arcPicture = loadBitmapFile(this, "picture_arc.png");
                // Resizing happens only when both sides exceed longSide. Pattern 1 crops the
                // top-left longSide square. Otherwise the image is scaled so its longer side
                // equals longSide, for example 3000 x 4000 at 2340 becomes 1755 x 2340.
                if (longSide < this.arcPicture.getWidth() && longSide < this.arcPicture.getHeight()) {
                    // アーチのサイズを強制変更
                    if (arcPatternType == 1) {
                        this.arcPicture = Bitmap.createBitmap(this.arcPicture, 0, 0, (int) longSide, (int) longSide, null, true);
                    } else {
                        float rate;
                        if (this.arcPicture.getWidth() < this.arcPicture.getHeight()) {
                            rate = longSide / this.arcPicture.getHeight();
                            this.arcPicture = Bitmap.createScaledBitmap(this.arcPicture, (int) (this.arcPicture.getWidth() * rate), (int) (this.arcPicture.getHeight() * rate), true);
                        } else {
                            rate = longSide / this.arcPicture.getWidth();
                            this.arcPicture = Bitmap.createScaledBitmap(this.arcPicture, (int) (this.arcPicture.getWidth() * rate), (int) (this.arcPicture.getHeight() * rate), true);

                        }
                    }
                }
                if (arcPictureLrReverseRight == true || arcPictureLrReverseLeft == true) {
                    alternateWallpaper = Bitmap.createScaledBitmap(this.arcPicture, this.arcPicture.getWidth() * -1, this.arcPicture.getHeight(), true);
                }
            } catch (IOException e) {
                // If the picture cannot be loaded, the bundled default is used, and the mirrored
                // copy is also the unflipped default.
                this.arcPicture = BitmapFactory.decodeResource(getResources(), R.drawable.picture_def);
                if (arcPictureLrReverseRight == true || arcPictureLrReverseLeft == true) {
                    alternateWallpaper = BitmapFactory.decodeResource(getResources(), R.drawable.picture_def);
                }
            }
            arcPictureWidth = this.arcPicture.getWidth();
            arcPictureHeight = this.arcPicture.getHeight();
        }
        nReturn = START_STICKY;
        System.gc();
        return nReturn;
    }

}
