package com.obdarel.quicklauncher4;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import app.launcher.dialog.InputMethodProcessFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Edge-bar service. Item data is kept in parallel lists indexed [page][position], so all of these
 * lists must keep the same shape.
 */
public class LauncherService extends Service {
    public float displayDensity;
    public int screenWidth;
    public int screenHeight;
    /**
     * Entry [p][i] of appLabels, packageNames, classNames, actionTypes, angles and the icon lists
     * describes one item. The history loader writes into several of these lists at the same index.
     */
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<String>> packageNames;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Integer>> angles;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> itemHighlightIcons;
    public ArrayList<ArrayList<Bitmap>> itemOverlayIcons;
    public ArrayList<String> blackListPackages;    // ブラックリストパッケージ一覧
    public PackageManager packageManager;
    public WindowManager windowManager;
    public int slotCount = 4;  // スロット数
    /**
     * Indexed by barId. The length 4 matches the default slotCount, so a barId of 4 or more is out
     * of range.
     */
    public Carousel[] leftPanels = new Carousel[4];
    public Carousel[] rightPanels = new Carousel[4];
    public boolean accessibilityEnabled = false;
    public InputMethodProcessFilter callback = null;
    public int activeSlot = 1;
    public long lastEventTime;
    public int animationDuration;
    public long holdRemainingMillis;
    public boolean longPressDialogEnabled;
    public int[] iconSizes;
    public int[] highlightIconSizes;
    public int overlayIconSize;
    public boolean overlayIconsEnabled;
    public int imeCheckInterval;
    public int fullscreenCheckInterval;
    public int blackPackageCount;
    public boolean blacklistEnabled;
    public int blacklistCheckInterval;
    public int recentAppCount;
    public int touchDownX;
    public int touchDownY;
    public boolean editMode;
    public int previousGestureState;
    public int gestureState;
    public boolean vibrationEnabled;
    public boolean initialized;
    public ArrayList recentPackages;
    public ArrayList recentComponents;
    public Bitmap backgroundBitmap;
    public Bitmap questionMarkBitmap;
    public BarConfig[] barConfigs;

    /**
     * The ticks every 10 s do nothing. Only the finish calls refreshSlots.
     */
    public final class RefreshTimer extends CountDownTimer {
        public RefreshTimer(long millisInFuture) {
            super(millisInFuture, 10000L);
        }

        @Override
        public final void onFinish() {
            LauncherService.this.refreshSlots();
        }

        @Override
        public final void onTick(long millisUntilFinished) {}
    }

    /**
     * One edge bar. A side of 0 is left, and any other value is treated as right when touches are
     * forwarded.
     */
    public final class Carousel extends ViewGroup {
        public CarouselRenderer currentPanel = null;
        public CarouselRenderer dragOverlay = null;
        /**
         * If any of these three flags is true, BackgroundTimer shrinks the bar window.
         */
        public boolean imeVisible = false;
        public boolean fullscreen = false;
        public boolean blacklistedAppShown = false;
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int side = -1;   // 0:left
        public int backgroundColor = 0;
        public ActivationTimer activationTimer = null;
        public GestureHandler gestureHandler = null;
        public GestureListener gestureListener = null;
        public int selectedIndex = -1;
        public int downIndex = -1;
        public float deltaX = 0.0F;
        public ArrayList gestureExclusionRects = new ArrayList<>();
        public Rect visibleFrame = new Rect();
        public Context context;
        public float[] flickAngles;
        public HoldTimer holdTimer;

        public final class CarouselRenderer extends View {
            public float centerX = 0.0F;
            public float minX = 9999.0F;
            public float minY = 9999.0F;
            public float deltaY = 0.0F;
            public boolean drawEnabled = true;
            public Paint edgePaint = new Paint();
            public Paint shadePaint = new Paint();
            public Paint edgePaint2 = new Paint();
            public Paint textPaint = new Paint();
            public Paint arcPaint = new Paint();
            public Paint borderPaint = new Paint();
            public Paint captionPaint = new Paint();
            public PointF minuteTip;
            public Context context;
            public PointF[][] cellCenters;
            public Paint.FontMetrics bigMetrics;
            public Paint.FontMetrics dateMetrics;
            public Paint.FontMetrics badgeMetrics;

