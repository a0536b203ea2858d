package com.obdarel.quicklauncher4;

import android.accessibilityservice.AccessibilityService;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import java.net.URISyntaxException;
import java.util.ArrayList;

import helpers.ServiceHelper;

/**
 * Per-page launcher data is stored as parallel lists indexed [page][slot]. The touch handler reads
 * packageNames, activityNames and actionTypes with the same currentPage and selectedIndex, so
 * these lists must keep the same shape.
 */
public class LauncherService extends Service {
    public float screenHeight;
    public float screenWidth;
    public float density;
    public float scaledDensity;
    public int maxItemCount;
    public int buttonCount;
    public ArrayList<ArrayList<String>> packageNames;
    public ArrayList<ArrayList<String>> activityNames;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> itemIds;
    public ArrayList<ArrayList<Integer>> itemIcons;
    public ArrayList<ArrayList<Boolean>> itemFlags;
    public ArrayList<ArrayList<Integer>> itemOptions;
    public ArrayList<ArrayList<String>> itemLabels;
    public double[][] arcRatios;
    public PackageManager packageManager;
    public WindowManager windowManager;
    public Vibrator vibrator;
    public boolean started = false;
    public ServiceHelper serviceHelper = null;
    public int barCount = 1;
    public long touchDownTime;
    public long longPressMillis;
    public long quickReleaseMillis;
    public int animationDuration;
    /**
     * -1 means no launch animation is running. Any other value makes onTouchEvent ignore touches
     * until FrameTimer.onFinish resets it.
     */
    public long animationRemaining;
    public int selectedTimeout;
    public int idleTimeout;
    public boolean customTimeout;
    public boolean autoHide;
    public boolean showLabels;
    public boolean hapticEnabled;
    public boolean launchAnimation;
    public boolean edgeSwitchEnabled;
    public int barColorStart;
    public int barColorEnd;
    public boolean fullVersion;
    public int orientation;
    public int rotation;
    public boolean twoStepMode;
    public int twoStepTimeout;
    public int twoStepState;
    public boolean initialized;
    public boolean overlayVisible;
    public Bitmap barBitmap;
    /**
     * This is the vertical offset of each bar's window. It is added to the bar-local touch Y so
     * that slot hit-testing works in screen coordinates.
     */
    public int[] barOffsetsY;
    public BarConfig[] barConfigs;

    // ===== 바 설정 =====
    public final class BarConfig {
        public int barIndex = 0;
        public int barWidth = 20;
        public int handleSize = 10;
        public int barHeightPercent = 60;
        /**
         * 0 opens the panel on touch-down. Any other value waits until the finger has moved at
         * least this many pixels from the down point.
         */
        public int activeDragDistPx = 0;
        public boolean alwaysOn = true;
        public boolean fullscreenActive = true;
        public boolean enableHaptic = true;
        public boolean allowSwipe = true;
        public boolean enableSwipe = true;
        public boolean allowDoubleTap = true;
        public int alpha = 75;
        /**
         * 0 means a short tap does nothing to the bar. Any other value shrinks the bar for a
         * while, and the number is shown in the toast.
         */
        public int disableMode = 5;
    }

    // ===== 바 카운트다운 타이머 =====
    public final class LockScreenTimer extends CountDownTimer {
        /**
         * The tick interval is 10 s and onTick does nothing, so only onFinish matters. The timer
         * is restarted on every touch-down and slot change and cancelled on release. It therefore
         * fires only when the finger stays on one slot for the whole duration.
         */
        public LockScreenTimer(long durationMs) {
            super(durationMs, 10000L);
        }

        @Override
        public final void onFinish() {
            LauncherService.this.updateLockscreenMask();
        }

        @Override
        public final void onTick(long remainingMs) {}
    }

    // ===== 카루셀 (메인 뷰) =====
    public final class Carousel extends ViewGroup {
        public CarouselRenderer currentPanel = null;
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int[] location = new int[2];
        public ButtonOverlayView overlayView = null;
        /**
         * 0 is the start edge and 1 is the end edge. Any other value leaves touchX at 0 in
         * onTouchEvent.
         */
        public int side = -1;
        public int backgroundColor = 0;
        /**
         * At most one delay timer exists at a time. Every path cancels and nulls the old one
         * before starting a new one.
         */
        public LockScreenTimer delayTimer = null;
        public HidePreviewTimer animator2 = null;
        public ActivationTimer activationTimer = null;
        public PageCheckTimer clockTimer = null;
        public SwipeTracker swipeTracker = null;
        /**
         * -1 means no slot is under the finger, and then nothing is launched on release.
         */
        public int selectedIndex = -1;
        /**
         * downIndex is the slot seen on the latest event. lastItem is the slot before the most
         * recent change.
         */
        public int downIndex = -1;
        public int lastItem = -1;
        public PointF touchPoint = new PointF();
        public long dragStartTime = 0L;
        /**
         * Despite the names, these two fields hold the touch-down position in screen coordinates.
         * They serve as the origin for the drag-distance test.
         */
        public float velocityX = 0.0F;
        public float velocityY = 0.0F;
        public int dragIndex = -1;
        public Context context;
        public float[] barScales;
        public int[] itemCounts;
        public FrameTimer frameTimer;
        public HoldTimer countdown;
        public RectF bounds;
        public Rect clipRect;

