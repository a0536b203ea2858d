package com.obdarel.quicklauncher4;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import java.util.ArrayList;

import support.ServiceHelper;

/**
 * Foreground service that owns the overlay panels of each bar and rebuilds them when settings or
 * orientation change.
 */
public class LauncherService extends Service {

    /**
     * One-shot timer whose only job is to retry refreshSlots once the given delay has passed.
     */
    public final class RefreshTimer extends CountDownTimer {

        /**
         * 現在のクラスのコンストラクタを呼び出します。
         */
        public RefreshTimer(final long millisInFuture) {
            // Ticks every 10 seconds are ignored; only onFinish does work.
            super(millisInFuture, 10 * 1000L);
        }

        @Override
        public final void onFinish() {
            // refreshSlots may call start() on this same timer, which makes it a retry loop.
            refreshSlots();
        }

        @Override
        public final void onTick(final long tick) {
        }
    }

    /**
     * Per-bar settings; barWidth is in pixels, handleSize and barHeightPercent are percentages of
     * the display height, and alpha is a percentage of full opacity.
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

    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;

    /**
     * 画面の高さ。
     */
    public float displayHeight;
    public CaptureRequest.Builder captureRequestBuilder;

    /**
     * 画面の幅。
     */
    public float displayWidth;

    /**
     * 画面長辺。
     */
    public float longSide;

    /**
     * 画面短辺。
     */
    public float shortSide;
    public int insetTop;

    /**
     * バー位置の計算で画面の高さから差し引く値。
     */
    public int insetBottom;
    public ArrayList<ArrayList<String>> appPackages;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> actionDelays;
    public ArrayList<ArrayList<Integer>> appColors;
    public ArrayList<ArrayList<Boolean>> itemFlags;
    public ArrayList<ArrayList<Integer>> appXs;
    public ArrayList<ArrayList<Integer>> appYs;
    public ArrayList<ArrayList<Integer>> appOrders;
    public ArrayList<ArrayList<Integer>> angles;
    public ArrayList<ArrayList<String>> itemLabels;
    public double[][] angleTable;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> overlayBitmaps;
    public ArrayList<ArrayList<Bitmap>> highlightBitmaps;
    public ArrayList<String> blackListPackages;
    public int[] iconHighlightColors;
    public float[] pageArcSteps;
    public PackageManager packageManager;
    public WindowManager windowManager;
    public Vibrator vibrator;
    public CameraManager cameraManager;

    /**
     * ジェスチャーナビモード
     */
    public int navBarInteractionMode = 0;
    public int maxBarCount = 4;
    public Carousel[] leftPanels = new Carousel[4];
    public Carousel[] rightPanels = new Carousel[4];
    public boolean isDragging = false;
    public ServiceHelper serviceHelper = null;

    /**
     * 前回の画面の向き。
     */
    public int activeSlot = 1;

    /**
     * 最後にタッチされた時間。
     */
    public long lastTouchTime;
    public long launchTime;
    public long lastEventTime;
    public int closeActionInterval;
    public long hideStartTime;
    public int hideDelay;
    public int activeIndex;
    public boolean flickDetected;
    public boolean autoExpand;
    public boolean fullscreen;
    public RefreshTimer refreshTimer;

    /**
     * アプリランチャー表示開始角度。
     */
    public int[] arcStartAngle;

    /**
     * アプリランチャー表示終了角度。
     */
    public int[] arcEndAngle;
    public int arcEx;
    public float touchSensitivity;

