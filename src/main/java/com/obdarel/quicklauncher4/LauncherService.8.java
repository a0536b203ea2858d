package com.obdarel.quicklauncher4;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.launcher.dialog.InputMethodProcessFilter;

/**
 * This Service holds the launcher state as public fields, which the nested carousel classes read
 * directly while drawing.
 */
public class LauncherService extends Service {
    public float screenHeight;
    public float screenWidth;
    public float longSide;
    public float arcThickness;
    public int insetTop;
    public int insetBottom;
    /**
     * These lists are per-page parallel lists: the outer index is the page and the inner index the
     * item, and onDraw reads them all at [pageIndex][i].
     */
    public ArrayList<ArrayList<String>> appLabels;
    public ArrayList<ArrayList<String>> classNames;
    public ArrayList<ArrayList<String>> appPackages;
    public ArrayList<ArrayList<Integer>> actionTypes;
    public ArrayList<ArrayList<Long>> actionDelays;
    public ArrayList<ArrayList<Integer>> appColors;
    public ArrayList<ArrayList<Boolean>> appFlags;
    public ArrayList<ArrayList<Integer>> appOrders;
    public ArrayList<ArrayList<Integer>> appYs;
    public ArrayList<ArrayList<Integer>> appXs;
    public ArrayList<ArrayList<Integer>> angles;
    public ArrayList<ArrayList<String>> itemLabels;
    public double[][] angleTable;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    public ArrayList<ArrayList<Bitmap>> itemHighlightIcons;
    public ArrayList<ArrayList<Bitmap>> itemOverlayIcons;
    public ArrayList<String> blackListPackages;
    public int[] accentColorTable;
    public CameraManager cameraManager;
    public Carousel[] leftPanels = new Carousel[4];
    public boolean accessibilityEnabled = false;
    public InputMethodProcessFilter callback = null;
    public int activeSlot2 = 1;
    public long lastEventTime;
    public long lastTouchTime;
    public long doubleTapMs;
    public int activeSlot;
    public long activeId;
    public int closeActionTimerMil;
    public int flashlightColor;
    public boolean isDragging;
    public boolean flashlightOn;
    public HoldTimer countdown;
    public int[] iconSizes;
    public int[] columnWidths;
    public int largeIconSize;
    public float cellWidth;
    public int gridSize;
    public float fadeAlpha;
    public float delayThreshold;
    public int drawMode;
    public boolean autoBackgroundColor;
    public int borderWidthScale;
    public int txtsizescale;
    public boolean alwaysShow;
    public int arcStartAngle;
    public int arcEndAngle;
    public float angleStep;
    public int animationDuration;
    public int colorScheme;
    public boolean isVisible;
    public boolean isAnimating;
    public boolean autoExpand;
    public int arcPictureTrans;
    public boolean imeProcessEnabled;
    public int alphaBase;
    public boolean arcSpace;
    public boolean activityVisible;
    public Bitmap wallpaperBitmap;
    public int[] slotColors;
    public ItemHolder[] itemHolders;

    /**
     * This ViewGroup is one carousel. side 0 and 1 mirror the label and clock layout, and
     * selectedIndex -1 means no selection.
     */
    public final class Carousel extends ViewGroup {
        public boolean isAnimating = false;
        public int pageCount = 1;
        public int currentPage = 0;
        public int barId = 0;
        public Paint paint = new Paint();
        public int[] location = new int[2];
        public ButtonOverlayView overlayView = null;
        public int side = -1;
        public int backgroundColor = 0;
        public HoldTimer holdTimer = null;
        public ActivationTimer activationTimer = null;
        public HidePreviewTimer hidePreviewTimer = null;
        public PageCheckTimer pageCheckTimer = null;
        public int clockIntervalMs = 1000;
        public GestureListener gestureListener = null;
        public DragHandler dragHandler = null;
        public int selectedIndex = -1;
        public int downIndex = -1;
        public int lastItem = -1;
        public PointF touchPoint = new PointF();
        public long dragStartTime = 0L;
        public float velocityX = 0.0F;
        public float velocityY = 0.0F;
        public int dragIndex = -1;
        public ArrayList gestureExclusionRects = new ArrayList<>();
        public Rect clipRect = new Rect();
        public Context context;
        public float[] scales;
        public int[] itemCounts;
        public BlinkTimer blinkTimer;
        public RectF bounds;
        public Rect hitRect;

