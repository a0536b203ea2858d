package com.obdarel.quicklauncher4;

import android.content.Context;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * A preference that holds one colour, shows it in its summary and picks it with
 * ColorPickerDialog. Every new colour goes to the change listener.
 */
public class ColorPickerPreference extends Preference implements ColorPickerDialog.ColorChangeListener {

	public int color = 0xff000000;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		SpannableString summary = new SpannableString("\u25A0 " + String.format("#%08X", color));
		summary.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
		setSummary(summary);
		callChangeListener(color);
	}

	@Override
	protected void onClick() {
		ColorPickerDialog dialog = new ColorPickerDialog(getContext(), color);
		dialog.listener = this;
		dialog.show();
	}

	@Override
	public void onColorPicked(int color) {
		setColor(color);
	}
}
