package com.obdarel.quicklauncher4;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.SweepGradient;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

import app.launcher.dialog.InputMethodProcessFilter;

public class LauncherService extends Service {
    public float screenWidth;
    public float screenHeight;
    public float density;
    public int orientation;
    public double[][] angleTable;
    public ArrayList<ArrayList<Bitmap>> iconBitmaps;
    /**
     * Must match the length of carousels.
     */
    public int carouselCount = 4;
    public Carousel[] carousels = new Carousel[4];
    public InputMethodProcessFilter inputMethodFilter = null;
    public long touchDownTime;
    public long touchUpTime;
    public long lastTapTime;
    public int touchStartX;
    public int touchStartY;
    public boolean isLongPress;
    public float iconScale;
    public int colorEffectLevel;
    public boolean vibrationEnabled;
    public int activeCarousel;
    public boolean isShowing;
    public boolean isLocked;
    public int backgroundColor;
    public int foregroundColor;
    public int accentColor;
    public boolean soundEnabled;
    public int iconSize;

    //////

    public final class Carousel extends ViewGroup {

        public boolean blockedApp = false;
        public boolean isAnimating = false;
        public int currentPage = 0;
        public Paint p = new Paint();
        public int[] location = new int[2];
        public int[] itemCounts;
        public ButtonOverlayView overlayView = null;
        public float[] barScales;
        /**
         * 0 draws gradients around centerX. Any other value mirrors them around screenWidth -
         * centerX.
         */
        public int side = -1;
        public LaunchDialogTimer animator = null;
        public LauncherService.Carousel.HidePreviewTimer animator2 = null;
        public ActivationTimer activationTimer = null;
        public HoldTimer countdown;
        /**
         * -1 means no item is being dragged.
         */
        public int dragIndex = -1;

        public ArrayList gestureExclusionRects = new ArrayList();

        public final class HidePreviewTimer extends CountDownTimer {
            @Override
            public final void onFinish() {
                if (dragOverlay != null) {		// 重複処理防止
                    // Removing a view that is not attached to the window manager throws, so the
                    // overlay is nulled once removed.
                    LauncherService.this.windowManager.removeView(dragOverlay);
                    dragOverlay = null;
                }
            }

            public HidePreviewTimer() {
                // Acts as a 70 ms delay. The 1000 ms interval is longer than the whole run, and
                // onTick does nothing.
                super(70L, 1000L);
            }

            @Override
            public final void onTick(long l_UntilFinish) {
            }
        }