    /**
     * バーの数。
     */
    public int barCount;
    public float touchX;
    public float touchY;
    public int closeStyle;
    public boolean isAnimating;
    public int endPoint;
    public int gestureState;
    public boolean isRtl;
    public boolean showLabels;
    public int barWidthPx;
    public int gapSize;
    public float scaleFactor;
    public int hueShift;
    public int disableMode;
    public int pxPerInch;
    public boolean arcPictureLrReverseLeft;
    public boolean arcPictureLrReverseRight;
    public int currentPage;
    public int firstPage;
    public int activeId;
    public boolean vibrationEnabled;
    public int curveMode;
    public boolean flashlightOn;
    public boolean autoHide;
    public float iconScale;
    public int accentColor;
    public int iconHighlightColor;
    public int alternatePrimaryColor;
    public int textColor;
    public float textSize;
    public boolean showBackground;
    public int arcPictureWidth;
    public int arcPictureHeight;
    public int arcPictureTrans;
    public int arcPatternType;
    public boolean useArcPicture;
    public int gridRows;
    public int gridColumns;
    public boolean gridMode;
    public int itemCategoriesIndex;
    public int scaleDelta;
    public int animationDuration;
    public boolean hapticEnabled;
    public int iconSize;
    public int iconPadding;
    public int labelColor;
    public int backgroundColor;
    public boolean isScrolling;
    public boolean isLongPressed;
    public int longPressDelay;
    public boolean soundEnabled;
    public boolean keepScreenOn;
    public int sweepRange;
    public ArrayList pendingLabels;
    public ArrayList pendingPackages;
    public Bitmap arcPicture;
    public Bitmap alternateWallpaper;
    public BitmapShader wallpaperShader;
    public int wallpaperWidth;
    public int wallpaperHeight;

    /**
     * バーごとのY座標。
     */
    public int[] barOffsets;
    public BarConfig[] barConfigs;

    public static boolean isBeforeLastPage(LauncherService service) {
        // True while currentPage is within the first four of five pages from firstPage; with
        // firstPage 0 it holds for pages 0 to 3.
        return service.currentPage < service.firstPage + 5 - 1;
    }

