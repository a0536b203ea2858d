package com.obdarel.quicklauncher4;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import app.launcher.dialog.InputMethodProcessFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Foreground host for the edge bars. Each bar id owns one BarConfig, one offset and up to two
 * Carousel windows, one on the left edge and one on the right.
 */
public class LauncherService extends Service
{
	// ==========================================
	// Nested Classes
	// ==========================================

    /** Per-bar settings. */
    public final class BarConfig
    {
        public int type = 0;
        public int width = 20;
        public int margin = 10;
        public int heightPercent = 60;
        public int offset = 0;
        public boolean hideOnIdle = true;
        public boolean hideOnFullscreen = true;
        public boolean vibrate = true;
        public boolean showLabels = true;
        public boolean showIcons = true;
        public boolean animate = true;
        public int transparency = 75;
        // Seconds before the bar goes back to its configured width
        public int restoreDelaySeconds = 5;
    }

    /**
     * One edge bar window. side 0 draws as a left-edge bar and any other value as a right-edge
     * bar. It owns its page panel, its overlay, its timers and two screen receivers.
     */
    public final class Carousel extends ViewGroup
    {
        // Sub-views
        public CarouselRenderer currentPanel = null;
        public CarouselRenderer previousPanel = null;

        // State
        public boolean isAnimating = false;
        public boolean isPanelVisible = false;

        // Number of pages shown by this bar
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int[] location = new int[2];
        public ButtonOverlayView overlayView = null;
        /**
         * 0 selects the left-edge drawing in dispatchDraw. Every other value, including the
         * initial -1, draws as the right edge.
         */
        public int side = -1;
        public int backgroundColor = 0;

        // Timers
        public LaunchDialogTimer launchDialogTimer = null;
        public HidePreviewTimer hideTimer = null;
        public ActivationTimer activationTimer = null;
        public PageCheckTimer pageCheckTimer = null;
        public int pageCheckIntervalMs = 1000;

        // Receivers
        public BroadcastReceiver screenOffReceiver = null;
        public BroadcastReceiver screenOnReceiver = null;