            /**
             * In edit mode the touch is handed to the bar registered for this side and barId. The
             * event is always consumed, even when no bar is registered or edit mode is off.
             */
            @Override
            public final boolean onTouchEvent(MotionEvent event) {
                Carousel carousel = Carousel.this;
                LauncherService service = carousel.outerService();
                if (service.editMode) {
                    service.gestureState = 4;
                    // 左右どちらかのバーへタッチを転送
                    Carousel target;
                    if (carousel.side == 0) {
                        target = service.leftPanels[carousel.barId];
                        if (target == null) {
                            return true;
                        }
                    } else {
                        target = service.rightPanels[carousel.barId];
                        if (target == null) {
                            return true;
                        }
                    }
                    target.onTouchEvent(event);
                }
                return true;
            }

            /**
             * After the delay, drawing is turned back on and a redraw is forced. Ticks are
             * ignored.
             */
            public final class OverlayRedrawTimer extends CountDownTimer {
                public OverlayRedrawTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public final void onFinish() {
                    CarouselRenderer renderer = CarouselRenderer.this;
                    renderer.drawEnabled = true;
                    renderer.invalidate();
                }

                @Override
                public final void onTick(long millisUntilFinished) {}
            }

            /**
             * Fills history slots (action type 40) with recently used apps. onPostExecute copies
             * the results into the service lists, so both methods must walk pages and positions in
             * the same order.
             */
            public final class AppIconLoader extends AsyncTask {
                public Context context;
                public ArrayList<String> labels;
                public ArrayList<String> packageNames;
                public ArrayList<String> classNames;
                public ArrayList<Integer> kinds;
                public ArrayList<Bitmap> iconBitmaps;
                public ArrayList<Bitmap> smallIconBitmaps;
                public ArrayList<Bitmap> largeIconBitmaps;
                public ArrayList<ArrayList<Bitmap>> iconPages;
                public ArrayList<ArrayList<Bitmap>> smallIconPages;
                public ArrayList<ArrayList<Bitmap>> largeIconPages;

                public AppIconLoader(Context context) {
                    this.context = context;
                    labels = new ArrayList<>();
                    packageNames = new ArrayList<>();
                    classNames = new ArrayList<>();
                    kinds = new ArrayList<>();
                    iconBitmaps = new ArrayList<>();
                    smallIconBitmaps = new ArrayList<>();
                    largeIconBitmaps = new ArrayList<>();
                    iconPages = new ArrayList<>(Carousel.this.pageCount);
                    smallIconPages = new ArrayList<>(Carousel.this.pageCount);
                    largeIconPages = new ArrayList<>(Carousel.this.pageCount);
                }

