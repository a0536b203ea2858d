/*
 * Keeps the colour as hue, saturation and value plus a separate alpha. It derives every on-screen
 * position from those values through satValRect, hueRect and alphaRect, which are recomputed from
 * the current size on each call. onDraw paints the areas and their markers. onTouchEvent picks an
 * area on ACTION_DOWN, then maps each later touch position back into hsv or alpha, clamped to that
 * area, redraws and reports getColor(). setColor changes the colour without telling the listener;
 * updateColor with callback true does tell it.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: a saturation/value square, a hue bar at its right and an optional alpha bar
 * below. Every change made by touch is reported to the listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	public OnColorChangedListener listener;

	/**
	 * hsv[0] is hue in degrees from 0 to 360; hsv[1] (saturation) and hsv[2] (value) run from 0 to
	 * 1, as filled by Color.colorToHSV.
	 */
	public final float[] hsv = {0f, 0f, 0f};

	public int alpha = 0xff;

	public boolean alphaSliderVisible = false;

	public final float density = getResources().getDisplayMetrics().density;

	/**
	 * Sizes in dp scaled to pixels. At density 2 the margin is 12 px, the hue bar is 60 px wide,
	 * the gap is 20 px and the alpha bar is 40 px tall.
	 */
	public final float offset = 6 * density, barWidth = 30 * density, spacing = 10 * density, alphaHeight = 20 * density;

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// 0 nothing, 1 the square, 2 the hue bar, 3 the alpha bar
	public int tracking = 0;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void setColor(int color) {
		updateColor(color, false);
	}

	/**
	 * Alpha is stored apart because Color.colorToHSV ignores it. getColor joins both again.
	 */
	public void updateColor(int color, boolean callback) {
		alpha = Color.alpha(color);
		Color.colorToHSV(color, hsv);
		invalidate();
		if (callback && listener != null) {
			listener.onColorChanged(getColor());
		}
	}

	public float getDrawingOffset() {
		return offset;
	}

	public boolean getAlphaSliderVisible() {
		return alphaSliderVisible;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		requestLayout();
		invalidate();
	}

	/**
	 * The square takes the width left of the hue bar and its gap. When the alpha bar is shown, the
	 * square also stops above that bar and its gap.
	 */
	public RectF satValRect() {
		return new RectF(offset, offset, getWidth() - offset - spacing - barWidth,
				getHeight() - offset - (alphaSliderVisible ? spacing + alphaHeight : 0));
	}

	public RectF hueRect() {
		RectF sv = satValRect();
		return new RectF(getWidth() - offset - barWidth, sv.top, getWidth() - offset, sv.bottom);
	}

	public RectF alphaRect() {
		return new RectF(offset, getHeight() - offset - alphaHeight, getWidth() - offset, getHeight() - offset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (240 * density);
		}
		// This height makes the square as tall as it is wide. For example, width 720 at density 3
		// gives height 720 - 90 - 30 = 600, and the square is 720 - 36 - 30 - 90 = 564 wide and
		// 600 - 36 = 564 tall. A smaller parent limit then shortens it.
		int height = (int) (width - barWidth - spacing + (alphaSliderVisible ? spacing + alphaHeight : 0));
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF sv = satValRect(), hue = hueRect();
		// The current hue at full saturation and value; this is the colour of the square's
		// top-right corner.
		int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
		// A vertical white-to-black gradient multiplied by a horizontal white-to-hue gradient
		// makes value fall downward and saturation rise rightward, with white at the top-left.
		paint.setShader(new ComposeShader(
				new LinearGradient(sv.left, sv.top, sv.left, sv.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP),
				new LinearGradient(sv.left, sv.top, sv.right, sv.top, Color.WHITE, pure, Shader.TileMode.CLAMP),
				PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(sv, paint);
		// Seven stops from 360 down to 0 degrees in 60-degree steps put red at both ends, with hue
		// falling from top to bottom.
		int[] hues = new int[7];
		for (int i = 0; i < 7; i++) {
			hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
		}
		paint.setShader(new LinearGradient(hue.left, hue.top, hue.left, hue.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hue, paint);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// The ring sits at saturation across and at 1 minus value down, the inverse of the mapping
		// in onTouchEvent.
		canvas.drawCircle(sv.left + hsv[1] * sv.width(), sv.top + (1f - hsv[2]) * sv.height(), 5 * density, paint);
		// Hue 360 maps to the top and 0 to the bottom. For example, hue 90 on a 400 px bar lands
		// (360 - 90) / 360 * 400 = 300 px below its top.
		float y = hue.top + (360f - hsv[0]) / 360f * hue.height();
		canvas.drawRect(hue.left, y - 2 * density, hue.right, y + 2 * density, paint);
		if (alphaSliderVisible) {
			RectF a = alphaRect();
			paint.setStyle(Paint.Style.FILL);
			// The bar fades from the current colour fully opaque at the left to fully transparent
			// at the right; masking with 0xffffff keeps only the RGB part.
			paint.setShader(new LinearGradient(a.left, a.top, a.right, a.top, getColor() | 0xff000000, getColor() & 0xffffff, Shader.TileMode.CLAMP));
			canvas.drawRect(a, paint);
			paint.setShader(null);
			paint.setStyle(Paint.Style.STROKE);
			// Alpha 255 puts the marker at the left edge and 0 puts it at the right, matching the
			// gradient.
			float x = a.left + (0xff - alpha) / 255f * a.width();
			canvas.drawRect(x - 2 * density, a.top, x + 2 * density, a.bottom, paint);
		}
		// Fill style is restored because the same paint draws the square and hue bar on the next
		// onDraw.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The area is chosen only on ACTION_DOWN and kept for the whole gesture. A drag that
			// leaves the area still moves that area's marker, clamped at its edge.
			tracking = satValRect().contains(x, y) ? 1 : hueRect().contains(x, y) ? 2
					: alphaSliderVisible && alphaRect().contains(x, y) ? 3 : 0;
		}
		if (tracking == 1) {
			RectF r = satValRect();
			hsv[1] = Math.max(0f, Math.min(1f, (x - r.left) / r.width()));
			// Value is inverted because y grows downward, so a touch at the top gives value 1.
			hsv[2] = 1f - Math.max(0f, Math.min(1f, (y - r.top) / r.height()));
		} else if (tracking == 2) {
			RectF r = hueRect();
			// The clamped height fraction is inverted to match the drawing. For example, a touch
			// three quarters down gives 360 - 270 = 90 degrees.
			hsv[0] = 360f - 360f * Math.max(0f, Math.min(1f, (y - r.top) / r.height()));
		} else if (tracking == 3) {
			RectF r = alphaRect();
			// The left edge gives 255 and the right edge gives 0. Halfway gives 255 -
			// Math.round(127.5) = 255 - 128 = 127.
			alpha = 0xff - Math.round(0xff * Math.max(0f, Math.min(1f, (x - r.left) / r.width())));
		} else {
			// A gesture that began outside every area goes to View's own handling and reports
			// nothing to the listener.
			return super.onTouchEvent(event);
		}
		// The lifting event's position has already been applied above before tracking is cleared.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			tracking = 0;
		}
		invalidate();
		if (listener != null) {
			listener.onColorChanged(getColor());
		}
		return true;
	}
}
