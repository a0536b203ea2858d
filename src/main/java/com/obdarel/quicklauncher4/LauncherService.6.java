package com.obdarel.quicklauncher4;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import app.launcher.dialog.InputMethodProcessFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LauncherService extends Service {

    public int slotCount = 4;

    /**
     * Both arrays are sized from slotCount when the service is constructed. Changing slotCount
     * later does not resize them.
     */
    public Carousel leftPanels[] = new Carousel[slotCount];
    public Carousel rightPanels[] = new Carousel[slotCount];

    public float screenHeight;
    public float screenWidth;

    public boolean isDragging;

    public boolean accessibilityEnabled = false;
    public boolean hasSpare;
    public boolean fadeEnabled;

    public InputMethodProcessFilter callback = null;

    /**
     * This is read as a transparency percentage from 0 to 100 when the picture shader's alpha is
     * computed.
     */
    public int arcPictureTrans;
    public int arcPatternType;
    public ArrayList<String> blackListPackages;

    public int iconMode;
    public int autoRefreshDelay;
    public int drawMode;
    public boolean autoExpand;
    public boolean arcPictureLrReverseRight;
    public boolean arcPictureLrReverseLeft;
    public int dayFormat;
    public int flipPageAngle;
    public int hueShift;
    public int barWidthPx;
    public int barIndexA;

    public float baseStrokeWidth ;

    public int firstSlotOffset;
    public int insetBottom;
    public int insetTop;

    public int accentColor;
    public int colorB;
    public int colorC;
    public double[ ][ ] angleTable;
    public float angleStep;
    public int animationDuration;

    public Bitmap arcPicture; // 背景画像
    public int arcPictureHeight;
    public int arcPictureWidth;

    public BitmapShader bitmapShader;
    public boolean activityVisible;

    public int activeSlot = 1;

    public Bitmap alternateWallpaper;
    public boolean alternateGradientMode;

    public boolean flashlightOn;
    public int gestureState;
    public int gapSize;

    public int largeIconSize;
    public int smallIconSize;

    public LockScreenTimer delayTimer;

    public float cellWidth;
    public int curveMode;
    public float arcThickness;
    public int borderWidthScale;

    public float arcStartAngle;
    public int closeActionTimerMil;

    public boolean isVisible;
    public boolean isClosing;

    public float longSide;

    public int appColors[];

    public int baseColor;
    public int stopCount;
    public boolean antiAlias;
    public boolean autoBackgroundColor;

    public float iconPositionOffset;
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<String>> appTitles;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> itemHighlightIcons;
    public ArrayList<ArrayList<Bitmap>> itemOverlayIcons;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> actionDelays;
    public ArrayList<ArrayList<Integer>> appFlags;
    public ArrayList<ArrayList<Boolean>> itemStates;
    public ArrayList<ArrayList<String>> itemLabels;
    public ArrayList<ArrayList<Integer>> angles;
    public long activeId;
    public long startTime;
    public long lastEventTime;

    public int[] iconSizes;
    public int[] iconSpacings;
    public int frameColor;
    public int textColor;
    public int pageMode;
    public int iconPadding;
    public int labelPadding;
    public int[] barColors;
    public BarPosition[] barPositions;

    public final class Carousel
            extends ViewGroup {

        public Context context; // 親コンテキスト
        public CarouselRenderer currentPanel = null;
        public CarouselRenderer dragOverlay = null;
        public boolean blockedApp = false;
        public boolean isAnimating = false;
        public boolean isPanelVisible = false;

        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0; // バーインデックス
        public Paint paint = new Paint();
        public int itemCounts[] = null;
        public int location[] = new int[2];
        public ButtonOverlayView overlayView = null;
        /**
         * While side stays -1, the renderer builds neither left nor right geometry, and its label
         * alignment is left at the default.
         */
        public int side = -1; // 左右 （0:left 1:right）
        public int backgroundColor = 0;
        public float barScales[] = null;
        public GestureListener gestureListener = null;
        public HoldTimer countdown = null;
        public LaunchDialogTimer animator = null;
        public HidePreviewTimer animator2 = null;
        public ActivationTimer activationTimer = null;
        public PageCheckTimer clockTimer;
        public RepeatTimer repeatTimer;
        public int clockIntervalMs = 1000;
        public TouchHandler touchHandler = null;
        public int selectedIndex = -1; // 選択中アイテム（0～ n-1 / -1:選択なし
        public int downIndex = -1;
        public int lastItem = -1;
        public PointF touchPoint = new PointF();
        public long dragStartTime = 0;
        public float velocityX = 0.0F, velocityY = 0.0F;
        public int dragIndex = -1;
        public ArrayList gestureExclusionRects = new ArrayList();
        public Rect bounds2 = new Rect();
        public Rect clipRect;

        // 扇形パネルの描画ビュー
        public final class CarouselRenderer
                extends View {

            public Context context; // 親コンテキスト
            public LauncherService launcher;

            public PointF hourMarkers[][];
            public PointF innerPoints[][];
            public PointF cellCenters[][], innerShadowPoints[][];
            public PointF leftOuter[][], innerHighlightPoints[][];
            public PointF bottomEdges[][], dimPoints[][];
            public PointF centers[]; // ボタン文字座標
            public int baseColor;
            public int accentColor;
            public int highlightColor;

            public float centerX = 0; // 中心座標
            public float centerY = 0; // 中心座標 y成分
            public int index; // 描画アイテム数
            /**
             * These are sentinels for the bounding-box scan. deltaX and deltaY end up holding the
             * largest coordinates, not widths.
             */
            public float minX = 9999.0f, minY = 9999.0f, deltaX = 0.0f, deltaY = 0.0f;
            public int pageIndex = 0; // ページ番号
            public int batteryLevel;
            public boolean isDetached = false;
            public boolean drawEnabled = true;
            public Paint.FontMetrics labelMetrics;
            public Paint.FontMetrics largeTextMetrics;
            public Paint facePaint = new Paint();
            public Paint basePaint = new Paint();
            public Paint routePaint = new Paint();
            public Paint edgePaint = new Paint();
            public Paint glowPaint = new Paint();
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
            public Path clipPath = new Path();
            public RectF faceBounds = new RectF();
            public RectF handBounds = new RectF();
            public Paint borderPaint3 = new Paint();
            public Paint borderPaint4 = new Paint();
            public float[] gradientStops = new float[4];
            public int[] colorStops = new int[5];
            public int[] alphaStops = new int[3];
            public SimpleDateFormat timeFormat; // 時計変数
            public SimpleDateFormat dateFormat;
            public SimpleDateFormat dateFormat2;
            public java.util.Date now = new java.util.Date();
            public PointF centerPoint = new PointF(0.0F, 0.0F);
            public PointF minuteTip = new PointF(0.0F, 0.0F);
            public PointF endPoint = new PointF(0.0F, 0.0F);
            public PointF endPoint2 = new PointF(0.0F, 0.0F);
            public PointF firstPoint = new PointF(0.0F, 0.0F);
            public PointF lastPoint = new PointF(0.0F, 0.0F);
            public PointF anchorPoint = new PointF(0.0F, 0.0F);
            public Paint.FontMetrics bigMetrics;
            public Paint.FontMetrics dateMetrics;

            /**
             * This builds one page of wedge-shaped buttons. It sets up the per-page colours, the
             * paints, the rounded corner points, the label positions and an optional picture
             * shader. context26 must be the LauncherService itself, because it is cast to one
             * below.
             */
            public CarouselRenderer(Context context26, float baseOffset, int itemCount, int pageIndex1, double offsetAngles[ ], boolean drawEnabled1) {
                super(context26);

                // These are per-page copies. The constructor may shift them away from the service
                // colours when the per-page colour settings are nonzero.
                baseColor = LauncherService.this.baseColor;
                accentColor = LauncherService.this.colorB;
                highlightColor = LauncherService.this.colorC;
                new Paint();

                this.context = context26;
                this.launcher = (LauncherService) context26;
                this.drawEnabled = drawEnabled1;

                if (!hasSpare) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // Clock modes: 1 is 12-hour, 2 is 24-hour, 3 and 4 are the same with a battery
                // reading, and 0 shows no clock. For any other value timeFormat stays null.
                if (LauncherService.getClockMode(LauncherService.this) == 1) {
                    timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
                } else if (LauncherService.getClockMode(LauncherService.this) == 2) {
                    timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
                } else if (LauncherService.getClockMode(LauncherService.this) == 3) {
                    timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // A null receiver only fetches the sticky battery intent; nothing is
                    // registered. The level is turned into a percentage in float, so it does not
                    // truncate to 0: level 45 with scale 50 gives 90.
                    Intent batteryStatus = registerReceiver(null, batteryFilter);
                    batteryLevel = (int) ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                            / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100.0f);
                } else if (LauncherService.getClockMode(LauncherService.this) == 4) {
                    timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus = registerReceiver(null, batteryFilter);
                    batteryLevel = (int) ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                            / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100.0f);
                }

                // These formats give the day of the month and the short weekday name.
                dateFormat = new SimpleDateFormat("d", Locale.getDefault());
                dateFormat2 = new SimpleDateFormat("E", Locale.getDefault());
                index = itemCount;
                this.pageIndex = pageIndex1;
                // Each row holds three points: [0] is the arc centre, [1] the point on the start
                // angle and [2] the point on the end angle. Only the first index rows are filled,
                // so the five spare rows stay null. leftOuter, innerHighlightPoints, bottomEdges
                // and dimPoints never get a [0] entry.
                hourMarkers = new PointF[ index + 5][ 3];
                innerPoints = new PointF[ index + 5][ 3];
                cellCenters = new PointF[ index + 5][ 3];
                innerShadowPoints = new PointF[ index + 5][ 3];
                leftOuter = new PointF[ index + 5][ 3];
                innerHighlightPoints = new PointF[ index + 5][ 3];
                bottomEdges = new PointF[ index + 5][ 3];
                dimPoints = new PointF[ index + 5][ 3];
                centers = new PointF[ index + 5];
                float hsv[] = new float[3];
                // With fewer than two angles no wedge can be formed. In that case the paints,
                // colours shifts and geometry are all left at their defaults, and every point
                // array stays null.
                if (offsetAngles.length == 0 || offsetAngles.length == 1) {
                } else {
                    // The three settings shift colour per page, multiplied by pageIndex1. hueShift
                    // adds degrees of hue, barIndexA adds tenths of saturation, and barWidthPx
                    // adds tenths of value. For example, hueShift 30 on page 2 turns hue 200 into
                    // 260, and hue 350 into 410, which wraps to 50.
                    if (hueShift != 0 || barIndexA != 0 || barWidthPx != 0) { // 色変更
                        float hueShiftValue = hueShift;
                        float hueShiftValue2 = barIndexA * 0.1f;
                        float hueShiftValue3 = barWidthPx * 0.1f;
                        Color.colorToHSV(LauncherService.this.baseColor, hsv);
                        // colorToHSV drops alpha, so the original alpha is read separately and
                        // passed back into HSVToColor.
                        int color = Color.alpha(LauncherService.this.baseColor);
                        float hueShiftValue4;
                        float hueShiftValue5;
                        float hueShiftValue6;
                        if (hueShift != 0) {
                            hueShiftValue4 = pageIndex1 * hueShiftValue + hsv[0];
                            hsv[0] = hueShiftValue4;
                            // Hue is wrapped only when it goes above 360. Exactly 360, and
                            // negative sums, pass through unchanged.
                            if (360.0f < hueShiftValue4) {
                                hsv[0] = hueShiftValue4 % 360.0f;
                            }
                        }
                        if (barIndexA != 0) {
                            hueShiftValue5 = pageIndex1 * hueShiftValue2 + hsv[1];
                            hsv[1] = hueShiftValue5;
                            // Only the lower bound is clamped here. A sum above 1 goes to
                            // HSVToColor as is.
                            if (0.0f > hueShiftValue5) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (barWidthPx != 0) {
                            hueShiftValue6 = pageIndex1 * hueShiftValue3 + hsv[2];
                            hsv[2] = hueShiftValue6;
                            if (0.0f > hueShiftValue6) {
                                hsv[2] = 0.0f;
                            }
                        }
                        baseColor = Color.HSVToColor(color, hsv);
                        // The hsv array is reused for all three colours. Each colorToHSV must run
                        // before that colour's shifts, or the previous colour's shifted values
                        // would carry over.
                        Color.colorToHSV(colorB, hsv);
                        int color2 = Color.alpha(colorB);
                        if (hueShift != 0) {
                            hueShiftValue4 = pageIndex1 * hueShiftValue + hsv[0];
                            hsv[0] = hueShiftValue4;
                            if (360.0f < hueShiftValue4) {
                                hsv[0] = hueShiftValue4 % 360.0f;
                            }
                        }
                        if (barIndexA != 0) {
                            hueShiftValue5 = pageIndex1 * hueShiftValue2 + hsv[1];
                            hsv[1] = hueShiftValue5;
                            if (0.0f > hueShiftValue5) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (barWidthPx != 0) {
                            hueShiftValue6 = pageIndex1 * hueShiftValue3 + hsv[2];
                            hsv[2] = hueShiftValue6;
                            if (0.0f > hueShiftValue6) {
                                hsv[2] = 0.0f;
                            }
                        }
                        accentColor = Color.HSVToColor(color2, hsv);
                        Color.colorToHSV(colorC, hsv);
                        int color3 = Color.alpha(colorC);
                        if (hueShift != 0) {
                            hueShiftValue4 = pageIndex1 * hueShiftValue + hsv[0];
                            hsv[0] = hueShiftValue4;
                            if (360.0f < hueShiftValue4) {
                                hsv[0] = hueShiftValue4 % 360.0f;
                            }
                        }
                        if (barIndexA != 0) {
                            hueShiftValue5 = pageIndex1 * hueShiftValue2 + hsv[1];
                            hsv[1] = hueShiftValue5;
                            if (0.0f > hueShiftValue5) {
                                hsv[1] = 0.0f;
                            }
                        }
                        if (barWidthPx != 0) {
                            hueShiftValue6 = pageIndex1 * hueShiftValue3 + hsv[2];
                            hsv[2] = hueShiftValue6;
                            if (0.0f > hueShiftValue6) {
                                hsv[2] = 0.0f;
                            }
                        }
                        highlightColor = Color.HSVToColor(color3, hsv);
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
                    routePaint.setStyle(Paint.Style.FILL);
                    routePaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        routePaint.setAntiAlias(true);
                    } else {
                        routePaint.setAntiAlias(false);
                    }
                    edgePaint.setStyle(Paint.Style.FILL);
                    edgePaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        edgePaint.setAntiAlias(true);
                    } else {
                        edgePaint.setAntiAlias(false);
                    }
                    glowPaint.setStyle(Paint.Style.FILL);
                    glowPaint.setColor(Color.rgb(50, 50, 50));
                    if (antiAlias) {
                        glowPaint.setAntiAlias(true);
                    } else {
                        glowPaint.setAntiAlias(false);
                    }
                    // OVERLAY blending lets the glow lighten or darken whatever is already drawn
                    // beneath it, instead of covering it.
                    glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                    if (antiAlias) {
                        edgePaint2.setAntiAlias(true);
                    } else {
                        edgePaint2.setAntiAlias(false);
                    }
                    edgePaint2.setStrokeWidth(8.0F);
                    edgePaint2.setColor(Color.rgb(30, 30, 30));
                    textPaint.setTextSize(cellWidth);
                    textPaint.setColor(Color.rgb(230, 230, 230));
                    textPaint.setAntiAlias(true);
                    textPaint.setStrokeWidth(0.0F);
                    highlightPaint.setTextSize(cellWidth / 2.0F);
                    highlightPaint.setColor(Color.rgb(230, 230, 230));
                    highlightPaint.setAntiAlias(true);
                    highlightPaint.setStrokeWidth(0.0F);
                    accentPaint.setTextSize(cellWidth);
                    accentPaint.setColor(Color.rgb(0, 0, 0));
                    accentPaint.setAntiAlias(true);
                    accentPaint.setStrokeWidth(5.0F);
                    accentPaint.setStyle(Paint.Style.STROKE);
                    // Font metrics are captured after the text sizes are set, so they match those
                    // sizes.
                    labelMetrics = textPaint.getFontMetrics();
                    largeTextMetrics = highlightPaint.getFontMetrics();
                    // This is a half-transparent blend of the page's base and accent colours. Each
                    // channel is averaged: red 200 and 100 give 150, at alpha 128.
                    alphaPaint.setColor(Color.argb(128, (Color.red(baseColor) + Color.red(accentColor))/2, (Color.green(baseColor) + Color.green(accentColor))/2, (Color.blue(baseColor) + Color.blue(accentColor))/2));
                    // The clock paints are set up only when a clock is shown. Their sizes are 100,
                    // 40, 25 and 25 times the text scale.
                    if (LauncherService.getClockMode(LauncherService.this) != 0) {
                        bigTextPaint.setTextSize(LauncherService.getTextScale(LauncherService.this) * 100f);
                        bigTextPaint.setColor(Color.rgb(240, 240, 240));
                        bigTextPaint.setAntiAlias(true);
                        arcPaint.setTextSize(LauncherService.getTextScale(LauncherService.this) * 40f);
                        arcPaint.setColor(Color.rgb(240, 240, 240));
                        arcPaint.setAntiAlias(true);
                        borderPaint.setTextSize(LauncherService.getTextScale(LauncherService.this) * 25f);
                        borderPaint.setColor(Color.rgb(240, 240, 240));
                        borderPaint.setAntiAlias(true);
                        captionPaint.setTextSize(LauncherService.getTextScale(LauncherService.this) * 25f);
                        captionPaint.setColor(Color.rgb(240, 240, 240));
                        captionPaint.setAntiAlias(true);
                        bigMetrics = bigTextPaint.getFontMetrics();
                        dateMetrics = arcPaint.getFontMetrics();
                        this.borderPaint.getFontMetrics();
                        badgeMetrics = captionPaint.getFontMetrics();
                        this.borderPaint2.setColor(Color.argb(240, 0, 0, 0));
                    }
                    borderPaint3.setColor(Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
                    // The border stroke is baseStrokeWidth / 230; for example, 460 gives 2 px.
                    this.borderPaint3.setStrokeWidth(LauncherService.this.baseStrokeWidth / 230.0f);
                    if (LauncherService.this.antiAlias) {
                        borderPaint3.setAntiAlias(true);
                    }
                    // Label text is aligned toward the panel's outer screen edge. If side is
                    // neither 0 nor 1, the default alignment is left as it is.
                    if (side == 0) { // 左パネル
                        textPaint.setTextAlign(Paint.Align.
                                RIGHT);
                        accentPaint.setTextAlign(Paint.Align.RIGHT);
                        highlightPaint.setTextAlign(Paint.Align.RIGHT);
                    } else if (side == 1) { // 右パネル
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        accentPaint.setTextAlign(Paint.Align.LEFT);
                        highlightPaint.setTextAlign(Paint.Align.LEFT);
                    }
                    if (LauncherService.getClockMode(LauncherService.this) != 0) { // 時計表示時の処理
                        if ((side == 0) || (side == 1)) {
                            bigTextPaint.setTextAlign(Paint.Align.CENTER);
                            arcPaint.setTextAlign(Paint.Align.CENTER);
                            this.borderPaint.setTextAlign(Paint.Align.CENTER);
                            captionPaint.setTextAlign(Paint.Align.CENTER);
                        }
                    }
                    centerX = barPositions[barId].barWidth; // 中心座標 x成分
                    // The arc centre sits one angleStep below baseOffset. If that would fall below
                    // the screen, it is pinned near the bottom instead. For example, screenHeight
                    // 1920 with baseOffset 1700 and angleStep 300 gives 2000, so centerY becomes
                    // 1920 - insetTop + insetBottom.
                    if (screenHeight < baseOffset + launcher.angleStep) { // 指定座標が画面外の場合処理 指定した座標y成分＋一周分
                        centerY = screenHeight - insetTop + insetBottom; // 画面下端寄せ
                    } else {
                        centerY = baseOffset + launcher.angleStep; // 通常処理
                    }
                    if (side == 0) {
                        // Wedge i is bounded by offsetAngles[i] and offsetAngles[i + 1], in
                        // degrees. offsetAngles must therefore hold at least index + 1 entries.
                        // The outer rim radius is angleStep * iconPositionOffset * 1.11, and the
                        // inner rim radius is arcThickness scaled by scaleForAngle for that angle.
                        for (int i1 = 0; i1 < index; i1++) { // 指定扇形の座標を算出し、中点を求める
                            float x = (float) (Math.cos(Math.toRadians(offsetAngles[ i1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float y = (float) (Math.sin(Math.toRadians(offsetAngles[ i1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            float x2 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1 + 1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float y2 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1 + 1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            // The cell and shadow outlines are pulled in from each wedge edge by
                            // 0.12° and 0.2° of arc. This leaves a thin gap between neighbouring
                            // wedges.
                            float xd = (float) (Math.cos(Math.toRadians(offsetAngles[ i1] + 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float yd = (float) (Math.sin(Math.toRadians(offsetAngles[ i1] + 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            float xd2 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1 + 1] - 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float yd2 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1 + 1] - 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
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
                            this.hourMarkers[ i1][ 0] = new PointF(centerX, centerY);
                            this.hourMarkers[ i1][ 1] = new PointF(x, y);
                            this.hourMarkers[ i1][ 2] = new PointF(x2, y2);
                            this.cellCenters[ i1][ 0] = new PointF(centerX, centerY);
                            this.cellCenters[ i1][ 1] = new PointF(xd, yd);
                            this.cellCenters[ i1][ 2] = new PointF(xd2, yd2);
                            float x3 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1]) + centerX);
                            float y3 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1]) + centerY);
                            float x4 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1 + 1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1 + 1]) + centerX);
                            float y4 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1 + 1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1 + 1]) + centerY);
                            float xd3 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1] + 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1]) + centerX);
                            float yd3 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1] + 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1]) + centerY);
                            float xd4 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1 + 1] - 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1 + 1]) + centerX);
                            float yd4 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1 + 1] - 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i1 + 1]) + centerY);
                            x3 = Math.round(x3);
                            y3 = Math.round(y3);
                            x4 = Math.round(x4);
                            y4 = Math.round(y4);
                            xd3 = Math.round(xd3);
                            yd3 = Math.round(yd3);
                            xd4 = Math.round(xd4);
                            yd4 = Math.round(yd4);
                            this.innerPoints[ i1][ 0] = new PointF(centerX, centerY);
                            this.innerPoints[ i1][ 1] = new PointF(x3, y3);
                            this.innerPoints[ i1][ 2] = new PointF(x4, y4);
                            this.innerShadowPoints[ i1][ 0] = new PointF(centerX, centerY);
                            this.innerShadowPoints[ i1][ 1] = new PointF(xd3, yd3);
                            this.innerShadowPoints[ i1][ 2] = new PointF(xd4, yd4);
                            // The label margin is half this page's icon size plus 10 px, using
                            // integer division: an icon size of 75 gives 37 + 10 = 47. iconSizes
                            // needs an entry for every page index passed in.
                            float increment = (LauncherService.this.iconSizes[pageIndex1]/2)+10;
                            float x5;
                            double labelAngle;
                            // The first wedge, and the last one when autoExpand is set, puts its
                            // label half a flipPageAngle past its start angle instead of at the
                            // wedge's middle; for example, 90° with flipPageAngle 30 gives 105°. A
                            // firstSlotOffset of 1 turns this off for both.
                            if (((i1 == 0) && (launcher.firstSlotOffset != 1)) || ((i1 == index - 1) && (launcher.firstSlotOffset != 1) && autoExpand)) { // ページ始端＆末端
                                x5 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1] + launcher.flipPageAngle / 2.0f)) * launcher.angleStep * iconPositionOffset + centerX);
                                labelAngle = offsetAngles[ i1] + launcher.flipPageAngle / 2.0f;
                            } else {
                                x5 = (float) (Math.cos(Math.toRadians((offsetAngles[ i1] + offsetAngles[ i1 + 1]) / 2.0)) * launcher.angleStep * iconPositionOffset + centerX);
                                labelAngle = (offsetAngles[ i1] + offsetAngles[ i1 + 1]) / 2.0;
                            }
                            // Labels sit on radius angleStep * iconPositionOffset, without the
                            // 1.11 factor used for the rim, so they fall inside the outer edge.
                            float y5 = (float) (Math.sin(Math.toRadians(labelAngle)) * launcher.angleStep * iconPositionOffset + centerY);
                            int step = 0;
                            // This loop pulls the label toward the centre until it fits. Each pass
                            // shrinks the radius by 2 * iconPositionOffset pixels, and the first
                            // pass, with step 0, recomputes the starting point. The label fits
                            // when x + increment stays within screenWidth and y is at least
                            // increment. The loop also stops once x goes negative or y passes
                            // screenHeight.
                            while (screenWidth < x5 + increment || y5 < increment) { // ボタン文字が画面外の場合再計算
                                if (((i1 == 0) && (launcher.firstSlotOffset != 1)) || ((i1 == index - 1) && (launcher.firstSlotOffset != 1) && autoExpand)) { // ページ始端＆末端
                                    x5 = (float) (Math.cos(Math.toRadians(offsetAngles[ i1] + launcher.flipPageAngle / 2.0f)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerX);
                                    y5 = (float) (Math.sin(Math.toRadians(offsetAngles[ i1] + launcher.flipPageAngle / 2.0f)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerY);
                                } else {
                                    x5 = (float) (Math.cos(Math.toRadians((offsetAngles[ i1] + offsetAngles[ i1 + 1]) / 2.0)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerX);
                                    y5 = (float) (Math.sin(Math.toRadians((offsetAngles[ i1] + offsetAngles[ i1 + 1]) / 2.0)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerY);
                                }
                                if ((x5 < 0) || screenHeight < y5) {
                                    break;
                                }
                                step += 1;
                            }
                            this.centers[ i1] = new PointF(x5, y5);
                        }
                    } else if (side == 1) {
                        // The right panel's geometry is worked out in the same left-anchored frame
                        // as the left panel, then mirrored as screenWidth - x; y is unchanged.
                        // Keeping the math in one frame lets both sides share the same angles and
                        // the same label bounds test.
                        for (int i2 = 0; i2 < index; i2++) {
                            float x6 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2])) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float y6 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2])) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            float x7 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2 + 1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float y7 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2 + 1])) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            float xd5 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2] + 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float yd5 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2] + 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            float xd6 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2 + 1] - 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerX);
                            float yd6 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2 + 1] - 0.12f)) * launcher.angleStep * iconPositionOffset * 1.11f + centerY);
                            x6 = Math.round(x6);
                            y6 = Math.round(y6);
                            x7 = Math.round(x7);
                            y7 = Math.round(y7);
                            xd5 = Math.round(xd5);
                            yd5 = Math.round(yd5);
                            xd6 = Math.round(xd6);
                            yd6 = Math.round(yd6);
                            this.hourMarkers[ i2][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.hourMarkers[ i2][ 1] = new PointF(screenWidth - x6, y6);
                            this.hourMarkers[ i2][ 2] = new PointF(screenWidth - x7, y7);
                            this.cellCenters[ i2][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.cellCenters[ i2][ 1] = new PointF(screenWidth - xd5, yd5);
                            this.cellCenters[ i2][ 2] = new PointF(screenWidth - xd6, yd6);
                            float x8 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2]) + centerX);
                            float y8 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2]) + centerY);
                            float x9 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2 + 1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2 + 1]) + centerX);
                            float y9 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2 + 1])) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2 + 1]) + centerY);
                            float xd7 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2] + 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2]) + centerX);
                            float yd7 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2] + 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2]) + centerY);
                            float xd8 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2 + 1] - 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2 + 1]) + centerX);
                            float yd8 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2 + 1] - 0.2f)) * launcher.arcThickness * scaleForAngle(curveMode, offsetAngles[ i2 + 1]) + centerY);
                            x8 = Math.round(x8);
                            y8 = Math.round(y8);
                            x9 = Math.round(x9);
                            y9 = Math.round(y9);
                            xd7 = Math.round(xd7);
                            yd7 = Math.round(yd7);
                            xd8 = Math.round(xd8);
                            yd8 = Math.round(yd8);
                            this.innerPoints[ i2][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.innerPoints[ i2][ 1] = new PointF(screenWidth - x8, y8);
                            this.innerPoints[ i2][ 2] = new PointF(screenWidth - x9, y9);
                            this.innerShadowPoints[ i2][ 0] = new PointF(screenWidth - centerX, centerY);
                            this.innerShadowPoints[ i2][ 1] = new PointF(screenWidth - xd7, yd7);
                            this.innerShadowPoints[ i2][ 2] = new PointF(screenWidth - xd8, yd8);
                            float increment2 = (LauncherService.this.iconSizes[pageIndex1]/2)+10;
                            float x10;
                            double labelAngle;
                            if (((i2 == 0) && (launcher.firstSlotOffset != 1)) || ((i2 == index - 1) && (launcher.firstSlotOffset != 1) && autoExpand)) { // ページ始端＆末端
                                x10 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2] + launcher.flipPageAngle / 2.0f)) * launcher.angleStep * iconPositionOffset + centerX);
                                labelAngle = offsetAngles[ i2] + launcher.flipPageAngle / 2.0f;
                            } else {
                                x10 = (float) (Math.cos(Math.toRadians((offsetAngles[ i2] + offsetAngles[ i2 + 1]) / 2.0)) * launcher.angleStep * iconPositionOffset + centerX);
                                labelAngle = (offsetAngles[ i2] + offsetAngles[ i2 + 1]) / 2.0;
                            }
                            float y10 = (float) (Math.sin(Math.toRadians(labelAngle)) * launcher.angleStep * iconPositionOffset + centerY);
                            int step = 0;
                            // The fit test runs on the unmirrored x. x10 + increment2 >
                            // screenWidth is the same as the mirrored label lying closer than
                            // increment2 to the left edge, so both sides are held off the far edge
                            // in the same way.
                            while (screenWidth < x10 + increment2 || y10 < increment2) { // ボタン文字が画面外の場合再計算
                                if (((i2 == 0) && (launcher.firstSlotOffset != 1)) || ((i2 == index - 1) && (launcher.firstSlotOffset != 1) && autoExpand)) { // ページ始端＆末端
                                    x10 = (float) (Math.cos(Math.toRadians(offsetAngles[ i2] + launcher.flipPageAngle / 2.0f)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerX);
                                    y10 = (float) (Math.sin(Math.toRadians(offsetAngles[ i2] + launcher.flipPageAngle / 2.0f)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerY);
                                } else {
                                    x10 = (float) (Math.cos(Math.toRadians((offsetAngles[ i2] + offsetAngles[ i2 + 1]) / 2.0)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerX);
                                    y10 = (float) (Math.sin(Math.toRadians((offsetAngles[ i2] + offsetAngles[ i2 + 1]) / 2.0)) * (launcher.angleStep - step * 2) * iconPositionOffset + centerY);
                                }
                                if (x10 < 0 || screenHeight < y10) {
                                    break;
                                }
                                step += 1;
                            }
                            float mirroredX = screenWidth - x10;

                            this.centers[ i2] = new PointF(mirroredX, y10);
                        }
                    }
                    // The highlight and dim points are built only when drawMode is not 9 and the
                    // activity is visible. Otherwise those arrays stay all null, and drawing must
                    // not read them.
                    if ((drawMode == 9) || !LauncherService.this.activityVisible) {
                    } else {
                        for (int i3 = 0; i3 < index; i3++) {
                            // The fractions 0.98 and 0.02 give points near each end of the radial
                            // edge between the inner and outer corners. The fractions 0.15 and
                            // 0.85 trim 15% off each end of an arc chord.
                            float x11 = lerp(this.innerPoints[ i3][ 1].x, this.hourMarkers[ i3][ 1].x, 0.98f);
                            float y11 = lerp(this.innerPoints[ i3][ 1].y, this.hourMarkers[ i3][ 1].y, 0.98f);
                            float x12 = lerp(this.innerPoints[ i3][ 2].x, this.hourMarkers[ i3][ 2].x, 0.98f);
                            float y12 = lerp(this.innerPoints[ i3][ 2].y, this.hourMarkers[ i3][ 2].y, 0.98f);
                            float dimX1 = lerp(this.hourMarkers[ i3][ 1].x, this.hourMarkers[ i3][ 2].x, 0.14999998f);
                            float dimY1 = lerp(this.hourMarkers[ i3][ 1].y, this.hourMarkers[ i3][ 2].y, 0.14999998f);
                            float dimX2 = lerp(this.hourMarkers[ i3][ 1].x, this.hourMarkers[ i3][ 2].x, 0.85f);
                            float dimY2 = lerp(this.hourMarkers[ i3][ 1].y, this.hourMarkers[ i3][ 2].y, 0.85f);
                            this.leftOuter[ i3][ 1] = new PointF(x11, y11);
                            this.leftOuter[ i3][ 2] = new PointF(x12, y12);
                            this.bottomEdges[ i3][ 1] = new PointF(dimX1, dimY1);
                            this.bottomEdges[ i3][ 2] = new PointF(dimX2, dimY2);
                            float innerX1 = lerp(this.innerPoints[ i3][ 1].x, this.hourMarkers[ i3][ 1].x, 0.01999998f);
                            float innerY1 = lerp(this.innerPoints[ i3][ 1].y, this.hourMarkers[ i3][ 1].y, 0.01999998f);
                            float innerX2 = lerp(this.innerPoints[ i3][ 2].x, this.hourMarkers[ i3][ 2].x, 0.01999998f);
                            float innerY2 = lerp(this.innerPoints[ i3][ 2].y, this.hourMarkers[ i3][ 2].y, 0.01999998f);
                            float innerEdgeX1 = lerp(this.innerPoints[ i3][ 1].x, this.innerPoints[ i3][ 2].x, 0.14999998f);
                            float innerEdgeY1 = lerp(this.innerPoints[ i3][ 1].y, this.innerPoints[ i3][ 2].y, 0.14999998f);
                            float innerEdgeX2 = lerp(this.innerPoints[ i3][ 1].x, this.innerPoints[ i3][ 2].x, 0.85f);
                            float innerEdgeY2 = lerp(this.innerPoints[ i3][ 1].y, this.innerPoints[ i3][ 2].y, 0.85f);
                            this.innerHighlightPoints[ i3][ 1] = new PointF(innerX1, innerY1);
                            this.innerHighlightPoints[ i3][ 2] = new PointF(innerX2, innerY2);
                            this.dimPoints[ i3][ 1] = new PointF(innerEdgeX1, innerEdgeY1);
                            this.dimPoints[ i3][ 2] = new PointF(innerEdgeX2, innerEdgeY2);
                        }
                    }
                    // This computes the bounding box of every wedge's inner and outer corners; the
                    // arc centre [0] is left out. minX and minY start at 9999. deltaX and deltaY
                    // start at 0 and end up holding the largest x and y, not spans.
                    for (int i4 = 0; i4 < index; i4++) { // 描画範囲計算ループ
                        for (int j = 1; j < 3; j++) {
                            float x13 = this.hourMarkers[ i4][ j].x;
                            if (x13 < this.minX) {
                                this.minX = x13;
                            }
                            float x14 = this.innerPoints[ i4][ j].x;
                            if (x14 < this.minX) {
                                this.minX = x14;
                            }
                            float y13 = this.hourMarkers[ i4][ j].y;
                            if (y13 < this.minY) {
                                this.minY = y13;
                            }
                            float y14 = this.innerPoints[ i4][ j].y;
                            if (y14 < this.minY) {
                                this.minY = y14;
                            }
                            if (this.deltaX < x13) {
                                this.deltaX = x13;
                            }
                            if (this.deltaX < x14) {
                                this.deltaX = x14;
                            }
                            if (this.deltaY < y13) {
                                this.deltaY = y13;
                            }
                            if (this.deltaY < y14) {
                                this.deltaY = y14;
                            }
                        }
                    }
                    // Draw mode 2 fills the wedges with a picture. The picture is sized to the
                    // bounding box and anchored at its top-left corner, with maxX limited to the
                    // screen width and minX limited to no less than 0.
                    if (LauncherService.this.drawMode == 2) {
                        float maxX = this.deltaX < screenWidth ? this.deltaX : screenWidth;
                        float minX = this.minX < 0.0f ? 0.0f : this.minX;
                        // Pattern 0 shrinks one side so the picture keeps its aspect ratio, then
                        // tiles it. For example, a 400x200 picture (ratio 2) in a 300x300 box
                        // gives 300/300 = 1 < 2, so it is scaled to 300x150.
                        if (LauncherService.this.arcPatternType == 0) {
                            float aspectRatio = (float) LauncherService.this.arcPictureWidth / LauncherService.this.arcPictureHeight;
                            float width = maxX - this.minX;
                            float height = this.deltaY - this.minY;
                            if (width / height < aspectRatio) {
                                height = width / aspectRatio;
                            } else {
                                width = height * aspectRatio;
                            }
                            // A side whose reverse flag is set takes alternateWallpaper instead of
                            // arcPicture. The same rule is repeated for each pattern type.
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                // The scaled copy replaces the shared service field. A renderer
                                // built later for the same side therefore starts from this
                                // already-scaled bitmap, not from the picture as first loaded.
                                alternateWallpaper = Bitmap.createScaledBitmap(alternateWallpaper, (int) width, (int) height, true);
                                bitmapShader = new BitmapShader(alternateWallpaper, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            } else {
                                arcPicture = Bitmap.createScaledBitmap(arcPicture, (int) width, (int) height, true);
                                bitmapShader = new BitmapShader(arcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                        } else if (LauncherService.this.arcPatternType == 1) {
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                bitmapShader = new BitmapShader(alternateWallpaper, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            } else {
                                bitmapShader = new BitmapShader(arcPicture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                        } else if (LauncherService.this.arcPatternType == 2) {
                            if ((side == 0 && arcPictureLrReverseLeft) || (side == 1 && arcPictureLrReverseRight)) {
                                alternateWallpaper = Bitmap.createScaledBitmap(alternateWallpaper, (int) (maxX - minX), (int) (this.deltaY - this.minY), false);
                                bitmapShader = new BitmapShader(alternateWallpaper, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            } else {
                                arcPicture = Bitmap.createScaledBitmap(arcPicture, (int) (maxX - minX), (int) (this.deltaY - this.minY), false);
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
                        routePaint.setAlpha(wallpaperAlphaLevel);
                        routePaint.setStyle(Paint.Style.FILL);
                        routePaint.setShader(bitmapShader);
                    }
                    // Each renderer with a nonzero icon mode starts its own AppIconLoader task.
                    if (iconMode != 0) {
                        new AppIconLoader(context26).execute("Param1");
                    }
                    // The redraw timer starts only when drawing was requested, a delay is set and
                    // a clock is shown. The renderer then begins with drawEnabled false even
                    // though it was created with true. The timer's second argument is 500 ms
                    // longer than its first.
                    if (drawEnabled1 && autoRefreshDelay != 0 && LauncherService.getClockMode(LauncherService.this) != 0) {
                        new OverlayRedrawTimer(autoRefreshDelay, autoRefreshDelay + 500).start();
                        this.drawEnabled = false;
                    }
                }
            }
        }
    }
}