                /**
                 * Rebuilds recentComponents from usage events between now - timeRange and now. The
                 * clear below drops earlier contents, so a second call with a wider window
                 * replaces the list rather than extending it.
                 */
                public final void loadRecentApps(Context context, long timeRange) {
                    long endTime = System.currentTimeMillis();
                    UsageEvents usageEvents = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                            .queryEvents(endTime - timeRange, endTime);
                    LauncherService.this.recentComponents.clear();
                    UsageEvents.Event event = new UsageEvents.Event();
                    // 最後の前面移動イベントに起動用Intentが無かったか
                    boolean missingLaunchIntent = false;
                    // Each foreground app is moved to the front, so the list ends up newest first
                    // with one entry per component. The class comes from the launch intent, not
                    // from the event, so different activities of one app merge into one entry.
                    while (usageEvents.hasNextEvent()) {
                        if (usageEvents.getNextEvent(event) && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            String packageName = event.getPackageName();
                            ComponentName componentName = new ComponentName(packageName, event.getClassName());
                            Intent intent = LauncherService.this.packageManager.getLaunchIntentForPackage(componentName.getPackageName());
                            // Only the last foreground event decides this flag. Earlier events
                            // without a launch intent have no effect on it.
                            missingLaunchIntent = intent == null;
                            if (intent != null) {
                                ComponentName componentName2 = new ComponentName(packageName,
                                        intent.getComponent().getClassName());
                                LauncherService.this.recentComponents.remove(componentName2);
                                LauncherService.this.recentComponents.add(0, componentName2);
                            }
                        }
                    }
                    // The placeholder takes index 0, so the removal below drops it instead of the
                    // newest real app.
                    if (missingLaunchIntent) {
                        ComponentName mockSettingsComponent = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        LauncherService.this.recentComponents.add(0, mockSettingsComponent);
                    }
                    // Index 0 is the newest entry (or the placeholder), and it is dropped from
                    // history. An empty list is left as it is.
                    if (1 <= LauncherService.this.recentComponents.size()) {
                        LauncherService.this.recentComponents.remove(0);
                    }
                    LauncherService.this.recentComponents.size();
                }

