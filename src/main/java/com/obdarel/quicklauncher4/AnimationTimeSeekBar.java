/*
 * Provides a dialog preference with a seek bar for the starting animation finish time, stored in
 * milliseconds under "iStartingAnimationFinishTime" in "pref_data". Seek bar progress 0 to 290
 * maps to 60 to 350 ms, rounded to tens. On OK the value is saved and a message is posted to the
 * hosting AdvancedActivity's settings fragment, which then restarts the launcher service.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AnimationTimeSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Static, so every instance shares whichever preferences were opened last.
	 */
	public static SharedPreferences prefs;
	public AdvancedActivity activity;
	public Context context;
	public TextView valueText;
	public SeekBar seekBar;

	//--------------------------------------------------------------------------------
	public AnimationTimeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// The cast means this preference only works when inflated inside AdvancedActivity; any
		// other context throws ClassCastException.
		this.activity = (AdvancedActivity) context;
		prefs = this.activity.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
	}

	//--------------------------------------------------------------------------------
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
	}

	//--------------------------------------------------------------------------------
	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(this.context);
		layout.setPadding(20, 20, 20, 20);
		layout.setOrientation(LinearLayout.VERTICAL);

		this.valueText = new TextView(this.context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueText, params);

		this.seekBar = new SeekBar(this.context);
		// The listener and label exist before setProgress, so a progress change made here fills in
		// the label at once.
		this.seekBar.setOnSeekBarChangeListener(this);
		this.seekBar.setMax(290);
		// Progress is the time minus 60; with nothing stored, 350 gives progress 290, the maximum.
		int progress = prefs.getInt("iStartingAnimationFinishTime", 350) - 60;
		this.seekBar.setProgress(progress);
		layout.addView(this.seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return layout;
	}

	//--------------------------------------------------------------------------------
	@Override
	protected void onDialogClosed(boolean positiveResult) {
	    if (positiveResult) {
			int progress = this.seekBar.getProgress();
			// Rounds to the nearest ten: progress 134 gives 13.4, which rounds to 13, so n is 130
			// and 190 ms is stored.
			int n = Math.round((float)progress/10) * 10;

			SharedPreferences.Editor ed = prefs.edit();
	        ed.putInt("iStartingAnimationFinishTime", n+60);
	        ed.apply();

			// obj "System" with what 1 is the exact pair RefreshHandler checks before restarting
			// the service.
			Message msg = Message.obtain();
			msg.obj = "System";
			msg.what = 1;
			this.activity.settingsFragment.refreshHandler.sendMessage(msg);
		}
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int n = Math.round((float)progress/10) * 10;

	    if (seekBar == this.seekBar) {
	        if (this.valueText != null){
    			valueText.setText(this.activity.getString(R.string.animation_time_title) + ":" + (n+60) + this.activity.getString(R.string.app_word_mili_second));
    		}
	    }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
