package com.obdarel.quicklauncher4;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;
import app.launcher.dialog.InputMethodProcessFilter;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LauncherService extends Service {


    public Vibrator vibrator;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public CameraCaptureSession cameraSession;
    public CaptureRequest.Builder captureRequestBuilder;
    public PackageManager packageManager;
    public WindowManager windowManager;
    public InputMethodProcessFilter inputMethodFilter = null;
    public float screenWidth;
    public float screenHeight;
    public float longSide;
    public float shortSide;
    public int insetTop;
    public int insetBottom;
    public int endPoint;
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<String>> packageNames;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> createMillis;
    public ArrayList<ArrayList<Integer>> appColors;
    public ArrayList<ArrayList<Boolean>> appColorEnabled;
    public ArrayList<ArrayList<Integer>> autoColors;
    public ArrayList<ArrayList<Integer>> autoShadowColors;
    public ArrayList<ArrayList<Integer>> autoHighlightColors;
    public ArrayList<ArrayList<Integer>> angleRatios;
    public ArrayList<ArrayList<String>> iconFileNames;
    public double[][] angleTable;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> midIcons;
    public ArrayList<ArrayList<Bitmap>> selectionIcons;
    public ArrayList<String> blackListPackages;
    public int[] pageEntryCounts;
    public float[] pageArcSteps;
    public int[] iconSizes;
    public int[] midIconSizes;
    public int largeIconSize;
    public float labelTextSize;
    public int slotCount = 4;
    public Carousel[] leftPanels = new Carousel[4];
    public Carousel[] rightPanels = new Carousel[4];
    public int barCount;
    public int lastOrientation = 1;
    public RefreshTimer refreshTimer;
    public long lastTouchTime;
    public long holdThresholdMs;
    public long slotChangeGraceMs;
    public int animationDuration;
    public long animationRemainingMs;
    public int closeActionTimerMil;
    public int closeActionTimerMilForCancel;
    public boolean tapMode;
    public int gestureState;
    public boolean vibrateOn;
    public boolean startingAnimation;
    public int startingAnimationMode;
    public int infoMode;
    public float infoScale;
    public boolean accessibilityEnabled = false;
    public boolean purchased;
    public boolean quickMenuEnabled;
    public boolean pageReturn;
    public boolean pagePosReverse;
    public boolean pageFlipColorEnabled;
    public int pageFlipColor;
    public int firstSlotOffset;
    public int blackPackageCount;
    public boolean usageAccessGranted;
    public int recentAppCount;
    public boolean thumbEnabled;
    public boolean thumbTextEnabled;
    public int infoDisplayMs;
    public int stripeColor1;
    public int stripeColor2;
    public int stripeColor3;
    public int hueShift;
    public int saturationShift;
    public int valueShift;
    public boolean antiAlias;
    public int horizontalStretch;
    public int arcStartAngle;
    public int endRadian;
    public int flipPageAngle;
    public int halfROffset;
    public float inchSize;
    public float arcRadius;
    public float innerRadius;
    public float iconPositionOffset;
    public int iconSizePercent;
    public int decayTrans;
    public int drawMode;
    public boolean hwAccelerate;
    public Bitmap arcPicture;
    public Bitmap reversedArcPicture;
    public BitmapShader bitmapShader;
    public int arcPictureWidth;
    public int arcPictureHeight;
    public int arcPictureTrans;
    public int arcPatternType;
    public int arcPictureShadow;
    public boolean autoBackgroundColor;
    public boolean arcSpace;
    public boolean arcRound;
    public boolean arcPictureLrReverseRight;
    public boolean arcPictureLrReverseLeft;
    public int navBarInteractionMode = 0;
    public boolean flashlightOn;
    public ArrayList recentPackages;
    public ArrayList recentComponents;
    public int imeCheckInterval;
    public int fullscreenCheckInterval;
    public int blacklistCheckInterval;
    public int colorEffectLevel;
    public int[] barOffsets;
    public BarConfig[] barConfigs;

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
     * Holds all configuration for a single activation bar.
     */
    public final class BarConfig {
        /** Index of the page this bar opens first. */
        public int startPage = 0;
        /** Whether the bar is enabled on the left edge in portrait. */
        public boolean enableLeft = true;
        /** Width of the activation bar in pixels. */
        public int barWidth = 20;
        /** Opacity of the bar in percent. */
        public int alpha = 75;
        /** Height of the bar in percent of screen height. */
        public int barHeightPercent = 60;
        /**
         * Vertical position offset for the bar in percent screen height.
         */
        public int startPosPercent = 10;
        /** Temporary disable time. */
        public int tempDisableTime = 5;
        /** Whether the bar is enabled on the right edge in portrait. */
        public boolean enableRight = true;
        /** Whether the bar is enabled on the right edge in landscape. */
        public boolean enableRightLandscape = true;
        /** Whether the bar stays active while the keyboard is shown. */
        public boolean keyboardActive = true;
        /** Whether the bar is enabled on the left edge in landscape. */
        public boolean enableLeftLandscape = true;
        /**
         * Drag distance required to activate the bar.
         */
        public int activeDragDistPx = 0;
        /** Whether this bar remains active when fullscreen. */
        public boolean fullscreenActive = true;
    }
    public static int roundToNearestFive(int value) {
        // Rounds to the nearest multiple of 5: value / 5 is rounded and then multiplied back by 5.
        // For example, 12 gives 2.4, which rounds to 2 and returns 10. 13 gives 2.6, which rounds
        // to 3 and returns 15. Math.round sends halves upward.
        return (int)((float)Math.round((float)value / 10.0F * 2.0F) * 10.0F / 2.0F);
    }
    public LauncherService() {
        this.lastTouchTime = 0L;
        this.holdThresholdMs = 400L;
        this.slotChangeGraceMs = 100L;
        this.animationDuration = 350;
        this.animationRemainingMs = -1L;
        this.closeActionTimerMil = 2500;
        this.closeActionTimerMilForCancel = 10000;
        this.thumbEnabled = true;
        this.barCount = 1;
        this.arcRadius = 480.0f;
        this.innerRadius = 259.2f;
        this.decayTrans = 90;
        this.startingAnimationMode = 2;
        this.infoScale = 1.0f;
        this.arcRound = true;
        this.firstSlotOffset = 1;
        this.flipPageAngle = 6;
        this.shortSide = 1.0f;
        this.halfROffset = 5;
        this.horizontalStretch = 18;
        // Icons sit on radius arcRadius * iconPositionOffset; onStartCommand adds 0.03 and 0.03 per
        // iIconPositionOffset step, so the default 5 gives 0.9 and the outer rim (x 1.11) reaches
        // arcRadius, outside the inner rim innerRadius (0.34 to 0.74 of arcRadius).
        this.iconPositionOffset = 0.72f;
        this.imeCheckInterval = 1;
        this.fullscreenCheckInterval = 3;
        this.blacklistCheckInterval = 3;
        this.gestureState = 1;
        this.colorEffectLevel = 10;
        this.arcPictureShadow = 1;
        this.hwAccelerate = true;
        this.infoDisplayMs = 500;
        this.recentPackages = new ArrayList<>();
        this.recentComponents = new ArrayList<>();
        int count = this.slotCount;
        this.barOffsets = new int[count];
        this.barConfigs = new BarConfig[count];
    }

    public static int getStartingAnimationMode(LauncherService service) {
        return service.startingAnimationMode;
    }

    public static int getInfoMode(LauncherService service) {
        return service.infoMode;
    }

    public static float getInfoScale(LauncherService service) {
        return service.infoScale;
    }

    public static boolean isAccessibilityEnabled(LauncherService service) {
        return service.accessibilityEnabled;
    }
    public static boolean isBeforeLastPage(LauncherService service) {
        // The free version's quota: true while the entry count endPoint (iPackageNum) is below
        // the page count firstSlotOffset (iPageCnt) plus 4.
        return service.endPoint < service.firstSlotOffset + 5 - 1;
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
        Bitmap stretched = Bitmap.createScaledBitmap(source, (int) newWidth, (int) newHeight, true);
        Bitmap shadow = stretched.extractAlpha();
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

    public final boolean isLeftEnabled(int slot) {
        // Orientation 2 is landscape. The left side uses enableLeftLandscape in landscape and enableLeft
        // otherwise. onDestroy uses this result to decide whether to tear a left panel down.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? this.barConfigs[slot].enableLeftLandscape : this.barConfigs[slot].enableLeft;
    }

    public final boolean isRightEnabled(int slot) {
        // Same selection for the right side: enableRightLandscape in landscape, enableRight otherwise.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? this.barConfigs[slot].enableRightLandscape : this.barConfigs[slot].enableRight;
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
                this.captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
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
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.app_list_flashlight_right), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The flashlight turns on asynchronously through CameraOpenCallback and then
                    // FlashSessionCallback.
                    this.cameraManager.openCamera(cameraIds[0], new CameraOpenCallback(), null);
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

    public final void createNotificationChannel() {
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
            if (events.getNextEvent(event) && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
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
        float inches = this.inchSize;
        // Glow radius grows with inchSize: 4.26 gives 9 px and 10 gives about 21 px, which is
        // capped below. With the default inchSize of 0 the radius is 0, and Paint.setShadowLayer
        // with radius 0 removes the shadow, so the result is just the icon inside an unpadded
        // copy.
        float glowStrength = inches * 9.0F / 4.26F;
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
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshSlots();  // portrait
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshSlots();  // landscape
        }
    }

    @Override
    public final void onDestroy() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        // Timers are cancelled before their views are removed, because HoldTimer ticks invalidate
        // currentPanel. Each reference is nulled after release so it is not cancelled or removed
        // twice.
        for (int i = 0; i < this.barCount; i++) {
            if (this.leftPanels[i] != null && isLeftEnabled(i)) {
                if (this.leftPanels[i].launchDialogTimer != null) {
                    this.leftPanels[i].launchDialogTimer.cancel();
                    this.leftPanels[i].launchDialogTimer = null;
                }
                if (this.leftPanels[i].holdTimer != null) {
                    this.leftPanels[i].holdTimer.cancel();
                    this.leftPanels[i].holdTimer = null;
                }
                if (this.leftPanels[i].activationTimer != null) {
                    this.leftPanels[i].activationTimer.cancel();
                    this.leftPanels[i].activationTimer = null;
                }
                if (this.leftPanels[i].pageCheckTimer != null) {
                    this.leftPanels[i].pageCheckTimer.cancel();
                    this.leftPanels[i].pageCheckTimer = null;
                }
                if (this.leftPanels[i].currentPanel != null) {
                    this.windowManager.removeView(this.leftPanels[i].currentPanel);
                    this.leftPanels[i].currentPanel = null;
                }
                if (this.leftPanels[i].overlayView != null) {
                    this.windowManager.removeView(this.leftPanels[i].overlayView);
                    this.leftPanels[i].overlayView = null;
                }
                if (this.leftPanels[i].screenOffReceiver != null) {
                    // Receivers are unregistered through the application context. Unregistering a
                    // receiver that context never registered throws IllegalArgumentException.
                    getApplicationContext().unregisterReceiver(this.leftPanels[i].screenOffReceiver);
                    this.leftPanels[i].screenOffReceiver = null;
                }
                if (this.leftPanels[i].screenOnReceiver != null) {
                    getApplicationContext().unregisterReceiver(this.leftPanels[i].screenOnReceiver);
                    this.leftPanels[i].screenOnReceiver = null;
                }
                // The Carousel window goes last, after its child windows and receivers.
                this.windowManager.removeView(this.leftPanels[i]);
            }
            if (this.rightPanels[i] != null && isRightEnabled(i)) {
                if (this.rightPanels[i].launchDialogTimer != null) {
                    this.rightPanels[i].launchDialogTimer.cancel();
                    this.rightPanels[i].launchDialogTimer = null;
                }
                if (this.rightPanels[i].holdTimer != null) {
                    this.rightPanels[i].holdTimer.cancel();
                    this.rightPanels[i].holdTimer = null;
                }
                if (this.rightPanels[i].activationTimer != null) {
                    this.rightPanels[i].activationTimer.cancel();
                    this.rightPanels[i].activationTimer = null;
                }
                if (this.rightPanels[i].pageCheckTimer != null) {
                    this.rightPanels[i].pageCheckTimer.cancel();
                    this.rightPanels[i].pageCheckTimer = null;
                }
                if (this.rightPanels[i].currentPanel != null) {
                    this.windowManager.removeView(this.rightPanels[i].currentPanel);
                    this.rightPanels[i].currentPanel = null;
                }
                if (this.rightPanels[i].overlayView != null) {
                    this.windowManager.removeView(this.rightPanels[i].overlayView);
                    this.rightPanels[i].overlayView = null;
                }
                if (this.rightPanels[i].screenOffReceiver != null) {
                    getApplicationContext().unregisterReceiver(this.rightPanels[i].screenOffReceiver);
                    this.rightPanels[i].screenOffReceiver = null;
                }
                if (this.rightPanels[i].screenOnReceiver != null) {
                    getApplicationContext().unregisterReceiver(this.rightPanels[i].screenOnReceiver);
                    this.rightPanels[i].screenOnReceiver = null;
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
                captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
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
            } catch (CameraAccessException | IllegalStateException e) {
                flashlightOn = false;
                device.close();
                cameraDevice = null;
                Toast.makeText(getApplicationContext(), getString(R.string.app_word_unsupported), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

        @Override
        public final void onError(CameraDevice device, int error) {
            onDisconnected(device);
        }

        @Override
        public final void onDisconnected(CameraDevice device) {
            // The device was lost, so the torch is reported as off and the camera is released.
            flashlightOn = false;
            device.close();
            cameraDevice = null;
            cameraSession = null;
        }

        public final Size chooseSmallestSize(String cameraId) throws CameraAccessException {
            Size[] sizes = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);

            // onOpened catches this IllegalStateException too and closes the camera.
            if (sizes == null || sizes.length == 0) {
                throw new IllegalStateException(String.join("", "Camera ", cameraId, "doesn't support any outputSize."));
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
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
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
            session.getDevice().close();
            cameraDevice = null;
        }
    }
    public final void refreshSlots() {
        // barCount must not exceed the length of leftPanels, rightPanels, barConfigs and
        // barOffsets, which are fixed at 4 for the panels.
        for (int index = 0; index < barCount; index++) {
            if (leftPanels[index] != null || rightPanels[index] != null) {
                // タイマーが動作中なら後で再実行する
                if (leftPanels[index] != null && leftPanels[index].holdTimer.active
                        || rightPanels[index] != null && rightPanels[index].holdTimer.active) {
                    refreshTimer.start();
                    continue;
                }

                // lastOrientation still holds the orientation from the previous pass, so the flag pair
                // chosen here follows the old orientation (2 is landscape), not the current one.
                if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE ? barConfigs[index].enableLeftLandscape : barConfigs[index].enableLeft) {
                    // 有効なビューがある場合だけ更新する
                    if (leftPanels[index] != null) {
                        leftPanels[index].clearRecentAndHide();
                    }
                    if (leftPanels[index] != null) {
                        leftPanels[index].removeOverlay();
                    }
                    if (leftPanels[index] != null) {
                        if (leftPanels[index].screenOffReceiver != null) {
                            // Each field is nulled after its release so a later pass never
                            // unregisters or cancels twice; unregisterReceiver throws for a
                            // receiver that is not registered.
                            getApplicationContext().unregisterReceiver(leftPanels[index].screenOffReceiver);
                            leftPanels[index].screenOffReceiver = null;
                        }
                        if (leftPanels[index].screenOnReceiver != null) {
                            getApplicationContext().unregisterReceiver(leftPanels[index].screenOnReceiver);
                            leftPanels[index].screenOnReceiver = null;
                        }
                        if (leftPanels[index].launchDialogTimer != null) {
                            leftPanels[index].launchDialogTimer.cancel();
                            leftPanels[index].launchDialogTimer = null;
                        }
                        if (leftPanels[index].holdTimer != null) {
                            leftPanels[index].holdTimer.cancel();
                            leftPanels[index].holdTimer = null;
                        }
                        if (leftPanels[index].activationTimer != null) {
                            leftPanels[index].activationTimer.cancel();
                            leftPanels[index].activationTimer = null;
                        }
                        if (leftPanels[index].pageCheckTimer != null) {
                            leftPanels[index].pageCheckTimer.cancel();
                            leftPanels[index].pageCheckTimer = null;
                        }
                        // The view is removed only after its receivers and timers are stopped, and
                        // the slot is cleared so the creation step below can rebuild it.
                        windowManager.removeView(leftPanels[index]);
                        leftPanels[index] = null;
                    }
                }

                if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE ? barConfigs[index].enableRightLandscape : barConfigs[index].enableRight) {

                    if (rightPanels[index] != null) {
                        rightPanels[index].clearRecentAndHide();
                    }
                    if (rightPanels[index] != null) {
                        rightPanels[index].removeOverlay();
                    }
                    if (rightPanels[index] != null) {
                        if (rightPanels[index].screenOffReceiver != null) {
                            getApplicationContext().unregisterReceiver(rightPanels[index].screenOffReceiver);
                            rightPanels[index].screenOffReceiver = null;
                        }
                        if (rightPanels[index].screenOnReceiver != null) {
                            getApplicationContext().unregisterReceiver(rightPanels[index].screenOnReceiver);
                            rightPanels[index].screenOnReceiver = null;
                        }
                        if (rightPanels[index].launchDialogTimer != null) {
                            rightPanels[index].launchDialogTimer.cancel();
                            rightPanels[index].launchDialogTimer = null;
                        }
                        if (rightPanels[index].holdTimer != null) {
                            rightPanels[index].holdTimer.cancel();
                            rightPanels[index].holdTimer = null;
                        }
                        if (rightPanels[index].activationTimer != null) {
                            rightPanels[index].activationTimer.cancel();
                            rightPanels[index].activationTimer = null;
                        }
                        if (rightPanels[index].pageCheckTimer != null) {
                            rightPanels[index].pageCheckTimer.cancel();
                            rightPanels[index].pageCheckTimer = null;
                        }
                        windowManager.removeView(rightPanels[index]);
                        rightPanels[index] = null;
                    }
                }
            }

            // Creation runs in portrait for every bar; in landscape only when enableLeftLandscape or
            // enableRightLandscape is set.
            if (barConfigs[index].enableLeftLandscape
                    || barConfigs[index].enableRightLandscape
                    || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // SDK２３以上かつオーバレイ権限が無い場合はインスタンス生成しない。
                if (23 <= Build.VERSION.SDK_INT && !Settings.canDrawOverlays(getApplicationContext())) {
                    Toast.makeText(this, getString(R.string.app_info_overlays), Toast.LENGTH_LONG).show();
                    // This returns rather than continues, so later bars are skipped and lastOrientation
                    // is not updated until a call finds the overlay permission granted.
                    return;
                }

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (30 <= Build.VERSION.SDK_INT) {
                    // Api30以上
                    WindowMetrics met = windowManager.getCurrentWindowMetrics();
                    // Navigation bar and cutout insets are read ignoring visibility, so the size
                    // does not change when the bars hide. For example, 1080x2400 bounds with a 126
                    // px bottom bar give screenHeight 2274.
                    Insets insets = met.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                    int insetsWidth = insets.right + insets.left;
                    int insetsHeight = insets.top + insets.bottom;
                    Rect rect = met.getBounds();
                    screenWidth = rect.width() - insetsWidth;
                    screenHeight = rect.height() - insetsHeight;
                } else {
                    // Api30未満
                    Display display = windowManager.getDefaultDisplay();
                    screenHeight = display.getHeight();
                    screenWidth = display.getWidth();
                }

                // 長辺・短辺取得
                if (screenHeight < screenWidth) {
                    longSide = screenWidth;
                    shortSide = screenHeight;
                } else {
                    longSide = screenHeight;
                    shortSide = screenWidth;
                }

                // バーのY座標
                barOffsets[index] = (int) ((screenHeight - insetBottom) * barConfigs[index].startPosPercent / 100f);

                // 2003 is the value of TYPE_SYSTEM_ALERT; from API 26 overlay windows must use
                // TYPE_APPLICATION_OVERLAY instead.
                int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                if (26 <= Build.VERSION.SDK_INT) {
                    windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }

                // Width is barWidth in raw pixels; height is barHeightPercent of the full height,
                // so 2274 * 60 / 100 gives 1364. Not focusable and not touch modal let keys and
                // outside touches reach the windows below, while the watch-outside flag still
                // reports outside touches to this view.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        barConfigs[index].barWidth,
                        (int) (screenHeight * barConfigs[index].barHeightPercent / 100f),
                        windowType,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // The same params object is reused for the right panel; only gravity differs
                // between the two addView calls.
                params.y = barOffsets[index];

                // カスタムViewを宣言
                if (isLeftEnabled(index)) {

                    params.gravity = Gravity.START | Gravity.TOP;
                    // The alpha percentage is scaled to 0..255, so 75 gives 191. Each colour
                    // channel is the integer mean of the two colours, so 200 and 101 give 150.
                    int alpha1 = (int) (barConfigs[index].alpha * 255f / 100f);
                    int red1 = (Color.red(stripeColor1) + Color.red(stripeColor2)) / 2;
                    int green1 = (Color.green(stripeColor1) + Color.green(stripeColor2)) / 2;
                    int blue1 = (Color.blue(stripeColor1) + Color.blue(stripeColor2)) / 2;
                    int alphaCol = Color.argb(alpha1, red1, green1, blue1);
                    // The second argument is 0 for the panel anchored at START and 1 for the one
                    // anchored at END.
                    leftPanels[index] = new Carousel(this, 0, firstSlotOffset, pageArcSteps, pageEntryCounts, alphaCol, index);
                    windowManager.addView(leftPanels[index], params);
                }

                if (isRightEnabled(index)) {

                    params.gravity = Gravity.END | Gravity.TOP;
                    int alpha1 = (int) (barConfigs[index].alpha * 255f / 100f);
                    int red1 = (Color.red(stripeColor1) + Color.red(stripeColor2)) / 2;
                    int green1 = (Color.green(stripeColor1) + Color.green(stripeColor2)) / 2;
                    int blue1 = (Color.blue(stripeColor1) + Color.blue(stripeColor2)) / 2;
                    int alphaCol = Color.argb(alpha1, red1, green1, blue1);
                    rightPanels[index] = new Carousel(this, 1, firstSlotOffset, pageArcSteps, pageEntryCounts, alphaCol, index);
                    windowManager.addView(rightPanels[index], params);
                }
            }
        }

        // Recording the orientation after the pass makes the next call compare against this one.
        lastOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public final void onCreate() {
        packageManager = getPackageManager();
        PendingIntent activity;
        Notification.Builder builder;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is passed here;
        // below API 26 the service is not made foreground.
        if (Build.VERSION.SDK_INT >= 31) {
            activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            // The channel must exist before a notification that names it is posted.
            createNotificationChannel();
            builder = new Notification.Builder(this, "Quick_Arc_Launcher_Channel");
            builder.setContentTitle(getString(R.string.app_info_disp_setting));
            builder.setSmallIcon(R.drawable.ic_action);
            builder.setContentIntent(activity);
            // startForeground needs a nonzero notification id.
            startForeground(1, builder.build());
        } else if (Build.VERSION.SDK_INT >= 26) {
            activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            createNotificationChannel();
            builder = new Notification.Builder(this, "Quick_Arc_Launcher_Channel");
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
    @Override
    public final int onStartCommand(Intent it, int flags, int startId) {

        inputMethodFilter = new InputMethodProcessFilter(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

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
        // longSide and shortSide are the long and short screen sides whatever the
        // orientation. 1080 x 2340 gives 2340 and 1080.
        if (screenHeight < screenWidth) {
            longSide = screenWidth;
            shortSide = screenHeight;
        } else {
            longSide = screenHeight;
            shortSide = screenWidth;
        }
        Context packageContext = null;
        try {
            // Preferences are read through a restricted context created for the package
            // com.obdarel.quicklauncher4.
            packageContext = createPackageContext("com.obdarel.quicklauncher4", Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences from = packageContext.getSharedPreferences("pref_data",
                Context.MODE_PRIVATE);
        int nReturn;
        boolean overlayAllowed = true;
        Context context = getApplicationContext();
        // Before M, overlay permission is granted at install, so overlayAllowed stays true.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            overlayAllowed = Settings.canDrawOverlays(context);
        }
        // Without overlay permission the service stops before any view is added or any preference
        // is read.
        if (!overlayAllowed) {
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
        // Usage access is checked only when the blacklist is non-empty. If it is empty, usageAccessGranted
        // keeps its previous value.
        if (blackPackageCount != 0) {
            boolean usageAccessAllowed;
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int permission = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            usageAccessAllowed = permission == AppOpsManager.MODE_ALLOWED;
            if (usageAccessAllowed) {
                usageAccessGranted = true;
            } else {
                usageAccessGranted = false;
                Toast.makeText(
                        this,
                        getString(R.string.app_info_usage_access_on_black),
                        Toast.LENGTH_LONG).show();
            }
        }
        // iPageCnt is the page count, and every per-page table below is sized by it.
        firstSlotOffset = from.getInt("iPageCnt", 1);
        pageReturn = from.getBoolean("bPageRtn", false);
        pagePosReverse = from.getBoolean("bPagePosReverse", false);
        pageFlipColor = from.getInt(
                "iPackageColorPage", 0);
        pageFlipColorEnabled = from.getBoolean(
                "bPackageColorEnablePage", false);

        appLabels = new ArrayList<>(firstSlotOffset);
        packageNames = new ArrayList<>(firstSlotOffset);
        classNames = new ArrayList<>(firstSlotOffset);
        actionTypes = new ArrayList<>(firstSlotOffset);
        createMillis = new ArrayList<>(firstSlotOffset);
        appColors = new ArrayList<>(firstSlotOffset);
        appColorEnabled = new ArrayList<>(firstSlotOffset);
        angleRatios = new ArrayList<>(firstSlotOffset);
        iconFileNames = new ArrayList<>(firstSlotOffset);
        autoColors = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        autoShadowColors = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        autoHighlightColors = new ArrayList<ArrayList<Integer>>(firstSlotOffset);
        // Each row holds one page's boundary angles, in this order: the start, a flip boundary on
        // multi-page setups, one boundary per weighted entry, and with pageReturn a trailing flip
        // boundary.
        angleTable = new double[firstSlotOffset][packageCount + 2];
        iconBitmaps = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        midIcons = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        selectionIcons = new ArrayList<ArrayList<Bitmap>>(firstSlotOffset);
        pageEntryCounts = new int[firstSlotOffset];
        iconSizes = new int[firstSlotOffset];
        midIconSizes = new int[firstSlotOffset];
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
            ArrayList<Integer> arrayPackageColor =
                    new ArrayList<Integer>();
            ArrayList<Boolean> arrayPackageColorEnable =
                    new ArrayList<Boolean>();
            ArrayList<Integer> arrayPickColor =
                    new ArrayList<Integer>();
            ArrayList<Integer> arrayShadowColor =
                    new ArrayList<Integer>();
            ArrayList<Integer> arrayHighlightColor =
                    new ArrayList<Integer>();
            ArrayList<Integer> arrayAngleRatio =
                    new ArrayList<Integer>();
            ArrayList<String> arrayStrIconFile =
                    new ArrayList<String>();
            // pageEntryCounts[i0] counts the stored entries of page i0, flip entries included.
            // With more than one page, each page opens with a flip entry labelled, for example,
            // "Page:2/3". Its kind is 11 when pageReturn and pagePosReverse, else 10, so the count starts
            // at 1.
            if (firstSlotOffset == 1) {
                pageEntryCounts[i0] = 0;
            } else {
                pageEntryCounts[i0] = 1;
                arrayStrLabel.add(new StringBuilder("Page:").append(i0 + 1).append("/")
                        .append(firstSlotOffset).toString());
                arrayStrPackageName.add("");
                arrayStrUriName.add("");
                arrayPackageKind.add(pageReturn && pagePosReverse ? 11 : 10);
                arrayCreateMilliseconds.add(0L);
                arrayPackageColor.add(pageFlipColor);
                arrayPackageColorEnable.add(pageFlipColorEnabled);
                arrayPickColor.add(0);
                arrayShadowColor.add(0);
                arrayHighlightColor.add(0);
                arrayAngleRatio.add(100);
                arrayStrIconFile.add("");
            }
            // Each stored entry adds exactly one value to each per-entry list, so all the lists of
            // a page stay index-aligned. Entries skipped with continue add nothing and are not
            // counted in pageEntryCounts.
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
                        arrayPackageColor.add(iColor);
                        arrayPackageColorEnable.add(bPackageColorEnable);
                        arrayPickColor.add(0);
                        arrayShadowColor.add(0);
                        arrayHighlightColor.add(0);
                        arrayAngleRatio.add(iAngleRatio);
                        arrayStrIconFile.add(strIconFile);
                        pageEntryCounts[i0]++;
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
                    if (pageReturn && pagePosReverse) {
                        arrayStrLabel.add(new StringBuilder("Page:").append(i0 + 1).append("/")
                                .append(firstSlotOffset).toString());
                        arrayStrPackageName.add("");
                        arrayStrUriName.add("");
                        arrayPackageKind.add(10);
                        arrayCreateMilliseconds.add(0L);
                        arrayPackageColor.add(pageFlipColor);
                        arrayPackageColorEnable.add(pageFlipColorEnabled);
                        arrayPickColor.add(0);
                        arrayShadowColor.add(0);
                        arrayHighlightColor.add(0);
                        arrayAngleRatio.add(100);
                        arrayStrIconFile.add("");
                        pageEntryCounts[i0]++;
                    } else {
                        if (pageReturn)
                            continue;
                    }
                    break;
                } else if (nPackageKind == 11) {
                    if (pageReturn && pagePosReverse) {
                        if (pageReturn)
                            continue;
                    } else {
                        arrayStrLabel.add(new StringBuilder("Page:").append(i0 + 1).append("/")
                                .append(firstSlotOffset).toString());
                        arrayStrPackageName.add("");
                        arrayStrUriName.add("");
                        arrayPackageKind.add(11);
                        arrayCreateMilliseconds.add(0L);
                        arrayPackageColor.add(pageFlipColor);
                        arrayPackageColorEnable.add(pageFlipColorEnabled);
                        arrayPickColor.add(0);
                        arrayShadowColor.add(0);
                        arrayHighlightColor.add(0);
                        arrayAngleRatio.add(100);
                        arrayStrIconFile.add("");
                        pageEntryCounts[i0]++;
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
                arrayPackageColor.add(iColor);
                arrayPackageColorEnable.add(bPackageColorEnable);
                arrayPickColor.add(0);
                arrayShadowColor.add(0);
                arrayHighlightColor.add(0);
                arrayAngleRatio.add(iAngleRatio);
                arrayStrIconFile.add(strIconFile);
                pageEntryCounts[i0]++;
            }
            // ページ送りだけ一番最後になった時
            if (i0 == firstSlotOffset - 1 && firstSlotOffset != 1 && pageReturn) {
                // The trailing flip entry takes the opposite kind of the leading one: 10 when
                // pageReturn and pagePosReverse, else 11.
                arrayStrLabel.add(new StringBuilder("Page:").append(i0 + 1).append("/")
                        .append(firstSlotOffset).toString());
                arrayStrPackageName.add("");
                arrayStrUriName.add("");
                arrayPackageKind.add(pageReturn && pagePosReverse ? 10 : 11);
                arrayCreateMilliseconds.add(0L);
                arrayPackageColor.add(pageFlipColor);
                arrayPackageColorEnable.add(pageFlipColorEnabled);
                arrayPickColor.add(0);
                arrayShadowColor.add(0);
                arrayHighlightColor.add(0);
                arrayAngleRatio.add(100);
                arrayStrIconFile.add("");
                pageEntryCounts[i0]++;
            }
            // All per-page lists are appended in the same page order, so index i0 means the same
            // page in each.
            appLabels.add(arrayStrLabel);
            packageNames.add(arrayStrPackageName);
            classNames.add(arrayStrUriName);
            actionTypes.add(arrayPackageKind);
            createMillis.add(arrayCreateMilliseconds);
            appColors.add(arrayPackageColor);
            appColorEnabled.add(arrayPackageColorEnable);
            autoColors.add(arrayPickColor);
            autoShadowColors.add(arrayShadowColor);
            autoHighlightColors.add(arrayHighlightColor);
            angleRatios.add(arrayAngleRatio);
            iconFileNames.add(arrayStrIconFile);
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
            // Degrees per entry. One page: (77 - 5) / 8 entries = 9. Several pages, no pageReturn:
            // one flip angle and one flip entry are taken out, (77 - 5 - 6) / (7 - 1) = 11. With
            // pageReturn, two of each: (77 - 5 - 12) / (8 - 2) = 10. These are float divisions, so
            // a zero divisor gives Infinity or NaN instead of throwing.
            pageArcSteps[0] = (float) (endRadian - arcStartAngle) / pageEntryCounts[0];
        } else if (!pageReturn) {
            for (int idx = 0; idx < firstSlotOffset; idx++) {
                pageArcSteps[idx] = (float) (endRadian - arcStartAngle - flipPageAngle) / (pageEntryCounts[idx] - 1.0f);
            }
        } else {
            for (int idx = 0; idx < firstSlotOffset; idx++) {
                pageArcSteps[idx] = (float) (endRadian - arcStartAngle - flipPageAngle * 2) / (pageEntryCounts[idx] - 2.0f);
            }
        }
        for (int nPage = 0; nPage < firstSlotOffset; nPage++) {
            double dAngle = 0.0f;
            ArrayList<Integer> angles = null;
            ArrayList<Integer> actionType = null;
            angles = this.angleRatios.get(nPage);
            actionType = this.actionTypes.get(nPage);
            // page flip entries carry no weight
            for (int i = 0; i < pageEntryCounts[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    dAngle += angles.get(i);
                }
            }
            // Each non-flip entry gets its share of the summed iAngleRatio weights; flip entries
            // keep 0. Weights 100, 100, 200 give 0.25, 0.25, 0.5. If every weight is 0, dAngle is
            // 0 and the shares are NaN.
            double[] dPiaces = new double[pageEntryCounts[nPage]];
            for (int i = 0; i < pageEntryCounts[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    double dPice = angles.get(i) / dAngle;
                    dPiaces[i] = dPice;
                }
            }

            int nCount = 0;
            nCount++;
            // This is the span left for weighted entries: end minus start, less one flip angle on
            // multi-page setups and two with pageReturn. The defaults give 72, 66 or 60.
            int nEndRadian = endRadian - arcStartAngle;
            if (firstSlotOffset != 1) {
                nEndRadian = (endRadian - arcStartAngle) - flipPageAngle;
            }
            if (pageReturn) {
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
            for (int i = 0; i < pageEntryCounts[nPage]; i++) {
                if (actionType.get(i) != 10 && actionType.get(i) != 11) {
                    double dAngleNext = dPiaces[i] * nEndRadian + wk;
                    angleTable[nPage][nCount] = dAngleNext;
                    nCount++;
                    wk = dAngleNext;
                }
            }
            if (pageReturn) {
                if (firstSlotOffset != 1) {
                    // With pageReturn the last weighted boundary is -90 + 5 + 6 + 60 = -19. Adding
                    // the trailing flip angle reaches -13 again.
                    angleTable[nPage][nCount] = wk + flipPageAngle;
                }
            }
        }
        inchSize = from.getFloat("fInch", 0.0f);
        halfROffset = from.getInt("iHalfROffset", 5);
        int bendPercent = from.getInt("iSeekbar_bend_r", 100);
        // iSeekbar_bend_r is a percent of the short side, so 100 on 1080 gives arcRadius 1080.
        // halfROffset 5 gives innerRadius 1080 * 0.54 = 583.2.
        float wk = bendPercent / 100.0f;
        arcRadius = shortSide * wk;
        innerRadius = arcRadius * (0.34f + halfROffset * 0.04f);
        // This is the default bar width: 3% of the short side, passed through roundToNearestFive,
        // with a floor of 15 applied afterwards.
        int nDefWidth = (int) (shortSide * 0.03);
        nDefWidth = roundToNearestFive(nDefWidth);
        if (nDefWidth < 15) {
            nDefWidth = 15;
        }
        int nSmallWidth = nDefWidth;
        String strBeginAreaActive = null;
        barCount = 0;
        // Up to slotCount bars are read, using preference index nPage. Bar 0 is always read.
        // Others are read only when bBeginAreaEnable is set. On Q and later, when
        // navBarInteractionMode is 2, the others are skipped with a toast.
        for (int nPage = 0; nPage < slotCount; ++nPage) {
            strBeginAreaActive = String.format(Locale.US,
                    "bBeginAreaEnable%d", nPage);
            if (nPage != 0) {
                boolean isBeginAreaEnable = false;
                isBeginAreaEnable = from.getBoolean(strBeginAreaActive, isBeginAreaEnable);
                if (!isBeginAreaEnable)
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
            // Configured bars are packed: preference index nPage fills barConfigs[barCount], so
            // preference bar 2 can land in slot 1. After the loop, barCount is the number of
            // bars to add.
            barConfigs[barCount].startPage = from.getInt(
                    strBeginAreaStartPage, 0);
            // A start page beyond the page count falls back to page 0.
            if (firstSlotOffset <= barConfigs[barCount].startPage) {
                barConfigs[barCount].startPage = 0;
            }
            String strStartPos = String.format(Locale.US,
                    "iSeekbar_start_pos_per%d", nPage);
            barConfigs[barCount].startPosPercent = from.getInt(strStartPos, 10);
            String strLength = String.format(Locale.US,
                    "iSeekbar_length__per%d", nPage);
            barConfigs[barCount].barHeightPercent = from.getInt(strLength, 60);
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                if (navBarInteractionMode == 2) {
                    // In gesture mode the bar height is capped at 200 dp as a whole percent of
                    // screenHeight. Density 2.75 gives 550 px, and on a screenHeight of 2200 that
                    // is 25%.
                    int nDef = (int) (200 * getResources().getDisplayMetrics().density);
                    nDef = (int) (nDef / screenHeight * 100);
                    if (nDef < barConfigs[barCount].barHeightPercent) {
                        barConfigs[barCount].barHeightPercent = nDef;
                        Toast.makeText(this,
                                getString(R.string.limit_start_area),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            String strSenseWidth = String.format(Locale.US,
                    "iSeekbar_sence_width%d", nPage);
            barConfigs[barCount].barWidth = from
                    .getInt(strSenseWidth, nSmallWidth);
            String strActiveDragDistDp = String.format(Locale.US,
                    "iActiveDragDistPx%d", nPage);
            barConfigs[barCount].activeDragDistPx =
                    from.getInt(strActiveDragDistDp, 0);
            String strBeginAreaTrans = String.format(Locale.US,
                    "iDispBeginArea%d", nPage);
            barConfigs[barCount].alpha = from.getInt(
                    strBeginAreaTrans, 75);
            // The stored value is a transparency percent, so the default 75 becomes 25% opacity.
            // Below this turns into 25 * 2.55 = 63 of 255.
            barConfigs[barCount].alpha = 100 - barConfigs[barCount].alpha;
            String strTempDisableTime = String.format(Locale.US,
                    "iTempDisableTime%d", nPage);
            barConfigs[barCount].tempDisableTime = from.getInt(
                    strTempDisableTime, 5);
            String strEnableLeft = String.format(Locale.US,
                    "bEnableLeft%d", nPage);
            barConfigs[barCount].enableLeft = from.getBoolean(
                    strEnableLeft, true);
            String strEnbleRight = String.format(Locale.US,
                    "bEnableRight%d", nPage);
            barConfigs[barCount].enableRight = from.getBoolean(
                    strEnbleRight, true);
            String strEnbleLeftLandscape = String.format(Locale.US,
                    "bEnableLeftLandscape%d", nPage);
            barConfigs[barCount].enableLeftLandscape = from.getBoolean(
                    strEnbleLeftLandscape, true);
            String strEnbleRightLandscape = String.format(Locale.US,
                    "bEnableRightLandscape%d", nPage);
            barConfigs[barCount].enableRightLandscape = from.getBoolean(
                    strEnbleRightLandscape,
                    true);
            String strBeginAreaAlways = String.format(Locale.US,
                    "bKeyboardActive%d", nPage);
            barConfigs[barCount].keyboardActive = from
                    .getBoolean(strBeginAreaAlways, true);
            // Show in fullscreen
            String strFullscreenActive = String.format(Locale.US,
                    "bFullscreenActive%d", nPage);
            barConfigs[barCount].fullscreenActive = from
                    .getBoolean(strFullscreenActive, true);
            // The bar's top y is startPosPercent percent of (screenHeight - insetBottom). For example,
            // 10% of 2200 - 66 = 2134 gives 213.
            barOffsets[barCount] = ((int) ((screenHeight - insetBottom) * barConfigs[barCount].startPosPercent / 100.0f));
            barCount++;
        }
        drawMode = from.getInt("iModeDraw", 1);
        // bLight overrides iModeDraw with 9, which selects shadowed icons below.
        if (from.getBoolean("bLight", false)) {
            drawMode = 9;
        }
        vibrateOn = from.getBoolean("bVibrate", false);
        tapMode = from.getBoolean("bTap", false);
        if (tapMode) {
            holdThresholdMs = 150;
        }
        startingAnimation = from.getBoolean("bStartingAnimation", true);
        startingAnimationMode = from.getInt("iStartingAnimationMode", 2);
        infoMode = from.getInt("iInfoMode", 0);
        // Size percent times an inch factor. 100% at 5 inches gives 0.979. The default 0 inches
        // gives 0.45.
        infoScale = from.getInt("iInfoSize", 100) / 100.0f;
        infoScale = infoScale * (inchSize * 0.9f / 4.25f / 2.0f + 0.45f);
        animationDuration = from.getInt("iStartingAnimationFinishTime", 350);
        refreshTimer = new RefreshTimer(animationDuration + 1000);
        iconSizePercent = from.getInt("iIconSizePercent", 100);
        thumbEnabled = from.getBoolean("bThumb", true);
        thumbTextEnabled = from.getBoolean("bThumbText", false);
        if (MyAccessibilityService.getInstance() != null) {
            accessibilityEnabled = true;
        }
        decayTrans = from.getInt("iDecayTrans", 90);
        iconPositionOffset = iconPositionOffset + 0.03f;
        // On a first start the field is 0.72, so the default 5 gives 0.72 + 0.03 + 0.15 = 0.9.
        iconPositionOffset = iconPositionOffset + (from.getInt("iIconPositionOffset", 5) * 0.03f);
        int nIconSizeSelecting =
                from.getInt("iIconSizePercentSelecting", 20);
        // 20% of the short side by default, so 1080 gives 216.
        largeIconSize =
                (int) (shortSide * nIconSizeSelecting / 100.0f);// 長押しの直径
        stripeColor1 = from.getInt(
                "iColorStripe1",
                getResources().getColor(
                        R.color.COLOR_STRIPE_1));
        stripeColor2 = from.getInt(
                "iColorStripe2",
                getResources().getColor(
                        R.color.COLOR_STRIPE_2));
        stripeColor3 = from.getInt(
                "iColorStripe3",
                getResources().getColor(
                        R.color.COLOR_STRIPE_3));
        hueShift = from.getInt("iPhaseH", 0);
        saturationShift = from.getInt("iPhaseS", 0);
        valueShift = from.getInt("iPhaseV", 0);
        antiAlias = from.getBoolean("bAnti", false);
        horizontalStretch = from.getInt("iHStretch", 18);
        recentAppCount = from.getInt("iRecentNum", 0);
        purchased = from.getBoolean("bPurchase", false);
        from.getBoolean("bTrial", false);
        quickMenuEnabled = from.getBoolean("bQuickmenuEnable", true);
        closeActionTimerMil = from.getInt("iCloseActionTimerMil", 2500);
        closeActionTimerMilForCancel = from.getInt("iCloseActionTimerMilForCancel", 10000);
        hwAccelerate = from.getBoolean("bHWAccelerate", true);
        this.arcPictureTrans = from.getInt("iArcPictureTrans", 10);
        arcPatternType = from.getInt("iArcPatternType", 0);
        arcPictureShadow = from.getInt("iArcPictureShadow", 1);
        autoBackgroundColor = from.getBoolean("bAutoBackgroundColor", false);
        arcSpace = from.getBoolean("bArcSpace", false);
        arcRound = from.getBoolean("bArcRound", true);
        arcPictureLrReverseRight = from.getBoolean("bArcPictureLrReverseRight", false);
        arcPictureLrReverseLeft = from.getBoolean("bArcPictureLrReverseLeft", false);
        infoDisplayMs = from.getInt("iInfoDispMil", 500);
        final int CENTERHOME = 90;
        final float LENGTH_TEN_PER = 0.1f;//割合
        // icon size from the distance between the first two slots on the arc
        for (int i1 = 0; i1 < firstSlotOffset; i1++) {
            iconSizes[i1] = 0;
            midIconSizes[i1] = 0;
            double dDistance = 0.0;
            int nStart = -1 * CENTERHOME;
            // Icon size is derived from the chord between the first two entry positions on a
            // circle of radius arcRadius * iconPositionOffset. For example, 1080 * 0.9 = 972 and
            // a 9 degree step give 2 * 972 * sin(4.5°) ≈ 152.6. Times 0.9 that is 137, below the
            // cap of 162.
            float fX0 = (float) (Math.cos(Math.toRadians(pageArcSteps[i1] * 0 + nStart))
                    * arcRadius * iconPositionOffset);
            float fY0 = (float) (Math.sin(Math.toRadians(pageArcSteps[i1] * 0 + nStart))
                    * arcRadius * iconPositionOffset);
            float fX1 = (float) (Math.cos(Math.toRadians(pageArcSteps[i1] * 1 + nStart))
                    * arcRadius * iconPositionOffset);
            float fY1 = (float) (Math.sin(Math.toRadians(pageArcSteps[i1] * 1 + nStart))
                    * arcRadius * iconPositionOffset);
            float dx = fX1 - fX0;
            float dy = fY1 - fY0;
            dDistance = Math.sqrt(dy * dy + dx * dx);
            double dMarker = 0.9;
            iconSizes[i1] = (int) (dMarker * dDistance);
            // The cap of 15% of the short side (162 on 1080) and the floor of 30 are applied
            // before the iIconSizePercent scaling, so that scaling can take the size below 30.
            double nMax = shortSide * 0.15;
            if (nMax < iconSizes[i1]) {
                iconSizes[i1] = (int) nMax;
            }
            int nDefSize = 30;
            if (iconSizes[i1] < nDefSize) {
                iconSizes[i1] = nDefSize;
            }
            double dWkIconSize3 = iconSizes[i1];
            dWkIconSize3 = dWkIconSize3 * iconSizePercent / 100.0;
            iconSizes[i1] = (int) dWkIconSize3;
            // The mid-size variant is 1.5 times the icon size, for example 30 gives 45.
            midIconSizes[i1] = (int) (iconSizes[i1] * 1.5);
            float fKati = 0.0f;
            // labelTextSize does not depend on the page. It is 28% of largeIconSize with a floor of
            // 24, so 216 gives 60.48.
            labelTextSize = largeIconSize * (fKati + LENGTH_TEN_PER * 2.8f);
            float fKati28 = 24;
            if (labelTextSize < fKati28) {
                labelTextSize = fKati28;
            }
        }
        for (int i = 0; i < barCount; i++) {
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
            if (isLeftEnabled(i)) {
                params.gravity = Gravity.START | Gravity.TOP;
                // The bar colour is the channel-wise average of stripeColor1 and stripeColor2, with the
                // bar's opacity as alpha.
                int alpha = (int) (barConfigs[i].alpha * 255.0f / 100.0f);
                int r = (Color.red(stripeColor1) + Color.red(stripeColor2)) / 2;
                int g = (Color.green(stripeColor1) + Color.green(stripeColor2)) / 2;
                int b = (Color.blue(stripeColor1) + Color.blue(stripeColor2)) / 2;
                int color = Color.argb(alpha, r, g, b);
                leftPanels[i] = new Carousel(
                        this, 0, firstSlotOffset, pageArcSteps,
                        pageEntryCounts, color, i);
                if (leftPanels[i] != null) {
                    windowManager.addView(leftPanels[i], params);
                }
            }
            if (isRightEnabled(i)) {
                // The same params object is reused for the right edge, with only the gravity
                // changed.
                params.gravity = Gravity.END | Gravity.TOP;
                int alpha = (int) (barConfigs[i].alpha * 255.0f / 100.0f);
                int r = (Color.red(stripeColor1) + Color.red(stripeColor2)) / 2;
                int g = (Color.green(stripeColor1) + Color.green(stripeColor2)) / 2;
                int b = (Color.blue(stripeColor1) + Color.blue(stripeColor2)) / 2;
                int color = Color.argb(alpha, r, g, b);
                rightPanels[i] = new Carousel(
                        this, 1, firstSlotOffset, pageArcSteps,
                        pageEntryCounts, color, i);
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
                    if (iconFileNames.get(i).get(i2).length() != 0) {
                        bitmap = loadBitmap(this,
                                iconFileNames.get(i).get(i2));
                    } else {
                        if (appLabels.get(i).get(i2).indexOf("(Uninstalled)") != -1) {
                            bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.empty);
                        } else {
                            if (actionTypes.get(i).get(i2) == 0) {
                                Drawable d = packageManager.getApplicationIcon(packageNames.get(i).get(i2));
                                // Bitmap icons are rescaled to 216 x 216. Any other drawable is
                                // rendered at its intrinsic size (at least 1x1).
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
                                            Math.max(d.getIntrinsicWidth(), 1),
                                            Math.max(d.getIntrinsicHeight(), 1),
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
                                    bitmap = loadBitmap(this,
                                            String.valueOf(createMillis.get(i).get(i2)) + ".png");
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
                        // Three sizes are built per entry: iconSizes, midIconSizes and
                        // largeIconSize. Shadow and glow variants are scaled 4 px smaller (2 px
                        // for the large one) before the effect is applied.
                        if (drawMode == 9) {
                            int nTmp = iconSizes[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createShadowBitmap(bitmap2, 2);
                        } else if (drawMode != 2 && !autoBackgroundColor) {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, iconSizes[i], iconSizes[i], true);
                        } else {
                            int nTmp = iconSizes[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createGlowBitmap(bitmap2);
                        }
                        iconArrayList.add(bitmap2);
                        //disp 大きめ
                        if (drawMode == 9) {
                            int nTmp = midIconSizes[i] - 4;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true);
                            bitmap2 = createShadowBitmap(bitmap2, 2);
                        } else if (drawMode != 2 && !autoBackgroundColor) {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, midIconSizes[i], midIconSizes[i], true);
                        } else {
                            int nTmp = midIconSizes[i] - 4;
                            bitmap2 = createGlowBitmap(Bitmap.createScaledBitmap(bitmap, nTmp, nTmp, true));
                        }
                        iconSmallArrayList.add(bitmap2);
                        //大選択用
                        if (drawMode == 9 || autoBackgroundColor) {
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
                        if (autoBackgroundColor) {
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
                            autoColors.get(i).set(i2, nPickColor);
                            autoShadowColors.get(i).set(i2, nShadowColor);
                            autoHighlightColors.get(i).set(i2, nHilightColor);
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
            midIcons.add(iconSmallArrayList);
            // selectionIcons gets page lists only when bThumb is on; otherwise it stays empty.
            if (thumbEnabled) {
                selectionIcons.add(iconLargeArrayList);
            }
        }
        if (drawMode == 2) {
            try {
                this.arcPicture = loadBitmap(this, "picture_arc.png");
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
                if (arcPictureLrReverseRight || arcPictureLrReverseLeft) {
                    reversedArcPicture = Bitmap.createScaledBitmap(this.arcPicture, this.arcPicture.getWidth() * -1, this.arcPicture.getHeight(), true);
                }
            } catch (IOException e) {
                // If the picture cannot be loaded, the bundled default is used, and the mirrored
                // copy is also the unflipped default.
                this.arcPicture = BitmapFactory.decodeResource(getResources(), R.drawable.picture_def);
                if (arcPictureLrReverseRight || arcPictureLrReverseLeft) {
                    reversedArcPicture = BitmapFactory.decodeResource(getResources(), R.drawable.picture_def);
                }
            }
            arcPictureWidth = this.arcPicture.getWidth();
            arcPictureHeight = this.arcPicture.getHeight();
        }
        nReturn = START_STICKY;
        System.gc();
        return nReturn;
    }

    public final class Carousel extends ViewGroup {
        public CarouselRenderer currentPanel = null;
        public CarouselRenderer previousPanel = null;
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int[] location = new int[2];
        public ButtonOverlayView overlayView = null;
        public int side = -1;
        public int backgroundColor = 0;
        public LongPressTimer launchDialogTimer = null;
        public HidePreviewTimer hideTimer = null;
        public ActivationTimer activationTimer = null;
        public BackgroundTimer pageCheckTimer = null;
        public int pageCheckIntervalMs = 1000;
        public BroadcastReceiver screenOffReceiver = null;
        public BroadcastReceiver screenOnReceiver = null;
        public boolean imeVisible = false;
        public boolean fullscreen = false;
        public boolean blacklistedAppShown = false;
        public int selectedIndex = -1;
        public int downIndex = -1;
        public int lastItem = -1;
        public PointF touchPoint = new PointF();
        public long slotChangeTime = 0L;
        public float downX = 0.0F;
        public float downY = 0.0F;
        public int savedMediaVolume = -1;
        public ArrayList gestureExclusionRects = new ArrayList<>();
        public Rect tempRect = new Rect();
        public Context context;
        public float[] barScales;
        public int[] itemCounts;
        public HoldTimer holdTimer;
        public ScreenshotTimer screenshotTimer;
        public RectF bounds;
        public Rect exclusionRect;

        public final class ButtonOverlayView extends View
        {
            public ButtonOverlayView(Context context)
            {
                super(context);
            }
        }

        /** Takes a screenshot through the accessibility service when it finishes. */
        public final class ScreenshotTimer extends CountDownTimer
        {
            @Override
            public final void onFinish()
            {
                AccessibilityService service = MyAccessibilityService.instance;
                if (service != null)
                {
                    // 9 = global action "take screenshot"
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                }
            }

            public ScreenshotTimer(long delayMs)
            {
                super(delayMs, 9999L);
            }

            @Override
            public final void onTick(long millisUntilFinished)
            {
            }
        }

        /** Restores the bar to its configured width once the delay has passed. */
        public final class ActivationTimer extends CountDownTimer
        {
            public boolean pending = false;

            public ActivationTimer(long totalMs, long intervalMs)
            {
                super(totalMs, intervalMs);
            }

            @Override
            public final void onFinish()
            {
                Carousel carousel = Carousel.this;
                carousel.updateWindowLayout(LauncherService.this.barConfigs[carousel.barId].barWidth);
                pending = false;
            }

            @Override
            public final void onTick(long millisUntilFinished)
            {
            }
        }

        /** Removes the previous panel shortly after a page switch. */
        public final class HidePreviewTimer extends CountDownTimer
        {
            @Override
            public final void onFinish()
            {
                Carousel carousel = Carousel.this;
                // This can also run directly from the page-switch methods. Nulling the field after
                // removeView means the same panel is never removed twice.
                CarouselRenderer view = carousel.previousPanel;
                if (view != null)
                {
                    LauncherService.this.windowManager.removeView(view);
                    carousel.previousPanel = null;
                }
            }

            public HidePreviewTimer()
            {
                // The total of 70 ms is shorter than the 1000 ms interval, so the timer is only a
                // short delay before onFinish.
                super(70L, 1000L);
            }

            @Override
            public final void onTick(long millisUntilFinished)
            {
            }
        }

		/**
		 * Runs for animationDuration ms and ticks every 60 ms. While it runs, the service's
		 * animationRemainingMs holds the remaining milliseconds.
		 */
		public final class HoldTimer extends CountDownTimer
        {
            public boolean active = false;
            public int frameCount = 0;

            public HoldTimer(long totalMs)
			{
                super(totalMs, 60L);
            }

            @Override
            public final void onFinish()
			{
                // On expiry the panel and overlay are torn down, and animationRemainingMs is set to -1 so it
                // no longer shows a countdown.
                Carousel.this.clearRecentAndHide();
                Carousel.this.removeOverlay();
                LauncherService service = LauncherService.this;
                service.animationRemainingMs = -1L;
                active = false;
            }

            @Override
            public final void onTick(long millisUntilFinished)
			{
                LauncherService service = LauncherService.this;
                service.animationRemainingMs = millisUntilFinished;
                frameCount++;
                View panel = Carousel.this.currentPanel;
                // Redrawn on each tick so the panel can follow the countdown.
                if (panel != null)
                    panel.invalidate();
            }
        }

        public Carousel(Context context, int side, int pageCount, float[] barScales, int[] itemCounts, int backgroundColor, int barId)
        {
            super(context);
            this.context = context;
            this.pageCount = pageCount;
            this.barScales = barScales;
            this.itemCounts = itemCounts;
            this.backgroundColor = backgroundColor;
            this.barId = barId;
            this.side = side;
            (holdTimer = new HoldTimer(LauncherService.this.animationDuration)).active = false;
            int restoreMs;
            (activationTimer = new ActivationTimer(restoreMs = LauncherService.this.barConfigs[this.barId].tempDisableTime * 1000, restoreMs + 200)).pending = false;
            BackgroundTimer timer = new BackgroundTimer(pageCheckIntervalMs);
            pageCheckTimer = timer;
            timer.hidden = false;
            BarConfig config = LauncherService.this.barConfigs[this.barId];
            // The page check runs unless keyboardActive is on, blackPackageCount is 0 and
            // fullscreenActive is on. The screen-on receiver repeats this exact test, so the two
            // must change together.
            if (!config.keyboardActive || LauncherService.this.blackPackageCount != 0 || !config.fullscreenActive)
            {
                timer.start();
            }
            // The screenshot fires 400 ms after start.
            screenshotTimer = new ScreenshotTimer(400);
            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // Both receivers are registered on the application context. Unregistering them must
            // therefore use the application context as well.
            this.context.getApplicationContext().registerReceiver(screenOnReceiver = new BroadcastReceiver()
            {
                @Override
                public final void onReceive(Context context, Intent intent)
                {
                    Carousel carousel = Carousel.this;
                    LauncherService service = LauncherService.this;
                    BarConfig barConfig = service.barConfigs[carousel.barId];
                    if (!barConfig.keyboardActive || service.blackPackageCount != 0 || !barConfig.fullscreenActive)
                    {
                        carousel.pageCheckTimer.start();
                    }
                }
            }, screenOnFilter);
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            this.context.getApplicationContext().registerReceiver(screenOffReceiver = new BroadcastReceiver()
            {
                @Override
                public final void onReceive(Context context, Intent intent)
                {
                    // When the screen turns off, the page check stops and any pending launch
                    // dialog is cancelled and dropped. The panel and overlay are removed so
                    // nothing is left on screen.
                    Carousel.this.pageCheckTimer.cancel();
                    CountDownTimer launchTimer = Carousel.this.launchDialogTimer;
                    if (launchTimer != null)
                    {
                        launchTimer.cancel();
                        Carousel.this.launchDialogTimer = null;
                    }
                    Carousel.this.clearRecentAndHide();
                    Carousel.this.removeOverlay();
                }
            }, screenOffFilter);
            bounds = new RectF();
            exclusionRect = new Rect();
            invalidate();
        }

        /**
         * Resizes this bar's left and right windows to the given width. The height is screenHeight
         * times barHeightPercent over 100, so a 2000 px screen at 60 gives 1200 px. A width of 1 also
         * forces the height to 1, collapsing the bar to a single pixel.
         */
        public final void updateWindowLayout(int width)
        {
            WindowManager.LayoutParams params;
            int offsetY;
            // API 26 and later require TYPE_APPLICATION_OVERLAY (2038) for overlay windows, while
            // older versions use TYPE_SYSTEM_ALERT (2003). The flags 262184 are NOT_FOCUSABLE,
            // NOT_TOUCH_MODAL and WATCH_OUTSIDE_TOUCH, and -3 is PixelFormat.TRANSLUCENT.
            if (26 <= Build.VERSION.SDK_INT)
            {
                LauncherService service;
                params = new WindowManager.LayoutParams(width,
                        (int) ((service = LauncherService.this).screenHeight * service.barConfigs[barId].barHeightPercent / 100.0F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                offsetY = LauncherService.this.barOffsets[barId];
            }
            else
            {
                LauncherService service;
                params = new WindowManager.LayoutParams(width,
                        (int) ((service = LauncherService.this).screenHeight * service.barConfigs[barId].barHeightPercent / 100.0F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                offsetY = LauncherService.this.barOffsets[barId];
            }
            params.y = offsetY;
            if (width == 1)
            {
                params.height = 1;
            }
            // One params object serves both edges. Gravity is set again before each
            // updateViewLayout so the right window never inherits the left one's gravity.
            if (LauncherService.this.isLeftEnabled(barId))
            {
                LauncherService service = LauncherService.this;
                if (service.leftPanels[barId] != null)
                {
                    // START|TOP gravity.
                    params.gravity = Gravity.START | Gravity.TOP;
                    if (service.windowManager == null)
                    {
                        service.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                    }
                    LauncherService service1 = LauncherService.this;
                    service1.windowManager.updateViewLayout(service1.leftPanels[barId], params);
                }
            }
            if (LauncherService.this.isRightEnabled(barId))
            {
                LauncherService service = LauncherService.this;
                if (service.rightPanels[barId] != null)
                {
                    // END|TOP gravity.
                    params.gravity = Gravity.END | Gravity.TOP;
                    if (service.windowManager == null)
                    {
                        service.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                    }
                    LauncherService service1 = LauncherService.this;
                    service1.windowManager.updateViewLayout(service1.rightPanels[barId], params);
                }
            }
        }

        /**
         * Steps back one page, wrapping around. With 3 pages, page 0 goes to 2. When pageReturn
         * and pagePosReverse are both set, the direction flips and the method moves forward instead.
         */
        public final void switchToPreviousPage()
        {
            CarouselRenderer previous = previousPanel;
            // If an earlier previous panel is still waiting for removal, it is removed now.
            // Otherwise the reference below would be overwritten and that view would stay attached
            // to the window manager.
            if (previous != null && previous.isReplaced)
            {
                HidePreviewTimer timer = hideTimer;
                if (timer != null)
                {
                    timer.onFinish();
                }
            }
            (previousPanel = currentPanel).isReplaced = true;
            LauncherService service = LauncherService.this;
            int page;
            if (service.pageReturn && service.pagePosReverse)
            {
                int current = this.currentPage;
                if (current == pageCount - 1)
                {
                    page = 0;
                }
                else
                {
                    page = current + 1;
                }
            }
            else
            {
                int current = this.currentPage;
                page = (current == 0 ? pageCount : current) - 1;
            }
            this.currentPage = page;
            // Going back selects the last item of the new page. switchToNextPage clears the
            // selection instead.
            int lastIndex = selectedIndex = itemCounts[page] - 1;
            lastItem = -1;
            downIndex = lastIndex;
            WindowManager.LayoutParams params;
            if (26 <= Build.VERSION.SDK_INT)
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                // The page panel covers the whole screen, unlike the narrow bar windows.
                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            }
            else
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.START | Gravity.TOP;
            Context context = this.context;
            float downY = this.downY;
            int current = this.currentPage;
            int itemCount = itemCounts[current];
            double[] angles = LauncherService.this.angleTable[current];
            CarouselRenderer panel = currentPanel = new CarouselRenderer(context, downY, itemCount, current, angles, false);
            // windowManager must already be set here. Only updateWindowLayout fetches it when it
            // is null.
            LauncherService.this.windowManager.addView(panel, params);
            (hideTimer = new HidePreviewTimer()).start();
        }

        /**
         * Steps forward one page, wrapping around. With 3 pages, page 2 goes to 0. Under
         * pageReturn with pagePosReverse, the direction is reversed.
         */
        public final void switchToNextPage()
        {
            CarouselRenderer previous = previousPanel;
            if (previous != null && previous.isReplaced)
            {
                HidePreviewTimer timer = hideTimer;
                if (timer != null)
                {
                    timer.onFinish();
                }
            }
            selectedIndex = -1;
            lastItem = -1;
            downIndex = -1;
            (previousPanel = currentPanel).isReplaced = true;
            LauncherService service = LauncherService.this;
            int page;
            if (service.pageReturn && service.pagePosReverse)
            {
                int current = this.currentPage;
                page = (current == 0 ? pageCount : current) - 1;
            }
            else
            {
                int current = this.currentPage;
                page = current == pageCount - 1 ? 0 : current + 1;
            }
            this.currentPage = page;
            WindowManager.LayoutParams params;
            if (26 <= Build.VERSION.SDK_INT)
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            }
            else
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.START | Gravity.TOP;
            Context context = this.context;
            float downY = this.downY;
            int current = this.currentPage;
            int itemCount = itemCounts[current];
            double[] angles = LauncherService.this.angleTable[current];
            CarouselRenderer panel = currentPanel = new CarouselRenderer(context, downY, itemCount, current, angles, false);
            LauncherService.this.windowManager.addView(panel, params);
            (hideTimer = new HidePreviewTimer()).start();
        }

        /**
         * Always false below API 30. From API 30 it reports whether the IME inset at the bottom of
         * the maximum window metrics is non-zero.
         */
        public final boolean isImeVisible()
        {
            return 30 <= Build.VERSION.SDK_INT && LauncherService.this.windowManager.getMaximumWindowMetrics().getWindowInsets()
                    .getInsets(WindowInsets.Type.ime()).bottom != 0;
        }

        /**
         * The rounded rect is twice the view width and reaches past the screen edge. Only the
         * inner side therefore shows rounded corners, with a radius equal to the bar width.
         */
        @Override
        public final void dispatchDraw(Canvas canvas)
        {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            paint.setColor(backgroundColor);
            if (side == 0)
            {
                RectF rect = bounds;
                int left = width * -1;
                rect.set(left, 0.0F, width, height);
                // The gesture exclusion reaches half the long side inward from the bar. With a
                // width of 20 and a longSide of 2000, the left bar excludes x from -20 to 1020.
                exclusionRect.set(left, 0, (int) (LauncherService.this.longSide / 2.0F) + width, height);
            }
            else
            {
                RectF rect = bounds;
                int right = width * 2;
                rect.set(0.0F, 0.0F, right, height);
                exclusionRect.set((int) (LauncherService.this.longSide / 2.0F) * -1, 0, right, height);
            }
            // Exclusion rects are set only on API 29 and later, and only when
            // navBarInteractionMode is 2.
            if (Build.VERSION.SDK_INT >= 29 && LauncherService.this.navBarInteractionMode == 2)
            {
                gestureExclusionRects.clear();
                gestureExclusionRects.add(exclusionRect);
                setSystemGestureExclusionRects(gestureExclusionRects);
            }
            RectF rect = bounds;
            float radius = width;
            canvas.drawRoundRect(rect, radius, radius, paint);
            super.dispatchDraw(canvas);
        }

        /**
         * When recentAppCount is non-zero, every slot with action type 40 is reset to the clock
         * placeholder, the recent-app label and blank package and class names. Afterwards the
         * current panel is removed and the selection is cleared. The per-page lists and size
         * arrays must have at least pageCount entries.
         */
        public final void clearRecentAndHide()
        {
            if (LauncherService.this.recentAppCount != 0)
            {
                for (int page = 0; page < pageCount; page++)
                {
                    // The placeholder is decoded once per page and scaled to that page's icon and
                    // highlight sizes. It is also scaled to the overlay size, which is only used
                    // when thumbEnabled is on.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_access_time_white_48dp_50per);
                    int iconSize = LauncherService.this.iconSizes[page];
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                    int highlightSize = LauncherService.this.midIconSizes[page];
                    Bitmap highlightIcon = Bitmap.createScaledBitmap(bitmap, highlightSize, highlightSize, true);
                    int overlaySize = LauncherService.this.largeIconSize;
                    Bitmap overlayIcon = Bitmap.createScaledBitmap(bitmap, overlaySize, overlaySize, true);
                    for (int item = 0; item < LauncherService.this.packageNames.get(page).size(); item++)
                    {
                        // Action type 40 marks a recent-app slot
                        if (LauncherService.this.actionTypes.get(page).get(item).intValue() == 40)
                        {
                            LauncherService.this.iconBitmaps.get(page).set(item, icon);
                            LauncherService.this.midIcons.get(page).set(item, highlightIcon);
                            LauncherService service = LauncherService.this;
                            if (service.thumbEnabled)
                            {
                                service.selectionIcons.get(page).set(item, overlayIcon);
                            }
                            LauncherService.this.appLabels.get(page)
                                    .set(item,
                                    LauncherService.this.getString(R.string.app_list_recentapp));
                            LauncherService.this.packageNames.get(page).set(item, "");
                            LauncherService.this.classNames.get(page).set(item, "");
                        }
                    }
                }
            }
            CarouselRenderer panel = currentPanel;
            if (panel != null)
            {
                LauncherService.this.windowManager.removeView(panel);
                currentPanel = null;
            }
            // The selection is cleared even when no panel was showing.
            selectedIndex = -1;
            downIndex = -1;
            lastItem = -1;
        }

        /**
         * Safe to call repeatedly, because the overlay is removed only once and then nulled.
         */
        public final void removeOverlay()
        {
            ButtonOverlayView overlay = overlayView;
            if (overlay != null)
            {
                LauncherService.this.windowManager.removeView(overlay);
                overlayView = null;
            }
        }

        @Override
        public final void onDraw(Canvas canvas)
        {
        }

        @Override
        public final void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
        }
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // Touches are dropped while a launch animation runs, so a second launch cannot start
            // mid-animation.
            if (LauncherService.this.animationRemainingMs != -1L) {
                return false;
            }
            getLocationOnScreen(location);
            float touchX = 0.0F;
            LauncherService service = LauncherService.this;
            float touchY;
            // In two-step state 4 the raw view coordinates are used. Otherwise the touch is
            // converted to screen coordinates for hit-testing.
            if (service.tapMode && service.gestureState == 4) {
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
                touchY = event.getY() + LauncherService.this.barOffsets[this.barId];
            }
            if (currentPanel != null) {
                touchPoint.set(touchX, touchY);
                if (LauncherService.this.animationRemainingMs == -1L) {
                    selectedIndex = currentPanel.findSplitPico(touchPoint);
                }
                int current = selectedIndex;
                int previous = downIndex;
                // Work only happens when the slot under the finger changes, not on every move.
                if (current != previous) {
                    lastItem = previous;
                    downIndex = current;
                    LauncherService service1 = LauncherService.this;
                    if (service1.vibrateOn) {
                        // This is a 15 ms tick as feedback for entering a new slot.
                        service1.vibrator.vibrate(15L);
                    }
                    slotChangeTime = System.currentTimeMillis();
                    CountDownTimer timer = launchDialogTimer;
                    if (timer != null) {
                        timer.cancel();
                        launchDialogTimer = null;
                    }
                    // With quickMenuEnabled on, an empty slot uses closeActionTimerMilForCancel and a selected slot
                    // uses closeActionTimerMil. Otherwise the timeout is a fixed 5000 ms.
                    LongPressTimer longPressTimer;
                    if (LauncherService.this.quickMenuEnabled) {
                        if (selectedIndex == -1) {
                            long timeout = LauncherService.this.closeActionTimerMilForCancel;
                            longPressTimer = new LongPressTimer(timeout);
                        } else {
                            long timeout = LauncherService.this.closeActionTimerMil;
                            longPressTimer = new LongPressTimer(timeout);
                        }
                    } else {
                        longPressTimer = new LongPressTimer(5000L);
                    }
                    launchDialogTimer = longPressTimer;
                    longPressTimer.start();
                }
            }
            // The mask strips the pointer-index bits. The result is 0 for down, 1 for up, 2 for
            // move and 3 for cancel.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // A break from this label skips the rest of the action handling and goes straight to
            // the redraw check at the end.
            done: {
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        long currentTimeMillis = System.currentTimeMillis();
                        removeOverlay();
                        LauncherService service1 = LauncherService.this;
                        // 체험판 기간 확인
                        if (!service1.purchased && !LauncherService.isBeforeLastPage(service1)) {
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
                        LongPressTimer longPressTimer;
                        // This branch runs when the finger was held longer than holdThresholdMs
                        // since touch-down.
                        if (service2.holdThresholdMs < currentTimeMillis - service2.lastTouchTime) {
                            boolean twoStep = service2.tapMode;
                            // In one-step mode, releasing within slotChangeGraceMs of the last
                            // slot change reverts to the previous slot. This way a slot entered
                            // just before lifting is not the one acted on.
                            if (!twoStep && service2.slotChangeGraceMs >= currentTimeMillis - slotChangeTime) {
                                selectedIndex = lastItem;
                            }
                            // In two-step state 2, the first release only moves to state 3. It
                            // clears the selection and arms closeActionTimerMilForCancel, and nothing is
                            // launched.
                            if (twoStep && service2.gestureState == 2) {
                                service2.gestureState = 3;
                                selectedIndex = -1;
                                CountDownTimer timer = launchDialogTimer;
                                if (timer != null) {
                                    timer.cancel();
                                    launchDialogTimer = null;
                                }
                                long timeout = LauncherService.this.closeActionTimerMilForCancel;
                                longPressTimer = new LongPressTimer(timeout);
                                launchDialogTimer = longPressTimer;
                                longPressTimer.start();
                                break done;
                            }
                            // A release in state 4 goes back to state 1 and then continues to the
                            // launch handling below.
                            if (twoStep && service2.gestureState == 4) {
                                service2.gestureState = 1;
                            }
                        } else {
                            // 길게 누름: 바 비활성화 모드
                            if (activationTimer == null) {
                                // This branch runs when the release came within holdThresholdMs of
                                // touch-down.
                                Toast.makeText(getContext(), "Error 1 : Bar Error", 0).show();
                            } else if (service2.barConfigs[this.barId].tempDisableTime != 0) {
                                Toast.makeText(getContext(),
                                        LauncherService.this.barConfigs[this.barId].tempDisableTime + " "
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
                        CountDownTimer timer = launchDialogTimer;
                        if (timer != null) {
                            timer.cancel();
                            launchDialogTimer = null;
                        }
                        if (selectedIndex != -1) {
                            LauncherService service3 = LauncherService.this;
                            if (service3.tapMode) {
                                // In two-step mode, action types 10 and 11 flip the page instead
                                // of launching. The panel stays up in state 3 and a fresh
                                // closeActionTimerMilForCancel is armed.
                                if (service3.actionTypes.get(currentPage).get(selectedIndex).intValue() == 10) {
                                    switchToPreviousPage();
                                    LauncherService.this.gestureState = 3;
                                    CountDownTimer timer1 = launchDialogTimer;
                                    if (timer1 != null) {
                                        timer1.cancel();
                                        launchDialogTimer = null;
                                    }
                                    long timeout = LauncherService.this.closeActionTimerMilForCancel;
                                    longPressTimer = new LongPressTimer(timeout);
                                    launchDialogTimer = longPressTimer;
                                    longPressTimer.start();
                                    break done;
                                }
                                if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 11) {
                                    switchToNextPage();
                                    LauncherService.this.gestureState = 3;
                                    CountDownTimer timer1 = launchDialogTimer;
                                    if (timer1 != null) {
                                        timer1.cancel();
                                        launchDialogTimer = null;
                                    }
                                    long timeout = LauncherService.this.closeActionTimerMilForCancel;
                                    longPressTimer = new LongPressTimer(timeout);
                                    launchDialogTimer = longPressTimer;
                                    longPressTimer.start();
                                    break done;
                                }
                            }
                            // Action type 80 only dismisses the panel.
                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 80) {
                                LauncherService service4 = LauncherService.this;
                                // This can be cleared below, currently only for type 53, so the
                                // panel then closes at once instead of animating.
                                boolean animate = service4.startingAnimation;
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
                                                intent = Intent.parseUri(LauncherService.this.classNames.get(currentPage).get(selectedIndex), 0);
                                                // NEW_TASK is required when starting an activity
                                                // from a service context. RESET_TASK_IF_NEEDED
                                                // brings an existing task to its root state.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                            } catch (URISyntaxException e1) {
                                                e1.printStackTrace();
                                            }
                                            shouldLaunch = true;
                                        } else {
                                            Context toastContext;
                                            String message;
                                            int duration;
                                            // The accessibility global actions map as follows: 21
                                            // is BACK, 22 HOME, 23 RECENTS, 24 NOTIFICATIONS, 54
                                            // QUICK_SETTINGS and 55 POWER_DIALOG. Each one needs
                                            // MyAccessibilityService.instance, and without it only
                                            // a toast is shown.
                                            if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 21) {
                                                AccessibilityService accessibility;
                                                if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 22) {
                                                    accessibility = MyAccessibilityService.instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 23) {
                                                    accessibility = MyAccessibilityService.instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 24) {
                                                    accessibility = MyAccessibilityService.instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 54) {
                                                    accessibility = MyAccessibilityService.instance;
                                                    if (accessibility == null) {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    } else {
                                                        accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                                                    }
                                                } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 55) {
                                                    // Type 25 uses ADJUST_SAME with FLAG_SHOW_UI on the
                                                    // music stream. This only shows the volume panel and
                                                    // leaves the level unchanged.
                                                    if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 25) {
                                                        ((AudioManager) LauncherService.this.getSystemService(Context.AUDIO_SERVICE))
                                                                .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                                                    } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() != 26) {
                                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 27) {
                                                            // Type 27 opens the SystemUI brightness dialog as a
                                                            // new task.
                                                            intent = new Intent("android.intent.action.MAIN");
                                                            intent.addCategory("android.intent.category.DEFAULT");
                                                            intent.setClassName("com.android.systemui",
                                                                    "com.android.systemui.settings.BrightnessDialog");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                            shouldLaunch = true;
                                                            break resolved;
                                                        }
                                                        if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 28) {
                                                            LauncherService.this.toggleFlashlight();
                                                        } else if (LauncherService.this.actionTypes.get(currentPage).get(selectedIndex).intValue() == 29) {
                                                            // 미디어 음소거 전환
                                                            AudioManager audioManager = (AudioManager) LauncherService.this.getSystemService(Context.AUDIO_SERVICE);
                                                            Context context1;
                                                            StringBuilder builder;
                                                            String suffix;
                                                            // Below API 23 the media volume is saved in
                                                            // savedMediaVolume before being set to 0 and restored from
                                                            // it later. When no volume was saved (-1), it
                                                            // restores half the maximum, e.g. a max of 15 gives
                                                            // 7. API 23 and up use ADJUST_UNMUTE and
                                                            // ADJUST_MUTE, which keep the level themselves.
                                                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                                                                if (Build.VERSION.SDK_INT < 23) {
                                                                    int savedVolume = this.savedMediaVolume;
                                                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                                                            savedVolume == -1
                                                                            ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
                                                                            : savedVolume, 0);
                                                                } else {
                                                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                                                                }
                                                                context1 = getContext();
                                                                builder = new StringBuilder();
                                                                builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_list_media_mute));
                                                                // The volume was 0 and has just been restored, so
                                                                // the toast reports mute as OFF.
                                                                suffix = ": OFF";
                                                            } else {
                                                                if (Build.VERSION.SDK_INT < 23) {
                                                                    this.savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                                                } else {
                                                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                                                                }
                                                                context1 = getContext();
                                                                builder = new StringBuilder();
                                                                builder.append(LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_list_media_mute));
                                                                suffix = ": ON";
                                                            }
                                                            Toast.makeText(context1, builder.append(suffix).toString(), 0)
                                                                    .show();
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
                                                                // screenshotTimer timer after startAllTimers(). It
                                                                // neither launches nor animates.
                                                                MyAccessibilityService accessibilityService = MyAccessibilityService.instance;
                                                                if (accessibilityService != null) {
                                                                    LauncherService.this.startAllTimers();
                                                                    screenshotTimer.start();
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
                                                        AudioManager audioManager = (AudioManager) LauncherService.this.getSystemService(Context.AUDIO_SERVICE);
                                                        StringBuilder builder;
                                                        Context context1;
                                                        int modeText;
                                                        // Silent or vibrate switches to normal, and normal
                                                        // switches to vibrate. Any other ringer mode is left
                                                        // unchanged.
                                                        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                                                                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                                                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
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
                                                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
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
                                                    accessibility = MyAccessibilityService.instance;
                                                    if (accessibility != null) {
                                                        accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                                                    } else {
                                                        toastContext = getContext();
                                                        message = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility_on);
                                                        duration = 1;
                                                        Toast.makeText(toastContext, message, duration).show();
                                                    }
                                                }
                                            } else {
                                                AccessibilityService accessibility = MyAccessibilityService.instance;
                                                if (accessibility != null) {
                                                    accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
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
                                            if (((AppOpsManager) serviceContext.getSystemService(Context.APP_OPS_SERVICE))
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
                                            removeOverlay();
                                            clearRecentAndHide();
                                            break done;
                                        }
                                        // An empty activity name keeps the package's default
                                        // launcher activity. Otherwise the stored class is
                                        // targeted directly.
                                        if (!"".equals(LauncherService.this.classNames.get(currentPage).get(selectedIndex))) {
                                            intent.setClassName(LauncherService.this.packageNames.get(currentPage).get(selectedIndex),
                                                    LauncherService.this.classNames.get(currentPage).get(selectedIndex));
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        shouldLaunch = true;
                                    }
                                }
                                if (shouldLaunch) {
                                    try {
                                        // NO_ANIMATION suppresses the system transition so it does
                                        // not overlap the panel's own animation.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // Up to API 30 FLAG_CANCEL_CURRENT is used. From API 31 a
                                        // mutability flag is mandatory, so FLAG_IMMUTABLE is used
                                        // instead.
                                        PendingIntent pendingIntent = Build.VERSION.SDK_INT <= 30
                                                ? PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                                                : PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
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
                                if (service5.vibrateOn) {
                                    // This longer 70 ms pulse marks a completed action, in
                                    // contrast to the 15 ms slot tick.
                                    service5.vibrator.vibrate(70L);
                                }
                                HoldTimer timer1 = holdTimer;
                                // Setting animationRemainingMs to the duration blocks touches until
                                // HoldTimer.onFinish sets it back to -1.
                                if (animate) {
                                    timer1.active = true;
                                    timer1.frameCount = 0;
                                    timer1.start();
                                    LauncherService service6 = LauncherService.this;
                                    service6.animationRemainingMs = service6.animationDuration;
                                } else {
                                    // Calling onFinish directly closes the panel and resets
                                    // animationRemainingMs without a timer.
                                    timer1.onFinish();
                                }
                            } else {
                                clearRecentAndHide();
                                removeOverlay();
                            }
                        } else {
                            clearRecentAndHide();
                            removeOverlay();
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // 드래그 거리가 설정값을 넘으면 패널 표시
                        if (LauncherService.this.barConfigs[this.barId].activeDragDistPx != 0) {
                            // The distance is measured from the touch-down point. For example,
                            // down at (0,500) and now at (30,540) gives 50, which opens the panel
                            // when activeDragDistPx is 50 or less.
                            float dx = touchX - downX;
                            float dy = touchY - this.downY;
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
                                    params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                } else {
                                    LauncherService service1 = LauncherService.this;
                                    int width = (int) service1.screenWidth;
                                    int height = (int) service1.screenHeight;
                                    params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                }
                                // START|TOP gravity puts the full-screen panel at the screen
                                // origin, matching the screen-based touch coordinates.
                                params.gravity = Gravity.START | Gravity.TOP;
                                LauncherService service1 = LauncherService.this;
                                int page = service1.barConfigs[this.barId].startPage;
                                currentPage = page;
                                Context ctx = context;
                                float downY = this.downY;
                                int itemCount = itemCounts[page];
                                double[] ratios = service1.angleTable[page];
                                // The panel is built at the down Y rather than the current Y, so
                                // it lines up with where the drag began.
                                CarouselRenderer renderer = currentPanel = new CarouselRenderer(ctx, downY, itemCount, page, ratios, false);
                                LauncherService.this.windowManager.addView(renderer, params);
                            }
                        }
                        // Reaching slot 0 after moving from another slot turns to the previous
                        // page. This happens only with more than one page and not in two-step
                        // mode.
                        if (selectedIndex == 0 && lastItem != -1 && pageCount != 1 && !LauncherService.this.tapMode) {
                            switchToPreviousPage();
                        }
                        // Turning to the next page from the last slot also requires
                        // pageReturn.
                        if (selectedIndex == itemCounts[currentPage] - 1 && lastItem != -1 && pageCount != 1) {
                            LauncherService service1 = LauncherService.this;
                            if (service1.pageReturn && !service1.tapMode) {
                                switchToNextPage();
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture closes everything without acting.
                        clearRecentAndHide();
                        removeOverlay();
                    }
                } else {
                    LauncherService service1 = LauncherService.this;
                    // A touch-down in two-step state 4 only moves to state 1 and skips the rest of
                    // the down handling.
                    if (service1.tapMode && service1.gestureState == 4) {
                        service1.gestureState = 1;
                    } else {
                        // This is the reference time for the long-press test on release.
                        service1.lastTouchTime = System.currentTimeMillis();
                        ActivationTimer activation = activationTimer;
                        // While the bar is disabled after a short tap, touch-downs are ignored.
                        if (activation != null && activation.pending) {
                            return false;
                        }
                        BackgroundTimer pageCheck = pageCheckTimer;
                        // Touch-downs are also ignored while the page-check overlay is shown.
                        if (pageCheck != null && pageCheck.hidden) {
                            return false;
                        }
                        CountDownTimer timer = launchDialogTimer;
                        if (timer != null) {
                            timer.cancel();
                            launchDialogTimer = null;
                        }
                        LongPressTimer longPressTimer;
                        if (LauncherService.this.quickMenuEnabled) {
                            if (selectedIndex == -1) {
                                long timeout = LauncherService.this.closeActionTimerMilForCancel;
                                longPressTimer = new LongPressTimer(timeout);
                            } else {
                                long timeout = LauncherService.this.closeActionTimerMil;
                                longPressTimer = new LongPressTimer(timeout);
                            }
                        } else {
                            longPressTimer = new LongPressTimer(5000L);
                        }
                        launchDialogTimer = longPressTimer;
                        longPressTimer.start();
                        // The down position is stored as the origin for the drag-distance test in
                        // the move branch.
                        downX = touchX;
                        this.downY = touchY;
                        // With no drag distance set, the panel opens immediately at the touch Y.
                        if (LauncherService.this.barConfigs[this.barId].activeDragDistPx == 0) {
                            WindowManager.LayoutParams params;
                            if (26 <= Build.VERSION.SDK_INT) {
                                LauncherService service2 = LauncherService.this;
                                int width = (int) service2.screenWidth;
                                int height = (int) service2.screenHeight;
                                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                            } else {
                                LauncherService service2 = LauncherService.this;
                                int width = (int) service2.screenWidth;
                                int height = (int) service2.screenHeight;
                                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                            }
                            params.gravity = Gravity.START | Gravity.TOP;
                            LauncherService service2 = LauncherService.this;
                            int page = service2.barConfigs[this.barId].startPage;
                            currentPage = page;
                            Context ctx = context;
                            if (ctx != null) {
                                int itemCount = itemCounts[page];
                                double[] ratios = service2.angleTable[page];
                                currentPanel = new CarouselRenderer(ctx, touchY, itemCount, page, ratios, true);
                                LauncherService service3 = LauncherService.this;
                                // The window manager is fetched lazily in case it was not set up
                                // before the first touch.
                                if (service3.windowManager == null) {
                                    service3.windowManager = (WindowManager) service3.getSystemService(Context.WINDOW_SERVICE);
                                }
                                LauncherService.this.windowManager.addView(currentPanel, params);
                                LauncherService service4 = LauncherService.this;
                                // Two-step mode enters state 2 once the panel is shown, so the
                                // first release only arms the second step.
                                if (service4.tapMode) {
                                    service4.gestureState = 2;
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
                                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                offsetY = LauncherService.this.barOffsets[this.barId];
                            } else {
                                LauncherService service2 = LauncherService.this;
                                BarConfig config = service2.barConfigs[this.barId];
                                int width = config.barWidth;
                                int height = (int) (service2.screenHeight * config.barHeightPercent / 100.0F);
                                params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                offsetY = LauncherService.this.barOffsets[this.barId];
                            }
                            params.y = offsetY;
                            if (side == 0) {
                                params.gravity = Gravity.START | Gravity.TOP;
                                Context ctx = context;
                                ButtonOverlayView overlay = overlayView = new ButtonOverlayView(ctx);
                                // The overlay colour is the per-channel average of the bar's start
                                // and end colours at alpha 192. For example, 0xFF0000 and 0x0000FF
                                // give (127, 0, 127).
                                int red = Color.red(LauncherService.this.stripeColor1);
                                int avgRed = (Color.red(LauncherService.this.stripeColor2) + red) / 2;
                                int green = Color.green(LauncherService.this.stripeColor1);
                                int avgGreen = (Color.green(LauncherService.this.stripeColor2) + green) / 2;
                                int blue = Color.blue(LauncherService.this.stripeColor1);
                                overlay.setBackgroundColor(Color.argb(192, avgRed, avgGreen,
                                        (Color.blue(LauncherService.this.stripeColor2) + blue) / 2));
                                LauncherService service2 = LauncherService.this;
                                if (service2.windowManager == null) {
                                    service2.windowManager = (WindowManager) service2.getSystemService(Context.WINDOW_SERVICE);
                                }
                                LauncherService.this.windowManager.addView(overlayView, params);
                                params = null;
                            }
                            if (side == 1) {
                                // END|TOP gravity anchors the overlay to the end edge for an
                                // end-side bar.
                                params.gravity = Gravity.END | Gravity.TOP;
                                Context ctx = context;
                                ButtonOverlayView overlay = overlayView = new ButtonOverlayView(ctx);
                                int red = Color.red(LauncherService.this.stripeColor1);
                                int avgRed = (Color.red(LauncherService.this.stripeColor2) + red) / 2;
                                int green = Color.green(LauncherService.this.stripeColor1);
                                int avgGreen = (Color.green(LauncherService.this.stripeColor2) + green) / 2;
                                int blue = Color.blue(LauncherService.this.stripeColor1);
                                overlay.setBackgroundColor(Color.argb(192, avgRed, avgGreen,
                                        (Color.blue(LauncherService.this.stripeColor2) + blue) / 2));
                                LauncherService service2 = LauncherService.this;
                                if (service2.windowManager == null) {
                                    service2.windowManager = (WindowManager) service2.getSystemService(Context.WINDOW_SERVICE);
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
                if (!service.barConfigs[carousel.barId].keyboardActive && ticks % service.imeCheckInterval == 0L) {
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
                            InputMethodProcessFilter filter = service.inputMethodFilter;
                            List<ActivityManager.RunningServiceInfo> runningServices = filter.activityManager.getRunningServices(Integer.MAX_VALUE);
                            keyboardShown = false;
                            if (runningServices != null) {
                                for (ActivityManager.RunningServiceInfo info : runningServices) {
                                    if (filter.inputProcessNames.contains(info.process) && info.clientCount > 1
                                            && !filter.searchProcessName.equals(info.process)) {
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
                            carousel.getWindowVisibleDisplayFrame(carousel.tempRect);
                            Rect frame = carousel.tempRect;
                            isFullscreen = frame.top == 0 && frame.left == 0;
                        } else {
                            isFullscreen = false;
                        }
                        carousel.fullscreen = isFullscreen;
                    }
                }
                // ブラックリストのアプリが前面か判定
                if (tickCount % service.blacklistCheckInterval == 0L && service.blackPackageCount != 0 && service.usageAccessGranted) {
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
                if (service.quickMenuEnabled && service.gestureState != 3) {
                    Intent intent = new Intent(Carousel.this.context, LauncherServiceDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Carousel carousel = Carousel.this;
                    if (carousel.selectedIndex != -1) {
                        intent.putExtra("label", carousel.outerService().appLabels.get(carousel.currentPage).get(carousel.selectedIndex));
                        intent.putExtra("kind", carousel.outerService().actionTypes.get(carousel.currentPage).get(carousel.selectedIndex));
                        intent.putExtra("angle", carousel.outerService().angleRatios.get(carousel.currentPage).get(carousel.selectedIndex));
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
        final LauncherService outerService() {
            return LauncherService.this;
        }

        public final class CarouselRenderer extends View {
            public Context context;
            public LauncherService launcher;
            public PointF[][] outerPoints;
            public PointF[][] innerPoints;
            public PointF[][] outerInsetPoints;
            public PointF[][] innerInsetPoints;
            public PointF[][] outerSideRoundPoints;
            public PointF[][] innerSideRoundPoints;
            public PointF[][] outerArcRoundPoints;
            public PointF[][] innerArcRoundPoints;
            public PointF[] centers;
            public int baseColor;
            public int accentColor;
            public int highlightColor;
            public float centerX = 0;
            public float centerY = 0;
            public int itemCount;
            public float minX = 9999.0f, minY = 9999.0f, maxX = 0.0f, maxY = 0.0f;
            public int pageIndex = 0;
            public int batteryLevel;
            public boolean isAttached = true;
            public boolean isReplaced = false;
            public boolean clockShown = true;
            public Paint.FontMetrics labelMetrics;
            public Paint.FontMetrics noticeMetrics;
            public Paint.FontMetrics timeMetrics;
            public Paint.FontMetrics dateMetrics;
            public Paint.FontMetrics batteryMetrics;
            public Paint facePaint = new Paint();
            public Paint basePaint = new Paint();
            public Paint picturePaint = new Paint();
            public Paint tintPaint = new Paint();
            public Paint shadePaint = new Paint();
            public Paint edgePaint2 = new Paint();
            public Paint textPaint = new Paint();
            public Paint labelOutlinePaint = new Paint();
            public Paint noticePaint = new Paint();
            public Paint labelBoxPaint = new Paint();
            public Paint timePaint = new Paint();
            public Paint datePaint = new Paint();
            public Paint weekdayPaint = new Paint();
            public Paint batteryPaint = new Paint();
            public Paint clockBoxPaint = new Paint();
            public Paint outlinePaint = new Paint();
            public Paint animatedIconPaint = new Paint();
            public Path clipPath = new Path();
            public RectF textBoxBounds = new RectF();
            public RectF clockBoxBounds = new RectF();
            public float[] lineCoords = new float[4];
            public int[] colorStops = new int[5];
            public int[] shadeColors = new int[3];
            public SimpleDateFormat timeFormat;
            public SimpleDateFormat dayOfMonthFormat;
            public SimpleDateFormat weekdayFormat;
            public Date now = new Date();
            public PointF diffVector = new PointF(0.0F, 0.0F);
            public PointF edge12 = new PointF(0.0F, 0.0F);
            public PointF p2ToP0 = new PointF(0.0F, 0.0F);
            public PointF edge23 = new PointF(0.0F, 0.0F);
            public PointF p3ToP0 = new PointF(0.0F, 0.0F);
            public PointF edge31 = new PointF(0.0F, 0.0F);
            public PointF p1ToP0 = new PointF(0.0F, 0.0F);

            /**
             * This builds one page of wedge-shaped buttons. It sets up the per-page colours, the
             * paints, the rounded corner points, the label positions and an optional picture
             * shader. context must be the LauncherService itself, because it is cast to one
             * below.
             */
            public CarouselRenderer(Context context, float baseOffset, int itemCount, int pageIndex, double offsetAngles[ ], boolean showClock) {
                super(context);

                // These are per-page copies. The constructor may shift them away from the service
                // colours when the per-page colour settings are nonzero.
                baseColor = LauncherService.this.stripeColor1;
                accentColor = LauncherService.this.stripeColor2;
                highlightColor = LauncherService.this.stripeColor3;

                this.context = context;
                this.launcher = (LauncherService) context;
                this.clockShown = showClock;

                if (!hwAccelerate) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // Clock modes: 1 is 12-hour, 2 is 24-hour, 3 and 4 are the same with a battery
                // reading, and 0 shows no clock. For any other value timeFormat stays null.
                if (LauncherService.getInfoMode(LauncherService.this) == 1) {
                    timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
                } else if (LauncherService.getInfoMode(LauncherService.this) == 2) {
                    timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
                } else if (LauncherService.getInfoMode(LauncherService.this) == 3) {
                    timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // A null receiver only fetches the sticky battery intent; nothing is
                    // registered. The level is turned into a percentage in float, so it does not
                    // truncate to 0: level 45 with scale 50 gives 90.
                    Intent batteryStatus = registerReceiver(null, batteryFilter);
                    batteryLevel = (int) ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                            / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100.0f);
                } else if (LauncherService.getInfoMode(LauncherService.this) == 4) {
                    timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus = registerReceiver(null, batteryFilter);
                    batteryLevel = (int) ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                            / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100.0f);
                }

                // These formats give the day of the month and the short weekday name.
                dayOfMonthFormat = new SimpleDateFormat("d", Locale.getDefault());
                weekdayFormat = new SimpleDateFormat("E", Locale.getDefault());
                this.itemCount = itemCount;
                this.pageIndex = pageIndex;
                // Each row holds three points: [0] is the arc centre, [1] the point on the start
                // angle and [2] the point on the end angle. Only the first itemCount rows are filled,
                // so the five spare rows stay null. outerSideRoundPoints, innerSideRoundPoints, outerArcRoundPoints
                // and innerArcRoundPoints never get a [0] entry.
                outerPoints = new PointF[ itemCount + 5][ 3];
                innerPoints = new PointF[ itemCount + 5][ 3];
                outerInsetPoints = new PointF[ itemCount + 5][ 3];
                innerInsetPoints = new PointF[ itemCount + 5][ 3];
                outerSideRoundPoints = new PointF[ itemCount + 5][ 3];
                innerSideRoundPoints = new PointF[ itemCount + 5][ 3];
                outerArcRoundPoints = new PointF[ itemCount + 5][ 3];
                innerArcRoundPoints = new PointF[ itemCount + 5][ 3];
                centers = new PointF[ itemCount + 5];
                float hsv[] = new float[3];
                // With fewer than two angles no wedge can be formed. In that case the paints,
                // colours shifts and geometry are all left at their defaults, and every point
                // array stays null.
                if (offsetAngles.length == 0 || offsetAngles.length == 1) {
                } else {
                    // The three settings shift colour per page, multiplied by pageIndex. hueShift
                    // adds degrees of hue, saturationShift adds tenths of saturation, and valueShift
                    // adds tenths of value. For example, hueShift 30 on page 2 turns hue 200 into
                    // 260, and hue 350 into 410, which wraps to 50.
                    if (hueShift != 0 || saturationShift != 0 || valueShift != 0) { // 色変更
                        float hueStep = hueShift;
                        float saturationStep = saturationShift * 0.1f;
                        float valueStep = valueShift * 0.1f;
                        Color.colorToHSV(LauncherService.this.stripeColor1, hsv);
                        // colorToHSV drops alpha, so the original alpha is read separately and
                        // passed back into HSVToColor.
                        int baseAlpha = Color.alpha(LauncherService.this.stripeColor1);
                        float shiftedHue;
                        float shiftedSaturation;
                        float shiftedValue;
                        if (hueShift != 0) {
                            shiftedHue = pageIndex * hueStep + hsv[0];
                            hsv[0] = shiftedHue;
                            // Hue is wrapped only when it goes above 360. Exactly 360, and
                            // negative sums, pass through unchanged.
                            if (360.0f < shiftedHue) {
                                hsv[0] = shiftedHue % 360.0f;
                            }
                        }
                        if (saturationShift != 0) {
                            shiftedSaturation = pageIndex * saturationStep + hsv[1];
                            hsv[1] = shiftedSaturation;
                            // Only the lower bound is clamped here. A sum above 1 goes to
                            // HSVToColor as is.
                            if (0.0f > shiftedSaturation) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (valueShift != 0) {
                            shiftedValue = pageIndex * valueStep + hsv[2];
                            hsv[2] = shiftedValue;
                            if (0.0f > shiftedValue) {
                                hsv[2] = 0.0f;
                            }
                        }
                        baseColor = Color.HSVToColor(baseAlpha, hsv);
                        // The hsv array is reused for all three colours. Each colorToHSV must run
                        // before that colour's shifts, or the previous colour's shifted values
                        // would carry over.
                        Color.colorToHSV(stripeColor2, hsv);
                        int accentAlpha = Color.alpha(stripeColor2);
                        if (hueShift != 0) {
                            shiftedHue = pageIndex * hueStep + hsv[0];
                            hsv[0] = shiftedHue;
                            if (360.0f < shiftedHue) {
                                hsv[0] = shiftedHue % 360.0f;
                            }
                        }
                        if (saturationShift != 0) {
                            shiftedSaturation = pageIndex * saturationStep + hsv[1];
                            hsv[1] = shiftedSaturation;
                            if (0.0f > shiftedSaturation) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (valueShift != 0) {
                            shiftedValue = pageIndex * valueStep + hsv[2];
                            hsv[2] = shiftedValue;
                            if (0.0f > shiftedValue) {
                                hsv[2] = 0.0f;
                            }
                        }
                        accentColor = Color.HSVToColor(accentAlpha, hsv);
                        Color.colorToHSV(stripeColor3, hsv);
                        int highlightAlpha = Color.alpha(stripeColor3);
                        if (hueShift != 0) {
                            shiftedHue = pageIndex * hueStep + hsv[0];
                            hsv[0] = shiftedHue;
                            if (360.0f < shiftedHue) {
                                hsv[0] = shiftedHue % 360.0f;
                            }
                        }
                        if (saturationShift != 0) {
                            shiftedSaturation = pageIndex * saturationStep + hsv[1];
                            hsv[1] = shiftedSaturation;
                            if (0.0f > shiftedSaturation) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (valueShift != 0) {
                            shiftedValue = pageIndex * valueStep + hsv[2];
                            hsv[2] = shiftedValue;
                            if (0.0f > shiftedValue) {
                                hsv[2] = 0.0f;
                            }
                        }
                        highlightColor = Color.HSVToColor(highlightAlpha, hsv);
                    }
                    facePaint.setStyle(Paint.Style.FILL);
                    facePaint.setColor(Color.rgb(80, 80, 80));
                    if (antiAlias) {
                        facePaint.setAntiAlias(true);
                    } else {
                        facePaint.setAntiAlias(false);
                    }
                    basePaint.setStyle(Paint.Style.FILL);
                    basePaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        basePaint.setAntiAlias(true);
                    } else {
                        basePaint.setAntiAlias(false);
                    }
                    picturePaint.setStyle(Paint.Style.FILL);
                    picturePaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        picturePaint.setAntiAlias(true);
                    } else {
                        picturePaint.setAntiAlias(false);
                    }
                    tintPaint.setStyle(Paint.Style.FILL);
                    tintPaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        tintPaint.setAntiAlias(true);
                    } else {
                        tintPaint.setAntiAlias(false);
                    }
                    shadePaint.setStyle(Paint.Style.FILL);
                    shadePaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        shadePaint.setAntiAlias(true);
                    } else {
                        shadePaint.setAntiAlias(false);
                    }
                    // OVERLAY blending lets the glow lighten or darken whatever is already drawn
                    // beneath it, instead of covering it.
                    shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                    if (antiAlias) {
                        edgePaint2.setAntiAlias(true);
                    } else {
                        edgePaint2.setAntiAlias(false);
                    }
                    edgePaint2.setStrokeWidth(8.0F);
                    edgePaint2.setColor(Color.rgb(30, 30, 30));
                    textPaint.setTextSize(labelTextSize);
                    textPaint.setColor(Color.rgb(230, 230, 230));
                    textPaint.setAntiAlias(true);
                    textPaint.setStrokeWidth(0.0F);
                    noticePaint.setTextSize(labelTextSize / 2.0F);
                    noticePaint.setColor(Color.rgb(230, 230, 230));
                    noticePaint.setAntiAlias(true);
                    noticePaint.setStrokeWidth(0.0F);
                    labelOutlinePaint.setTextSize(labelTextSize);
                    labelOutlinePaint.setColor(Color.rgb(0, 0, 0));
                    labelOutlinePaint.setAntiAlias(true);
                    labelOutlinePaint.setStrokeWidth(5.0F);
                    labelOutlinePaint.setStyle(Paint.Style.STROKE);
                    // Font metrics are captured after the text sizes are set, so they match those
                    // sizes.
                    labelMetrics = textPaint.getFontMetrics();
                    noticeMetrics = noticePaint.getFontMetrics();
                    // This is a half-transparent blend of the page's base and accent colours. Each
                    // channel is averaged: red 200 and 100 give 150, at alpha 128.
                    labelBoxPaint.setColor(Color.argb(128, (Color.red(baseColor) + Color.red(accentColor))/2, (Color.green(baseColor) + Color.green(accentColor))/2, (Color.blue(baseColor) + Color.blue(accentColor))/2));
                    // The clock paints are set up only when a clock is shown. Their sizes are 100,
                    // 40, 25 and 25 times the text scale.
                    if (LauncherService.getInfoMode(LauncherService.this) != 0) {
                        timePaint.setTextSize(LauncherService.getInfoScale(LauncherService.this) * 100f);
                        timePaint.setColor(Color.rgb(240, 240, 240));
                        timePaint.setAntiAlias(true);
                        datePaint.setTextSize(LauncherService.getInfoScale(LauncherService.this) * 40f);
                        datePaint.setColor(Color.rgb(240, 240, 240));
                        datePaint.setAntiAlias(true);
                        weekdayPaint.setTextSize(LauncherService.getInfoScale(LauncherService.this) * 25f);
                        weekdayPaint.setColor(Color.rgb(240, 240, 240));
                        weekdayPaint.setAntiAlias(true);
                        batteryPaint.setTextSize(LauncherService.getInfoScale(LauncherService.this) * 25f);
                        batteryPaint.setColor(Color.rgb(240, 240, 240));
                        batteryPaint.setAntiAlias(true);
                        timeMetrics = timePaint.getFontMetrics();
                        dateMetrics = datePaint.getFontMetrics();
                        batteryMetrics = batteryPaint.getFontMetrics();
                        this.clockBoxPaint.setColor(Color.argb(240, 0, 0, 0));
                    }
                    outlinePaint.setColor(Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
                    // The border stroke is shortSide / 230; for example, 460 gives 2 px.
                    this.outlinePaint.setStrokeWidth(LauncherService.this.shortSide / 230.0f);
                    if (LauncherService.this.antiAlias) {
                        outlinePaint.setAntiAlias(true);
                    }
                    // Label text is aligned toward the panel's outer screen edge. If side is
                    // neither 0 nor 1, the default alignment is left as it is.
                    if (side == 0) { // 左パネル
                        textPaint.setTextAlign(Paint.Align.
                                RIGHT);
                        labelOutlinePaint.setTextAlign(Paint.Align.RIGHT);
                        noticePaint.setTextAlign(Paint.Align.RIGHT);
                    } else if (side == 1) { // 右パネル
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        labelOutlinePaint.setTextAlign(Paint.Align.LEFT);
                        noticePaint.setTextAlign(Paint.Align.LEFT);
                    }
                    if (LauncherService.getInfoMode(LauncherService.this) != 0) { // 時計表示時の処理
                        if ((side == 0) || (side == 1)) {
                            timePaint.setTextAlign(Paint.Align.CENTER);
                            datePaint.setTextAlign(Paint.Align.CENTER);
                            this.weekdayPaint.setTextAlign(Paint.Align.CENTER);
                            batteryPaint.setTextAlign(Paint.Align.CENTER);
                        }
                    }
                    centerX = barConfigs[barId].barWidth; // 中心座標 x成分
                    // The arc centre sits one arcRadius below baseOffset. If that would fall below
                    // the screen, it is pinned near the bottom instead. For example, screenHeight
                    // 1920 with baseOffset 1700 and arcRadius 300 gives 2000, so centerY becomes
                    // 1920 - insetTop + insetBottom.
                    if (screenHeight < baseOffset + launcher.arcRadius) { // 指定座標が画面外の場合処理 指定した座標y成分＋一周分
                        centerY = screenHeight - insetTop + insetBottom; // 画面下端寄せ
                    } else {
                        centerY = baseOffset + launcher.arcRadius; // 通常処理
                    }
                    if (side == 0) {
                        // Wedge i is bounded by offsetAngles[i] and offsetAngles[i + 1], in
                        // degrees. offsetAngles must therefore hold at least itemCount + 1 entries.
                        // The outer rim radius is arcRadius * iconPositionOffset * 1.11, and the
                        // inner rim radius is innerRadius scaled by angleScale for that angle.
                        for (int i = 0; i < itemCount; i++) { // 指定扇形の座標を算出し、中点を求める
                            float x = (float) (Math.cos(Math.toRadians(offsetAngles[ i])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float y = (float) (Math.sin(Math.toRadians(offsetAngles[ i])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            float x2 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float y2 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            // The cell and shadow outlines are pulled in from each wedge edge by
                            // 0.12° and 0.2° of arc. This leaves a thin gap between neighbouring
                            // wedges.
                            float xd = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float yd = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            float xd2 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1] - 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float yd2 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1] - 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            // Corner points are snapped to whole pixels, so neighbouring wedges
                            // share exact edge coordinates.
                            x = Math.round(x);
                            y = Math.round(y);
                            x2 = Math.round(x2);
                            y2 = Math.round(y2);
                            xd = Math.round(xd);
                            yd = Math.round(yd);
                            xd2 = Math.round(xd2);
                            yd2 = Math.round(yd2);
                            this.outerPoints[ i][ 0] = new PointF(centerX, centerY);
                            this.outerPoints[ i][ 1] = new PointF(x, y);
                            this.outerPoints[ i][ 2] = new PointF(x2, y2);
                            this.outerInsetPoints[ i][ 0] = new PointF(centerX, centerY);
                            this.outerInsetPoints[ i][ 1] = new PointF(xd, yd);
                            this.outerInsetPoints[ i][ 2] = new PointF(xd2, yd2);
                            float x3 = (float) (Math.cos(Math.toRadians(offsetAngles[ i])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerX);
                            float y3 = (float) (Math.sin(Math.toRadians(offsetAngles[ i])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerY);
                            float x4 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerX);
                            float y4 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerY);
                            float xd3 = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerX);
                            float yd3 = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerY);
                            float xd4 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1] - 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerX);
                            float yd4 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1] - 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerY);
                            x3 = Math.round(x3);
                            y3 = Math.round(y3);
                            x4 = Math.round(x4);
                            y4 = Math.round(y4);
                            xd3 = Math.round(xd3);
                            yd3 = Math.round(yd3);
                            xd4 = Math.round(xd4);
                            yd4 = Math.round(yd4);
                            this.innerPoints[ i][ 0] = new PointF(centerX, centerY);
                            this.innerPoints[ i][ 1] = new PointF(x3, y3);
                            this.innerPoints[ i][ 2] = new PointF(x4, y4);
                            this.innerInsetPoints[ i][ 0] = new PointF(centerX, centerY);
                            this.innerInsetPoints[ i][ 1] = new PointF(xd3, yd3);
                            this.innerInsetPoints[ i][ 2] = new PointF(xd4, yd4);
                            // The label margin is half this page's icon size plus 10 px, using
                            // integer division: an icon size of 75 gives 37 + 10 = 47. iconSizes
                            // needs an entry for every page index passed in.
                            float increment = (LauncherService.this.iconSizes[pageIndex]/2)+10;
                            float labelX;
                            double labelAngle;
                            // The first wedge, and the last one when pageReturn is set, puts its
                            // label half a flipPageAngle past its start angle instead of at the
                            // wedge's middle; for example, 90° with flipPageAngle 30 gives 105°. A
                            // firstSlotOffset of 1 turns this off for both.
                            if (((i == 0) && (launcher.firstSlotOffset != 1)) || ((i == itemCount - 1) && (launcher.firstSlotOffset != 1) && pageReturn)) { // ページ始端＆末端
                                labelX = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * launcher.arcRadius * iconPositionOffset + centerX);
                                labelAngle = offsetAngles[ i] + launcher.flipPageAngle / 2.0f;
                            } else {
                                labelX = (float) (Math.cos(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * launcher.arcRadius * iconPositionOffset + centerX);
                                labelAngle = (offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0;
                            }
                            // Labels sit on radius arcRadius * iconPositionOffset, without the
                            // 1.11 factor used for the rim, so they fall inside the outer edge.
                            float labelY = (float) (Math.sin(Math.toRadians(labelAngle)) * launcher.arcRadius * iconPositionOffset + centerY);
                            int step = 0;
                            // This loop pulls the label toward the centre until it fits. Each pass
                            // shrinks the radius by 2 * iconPositionOffset pixels, and the first
                            // pass, with step 0, recomputes the starting point. The label fits
                            // when x + increment stays within screenWidth and y is at least
                            // increment. The loop also stops once x goes negative or y passes
                            // screenHeight.
                            while (screenWidth < labelX + increment || labelY < increment) { // ボタン文字が画面外の場合再計算
                                if (((i == 0) && (launcher.firstSlotOffset != 1)) || ((i == itemCount - 1) && (launcher.firstSlotOffset != 1) && pageReturn)) { // ページ始端＆末端
                                    labelX = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerX);
                                    labelY = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerY);
                                } else {
                                    labelX = (float) (Math.cos(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerX);
                                    labelY = (float) (Math.sin(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerY);
                                }
                                if ((labelX < 0) || screenHeight < labelY) {
                                    break;
                                }
                                step += 1;
                            }
                            this.centers[ i] = new PointF(labelX, labelY);
                        }
                    } else if (side == 1) {
                        // The right panel's geometry is worked out in the same left-anchored frame
                        // as the left panel, then mirrored as screenWidth - x; y is unchanged.
                        // Keeping the math in one frame lets both sides share the same angles and
                        // the same label bounds test.
                        for (int i = 0; i < itemCount; i++) {
                            float x6 = (float) (Math.cos(Math.toRadians(offsetAngles[ i])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float y6 = (float) (Math.sin(Math.toRadians(offsetAngles[ i])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            float x7 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float y7 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1])) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            float xd5 = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float yd5 = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            float xd6 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1] - 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerX);
                            float yd6 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1] - 0.12f)) * launcher.arcRadius * iconPositionOffset * 1.11f + centerY);
                            x6 = Math.round(x6);
                            y6 = Math.round(y6);
                            x7 = Math.round(x7);
                            y7 = Math.round(y7);
                            xd5 = Math.round(xd5);
                            yd5 = Math.round(yd5);
                            xd6 = Math.round(xd6);
                            yd6 = Math.round(yd6);
                            this.outerPoints[ i][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.outerPoints[ i][ 1] = new PointF(screenWidth - x6, y6);
                            this.outerPoints[ i][ 2] = new PointF(screenWidth - x7, y7);
                            this.outerInsetPoints[ i][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.outerInsetPoints[ i][ 1] = new PointF(screenWidth - xd5, yd5);
                            this.outerInsetPoints[ i][ 2] = new PointF(screenWidth - xd6, yd6);
                            float x8 = (float) (Math.cos(Math.toRadians(offsetAngles[ i])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerX);
                            float y8 = (float) (Math.sin(Math.toRadians(offsetAngles[ i])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerY);
                            float x9 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerX);
                            float y9 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1])) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerY);
                            float xd7 = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerX);
                            float yd7 = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i]) + centerY);
                            float xd8 = (float) (Math.cos(Math.toRadians(offsetAngles[ i + 1] - 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerX);
                            float yd8 = (float) (Math.sin(Math.toRadians(offsetAngles[ i + 1] - 0.2f)) * launcher.innerRadius * angleScale(horizontalStretch, offsetAngles[ i + 1]) + centerY);
                            x8 = Math.round(x8);
                            y8 = Math.round(y8);
                            x9 = Math.round(x9);
                            y9 = Math.round(y9);
                            xd7 = Math.round(xd7);
                            yd7 = Math.round(yd7);
                            xd8 = Math.round(xd8);
                            yd8 = Math.round(yd8);
                            this.innerPoints[ i][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.innerPoints[ i][ 1] = new PointF(screenWidth - x8, y8);
                            this.innerPoints[ i][ 2] = new PointF(screenWidth - x9, y9);
                            this.innerInsetPoints[ i][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.innerInsetPoints[ i][ 1] = new PointF(screenWidth - xd7, yd7);
                            this.innerInsetPoints[ i][ 2] = new PointF(screenWidth - xd8, yd8);
                            float increment = (LauncherService.this.iconSizes[pageIndex]/2)+10;
                            float labelX;
                            double labelAngle;
                            if (((i == 0) && (launcher.firstSlotOffset != 1)) || ((i == itemCount - 1) && (launcher.firstSlotOffset != 1) && pageReturn)) { // ページ始端＆末端
                                labelX = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * launcher.arcRadius * iconPositionOffset + centerX);
                                labelAngle = offsetAngles[ i] + launcher.flipPageAngle / 2.0f;
                            } else {
                                labelX = (float) (Math.cos(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * launcher.arcRadius * iconPositionOffset + centerX);
                                labelAngle = (offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0;
                            }
                            float labelY = (float) (Math.sin(Math.toRadians(labelAngle)) * launcher.arcRadius * iconPositionOffset + centerY);
                            int step = 0;
                            // The fit test runs on the unmirrored x. labelX + increment >
                            // screenWidth is the same as the mirrored label lying closer than
                            // increment to the left edge, so both sides are held off the far edge
                            // in the same way.
                            while (screenWidth < labelX + increment || labelY < increment) { // ボタン文字が画面外の場合再計算
                                if (((i == 0) && (launcher.firstSlotOffset != 1)) || ((i == itemCount - 1) && (launcher.firstSlotOffset != 1) && pageReturn)) { // ページ始端＆末端
                                    labelX = (float) (Math.cos(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerX);
                                    labelY = (float) (Math.sin(Math.toRadians(offsetAngles[ i] + launcher.flipPageAngle / 2.0f)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerY);
                                } else {
                                    labelX = (float) (Math.cos(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerX);
                                    labelY = (float) (Math.sin(Math.toRadians((offsetAngles[ i] + offsetAngles[ i + 1]) / 2.0)) * (launcher.arcRadius - step * 2) * iconPositionOffset + centerY);
                                }
                                if (labelX < 0 || screenHeight < labelY) {
                                    break;
                                }
                                step += 1;
                            }
                            float mirroredX = screenWidth - labelX;

                            this.centers[ i] = new PointF(mirroredX, labelY);
                        }
                    }
                    // The highlight and dim points are built only when drawMode is not 9 and the
                    // activity is visible. Otherwise those arrays stay all null, and drawing must
                    // not read them.
                    if ((drawMode == 9) || !LauncherService.this.arcRound) {
                    } else {
                        for (int i = 0; i < itemCount; i++) {
                            // The fractions 0.98 and 0.02 give points near each end of the radial
                            // edge between the inner and outer corners. The fractions 0.15 and
                            // 0.85 trim 15% off each end of an arc chord.
                            float outerSideX1 = lerp(this.innerPoints[ i][ 1].x, this.outerPoints[ i][ 1].x, 0.98f);
                            float outerSideY1 = lerp(this.innerPoints[ i][ 1].y, this.outerPoints[ i][ 1].y, 0.98f);
                            float outerSideX2 = lerp(this.innerPoints[ i][ 2].x, this.outerPoints[ i][ 2].x, 0.98f);
                            float outerSideY2 = lerp(this.innerPoints[ i][ 2].y, this.outerPoints[ i][ 2].y, 0.98f);
                            float outerArcX1 = lerp(this.outerPoints[ i][ 1].x, this.outerPoints[ i][ 2].x, 0.14999998f);
                            float outerArcY1 = lerp(this.outerPoints[ i][ 1].y, this.outerPoints[ i][ 2].y, 0.14999998f);
                            float outerArcX2 = lerp(this.outerPoints[ i][ 1].x, this.outerPoints[ i][ 2].x, 0.85f);
                            float outerArcY2 = lerp(this.outerPoints[ i][ 1].y, this.outerPoints[ i][ 2].y, 0.85f);
                            this.outerSideRoundPoints[ i][ 1] = new PointF(outerSideX1, outerSideY1);
                            this.outerSideRoundPoints[ i][ 2] = new PointF(outerSideX2, outerSideY2);
                            this.outerArcRoundPoints[ i][ 1] = new PointF(outerArcX1, outerArcY1);
                            this.outerArcRoundPoints[ i][ 2] = new PointF(outerArcX2, outerArcY2);
                            float innerSideX1 = lerp(this.innerPoints[ i][ 1].x, this.outerPoints[ i][ 1].x, 0.01999998f);
                            float innerSideY1 = lerp(this.innerPoints[ i][ 1].y, this.outerPoints[ i][ 1].y, 0.01999998f);
                            float innerSideX2 = lerp(this.innerPoints[ i][ 2].x, this.outerPoints[ i][ 2].x, 0.01999998f);
                            float innerSideY2 = lerp(this.innerPoints[ i][ 2].y, this.outerPoints[ i][ 2].y, 0.01999998f);
                            float innerArcX1 = lerp(this.innerPoints[ i][ 1].x, this.innerPoints[ i][ 2].x, 0.14999998f);
                            float innerArcY1 = lerp(this.innerPoints[ i][ 1].y, this.innerPoints[ i][ 2].y, 0.14999998f);
                            float innerArcX2 = lerp(this.innerPoints[ i][ 1].x, this.innerPoints[ i][ 2].x, 0.85f);
                            float innerArcY2 = lerp(this.innerPoints[ i][ 1].y, this.innerPoints[ i][ 2].y, 0.85f);
                            this.innerSideRoundPoints[ i][ 1] = new PointF(innerSideX1, innerSideY1);
                            this.innerSideRoundPoints[ i][ 2] = new PointF(innerSideX2, innerSideY2);
                            this.innerArcRoundPoints[ i][ 1] = new PointF(innerArcX1, innerArcY1);
                            this.innerArcRoundPoints[ i][ 2] = new PointF(innerArcX2, innerArcY2);
                        }
                    }
                    // This computes the bounding box of every wedge's inner and outer corners; the
                    // arc centre [0] is left out. minX and minY start at 9999. maxX and maxY
                    // start at 0 and end up holding the largest x and y, not spans.
                    for (int i = 0; i < itemCount; i++) { // 描画範囲計算ループ
                        for (int j = 1; j < 3; j++) {
                            float outerX = this.outerPoints[ i][ j].x;
                            if (outerX < this.minX) {
                                this.minX = outerX;
                            }
                            float innerX = this.innerPoints[ i][ j].x;
                            if (innerX < this.minX) {
                                this.minX = innerX;
                            }
                            float outerY = this.outerPoints[ i][ j].y;
                            if (outerY < this.minY) {
                                this.minY = outerY;
                            }
                            float innerY = this.innerPoints[ i][ j].y;
                            if (innerY < this.minY) {
                                this.minY = innerY;
                            }
                            if (this.maxX < outerX) {
                                this.maxX = outerX;
                            }
                            if (this.maxX < innerX) {
                                this.maxX = innerX;
                            }
                            if (this.maxY < outerY) {
                                this.maxY = outerY;
                            }
                            if (this.maxY < innerY) {
                                this.maxY = innerY;
                            }
                        }
                    }
                    // Draw mode 2 fills the wedges with a picture. The picture is sized to the
                    // bounding box and anchored at its top-left corner, with maxX limited to the
                    // screen width and minX limited to no less than 0.
                    if (LauncherService.this.drawMode == 2) {
                        float maxX = this.maxX < screenWidth ? this.maxX : screenWidth;
                        float minX = this.minX < 0.0f ? 0.0f : this.minX;
                        // Pattern 0 shrinks one side so the picture keeps its aspect ratio, then
                        // tiles it. For example, a 400x200 picture (ratio 2) in a 300x300 box
                        // gives 300/300 = 1 < 2, so it is scaled to 300x150.
                        if (LauncherService.this.arcPatternType == 0) {
                            float aspectRatio = (float) LauncherService.this.arcPictureWidth / LauncherService.this.arcPictureHeight;
                            float width = maxX - minX;
                            float height = this.maxY - this.minY;
                            if (width / height < aspectRatio) {
                                height = width / aspectRatio;
                            } else {
                                width = height * aspectRatio;
                            }
                            // A side whose reverse flag is set takes reversedArcPicture instead of
                            // arcPicture. The same rule is repeated for each pattern type.
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                // The scaled copy replaces the shared service field. A renderer
                                // built later for the same side therefore starts from this
                                // already-scaled bitmap, not from the picture as first loaded.
                                reversedArcPicture = Bitmap.createScaledBitmap(reversedArcPicture, (int) width, (int) height, true);
                                bitmapShader = new BitmapShader(reversedArcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            } else {
                                arcPicture = Bitmap.createScaledBitmap(arcPicture, (int) width, (int) height, true);
                                bitmapShader = new BitmapShader(arcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                        } else if (LauncherService.this.arcPatternType == 1) {
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                bitmapShader = new BitmapShader(reversedArcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            } else {
                                bitmapShader = new BitmapShader(arcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                        } else if (LauncherService.this.arcPatternType == 2) {
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                reversedArcPicture = Bitmap.createScaledBitmap(reversedArcPicture, (int) (maxX - minX), (int) (this.maxY - this.minY), false);
                                bitmapShader = new BitmapShader(reversedArcPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            } else {
                                arcPicture = Bitmap.createScaledBitmap(arcPicture, (int) (maxX - minX), (int) (this.maxY - this.minY), false);
                                bitmapShader = new BitmapShader(arcPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            }
                        }
                        // The translation moves the shader's origin to the top-left of the box, so
                        // the picture lines up with the wedges rather than with the view origin.
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(minX, this.minY);
                        bitmapShader.setLocalMatrix(matrix);
                        // The opacity comes from arcPictureTrans as a transparency percentage: 25
                        // gives 75 * 255 * 0.01f, about 191. At 0, 0.01f is slightly below 0.01,
                        // so the product is just under 255 and truncates to 254; the 253 threshold
                        // below lifts that back to full opacity, 255.
                        int alphaLevel = (int) ((100 - arcPictureTrans) * 255.0d * 0.01f);
                        if (alphaLevel < 0) {
                            alphaLevel = 0;
                        }
                        // Any level of 254 or more becomes 255. Negative levels, from
                        // arcPictureTrans above 100, were already clamped to 0.
                        int wallpaperAlphaLevel = 253 < alphaLevel ? 255 : alphaLevel;
                        picturePaint.setAlpha(wallpaperAlphaLevel);
                        picturePaint.setStyle(Paint.Style.FILL);
                        picturePaint.setShader(bitmapShader);
                    }
                    // Each renderer with a nonzero icon mode starts its own AppIconLoader task.
                    if (recentAppCount != 0) {
                        new AppIconLoader(context).execute("Param1");
                    }
                    // The redraw timer starts only when drawing was requested, a delay is set and
                    // a clock is shown. The renderer then begins with clockShown false even
                    // though it was created with true. The timer's second argument is 500 ms
                    // longer than its first.
                    if (showClock && infoDisplayMs != 0 && LauncherService.getInfoMode(LauncherService.this) != 0) {
                        new OverlayRedrawTimer(infoDisplayMs, infoDisplayMs + 500).start();
                        this.clockShown = false;
                    }
                }
            }
            /**
             * All layers are drawn in one pass, and later ones cover earlier ones: item shapes,
             * icons, the raised selected icon, the label, the accessibility notice, then the
             * clock. Every per-page list and point array must hold at least itemCount entries for
             * pageIndex.
             */
            @Override
            public final void onDraw(Canvas canvas) {
                // An empty page draws nothing at all, not even icons, label or clock. Returning
                // here also keeps the itemCount - 1 and [0] lookups further down in range.
                if (this.itemCount == 0) {
                    return;
                }
                LauncherService service = LauncherService.this;
                // drawMode picks the item style: 1 solid, 2 shared outline, 3 linear fade, 4
                // per-item gradient, 9 edge lines only. Any other value draws no item shapes but
                // still draws icons and text. Shapes are drawn only while animationRemainingMs is -1.
                int drawMode = service.drawMode;
                if (drawMode != 1) {
                    if (drawMode != 2) {
                        if (drawMode != 3) {
                            if (drawMode != 4) {
                                // Mode 9 only strokes edges, and the shapes of the other modes are
                                // skipped.
                                if (drawMode == 9 && service.animationRemainingMs == -1L) {
                                    // Outline style: one line along each item's inner edge
                                    for (int i = 0; i < this.itemCount; i++) {
                                        // An outline paint with zero alpha skips the lines
                                        // entirely.
                                        if (outlinePaint.getAlpha() != 0) {
                                            float[] coords = this.lineCoords;
                                            PointF[] points = innerPoints[i];
                                            // Each line runs from corner 2 to corner 1 of the
                                            // item's inner edge.
                                            PointF end = points[2];
                                            coords[0] = end.x;
                                            coords[1] = end.y;
                                            PointF start = points[1];
                                            coords[2] = start.x;
                                            coords[3] = start.y;
                                            canvas.drawLines(coords, outlinePaint);
                                            this.clipPath.reset();
                                        }
                                    }
                                }
                            } else if (service.animationRemainingMs == -1L) {
                                // Radial gradient per item
                                for (int i = 0; i < this.itemCount; i++) {
                                    Paint paint;
                                    int color;
                                    // Color choice: a flagged type-80 item always keeps its app
                                    // color. Otherwise the selected item takes highlightColor, an
                                    // unflagged item baseColor, and a flagged item its app color.
                                    if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() != 80
                                            || !LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                        Carousel carousel = Carousel.this;
                                        if (carousel.selectedIndex == i) {
                                            paint = basePaint;
                                            color = this.highlightColor;
                                        } else if (!LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                            paint = basePaint;
                                            color = this.baseColor;
                                        } else {
                                            paint = basePaint;
                                            color = LauncherService.this.appColors.get(pageIndex).get(i).intValue();
                                        }
                                    } else {
                                        paint = basePaint;
                                        color = LauncherService.this.appColors.get(pageIndex).get(i).intValue();
                                    }
                                    applySweepGradient(paint, color, i);
                                    LauncherService service1 = LauncherService.this;
                                    // With arcSpace, each item is its own four-corner tile between
                                    // its arc points, and the petal shapes are not used.
                                    if (service1.arcSpace) {
                                        clipPath.moveTo(outerInsetPoints[i][1].x, outerInsetPoints[i][1].y);
                                        clipPath.lineTo(outerInsetPoints[i][2].x, outerInsetPoints[i][2].y);
                                        clipPath.lineTo(innerInsetPoints[i][2].x, innerInsetPoints[i][2].y);
                                        clipPath.lineTo(innerInsetPoints[i][1].x, innerInsetPoints[i][1].y);
                                        clipPath.close();
                                        canvas.drawPath(clipPath, basePaint);
                                        clipPath.reset();
                                    } else {
                                        if (service1.arcRound) {
                                            // The petal depends on which neighbours have type 80.
                                            // A single entry, or a first item followed by a
                                            // non-80, gets the right petal, and a first item
                                            // before an 80 gets the left petal. The last item gets
                                            // the top petal unless its predecessor is 80, in which
                                            // case it gets the left petal. A middle item between
                                            // two 80s gets left, one after an 80 gets right, one
                                            // before an 80 gets top, and anything else falls
                                            // through to the bottom petal.
                                            if (service1.actionTypes.get(pageIndex).size() == 1) {
                                                drawRightPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            if (i == 0) {
                                                if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                                    drawLeftPetal(canvas, i, basePaint);
                                                    continue;
                                                }
                                                drawRightPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            if (i == this.itemCount - 1) {
                                                if (LauncherService.this.actionTypes.get(pageIndex).get(i - 1).intValue() != 80) {
                                                    drawTopPetal(canvas, i, basePaint);
                                                    continue;
                                                }
                                                drawLeftPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            // The i - 1 and i + 1 reads need this page's
                                            // actionTypes to hold at least itemCount entries. The
                                            // size test above checks the list length, not
                                            // itemCount.
                                            ArrayList<Integer> types = LauncherService.this.actionTypes.get(pageIndex);
                                            int previous = i - 1;
                                            if (types.get(previous).intValue() == 80
                                                    && LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                                drawLeftPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            if (LauncherService.this.actionTypes.get(pageIndex).get(previous).intValue() == 80) {
                                                drawRightPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                                drawTopPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                        }
                                        drawBottomPetal(canvas, i, basePaint);
                                    }
                                }
                            }
                        } else if (service.animationRemainingMs == -1L) {
                            // Linear fade gradient per item
                            for (int i = 0; i < this.itemCount; i++) {
                                // A flagged type-80 item gets its app color at both ends of the
                                // fade.
                                if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() == 80
                                        && LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                    applyFadeGradient(basePaint, LauncherService.this.appColors.get(pageIndex).get(i).intValue(),
                                            LauncherService.this.appColors.get(pageIndex).get(i).intValue(), i);
                                } else {
                                    Carousel carousel = Carousel.this;
                                    int selected = carousel.selectedIndex;
                                    ArrayList<ArrayList<Boolean>> flags = LauncherService.this.appColorEnabled;
                                    // The selected item keeps its own hue but takes
                                    // highlightColor's alpha. An unflagged one uses the autoHighlightColors
                                    // color when autoBackgroundColor is on and autoColors is
                                    // nonzero, and plain highlightColor otherwise.
                                    if (selected == i) {
                                        int color;
                                        int tinted;
                                        if (flags.get(pageIndex).get(i).booleanValue()) {
                                            color = LauncherService.this.appColors.get(pageIndex).get(i).intValue();
                                            tinted = Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                                    Color.green(color), Color.blue(color));
                                            applyFadeGradient(basePaint, tinted,
                                                    Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                                    Color.green(color), Color.blue(color)), i);
                                        } else {
                                            LauncherService service1 = LauncherService.this;
                                            if (!service1.autoBackgroundColor || service1.autoColors.get(pageIndex).get(i).intValue() == 0) {
                                                int highlight = this.highlightColor;
                                                applyFadeGradient(basePaint, highlight, highlight, i);
                                            } else {
                                                color = LauncherService.this.autoHighlightColors.get(pageIndex).get(i).intValue();
                                                tinted = Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                                        Color.green(color), Color.blue(color));
                                                applyFadeGradient(basePaint, tinted,
                                                        Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                                        Color.green(color), Color.blue(color)), i);
                                            }
                                        }
                                    } else {
                                        if (flags.get(pageIndex).get(i).booleanValue()) {
                                            int startColor = LauncherService.this.appColors.get(pageIndex).get(i).intValue();
                                            int endColor = LauncherService.this.appColors.get(pageIndex).get(i).intValue();
                                            applyFadeGradient(basePaint, startColor, endColor, i);
                                        } else {
                                            LauncherService service1 = LauncherService.this;
                                            // Auto colors fade from the autoShadowColors color at baseColor's
                                            // alpha to the autoColors color at accentColor's alpha.
                                            // Without them the fade runs from baseColor to
                                            // accentColor.
                                            if (service1.autoBackgroundColor && service1.autoColors.get(pageIndex).get(i).intValue() != 0) {
                                                int startColor = LauncherService.this.autoShadowColors.get(pageIndex).get(i).intValue();
                                                int endColor = LauncherService.this.autoColors.get(pageIndex).get(i).intValue();
                                                applyFadeGradient(basePaint, Color.argb(Color.alpha(this.baseColor), Color.red(startColor),
                                                        Color.green(startColor), Color.blue(startColor)),
                                                        Color.argb(Color.alpha(this.accentColor), Color.red(endColor),
                                                        Color.green(endColor), Color.blue(endColor)), i);
                                            } else {
                                                applyFadeGradient(basePaint, this.baseColor, this.accentColor, i);
                                            }
                                        }
                                    }
                                }
                                LauncherService service1 = LauncherService.this;
                                if (service1.arcSpace) {
                                    clipPath.moveTo(outerInsetPoints[i][1].x, outerInsetPoints[i][1].y);
                                    clipPath.lineTo(outerInsetPoints[i][2].x, outerInsetPoints[i][2].y);
                                    clipPath.lineTo(innerInsetPoints[i][2].x, innerInsetPoints[i][2].y);
                                    clipPath.lineTo(innerInsetPoints[i][1].x, innerInsetPoints[i][1].y);
                                    clipPath.close();
                                    canvas.drawPath(clipPath, basePaint);
                                    clipPath.reset();
                                } else {
                                    if (service1.arcRound) {
                                        // This uses the same neighbour rule for petal shapes as
                                        // the per-item gradient mode.
                                        if (service1.actionTypes.get(pageIndex).size() == 1) {
                                            drawRightPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                        if (i == 0) {
                                            if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                                drawLeftPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            drawRightPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                        if (i == this.itemCount - 1) {
                                            if (LauncherService.this.actionTypes.get(pageIndex).get(i - 1).intValue() != 80) {
                                                drawTopPetal(canvas, i, basePaint);
                                                continue;
                                            }
                                            drawLeftPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                        ArrayList<Integer> types = LauncherService.this.actionTypes.get(pageIndex);
                                        int previous = i - 1;
                                        if (types.get(previous).intValue() == 80
                                                && LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                            drawLeftPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                        if (LauncherService.this.actionTypes.get(pageIndex).get(previous).intValue() == 80) {
                                            drawRightPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                        if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                            drawTopPetal(canvas, i, basePaint);
                                            continue;
                                        }
                                    }
                                    drawBottomPetal(canvas, i, basePaint);
                                }
                            }
                        }
                    } else if (service.animationRemainingMs == -1L) {
                        // One shared background shape, then shading and overlays per item
                        if (!service.arcSpace) {
                            // Skipped under arcSpace, where every tile is filled on its own below.
                            // With arcRound, the outline's two ends are rounded by quadTo
                            // through the edge point, from corner point to arc point. Otherwise it
                            // is a straight polygon.
                            if (service.arcRound) {
                                clipPath.moveTo(outerSideRoundPoints[0][1].x, outerSideRoundPoints[0][1].y);
                                clipPath.quadTo(outerPoints[0][1].x, outerPoints[0][1].y,
                                        outerArcRoundPoints[0][1].x, outerArcRoundPoints[0][1].y);
                                for (int i = 1; i < this.itemCount; i++) {
                                    clipPath.lineTo(outerPoints[i][1].x, outerPoints[i][1].y);
                                }
                                int last = this.itemCount - 1;
                                clipPath.lineTo(outerArcRoundPoints[last][2].x, outerArcRoundPoints[last][2].y);
                                clipPath.quadTo(outerPoints[last][2].x, outerPoints[last][2].y,
                                        outerSideRoundPoints[last][2].x, outerSideRoundPoints[last][2].y);
                                clipPath.lineTo(innerSideRoundPoints[last][2].x, innerSideRoundPoints[last][2].y);
                                clipPath.quadTo(innerPoints[last][2].x, innerPoints[last][2].y,
                                        innerArcRoundPoints[last][2].x, innerArcRoundPoints[last][2].y);
                                // This walks back along the inner edges down to item 1. Item 0's
                                // inner edge is closed through its arc and corner points.
                                for (int i = this.itemCount - 1; 1 <= i; i--) {
                                    clipPath.lineTo(innerPoints[i][1].x, innerPoints[i][1].y);
                                }
                                clipPath.lineTo(innerArcRoundPoints[0][1].x, innerArcRoundPoints[0][1].y);
                                clipPath.quadTo(innerPoints[0][1].x, innerPoints[0][1].y,
                                        innerSideRoundPoints[0][1].x, innerSideRoundPoints[0][1].y);
                            } else {
                                clipPath.moveTo(outerPoints[0][1].x, outerPoints[0][1].y);
                                for (int i = 1; i < this.itemCount; i++) {
                                    clipPath.lineTo(outerPoints[i][1].x, outerPoints[i][1].y);
                                }
                                int last = this.itemCount - 1;
                                clipPath.lineTo(outerPoints[last][2].x, outerPoints[last][2].y);
                                clipPath.lineTo(innerPoints[last][2].x, innerPoints[last][2].y);
                                for (int i = this.itemCount - 1; i >= 0; i--) {
                                    clipPath.lineTo(innerPoints[i][1].x, innerPoints[i][1].y);
                                }
                            }
                            clipPath.close();
                            canvas.drawPath(clipPath, picturePaint);
                            clipPath.reset();
                        }
                        // For each item, the path is built, then layered. A flagged type-80 item
                        // gets its app color only. Other items get the route fill under arcSpace
                        // or the shade without it, then a tint.
                        for (int i = 0; i < this.itemCount; i++) {
                            LauncherService service1 = LauncherService.this;
                            if (service1.arcSpace) {
                                clipPath.moveTo(outerInsetPoints[i][1].x, outerInsetPoints[i][1].y);
                                clipPath.lineTo(outerInsetPoints[i][2].x, outerInsetPoints[i][2].y);
                                clipPath.lineTo(innerInsetPoints[i][2].x, innerInsetPoints[i][2].y);
                                clipPath.lineTo(innerInsetPoints[i][1].x, innerInsetPoints[i][1].y);
                                clipPath.close();
                            } else if (service1.arcRound) {
                                // Only builds the item's path; nothing is drawn without a canvas
                                if (service1.actionTypes.get(pageIndex).size() == 1 || i == 0) {
                                    // Here the shape depends only on position: a single item or
                                    // the first one gets the right petal, the last gets the top
                                    // petal, and the rest get the bottom petal. Neighbour types
                                    // are not checked here, unlike in the other modes.
                                    drawRightPetal(null, i, null);
                                } else if (i == this.itemCount - 1) {
                                    drawTopPetal(null, i, null);
                                } else {
                                    drawBottomPetal(null, i, null);
                                }
                            } else {
                                drawBottomPetal(null, i, null);
                            }
                            if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() == 80
                                    && LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                tintPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                canvas.drawPath(clipPath, tintPaint);
                            } else {
                                // The shared shape was skipped under arcSpace, so each tile gets
                                // the route fill here.
                                if (LauncherService.this.arcSpace) {
                                    canvas.drawPath(clipPath, picturePaint);
                                }
                                LauncherService service2 = LauncherService.this;
                                if (!service2.arcSpace) {
                                    // The shade alpha grows as arcPictureTrans falls. With
                                    // arcPictureTrans 40 and arcPictureShadow 25 it is 60 × 0.1 × 25 =
                                    // 150. The factor is the float 0.1 widened to double, and the
                                    // cast truncates.
                                    int shadeAlpha = (int) ((100 - service2.arcPictureTrans) * 0.10000000149011612
                                            * (float) service2.arcPictureShadow);
                                    applyShadeGradient(shadePaint, Color.argb(0, 255, 255, 255),
                                            Color.argb(shadeAlpha, 0, 0, 0), i);
                                    canvas.drawPath(clipPath, shadePaint);
                                }
                                Carousel carousel = Carousel.this;
                                // An unselected flagged item gets its app color at half alpha, and
                                // an unselected unflagged item gets no tint. The selected item
                                // gets highlightColor.
                                if (carousel.selectedIndex != i) {
                                    if (LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                        tintPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                        // Setting the alpha after the color replaces the color's
                                        // own alpha.
                                        tintPaint.setAlpha(128);
                                        canvas.drawPath(clipPath, tintPaint);
                                    }
                                } else {
                                    tintPaint.setColor(Color.argb(Color.alpha(this.highlightColor),
                                            Color.red(this.highlightColor), Color.green(this.highlightColor),
                                            Color.blue(this.highlightColor)));
                                    canvas.drawPath(clipPath, tintPaint);
                                }
                            }
                            // The arc branch and the petal helpers append to clipPath. It must be
                            // emptied before the next item, or that item's shape would include all
                            // earlier ones.
                            clipPath.reset();
                        }
                    }
                } else if (service.animationRemainingMs == -1L) {
                    // Solid colors, alternating between base and accent color
                    int drawn = 0;
                    for (int i = 0; i < this.itemCount; i++) {
                        pickColor: {
                            if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() != 80
                                    || !LauncherService.this.appColorEnabled.get(pageIndex).get(i).booleanValue()) {
                                Carousel carousel = Carousel.this;
                                int selected = carousel.selectedIndex;
                                ArrayList<ArrayList<Boolean>> flags = LauncherService.this.appColorEnabled;
                                // When selected, a flagged item uses its app color. An unflagged
                                // one uses the autoHighlightColors color when autoBackgroundColor is on and
                                // autoHighlightColors is nonzero. The alpha always comes from highlightColor.
                                if (selected == i) {
                                    ArrayList<ArrayList<Integer>> colors;
                                    if (flags.get(pageIndex).get(i).booleanValue()) {
                                        colors = LauncherService.this.appColors;
                                    } else {
                                        LauncherService service1 = LauncherService.this;
                                        if (!service1.autoBackgroundColor || service1.autoHighlightColors.get(pageIndex).get(i).intValue() == 0) {
                                            basePaint.setColor(Color.argb(Color.alpha(this.highlightColor),
                                                    Color.red(this.highlightColor), Color.green(this.highlightColor),
                                                    Color.blue(this.highlightColor)));
                                            // This leaves pickColor before the tint below, which
                                            // would read the colors list.
                                            break pickColor;
                                        }
                                        colors = LauncherService.this.autoHighlightColors;
                                    }
                                    int color = colors.get(pageIndex).get(i).intValue();
                                    basePaint.setColor(Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                            Color.green(color), Color.blue(color)));
                                } else if (flags.get(pageIndex).get(i).booleanValue()) {
                                    basePaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                } else {
                                    LauncherService service1 = LauncherService.this;
                                    if (!service1.autoBackgroundColor || service1.autoColors.get(pageIndex).get(i).intValue() == 0) {
                                        int stripeColor;
                                        // drawn rises once per item, so it equals i. Even
                                        // positions take baseColor and odd ones accentColor.
                                        if (drawn % 2 == 0) {
                                            stripeColor = this.baseColor;
                                        } else {
                                            stripeColor = this.accentColor;
                                        }
                                        basePaint.setColor(Color.argb(Color.alpha(stripeColor), Color.red(stripeColor),
                                                Color.green(stripeColor), Color.blue(stripeColor)));
                                    } else {
                                        // Auto color: RGB from autoColors, alpha from the stripe
                                        // color of the same position.
                                        int color = LauncherService.this.autoColors.get(pageIndex).get(i).intValue();
                                        int alphaSource;
                                        if (drawn % 2 == 0) {
                                            alphaSource = this.baseColor;
                                        } else {
                                            alphaSource = this.accentColor;
                                        }
                                        basePaint.setColor(Color.argb(Color.alpha(alphaSource), Color.red(color),
                                                Color.green(color), Color.blue(color)));
                                    }
                                }
                            } else {
                                basePaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                            }
                        }
                        // A decayTrans of 0 keeps a flat fill.
                        int fade = LauncherService.this.decayTrans;
                        if (fade != 0) {
                            // Fade the item's color out towards its inner edge
                            float amount = fade * 0.01F;
                            int alpha = basePaint.getAlpha();
                            int color = basePaint.getColor();
                            float baseAlpha = alpha;
                            colorStops[0] = Color.argb((int) ((1.0F - amount * 1.0F) * baseAlpha), Color.red(color),
                                    Color.green(color), Color.blue(color));
                            colorStops[1] = Color.argb((int) ((1.0F - 0.5F * amount) * baseAlpha), Color.red(color),
                                    Color.green(color), Color.blue(color));
                            colorStops[2] = Color.argb((int) ((1.0F - 0.2F * amount) * baseAlpha), Color.red(color),
                                    Color.green(color), Color.blue(color));
                            // The last two stops both keep the full alpha, so the outer quarter of
                            // the gradient stays solid. The term amount * 0.0 is always zero.
                            int fullAlpha = (int) ((1.0F - amount * 0.0F) * baseAlpha);
                            colorStops[3] = Color.argb(fullAlpha, Color.red(color), Color.green(color), Color.blue(color));
                            colorStops[4] = Color.argb(fullAlpha, Color.red(color), Color.green(color), Color.blue(color));
                            PointF inner = innerPoints[i][2];
                            PointF outer = outerPoints[i][2];
                            // Null positions spread the five stops evenly from the inner to the
                            // outer edge point, and CLAMP holds the end colors beyond that line.
                            // colorStops must hold these five entries.
                            LinearGradient gradient = new LinearGradient(inner.x, inner.y, outer.x, outer.y,
                                    colorStops, null, Shader.TileMode.CLAMP);
                            // The gradient stops already carry the faded alpha, so the paint alpha
                            // goes back to 255. Left at the color's alpha, it would scale the
                            // shader's output a second time.
                            basePaint.setAlpha(255);
                            basePaint.setShader(gradient);
                        }
                        LauncherService service1 = LauncherService.this;
                        if (service1.arcSpace) {
                            clipPath.moveTo(outerInsetPoints[i][1].x, outerInsetPoints[i][1].y);
                            clipPath.lineTo(outerInsetPoints[i][2].x, outerInsetPoints[i][2].y);
                            clipPath.lineTo(innerInsetPoints[i][2].x, innerInsetPoints[i][2].y);
                            clipPath.lineTo(innerInsetPoints[i][1].x, innerInsetPoints[i][1].y);
                            clipPath.close();
                            canvas.drawPath(clipPath, basePaint);
                            clipPath.reset();
                        } else if (service1.arcRound) {
                            // This is the same neighbour rule again, written as nested branches: a
                            // single entry gets the right petal, and the first, last and middle
                            // items follow the rule above.
                            if (service1.actionTypes.get(pageIndex).size() != 1) {
                                if (i != 0) {
                                    if (i == this.itemCount - 1) {
                                        if (LauncherService.this.actionTypes.get(pageIndex).get(i - 1).intValue() == 80) {
                                            drawLeftPetal(canvas, i, basePaint);
                                        } else {
                                            drawTopPetal(canvas, i, basePaint);
                                        }
                                    } else {
                                        ArrayList<Integer> types = LauncherService.this.actionTypes.get(pageIndex);
                                        int previous = i - 1;
                                        if (types.get(previous).intValue() == 80
                                                && LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() == 80) {
                                            drawLeftPetal(canvas, i, basePaint);
                                        } else if (LauncherService.this.actionTypes.get(pageIndex).get(previous).intValue() == 80) {
                                            drawRightPetal(canvas, i, basePaint);
                                        } else if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() != 80) {
                                            drawBottomPetal(canvas, i, basePaint);
                                        } else {
                                            drawTopPetal(canvas, i, basePaint);
                                        }
                                    }
                                } else if (LauncherService.this.actionTypes.get(pageIndex).get(i + 1).intValue() != 80) {
                                    drawRightPetal(canvas, i, basePaint);
                                } else {
                                    drawLeftPetal(canvas, i, basePaint);
                                }
                            } else {
                                drawRightPetal(canvas, i, basePaint);
                            }
                        } else {
                            drawBottomPetal(canvas, i, basePaint);
                        }
                        drawn++;
                    }
                }
                // isReplaced keeps the item shapes but drops icons, label, notice and clock,
                // and isAttached stays true.
                if (isReplaced) {
                    return;
                }
                // Anchor for the overlay icon, the label and the clock
                LauncherService service1 = LauncherService.this;
                int labelX;
                int labelY;
                // With nothing visible, nothing animating and clock mode 0, the anchor collapses
                // to 0,0.
                if (!service1.thumbEnabled && !service1.thumbTextEnabled && LauncherService.getInfoMode(service1) == 0) {
                    labelX = 0;
                    labelY = 0;
                } else {
                    Carousel carousel = Carousel.this;
                    LauncherService service2;
                    int anchorY;
                    // Side 0 puts the anchor right of the last item, and other sides mirror it to
                    // the left. anchorY is the first item's y unless the icon would then reach
                    // above 0, in which case it is half an icon.
                    if (carousel.side == 0) {
                        PointF[] points = centers;
                        float lastX = points[this.itemCount - 1].x;
                        service2 = LauncherService.this;
                        float right = lastX + service2.midIconSizes[0];
                        int halfIcon = service2.largeIconSize / 2;
                        anchorY = halfIcon;
                        labelX = (int) (right - halfIcon);
                        int firstY = (int) points[0].y;
                        float width = service2.screenWidth;
                        // This keeps the icon's right edge on screen. With last x 900,
                        // midIconSizes[0] 120 and largeIconSize 96, labelX is 1020 - 48 = 972. On
                        // a 1080-wide screen that is kept, then moved 20 in to 952.
                        if (width < halfIcon + labelX) {
                            labelX = (int) width - halfIcon;
                        }
                        if (firstY - halfIcon >= 0) {
                            anchorY = firstY;
                        }
                        labelX -= 20;
                    } else {
                        PointF[] points = centers;
                        float lastX = points[this.itemCount - 1].x;
                        service2 = LauncherService.this;
                        float left = lastX - service2.midIconSizes[0];
                        int halfIcon = service2.largeIconSize / 2;
                        anchorY = halfIcon;
                        labelX = (int) (left + halfIcon);
                        int firstY = (int) points[0].y;
                        // Mirror clamp: the icon's left edge stays at or right of x 0.
                        if (labelX - halfIcon < 0) {
                            labelX = halfIcon;
                        }
                        if (firstY - halfIcon >= 0) {
                            anchorY = firstY;
                        }
                        labelX += 20;
                    }
                    // The label row sits one labelTextSize plus 30 below the anchor.
                    labelY = anchorY + (int) service2.labelTextSize + 30;
                }
                int raisedIndex = -1;
                for (int i = 0; i < this.itemCount; i++) {
                    // Items past the end of this page's icon list are skipped whole, including the
                    // overlay step. This keeps a short bitmap list from failing the get.
                    if (i < LauncherService.this.iconBitmaps.get(pageIndex).size()) {
                        Carousel carousel = Carousel.this;
                        int selected = carousel.selectedIndex;
                        // The selected item is raised unless it is item 0 of a carousel with
                        // several pages. It is also not raised when it is the last item, the
                        // carousel has several pages and pageReturn is on. Those items are drawn
                        // like unselected ones.
                        if (selected == i && (selected != 0 || carousel.pageCount == 1)
                                && (selected != this.itemCount - 1 || carousel.pageCount == 1 || !LauncherService.this.pageReturn)) {
                            LauncherService service2 = LauncherService.this;
                            if (service2.animationRemainingMs == -1L) {
                                raisedIndex = i;
                            } else {
                                // With animationRemainingMs set, only the selected item's highlight icon is
                                // drawn, and its alpha follows the effect. Effect 0 hides it, 1
                                // shows it opaque, 2 alternates 64 and 255 by tick parity, and 3
                                // fades it out.
                                int effect = LauncherService.getStartingAnimationMode(service2);
                                if (effect != 0) {
                                    if (effect != 1) {
                                        if (effect != 2) {
                                            if (effect == 3) {
                                                // Ticks 0, 1 and 2 give alpha 255, 127 and -1.
                                                // Values below zero are clamped, so from tick 2
                                                // onward the icon is invisible.
                                                int alpha = 255 - Carousel.this.holdTimer.frameCount * 128;
                                                if (alpha < 0) {
                                                    alpha = 0;
                                                }
                                                this.animatedIconPaint.setAlpha(alpha);
                                            }
                                        } else if (Carousel.this.holdTimer.frameCount % 2 == 0) {
                                            this.animatedIconPaint.setAlpha(64);
                                        } else {
                                            this.animatedIconPaint.setAlpha(255);
                                        }
                                    } else {
                                        this.animatedIconPaint.setAlpha(255);
                                    }
                                } else {
                                    this.animatedIconPaint.setAlpha(0);
                                }
                                Bitmap bitmap = LauncherService.this.midIcons.get(pageIndex).get(i);
                                PointF center = centers[i];
                                drawBitmapCentered(canvas, bitmap, center.x, center.y, this.animatedIconPaint);
                            }
                        } else {
                            LauncherService service2 = LauncherService.this;
                            // While animationRemainingMs is set, unselected icons are not drawn at all.
                            if (service2.animationRemainingMs == -1L) {
                                Bitmap bitmap = service2.iconBitmaps.get(pageIndex).get(i);
                                PointF center = centers[i];
                                drawBitmapCentered(canvas, bitmap, center.x, center.y, null);
                            }
                        }
                        LauncherService service2 = LauncherService.this;
                        // The overlay always shows the selected item's icon, not item i's. It is
                        // drawn once for each item here that is not of type 80.
                        if (service2.thumbEnabled && service2.actionTypes.get(pageIndex).get(i).intValue() != 80) {
                            Carousel carousel1 = Carousel.this;
                            if (carousel1.selectedIndex != -1) {
                                int side = carousel1.side;
                                LauncherService service3 = LauncherService.this;
                                Bitmap bitmap;
                                float x;
                                float y;
                                // Side does not change the outcome here. While animating, the
                                // overlay sits on the anchor, otherwise half an icon above it.
                                if (side == 0 ? service3.thumbTextEnabled : service3.thumbTextEnabled) {
                                    bitmap = service3.selectionIcons.get(pageIndex).get(Carousel.this.selectedIndex);
                                    x = labelX;
                                    y = labelY;
                                } else {
                                    bitmap = service3.selectionIcons.get(pageIndex).get(Carousel.this.selectedIndex);
                                    x = labelX;
                                    y = labelY - LauncherService.this.largeIconSize / 2;
                                }
                                drawBitmapCentered(canvas, bitmap, x, y, null);
                            }
                        }
                    }
                }
                // The selected icon is drawn last so it stays on top
                if (raisedIndex != -1) {
                    Bitmap bitmap = LauncherService.this.midIcons.get(pageIndex).get(raisedIndex);
                    PointF center = centers[raisedIndex];
                    // Drawn with no paint, so it keeps the bitmap's own opacity.
                    drawBitmapCentered(canvas, bitmap, center.x, center.y, null);
                }
                Carousel carousel = Carousel.this;
                LauncherService service2 = LauncherService.this;
                // The label shows only while animating, with a selection that is not of type 80.
                if (service2.thumbTextEnabled && carousel.selectedIndex != -1
                        && service2.actionTypes.get(pageIndex).get(Carousel.this.selectedIndex).intValue() != 80) {
                    String label = LauncherService.this.appLabels.get(pageIndex).get(Carousel.this.selectedIndex);
                    float labelWidth = textPaint.measureText(label);
                    Carousel carousel1 = Carousel.this;
                    // On side 0 the label box ends at labelX + half an icon. On side 1 it starts
                    // at labelX - half an icon. The integer halving drops an odd pixel.
                    float centerX = carousel1.side == 0
                            ? labelX - labelWidth / 2.0F + LauncherService.this.largeIconSize / 2
                            : labelWidth / 2.0F + labelX - LauncherService.this.largeIconSize / 2;
                    float baseY = labelY;
                    LauncherService service3 = LauncherService.this;
                    // The label is centered labelTextSize / 2 + half an icon + 15 above labelY.
                    float textCenterY = baseY - service3.labelTextSize / 2.0F - service3.largeIconSize / 2 - 15.0F;
                    float left = centerX - labelWidth / 2.0F;
                    Paint.FontMetrics metrics = this.labelMetrics;
                    float ascent = metrics.ascent;
                    float descent = metrics.descent;
                    // Ascent is negative, so this centers the text on textCenterY. With ascent -30
                    // and descent 8, the baseline is 11 below the center.
                    float baseline = textCenterY - (ascent + descent) / 2.0F;
                    // The background box pads the text by 5 on every side.
                    textBoxBounds.set(left - 5.0F, ascent + baseline - 5.0F, left + labelWidth + 5.0F, baseline + descent + 5.0F);
                    LauncherService service4 = LauncherService.this;
                    // Mode 9 draws only the outline box, and the other modes fill a rounded box.
                    if (service4.drawMode == 9) {
                        canvas.drawRect(textBoxBounds, outlinePaint);
                    } else {
                        if (service4.appColorEnabled.get(pageIndex).get(Carousel.this.selectedIndex).booleanValue()) {
                            labelBoxPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(Carousel.this.selectedIndex).intValue());
                        } else {
                            LauncherService service5 = LauncherService.this;
                            if (service5.autoBackgroundColor
                                    && service5.autoColors.get(pageIndex).get(Carousel.this.selectedIndex).intValue() != 0) {
                                int color = LauncherService.this.autoColors.get(pageIndex).get(Carousel.this.selectedIndex).intValue();
                                int alphaSource;
                                // Auto label colors take their alpha from the same base/accent
                                // alternation as the solid stripes, keyed by item parity.
                                if (Carousel.this.selectedIndex % 2 == 0) {
                                    alphaSource = this.baseColor;
                                } else {
                                    alphaSource = this.accentColor;
                                }
                                labelBoxPaint.setColor(Color.argb(Color.alpha(alphaSource), Color.red(color),
                                        Color.green(color), Color.blue(color)));
                            } else {
                                // Fallback: the per-channel mean of accentColor and baseColor at
                                // alpha 128. Reds 200 and 101 give 150 because the division
                                // truncates.
                                int red = (Color.red(this.accentColor) + Color.red(this.baseColor)) / 2;
                                int green = (Color.green(this.accentColor) + Color.green(this.baseColor)) / 2;
                                int blue = (Color.blue(this.accentColor) + Color.blue(this.baseColor)) / 2;
                                labelBoxPaint.setColor(Color.argb(128, red, green, blue));
                            }
                        }
                        canvas.drawRoundRect(textBoxBounds, 10.0F, 10.0F, labelBoxPaint);
                    }
                    Carousel carousel4 = Carousel.this;
                    int side = carousel4.side;
                    if (side == 0) {
                        int halfIcon = LauncherService.this.largeIconSize / 2;
                        // labelOutlinePaint is drawn first at the same spot, so textPaint covers it.
                        // Side values other than 0 and 1 get a box but no text.
                        canvas.drawText(label, halfIcon + labelX, labelY - halfIcon - 20, labelOutlinePaint);
                        int iconSize = LauncherService.this.largeIconSize;
                        canvas.drawText(label, iconSize / 2 + labelX, labelY - iconSize / 2 - 20, textPaint);
                    } else if (side == 1) {
                        int halfIcon = LauncherService.this.largeIconSize / 2;
                        canvas.drawText(label, labelX - halfIcon, labelY - halfIcon - 20, labelOutlinePaint);
                        int iconSize = LauncherService.this.largeIconSize;
                        canvas.drawText(label, labelX - iconSize / 2, labelY - iconSize / 2 - 20, textPaint);
                    }
                }
                if (LauncherService.isAccessibilityEnabled(LauncherService.this)) {
                    String notice = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility);
                    float noticeWidth = noticePaint.measureText(notice);
                    Carousel carousel1 = Carousel.this;
                    float centerX = carousel1.side == 0
                            ? labelX - noticeWidth / 2.0F + LauncherService.this.largeIconSize / 2
                            : noticeWidth / 2.0F + labelX - LauncherService.this.largeIconSize / 2;
                    // The notice is centered vertically 7.5 above centerY, not on the anchor row.
                    // It uses half the label's padding and corner radius.
                    float textCenterY = centerY - 7.5F;
                    float left = centerX - noticeWidth / 2.0F;
                    Paint.FontMetrics metrics = this.noticeMetrics;
                    float ascent = metrics.ascent;
                    float descent = metrics.descent;
                    float baseline = textCenterY - (ascent + descent) / 2.0F;
                    textBoxBounds.set(left - 2.5F, ascent + baseline - 2.5F, left + noticeWidth + 2.5F, descent + baseline + 2.5F);
                    if (LauncherService.this.drawMode == 9) {
                        canvas.drawRect(textBoxBounds, outlinePaint);
                    } else {
                        int red = (Color.red(this.accentColor) + Color.red(this.baseColor)) / 2;
                        int green = (Color.green(this.accentColor) + Color.green(this.baseColor)) / 2;
                        int blue = (Color.blue(this.accentColor) + Color.blue(this.baseColor)) / 2;
                        labelBoxPaint.setColor(Color.argb(128, red, green, blue));
                        canvas.drawRoundRect(textBoxBounds, 5.0F, 5.0F, labelBoxPaint);
                    }
                    Carousel carousel4 = Carousel.this;
                    int side = carousel4.side;
                    if (side == 0) {
                        canvas.drawText(notice, LauncherService.this.largeIconSize / 2 + labelX, baseline, noticePaint);
                    } else if (side == 1) {
                        canvas.drawText(notice, labelX - LauncherService.this.largeIconSize / 2, baseline, noticePaint);
                    }
                }
                clock: {
                    if (LauncherService.getInfoMode(LauncherService.this) != 0) {
                        Carousel carousel1 = Carousel.this;
                        int selected = carousel1.selectedIndex;
                        // clockShown is only ever cleared in this method. Once the selection
                        // differs from lastItem, the clock stays hidden until the flag is set true
                        // again.
                        if (selected != carousel1.lastItem) {
                            clockShown = false;
                        }
                        // The clock shows only while nothing is selected.
                        if (selected == -1 && clockShown) {
                            String timeText = timeFormat.format(now);
                            String dateText = dayOfMonthFormat.format(now);
                            String weekdayText = weekdayFormat.format(now);
                            String batteryText = batteryLevel + "%";
                            float timeWidth = timePaint.measureText(timeText);
                            float weekdayWidth = weekdayPaint.measureText(weekdayText);
                            Paint.FontMetrics timeFontMetrics = this.timeMetrics;
                            float timeHeight = timeFontMetrics.descent - timeFontMetrics.ascent;
                            Paint.FontMetrics dateFontMetrics = this.dateMetrics;
                            float dateHeight = dateFontMetrics.descent - dateFontMetrics.ascent;
                            Paint.FontMetrics batteryFontMetrics = this.batteryMetrics;
                            float batteryHeight = batteryFontMetrics.descent - batteryFontMetrics.ascent;
                            // The clock's margins scale with getInfoScale, so with a scale of
                            // 2, paddingX is 130 and paddingY is 20.
                            float paddingX = LauncherService.getInfoScale(LauncherService.this) * 65.0F;
                            float paddingY = LauncherService.getInfoScale(LauncherService.this) * 10.0F;
                            Carousel carousel4 = Carousel.this;
                            float timeX;
                            if (carousel4.side == 0) {
                                timeX = labelX - paddingX - timeWidth / 2.0F + 70.0F;
                            } else {
                                // Side 1 shifts the time right past the date and year column by
                                // the same margins that the box adds on its left.
                                timeX = weekdayWidth / 2.0F
                                        + (LauncherService.getInfoScale(LauncherService.this) * 50.0F + (timeWidth / 2.0F + labelX))
                                        + paddingX - 70.0F;
                            }
                            float topY = outerPoints[0][1].y;
                            float timeCenterY = timeHeight / 2.0F;
                            float candidateY = topY + timeCenterY + paddingY;
                            // The time is centered paddingY below the first item's top edge. It
                            // falls back to half its height when topY + paddingY is negative,
                            // which keeps it on screen. With timeHeight 80, paddingY 20 and topY
                            // 100, the center is 160.
                            if (!(candidateY < timeCenterY)) {
                                timeCenterY = candidateY;
                            }
                            float halfTimeWidth = timeWidth / 2.0F;
                            float timeLeft = timeX - halfTimeWidth;
                            Paint.FontMetrics centerMetrics = this.timeMetrics;
                            float timeBaseline = timeCenterY - (centerMetrics.ascent + centerMetrics.descent) / 2.0F;
                            // The box extends left of the time by 50 × scale plus half the year
                            // width, leaving room for the date and year column, then pads by
                            // paddingX on both sides.
                            float boxLeft = timeLeft - LauncherService.getInfoScale(LauncherService.this) * 50.0F - weekdayWidth / 2.0F;
                            Paint.FontMetrics boxMetrics = this.timeMetrics;
                            float textTop = boxMetrics.ascent + timeBaseline;
                            float textBottom = timeBaseline + boxMetrics.descent;
                            // The box's height is the time text's ascent to descent plus paddingY
                            // above and below.
                            this.clockBoxBounds.set(boxLeft - paddingX, textTop - paddingY, timeLeft + timeWidth + paddingX, textBottom + paddingY);
                            LauncherService service3 = LauncherService.this;
                            // Mode 9 uses a square box, and the other modes round it with a radius
                            // of 20 × scale.
                            if (service3.drawMode == 9) {
                                canvas.drawRect(this.clockBoxBounds, clockBoxPaint);
                            } else {
                                canvas.drawRoundRect(this.clockBoxBounds, LauncherService.getInfoScale(service3) * 20.0F,
                                        LauncherService.getInfoScale(LauncherService.this) * 20.0F, clockBoxPaint);
                            }
                            Paint.FontMetrics textMetrics = this.timeMetrics;
                            float halfTextOffset = (textMetrics.ascent + textMetrics.descent) / 2.0F;
                            Carousel carousel5 = Carousel.this;
                            int side = carousel5.side;
                            // Clock modes 1 and 2 show time, date and year. Other modes, or a side
                            // other than 0 or 1, leave the box without text.
                            timeAndDateOnly: {
                                if (side == 0) {
                                    if (LauncherService.getInfoMode(LauncherService.this) == 1
                                            || LauncherService.getInfoMode(LauncherService.this) == 2) {
                                        break timeAndDateOnly;
                                    }
                                    // This mode draws the box and skips the text.
                                    if (LauncherService.getInfoMode(LauncherService.this) != 3
                                            && LauncherService.getInfoMode(LauncherService.this) != 4) {
                                        break clock;
                                    }
                                } else {
                                    if (side != 1) {
                                        break clock;
                                    }
                                    if (LauncherService.getInfoMode(LauncherService.this) == 1
                                            || LauncherService.getInfoMode(LauncherService.this) == 2) {
                                        break timeAndDateOnly;
                                    }
                                    if (LauncherService.getInfoMode(LauncherService.this) != 3
                                            && LauncherService.getInfoMode(LauncherService.this) != 4) {
                                        break clock;
                                    }
                                }
                                // Clock modes 3 and 4 also show the battery level
                                float shiftedTimeX = timeX - LauncherService.getInfoScale(LauncherService.this) * 18.0F;
                                float baseline = timeCenterY - halfTextOffset;
                                canvas.drawText(timeText, shiftedTimeX, baseline, timePaint);
                                canvas.drawText(dateText, timeLeft - LauncherService.getInfoScale(LauncherService.this) * 68.0F, baseline, datePaint);
                                canvas.drawText(weekdayText, timeLeft - LauncherService.getInfoScale(LauncherService.this) * 68.0F,
                                        timeCenterY - dateHeight - halfTextOffset, weekdayPaint);
                                // The battery text sits 25 × scale right of the time. Its baseline
                                // is batteryHeight / 2 below timeCenterY + halfTextOffset.
                                canvas.drawText(batteryText, LauncherService.getInfoScale(LauncherService.this) * 25.0F + (timeX + halfTimeWidth),
                                        batteryHeight / 2.0F + (timeCenterY + halfTextOffset), batteryPaint);
                                break clock;
                            }
                            // As for the label, subtracting the mean of ascent and descent centers
                            // the time on timeCenterY. The year sits one date-line height above
                            // that baseline.
                            float baseline = timeCenterY - halfTextOffset;
                            canvas.drawText(timeText, timeX, baseline, timePaint);
                            canvas.drawText(dateText, timeLeft - LauncherService.getInfoScale(LauncherService.this) * 50.0F, baseline, datePaint);
                            canvas.drawText(weekdayText, timeLeft - LauncherService.getInfoScale(LauncherService.this) * 50.0F,
                                    timeCenterY - dateHeight - halfTextOffset, weekdayPaint);
                        }
                    }
                }
                // This is reached only after a full pass. The early returns for an empty page or
                // hidden decorations leave isAttached set.
                if (isAttached) {
                    isAttached = false;
                }
            }
            /**
             * per 0 gives aa and per 1 gives bb. Values outside 0..1 extrapolate instead of
             * clamping.
             */
            public static float lerp(float aa, float bb, float per){
                return (bb - aa) * per + aa;
            }

            // Scale factor that shrinks with the distance of the angle from 90 degrees, by the given percentage
            public static float angleScale(int percent, double angle) {
                if (percent == 0) {
                    return 1.0F;
                }
                // With percent 30, angle 0 gives 0.7, 45 gives 0.85 and 90 gives 1. An |angle|
                // over 90 gives more than 1.
                return (float) (1.0 - (90.0 - Math.abs(angle)) * (percent / 100.0F) / 90.0);
            }

            /**
             * x and y are the bitmap's center, so odd sizes land on half pixels.
             */
            public static void drawBitmapCentered(Canvas canvas, Bitmap icon, float x, float y, Paint bmpPaint) {
                float x1, y1;
                x1 = x - (float)icon.getWidth()/2;
                y1 = y - (float)icon.getHeight()/2;
                canvas.drawBitmap(icon, x1, y1, bmpPaint);
            }

            // All four corners rounded
            public final void drawLeftPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerSideRoundPoints[count][1].x, outerSideRoundPoints[count][1].y);
                // Each rounded corner is a quadratic curve from RoundStart to RoundEnd with the
                // corner point as control.
                clipPath.quadTo(
                        outerPoints[count][1].x, outerPoints[count][1].y,
                        outerArcRoundPoints[count][1].x, outerArcRoundPoints[count][1].y);
                clipPath.lineTo(outerArcRoundPoints[count][2].x, outerArcRoundPoints[count][2].y);
                clipPath.quadTo(
                        outerPoints[count][2].x, outerPoints[count][2].y,
                        outerSideRoundPoints[count][2].x, outerSideRoundPoints[count][2].y);
                clipPath.lineTo(innerSideRoundPoints[count][2].x, innerSideRoundPoints[count][2].y);
                clipPath.quadTo(
                        innerPoints[count][2].x, innerPoints[count][2].y,
                        innerArcRoundPoints[count][2].x, innerArcRoundPoints[count][2].y);
                clipPath.lineTo(innerArcRoundPoints[count][1].x, innerArcRoundPoints[count][1].y);
                clipPath.quadTo(
                        innerPoints[count][1].x, innerPoints[count][1].y,
                        innerSideRoundPoints[count][1].x, innerSideRoundPoints[count][1].y);
                clipPath.close();
                // With a null canvas the outline stays in clipPath for the caller. Otherwise it is
                // cleared after drawing so the next petal starts empty. The other petal methods
                // behave the same.
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // Corners on side 1 rounded
            public final void drawRightPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerSideRoundPoints[count][1].x, outerSideRoundPoints[count][1].y);
                clipPath.quadTo(
                        outerPoints[count][1].x, outerPoints[count][1].y,
                        outerArcRoundPoints[count][1].x, outerArcRoundPoints[count][1].y);
                clipPath.lineTo(outerPoints[count][2].x, outerPoints[count][2].y);
                clipPath.lineTo(innerPoints[count][2].x, innerPoints[count][2].y);
                clipPath.lineTo(innerArcRoundPoints[count][1].x, innerArcRoundPoints[count][1].y);
                clipPath.quadTo(
                        innerPoints[count][1].x, innerPoints[count][1].y,
                        innerSideRoundPoints[count][1].x, innerSideRoundPoints[count][1].y);
                clipPath.close();
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // Corners on side 2 rounded
            public final void drawTopPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerPoints[count][1].x, outerPoints[count][1].y);
                clipPath.lineTo(outerArcRoundPoints[count][2].x, outerArcRoundPoints[count][2].y);
                clipPath.quadTo(
                        outerPoints[count][2].x, outerPoints[count][2].y,
                        outerSideRoundPoints[count][2].x, outerSideRoundPoints[count][2].y);
                clipPath.lineTo(innerSideRoundPoints[count][2].x, innerSideRoundPoints[count][2].y);
                clipPath.quadTo(
                        innerPoints[count][2].x, innerPoints[count][2].y,
                        innerArcRoundPoints[count][2].x, innerArcRoundPoints[count][2].y);
                clipPath.lineTo(innerPoints[count][1].x, innerPoints[count][1].y);
                clipPath.close();
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // No rounded corners
            public final void drawBottomPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerPoints[count][1].x, outerPoints[count][1].y);
                clipPath.lineTo(outerPoints[count][2].x, outerPoints[count][2].y);
                clipPath.lineTo(innerPoints[count][2].x, innerPoints[count][2].y);
                clipPath.lineTo(innerPoints[count][1].x, innerPoints[count][1].y);
                clipPath.close();
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // Index of the item whose area contains the point, or -1
            public final int findSplitPico(PointF stPt){
                int tarPicoNumber = -1;
                // Where outer triangles overlap, the highest matching index wins. A match past
                // this page's icon count yields -1.
                for (int ii = 0; ii < itemCount; ii++) {
                    PointF[] outer = outerPoints[ii];
                    if (pointInTriangle(outer[0], outer[1], outer[2], stPt) == 0){
                        tarPicoNumber = ii;
                        if (tarPicoNumber < iconBitmaps.get(pageIndex).size()){
                            tarPicoNumber = ii;
                        } else {
                            tarPicoNumber = -1;
                        }
                    }
                }
                // This pass runs after the outer one, so a hit on any inner triangle overrides an
                // outer hit and gives -1.
                for (int ii = 0; ii < itemCount; ii++) {
                    PointF[] inner = innerPoints[ii];
                    if (pointInTriangle(inner[0], inner[1], inner[2], stPt) == 0){
                        tarPicoNumber = -1;
                    }
                }
                return tarPicoNumber;
            }

            /**
             * Writes into and returns shadeColors itself, which needs at least three slots. The
             * next call overwrites colors a caller may still hold.
             */
            public final int[] buildColors(int color) {
                float[] hsv = {0, 0, 0};
                float[] eqEfectH = {0, 0, 0};
                // Stop 0 loses saturation and gains value, stop 1 keeps the input, and stop 2
                // loses value. Each is clamped to 0..1 and alpha is kept. With level 20, S 0.5 and
                // V 0.9 give stop 0 S 0.4 and V 1.0, and stop 2 V 0.72.
                float[] eqEfectS = {1 - (colorEffectLevel * 0.01f), 1, 1};
                float[] eqEfectV = {1 + (colorEffectLevel * 0.01f), 1, 1-(colorEffectLevel * 0.01f)};

                int alfa = Color.alpha(color);

                for (int i = 0; i <3; i++){
                    Color.colorToHSV(color, hsv);
                    hsv[0] += eqEfectH[i];
                    if (360 < hsv[0]) hsv[0] = hsv[0]%360;
                    if (hsv[0] < 0) hsv[0] += 360;
                    hsv[1] *= eqEfectS[i];
                    if (hsv[1] < 0) hsv[1] = 0;
                    if (1 < hsv[1]) hsv[1] = 1;
                    hsv[2] *= eqEfectV[i];
                    if (hsv[2] < 0) hsv[2] = 0;
                    if (1 < hsv[2]) hsv[2] = 1;
                    shadeColors[i] = Color.HSVToColor(alfa, hsv);
                }
                return shadeColors;
            }

            // Returns 0 when p0 lies inside the triangle p1-p2-p3, otherwise 1
            public final int pointInTriangle(PointF p1, PointF p2, PointF p3, PointF p0){
                setDiffVector(p2, p1);
                edge12.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p2);
                p2ToP0.set(diffVector.x, diffVector.y);
                setDiffVector(p3, p2);
                edge23.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p3);
                p3ToP0.set(diffVector.x, diffVector.y);
                setDiffVector(p1, p3);
                edge31.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p1);
                p1ToP0.set(diffVector.x, diffVector.y);

                double check1 = edge12.x * p2ToP0.y - edge12.y * p2ToP0.x;
                double check2 = edge23.x * p3ToP0.y - edge23.y * p3ToP0.x;
                double check3 = edge31.x * p1ToP0.y - edge31.y * p1ToP0.x;
                if (check1 > 0 && check2 > 0 && check3 > 0 || check1 < 0 && check2 < 0 && check3 < 0) {
                    return 0;
                }
                return 1;
            }

            public final void applyFadeGradient(Paint paint, int color1, int color2, int id){
                int[] colorDraw = {0,0};
                float[] gradientStops2 = {0f,0f};

                SweepGradient gSweep;

                int alfa1 = Color.alpha(color1);
                int alfa2 = Color.alpha(color2);
                float[] hsv1 = {0, 0, 0};
                float[] hsv2 = {0, 0, 0};
                Color.colorToHSV(color1, hsv1);
                Color.colorToHSV(color2, hsv2);
                float satDif = hsv1[1] - hsv2[1];
                // Pulls both colors toward each other by 5% of their gap. Saturations 0.8 and 0.2
                // become 0.77 and 0.23, and value works the same way.
                hsv1[1] -= 0.05f * satDif;
                hsv2[1] += 0.05f * satDif;
                float valDif = hsv1[2] - hsv2[2];
                hsv1[2] -= 0.05f * valDif;
                hsv2[2] += 0.05f * valDif;
                int x1 = Color.HSVToColor(alfa1, hsv1);
                int x2 = Color.HSVToColor(alfa2, hsv2);


                // Full paint alpha, so only the colors' own alpha shows through the shader.
                paint.setAlpha(255);
                if (Carousel.this.side == 0) {
                    colorDraw[0] = x1;
                    colorDraw[1] = x2;
                    // Converts degrees to a sweep fraction, and a single +1 wraps negatives, so
                    // -45 becomes 0.875. angleTable[currentPage] needs entries id and id+1.
                    gradientStops2[0] = (float) angleTable[Carousel.this.currentPage][id] / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[1] = (float) angleTable[Carousel.this.currentPage][id + 1] / 360;
                    if (gradientStops2[1] < 0) gradientStops2[1] += 1;

                    gSweep = new SweepGradient(centerX, centerY, colorDraw, gradientStops2);
                } else {
                    colorDraw[0] = x2;
                    colorDraw[1] = x1;
                    // Mirrors the angle horizontally, since -(a+90)-90 = -a-180 points the same
                    // way as 180-a. For a=30 this gives -210/360, which wraps to 0.417 (150
                    // degrees). Start and end come from id+1 and id so the stops stay in sweep
                    // order.
                    gradientStops2[0] = (((float) angleTable[Carousel.this.currentPage][id + 1] + 90) * -1 - 90) / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[1] = (((float) angleTable[Carousel.this.currentPage][id] + 90) * -1 - 90) / 360;
                    if (gradientStops2[1] < 0) gradientStops2[1] += 1;

                    gSweep = new SweepGradient(screenWidth - centerX, centerY, colorDraw, gradientStops2);
                }
                paint.setShader(gSweep);
            }

            /**
             * Same gradient as applyFadeGradient, but the paint's alpha is left as it is.
             */
            public final void applyShadeGradient(Paint paint, int color1, int color2, int id){
                int[] colorDraw = {0,0};
                float[] gradientStops2 = {0f,0f};

                SweepGradient gSweep;

                int alfa1 = Color.alpha(color1);
                int alfa2 = Color.alpha(color2);
                float[] hsv1 = {0, 0, 0};
                float[] hsv2 = {0, 0, 0};
                Color.colorToHSV(color1, hsv1);
                Color.colorToHSV(color2, hsv2);
                float satDif = hsv1[1] - hsv2[1];
                hsv1[1] -= 0.05f * satDif;
                hsv2[1] += 0.05f * satDif;
                float valDif = hsv1[2] - hsv2[2];
                hsv1[2] -= 0.05f * valDif;
                hsv2[2] += 0.05f * valDif;
                int x1 = Color.HSVToColor(alfa1, hsv1);
                int x2 = Color.HSVToColor(alfa2, hsv2);

                if (Carousel.this.side == 0) {
                    colorDraw[0] = x1;
                    colorDraw[1] = x2;
                    gradientStops2[0] = (float) angleTable[Carousel.this.currentPage][id] / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[1] = (float) angleTable[Carousel.this.currentPage][id + 1] / 360;
                    if (gradientStops2[1] < 0) gradientStops2[1] += 1;
                    gSweep = new SweepGradient(centerX, centerY, colorDraw, gradientStops2);
                } else {
                    colorDraw[0] = x2;
                    colorDraw[1] = x1;
                    gradientStops2[0] = (((float) angleTable[Carousel.this.currentPage][id + 1] + 90) * -1 - 90) / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[1] = (((float) angleTable[Carousel.this.currentPage][id] + 90) * -1 - 90) / 360;
                    if (gradientStops2[1] < 0) gradientStops2[1] += 1;
                    gSweep = new SweepGradient(screenWidth - centerX, centerY, colorDraw, gradientStops2);
                }
                paint.setShader(gSweep);
            }

            public final void applySweepGradient(Paint paint, int color, int id){
                int[] colorDraw = {0,0,0};
                float[] gradientStops2 = {0f,0f,0f};
                SweepGradient gSweep;
                if (Carousel.this.side == 0) {
                    gradientStops2[0] = (float) angleTable[Carousel.this.currentPage][id] / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[2] = (float) angleTable[Carousel.this.currentPage][id + 1] / 360;
                    if (gradientStops2[2] < 0) gradientStops2[2] += 1;
                    // The middle stop sits halfway between the edges, where buildColors puts the
                    // unchanged color.
                    gradientStops2[1] = (gradientStops2[0] + gradientStops2[2]) / 2;

                    colorDraw = buildColors(color);
                    gSweep = new SweepGradient(centerX, centerY, colorDraw, gradientStops2);
                } else {
                    gradientStops2[0] = (((float) angleTable[Carousel.this.currentPage][id + 1] + 90) * -1 - 90) / 360;
                    if (gradientStops2[0] < 0) gradientStops2[0] += 1;
                    gradientStops2[2] = (((float) angleTable[Carousel.this.currentPage][id] + 90) * -1 - 90) / 360;
                    if (gradientStops2[2] < 0) gradientStops2[2] += 1;
                    gradientStops2[1] = (gradientStops2[0] + gradientStops2[2]) / 2;

                    colorDraw = buildColors(color);
                    // Mirroring reverses the sweep, so the first and last colors swap to keep each
                    // end on the same petal edge. The swap changes shadeColors directly.
                    int tmp = colorDraw[0];
                    colorDraw[0] = colorDraw[2];
                    colorDraw[2] = tmp;

                    gSweep = new SweepGradient(screenWidth - centerX, centerY, colorDraw, gradientStops2);
                }
                paint.setAlpha(255);
                paint.setShader(gSweep);
            }

            public final void setDiffVector(PointF p1, PointF p2) {
                diffVector.set(p1.x-p2.x, p1.y-p2.y);
            }
            /**
             * In edit mode the touch is handed to the bar registered for this side and barId. The
             * event is always consumed, even when no bar is registered or edit mode is off.
             */
            @Override
            public final boolean onTouchEvent(MotionEvent event) {
                Carousel carousel = Carousel.this;
                LauncherService service = carousel.outerService();
                if (service.tapMode) {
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
                    renderer.clockShown = true;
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
                public ArrayList<Bitmap> highlightIconBitmaps;
                public ArrayList<Bitmap> overlayIconBitmaps;
                public ArrayList<ArrayList<Bitmap>> iconPages;
                public ArrayList<ArrayList<Bitmap>> highlightIconPages;
                public ArrayList<ArrayList<Bitmap>> overlayIconPages;

                public AppIconLoader(Context context) {
                    this.context = context;
                    labels = new ArrayList<>();
                    packageNames = new ArrayList<>();
                    classNames = new ArrayList<>();
                    kinds = new ArrayList<>();
                    iconBitmaps = new ArrayList<>();
                    highlightIconBitmaps = new ArrayList<>();
                    overlayIconBitmaps = new ArrayList<>();
                    iconPages = new ArrayList<>(Carousel.this.pageCount);
                    highlightIconPages = new ArrayList<>(Carousel.this.pageCount);
                    overlayIconPages = new ArrayList<>(Carousel.this.pageCount);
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
                        highlightIconBitmaps.clear();
                        overlayIconBitmaps.clear();
                        iconPages.clear();
                        highlightIconPages.clear();
                        overlayIconPages.clear();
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
                        }
                        // recentIndex runs across all pages, so history slots take apps in page
                        // order. With two slots on page 0 and one on page 1, page 1 gets the third
                        // entry.
                        int recentIndex = 0;
                        for (int pageNum = 0; pageNum < Carousel.this.pageCount; pageNum++) {
                            ArrayList<Bitmap> icons = new ArrayList<>();
                            ArrayList<Bitmap> highlightIcons = new ArrayList<>();
                            ArrayList<Bitmap> overlayIcons = new ArrayList<>();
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
                                    Drawable iconDrawable;
                                    try {
                                        iconDrawable = LauncherService.this.packageManager.getApplicationIcon(componentName.getPackageName());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        iconDrawable = null;
                                    }
                                    Bitmap iconBitmap = null;
                                    // Bitmap icons are scaled to a fixed 216x216. Other drawables
                                    // are drawn at their intrinsic size (216 without one), so the base size
                                    // can differ before the final rescale.
                                    if (iconDrawable instanceof BitmapDrawable) {
                                        iconBitmap = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                                        Canvas iconCanvas = new Canvas(iconBitmap);
                                        int baseDensity = iconCanvas.getDensity();
                                        Bitmap origIcon = ((BitmapDrawable) iconDrawable).getBitmap();
                                        origIcon.setDensity(baseDensity);
                                        iconCanvas.drawBitmap(Bitmap.createScaledBitmap(origIcon, 216, 216, true), 0.0F,
                                                0.0F, null);
                                    } else if (iconDrawable != null) {
                                        iconBitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth() > 0 ? iconDrawable.getIntrinsicWidth() : 216,
                                                iconDrawable.getIntrinsicHeight() > 0 ? iconDrawable.getIntrinsicHeight() : 216, Bitmap.Config.ARGB_8888);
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
                                        Bitmap clockBadge = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                                                com.obdarel.quicklauncher4.R.drawable.ic_access_time_white_48dp),
                                                iconBitmap.getWidth() / 3, iconBitmap.getHeight() / 3, true);
                                        // 右下に時計マークを重ねる
                                        Canvas markedCanvas = new Canvas(markedIcon);
                                        Paint badgePaint = new Paint();
                                        badgePaint.setAntiAlias(true);
                                        markedCanvas.drawBitmap(iconBitmap, 0.0F, 0.0F, null);
                                        markedCanvas.drawBitmap(clockBadge, iconBitmap.getWidth() - clockBadge.getWidth(),
                                                iconBitmap.getHeight() - clockBadge.getHeight(), badgePaint);
                                        // Each icon is produced in three sizes. iconSizes and
                                        // midIconSizes are per page, and largeIconSize is
                                        // shared by all pages.
                                        int iconSize = LauncherService.this.iconSizes[pageNum];
                                        icons.add(Bitmap.createScaledBitmap(markedIcon, iconSize, iconSize, true));
                                        int highlightSize = LauncherService.this.midIconSizes[pageNum];
                                        highlightIcons.add(Bitmap.createScaledBitmap(markedIcon, highlightSize, highlightSize, true));
                                        int overlaySize = LauncherService.this.largeIconSize;
                                        overlayIcons.add(Bitmap.createScaledBitmap(markedIcon, overlaySize, overlaySize, true));
                                        PackageItemInfo appInfo;
                                        try {
                                            appInfo = LauncherService.this.packageManager.getApplicationInfo(componentName.getPackageName(),
                                                    0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            appInfo = null;
                                        }
                                        labels.add(appInfo == null ? componentName.getPackageName()
                                                : appInfo.loadLabel(LauncherService.this.packageManager).toString());
                                        packageNames.add(componentName.getPackageName());
                                        classNames.add(componentName.getClassName());
                                    }
                                    recentIndex = nextIndex;
                                }
                            }
                            iconPages.add(icons);
                            highlightIconPages.add(highlightIcons);
                            // Overlay pages are kept only when overlay icons are enabled.
                            // onPostExecute reads them under the same flag, so both checks must
                            // change together.
                            if (LauncherService.this.thumbEnabled) {
                                overlayIconPages.add(overlayIcons);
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
                                    LauncherService.this.midIcons.get(pageIndex).set(pos, highlightIconPages.get(pageIndex).get(iconIndex));
                                    LauncherService service = LauncherService.this;
                                    if (service.thumbEnabled) {
                                        service.selectionIcons.get(pageIndex).set(pos, overlayIconPages.get(pageIndex).get(iconIndex));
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
    }
}