                @Override
                public final Object doInBackground(Object[] params) {
                    ArrayList<String> labelList = labels;
                    if (labelList != null) {
                        labelList.clear();
                        packageNames.clear();
                        classNames.clear();
                        kinds.clear();
                        iconBitmaps.clear();
                        smallIconBitmaps.clear();
                        largeIconBitmaps.clear();
                        iconPages.clear();
                        smallIconPages.clear();
                        largeIconPages.clear();
                    }
                    // If the list is null, nothing is loaded and 0 is returned.
                    ArrayList recentComponents = LauncherService.this.recentComponents;
                    long result;
                    if (recentComponents == null) {
                        result = 0L;
                    } else {
                        recentComponents.clear();
                        // 14400000 ms is 4 h. Counts of 5 or less try this window first. If it
                        // gives fewer than recentAppCount entries, the 24 h window (86400000 ms)
                        // replaces it. Counts above 5 go straight to 24 h.
                        if (LauncherService.this.recentAppCount <= 5) {
                            loadRecentApps(context, 14400000L);
                        }
                        if (LauncherService.this.recentComponents.size() < LauncherService.this.recentAppCount) {
                            loadRecentApps(context, 86400000L);
                            LauncherService.this.recentComponents.size();
                        }
                        // recentIndex runs across all pages, so history slots take apps in page
                        // order. With two slots on page 0 and one on page 1, page 1 gets the third
                        // entry.
                        int recentIndex = 0;
                        for (int pageNum = 0; pageNum < Carousel.this.pageCount; pageNum++) {
                            ArrayList<Bitmap> icons = new ArrayList<>();
                            ArrayList<Bitmap> smallIcons = new ArrayList<>();
                            ArrayList<Bitmap> largeIcons = new ArrayList<>();
                            int actionCount = 0;
                            // Counting first gives one icon per history slot on this page, packed
                            // in slot order with no gaps.
                            for (int pos = 0; pos < LauncherService.this.packageNames.get(pageNum).size(); pos++) {
                                // 40: 履歴スロット
                                if (LauncherService.this.actionTypes.get(pageNum).get(pos).intValue() == 40) {
                                    actionCount++;
                                }
                            }
                            for (int itemIndex = 0; itemIndex < actionCount; itemIndex++) {
                                int size = LauncherService.this.recentComponents.size();
                                int nextIndex = recentIndex + 1;
                                // This is true while recentComponents still has an entry at
                                // recentIndex. Once history runs out, the remaining slots on this
                                // page and later pages get no icon.
                                if (size >= nextIndex) {
                                    ComponentName componentName = (ComponentName) LauncherService.this.recentComponents.get(recentIndex);
                                    componentName.getPackageName();
                                    Drawable iconDrawable;
                                    try {
                                        iconDrawable = LauncherService.this.packageManager.getApplicationIcon(componentName.getPackageName());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        iconDrawable = null;
                                    }
                                    Bitmap iconBitmap;
                                    // Bitmap icons are scaled to a fixed 216x216. Other drawables
                                    // are drawn at their intrinsic size, so the base size can
                                    // differ before the final rescale.
                                    if (iconDrawable instanceof BitmapDrawable) {
                                        iconBitmap = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                                        Canvas iconCanvas = new Canvas(iconBitmap);
                                        int baseDensity = iconCanvas.getDensity();
                                        Bitmap origIcon = ((BitmapDrawable) iconDrawable).getBitmap();
                                        origIcon.setDensity(baseDensity);
                                        iconCanvas.drawBitmap(Bitmap.createScaledBitmap(origIcon, 216, 216, true), 0.0F,
                                                0.0F, null);
                                    } else {
                                        iconBitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                                                iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas iconCanvas = new Canvas(iconBitmap);
                                        iconDrawable.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                                        iconDrawable.draw(iconCanvas);
                                    }
                                    if (iconBitmap != null) {
                                        Bitmap markedIcon = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(),
                                                Bitmap.Config.ARGB_8888);
                                        // The clock badge is one third of the icon size and sits
                                        // flush in the bottom-right corner. For a 216x216 icon the
                                        // badge is 72x72, drawn at (144, 144).
                                        Bitmap overlayIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                                                com.obdarel.quicklauncher4.R.drawable.ic_access_time_white_48dp),
                                                iconBitmap.getWidth() / 3, iconBitmap.getHeight() / 3, true);
                                        // 右下に時計マークを重ねる
                                        Canvas highlightCanvas = new Canvas(markedIcon);
                                        Paint highlightPaint = new Paint();
                                        highlightPaint.setAntiAlias(true);
                                        highlightCanvas.drawBitmap(iconBitmap, 0.0F, 0.0F, null);
                                        highlightCanvas.drawBitmap(overlayIcon, iconBitmap.getWidth() - overlayIcon.getWidth(),
                                                iconBitmap.getHeight() - overlayIcon.getHeight(), highlightPaint);
                                        // Each icon is produced in three sizes. iconSizes and
                                        // highlightIconSizes are per page, and overlayIconSize is
                                        // shared by all pages.
                                        int iconSize = LauncherService.this.iconSizes[pageNum];
                                        icons.add(Bitmap.createScaledBitmap(markedIcon, iconSize, iconSize, true));
                                        int smallSize = LauncherService.this.highlightIconSizes[pageNum];
                                        smallIcons.add(Bitmap.createScaledBitmap(markedIcon, smallSize, smallSize, true));
                                        int largeSize = LauncherService.this.overlayIconSize;
                                        largeIcons.add(Bitmap.createScaledBitmap(markedIcon, largeSize, largeSize, true));
                                        PackageItemInfo appInfo;
                                        try {
                                            appInfo = LauncherService.this.packageManager.getApplicationInfo(componentName.getPackageName(),
                                                    0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            appInfo = null;
                                        }
                                        labels.add(appInfo.loadLabel(LauncherService.this.packageManager).toString());
                                        packageNames.add(componentName.getPackageName());
                                        classNames.add(componentName.getClassName());
                                    }
                                    recentIndex = nextIndex;
                                }
                            }
                            iconPages.add(icons);
                            smallIconPages.add(smallIcons);
                            // Overlay pages are kept only when overlay icons are enabled.
                            // onPostExecute reads them under the same flag, so both checks must
                            // change together.
                            if (LauncherService.this.overlayIconsEnabled) {
                                largeIconPages.add(largeIcons);
                            }
                        }
                        // Any nonzero value marks a finished load. onPostExecute does not read it.
                        result = 123L;
                    }
                    return result;
                }

