/*
 * Hosts a ColorPickerView together with an old-color panel, a new-color panel and a hex text
 * field, and keeps them in step. initViews inflates the layout, wires the listeners, and gives
 * both the old panel and the picker the starting color. The picker reports changes through
 * onColorChanged, which updates the new panel and rewrites the hex text. A hex value typed and
 * confirmed with Done is pushed back into the picker. A tap on the new panel hands its color to
 * listener, a tap on either panel closes the dialog, and on rotation the views are rebuilt with
 * both colors carried over.
 */
package com.obdarel.quicklauncher4;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public final class ColorPickerDialog extends Dialog implements
		ColorPickerView.OnColorChangedListener,
		View.OnClickListener, // for the "new color" and "old color" panels.
		ViewTreeObserver.OnGlobalLayoutListener {

	// This interface needs to be implemented by the class initializing
	// the color picker dialog.
	public interface ColorChangeListener {
		public void onColorPicked(int color);
	}

	/**
	 * May stay null; onClick then closes the dialog without reporting a color.
	 */
	public ColorChangeListener listener;

	public View contentView;

	public ColorPickerView colorPickerView;

	public ColorPickerPanelView oldColorPanel;

	public ColorPickerPanelView newColorPanel;

	public EditText hexEditText;

	/**
	 * Holds the field's original colors, so the text can be restored after bad input has turned it
	 * red.
	 */
	public ColorStateList hexTextColors;

	/**
	 * Records the orientation when the views were built; onGlobalLayout compares against it to
	 * detect rotation.
	 */
	public int orientation;

	public boolean optionEnabled = false;

	public ColorPickerDialog(Context context, int initialColor ) {
		super(context);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		initViews(initialColor);
	}

	/**
	 * Runs from the constructor and again from onGlobalLayout after a rotation, so every view
	 * field is reassigned on each call.
	 */
	public final void initViews(int initialColor) {

		LayoutInflater inflater =
				(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.dialog_color_picker, null);
		// Registering on the new content view makes onGlobalLayout run on its layout passes.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		orientation = getContext().getResources().getConfiguration().orientation;

		setContentView(contentView);
		setTitle(R.string.dialog_color_picker);

		colorPickerView = (ColorPickerView) contentView.findViewById(R.id.color_picker_view);
		oldColorPanel = (ColorPickerPanelView) contentView.findViewById(R.id.old_color_panel);
		newColorPanel = (ColorPickerPanelView) contentView.findViewById(R.id.new_color_panel);

		hexEditText = (EditText) contentView.findViewById(R.id.hex_val);
		hexEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		hexTextColors = hexEditText.getTextColors();

		hexEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action is handled. Returning false for other actions lets the
				// editor apply its default behavior.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm =
							(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String hex = hexEditText.getText().toString();
					if (hex.length() > 5 || hex.length() < 10) {
						try {
							// parseColor needs a leading '#', so one is added when it is missing:
							// "80FF00" becomes "#80FF00".
							int color = Color.parseColor(!hex.startsWith("#") ? "#" + hex : hex);
							colorPickerView.updateColor(color, true);
							hexEditText.setTextColor(hexTextColors);
							return true;
						} catch (IllegalArgumentException e) {
							// Number format is wrong, It can't be parsed into color int
						}
					}
					// Reached when parsing throws. The text turns red and the event is still
					// consumed, so the keyboard stays hidden and the picker keeps its color.
					hexEditText.setTextColor(Color.RED);
					return true;
				}

				return false;
			}
		});

		((LinearLayout) oldColorPanel.getParent()).setPadding(
				Math.round(colorPickerView.getDrawingOffset()),
				0,
				Math.round(colorPickerView.getDrawingOffset()),
				0
		);

		// Both panels route to onClick, which tells them apart by view id.
		oldColorPanel.setOnClickListener(this);
		newColorPanel.setOnClickListener(this);
		colorPickerView.setOnColorChangedListener(this);
		oldColorPanel.setColor(initialColor);
		// The old panel keeps this color unless it is restored or rebuilt; the picker takes the
		// same color as its current value.
		colorPickerView.updateColor(initialColor, true);
	}

	@Override
	public final void onClick(View v) {
		// Only the new panel reports a color. A tap on the old panel just dismisses the dialog.
		if (v.getId() == R.id.new_color_panel) {
			if (listener != null) {
				listener.onColorPicked(newColorPanel.getColor());
			}
		}
		dismiss();
	}

	@Override
	public final void onGlobalLayout() {
		// The views are rebuilt only on a real orientation change; any other layout pass does
		// nothing.
		if (getContext().getResources().getConfiguration().orientation != orientation) {
			int oldColor = oldColorPanel.getColor();
			int newColor = newColorPanel.getColor();

			// The listener is removed from the old content first, because initViews registers a
			// fresh one on the new content view.
			contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			// initViews resets both the old panel and the picker to the old color, so the new
			// color has to be applied again afterwards.
			initViews(oldColor);
			newColorPanel.setColor(newColor);
			colorPickerView.setColor(newColor);
		}
	}

	// shows the color as #AARRGGBB or #RRGGBB, each channel padded to two digits
	@Override
	public final void onColorChanged(int color) {
		newColorPanel.setColor(color);
		String hex;
		// Example for the alpha branch: alpha 0xFF, red 0x0A, green 0 and blue 0x7F give "ff",
		// "a", "0" and "7f". Padding and upper-casing turn these into "#FF0A007F".
		if (colorPickerView.getAlphaSliderVisible()) {
			String alpha = Integer.toHexString(Color.alpha(color));
			String red = Integer.toHexString(Color.red(color));
			String green = Integer.toHexString(Color.green(color));
			String blue = Integer.toHexString(Color.blue(color));
			hex = "#" + (alpha.length() == 1 ? "0" + alpha : alpha)
					+ (red.length() == 1 ? "0" + red : red)
					+ (green.length() == 1 ? "0" + green : green)
					+ (blue.length() == 1 ? "0" + blue : blue);
		} else {
			String red = Integer.toHexString(Color.red(color));
			String green = Integer.toHexString(Color.green(color));
			String blue = Integer.toHexString(Color.blue(color));
			hex = "#" + (red.length() == 1 ? "0" + red : red)
					+ (green.length() == 1 ? "0" + green : green)
					+ (blue.length() == 1 ? "0" + blue : blue);
		}
		// The text color is reset in case an earlier bad entry had turned it red.
		hexEditText.setText(hex.toUpperCase(Locale.getDefault()));
		hexEditText.setTextColor(hexTextColors);
	}

	@Override
	public final Bundle onSaveInstanceState()
	{
		// Both colors are saved so that the dialog comes back with the same pair after it is
		// recreated.
		Bundle state = super.onSaveInstanceState();
		state.putInt("old_color", oldColorPanel.getColor());
		state.putInt("new_color", newColorPanel.getColor());
		return state;
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		oldColorPanel.setColor(savedInstanceState.getInt("old_color"));
		// The restored new color goes through the picker rather than straight into the new panel.
		colorPickerView.updateColor(savedInstanceState.getInt("new_color"), true);
	}

	/**
	 * Limits the field to 9 characters ("#AARRGGBB") while the alpha slider is shown and to 7
	 * ("#RRGGBB") otherwise. This matches the two forms that onColorChanged writes.
	 */
	public final void updateHexFilter() {
		if (colorPickerView.getAlphaSliderVisible()) {
			hexEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
		} else {
			hexEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(7) });
		}
	}

}