        public final class ButtonOverlayView extends View {
            public ButtonOverlayView(Context ctx) {
                super(ctx);
            }
        }

        /**
         * While pending is true the bar is disabled, and touch-downs return false immediately.
         */
        public final class ActivationTimer extends CountDownTimer {
            public boolean pending = false;

            public ActivationTimer(long millis, long interval) {
                super(millis, interval);
            }

            @Override
            public final void onFinish() {
                // This restores the configured bar width after the width of 1 set when disabling.
                // It then lets touch-downs through again.
                Carousel.this.updateWindowLayout(LauncherService.this.barConfigs[Carousel.this.barId].barWidth);
                this.pending = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        }

        public final class HidePreviewTimer extends CountDownTimer {
            public HidePreviewTimer() {
                // This is a 70 ms one-shot. Because the interval exceeds the duration, onTick
                // never runs.
                super(70L, 1000L);
            }

            @Override
            public final void onFinish() {
                CarouselRenderer preview = Carousel.this.dragOverlay;
                if (preview != null) {
                    LauncherService.this.windowManager.removeView(preview);
                    Carousel.this.dragOverlay = null;
                }
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        }

        // 실행 후 패널 애니메이션 프레임 타이머
        public final class FrameTimer extends CountDownTimer {
            public boolean running = false;
            public int frameCount = 0;

            /**
             * The timer ticks every 60 ms while the post-launch panel animation plays.
             */
            public FrameTimer(long millis) {
                super(millis, 60L);
            }

