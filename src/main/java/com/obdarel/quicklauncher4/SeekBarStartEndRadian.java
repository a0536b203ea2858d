/*
 * Edits six launcher arc settings as seek bars inside one preference dialog: bend radius, start
 * and end angle, inside offset, horizontal stretch and flip angle. Values are saved to "pref_data"
 * when the dialog is confirmed. Some values are shown on their bar with a fixed offset removed,
 * and that offset is added back on save. While the view is built, pending flags make the first
 * progress callbacks load stored values into the bars one at a time. After that, the callback
 * updates labels and keeps the start bar from passing the end bar. Confirming writes all six
 * values and notifies the main settings screen through its message handler.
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

public class SeekBarStartEndRadian extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	public TextView bendText;
	public TextView startText;
	public TextView endText;
	public TextView insideText;
	public TextView stretchText;
	public TextView flipText;
	public SeekBar bendSeekBar;
	public SeekBar startSeekBar;
	public SeekBar endSeekBar;
	public SeekBar insideSeekBar;
	public SeekBar stretchSeekBar;
	public SeekBar flipSeekBar;
	/**
	 * Static, so it is shared by every instance and holds whatever the last constructed instance
	 * loaded; the static getters below fail until a constructor has run.
	 */
	public static SharedPreferences prefs;

	/**
	 * Defaults to 20; the constructor lowers it to 12 on narrow screens.
	 */
	public float textSize=20;


    /**
     * Each flag stays true while its bar still waits to be loaded from preferences;
     * onProgressChanged clears them in bar order, bend first and flip last.
     */
    public boolean bendPending = true;
    public boolean startPending = true;
    public boolean endPending = true;
    public boolean insidePending = true;
    public boolean stretchPending = true;
    public boolean flipPending = true;

	public Context context;
	public MainActivity mainActivity;



	public void onBindDialogView(View v) {
		super.onBindDialogView(v);
	}

	public View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(10, 10, 10, 10);
		layout.setOrientation(LinearLayout.VERTICAL);

        // Reset on every open so that a re-shown dialog reloads stored values instead of keeping
        // the previous session's bars.
        bendPending = true;
        startPending = true;
        endPending = true;
        insidePending = true;
        stretchPending = true;
        flipPending = true;



		bendText = new TextView(context);
		// The label shows the stored percentage, while the bar holds that value minus 30.
		bendText.setText(mainActivity.getString(R.string.seekbarfan_dlg_launcher_r)
                        + prefs.getInt("iSeekbar_bend_r",100)
				+ "%");
		bendText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(bendText, params);
		bendSeekBar = new SeekBar(context);
		bendSeekBar.setOnSeekBarChangeListener(this);

        // Bar 0 to 120 maps to 30% to 150%. Changing the max from the default fires the first
        // callback, which loads the bend bar.
        bendSeekBar.setMax(120);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(bendSeekBar, params);


		startText = new TextView(context);
		startText.setText(context.getResources().getString(R.string
				.seekbarstartendradian_dlg_startradian)
				+ prefs.getInt("iStartArcRadian",5)
				+ context.getResources().getString(R.string.seekbarstartendradian_dlg_radian));
		startText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(startText, params);
		startSeekBar = new SeekBar(context);
		startSeekBar.setOnSeekBarChangeListener(this);
        // The start angle is stored unshifted, so the bar range 0 to 60 is the stored range.
        startSeekBar.setMax(60);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(startSeekBar, params);

		endText = new TextView(context);
		endText.setText(context.getResources().getString(R.string
				.seekbarstartendradian_dlg_endradian)
				+ getEndArcRadian()
				+ context.getResources().getString(R.string.seekbarstartendradian_dlg_radian));
		endText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(endText, params);
		endSeekBar = new SeekBar(context);
		endSeekBar.setOnSeekBarChangeListener(this);
        // End bar positions 0 to 60 stand for stored values 30 to 90.
        endSeekBar.setMax(60);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(endSeekBar, params);

		insideText = new TextView(context);
		insideText.setText(context.getResources().getString(R.string
				.seekbarstartendradian_dlg_inside)
				+ getHalfROffset() + context.getResources().getString(R.string
				.seekbarstartendradian_dlg_inside));
		insideText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(insideText, params);

		insideSeekBar = new SeekBar(context);
		insideSeekBar.setOnSeekBarChangeListener(this);
		// The inside offset is stored unshifted, in the range 0 to 10.
		insideSeekBar.setMax(10);
		// Each setMax that changes a bar's max fires onProgressChanged, which loads the next bar
		// still pending; setMax(10) above has already loaded this one.
		insideSeekBar.setProgress(getHalfROffset());
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(insideSeekBar, params);

		stretchText = new TextView(context);
		stretchText.setText(context.getResources().getString(R.string
				.seekbarstartendradian_dlg_hstretch)
				+ getHStretch() + "\n("
				+ context.getResources().getString(R.string
				.seekbarstartendradian_dlg_hstretch_center_area)
				+ ")");
		stretchText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(stretchText, params);

		stretchSeekBar = new SeekBar(context);
		stretchSeekBar.setOnSeekBarChangeListener(this);
		// The stretch is stored unshifted, in the range 0 to 100.
		stretchSeekBar.setMax(100);
		stretchSeekBar.setProgress(getHStretch());
		// setMax(100) keeps the default max and a stored 0 keeps the progress, so neither may fire
		// the stretch load. The bar already holds its value; the flip bar's setMax then loads flip.
		stretchPending = false;
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(stretchSeekBar, params);

		flipText = new TextView(context);
		flipText.setText(context.getResources().getString(R.string
				.seekbarstartendradian_dlg_flipradian)
				+ getFlipPageRadian()
				+ context.getResources().getString(R.string.seekbarstartendradian_dlg_radian));
		flipText.setTextSize(textSize);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(flipText, params);
		flipSeekBar = new SeekBar(context);
		flipSeekBar.setOnSeekBarChangeListener(this);
		// Flip bar 0 to 7 maps to stored 3 to 10. This max change fires the callback that loads
		// the flip bar, the last one pending.
		flipSeekBar.setMax(7);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(flipSeekBar, params);

		return layout;
	}


	/**
	 * Only a confirmed dialog saves; cancelling discards the bar positions, and the next open
	 * reloads from preferences.
	 */
	public void onDialogClosed(boolean positiveResult) {

		if (positiveResult) {

            int bendProgress;
            int startProgress;
            int endProgress;
            int insideProgress;
            int stretchProgress;
            int flipProgress;
            bendProgress=bendSeekBar.getProgress();
            startProgress = startSeekBar.getProgress();
            endProgress = endSeekBar.getProgress();
            insideProgress = insideSeekBar.getProgress();
            stretchProgress = stretchSeekBar.getProgress();
            flipProgress = flipSeekBar.getProgress();

            SharedPreferences.Editor e = prefs.edit();

            // Adds back the 30 removed at load; e.g. bar position 70 saves 100.
            int iSeekbarBEndR= bendProgress+30;

			e.putInt("iSeekbar_bend_r", iSeekbarBEndR);

			e.putInt("iStartArcRadian", startProgress);
			// Adds back 30; e.g. bar 47 stores the default 77.
			e.putInt("iEndArcRadian", endProgress + 30);
			e.putInt("iHalfROffset", insideProgress);
			e.putInt("iHStretch", stretchProgress);
			// Adds back 3; e.g. bar 3 stores the default 6.
			e.putInt("iFlipPageRadian", flipProgress + 3);
			// apply updates the in-memory preferences at once and writes to disk asynchronously,
			// so readers notified below already see the new values.
			e.apply();

            //Notify the settings screen
        	Message msg = Message.obtain();
            msg.obj = "SeekBarStartEndRadianMsg";
            msg.what = 0;
            // Requires the hosting activity's settingsFragment and its messageHandler to exist
            // when the dialog is confirmed.
            mainActivity.settingsFragment.messageHandler.sendMessage(msg);
		}
	}


	/**
	 * While any pending flag is set, the callback ignores which bar fired and loads the first
	 * still-pending bar. The nested callback from that setProgress sees the flag still set, but it
	 * sets the same value, which fires nothing further. Only after all six flags are cleared does
	 * the callback react to the bar that actually moved.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(bendPending){
            // The default 100 becomes bar position 70.
            bendSeekBar.setProgress(prefs.getInt("iSeekbar_bend_r",100)-30);
            bendPending = false;
        }
        else if(startPending){
            startSeekBar.setProgress(prefs.getInt("iStartArcRadian", 5));
            startPending = false;
        }
        else if(endPending){
            // Rewrites the label from the stored value; with the default 77, the label shows 77
            // while the bar is set to 47.
            endText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_endradian)
                    + (getEndArcRadian() + 30)
                    + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_radian));
            endSeekBar.setProgress(getEndArcRadian());
            endPending = false;
        }
        else if(insidePending){
            insideText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_inside)+ getHalfROffset());
            insideSeekBar.setProgress(getHalfROffset());
            insidePending = false;
        }
        else if(stretchPending){
            stretchText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_hstretch) + getHStretch() + "\n("
                    + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_hstretch_center_area) + ")");
            stretchSeekBar.setProgress(getHStretch());
            stretchPending = false;
        }
        else if(flipPending){
            flipText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_flipradian)
                    + (getFlipPageRadian() +3)
                    + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_radian));
            flipSeekBar.setProgress(getFlipPageRadian());
            flipPending = false;
        }
        else if (seekBar == bendSeekBar) {
            if (bendText == null || startText == null) return;
            // Setting the progress the bar already has is a no-op and fires no further callback.
            bendSeekBar.setProgress(progress);
            bendText.setText((mainActivity.getString(R.string.seekbarfan_dlg_launcher_r) + (progress + 30) + "%"));

        } else if (seekBar == startSeekBar) {
            if (startText == null || endText == null) return;
            startSeekBar.setProgress(progress);
            startText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_startradian)
                    + progress + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_radian));
            // Keeps the end bar's raw position at or above the start bar's. For example, with end
            // at 35, moving start to 40 pushes end to 40. End's own callback then re-sets start to
            // the same 40, which does nothing.
            if (endSeekBar.getProgress() > progress) return;
            endSeekBar.setProgress(progress);
        } else if (seekBar == endSeekBar) {
            if (endText == null || startText == null) return;
            endSeekBar.setProgress(progress);
            endText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_endradian)
                    + (progress + 30) + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_radian));
            // The mirror rule: moving end to or below start pulls start down to it. For example,
            // end 20 with start at 25 sets start to 20.
            if (progress > startSeekBar.getProgress()) return;
            startSeekBar.setProgress(progress);
        } else if (seekBar == insideSeekBar) {
            if (insideText == null || startText == null) return;
            insideSeekBar.setProgress(progress);
            insideText.setText((context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_inside) + progress));
        }

        else if (seekBar == stretchSeekBar) {
            if (stretchText == null || startText == null) return;
            stretchSeekBar.setProgress(progress);
            stretchText.setText(context.getResources().getString(R.string.seekbarstartendradian_dlg_hstretch) + progress +
                    "\n(" + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_hstretch_center_area) + ")");

        }

        else if (seekBar == flipSeekBar) {
            if (flipText == null || startText == null) return;
            flipSeekBar.setProgress(progress);
            flipText.setText(context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_flipradian)
                    + (progress + 3) + context.getResources().getString(R.string
                    .seekbarstartendradian_dlg_radian));

        }
	}

	/**
	 * Touch start and stop need no handling, because every update happens per progress change.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public SeekBarStartEndRadian(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// The cast means this preference can only live on screens hosted by MainActivity; any
		// other context throws ClassCastException here.
		mainActivity = (MainActivity) context;
		prefs = mainActivity.getSharedPreferences("pref_data", Context.MODE_PRIVATE);

		QalApp qalApp = (QalApp)mainActivity.getApplication();
		float screenWidth = qalApp.screenWidth;

		// Widths of 480 or less get the smaller text size.
		if (screenWidth <= 480.0f) {
			textSize = 12.0f;
		}

	}

	public static int getEndArcRadian() {
		// Converts the stored value to a bar position by subtracting 30; the default 77 gives 47.
		return prefs.getInt("iEndArcRadian", 77) - 30;
	}

	public static int getHalfROffset() {
		// Stored unshifted, so the bar position equals the stored value; the default is 5.
		return prefs.getInt("iHalfROffset", 5);
	}

	public static int getHStretch() {
		// Stored unshifted; the default is 18.
		return prefs.getInt("iHStretch", 18);
	}

	public static int getFlipPageRadian() {
		// Subtracts 3 for the bar position; the default 6 gives 3.
		return prefs.getInt("iFlipPageRadian", 6) -3;
	}

}