        // Selection / drag state
        public int selectedIndex = -1;
        public int downIndex = -1;
        public int lastItem = -1;
        public float velocityY = 0.0F;
        public int dragIndex = -1;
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
                    Boolean.toString(service.performGlobalAction(9));
                }
            }

            public ScreenshotTimer(long delayMs)
            {
                super(delayMs, 9999L);
            }

            @Override
            public final void onTick(long millisUntilFinished)
            {
                Long.toString(millisUntilFinished);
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
                carousel.updateWindowLayout(LauncherService.this.barConfigs[carousel.barId].width);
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
		 * activeId holds the remaining milliseconds.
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
                // On expiry the panel and overlay are torn down, and activeId is set to -1 so it
                // no longer shows a countdown.
                Carousel.this.clearRecentAndHide();
                Carousel.this.removeOverlay();
                LauncherService service = LauncherService.this;
                service.activeId = -1L;
                active = false;
            }

            @Override
            public final void onTick(long millisUntilFinished)
			{
                Long.toString(millisUntilFinished);
                LauncherService service = LauncherService.this;
                service.activeId = millisUntilFinished;
                int cycle = service.animationDuration;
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
            (activationTimer = new ActivationTimer(restoreMs = LauncherService.this.barConfigs[this.barId].restoreDelaySeconds * 1000, restoreMs + 200)).pending = false;
            PageCheckTimer timer = new PageCheckTimer(pageCheckIntervalMs);
            pageCheckTimer = timer;
            timer.active = false;
            BarConfig config = LauncherService.this.barConfigs[this.barId];
            // The page check runs unless hideOnIdle is on, activationMode is 0 and
            // hideOnFullscreen is on. The screen-on receiver repeats this exact test, so the two
            // must change together.
            if (!config.hideOnIdle || LauncherService.this.activationMode != 0 || !config.hideOnFullscreen)
            {
                timer.start();
            }
            // The screenshot fires 400 ms after start.
            screenshotTimer = new ScreenshotTimer(400);
            IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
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
                    if (!barConfig.hideOnIdle || service.activationMode != 0 || !barConfig.hideOnFullscreen)
                    {
                        carousel.pageCheckTimer.start();
                    }
                }
            }, screenOnFilter);
            IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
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
         * times heightPercent over 100, so a 2000 px screen at 60 gives 1200 px. A width of 1 also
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
                        (int) ((service = LauncherService.this).screenHeight * service.barConfigs[barId].heightPercent / 100.0F), 2038, 262184, -3);
                offsetY = LauncherService.this.barOffsets[barId];
            }
            else
            {
                LauncherService service;
                params = new WindowManager.LayoutParams(width,
                        (int) ((service = LauncherService.this).screenHeight * service.barConfigs[barId].heightPercent / 100.0F), 2003, 262184, -3);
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
                    params.gravity = 8388659;
                    if (service.windowManager == null)
                    {
                        service.windowManager = (WindowManager) service.getSystemService("window");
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
                    params.gravity = 8388661;
                    if (service.windowManager == null)
                    {
                        service.windowManager = (WindowManager) service.getSystemService("window");
                    }
                    LauncherService service1 = LauncherService.this;
                    service1.windowManager.updateViewLayout(service1.rightPanels[barId], params);
                }
            }
        }

        /**
         * Steps back one page, wrapping around. With 3 pages, page 0 goes to 2. When autoExpand
         * and isRtl are both set, the direction flips and the method moves forward instead.
         */
        public final void switchToPreviousPage()
        {
            CarouselRenderer previous = previousPanel;
            // If an earlier previous panel is still waiting for removal, it is removed now.
            // Otherwise the reference below would be overwritten and that view would stay attached
            // to the window manager.
            if (previous != null && previous.isDetached)
            {
                HidePreviewTimer timer = hideTimer;
                if (timer != null)
                {
                    timer.onFinish();
                }
            }
            (previousPanel = currentPanel).isDetached = true;
            LauncherService service = LauncherService.this;
            int page;
            if (service.autoExpand && service.isRtl)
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
                params = new WindowManager.LayoutParams(width, height, 2038, 262184, -3);
            }
            else
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                params = new WindowManager.LayoutParams(width, height, 2003, 262184, -3);
            }
            params.gravity = 8388659;
            Context context = this.context;
            float velocity = this.velocityY;
            float[] scales = this.barScales;
            int current = this.currentPage;
            float scale = scales[current];
            int columns = itemCounts[current];
            double[] angles = LauncherService.this.angleTable[current];
            CarouselRenderer panel = currentPanel = new CarouselRenderer(context, velocity, columns, current, angles, false);
            // windowManager must already be set here. Only updateWindowLayout fetches it when it
            // is null.
            LauncherService.this.windowManager.addView(panel, params);
            (hideTimer = new HidePreviewTimer()).start();
        }

        /**
         * Steps forward one page, wrapping around. With 3 pages, page 2 goes to 0. Under
         * autoExpand with isRtl, the direction is reversed.
         */
        public final void switchToNextPage()
        {
            CarouselRenderer previous = previousPanel;
            if (previous != null && previous.isDetached)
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
            (previousPanel = currentPanel).isDetached = true;
            LauncherService service = LauncherService.this;
            int page;
            if (service.autoExpand && service.isRtl)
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
                params = new WindowManager.LayoutParams(width, height, 2038, 262184, -3);
            }
            else
            {
                LauncherService service1 = LauncherService.this;
                int width = (int) service1.screenWidth;
                int height = (int) service1.screenHeight;
                params = new WindowManager.LayoutParams(width, height, 2003, 262184, -3);
            }
            params.gravity = 8388659;
            Context context = this.context;
            float velocity = this.velocityY;
            float[] scales = this.barScales;
            int current = this.currentPage;
            float scale = scales[current];
            int columns = itemCounts[current];
            double[] angles = LauncherService.this.angleTable[current];
            CarouselRenderer panel = currentPanel = new CarouselRenderer(context, velocity, columns, current, angles, false);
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
         * When recentAppsMode is non-zero, every slot with action type 40 is reset to the clock
         * placeholder, the recent-app label and blank package and class names. Afterwards the
         * current panel is removed and the selection is cleared. The per-page lists and size
         * arrays must have at least pageCount entries.
         */
        public final void clearRecentAndHide()
        {
            if (LauncherService.this.recentAppsMode != 0)
            {
                for (int page = 0; page < pageCount; page++)
                {
                    // The placeholder is decoded once per page and scaled to that page's icon and
                    // highlight sizes. It is also scaled to the overlay size, which is only used
                    // when useOverlayIcons is on.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_access_time_white_48dp_50per);
                    int iconSize = LauncherService.this.iconSizes[page];
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                    int highlightSize = LauncherService.this.highlightIconSizes[page];
                    Bitmap highlightIcon = Bitmap.createScaledBitmap(bitmap, highlightSize, highlightSize, true);
                    int overlaySize = LauncherService.this.overlayIconSize;
                    Bitmap overlayIcon = Bitmap.createScaledBitmap(bitmap, overlaySize, overlaySize, true);
                    for (int item = 0; item < LauncherService.this.packageNames.get(page).size(); item++)
                    {
                        // Action type 40 marks a recent-app slot
                        if (LauncherService.this.actionTypes.get(page).get(item).intValue() == 40)
                        {
                            LauncherService.this.iconBitmaps.get(page).set(item, icon);
                            LauncherService.this.itemHighlightIcons.get(page).set(item, highlightIcon);
                            LauncherService service = LauncherService.this;
                            if (service.useOverlayIcons)
                            {
                                service.itemOverlayIcons.get(page).set(item, overlayIcon);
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

        /** Panel view shown for the current page. */
        public final class CarouselRenderer extends View
        {
            public float centerX = 0.0F;
            public float centerY = 0.0F;
            public float minX = 9999.0F;
            public float minY = 9999.0F;
            public float deltaX = 0.0F;
            public float deltaY = 0.0F;
            public int pageIndex = 0;
            /**
             * isDetached marks a panel that has been replaced and is waiting for HidePreviewTimer
             * to remove it.
             */
            public boolean isAttached = true;
            public boolean isDetached = false;
            public boolean drawEnabled = true;
            public Paint facePaint = new Paint();
            public Paint basePaint = new Paint();
            public Paint routePaint = new Paint();
            public Paint edgePaint = new Paint();
            public Paint shadowPaint = new Paint();
            public Paint edgePaint2 = new Paint();
            public Paint textPaint = new Paint();
            public Paint accentPaint = new Paint();
            public Paint highlightPaint = new Paint();
            public Paint alphaPaint = new Paint();
            public Paint bigTextPaint = new Paint();
            public Paint arcPaint = new Paint();
            public Paint borderPaint = new Paint();
            public Paint captionPaint = new Paint();
            public Paint borderPaint2 = new Paint();
            public int baseColor;
            public int accentColor;
            public int highlightColor;
            public Path clipPath;
            public RectF faceBounds;
            public RectF handBounds;
            public Paint borderPaint3;
            public Paint borderPaint4;
            public float[] gradientStops;
            public int[] colorStops;
            public int[] alphaStops;
            public PointF endPoint;
            public PointF endPoint2;
            public PointF centerPoint;
            public PointF firstPoint;
            public PointF lastPoint;
            public PointF anchorPoint;
            public PointF minuteTip;
            public Context context;
            public LauncherService launcher;
            public SimpleDateFormat timeFormat;
            public int batteryLevel;
            public SimpleDateFormat dateFormat;
            public SimpleDateFormat dateFormat2;
            public Date now;
            public int index;
            public PointF[][] leftOuter;
            public PointF[][] bottomEdges;
            public PointF[][] hourMarkers;
            public PointF[][] dimPoints;
            public PointF[][] innerShadowPoints;
            public PointF[][] innerHighlightPoints;
            public PointF[][] cellCenters;
            public PointF[][] innerPoints;
            public PointF[] centers;
            public Paint.FontMetrics labelMetrics;
            public Paint.FontMetrics largeTextMetrics;
            public Paint.FontMetrics dateMetrics;
            public Paint.FontMetrics bigMetrics;
            public Paint.FontMetrics badgeMetrics;
        }
    }


    // ==========================================
    // Instance Fields
    // ==========================================

    // ---- Layout dimensions & positioning ----
    public float screenHeight;
    public float screenWidth;
    public float longSide;
    public float baseStrokeWidth;
    public int insetTop;
    public int insetBottom;

    // ---- Per-page model state ----
    // Each inner ArrayList corresponds to one page and holds that page's items.
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<String>> packageNames;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> actionDelays;
    public ArrayList<ArrayList<String>> itemLabels;
    // Per-page angle values handed to each page's renderer.
    public double[][] angleTable;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> itemHighlightIcons;
    public ArrayList<ArrayList<Bitmap>> itemOverlayIcons;

    // ---- Service mode / state flags ----
    public WindowManager windowManager;
    public int navBarInteractionMode = 0;
    /**
     * There are four slots, so barId must be in the range 0 to 3. A null entry means that edge has
     * no window for the bar.
     */
    public Carousel[] leftPanels = new Carousel[4];  // one per bar (left edge)
    public Carousel[] rightPanels = new Carousel[4]; // one per bar (right edge)
    public boolean accessibilityEnabled = false;
    public InputMethodProcessFilter callback = null;
    public int activeSlot2 = 1;

    // ---- Touch / gesture tracking ----
    public long lastEventTime;
    public long lastTouchTime;
    public long doubleTapMs;
    public int animationDuration;
    /**
     * Holds the HoldTimer's remaining milliseconds while it runs, and -1 after it finishes.
     */
    public long activeId;
    public int activeSlot;
    public int closeActionTimerMil;
    public boolean isDragging;
    public boolean alwaysShow;
    public boolean hasSpare;
    public RefreshTimer refreshTimer;

    // ---- Icon sizes ----
    public int[] iconSizes;
    public int[] highlightIconSizes;
    public int overlayIconSize;

    // ---- Display options ----
    public int displayStyle;
    public boolean isVisible;
    public boolean isExpanded;
    public boolean useOverlayIcons;
    public boolean autoExpand;
    public boolean isRtl;
    public int activationMode;
    public int recentAppsMode;
    public int arcPictureTrans;
    public boolean arcPictureLrReverseLeft;
    public boolean flashlightOn;

    // ---- Configurations ----
    public int[] barOffsets;
    public BarConfig[] barConfigs;

}