            /**
             * This is also called directly when launch animation is off, so it must work without
             * start() ever having run.
             */
            @Override
            public final void onFinish() {
                Carousel.this.dismissPanel();
                Carousel.this.removeEdgeOverlay();
                LauncherService service = LauncherService.this;
                // Setting this back to -1 re-enables touch handling in onTouchEvent.
                service.animationRemaining = -1L;
                running = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                Long.toString(millisUntilFinished);
                LauncherService service = LauncherService.this;
                // Each tick publishes the remaining time and redraws the panel so it can animate
                // from it.
                service.animationRemaining = millisUntilFinished;
                int duration = service.animationDuration;
                frameCount++;
                View panel = Carousel.this.currentPanel;
                if (panel != null) {
                    panel.invalidate();
                }
            }
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // Touches are dropped while a launch animation runs, so a second launch cannot start
            // mid-animation.
            if (LauncherService.this.animationRemaining != -1L) {
                return false;
            }
            getLocationOnScreen(location);
            float touchX = 0.0F;
            LauncherService service = LauncherService.this;
            float touchY;
            // In two-step state 4 the raw view coordinates are used. Otherwise the touch is
            // converted to screen coordinates for hit-testing.
            if (service.twoStepMode && service.twoStepState == 4) {
                touchX = event.getX();
                touchY = event.getY();
            } else {
                int barSide = side;
                if (barSide == 0) {
                    touchX = event.getX();
                } else if (barSide == 1) {
                    // For an end-edge bar the window's screen X is added. For example, a window at
                    // x=1060 with event x=10 gives touchX=1070.
                    touchX = location[0] + event.getX();
                }
                touchY = event.getY() + LauncherService.this.barOffsetsY[this.barId];
            }
            if (currentPanel != null) {
                touchPoint.set(touchX, touchY);
                if (LauncherService.this.animationRemaining == -1L) {
                    selectedIndex = currentPanel.findSlotAt(touchPoint);
                }
                int current = selectedIndex;
                int previous = downIndex;
                // Work only happens when the slot under the finger changes, not on every move.
                if (current != previous) {
                    lastItem = previous;
                    downIndex = current;
                    LauncherService service1 = LauncherService.this;
                    if (service1.hapticEnabled) {
                        // This is a 15 ms tick as feedback for entering a new slot.
                        service1.vibrator.vibrate(15L);
                    }
                    dragStartTime = System.currentTimeMillis();
                    CountDownTimer timer = delayTimer;
                    if (timer != null) {
                        timer.cancel();
                        delayTimer = null;
                    }
                    // With customTimeout on, an empty slot uses idleTimeout and a selected slot
                    // uses selectedTimeout. Otherwise the timeout is a fixed 5000 ms.
                    LockScreenTimer lockTimer;
                    if (LauncherService.this.customTimeout) {
                        if (selectedIndex == -1) {
                            long timeout = LauncherService.this.idleTimeout;
                            lockTimer = new LockScreenTimer(timeout);
                        } else {
                            long timeout = LauncherService.this.selectedTimeout;
                            lockTimer = new LockScreenTimer(timeout);
                        }
                    } else {
                        lockTimer = new LockScreenTimer(5000L);
                    }
                    delayTimer = lockTimer;
                    lockTimer.start();
                }
            }
            // The mask strips the pointer-index bits. The result is 0 for down, 1 for up, 2 for
            // move and 3 for cancel.
            int action = event.getAction() & 0xff;
            // A break from this label skips the rest of the action handling and goes straight to
            // the redraw check at the end.
            done: {
                if (action != 0) {
                    if (action == 1) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long downTime = LauncherService.this.touchDownTime;
                        removeEdgeOverlay();
                        LauncherService service1 = LauncherService.this;
                        // 체험판 기간 확인
                        if (!service1.fullVersion && !LauncherService.hasProKey(service1)) {
                            Context packageContext;
                            try {
                                // Flag 4 is CONTEXT_RESTRICTED. The preferences are read through
                                // the app's own package context.
                                packageContext = LauncherService.this.createPackageContext("com.obdarel.quicklauncher4", 4);
                            } catch (PackageManager.NameNotFoundException e1) {
                                e1.printStackTrace();
                                packageContext = null;
                            }
                            if (packageContext.getSharedPreferences("pref_data", 0).getLong("lLimitedMillis", 0L)
                                    < currentTimeMillis) {
                                Toast.makeText(getContext(),
                                        LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_trial_disable),
                                        1).show();
                                LauncherService.this.stopSelf();
                            }
                        }
                        LauncherService service2 = LauncherService.this;
                        LockScreenTimer lockTimer;
                        // This branch runs when the finger was held longer than longPressMillis
                        // since touch-down.
                        if (service2.longPressMillis < currentTimeMillis - service2.touchDownTime) {
                            boolean twoStep = service2.twoStepMode;
                            // In one-step mode, releasing within quickReleaseMillis of the last
                            // slot change reverts to the previous slot. This way a slot entered
                            // just before lifting is not the one acted on.
                            if (!twoStep && service2.quickReleaseMillis >= currentTimeMillis - dragStartTime) {
                                selectedIndex = lastItem;
                            }
                            // In two-step state 2, the first release only moves to state 3. It
                            // clears the selection and arms twoStepTimeout, and nothing is
                            // launched.
                            if (twoStep && service2.twoStepState == 2) {
                                service2.twoStepState = 3;
                                selectedIndex = -1;
                                CountDownTimer timer = delayTimer;
                                if (timer != null) {
                                    timer.cancel();
                                    delayTimer = null;
                                }
                                long timeout = LauncherService.this.twoStepTimeout;
                                lockTimer = new LockScreenTimer(timeout);
                                delayTimer = lockTimer;
                                lockTimer.start();
                                break done;
                            }
                            // A release in state 4 goes back to state 1 and then continues to the
                            // launch handling below.
                            if (twoStep && service2.twoStepState == 4) {
                                service2.twoStepState = 1;
                            }
                        } else {
                            // 길게 누름: 바 비활성화 모드
                            if (activationTimer == null) {
                                // This branch runs when the release came within longPressMillis of
                                // touch-down.
                                Toast.makeText(getContext(), "Error 1 : Bar Error", 0).show();
                            } else if (service2.barConfigs[this.barId].disableMode != 0) {
                                Toast.makeText(getContext(),
                                        LauncherService.this.barConfigs[this.barId].disableMode + " "
                                        + LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_disable_mode),
                                        0).show();
                                // The bar window is shrunk to width 1 and activationTimer restores
                                // it later. pending blocks touch-downs meanwhile.
                                updateWindowLayout(1);
                                activationTimer.start();
                                activationTimer.pending = true;
                            }
                            // Clearing the selection makes the release below dismiss the panel
                            // instead of acting.
                            selectedIndex = -1;
                        }
                        // Every release ends the rest timer, whatever branch ran above.
                        CountDownTimer timer = delayTimer;
                        if (timer != null) {
                            timer.cancel();
                            delayTimer = null;
                        }
                        Long.toString(selectedIndex);
                        if (selectedIndex != -1) {
                            LauncherService service3 = LauncherService.this;
                            if (service3.twoStepMode) {
                                // In two-step mode, action types 10 and 11 flip the page instead
                                // of launching. The panel stays up in state 3 and a fresh
                                // twoStepTimeout is armed.
                                if (service3.actionTypes.get(currentPage).get(selectedIndex).intValue() == 10) {
                                    showPreviousPage();
                                    LauncherService.this.twoStepState = 3;
                                    CountDownTimer timer1 = delayTimer;
                                    if (timer1 != null) {
                                        timer1.cancel();
                                        delayTimer = null;
                                    }
                                    long timeout = LauncherService.this.twoStepTimeout;
                                    lockTimer = new LockScreenTimer(timeout);
                                    delayTimer = lockTimer;
                                    lockTimer.start();
                                    break done;
                                }
                                if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 11) {
                                    showNextPage();
                                    LauncherService.this.twoStepState = 3;
                                    CountDownTimer timer1 = delayTimer;
                                    if (timer1 != null) {
                                        timer1.cancel();
                                        delayTimer = null;
                                    }
                                    long timeout = LauncherService.this.twoStepTimeout;
                                    lockTimer = new LockScreenTimer(timeout);
                                    delayTimer = lockTimer;
                                    lockTimer.start();
                                    break done;
                                }
                            }
                            // Action type 80 only dismisses the panel.
                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 80) {
                                LauncherService service4 = LauncherService.this;
                                // This can be cleared below, currently only for type 53, so the
                                // panel then closes at once instead of animating.
                                boolean animate = service4.launchAnimation;
                                Intent intent;
                                boolean shouldLaunch;
                                resolved: {
                                    // Types 0 and 40 launch an installed package. Every other type
                                    // is handled in the branch that follows.
                                    if (service4.actionTypes.get(currentPage).get(selectedIndex).intValue() != 0
                                            && LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 40) {
                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 1) {
                                            intent = null;
                                            try {
                                                // For type 1 the activity-name slot holds a full
                                                // intent URI rather than a class name.
                                                intent = Intent.parseUri(LauncherService.this.activityNames.get(currentPage).get(selectedIndex), 0);
                                                // NEW_TASK is required when starting an activity
                                                // from a service context. RESET_TASK_IF_NEEDED
                                                // brings an existing task to its root state.
                                                intent.setFlags(268435456);
                                                intent.addFlags(2097152);
                                            } catch (URISyntaxException e1) {
                                                e1.printStackTrace();
                                            }
                                            shouldLaunch = true;
                                        } else {
                                            boolean performGlobalAction;
                                            Context toastContext;
                                            String message;
                                            int duration;
                                            // The accessibility global actions map as follows: 21
                                            // is BACK, 22 HOME, 23 RECENTS, 24 NOTIFICATIONS, 54
                                            // QUICK_SETTINGS and 55 POWER_DIALOG. Each one needs
                                            // MyAccessibilityService.Instance, and without it only
                                            // a toast is shown.
                                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 21) {
                                                AccessibilityService accessibility;
                                                int globalAction;
                                                if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 22) {
                                                    accessibility = MyAccessibilityService.Instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        globalAction = 2;
                                                        performGlobalAction = accessibility.performGlobalAction(globalAction);
                                                        Boolean.toString(performGlobalAction);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 23) {
                                                    accessibility = MyAccessibilityService.Instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        globalAction = 3;
                                                        performGlobalAction = accessibility.performGlobalAction(globalAction);
                                                        Boolean.toString(performGlobalAction);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 24) {
                                                    accessibility = MyAccessibilityService.Instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        globalAction = 4;
                                                        performGlobalAction = accessibility.performGlobalAction(globalAction);
                                                        Boolean.toString(performGlobalAction);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 54) {
                                                    accessibility = MyAccessibilityService.Instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        globalAction = 5;
                                                        performGlobalAction = accessibility.performGlobalAction(globalAction);
                                                        Boolean.toString(performGlobalAction);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 55) {
                                                    // Type 25 uses ADJUST_SAME with FLAG_SHOW_UI on the
                                                    // music stream. This only shows the volume panel and
                                                    // leaves the level unchanged.
                                                    if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 25) {
                                                        ((AudioManager) LauncherService.this.getSystemService("audio"))
                                                                .adjustStreamVolume(3, 0, 1);
                                                    } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 26) {
                                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 27) {
                                                            // Type 27 opens the SystemUI brightness dialog as a
                                                            // new task.
                                                            intent = new Intent("android.intent.action.MAIN");
                                                            intent.setAction("android.intent.category.DEFAULT");
                                                            intent.setClassName("com.android.systemui",
                                                                    "com.android.systemui.settings.BrightnessDialog");
                                                            intent.setFlags(268435456);
                                                            intent.addFlags(2097152);
                                                            shouldLaunch = true;
                                                            break resolved;
                                                        }
                                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 28) {
                                                            LauncherService.this.toggleFlashlight();
                                                        } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 29) {
                                                            // 미디어 음소거 전환
                                                            AudioManager audioManager = (AudioManager) LauncherService.this.getSystemService("audio");
                                                            audioManager.getStreamVolume(3);
                                                            Context context1;
                                                            StringBuilder builder;
                                                            String suffix;
                                                            // Below API 23 the media volume is saved in
                                                            // dragIndex before being set to 0 and restored from
                                                            // it later. When no volume was saved (-1), it
                                                            // restores half the maximum, e.g. a max of 15 gives
                                                            // 7. API 23 and up use ADJUST_UNMUTE and
                                                            // ADJUST_MUTE, which keep the level themselves.
                                                            if (audioManager.getStreamVolume(3) == 0) {
                                                                if (Build.VERSION.SDK_INT < 23) {
                                                                    int savedVolume = this.dragIndex;
                                                                    audioManager.setStreamVolume(3,
                                                                            savedVolume == -1
                                                                            ? audioManager.getStreamMaxVolume(3) / 2
                                                                            : savedVolume, 0);
                                                                } else {
                                                                    audioManager.adjustStreamVolume(3, 100, 0);
                                                                }
                                                                context1 = getContext();
                                                                builder = new StringBuilder();
                                                                builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_list_media_mute));
                                                                // The volume was 0 and has just been restored, so
                                                                // the toast reports mute as OFF.
                                                                suffix = ": OFF";
                                                            } else {
                                                                if (Build.VERSION.SDK_INT < 23) {
                                                                    this.dragIndex = audioManager.getStreamVolume(3);
                                                                    audioManager.setStreamVolume(3, 0, 0);
                                                                } else {
                                                                    audioManager.adjustStreamVolume(3, -100, 0);
                                                                }
                                                                context1 = getContext();
                                                                builder = new StringBuilder();
                                                                builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_list_media_mute));
                                                                suffix = ": ON";
                                                            }
                                                            Toast.makeText(context1, builder.append(suffix).toString(), 0)
                                                                    .show();
                                                            audioManager.getStreamVolume(3);
                                                        } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 51) {
                                                            // From API 29 apps cannot switch Wi-Fi directly, so
                                                            // the Internet connectivity settings panel is opened
                                                            // instead.
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                intent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
                                                                shouldLaunch = true;
                                                                break resolved;
                                                            }
                                                            LauncherService.this.toggleWifi();
                                                        } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 52) {
                                                            LauncherService.this.toggleBluetooth();
                                                        } else {
                                                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 53) {
                                                                // With accessibility available, type 53 starts the
                                                                // countdown timer after prepareGlobalAction(). It
                                                                // neither launches nor animates.
                                                                MyAccessibilityService accessibilityService = MyAccessibilityService.Instance;
                                                                if (accessibilityService != null) {
                                                                    LauncherService.this.prepareGlobalAction();
                                                                    countdown.start();
                                                                    shouldLaunch = false;
                                                                    animate = false;
                                                                    intent = null;
                                                                    break resolved;
                                                                }
                                                                Toast.makeText(getContext(),
                                                                        LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on),
                                                                        1).show();
                                                                intent = null;
                                                                shouldLaunch = true;
                                                                break resolved;
                                                            }
                                                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 80) {
                                                                intent = null;
                                                                shouldLaunch = true;
                                                                break resolved;
                                                            }
                                                        }
                                                    } else {
                                                        // 벨소리 모드 전환
                                                        AudioManager audioManager = (AudioManager) LauncherService.this.getSystemService("audio");
                                                        StringBuilder builder;
                                                        Context context1;
                                                        int modeText;
                                                        // Silent or vibrate switches to normal, and normal
                                                        // switches to vibrate. Any other ringer mode is left
                                                        // unchanged.
                                                        if (audioManager.getRingerMode() != 0
                                                                && audioManager.getRingerMode() != 1) {
                                                            if (audioManager.getRingerMode() == 2) {
                                                                audioManager.setRingerMode(1);
                                                                toastContext = getContext();
                                                                builder = new StringBuilder();
                                                                builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_word_sound));
                                                                builder.append(": ");
                                                                context1 = LauncherService.this;
                                                                modeText = com.obdarel.quicklauncher4.R.string.app_word_vibrate;
                                                                message = builder.append(context1.getString(modeText))
                                                                        .toString();
                                                                duration = 0;
                                                                Toast.makeText(toastContext, message, duration).show();
                                                            }
                                                        } else {
                                                            audioManager.setRingerMode(2);
                                                            toastContext = getContext();
                                                            builder = new StringBuilder();
                                                            builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_word_sound));
                                                            builder.append(": ");
                                                            context1 = LauncherService.this;
                                                            modeText = com.obdarel.quicklauncher4.R.string.app_word_normal;
                                                            message = builder.append(context1.getString(modeText)).toString();
                                                            duration = 0;
                                                            Toast.makeText(toastContext, message, duration).show();
                                                        }
                                                    }
                                                } else {
                                                    accessibility = MyAccessibilityService.Instance;
                                                    if (accessibility != null) {
                                                        globalAction = 6;
                                                        performGlobalAction = accessibility.performGlobalAction(globalAction);
                                                        Boolean.toString(performGlobalAction);
                                                    } else {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    }
                                                }
                                            } else {
                                                AccessibilityService accessibility = MyAccessibilityService.Instance;
                                                if (accessibility != null) {
                                                    performGlobalAction = accessibility.performGlobalAction(1);
                                                    Boolean.toString(performGlobalAction);
                                                } else {
                                                    toastContext = getContext();
                                                    message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                    duration = 1;
                                                    Toast.makeText(toastContext, message, duration).show();
                                                }
                                            }
                                            // All non-launching actions end here, so only haptic
                                            // feedback and the panel close follow.
                                            shouldLaunch = false;
                                            intent = null;
                                        }
                                    } else {
                                        LauncherService service5 = LauncherService.this;
                                        intent = service5.packageManager.getLaunchIntentForPackage(service5.packageNames.get(currentPage).get(selectedIndex));
                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 40) {
                                            Context serviceContext = LauncherService.this;
                                            // A non-zero result means usage-stats access is not
                                            // MODE_ALLOWED. The user is only told, and the app
                                            // launch still goes ahead.
                                            if (((AppOpsManager) serviceContext.getSystemService("appops"))
                                                    .checkOpNoThrow("android:get_usage_stats",
                                                    android.os.Process.myUid(), serviceContext.getPackageName()) != 0) {
                                                Toast.makeText(getContext(),
                                                        LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_usage_access_on),
                                                        1).show();
                                            }
                                        }
                                        // When the package has no launch intent, the panel closes
                                        // with no haptic feedback and no animation.
                                        if (intent == null) {
                                            removeEdgeOverlay();
                                            dismissPanel();
                                            break done;
                                        }
                                        // An empty activity name keeps the package's default
                                        // launcher activity. Otherwise the stored class is
                                        // targeted directly.
                                        if (!"".equals(LauncherService.this.activityNames.get(currentPage).get(selectedIndex))) {
                                            String className = LauncherService.this.activityNames.get(currentPage).get(selectedIndex);
                                            intent.setClassName(LauncherService.this.packageNames.get(currentPage).get(selectedIndex),
                                                    LauncherService.this.activityNames.get(currentPage).get(selectedIndex));
                                        }
                                        intent.addFlags(2097152);
                                        shouldLaunch = true;
                                    }
                                }
                                if (shouldLaunch) {
                                    try {
                                        // NO_ANIMATION suppresses the system transition so it does
                                        // not overlap the panel's own animation.
                                        intent.addFlags(65536);
                                        // Up to API 30 FLAG_CANCEL_CURRENT is used. From API 31 a
                                        // mutability flag is mandatory, so FLAG_IMMUTABLE is used
                                        // instead.
                                        PendingIntent pendingIntent = Build.VERSION.SDK_INT <= 30
                                                ? PendingIntent.getActivity(this.context, 0, intent, 268435456)
                                                : PendingIntent.getActivity(this.context, 0, intent, 67108864);
                                        try {
                                            pendingIntent.send();
                                        } catch (PendingIntent.CanceledException e1) {
                                            // If the pending intent was cancelled, the activity is
                                            // started directly instead.
                                            LauncherService.this.startActivity(intent);
                                            e1.printStackTrace();
                                        }
                                    } catch (Exception e1) {
                                        e1.toString();
                                    }
                                }
                                LauncherService service5 = LauncherService.this;
                                if (service5.hapticEnabled) {
                                    // This longer 70 ms pulse marks a completed action, in
                                    // contrast to the 15 ms slot tick.
                                    service5.vibrator.vibrate(70L);
                                }
                                FrameTimer timer1 = frameTimer;
                                // Setting animationRemaining to the duration blocks touches until
                                // FrameTimer.onFinish sets it back to -1.
                                if (animate) {
                                    timer1.running = true;
                                    timer1.frameCount = 0;
                                    timer1.start();
                                    LauncherService service6 = LauncherService.this;
                                    service6.animationRemaining = service6.animationDuration;
                                } else {
                                    // Calling onFinish directly closes the panel and resets
                                    // animationRemaining without a timer.
                                    timer1.onFinish();
                                }
                            } else {
                                dismissPanel();
                                removeEdgeOverlay();
                            }
                        } else {
                            dismissPanel();
                            removeEdgeOverlay();
                        }
                    } else if (action == 2) {
                        // 드래그 거리가 설정값을 넘으면 패널 표시
                        if (LauncherService.this.barConfigs[this.barId].activeDragDistPx != 0) {
                            // The distance is measured from the touch-down point. For example,
                            // down at (0,500) and now at (30,540) gives 50, which opens the panel
                            // when activeDragDistPx is 50 or less.
                            float dx = touchX - velocityX;
                            float dy = touchY - this.velocityY;
                            double distance = Math.sqrt(dy * dy + dx * dx);
                            // The panel is created only once per gesture and only after the drag
                            // overlay exists.
                            if (LauncherService.this.barConfigs[this.barId].activeDragDistPx <= (int) distance && currentPanel == null && overlayView != null) {
                                WindowManager.LayoutParams params;
                                if (26 <= Build.VERSION.SDK_INT) {
                                    LauncherService service1 = LauncherService.this;
                                    int width = (int) service1.screenWidth;
                                    int height = (int) service1.screenHeight;
                                    // From API 26 overlays must use TYPE_APPLICATION_OVERLAY
                                    // (2038); earlier versions use TYPE_SYSTEM_ALERT (2003). The
                                    // flags are NOT_FOCUSABLE, NOT_TOUCH_MODAL and
                                    // WATCH_OUTSIDE_TOUCH, and -3 is TRANSLUCENT.
                                    params = new WindowManager.LayoutParams(width, height, 2038, 262184, -3);
                                } else {
                                    LauncherService service1 = LauncherService.this;
                                    int width = (int) service1.screenWidth;
                                    int height = (int) service1.screenHeight;
                                    params = new WindowManager.LayoutParams(width, height, 2003, 262184, -3);
                                }
                                // START|TOP gravity puts the full-screen panel at the screen
                                // origin, matching the screen-based touch coordinates.
                                params.gravity = 8388659;
                                LauncherService service1 = LauncherService.this;
                                int page = service1.barConfigs[this.barId].barIndex;
                                currentPage = page;
                                Context ctx = context;
                                float downY = this.velocityY;
                                float scale = this.barScales[page];
                                int itemCount = itemCounts[page];
                                double[] ratios = service1.arcRatios[page];
                                // The panel is built at the down Y rather than the current Y, so
                                // it lines up with where the drag began.
                                CarouselRenderer renderer = currentPanel = new CarouselRenderer(ctx, downY, itemCount, page, ratios, false);
                                LauncherService.this.windowManager.addView(renderer, params);
                            }
                        }
                        // Reaching slot 0 after moving from another slot turns to the previous
                        // page. This happens only with more than one page and not in two-step
                        // mode.
                        if (selectedIndex == 0 && lastItem != -1 && pageCount != 1 && !LauncherService.this.twoStepMode) {
                            showPreviousPage();
                        }
                        // Turning to the next page from the last slot also requires
                        // edgeSwitchEnabled.
                        if (selectedIndex == itemCounts[currentPage] - 1 && lastItem != -1 && pageCount != 1) {
                            LauncherService service1 = LauncherService.this;
                            if (service1.edgeSwitchEnabled && !service1.twoStepMode) {
                                showNextPage();
                            }
                        }
                    } else if (action == 3) {
                        // A cancelled gesture closes everything without acting.
                        dismissPanel();
                        removeEdgeOverlay();
                    }
                } else {
                    LauncherService service1 = LauncherService.this;
                    // A touch-down in two-step state 4 only moves to state 1 and skips the rest of
                    // the down handling.
                    if (service1.twoStepMode && service1.twoStepState == 4) {
                        service1.twoStepState = 1;
                    } else {
                        // This is the reference time for the long-press test on release.
                        service1.touchDownTime = System.currentTimeMillis();
                        ActivationTimer activation = activationTimer;
                        // While the bar is disabled after a short tap, touch-downs are ignored.
                        if (activation != null && activation.pending) {
                            return false;
                        }
                        PageCheckTimer pageCheck = clockTimer;
                        // Touch-downs are also ignored while the page-check overlay is shown.
                        if (pageCheck != null && pageCheck.overlayShown) {
                            return false;
                        }
                        CountDownTimer timer = delayTimer;
                        if (timer != null) {
                            timer.cancel();
                            delayTimer = null;
                        }
                        LockScreenTimer lockTimer;
                        if (LauncherService.this.customTimeout) {
                            if (selectedIndex == -1) {
                                long timeout = LauncherService.this.idleTimeout;
                                lockTimer = new LockScreenTimer(timeout);
                            } else {
                                long timeout = LauncherService.this.selectedTimeout;
                                lockTimer = new LockScreenTimer(timeout);
                            }
                        } else {
                            lockTimer = new LockScreenTimer(5000L);
                        }
                        delayTimer = lockTimer;
                        lockTimer.start();
                        // The down position is stored as the origin for the drag-distance test in
                        // the move branch.
                        velocityX = touchX;
                        this.velocityY = touchY;
                        // With no drag distance set, the panel opens immediately at the touch Y.
                        if (LauncherService.this.barConfigs[this.barId].activeDragDistPx == 0) {
                            WindowManager.LayoutParams params;
                            if (26 <= Build.VERSION.SDK_INT) {
                                LauncherService service2 = LauncherService.this;
                                int width = (int) service2.screenWidth;
                                int height = (int) service2.screenHeight;
                                params = new WindowManager.LayoutParams(width, height, 2038, 262184, -3);
                            } else {
                                LauncherService service2 = LauncherService.this;
                                int width = (int) service2.screenWidth;
                                int height = (int) service2.screenHeight;
                                params = new WindowManager.LayoutParams(width, height, 2003, 262184, -3);
                            }
                            params.gravity = 8388659;
                            LauncherService service2 = LauncherService.this;
                            int page = service2.barConfigs[this.barId].barIndex;
                            currentPage = page;
                            Context ctx = context;
                            if (ctx != null) {
                                float scale = this.barScales[page];
                                int itemCount = itemCounts[page];
                                double[] ratios = service2.arcRatios[page];
                                currentPanel = new CarouselRenderer(ctx, touchY, itemCount, page, ratios, true);
                                LauncherService service3 = LauncherService.this;
                                // The window manager is fetched lazily in case it was not set up
                                // before the first touch.
                                if (service3.windowManager == null) {
                                    service3.windowManager = (WindowManager) service3.getSystemService("window");
                                }
                                LauncherService.this.windowManager.addView(currentPanel, params);
                                LauncherService service4 = LauncherService.this;
                                // Two-step mode enters state 2 once the panel is shown, so the
                                // first release only arms the second step.
                                if (service4.twoStepMode) {
                                    service4.twoStepState = 2;
                                }
                            }
                        } else {
                            // 드래그 활성 모드: 바 위에 반투명 오버레이 표시
                            int offsetY;
                            WindowManager.LayoutParams params;
                            if (26 <= Build.VERSION.SDK_INT) {
                                LauncherService service2 = LauncherService.this;
                                BarConfig config = service2.barConfigs[this.barId];
                                int width = config.barWidth;
                                // The overlay height is a percentage of the screen height, e.g.
                                // 2000 px at 60 gives 1200 px.
                                int height = (int) (service2.screenHeight * config.barHeightPercent / 100.0F);
                                params = new WindowManager.LayoutParams(width, height, 2038, 262184, -3);
                                offsetY = LauncherService.this.barOffsetsY[this.barId];
                            } else {
                                LauncherService service2 = LauncherService.this;
                                BarConfig config = service2.barConfigs[this.barId];
                                int width = config.barWidth;
                                int height = (int) (service2.screenHeight * config.barHeightPercent / 100.0F);
                                params = new WindowManager.LayoutParams(width, height, 2003, 262184, -3);
                                offsetY = LauncherService.this.barOffsetsY[this.barId];
                            }
                            params.y = offsetY;
                            if (side == 0) {
                                params.gravity = 8388659;
                                Context ctx = context;
                                ButtonOverlayView overlay = overlayView = new ButtonOverlayView(ctx);
                                // The overlay colour is the per-channel average of the bar's start
                                // and end colours at alpha 192. For example, 0xFF0000 and 0x0000FF
                                // give (127, 0, 127).
                                int red = Color.red(LauncherService.this.barColorStart);
                                int avgRed = (Color.red(LauncherService.this.barColorEnd) + red) / 2;
                                int green = Color.green(LauncherService.this.barColorStart);
                                int avgGreen = (Color.green(LauncherService.this.barColorEnd) + green) / 2;
                                int blue = Color.blue(LauncherService.this.barColorStart);
                                overlay.setBackgroundColor(Color.argb(192, avgRed, avgGreen,
                                        (Color.blue(LauncherService.this.barColorEnd) + blue) / 2));
                                LauncherService service2 = LauncherService.this;
                                if (service2.windowManager == null) {
                                    service2.windowManager = (WindowManager) service2.getSystemService("window");
                                }
                                LauncherService.this.windowManager.addView(overlayView, params);
                                params = null;
                            }
                            if (side == 1) {
                                // END|TOP gravity anchors the overlay to the end edge for an
                                // end-side bar.
                                params.gravity = 8388661;
                                Context ctx = context;
                                ButtonOverlayView overlay = overlayView = new ButtonOverlayView(ctx);
                                int red = Color.red(LauncherService.this.barColorStart);
                                int avgRed = (Color.red(LauncherService.this.barColorEnd) + red) / 2;
                                int green = Color.green(LauncherService.this.barColorStart);
                                int avgGreen = (Color.green(LauncherService.this.barColorEnd) + green) / 2;
                                int blue = Color.blue(LauncherService.this.barColorStart);
                                overlay.setBackgroundColor(Color.argb(192, avgRed, avgGreen,
                                        (Color.blue(LauncherService.this.barColorEnd) + blue) / 2));
                                LauncherService service2 = LauncherService.this;
                                if (service2.windowManager == null) {
                                    service2.windowManager = (WindowManager) service2.getSystemService("window");
                                }
                                LauncherService.this.windowManager.addView(overlayView, params);
                            }
                        }
                    }
                }
            }
            CarouselRenderer panel = currentPanel;
            // The redraw runs only when a panel exists and page 0 has items.
            if (panel != null && itemCounts[0] != 0) {
                currentPanel.postInvalidate();
            }
            // This method always returns false.
            return false;
        }
    }
}