                @Override
                public final void onPostExecute(Object result) {
                    // This repeats the doInBackground walk. iconIndex counts history slots within
                    // one page and indexes the per-page icon lists. recentIndex runs across pages
                    // and indexes labels, packageNames and classNames.
                    int recentIndex = 0;
                    for (int pageIndex = 0; pageIndex < Carousel.this.pageCount; pageIndex++) {
                        int iconIndex = 0;
                        for (int pos = 0; pos < LauncherService.this.packageNames.get(pageIndex).size(); pos++) {
                            if (LauncherService.this.actionTypes.get(pageIndex).get(pos).intValue() == 40) {
                                int size = LauncherService.this.recentComponents.size();
                                int nextIndex = recentIndex + 1;
                                // Slots past the end of history keep their previous data.
                                if (size >= nextIndex) {
                                    LauncherService.this.iconBitmaps.get(pageIndex).set(pos, iconPages.get(pageIndex).get(iconIndex));
                                    LauncherService.this.itemHighlightIcons.get(pageIndex).set(pos, smallIconPages.get(pageIndex).get(iconIndex));
                                    LauncherService service = LauncherService.this;
                                    if (service.overlayIconsEnabled) {
                                        service.itemOverlayIcons.get(pageIndex).set(pos, largeIconPages.get(pageIndex).get(iconIndex));
                                    }
                                    LauncherService.this.appLabels.get(pageIndex).set(pos, labels.get(recentIndex));
                                    LauncherService.this.packageNames.get(pageIndex).set(pos, packageNames.get(recentIndex));
                                    LauncherService.this.classNames.get(pageIndex).set(pos, classNames.get(recentIndex));
                                    iconIndex++;
                                    recentIndex = nextIndex;
                                }
                            }
                        }
                    }
                    // postInvalidate requests the redraw without touching the view directly.
                    View panel = Carousel.this.currentPanel;
                    if (panel != null) {
                        panel.postInvalidate();
                    }
                }

