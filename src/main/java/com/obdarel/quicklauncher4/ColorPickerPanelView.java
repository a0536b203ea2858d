/*
 * setColor stores the colour and requests a redraw. onDraw paints the whole view grey and then
 * fills all but a one-pixel rim with the stored colour.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A framed box filled with one colour (the old and new colour of ColorPickerDialog).
 */
public class ColorPickerPanelView extends View {

	public int color = 0xff000000;

	public final Paint paint = new Paint();

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xff6a6a6a);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(color);
		// The one-pixel inset on every side leaves the grey rectangle drawn first visible as a
		// border. A translucent colour lets that grey show through.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
	}
}