    public final void refreshSlots() {
        // barCount must not exceed the length of leftPanels, rightPanels, barConfigs and
        // barOffsets, which are fixed at 4 for the panels.
        for (int index = 0; index < barCount; index++) {
            if (leftPanels[index] != null || rightPanels[index] != null) {
                // タイマーが動作中なら後で再実行する
                if (leftPanels[index] != null && leftPanels[index].countdown.pending
                        || rightPanels[index] != null && rightPanels[index].countdown.pending) {
                    refreshTimer.start();
                    continue;
                }

                // activeSlot still holds the orientation from the previous pass, so the flag pair
                // chosen here follows the old orientation (2 is landscape), not the current one.
                if (activeSlot == 2 ? barConfigs[index].enableSwipe : barConfigs[index].enableHaptic) {
                    // 有効なビューがある場合だけ更新する
                    if (leftPanels[index] != null) {
                        leftPanels[index].clearRecentAndHide();
                    }
                    if (leftPanels[index] != null) {
                        leftPanels[index].removeOverlay();
                    }
                    if (leftPanels[index] != null) {
                        if (leftPanels[index].gestureListener != null) {
                            // Each field is nulled after its release so a later pass never
                            // unregisters or cancels twice; unregisterReceiver throws for a
                            // receiver that is not registered.
                            getApplicationContext().unregisterReceiver(leftPanels[index].gestureListener);
                            leftPanels[index].gestureListener = null;
                        }
                        if (leftPanels[index].clockReceiver != null) {
                            getApplicationContext().unregisterReceiver(leftPanels[index].clockReceiver);
                            leftPanels[index].clockReceiver = null;
                        }
                        if (leftPanels[index].animator != null) {
                            leftPanels[index].animator.cancel();
                            leftPanels[index].animator = null;
                        }
                        if (leftPanels[index].countdown != null) {
                            leftPanels[index].countdown.cancel();
                            leftPanels[index].countdown = null;
                        }
                        if (leftPanels[index].activationTimer != null) {
                            leftPanels[index].activationTimer.cancel();
                            leftPanels[index].activationTimer = null;
                        }
                        if (leftPanels[index].clockTimer != null) {
                            leftPanels[index].clockTimer.cancel();
                            leftPanels[index].clockTimer = null;
                        }
                        // The view is removed only after its receivers and timers are stopped, and
                        // the slot is cleared so the creation step below can rebuild it.
                        windowManager.removeView(leftPanels[index]);
                        leftPanels[index] = null;
                    }
                }

                if (activeSlot == 2 ? barConfigs[index].allowDoubleTap : barConfigs[index].allowSwipe) {

                    if (rightPanels[index] != null) {
                        rightPanels[index].clearRecentAndHide();
                    }
                    if (rightPanels[index] != null) {
                        rightPanels[index].removeOverlay();
                    }
                    if (rightPanels[index] != null) {
                        if (rightPanels[index].gestureListener != null) {
                            getApplicationContext().unregisterReceiver(rightPanels[index].gestureListener);
                            rightPanels[index].gestureListener = null;
                        }
                        if (rightPanels[index].clockReceiver != null) {
                            getApplicationContext().unregisterReceiver(rightPanels[index].clockReceiver);
                            rightPanels[index].clockReceiver = null;
                        }
                        if (rightPanels[index].animator != null) {
                            rightPanels[index].animator.cancel();
                            rightPanels[index].animator = null;
                        }
                        if (rightPanels[index].countdown != null) {
                            rightPanels[index].countdown.cancel();
                            rightPanels[index].countdown = null;
                        }
                        if (rightPanels[index].activationTimer != null) {
                            rightPanels[index].activationTimer.cancel();
                            rightPanels[index].activationTimer = null;
                        }
                        if (rightPanels[index].clockTimer != null) {
                            rightPanels[index].clockTimer.cancel();
                            rightPanels[index].clockTimer = null;
                        }
                        windowManager.removeView(rightPanels[index]);
                        rightPanels[index] = null;
                    }
                }
            }

            // Creation runs in portrait for every bar; in landscape only when enableSwipe or
            // allowDoubleTap is set.
            if (barConfigs[index].enableSwipe
                    || barConfigs[index].allowDoubleTap
                    || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // SDK２３以上かつオーバレイ権限が無い場合はインスタンス生成しない。
                if (23 <= Build.VERSION.SDK_INT && !Settings.canDrawOverlays(getApplicationContext())) {
                    Toast.makeText(this, getString(R.string.app_info_overlays), Toast.LENGTH_LONG).show();
                    // This returns rather than continues, so later bars are skipped and activeSlot
                    // is not updated until a call finds the overlay permission granted.
                    return;
                }

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (30 <= Build.VERSION.SDK_INT) {
                    // Api30以上
                    WindowMetrics met = windowManager.getCurrentWindowMetrics();
                    // Navigation bar and cutout insets are read ignoring visibility, so the size
                    // does not change when the bars hide. For example, 1080x2400 bounds with a 126
                    // px bottom bar give displayHeight 2274.
                    android.graphics.Insets insets = met.getWindowInsets().getInsetsIgnoringVisibility(android.view.WindowInsets.Type.navigationBars() | android.view.WindowInsets.Type.displayCutout());
                    int insetsWidth = insets.right + insets.left;
                    int insetsHeight = insets.top + insets.bottom;
                    Rect rect = met.getBounds();
                    displayWidth = rect.width() - insetsWidth;
                    displayHeight = rect.height() - insetsHeight;
                } else {
                    // Api30未満
                    Display display = windowManager.getDefaultDisplay();
                    displayHeight = display.getHeight();
                    displayWidth = display.getWidth();
                }

                // 長辺・短辺取得
                if (displayHeight < displayWidth) {
                    longSide = displayWidth;
                    shortSide = displayHeight;
                } else {
                    longSide = displayHeight;
                    shortSide = displayWidth;
                }

                // バーのY座標
                barOffsets[index] = (int) ((displayHeight - insetBottom) * barConfigs[index].handleSize / 100f);

                // 2003 is the value of TYPE_SYSTEM_ALERT; from API 26 overlay windows must use
                // TYPE_APPLICATION_OVERLAY instead.
                int index2 = 2003;
                if (26 <= Build.VERSION.SDK_INT) {
                    index2 = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }

                // Width is barWidth in raw pixels; height is barHeightPercent of the full height,
                // so 2274 * 60 / 100 gives 1364. Not focusable and not touch modal let keys and
                // outside touches reach the windows below, while the watch-outside flag still
                // reports outside touches to this view.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        barConfigs[index].barWidth,
                        (int) (displayHeight * barConfigs[index].barHeightPercent / 100f),
                        index2,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // The same params object is reused for the right panel; only gravity differs
                // between the two addView calls.
                params.y = barOffsets[index];

                // カスタムViewを宣言
                if (isEnabledForOrientation(index)) {

                    params.gravity = Gravity.START | Gravity.TOP;
                    // The alpha percentage is scaled to 0..255, so 75 gives 191. Each colour
                    // channel is the integer mean of the two colours, so 200 and 101 give 150.
                    int alpha1 = (int) (barConfigs[index].alpha * 255f / 100f);
                    int red1 = (Color.red(iconHighlightColor) + Color.red(alternatePrimaryColor)) / 2;
                    int green1 = (Color.green(iconHighlightColor) + Color.green(alternatePrimaryColor)) / 2;
                    int blue1 = (Color.blue(iconHighlightColor) + Color.blue(alternatePrimaryColor)) / 2;
                    int alphaCol = Color.argb(alpha1, red1, green1, blue1);
                    // The second argument is 0 for the panel anchored at START and 1 for the one
                    // anchored at END.
                    leftPanels[index] = new Carousel(this, 0, firstPage, pageArcSteps, iconHighlightColors, alphaCol, index);
                    windowManager.addView(leftPanels[index], params);
                }

                if (isEnabledForAltOrientation(index)) {

                    params.gravity = Gravity.END | Gravity.TOP;
                    int alpha1 = (int) (barConfigs[index].alpha * 255f / 100f);
                    int red1 = (Color.red(iconHighlightColor) + Color.red(alternatePrimaryColor)) / 2;
                    int green1 = (Color.green(iconHighlightColor) + Color.green(alternatePrimaryColor)) / 2;
                    int blue1 = (Color.blue(iconHighlightColor) + Color.blue(alternatePrimaryColor)) / 2;
                    int alphaCol = Color.argb(alpha1, red1, green1, blue1);
                    rightPanels[index] = new Carousel(this, 1, firstPage, pageArcSteps, iconHighlightColors, alphaCol, index);
                    windowManager.addView(rightPanels[index], params);
                }
            }
        }

        // Recording the orientation after the pass makes the next call compare against this one.
        activeSlot = getResources().getConfiguration().orientation;
    }