        public final class CarouselRenderer extends View {
            public float centerX = 0.0F;
            public float centerY = 0.0F;
            public float deltaX = 0.0F;
            public int pageIndex = 0;
            public boolean drawEnabled = true;
            public Paint iconPaint = new Paint();
            public Paint shapePaint = new Paint();
            public Path clipPath;
            public float[] gradientStops;
            public int[] alphaStops;
            /**
             * Scratch vectors for pointInTriangle, overwritten on every call.
             */
            public PointF diffVector;
            public PointF minuteTip;
            public PointF endPoint;
            public PointF endPoint2;
            public PointF firstPoint;
            public PointF lastPoint;
            public PointF anchorPoint;
            /**
             * Loop bound over the geometry arrays in findSplitPico, so it must not exceed their
             * length.
             */
            public int index;
            public PointF[][] outerPts;
            public PointF[][] innerPts;
            public PointF[][] iconPts;
            public PointF[][] outerRoundStart;
            public PointF[][] innerRoundStart;
            public PointF[][] outerRoundEnd;
            public PointF[][] innerRoundEnd;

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
                clipPath.moveTo(outerRoundStart[count][1].x, outerRoundStart[count][1].y);
                // Each rounded corner is a quadratic curve from RoundStart to RoundEnd with the
                // corner point as control.
                clipPath.quadTo(
                        outerPts[count][1].x, outerPts[count][1].y,
                        outerRoundEnd[count][1].x, outerRoundEnd[count][1].y);
                clipPath.lineTo(outerRoundEnd[count][2].x, outerRoundEnd[count][2].y);
                clipPath.quadTo(
                        outerPts[count][2].x, outerPts[count][2].y,
                        outerRoundStart[count][2].x, outerRoundStart[count][2].y);
                clipPath.lineTo(innerRoundStart[count][2].x, innerRoundStart[count][2].y);
                clipPath.quadTo(
                        innerPts[count][2].x, innerPts[count][2].y,
                        innerRoundEnd[count][2].x, innerRoundEnd[count][2].y);
                clipPath.lineTo(innerRoundEnd[count][1].x, innerRoundEnd[count][1].y);
                clipPath.quadTo(
                        innerPts[count][1].x, innerPts[count][1].y,
                        innerRoundStart[count][1].x, innerRoundStart[count][1].y);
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
                clipPath.moveTo(outerRoundStart[count][1].x, outerRoundStart[count][1].y);
                clipPath.quadTo(
                        outerPts[count][1].x, outerPts[count][1].y,
                        outerRoundEnd[count][1].x, outerRoundEnd[count][1].y);
                clipPath.lineTo(outerPts[count][2].x, outerPts[count][2].y);
                clipPath.lineTo(innerPts[count][2].x, innerPts[count][2].y);
                clipPath.lineTo(innerRoundEnd[count][1].x, innerRoundEnd[count][1].y);
                clipPath.quadTo(
                        innerPts[count][1].x, innerPts[count][1].y,
                        innerRoundStart[count][1].x, innerRoundStart[count][1].y);
                clipPath.close();
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // Corners on side 2 rounded
            public final void drawTopPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerPts[count][1].x, outerPts[count][1].y);
                clipPath.lineTo(outerRoundEnd[count][2].x, outerRoundEnd[count][2].y);
                clipPath.quadTo(
                        outerPts[count][2].x, outerPts[count][2].y,
                        outerRoundStart[count][2].x, outerRoundStart[count][2].y);
                clipPath.lineTo(innerRoundStart[count][2].x, innerRoundStart[count][2].y);
                clipPath.quadTo(
                        innerPts[count][2].x, innerPts[count][2].y,
                        innerRoundEnd[count][2].x, innerRoundEnd[count][2].y);
                clipPath.lineTo(innerPts[count][1].x, innerPts[count][1].y);
                clipPath.close();
                if (canvas != null) {
                    canvas.drawPath(clipPath, p);
                    clipPath.reset();
                }
            }

            // No rounded corners
            public final void drawBottomPetal(Canvas canvas, int count, Paint p){
                clipPath.moveTo(outerPts[count][1].x, outerPts[count][1].y);
                clipPath.lineTo(outerPts[count][2].x, outerPts[count][2].y);
                clipPath.lineTo(innerPts[count][2].x, innerPts[count][2].y);
                clipPath.lineTo(innerPts[count][1].x, innerPts[count][1].y);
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
                for (int ii = 0; ii < index; ii++) {
                    PointF[] outer = outerPts[ii];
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
                for (int ii = 0; ii < index; ii++) {
                    PointF[] inner = innerPts[ii];
                    if (pointInTriangle(inner[0], inner[1], inner[2], stPt) == 0){
                        tarPicoNumber = -1;
                    }
                }
                return tarPicoNumber;
            }

            /**
             * Writes into and returns alphaStops itself, which needs at least three slots. The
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
                    alphaStops[i] = Color.HSVToColor(alfa, hsv);
                }
                return alphaStops;
            }

            // Returns 0 when p0 lies inside the triangle p1-p2-p3, otherwise 1
            public final int pointInTriangle(PointF p1, PointF p2, PointF p3, PointF p0){
                setDiffVector(p2, p1);
                minuteTip.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p2);
                endPoint.set(diffVector.x, diffVector.y);
                setDiffVector(p3, p2);
                endPoint2.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p3);
                firstPoint.set(diffVector.x, diffVector.y);
                setDiffVector(p1, p3);
                lastPoint.set(diffVector.x, diffVector.y);
                setDiffVector(p0, p1);
                anchorPoint.set(diffVector.x, diffVector.y);

                double check1 = minuteTip.x * endPoint.y - minuteTip.y * endPoint.x;
                double check2 = endPoint2.x * firstPoint.y - endPoint2.y * firstPoint.x;
                double check3 = lastPoint.x * anchorPoint.y - lastPoint.y * anchorPoint.x;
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
                    // end on the same petal edge. The swap changes alphaStops directly.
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
        }
    }
    //////
}
