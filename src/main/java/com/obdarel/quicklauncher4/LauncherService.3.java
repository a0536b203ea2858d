package com.obdarel.quicklauncher4;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import support.ColorUtil;
import util.TextUtil;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class LauncherService extends Service {

    public CameraDevice cameraDevice;
    public CameraCaptureSession cameraSession;
    public CaptureRequest.Builder captureRequestBuilder;
    public float selectionLeft;
    public float selectionTop;
    public ArrayList<ArrayList<String>> appPackages;
    public ArrayList<ArrayList<String>> appLabels;
    public WindowManager windowManager;
    public CameraManager cameraManager;

    public int slotCount = 4;

    /**
     * The panel arrays have a fixed length of 4. Loops use slotCount or barCount as their bound,
     * so neither may exceed 4.
     */
    public Carousel[] leftPanels = new Carousel[4];

    public Carousel[] rightPanels = new Carousel[4];

    public boolean accessibilityEnabled = false;

    public long lastTouchTime;

    public long lastEventTime;

    public long doubleTapMs;

    public int animationDuration;

    public long activeId;

    public int closeActionTimerMil;
    public int activeSlot;

    public boolean isVisible;
    public boolean gravityOnly;
    public boolean flashlightOn;

    public RefreshTimer idleTimer;

    public int[] columnWidths;
    public int[] iconSizes;

    public int activeIndex;
    public float animFraction;
    public int barCount;

    public float angleStep;
    public float arcThickness;

    public int alwaysVisible;
    public boolean autoBackgroundColor;
    public int borderWidthScale;
    public int gradientStops;
    public boolean alwaysShow;
    public boolean alphaStops;
    public int hourFormatShort;
    public int dayFormat;

    public float fadeAlpha;

    public int panelOffsetX;
    public int arcStartAngle;
    public int arcEndAngle;
    public boolean activityVisible;
    public boolean autoExpand;
    public int packageColorPage;
    public int firstSlotOffset;
    public int flipPageAngle;
    public boolean isRtl;
    public int iconPositionOffset;
    public boolean fullscreen;
    public boolean isActive;
    public float baseStrokeWidth;
    public int halfROffset;
    public int baseColor;
    public int colorB;
    public int colorC;
    public float inchSize;
    public boolean antiAlias;
    public int curveMode;
    public int colCount;
    public int dotCount;
    public int blackPackageCount;
    public boolean packageNameIsColor;
    public int bgAlpha;
    public int iconMode;
    public boolean drawBorder;
    public int hueShift;
    public int barIndexA;
    public int barWidthPx;
    public boolean inEditMode;
    public int gapSize;
    public int gestureState;
    public int hitTestRadius;
    public int dragBarIndex;
    public boolean arcPictureLrReverseRight;
    public boolean arcPictureLrReverseLeft;
    public int alphaBase;
    public boolean arcSpace;
    public boolean hasSpare;
    public int autoRefreshDelay;
    public ArrayList recentPackages;
    public ArrayList pendingLabels;

    public Bitmap arcPicture;
    public Bitmap alternateWallpaper;
    public BitmapShader bitmapShader;
    public int arcPictureWidth;
    public int arcPictureHeight;
    public int[] barOffsets;
    public BarConfig[] barConfigs;


    public final class Carousel extends ViewGroup {
        public CarouselRenderer currentPanel = null;
        public CarouselRenderer dragOverlay = null;
        public boolean isTouching = false;
        public boolean isAnimating = false;
        public boolean isPanelVisible = false;
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int[] location = new int[2];
        public ButtonOverlayView overlayView = null;
        public int side = -1;
        public int backgroundColor = 0;
        public LaunchDialogTimer animator = null;
        public HidePreviewTimer animator2 = null;
        public ActivationTimer activationTimer = null;
        public PageCheckTimer clockTimer = null;
        public int clockIntervalMs = 1000;
        public GestureReceiver gestureListener = null;
        public TickReceiver tickReceiver = null;
        public int selectedIndex = -1;
        public int downIndex = -1;
        public int lastItem = -1;
        public PointF touchPoint = new PointF();
        public long dragStartTime = 0L;
        public float velocityX = 0.0F;
        public float velocityY = 0.0F;
        public int dragIndex = -1;
        public ArrayList gestureExclusionRects = new ArrayList<>();
        public Rect bounds2 = new Rect();
        public Context context;
        public float[] barScales;
        public int[] itemCounts;
        public HoldTimer countdown;
        public LockScreenTimer delayTimer;
        public RectF bounds;
        public Rect clipRect;

        public final class HoldTimer extends CountDownTimer {

            public boolean active = false;
            public int frameCount = 0;

            public HoldTimer(long millisInFuture) {
                // Ticks every 60 ms so the panel redraws at an animation rate for the whole hold.
                super(millisInFuture, 60L);
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                Long.toString(millisUntilFinished);
                // While the hold countdown runs, activeId holds the remaining milliseconds. It
                // returns to -1 when the countdown finishes, and -1 means no hold is in progress.
                activeId = millisUntilFinished;
                int duration = animationDuration;
                ++frameCount;
                View panel = currentPanel;
                if (panel != null) {
                    panel.invalidate();
                }
            }

            @Override
            public final void onFinish() {
                clearRecentAndHide();
                removeOverlay();
                activeId = -1L;
                active = false;
            }
        }

        public final class HidePreviewTimer extends CountDownTimer {
            public HidePreviewTimer() {
                // Works as a 70 ms delay before the drag overlay is removed. The interval is
                // longer than the duration.
                super(70L, 1000L);
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                Carousel carousel = Carousel.this;
                CarouselRenderer overlay = carousel.dragOverlay;
                if (overlay != null) {
                    windowManager.removeView(overlay);
                    // Cleared after removal so a later finish does not remove the overlay a second
                    // time.
                    carousel.dragOverlay = null;
                }

            }
        }

        public final class ButtonOverlayView extends View {
            public ButtonOverlayView(Context context) {
                super(context);
            }
        }

        public final class LockScreenTimer extends CountDownTimer {
            public LockScreenTimer(long millisInFuture) {
                super(millisInFuture, 9999L);
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                Long.toString(millisUntilFinished);
            }

            @Override
            public final void onFinish() {
                // Does nothing until the accessibility service has published hub. Action 9 locks
                // the screen.
                AccessibilityService service = MyAccessibilityService.hub;
                if (service != null) {
                    // 9 = GLOBAL_ACTION_LOCK_SCREEN
                    Boolean.toString(service.performGlobalAction(9));
                }
            }
        }

        public final class ActivationTimer extends CountDownTimer {

            public boolean pending = false;

            public ActivationTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                // Restores the configured bar width and marks the activation as done.
                updateWindowLayout(barConfigs[barId].barWidth);
                this.pending = false;
            }
        }
    }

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

    public final class RefreshTimer extends CountDownTimer {

        public RefreshTimer(long millisInFuture) {
            super(millisInFuture, 10000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            // Runs refreshSlots once, after the full duration. The 10 s ticks do nothing.
            refreshSlots();
        }
    }

    public static int roundToNearestFive(int value) {
        // Rounds to the nearest multiple of 5: value / 5 is rounded and then multiplied back by 5.
        // For example, 12 gives 2.4, which rounds to 2 and returns 10. 13 gives 2.6, which rounds
        // to 3 and returns 15. Math.round sends halves upward.
        return (int)((float)Math.round((float)value / 10.0F * 2.0F) * 10.0F / 2.0F);
    }

    public LauncherService() {
        System.currentTimeMillis();
        this.lastTouchTime = 0L;
        this.lastEventTime = 400L;
        this.doubleTapMs = 100L;
        this.animationDuration = 350;
        this.activeId = -1L;
        this.closeActionTimerMil = 2500;
        this.activeSlot = 10000;
        this.isVisible = true;
        this.gravityOnly = true;
        this.flashlightOn = false;
        this.idleTimer = null;
        this.columnWidths = null;
        this.iconSizes = null;
        this.activeIndex = 0;
        this.animFraction = 0.0f;
        this.barCount = 1;
        this.angleStep = 480.0f;
        this.arcThickness = 259.2f;
        this.alwaysVisible = 1;
        this.autoBackgroundColor = false;
        this.borderWidthScale = 90;
        this.gradientStops = 6;
        this.alwaysShow = false;
        this.alphaStops = true;
        this.hourFormatShort = 2;
        this.dayFormat = 0;
        this.fadeAlpha = 1.0f;
        this.panelOffsetX = 0;
        this.arcStartAngle = 90;
        this.arcEndAngle = 100;
        this.activityVisible = true;
        this.autoExpand = false;
        this.packageColorPage = 0;
        this.firstSlotOffset = 1;
        this.flipPageAngle = 6;
        this.isRtl = false;
        this.iconPositionOffset = 0;
        this.fullscreen = false;
        this.isActive = false;
        this.baseStrokeWidth = 1.0f;
        this.halfROffset = 5;
        this.baseColor = 0;
        this.colorB = 0;
        this.colorC = 0;
        this.inchSize = 0.0f;
        this.antiAlias = false;
        this.curveMode = 18;
        this.colCount = 1;
        this.dotCount = 3;
        this.blackPackageCount = 0;
        this.packageNameIsColor = false;
        this.bgAlpha = 3;
        this.iconMode = 0;
        this.drawBorder = false;
        this.hueShift = 0;
        this.barIndexA = 0;
        this.barWidthPx = 0;
        this.inEditMode = false;
        this.gapSize = 10000;
        this.gestureState = 1;
        this.hitTestRadius = 10;
        this.dragBarIndex = 0;
        this.arcPictureLrReverseRight = false;
        this.arcPictureLrReverseLeft = false;
        this.alphaBase = 1;
        this.arcSpace = false;
        this.hasSpare = true;
        this.autoRefreshDelay = 500;
        new ArrayList<>();
        this.recentPackages = new ArrayList<>();
        this.pendingLabels = new ArrayList<>();
        this.arcPicture = null;
        this.alternateWallpaper = null;
        this.bitmapShader = null;
        this.arcPictureWidth = 0;
        this.arcPictureHeight = 0;
        // Field initializers run before this body, so this reads 4 and both arrays get four
        // entries. barConfigs entries stay null until they are filled. isEnabledForOrientation and
        // ActivationTimer dereference them, so they must be set before either runs.
        int count = this.slotCount;
        this.barOffsets = new int[count];
        this.barConfigs = new BarConfig[count];
    }

    public static int getHourFormatShort(LauncherService service) {
        return service.hourFormatShort;
    }

    public static int getDayFormat(LauncherService service) {
        return service.dayFormat;
    }

    public static float getFadeAlpha(LauncherService service) {
        return service.fadeAlpha;
    }

    public static boolean isAccessibilityEnabled(LauncherService service) {
        return service.accessibilityEnabled;
    }

    public static final Bitmap loadBitmap(Context context, String fileName) throws FileNotFoundException {
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(context.openFileInput(fileName));
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (Exception e) {}
        }
    }

    public static Bitmap createShadowBitmap(Bitmap source, int padding) {
        float newWidth = (float) (source.getWidth() + padding + padding);
        float newHeight = (float) (source.getHeight() + padding + padding);
        Bitmap padded = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
        // The source is stretched to the padded size so its alpha mask covers the whole shadow
        // area, padding included.
        Bitmap blurred = Bitmap.createScaledBitmap(source, (int) newWidth, (int) newHeight, true);
        Bitmap shadow = blurred.extractAlpha();
        Canvas canvas = new Canvas(padded);
        Paint paint = new Paint();

        paint.setColor(Color.argb(32, 0, 0, 0));   // alpha 32 = light
        canvas.drawBitmap(shadow, 0, 0, paint);
        // The icon is drawn unscaled and inset by padding, over the shadow.
        canvas.drawBitmap(source, padding, padding, null);
        return padded;
    }

    public final void startAllTimers() {
        for (int i = 0; i < this.slotCount; i++) {
            if (this.leftPanels[i] != null) {
                // Each panel window first shrinks to width 1. When its ActivationTimer finishes,
                // the panel returns to barConfigs[barId].barWidth.
                this.leftPanels[i].updateWindowLayout(1);
                this.leftPanels[i].activationTimer.start();
                this.leftPanels[i].activationTimer.pending = true;
            }
            if (this.rightPanels[i] != null) {
                this.rightPanels[i].updateWindowLayout(1);
                this.rightPanels[i].activationTimer.start();
                this.rightPanels[i].activationTimer.pending = true;
            }
        }
    }

    public final boolean isEnabledForOrientation(int slot) {
        // Orientation 2 is landscape. The left side uses enableSwipe in landscape and enableHaptic
        // otherwise. onDestroy uses this result to decide whether to tear a left panel down.
        return getResources().getConfiguration().orientation == 2 ? this.barConfigs[slot].enableSwipe : this.barConfigs[slot].enableHaptic;
    }

    public final boolean isEnabledForAltOrientation(int slot) {
        // Same selection for the right side: allowDoubleTap in landscape, allowSwipe otherwise.
        return getResources().getConfiguration().orientation == 2 ? this.barConfigs[slot].allowDoubleTap : this.barConfigs[slot].allowSwipe;
    }

    public final void turnOffFlashlight() {
        // Acts only when both the session and the device exist. Otherwise, flashlightOn is left as
        // it is.
        if (this.cameraSession != null && this.cameraDevice != null) {
            this.flashlightOn = false;
            Toast.makeText(this, getString(R.string.app_word_flashlight) + ": OFF", Toast.LENGTH_SHORT).show();
            try {
                // FLASH_MODE 0 is off. The request is sent before the session closes so the torch
                // goes dark, and the camera is closed even if sending fails.
                this.captureRequestBuilder.set(CaptureRequest.FLASH_MODE, 0);
                this.cameraSession.setRepeatingRequest(this.captureRequestBuilder.build(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.cameraDevice != null && this.cameraSession != null) {
                this.cameraSession.close();
                this.cameraDevice.close();
                this.cameraDevice = null;
                this.cameraSession = null;
            }
        }
    }

    public final void toggleBluetooth() {
        // A null adapter means the device has no Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this, getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
        } else if (adapter.isEnabled()) {
            adapter.disable();
            Toast.makeText(this, getString(R.string.app_list_bluetooth) + ": OFF", Toast.LENGTH_SHORT).show();
        } else {
            adapter.enable();
            Toast.makeText(this, getString(R.string.app_list_bluetooth) + ": ON", Toast.LENGTH_SHORT).show();
        }
    }

    public final void toggleFlashlight() {
        if (this.flashlightOn) {
            turnOffFlashlight();
            return;
        }
        this.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = this.cameraManager.getCameraIdList();
            if (cameraIds != null && cameraIds.length > 0) {
                // Only the first listed camera is tried. An empty id list silently does nothing.
                if (this.cameraManager.getCameraCharacteristics(cameraIds[0]).get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    // Any result other than 0 is treated as missing camera permission, and the
                    // camera is not opened.
                    if (ColorUtil.permissionState(this, "android.permission.CAMERA") != 0) {
                        Toast.makeText(this, getString(R.string.app_list_flashlight_right), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The flashlight turns on asynchronously through CameraOpenCallback and then
                    // FlashSessionCallback.
                    this.cameraManager.openCamera(cameraIds[0], new CameraOpenCallback(), null);
                    String cameraId = cameraIds[0];
                } else {
                    Toast.makeText(this, getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void toggleWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null manager is reported as unsupported.
        if (wifiManager == null) {
            Toast.makeText(this, getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
        } else if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            Toast.makeText(this, getString(R.string.app_list_wifi) + ": OFF", Toast.LENGTH_SHORT).show();
        } else {
            wifiManager.setWifiEnabled(true);
            Toast.makeText(this, getString(R.string.app_list_wifi) + ": ON", Toast.LENGTH_SHORT).show();
        }
    }

    public final void createNotificationChannel2() {
        // Notification channels exist only from API 26. Creating a channel again with the same id
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("Quick_Arc_Launcher_Channel", "Quick Arc Launcher 2 Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public final void loadRecentPackages(Context context, long lookbackMs) {
        long now = System.currentTimeMillis();
        UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // The window covers the last lookbackMs up to now. A lookback of 0 leaves the list empty.
        UsageEvents events = statsManager.queryEvents(now - lookbackMs, now);
        // The list is cleared before the query is read, so it only ever holds results from this
        // call.
        this.recentPackages.clear();
        // A fresh Event is used for each read. A package brought to the foreground several times
        // appears once per event, and duplicates are kept.
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            // 1 = MOVE_TO_FOREGROUND; newest package goes first
            if (events.getNextEvent(event) && event.getEventType() == 1) {
                String pkg = event.getPackageName();
                this.recentPackages.add(0, pkg);
            }
        }
    }

    public final int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and then the height is 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public final Bitmap createGlowBitmap(Bitmap source) {
        float density = this.inchSize;
        // Glow radius grows with inchSize: 4.26 gives 9 px and 10 gives about 21 px, which is
        // capped below. With the default inchSize of 0 the radius is 0, and Paint.setShadowLayer
        // with radius 0 removes the shadow, so the result is just the icon inside an unpadded
        // copy.
        float glowStrength = density * 9.0F / 4.26F;
        if (20.0F < glowStrength) {
            glowStrength = 20.0F;  // cap at 20px
        }
        // Truncated to whole pixels. The bitmap is padded by the glow radius on every side so the
        // blur is not clipped at the edges.
        int padding = (int) glowStrength;
        Bitmap padded = Bitmap.createBitmap(
                source.getWidth() + padding + padding,
                source.getHeight() + padding + padding,
                Bitmap.Config.ARGB_8888);
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                source.getWidth(),
                source.getHeight(),
                true);
        Bitmap shadow = scaled.extractAlpha();  // alpha = shape of icon
        Canvas canvas = new Canvas(padded);
        Paint paint = new Paint();
        // Fully transparent fill, so only the shadow layer shows where the alpha mask is drawn.
        paint.setColor(Color.argb(0, 0, 0, 0));
        paint.setShadowLayer(glowStrength, 0.0F, 0.0F, -527923064);
        paint.setAntiAlias(true);
        float offset = padding;
        canvas.drawBitmap(shadow, offset, offset, paint);  // draw glow first
        canvas.drawBitmap(source, offset, offset, null);   // draw icon on top
        return padded;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // This is a started service only and does not accept binding.
        return null;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Refreshes only for portrait (1) and landscape (2). An undefined orientation leaves the
        // slots unchanged.
        if (orientation == 1) {
            refreshSlots();  // portrait
        } else if (orientation == 2) {
            refreshSlots();  // landscape
        }
    }

    @Override
    public final void onDestroy() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
            this.idleTimer = null;
        }
        // Timers are cancelled before their views are removed, because HoldTimer ticks invalidate
        // currentPanel. Each reference is nulled after release so it is not cancelled or removed
        // twice.
        for (int i = 0; i < this.barCount; i++) {
            if (this.leftPanels[i] != null && isEnabledForOrientation(i)) {
                if (this.leftPanels[i].animator != null) {
                    this.leftPanels[i].animator.cancel();
                    this.leftPanels[i].animator = null;
                }
                if (this.leftPanels[i].countdown != null) {
                    this.leftPanels[i].countdown.cancel();
                    this.leftPanels[i].countdown = null;
                }
                if (this.leftPanels[i].activationTimer != null) {
                    this.leftPanels[i].activationTimer.cancel();
                    this.leftPanels[i].activationTimer = null;
                }
                if (this.leftPanels[i].clockTimer != null) {
                    this.leftPanels[i].clockTimer.cancel();
                    this.leftPanels[i].clockTimer = null;
                }
                if (this.leftPanels[i].currentPanel != null) {
                    this.windowManager.removeView(this.leftPanels[i].currentPanel);
                    this.leftPanels[i].currentPanel = null;
                }
                if (this.leftPanels[i].overlayView != null) {
                    this.windowManager.removeView(this.leftPanels[i].overlayView);
                    this.leftPanels[i].overlayView = null;
                }
                if (this.leftPanels[i].gestureListener != null) {
                    // Receivers are unregistered through the application context. Unregistering a
                    // receiver that context never registered throws IllegalArgumentException.
                    getApplicationContext().unregisterReceiver(this.leftPanels[i].gestureListener);
                    this.leftPanels[i].gestureListener = null;
                }
                if (this.leftPanels[i].tickReceiver != null) {
                    getApplicationContext().unregisterReceiver(this.leftPanels[i].tickReceiver);
                    this.leftPanels[i].tickReceiver = null;
                }
                // The Carousel window goes last, after its child windows and receivers.
                this.windowManager.removeView(this.leftPanels[i]);
            }
            if (this.rightPanels[i] != null && isEnabledForAltOrientation(i)) {
                if (this.rightPanels[i].animator != null) {
                    this.rightPanels[i].animator.cancel();
                    this.rightPanels[i].animator = null;
                }
                if (this.rightPanels[i].countdown != null) {
                    this.rightPanels[i].countdown.cancel();
                    this.rightPanels[i].countdown = null;
                }
                if (this.rightPanels[i].activationTimer != null) {
                    this.rightPanels[i].activationTimer.cancel();
                    this.rightPanels[i].activationTimer = null;
                }
                if (this.rightPanels[i].clockTimer != null) {
                    this.rightPanels[i].clockTimer.cancel();
                    this.rightPanels[i].clockTimer = null;
                }
                if (this.rightPanels[i].currentPanel != null) {
                    this.windowManager.removeView(this.rightPanels[i].currentPanel);
                    this.rightPanels[i].currentPanel = null;
                }
                if (this.rightPanels[i].overlayView != null) {
                    this.windowManager.removeView(this.rightPanels[i].overlayView);
                    this.rightPanels[i].overlayView = null;
                }
                if (this.rightPanels[i].gestureListener != null) {
                    getApplicationContext().unregisterReceiver(this.rightPanels[i].gestureListener);
                    this.rightPanels[i].gestureListener = null;
                }
                if (this.rightPanels[i].tickReceiver != null) {
                    getApplicationContext().unregisterReceiver(this.rightPanels[i].tickReceiver);
                    this.rightPanels[i].tickReceiver = null;
                }
                this.windowManager.removeView(this.rightPanels[i]);
            }
        }
        // Releases the camera when the torch is on. It does nothing if no session and device
        // exist.
        turnOffFlashlight();
    }

    public final class CameraOpenCallback extends CameraDevice.StateCallback {

        @Override
        public final void onOpened(CameraDevice device) {
            cameraDevice = device;

            try {
                // 1 is CameraDevice.TEMPLATE_PREVIEW, and FLASH_MODE 2 is torch.
                captureRequestBuilder = device.createCaptureRequest(1);
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, 2);
                ArrayList<Surface> list = new ArrayList<>();
                // A camera2 session needs at least one output surface. A SurfaceTexture that is
                // never displayed fills that role.
                SurfaceTexture surfaceTexture = new SurfaceTexture(1);
                // The smallest supported output keeps the dummy preview buffer as cheap as
                // possible. Its only job is to carry the torch request.
                Size size = this.chooseSmallestSize(cameraDevice.getId());
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                list.add(surface);
                captureRequestBuilder.addTarget(surface);
                device.createCaptureSession(list, new FlashSessionCallback(), null);
            } catch (CameraAccessException e) {
                flashlightOn = false;
                Toast.makeText(getApplicationContext(), getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

        @Override
        public final void onError(CameraDevice device, int error) {
        }

        @Override
        public final void onDisconnected(CameraDevice device) {
            // The device was lost, so the torch is reported as off.
            flashlightOn = false;
        }

        public final Size chooseSmallestSize(String cameraId) throws CameraAccessException {
            Size[] sizes = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);

            // This is an IllegalStateException, not a CameraAccessException, so it propagates out
            // of onOpened instead of reaching that catch block.
            if (sizes == null || sizes.length == 0) {
                throw new IllegalStateException(TextUtil.join("Camera ", cameraId, "doesn't support any outputSize."));
            }

            Size smallest = sizes[0];
            for (Size size : sizes) {
                // Replaces the candidate only when the size is no larger in both width and height.
                // Given 1920x1080, 640x480 and 320x240, the result is 320x240. When two sizes each
                // win on one dimension, the earlier one stays.
                if (smallest.getWidth() >= size.getWidth() && smallest.getHeight() >= size.getHeight()) {
                    smallest = size;
                }
            }

            return smallest;
        }
    }

    public final class FlashSessionCallback extends CameraCaptureSession.StateCallback {
        @Override
        public final void onConfigured(CameraCaptureSession session) {
            // Stored before any request is sent so that turnOffFlashlight can close the session
            // even if the requests below fail.
            cameraSession = session;

            try {
                session.setRepeatingRequest(captureRequestBuilder.build(), null, null);
            } catch (CameraAccessException e) {
                flashlightOn = false;
                e.printStackTrace();
            }

            try {
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, 2);
                cameraSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
                flashlightOn = false;
                return;
            }

            // flashlightOn becomes true only here, after the torch request was accepted. Every
            // failure path leaves it false.
            Toast.makeText(getApplicationContext(), getString(R.string.app_word_flashlight) + ": ON", Toast.LENGTH_SHORT).show();
            flashlightOn = true;
        }

        @Override
        public final void onConfigureFailed(CameraCaptureSession session) {
            flashlightOn = false;
        }
    }

}