    @Override
    public final void onCreate() {
        packageManager = getPackageManager();
        PendingIntent activity;
        NotificationCompat.Builder builder;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is passed here;
        // below API 26 the service is not made foreground.
        if (Build.VERSION.SDK_INT >= 31) {
            activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            // The channel must exist before a notification that names it is posted.
            createNotificationChannel2();
            builder = new NotificationCompat.Builder(this, "Quick_Arc_Launcher_Channel");
            builder.setContentTitle(getString(R.string.app_info_disp_setting));
            builder.setSmallIcon(R.drawable.ic_action);
            builder.setContentIntent(activity);
            // startForeground needs a nonzero notification id.
            startForeground(1, builder.build());
        } else if (Build.VERSION.SDK_INT >= 26) {
            activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            createNotificationChannel2();
            builder = new NotificationCompat.Builder(this, "Quick_Arc_Launcher_Channel");
            builder.setContentTitle(getString(R.string.app_info_disp_setting));
            builder.setSmallIcon(R.drawable.ic_action);
            builder.setContentIntent(activity);
            startForeground(1, builder.build());
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // ジェスチャーナビモードを取得する
            Resources resources = getResources();
            // This is a framework-internal resource; getIdentifier returns 0 when it is missing,
            // and the mode then stays 0.
            int identifier = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
            navBarInteractionMode = identifier > 0 ? resources.getInteger(identifier) : 0;
        }
    }
}
