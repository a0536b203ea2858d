/*
 * Edits three icon settings as seek bars in one preference dialog: size, position offset and
 * enlargement while selected. Building the view loads each bar from "pref_data" with a fixed
 * offset removed. The progress callback redraws the labels and snaps the size bar to steps of 5.
 * Confirming writes the values back with the offsets re-added and asks the advanced settings
 * screen to refresh through its handler; cancelling saves nothing.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarThumbIconSize extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	public TextView sizeText;
    public TextView selectingText;
    public TextView positionText;

    public SeekBar sizeSeekBar;
    public SeekBar selectingSeekBar;
    public SeekBar positionSeekBar;

	/**
	 * Static, so it is shared by all instances and set by the most recently constructed one.
	 */
	public static SharedPreferences prefs;

	public float textSize=20;
	/**
	 * Height used for each label row.
	 */
	public int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    public static int defaultIconSize;

	public Context context;
	public AdvancedActivity activity;



    @Override
	public void onBindDialogView(View v) {
		super.onBindDialogView(v);
	}

	@Override
	public View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(10, 10, 10, 10);

        // Assigned here on each open, so the static stays 0 until a dialog has been built once.
        defaultIconSize = 100;

		layout.setOrientation(LinearLayout.VERTICAL);

		//サイズ
		sizeText = new TextView(context);

		// The label text is left empty here; the callbacks fired by setMax and setProgress below
		// fill it in. With the stored default 100, setMax fires at position 0 and shows 50%, then
		// setProgress(50) shows 100%.
		sizeText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
		layout.addView(sizeText, params);

		sizeSeekBar = new SeekBar(context);
		sizeSeekBar.setOnSeekBarChangeListener(this);
        // Bar 0 to 150 maps to a size of 50% to 200%.
        sizeSeekBar.setMax(150);
        sizeSeekBar.setProgress(prefs.getInt("iIconSizePercent", defaultIconSize) - 50);

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(sizeSeekBar, params);


        //アイコン位置調整
        positionText = new TextView(context);
        positionText.setText(context.getResources().getString(R.string.seekbarthumbiconsize_dlg_pos)
                + prefs.getInt("iIconPositionOffset", 5));
        positionText.setTextSize(textSize);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
        layout.addView(positionText, params);
        positionSeekBar = new SeekBar(context);
        positionSeekBar.setOnSeekBarChangeListener(this);
        positionSeekBar.setMax(10);
        positionSeekBar.setProgress(prefs.getInt("iIconPositionOffset", 5));
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(positionSeekBar, params);


        //選択時のアイコンのサイズ
        selectingText = new TextView(context);
        selectingText.setText(context.getResources().getString(R.string.seekbarthumbiconsize_dlg_selecting_size)
                + (prefs.getInt("iIconSizePercentSelecting", 20)-10)+ "\n"
                + context.getResources().getString(R.string.seekbarthumbiconsize_dlg_selecting_size2));
        selectingText.setTextSize(textSize);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
        layout.addView(selectingText, params);

        selectingSeekBar = new SeekBar(context);
        selectingSeekBar.setOnSeekBarChangeListener(this);
        // Bar 0 to 20 maps to a stored value of 10 to 30.
        selectingSeekBar.setMax(20);
        selectingSeekBar.setProgress(prefs.getInt("iIconSizePercentSelecting", 20)-10);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(selectingSeekBar, params);



		return layout;
	}


	@Override
	public void onDialogClosed(boolean positiveResult) {

		// Nothing is saved unless the dialog was confirmed.
		if (positiveResult) {

            int sizeProgress;
            int selectingProgress;
            int positionProgress;

            sizeProgress=sizeSeekBar.getProgress();
            positionProgress = positionSeekBar.getProgress();
            selectingProgress = selectingSeekBar.getProgress();

            SharedPreferences.Editor e = prefs.edit();

            //アイコンのサイズ(50%-200%)
			e.putInt("iIconSizePercent", sizeProgress+50);
            //アイコンの位置調整(0-10)
            e.putInt("iIconPositionOffset", positionProgress);
            //選択時のアイコンのサイズ(10%アップ-30%アップ)
            e.putInt("iIconSizePercentSelecting", selectingProgress + 10);

			e.apply();

            // The "System" tag with what 1 is what the refresh handler receives. It requires
            // activity.settingsFragment to be set when the dialog closes.
            Message msg = Message.obtain();
            msg.obj = "System";
            msg.what = 1;
            activity.settingsFragment.refreshHandler.sendMessage(msg);
		}
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int snapped;

        // This is the progress divided by 5, as a float; e.g. 63 gives 12.6.
        float fifths = (float) (progress / 10.0) * 2;

		if (seekBar == sizeSeekBar) {
			// snap to steps of 5
			snapped = Math.round(fifths) * 10 / 2;
			sizeSeekBar.setProgress(snapped);
            // Adds back the 50 removed at load, so position 50 shows 100%.
            int iSize = snapped+50;
			if (sizeText != null)
				sizeText.setText(activity.getString(R.string
						.seekbarthumbiconsize_dlg_per) + (iSize) + "%");

        } else if (seekBar == positionSeekBar) {
			positionSeekBar.setProgress(progress);
			if (positionText != null)
                positionText.setText(activity.getString(R.string.seekbarthumbiconsize_dlg_pos)
						+ progress);

        } else if (seekBar == selectingSeekBar) {
			// Re-setting the current progress is a no-op and fires no further callback.
			selectingSeekBar.setProgress(progress);
			if (selectingText != null)
                selectingText.setText(activity.getString(R.string.seekbarthumbiconsize_dlg_selecting_size)
                        + (progress+10) + "%\n"
                        + activity.getString(R.string.seekbarthumbiconsize_dlg_selecting_size2));

		}
	}




	/**
	 * Touch start and stop need no handling, because every update happens per progress change.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public SeekBarThumbIconSize(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
        // The cast means this preference can only live on screens hosted by AdvancedActivity; any
        // other context throws ClassCastException here.
        activity = (AdvancedActivity) context;
		prefs = activity.getSharedPreferences("pref_data", Context.MODE_PRIVATE);


	}

}