                @Override
                public final void onPreExecute() {}
            }
        }

        public final class ButtonOverlayView extends View {
            public ButtonOverlayView(Context context) {
                super(context);
            }
        }

        /**
         * After the delay, a screenshot is taken through the accessibility service if an instance
         * exists. Without an instance nothing happens.
         */
        public final class ScreenshotTimer extends CountDownTimer {
            @Override
            public final void onFinish() {
                AccessibilityService instance = MyAccessibilityService.instance;
                if (instance != null) {
                    Boolean.toString(instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT));
                }
            }

            public ScreenshotTimer(long millisInFuture) {
                super(millisInFuture, 9999L);
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                Long.toString(millisUntilFinished);
            }
        }

        /**
         * Periodic visibility checks. The timer runs for 24 h and then restarts from tick 0. Each
         * check runs only on ticks that are multiples of its interval, so imeCheckInterval,
         * fullscreenCheckInterval and blacklistCheckInterval must be nonzero, because a modulo by
         * zero throws.
         */
        public final class BackgroundTimer extends CountDownTimer {
            public boolean hidden = false;
            public long tickCount = 0L;

            @Override
            public final void onTick(long millisUntilFinished) {
                long ticks = ++tickCount;
                Carousel carousel = Carousel.this;
                LauncherService service = carousel.outerService();
                // キーボード表示判定
                if (!service.barConfigs[carousel.barId].alwaysOn && ticks % service.imeCheckInterval == 0L) {
                    // The keyboard is checked only when the bar is not set to always on. On API 26
                    // to 29 neither branch runs, so imeVisible keeps its last value.
                    int sdk = Build.VERSION.SDK_INT;
                    if (26 > sdk || sdk >= 30) {
                        boolean keyboardShown;
                        if (30 <= sdk) {
                            keyboardShown = carousel.isImeVisible();
                        } else {
                            // Below API 26, the keyboard counts as shown when an input method
                            // process has a running service with more than one client. This app's
                            // own process is skipped.
                            InputMethodProcessFilter filter = service.callback;
                            List<ActivityManager.RunningServiceInfo> runningServices = filter.activityManager.getRunningServices(Integer.MAX_VALUE);
                            keyboardShown = false;
                            if (runningServices != null) {
                                for (ActivityManager.RunningServiceInfo info : runningServices) {
                                    if (filter.imeProcessNames.contains(info.process) && info.clientCount > 1
                                            && !filter.ownProcessName.equals(info.process)) {
                                        keyboardShown = true;
                                        break;
                                    }
                                }
                            }
                        }
                        carousel.imeVisible = keyboardShown;
                    }
                }
                // 全画面表示判定
                if (!service.barConfigs[carousel.barId].fullscreenActive && tickCount % service.fullscreenCheckInterval == 0L) {
                    // Fullscreen is detected only on API 30 and up, and only when fullscreenActive
                    // is false. The screen counts as fullscreen when the visible frame starts at
                    // (0, 0). On older versions the flag keeps its last value.
                    int sdk = Build.VERSION.SDK_INT;
                    if (30 <= sdk) {
                        boolean isFullscreen;
                        if (30 <= sdk) {
                            carousel.getWindowVisibleDisplayFrame(carousel.visibleFrame);
                            Rect frame = carousel.visibleFrame;
                            isFullscreen = frame.top == 0 && frame.left == 0;
                        } else {
                            isFullscreen = false;
                        }
                        carousel.fullscreen = isFullscreen;
                    }
                }
                // ブラックリストのアプリが前面か判定
                if (tickCount % service.blacklistCheckInterval == 0L && service.blackPackageCount != 0 && service.blacklistEnabled) {
                    // The last hour (3600000 ms) is loaded first, then 8 h (28800000 ms) if that
                    // is empty. Only the package at index 0 is compared, and the match is by
                    // substring, so a listed name also matches any package name that contains it.
                    // If recentPackages is null, the flag is reset to false.
                    boolean blacklisted = false;
                    if (service.recentPackages != null) {
                        service.loadRecentPackages(carousel.context, 3600000L);
                        if (carousel.outerService().recentPackages.size() == 0) {
                            carousel.outerService().loadRecentPackages(carousel.context, 28800000L);
                        }
                        if (carousel.outerService().recentPackages.size() != 0) {
                            for (int i = 0; i < carousel.outerService().blackPackageCount; i++) {
                                if (((String) carousel.outerService().recentPackages.get(0)).indexOf(carousel.outerService().blackListPackages.get(i)) != -1) {
                                    blacklisted = true;
                                    break;
                                }
                            }
                        }
                    }
                    carousel.blacklistedAppShown = blacklisted;
                }
                // Any one of the three conditions shrinks the window to width 1 on every tick. The
                // full barWidth is restored only once, on the first tick after all three have
                // cleared.
                if (!carousel.imeVisible && !carousel.blacklistedAppShown && !carousel.fullscreen) {
                    if (hidden) {
                        carousel.updateWindowLayout(carousel.outerService().barConfigs[carousel.barId].barWidth);
                        hidden = false;
                    }
                } else {
                    carousel.updateWindowLayout(1);
                    hidden = true;
                }
            }

            public BackgroundTimer(long interval) {
                super(86400000L, interval);
            }

            /**
             * Restarting keeps the checks running past the 24 h limit. Resetting tickCount
             * restarts the modulo schedule from zero.
             */
            @Override
            public final void onFinish() {
                tickCount = 0L;
                start();
            }
        }

        /**
         * Restores the full bar width after the delay. pending is cleared only on finish, and a
         * cancelled timer never calls onFinish.
         */
        public final class ActivationTimer extends CountDownTimer {
            public boolean pending = false;

            public ActivationTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public final void onFinish() {
                Carousel carousel = Carousel.this;
                carousel.updateWindowLayout(carousel.outerService().barConfigs[carousel.barId].barWidth);
                pending = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        }

        /**
         * Removes the drag overlay after 70 ms. The 1000 ms interval is longer than the duration,
         * so no ticks occur. Because of the null check, a repeated finish does nothing.
         */
        public final class HidePreviewTimer extends CountDownTimer {
            @Override
            public final void onFinish() {
                Carousel carousel = Carousel.this;
                CarouselRenderer overlay = carousel.dragOverlay;
                if (overlay != null) {
                    carousel.outerService().windowManager.removeView(overlay);
                    carousel.dragOverlay = null;
                }
            }

            public HidePreviewTimer() {
                super(70L, 1000L);
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        }

        /**
         * Opens the item dialog when long press dialogs are enabled and gestureState is not 3.
         * Item extras are added only when an item is selected. index is sent even when it is -1,
         * and page is 1-based (currentPage + 1). The overlay is removed and the bar is hidden in
         * every case.
         */
        public final class LongPressTimer extends CountDownTimer {
            public LongPressTimer(long millisInFuture) {
                super(millisInFuture, 1000L);
            }

            @Override
            public final void onFinish() {
                LauncherService service = LauncherService.this;
                if (service.longPressDialogEnabled && service.gestureState != 3) {
                    Intent intent = new Intent(Carousel.this.context, LauncherServiceDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Carousel carousel = Carousel.this;
                    if (carousel.selectedIndex != -1) {
                        intent.putExtra("label", carousel.outerService().appLabels.get(carousel.currentPage).get(carousel.selectedIndex));
                        intent.putExtra("kind", carousel.outerService().actionTypes.get(carousel.currentPage).get(carousel.selectedIndex));
                        intent.putExtra("angle", carousel.outerService().angles.get(carousel.currentPage).get(carousel.selectedIndex));
                        intent.putExtra("packagename", carousel.outerService().packageNames.get(carousel.currentPage).get(carousel.selectedIndex));
                    }
                    intent.putExtra("index", Carousel.this.selectedIndex);
                    intent.putExtra("page", Carousel.this.currentPage + 1);
                    LauncherService.this.startActivity(intent);
                }
                Carousel.this.removeOverlay();
                Carousel.this.clearRecentAndHide();
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        }

        /**
         * Redraws the panel every 60 ms and stores the remaining time in holdRemainingMillis. That
         * field is set to -1 on finish to mark that no hold is running.
         */
        public final class HoldTimer extends CountDownTimer {
            public boolean active = false;
            public int frameCount = 0;

            public HoldTimer(long millisInFuture) {
                super(millisInFuture, 60L);
            }

            @Override
            public final void onFinish() {
                Carousel.this.clearRecentAndHide();
                Carousel.this.removeOverlay();
                LauncherService.this.holdRemainingMillis = -1L;
                active = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                Long.toString(millisUntilFinished);
                LauncherService.this.holdRemainingMillis = millisUntilFinished;
                frameCount++;
                View panel = Carousel.this.currentPanel;
                if (panel != null) {
                    panel.invalidate();
                }
            }
        }

        final LauncherService outerService() {
            return LauncherService.this;
        }
    }

    /**
     * Per-bar settings, chosen by Carousel.barId through barConfigs. barWidth is the width a bar
     * goes back to when it is shown again.
     */
    public final class BarConfig {
        public int barIndex = 0;
        public int barWidth = 20;
        public int handleSize = 10;
        public int barHeightPercent = 60;
        public int activeDragDistPx = 0;
        public boolean alwaysOn = true;
        public boolean fullscreenActive = true;
        public boolean enableHaptic = true;
        public boolean allowSwipe = true;
        public boolean enableSwipe = true;
        public boolean allowDoubleTap = true;
        public int alpha = 75;
        public int disableMode = 5;
    }
}