        /**
         * This View paints page pageIndex of the enclosing carousel.
         */
        public final class CarouselRenderer extends View {
            public float centerY = 0.0F;
            public float minY = 9999.0F;
            public float deltaX = 0.0F;
            public float deltaY = 0.0F;
            public int pageIndex = 0;
            public boolean firstDraw = true;
            public boolean hideDecorations = false;
            public boolean clockVisible = true;
            public Paint basePaint = new Paint();
            public Paint routePaint = new Paint();
            public Paint overlayPaint = new Paint();
            public Paint strokePaint = new Paint();
            public Paint edgePaint = new Paint();
            public Paint textPaint = new Paint();
            public Paint accentPaint = new Paint();
            public Paint highlightPaint = new Paint();
            public Paint labelBackgroundPaint = new Paint();
            public Paint bigTextPaint = new Paint();
            public Paint datePaint = new Paint();
            public Paint yearPaint = new Paint();
            public Paint batteryPaint = new Paint();
            public Paint clockBackgroundPaint = new Paint();
            public int baseColor;
            public int accentColor;
            public int highlightColor;
            public Path clipPath;
            public RectF labelBounds;
            public RectF clockBounds;
            public Paint outlinePaint;
            public Paint selectedIconPaint;
            public float[] lineCoords;
            public int[] colorStops;
            public PointF anchorPoint;
            public PointF endPoint;
            public PointF minuteTip;
            public SimpleDateFormat timeFormat;
            public int batteryLevel;
            public SimpleDateFormat dateFormat;
            public SimpleDateFormat yearFormat;
            public Date now;
            public int itemCount;
            /**
             * Per-item geometry is indexed [item][corner]. onDraw uses corners 1 and 2 as the two
             * ends of an edge.
             */
            public PointF[][] outerPoints;
            public PointF[][] innerPoints;
            public PointF[][] arcOuterPoints;
            public PointF[][] arcInnerPoints;
            public PointF[][] outerCornerPoints;
            public PointF[][] innerCornerPoints;
            public PointF[][] outerArcPoints;
            public PointF[][] innerArcPoints;
            /**
             * These are the icon centers per item. The first and last entries also place the label
             * anchor.
             */
            public PointF[] centers;
            public Paint.FontMetrics labelMetrics;
            public Paint.FontMetrics hintMetrics;
            public Paint.FontMetrics bigMetrics;
            public Paint.FontMetrics dateMetrics;
            public Paint.FontMetrics badgeMetrics;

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
                // still draws icons and text. Shapes are drawn only while activeId is -1.
                int drawMode = service.drawMode;
                if (drawMode != 1) {
                    if (drawMode != 2) {
                        if (drawMode != 3) {
                            if (drawMode != 4) {
                                // Mode 9 only strokes edges, and the shapes of the other modes are
                                // skipped.
                                if (drawMode == 9 && service.activeId == -1L) {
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
                            } else if (service.activeId == -1L) {
                                // Radial gradient per item
                                for (int i = 0; i < this.itemCount; i++) {
                                    Paint paint;
                                    int color;
                                    // Color choice: a flagged type-80 item always keeps its app
                                    // color. Otherwise the selected item takes highlightColor, an
                                    // unflagged item baseColor, and a flagged item its app color.
                                    if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() != 80
                                            || !LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
                                        Carousel carousel = Carousel.this;
                                        if (carousel.selectedIndex == i) {
                                            paint = basePaint;
                                            color = this.highlightColor;
                                        } else if (!LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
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
                                        clipPath.moveTo(arcOuterPoints[i][1].x, arcOuterPoints[i][1].y);
                                        clipPath.lineTo(arcOuterPoints[i][2].x, arcOuterPoints[i][2].y);
                                        clipPath.lineTo(arcInnerPoints[i][2].x, arcInnerPoints[i][2].y);
                                        clipPath.lineTo(arcInnerPoints[i][1].x, arcInnerPoints[i][1].y);
                                        clipPath.close();
                                        canvas.drawPath(clipPath, basePaint);
                                        clipPath.reset();
                                    } else {
                                        if (service1.activityVisible) {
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
                        } else if (service.activeId == -1L) {
                            // Linear fade gradient per item
                            for (int i = 0; i < this.itemCount; i++) {
                                // A flagged type-80 item gets its app color at both ends of the
                                // fade.
                                if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() == 80
                                        && LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
                                    applyFadeGradient(basePaint, LauncherService.this.appColors.get(pageIndex).get(i).intValue(),
                                            LauncherService.this.appColors.get(pageIndex).get(i).intValue(), i);
                                } else {
                                    Carousel carousel = Carousel.this;
                                    int selected = carousel.selectedIndex;
                                    ArrayList<ArrayList<Boolean>> flags = LauncherService.this.appFlags;
                                    // The selected item keeps its own hue but takes
                                    // highlightColor's alpha. An unflagged one uses the appYs
                                    // color when autoBackgroundColor is on and appOrders is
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
                                            if (!service1.autoBackgroundColor || service1.appOrders.get(pageIndex).get(i).intValue() == 0) {
                                                int highlight = this.highlightColor;
                                                applyFadeGradient(basePaint, highlight, highlight, i);
                                            } else {
                                                color = LauncherService.this.appYs.get(pageIndex).get(i).intValue();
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
                                            // Auto colors fade from the appXs color at baseColor's
                                            // alpha to the appOrders color at accentColor's alpha.
                                            // Without them the fade runs from baseColor to
                                            // accentColor.
                                            if (service1.autoBackgroundColor && service1.appOrders.get(pageIndex).get(i).intValue() != 0) {
                                                int startColor = LauncherService.this.appXs.get(pageIndex).get(i).intValue();
                                                int endColor = LauncherService.this.appOrders.get(pageIndex).get(i).intValue();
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
                                    clipPath.moveTo(arcOuterPoints[i][1].x, arcOuterPoints[i][1].y);
                                    clipPath.lineTo(arcOuterPoints[i][2].x, arcOuterPoints[i][2].y);
                                    clipPath.lineTo(arcInnerPoints[i][2].x, arcInnerPoints[i][2].y);
                                    clipPath.lineTo(arcInnerPoints[i][1].x, arcInnerPoints[i][1].y);
                                    clipPath.close();
                                    canvas.drawPath(clipPath, basePaint);
                                    clipPath.reset();
                                } else {
                                    if (service1.activityVisible) {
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
                    } else if (service.activeId == -1L) {
                        // One shared background shape, then shading and overlays per item
                        if (!service.arcSpace) {
                            // Skipped under arcSpace, where every tile is filled on its own below.
                            // With activityVisible, the outline's two ends are rounded by quadTo
                            // through the edge point, from corner point to arc point. Otherwise it
                            // is a straight polygon.
                            if (service.activityVisible) {
                                clipPath.moveTo(outerCornerPoints[0][1].x, outerCornerPoints[0][1].y);
                                clipPath.quadTo(outerPoints[0][1].x, outerPoints[0][1].y,
                                        outerArcPoints[0][1].x, outerArcPoints[0][1].y);
                                for (int i = 1; i < this.itemCount; i++) {
                                    clipPath.lineTo(outerPoints[i][1].x, outerPoints[i][1].y);
                                }
                                int last = this.itemCount - 1;
                                clipPath.lineTo(outerArcPoints[last][2].x, outerArcPoints[last][2].y);
                                clipPath.quadTo(outerPoints[last][2].x, outerPoints[last][2].y,
                                        outerCornerPoints[last][2].x, outerCornerPoints[last][2].y);
                                clipPath.lineTo(innerCornerPoints[last][2].x, innerCornerPoints[last][2].y);
                                clipPath.quadTo(innerPoints[last][2].x, innerPoints[last][2].y,
                                        innerArcPoints[last][2].x, innerArcPoints[last][2].y);
                                // This walks back along the inner edges down to item 1. Item 0's
                                // inner edge is closed through its arc and corner points.
                                for (int i = this.itemCount - 1; 1 <= i; i--) {
                                    clipPath.lineTo(innerPoints[i][1].x, innerPoints[i][1].y);
                                }
                                clipPath.lineTo(innerArcPoints[0][1].x, innerArcPoints[0][1].y);
                                clipPath.quadTo(innerPoints[0][1].x, innerPoints[0][1].y,
                                        innerCornerPoints[0][1].x, innerCornerPoints[0][1].y);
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
                            canvas.drawPath(clipPath, routePaint);
                            clipPath.reset();
                        }
                        // For each item, the path is built, then layered. A flagged type-80 item
                        // gets its app color only. Other items get the route fill under arcSpace
                        // or the shade without it, then a tint.
                        for (int i = 0; i < this.itemCount; i++) {
                            LauncherService service1 = LauncherService.this;
                            if (service1.arcSpace) {
                                clipPath.moveTo(arcOuterPoints[i][1].x, arcOuterPoints[i][1].y);
                                clipPath.lineTo(arcOuterPoints[i][2].x, arcOuterPoints[i][2].y);
                                clipPath.lineTo(arcInnerPoints[i][2].x, arcInnerPoints[i][2].y);
                                clipPath.lineTo(arcInnerPoints[i][1].x, arcInnerPoints[i][1].y);
                                clipPath.close();
                            } else if (service1.activityVisible) {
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
                                    && LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
                                overlayPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                canvas.drawPath(clipPath, overlayPaint);
                            } else {
                                // The shared shape was skipped under arcSpace, so each tile gets
                                // the route fill here.
                                if (LauncherService.this.arcSpace) {
                                    canvas.drawPath(clipPath, routePaint);
                                }
                                LauncherService service2 = LauncherService.this;
                                if (!service2.arcSpace) {
                                    // The shade alpha grows as arcPictureTrans falls. With
                                    // arcPictureTrans 40 and alphaBase 25 it is 60 × 0.1 × 25 =
                                    // 150. The factor is the float 0.1 widened to double, and the
                                    // cast truncates.
                                    int shadeAlpha = (int) ((100 - service2.arcPictureTrans) * 0.10000000149011612
                                            * (float) service2.alphaBase);
                                    applyShadeGradient(strokePaint, Color.argb(0, 255, 255, 255),
                                            Color.argb(shadeAlpha, 0, 0, 0), i);
                                    canvas.drawPath(clipPath, strokePaint);
                                }
                                Carousel carousel = Carousel.this;
                                // An unselected flagged item gets its app color at half alpha, and
                                // an unselected unflagged item gets no tint. The selected item
                                // gets highlightColor.
                                if (carousel.selectedIndex != i) {
                                    if (LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
                                        overlayPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                        // Setting the alpha after the color replaces the color's
                                        // own alpha.
                                        overlayPaint.setAlpha(128);
                                        canvas.drawPath(clipPath, overlayPaint);
                                    }
                                } else {
                                    overlayPaint.setColor(Color.argb(Color.alpha(this.highlightColor),
                                            Color.red(this.highlightColor), Color.green(this.highlightColor),
                                            Color.blue(this.highlightColor)));
                                    canvas.drawPath(clipPath, overlayPaint);
                                }
                            }
                            // The arc branch and the petal helpers append to clipPath. It must be
                            // emptied before the next item, or that item's shape would include all
                            // earlier ones.
                            clipPath.reset();
                        }
                    }
                } else if (service.activeId == -1L) {
                    // Solid colors, alternating between base and accent color
                    int drawn = 0;
                    for (int i = 0; i < this.itemCount; i++) {
                        pickColor: {
                            if (LauncherService.this.actionTypes.get(pageIndex).get(i).intValue() != 80
                                    || !LauncherService.this.appFlags.get(pageIndex).get(i).booleanValue()) {
                                Carousel carousel = Carousel.this;
                                int selected = carousel.selectedIndex;
                                ArrayList<ArrayList<Boolean>> flags = LauncherService.this.appFlags;
                                // When selected, a flagged item uses its app color. An unflagged
                                // one uses the appYs color when autoBackgroundColor is on and
                                // appYs is nonzero. The alpha always comes from highlightColor.
                                if (selected == i) {
                                    ArrayList<ArrayList<Integer>> colors;
                                    if (flags.get(pageIndex).get(i).booleanValue()) {
                                        colors = LauncherService.this.appColors;
                                    } else {
                                        LauncherService service1 = LauncherService.this;
                                        if (!service1.autoBackgroundColor || service1.appYs.get(pageIndex).get(i).intValue() == 0) {
                                            basePaint.setColor(Color.argb(Color.alpha(this.highlightColor),
                                                    Color.red(this.highlightColor), Color.green(this.highlightColor),
                                                    Color.blue(this.highlightColor)));
                                            // This leaves pickColor before the tint below, which
                                            // would read the colors list.
                                            break pickColor;
                                        }
                                        colors = LauncherService.this.appYs;
                                    }
                                    int color = colors.get(pageIndex).get(i).intValue();
                                    basePaint.setColor(Color.argb(Color.alpha(this.highlightColor), Color.red(color),
                                            Color.green(color), Color.blue(color)));
                                } else if (flags.get(pageIndex).get(i).booleanValue()) {
                                    basePaint.setColor(LauncherService.this.appColors.get(pageIndex).get(i).intValue());
                                } else {
                                    LauncherService service1 = LauncherService.this;
                                    if (!service1.autoBackgroundColor || service1.appOrders.get(pageIndex).get(i).intValue() == 0) {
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
                                        // Auto color: RGB from appOrders, alpha from the stripe
                                        // color of the same position.
                                        int color = LauncherService.this.appOrders.get(pageIndex).get(i).intValue();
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
                        // A borderWidthScale of 0 keeps a flat fill.
                        int fade = LauncherService.this.borderWidthScale;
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
                            clipPath.moveTo(arcOuterPoints[i][1].x, arcOuterPoints[i][1].y);
                            clipPath.lineTo(arcOuterPoints[i][2].x, arcOuterPoints[i][2].y);
                            clipPath.lineTo(arcInnerPoints[i][2].x, arcInnerPoints[i][2].y);
                            clipPath.lineTo(arcInnerPoints[i][1].x, arcInnerPoints[i][1].y);
                            clipPath.close();
                            canvas.drawPath(clipPath, basePaint);
                            clipPath.reset();
                        } else if (service1.activityVisible) {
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
                // hideDecorations keeps the item shapes but drops icons, label, notice and clock,
                // and firstDraw stays true.
                if (hideDecorations) {
                    return;
                }
                // Anchor for the overlay icon, the label and the clock
                LauncherService service1 = LauncherService.this;
                int labelX;
                int labelY;
                // With nothing visible, nothing animating and clock mode 0, the anchor collapses
                // to 0,0.
                if (!service1.isVisible && !service1.isAnimating && LauncherService.getClockMode(service1) == 0) {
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
                        float right = lastX + service2.columnWidths[0];
                        int halfIcon = service2.largeIconSize / 2;
                        anchorY = halfIcon;
                        labelX = (int) (right - halfIcon);
                        int firstY = (int) points[0].y;
                        float width = service2.screenWidth;
                        // This keeps the icon's right edge on screen. With last x 900,
                        // columnWidths[0] 120 and largeIconSize 96, labelX is 1020 - 48 = 972. On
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
                        float left = lastX - service2.columnWidths[0];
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
                    // The label row sits one cellWidth plus 30 below the anchor.
                    labelY = anchorY + (int) service2.cellWidth + 30;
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
                        // carousel has several pages and autoExpand is on. Those items are drawn
                        // like unselected ones.
                        if (selected == i && (selected != 0 || carousel.pageCount == 1)
                                && (selected != this.itemCount - 1 || carousel.pageCount == 1 || !LauncherService.this.autoExpand)) {
                            LauncherService service2 = LauncherService.this;
                            if (service2.activeId == -1L) {
                                raisedIndex = i;
                            } else {
                                // With activeId set, only the selected item's highlight icon is
                                // drawn, and its alpha follows the effect. Effect 0 hides it, 1
                                // shows it opaque, 2 alternates 64 and 255 by tick parity, and 3
                                // fades it out.
                                int effect = LauncherService.getHighlightEffect(service2);
                                if (effect != 0) {
                                    if (effect != 1) {
                                        if (effect != 2) {
                                            if (effect == 3) {
                                                // Ticks 0, 1 and 2 give alpha 255, 127 and -1.
                                                // Values below zero are clamped, so from tick 2
                                                // onward the icon is invisible.
                                                int alpha = 255 - Carousel.this.blinkTimer.tickCount * 128;
                                                if (alpha < 0) {
                                                    alpha = 0;
                                                }
                                                this.selectedIconPaint.setAlpha(alpha);
                                            }
                                        } else if (Carousel.this.blinkTimer.tickCount % 2 == 0) {
                                            this.selectedIconPaint.setAlpha(64);
                                        } else {
                                            this.selectedIconPaint.setAlpha(255);
                                        }
                                    } else {
                                        this.selectedIconPaint.setAlpha(255);
                                    }
                                } else {
                                    this.selectedIconPaint.setAlpha(0);
                                }
                                Bitmap bitmap = LauncherService.this.itemHighlightIcons.get(pageIndex).get(i);
                                PointF center = centers[i];
                                drawBitmapCentered(canvas, bitmap, center.x, center.y, this.selectedIconPaint);
                            }
                        } else {
                            LauncherService service2 = LauncherService.this;
                            // While activeId is set, unselected icons are not drawn at all.
                            if (service2.activeId == -1L) {
                                Bitmap bitmap = service2.iconBitmaps.get(pageIndex).get(i);
                                PointF center = centers[i];
                                drawBitmapCentered(canvas, bitmap, center.x, center.y, null);
                            }
                        }
                        LauncherService service2 = LauncherService.this;
                        // The overlay always shows the selected item's icon, not item i's. It is
                        // drawn once for each item here that is not of type 80.
                        if (service2.isVisible && service2.actionTypes.get(pageIndex).get(i).intValue() != 80) {
                            Carousel carousel1 = Carousel.this;
                            if (carousel1.selectedIndex != -1) {
                                int side = carousel1.side;
                                LauncherService service3 = LauncherService.this;
                                Bitmap bitmap;
                                float x;
                                float y;
                                // Side does not change the outcome here. While animating, the
                                // overlay sits on the anchor, otherwise half an icon above it.
                                if (side == 0 ? service3.isAnimating : service3.isAnimating) {
                                    bitmap = service3.itemOverlayIcons.get(pageIndex).get(Carousel.this.selectedIndex);
                                    x = labelX;
                                    y = labelY;
                                } else {
                                    bitmap = service3.itemOverlayIcons.get(pageIndex).get(Carousel.this.selectedIndex);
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
                    Bitmap bitmap = LauncherService.this.itemHighlightIcons.get(pageIndex).get(raisedIndex);
                    PointF center = centers[raisedIndex];
                    // Drawn with no paint, so it keeps the bitmap's own opacity.
                    drawBitmapCentered(canvas, bitmap, center.x, center.y, null);
                }
                Carousel carousel = Carousel.this;
                LauncherService service2 = LauncherService.this;
                // The label shows only while animating, with a selection that is not of type 80.
                if (service2.isAnimating && carousel.selectedIndex != -1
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
                    // The label is centered cellWidth / 2 + half an icon + 15 above labelY.
                    float textCenterY = baseY - service3.cellWidth / 2.0F - service3.largeIconSize / 2 - 15.0F;
                    float left = centerX - labelWidth / 2.0F;
                    Paint.FontMetrics metrics = this.labelMetrics;
                    float ascent = metrics.ascent;
                    float descent = metrics.descent;
                    // Ascent is negative, so this centers the text on textCenterY. With ascent -30
                    // and descent 8, the baseline is 11 below the center.
                    float baseline = textCenterY - (ascent + descent) / 2.0F;
                    // The background box pads the text by 5 on every side.
                    labelBounds.set(left - 5.0F, ascent + baseline - 5.0F, left + labelWidth + 5.0F, baseline + descent + 5.0F);
                    LauncherService service4 = LauncherService.this;
                    // Mode 9 draws only the outline box, and the other modes fill a rounded box.
                    if (service4.drawMode == 9) {
                        canvas.drawRect(labelBounds, outlinePaint);
                    } else {
                        if (service4.appFlags.get(pageIndex).get(Carousel.this.selectedIndex).booleanValue()) {
                            labelBackgroundPaint.setColor(LauncherService.this.appColors.get(pageIndex).get(Carousel.this.selectedIndex).intValue());
                        } else {
                            LauncherService service5 = LauncherService.this;
                            if (service5.autoBackgroundColor
                                    && service5.appOrders.get(pageIndex).get(Carousel.this.selectedIndex).intValue() != 0) {
                                int color = LauncherService.this.appOrders.get(pageIndex).get(Carousel.this.selectedIndex).intValue();
                                int alphaSource;
                                // Auto label colors take their alpha from the same base/accent
                                // alternation as the solid stripes, keyed by item parity.
                                if (Carousel.this.selectedIndex % 2 == 0) {
                                    alphaSource = this.baseColor;
                                } else {
                                    alphaSource = this.accentColor;
                                }
                                labelBackgroundPaint.setColor(Color.argb(Color.alpha(alphaSource), Color.red(color),
                                        Color.green(color), Color.blue(color)));
                            } else {
                                // Fallback: the per-channel mean of accentColor and baseColor at
                                // alpha 128. Reds 200 and 101 give 150 because the division
                                // truncates.
                                int red = (Color.red(this.accentColor) + Color.red(this.baseColor)) / 2;
                                int green = (Color.green(this.accentColor) + Color.green(this.baseColor)) / 2;
                                int blue = (Color.blue(this.accentColor) + Color.blue(this.baseColor)) / 2;
                                labelBackgroundPaint.setColor(Color.argb(128, red, green, blue));
                            }
                        }
                        canvas.drawRoundRect(labelBounds, 10.0F, 10.0F, labelBackgroundPaint);
                    }
                    Carousel carousel4 = Carousel.this;
                    int side = carousel4.side;
                    if (side == 0) {
                        int halfIcon = LauncherService.this.largeIconSize / 2;
                        // accentPaint is drawn first at the same spot, so textPaint covers it.
                        // Side values other than 0 and 1 get a box but no text.
                        canvas.drawText(label, halfIcon + labelX, labelY - halfIcon - 20, accentPaint);
                        int iconSize = LauncherService.this.largeIconSize;
                        canvas.drawText(label, iconSize / 2 + labelX, labelY - iconSize / 2 - 20, textPaint);
                    } else if (side == 1) {
                        int halfIcon = LauncherService.this.largeIconSize / 2;
                        canvas.drawText(label, labelX - halfIcon, labelY - halfIcon - 20, accentPaint);
                        int iconSize = LauncherService.this.largeIconSize;
                        canvas.drawText(label, labelX - iconSize / 2, labelY - iconSize / 2 - 20, textPaint);
                    }
                }
                if (LauncherService.needsAccessibilityNotice(LauncherService.this)) {
                    String notice = LauncherService.this.getString(com.obdarel.quicklauncher4.R.string.app_info_accessibility);
                    float noticeWidth = highlightPaint.measureText(notice);
                    Carousel carousel1 = Carousel.this;
                    float centerX = carousel1.side == 0
                            ? labelX - noticeWidth / 2.0F + LauncherService.this.largeIconSize / 2
                            : noticeWidth / 2.0F + labelX - LauncherService.this.largeIconSize / 2;
                    // The notice is centered vertically 7.5 above centerY, not on the anchor row.
                    // It uses half the label's padding and corner radius.
                    float textCenterY = centerY - 7.5F;
                    float left = centerX - noticeWidth / 2.0F;
                    Paint.FontMetrics metrics = this.hintMetrics;
                    float ascent = metrics.ascent;
                    float descent = metrics.descent;
                    float baseline = textCenterY - (ascent + descent) / 2.0F;
                    labelBounds.set(left - 2.5F, ascent + baseline - 2.5F, left + noticeWidth + 2.5F, descent + baseline + 2.5F);
                    if (LauncherService.this.drawMode == 9) {
                        canvas.drawRect(labelBounds, outlinePaint);
                    } else {
                        int red = (Color.red(this.accentColor) + Color.red(this.baseColor)) / 2;
                        int green = (Color.green(this.accentColor) + Color.green(this.baseColor)) / 2;
                        int blue = (Color.blue(this.accentColor) + Color.blue(this.baseColor)) / 2;
                        labelBackgroundPaint.setColor(Color.argb(128, red, green, blue));
                        canvas.drawRoundRect(labelBounds, 5.0F, 5.0F, labelBackgroundPaint);
                    }
                    Carousel carousel4 = Carousel.this;
                    int side = carousel4.side;
                    if (side == 0) {
                        canvas.drawText(notice, LauncherService.this.largeIconSize / 2 + labelX, baseline, highlightPaint);
                    } else if (side == 1) {
                        canvas.drawText(notice, labelX - LauncherService.this.largeIconSize / 2, baseline, highlightPaint);
                    }
                }
                clock: {
                    if (LauncherService.getClockMode(LauncherService.this) != 0) {
                        Carousel carousel1 = Carousel.this;
                        int selected = carousel1.selectedIndex;
                        // clockVisible is only ever cleared in this method. Once the selection
                        // differs from lastItem, the clock stays hidden until the flag is set true
                        // again.
                        if (selected != carousel1.lastItem) {
                            clockVisible = false;
                        }
                        // The clock shows only while nothing is selected.
                        if (selected == -1 && clockVisible) {
                            String timeText = timeFormat.format(now);
                            String dateText = dateFormat.format(now);
                            String yearText = yearFormat.format(now);
                            String batteryText = batteryLevel + "%";
                            float timeWidth = bigTextPaint.measureText(timeText);
                            float yearWidth = yearPaint.measureText(yearText);
                            Paint.FontMetrics timeFontMetrics = this.bigMetrics;
                            float timeHeight = timeFontMetrics.descent - timeFontMetrics.ascent;
                            Paint.FontMetrics dateFontMetrics = this.dateMetrics;
                            float dateHeight = dateFontMetrics.descent - dateFontMetrics.ascent;
                            Paint.FontMetrics batteryFontMetrics = this.badgeMetrics;
                            float batteryHeight = batteryFontMetrics.descent - batteryFontMetrics.ascent;
                            // The clock's margins scale with getDisplayScale, so with a scale of
                            // 2, paddingX is 130 and paddingY is 20.
                            float paddingX = LauncherService.getDisplayScale(LauncherService.this) * 65.0F;
                            float paddingY = LauncherService.getDisplayScale(LauncherService.this) * 10.0F;
                            Carousel carousel4 = Carousel.this;
                            float timeX;
                            if (carousel4.side == 0) {
                                timeX = labelX - paddingX - timeWidth / 2.0F + 70.0F;
                            } else {
                                // Side 1 shifts the time right past the date and year column by
                                // the same margins that the box adds on its left.
                                timeX = yearWidth / 2.0F
                                        + (LauncherService.getDisplayScale(LauncherService.this) * 50.0F + (timeWidth / 2.0F + labelX))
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
                            Paint.FontMetrics centerMetrics = this.bigMetrics;
                            float timeBaseline = timeCenterY - (centerMetrics.ascent + centerMetrics.descent) / 2.0F;
                            // The box extends left of the time by 50 × scale plus half the year
                            // width, leaving room for the date and year column, then pads by
                            // paddingX on both sides.
                            float boxLeft = timeLeft - LauncherService.getDisplayScale(LauncherService.this) * 50.0F - yearWidth / 2.0F;
                            Paint.FontMetrics boxMetrics = this.bigMetrics;
                            float textTop = boxMetrics.ascent + timeBaseline;
                            float textBottom = timeBaseline + boxMetrics.descent;
                            // The box's height is the time text's ascent to descent plus paddingY
                            // above and below.
                            this.clockBounds.set(boxLeft - paddingX, textTop - paddingY, timeLeft + timeWidth + paddingX, textBottom + paddingY);
                            LauncherService service3 = LauncherService.this;
                            // Mode 9 uses a square box, and the other modes round it with a radius
                            // of 20 × scale.
                            if (service3.drawMode == 9) {
                                canvas.drawRect(this.clockBounds, clockBackgroundPaint);
                            } else {
                                canvas.drawRoundRect(this.clockBounds, LauncherService.getDisplayScale(service3) * 20.0F,
                                        LauncherService.getDisplayScale(LauncherService.this) * 20.0F, clockBackgroundPaint);
                            }
                            Paint.FontMetrics textMetrics = this.bigMetrics;
                            float halfTextOffset = (textMetrics.ascent + textMetrics.descent) / 2.0F;
                            Carousel carousel5 = Carousel.this;
                            int side = carousel5.side;
                            // Clock modes 1 and 2 show time, date and year. Other modes, or a side
                            // other than 0 or 1, leave the box without text.
                            timeAndDateOnly: {
                                if (side == 0) {
                                    if (LauncherService.getClockMode(LauncherService.this) == 1
                                            || LauncherService.getClockMode(LauncherService.this) == 2) {
                                        break timeAndDateOnly;
                                    }
                                    // This mode draws the box and skips the text.
                                    if (LauncherService.getClockMode(LauncherService.this) != 3
                                            && LauncherService.getClockMode(LauncherService.this) != 4) {
                                        break clock;
                                    }
                                } else {
                                    if (side != 1) {
                                        break clock;
                                    }
                                    if (LauncherService.getClockMode(LauncherService.this) == 1
                                            || LauncherService.getClockMode(LauncherService.this) == 2) {
                                        break timeAndDateOnly;
                                    }
                                    if (LauncherService.getClockMode(LauncherService.this) != 3
                                            && LauncherService.getClockMode(LauncherService.this) != 4) {
                                        break clock;
                                    }
                                }
                                // Clock modes 3 and 4 also show the battery level
                                float shiftedTimeX = timeX - LauncherService.getDisplayScale(LauncherService.this) * 18.0F;
                                float baseline = timeCenterY - halfTextOffset;
                                canvas.drawText(timeText, shiftedTimeX, baseline, bigTextPaint);
                                canvas.drawText(dateText, timeLeft - LauncherService.getDisplayScale(LauncherService.this) * 68.0F, baseline, datePaint);
                                canvas.drawText(yearText, timeLeft - LauncherService.getDisplayScale(LauncherService.this) * 68.0F,
                                        timeCenterY - dateHeight - halfTextOffset, yearPaint);
                                // The battery text sits 25 × scale right of the time. Its baseline
                                // is batteryHeight / 2 below timeCenterY + halfTextOffset.
                                canvas.drawText(batteryText, LauncherService.getDisplayScale(LauncherService.this) * 25.0F + (timeX + halfTimeWidth),
                                        batteryHeight / 2.0F + (timeCenterY + halfTextOffset), batteryPaint);
                                break clock;
                            }
                            // As for the label, subtracting the mean of ascent and descent centers
                            // the time on timeCenterY. The year sits one date-line height above
                            // that baseline.
                            float baseline = timeCenterY - halfTextOffset;
                            canvas.drawText(timeText, timeX, baseline, bigTextPaint);
                            canvas.drawText(dateText, timeLeft - LauncherService.getDisplayScale(LauncherService.this) * 50.0F, baseline, datePaint);
                            canvas.drawText(yearText, timeLeft - LauncherService.getDisplayScale(LauncherService.this) * 50.0F,
                                    timeCenterY - dateHeight - halfTextOffset, yearPaint);
                        }
                    }
                }
                // This is reached only after a full pass. The early returns for an empty page or
                // hidden decorations leave firstDraw set.
                if (firstDraw) {
                    firstDraw = false;
                }
            }
        }
    }
}
