/*
 * Shows a preference dialog that edits the settings of one numbered screen-edge area, which are
 * stored in the private "pref_data" preferences under keys ending in the area index.
 * onCreateDialogView takes the index from the dialog title, builds labelled seek bars and check
 * boxes from the stored values, and starts a short timer that draws translucent red preview
 * overlays on the left and right edges. Moving the position, length or width bar redraws the
 * previews through updateOverlays, which does nothing without overlay permission. On close the
 * previews and the timer are removed. A positive result writes every control back, the neutral
 * reset button clears the area's keys, and both paths send the host activity's fragment handler a
 * message whose code carries the area index and whether the area is enabled.
 */
package com.obdarel.quicklauncher4;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.preference.DialogPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.launcher.dialog.SeekBarApplyListener;

/**
 * Registers itself as the change listener of every seek bar it creates, so onProgressChanged tells
 * the bars apart by comparing the bar against each field.
 */
public class SeekBarBegin extends DialogPreference implements SeekBar.OnSeekBarChangeListener 
{	
    /**
     * Static and reassigned by every constructor, so all instances share the "pref_data" file of
     * the most recently constructed dialog's activity.
     */
    public static SharedPreferences preferences;

	/**
	 * Copied from the application object at construction: screenHeight feeds the overlay geometry,
	 * while screenWidth only chooses the text size.
	 */
	public float screenWidth;
	public float screenHeight;

	/**
	 * Filled in when the dialog view is built, and 0 when the system dimension is missing; it is
	 * subtracted from the screen height before the start percentage sets the overlay's y position.
	 */
	public int statusBarHeight;

	// ページ総数
	public int pageCount = 1;
	
	// どのSeekBarBeginか。0スタート
	public int pageIndex = -1;
	
	/**
	 * All widget fields stay null until onCreateDialogView runs, which is why onProgressChanged
	 * checks labels for null: bars report progress while the layout is still being assembled.
	 */
	public TextView   startPosLabel;		

	public TextView   senseLabel;			
	public TextView   leftSideLabel;		
	public TextView   rightSideLabel;		
	public TextView   leftSideLandscapeLabel;		
	public TextView   rightSideLandscapeLabel;		
	public TextView   dragDistLabel;		
	public TextView   dispBeginLabel;		
	public TextView   keyboardExclusionLabel;		
	public TextView   fullscreenExclusionLabel;		
	public TextView   tempDisableLabel;		
	public TextView   enableLabel;		
	public TextView   startPageLabel;		
	public SeekBar    startPosSeekBar;			
	public SeekBar    senseSeekBar;
	public SeekBar    tempDisableSeekBar;
	public SeekBar    startPageSeekBar;		
	public CheckBox   leftEnableBox;
	public CheckBox   rightEnableBox;
	public CheckBox   leftLandscapeEnableBox;
	public CheckBox   rightLandscapeEnableBox;
	public CheckBox   keyboardExclusionBox;
	public CheckBox   fullscreenExclusionBox;
	public CheckBox   beginAreaEnableBox;		
	
	public TextView   lengthLabel;
	public SeekBar    lengthSeekBar;

	public SeekBar    dispBeginSeekBar;
	public SeekBar    dragDistSeekBar;
	
	/**
	 * The constructor casts its context to this activity type, so inflating the preference
	 * anywhere else throws ClassCastException; the activity's fragment handler receives the change
	 * messages.
	 */
	public SeekBarBeginAreaSelectActivity activity;

	/**
	 * Fallback sensing width in pixels, used when an area has no stored width; each constructor
	 * recomputes it from the current screen.
	 */
	public static int defaultSenseWidth = 20;

	public SeekBarBegin(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		this.context = context;
		
		activity = (SeekBarBeginAreaSelectActivity) context;
		preferences = activity.getSharedPreferences("pref_data", Context.MODE_PRIVATE);

		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		QalApp qalApp = (QalApp) activity.getApplication();
		screenWidth = qalApp.screenWidth;
		screenHeight = qalApp.screenHeight;

		// Three percent of the short side, snapped to a multiple of five with a floor of 15; for
		// example a 1080 px side gives 32, which rounds to 30, while a 400 px side gives 12, which
		// rounds to 10 and is raised to 15.
		defaultSenseWidth = roundToFive((int)(qalApp.screenShortSide * 0.03));
		if (defaultSenseWidth < 15) {
			defaultSenseWidth = 15;
		}

		// Narrow screens, 480 px wide or less, get 14 instead of the default text size of 15.
		if (screenWidth <= 480) {
			textSize = 14;
		}

		// Before API 23 overlays need no runtime grant, so the flag stays false; from API 23 on it
		// is set when the app may not draw over other apps, and updateOverlays then returns
		// without drawing.
		overlayDenied = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(getContext())) {
				overlayDenied = true;
			}
		}
	}

	// 5単位にする
	public static int roundToFive(int value) {
		// Divides by five, rounds to the nearest integer and multiplies back; 37 becomes 7.4,
		// rounded to 7, giving 35, and 38 becomes 7.6, rounded to 8, giving 40, while 0 to 2 all
		// become 0.
		float dvalue = (float)value;

		float ans = Math.round(dvalue / 10.0f * 2.0f) * 10.0f / 2.0f;

		return (int)ans;
	}

	@Override
	public final View onCreateDialogView() 
	{
		Context context = getContext();
		LinearLayout.LayoutParams params;
		LinearLayout layout;
		
		// タイトルの2文字目がエリア番号.		
		pageIndex = Integer.parseInt(getDialogTitle().toString().substring(1, 2)) - 1;

		// ステータスバーの高さを取得.
		int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, and the height then
		// falls back to 0.
		statusBarHeight = statusBarHeightId > 0 ? context.getResources().getDimensionPixelSize(statusBarHeightId) : 0;

		layout = new LinearLayout(context);
		layout.setPadding(10, 10, 10, 10);
		layout.setOrientation(LinearLayout.VERTICAL);
			
		// ページ総数.
		pageCount = preferences.getInt("iPageCnt", 1);
		
		enableLabel = new TextView(context);
		// The label shows the one-based area number, for example "[1]" when pageIndex is 0.
		String text = "[" + (pageIndex + 1) + "]" + context.getResources().getString(R.string.seekbarbegin_area_select_enable);
		enableLabel.setText(text);
		enableLabel.setTextSize(textSize);
		enableLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(enableLabel, params);
				
		beginAreaEnableBox = new CheckBox(context);
		beginAreaEnableBox.setText("ON");
		beginAreaEnableBox.setTextSize(textSize);
		// Area 0 defaults to enabled and its box is greyed out so it cannot be turned off; the
		// other areas default to disabled and stay editable.
		if(pageIndex == 0) {
			beginAreaEnableBox.setChecked(
					preferences.getBoolean(String.format(Locale.US, "bBeginAreaEnable%d", pageIndex), true));
			// true固定.
			beginAreaEnableBox.setEnabled(false);
		} else {
			beginAreaEnableBox.setChecked(
					preferences.getBoolean(String.format(Locale.US, "bBeginAreaEnable%d", pageIndex), false));
		}
		layout.addView(beginAreaEnableBox,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		beginAreaEnableBox.setOnClickListener(new SeekBarApplyListener(this));

		startPageLabel = new TextView(context);
		text = context.getResources().getString(R.string.seekbarbegin_area_select_start_page) + ":";
		text += preferences.getInt(String.format(Locale.US, "iBeginAreaStartPage%d", pageIndex), 0) + "Page";
		startPageLabel.setText(text);
		startPageLabel.setTextSize(textSize);
		startPageLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(startPageLabel, params);
		startPageSeekBar = new SeekBar(context);
		startPageSeekBar.setOnSeekBarChangeListener(this);
		// Page positions are zero-based, so with three pages the bar runs from 0 to 2; a single
		// page gives a maximum of 0.
		startPageSeekBar.setMax(pageCount - 1);
		startPageSeekBar.setProgress(preferences.getInt(String.format(Locale.US, "iBeginAreaStartPage%d", pageIndex), 0));
		layout.addView(startPageSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
		startPosLabel = new TextView(context);
		startPosLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_startpos) + getStartPos() + "%");
		startPosLabel.setTextSize(textSize);
		startPosLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(startPosLabel, params);			
		startPosSeekBar = new SeekBar(context);
		// The listener is attached before setProgress, so loading the stored value fires
		// onProgressChanged with fromUser false; the length label does not exist yet, so the guard
		// there skips the clamp that would otherwise read the still-null length bar.
		startPosSeekBar.setOnSeekBarChangeListener(this);
		startPosSeekBar.setMax(100);
		startPosSeekBar.setProgress(getStartPos());
		layout.addView(startPosSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		lengthLabel = new TextView(context);
		lengthLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_length) + getLength() + "%");
		lengthLabel.setTextSize(textSize);
		lengthLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(lengthLabel, params);			
		lengthSeekBar = new SeekBar(context);
		lengthSeekBar.setOnSeekBarChangeListener(this);
		lengthSeekBar.setMax(100);
		// By now both labels exist, so this load runs the clamp in onProgressChanged: a stored
		// start of 70 with a stored length of 60 is shown with a start of 40, keeping the sum at
		// 100.
		lengthSeekBar.setProgress(getLength());
		layout.addView(lengthSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
		senseLabel = new TextView(context);
		senseLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_sensing) + getSenseWidth() + "px");
		senseLabel.setTextSize(textSize);
		senseLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(senseLabel, params);						
		senseSeekBar = new SeekBar(context);
		senseSeekBar.setOnSeekBarChangeListener(this);
		senseSeekBar.setMax(100);
		// Loading through the listener snaps the stored width to a multiple of five before the bar
		// shows it.
		senseSeekBar.setProgress(getSenseWidth());

		layout.addView(senseSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		dragDistLabel = new TextView(context);
		text = context.getResources().getString(R.string.seekbarbegin_dlg_drag_dist_px) +
				preferences.getInt(String.format(Locale.US, "iActiveDragDistPx%d", pageIndex), 0)
				+ "px";
		dragDistLabel.setText(text);
		dragDistLabel.setTextSize(textSize);
		dragDistLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(dragDistLabel, params);
		dragDistSeekBar = new SeekBar(context);
		dragDistSeekBar.setOnSeekBarChangeListener(this);
		// Drag distance runs from 0 to 500 px and, like the sensing width, is snapped to multiples
		// of five whenever the bar reports a change.
		dragDistSeekBar.setMax(500);
		dragDistSeekBar.setProgress(preferences.getInt(String.format(Locale.US, "iActiveDragDistPx%d", pageIndex), 0));
		layout.addView(dragDistSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
		leftSideLabel = new TextView(context);
		leftSideLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_left_side));
		leftSideLabel.setTextSize(textSize);
		leftSideLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(leftSideLabel, params);					
		
		leftEnableBox = new CheckBox(context);
		leftEnableBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_enable));
		leftEnableBox.setTextSize(textSize);
		// Each of the four side switches defaults to enabled when nothing is stored.
		leftEnableBox.setChecked(preferences.getBoolean(String.format(Locale.US, "bEnableLeft%d", pageIndex), true));
		layout.addView(leftEnableBox,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		leftEnableBox.setOnClickListener(new SeekBarApplyListener(this));
		
		rightSideLabel = new TextView(context);
		rightSideLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_right_side));
		rightSideLabel.setTextSize(textSize);
		rightSideLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(rightSideLabel, params);					
		
		rightEnableBox = new CheckBox(context);
		rightEnableBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_enable));
		rightEnableBox.setTextSize(textSize);
		rightEnableBox.setChecked(preferences.getBoolean(String.format(Locale.US, "bEnableRight%d", pageIndex), true));
		layout.addView(rightEnableBox,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		rightEnableBox.setOnClickListener(new SeekBarApplyListener(this));

		leftSideLandscapeLabel = new TextView(context);
		leftSideLandscapeLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_left_side_landscape));
		leftSideLandscapeLabel.setTextSize(textSize);
		leftSideLandscapeLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(leftSideLandscapeLabel, params);					
		
		leftLandscapeEnableBox = new CheckBox(context);
		leftLandscapeEnableBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_enable));
		leftLandscapeEnableBox.setTextSize(textSize);
		leftLandscapeEnableBox.setChecked(preferences.getBoolean(String.format(Locale.US, "bEnableLeftLandscape%d", pageIndex), true));
		layout.addView(leftLandscapeEnableBox,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		leftLandscapeEnableBox.setOnClickListener(new SeekBarApplyListener(this));
		
		rightSideLandscapeLabel = new TextView(context);
		rightSideLandscapeLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_right_side_landscape));
		rightSideLandscapeLabel.setTextSize(textSize);
		rightSideLandscapeLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(rightSideLandscapeLabel, params);					
		
		rightLandscapeEnableBox = new CheckBox(context);
		rightLandscapeEnableBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_enable));
		rightLandscapeEnableBox.setTextSize(textSize);
		rightLandscapeEnableBox.setChecked(preferences.getBoolean(String.format(Locale.US, "bEnableRightLandscape%d", pageIndex), true));
		layout.addView(rightLandscapeEnableBox,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		rightLandscapeEnableBox.setOnClickListener(new SeekBarApplyListener(this));

		dispBeginLabel = new TextView(context);
		dispBeginLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_disp_begin) + getDispBegin() + "%");
		dispBeginLabel.setTextSize(textSize);
		dispBeginLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(dispBeginLabel, params);			
		dispBeginSeekBar = new SeekBar(context);
		dispBeginSeekBar.setOnSeekBarChangeListener(this);
		dispBeginSeekBar.setMax(100);
		dispBeginSeekBar.setProgress(getDispBegin());
		layout.addView(dispBeginSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		keyboardExclusionBox = new CheckBox(context);
		keyboardExclusionBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_disable));
		keyboardExclusionBox.setTextSize(textSize);
		// On API 26 to 29 the keyboard option is never added to the layout and stays checked, so a
		// positive close saves the keyboard as inactive; on other versions the box shows the
		// inverse of the stored active flag.
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			keyboardExclusionBox.setChecked(true);
		} else {
			keyboardExclusionLabel = new TextView(context);
			keyboardExclusionLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_keyboard_exclusion));
			keyboardExclusionLabel.setTextSize(textSize);
			keyboardExclusionLabel.setTypeface(Typeface.DEFAULT_BOLD);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
			layout.addView(keyboardExclusionLabel, params);
			keyboardExclusionBox.setChecked(
					!preferences.getBoolean(String.format(Locale.US, "bKeyboardActive%d", pageIndex), true));

			layout.addView(keyboardExclusionBox,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			keyboardExclusionBox.setOnClickListener(new SeekBarApplyListener(this));
		}

		fullscreenExclusionBox = new CheckBox(context);
		fullscreenExclusionBox.setText(context.getResources().getString(R.string.seekbarbegin_dlg_disable));
		fullscreenExclusionBox.setTextSize(textSize);
		// The fullscreen option is shown only from API 30; on older versions it stays hidden and
		// checked, so a positive close saves fullscreen as inactive.
		if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
			fullscreenExclusionLabel = new TextView(context);
			fullscreenExclusionLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_fullscreen_exclusion));
			fullscreenExclusionLabel.setTextSize(textSize);
			fullscreenExclusionLabel.setTypeface(Typeface.DEFAULT_BOLD);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
			layout.addView(fullscreenExclusionLabel, params);					
			fullscreenExclusionBox.setChecked(
					!preferences.getBoolean(String.format(Locale.US, "bFullscreenActive%d", pageIndex), true));

			layout.addView(fullscreenExclusionBox,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			fullscreenExclusionBox.setOnClickListener(new SeekBarApplyListener(this));
		} else {
			fullscreenExclusionBox.setChecked(true);
		}
			
		tempDisableLabel = new TextView(context);
		text = context.getResources().getString(R.string.seekbarbegin_dlg_disable_second) +
				preferences.getInt(String.format(Locale.US, "iTempDisableTime%d", pageIndex), 5) +
				context.getResources().getString(R.string.app_word_second);
		tempDisableLabel.setText(text);
		tempDisableLabel.setTextSize(textSize);
		tempDisableLabel.setTypeface(Typeface.DEFAULT_BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wrapSize);
		layout.addView(tempDisableLabel, params);			
		
		tempDisableSeekBar = new SeekBar(context);
		tempDisableSeekBar.setOnSeekBarChangeListener(this);
		// The temporary-disable time runs from 0 to 10 seconds with a default of 5; 0 is labelled
		// as disabled by onProgressChanged.
		tempDisableSeekBar.setMax(10);
		tempDisableSeekBar.setProgress(preferences.getInt(String.format(Locale.US, "iTempDisableTime%d", pageIndex), 5));
		layout.addView(tempDisableSeekBar,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Draws the first previews half a second after the view is built, using whatever the bars
		// hold when the timer finishes; onDialogClosed cancels it if the dialog closes first.
		overlayTimer = new DelayedUpdateTimer();
		overlayTimer.start();

		// The column of controls is too tall for small screens, so it is wrapped in a scroll view
		// that becomes the dialog content.
		ScrollView scrollView = new ScrollView(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout);

		return scrollView;
	}

	// リセットボタンで全部消す。
	@SuppressLint("CommitPrefEdits")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// super records which button was pressed; only the neutral reset button continues past
		// this point.
		super.onClick(dialog, which);
		if (which != DialogInterface.BUTTON_NEUTRAL) {
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();
		// Area 0 is reset to enabled and every other area to disabled, matching the defaults used
		// when the dialog is built.
		editor.putBoolean(String.format(Locale.US, "bBeginAreaEnable%d", pageIndex),
				pageIndex == 0);
		// Removing the keys, rather than writing values, lets each getter and the dialog fall back
		// to its built-in default the next time it reads them.
		editor.remove(String.format(Locale.US, "iBeginAreaStartPage%d", pageIndex));
		editor.remove(String.format(Locale.US, "iSeekbar_start_pos_per%d", pageIndex));
		editor.remove(String.format(Locale.US, "iSeekbar_length__per%d", pageIndex));
		editor.remove(String.format(Locale.US, "iSeekbar_sence_width%d", pageIndex));
		editor.remove(String.format(Locale.US, "iActiveDragDistPx%d", pageIndex));
		editor.remove(String.format(Locale.US, "iDispBeginArea%d", pageIndex));
		editor.remove(String.format(Locale.US, "bEnableLeft%d", pageIndex));
		editor.remove(String.format(Locale.US, "bEnableRight%d", pageIndex));
		editor.remove(String.format(Locale.US, "bEnableLeftLandscape%d", pageIndex));
		editor.remove(String.format(Locale.US, "bEnableRightLandscape%d", pageIndex));
		editor.remove(String.format(Locale.US, "bKeyboardActive%d", pageIndex));
		editor.remove(String.format(Locale.US, "bFullscreenActive%d", pageIndex));
		editor.remove(String.format(Locale.US, "iTempDisableTime%d", pageIndex));
		editor.apply();

		Message msg = Message.obtain();
		msg.obj = "SeekBarBendRMsg";
		// Uses the same codes as a positive close: after a reset, area 0 is enabled and sends 20,
		// while a disabled area with index 2 sends 12.
		msg.what = (pageIndex == 0) ? 20 : pageIndex + 10;
		activity.fragment.handler.sendMessage(msg);
	}

	@Override
	public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Passing this as the click listener routes the reset button to onClick above.
		builder.setNeutralButton(context.getResources().getString(R.string.seekbarbegin_area_select_reset), this);
	}

    @Override
    public final void onBindDialogView(View view) 
    {	    
    	super.onBindDialogView(view);
    }
    
    @SuppressLint("CommitPrefEdits")
	@Override
    public final void onDialogClosed(boolean positiveResult) 
    {
    	// Previews and the timer are removed whatever the result, so a cancel or a reset also
    	// clears the screen and a pending timer cannot draw after the dialog is gone.
    	if (leftOverlay != null) {
			windowManager.removeView(leftOverlay);
			leftOverlay=null;
		}
		if (rightOverlay != null) {
			windowManager.removeView(rightOverlay);
			rightOverlay=null;
		}
		if (overlayTimer != null) {
			overlayTimer.cancel();
			overlayTimer = null;
		}

    	// Values are saved only on a positive result, so a reset through the neutral button is not
    	// overwritten by the controls still on screen.
    	if (positiveResult) {
    		int startpos = startPosSeekBar.getProgress();
    		int length = lengthSeekBar.getProgress();
    		int sensewidth = senseSeekBar.getProgress();
    		int dragdist = dragDistSeekBar.getProgress();
    		int dispbegin = dispBeginSeekBar.getProgress();
    		boolean enableleft = leftEnableBox.isChecked();
    		boolean enableright = rightEnableBox.isChecked();
			boolean enablelandscapeleft = leftLandscapeEnableBox.isChecked();
			boolean enablelandscaperight = rightLandscapeEnableBox.isChecked();
			// The exclusion boxes are checked when the feature should be off, so they are inverted
			// into the stored "Active" flags below.
			boolean  exclude_keyboard = keyboardExclusionBox.isChecked();
			boolean  exclude_fullscreen = fullscreenExclusionBox.isChecked();
    		int cnttime = tempDisableSeekBar.getProgress();
			int startpage = startPageSeekBar.getProgress();
			boolean beginarea = beginAreaEnableBox.isChecked();
			
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putBoolean(String.format(Locale.US, "bBeginAreaEnable%d", pageIndex), beginarea);
			editor.putInt(String.format(Locale.US, "iBeginAreaStartPage%d", pageIndex), startpage);
    		editor.putInt(String.format(Locale.US, "iSeekbar_start_pos_per%d", pageIndex), startpos);
    		editor.putInt(String.format(Locale.US, "iSeekbar_length__per%d", pageIndex), length);
    		editor.putInt(String.format(Locale.US, "iSeekbar_sence_width%d", pageIndex), sensewidth);
    		editor.putInt(String.format(Locale.US, "iActiveDragDistPx%d", pageIndex), dragdist);
			editor.putInt(String.format(Locale.US, "iDispBeginArea%d", pageIndex), dispbegin);
			editor.putBoolean(String.format(Locale.US, "bEnableLeft%d", pageIndex), enableleft);
			editor.putBoolean(String.format(Locale.US, "bEnableRight%d", pageIndex), enableright);
			editor.putBoolean(String.format(Locale.US, "bEnableLeftLandscape%d", pageIndex), enablelandscapeleft);
			editor.putBoolean(String.format(Locale.US, "bEnableRightLandscape%d", pageIndex), enablelandscaperight);
			editor.putBoolean(String.format(Locale.US, "bKeyboardActive%d", pageIndex), !exclude_keyboard);
			editor.putBoolean(String.format(Locale.US, "bFullscreenActive%d", pageIndex), !exclude_fullscreen);
			editor.putInt(String.format(Locale.US, "iTempDisableTime%d", pageIndex), cnttime);
			editor.apply();

			// With the area enabled, index 1 sends 21; with it disabled, index 1 sends 11.
			Message msg = Message.obtain();
    		msg.obj = "SeekBarBendRMsg";
			// 有効なら+20、無効なら+10.
			msg.what = beginAreaEnableBox.isChecked() ?
					pageIndex + 20 : pageIndex + 10;
			activity.fragment.handler.sendMessage(msg);
    	}
    }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == startPosSeekBar) {
			if (startPosLabel != null && lengthLabel != null) {
				// Calling setProgress on the bar that just changed makes the listener run again
				// with the same value, which changes nothing further.
				startPosSeekBar.setProgress(progress);
				startPosLabel.setText(
						context.getResources().getString(R.string.seekbarbegin_dlg_startpos) + progress + "%");
				// Keeps start plus length at no more than 100 percent by shortening the other bar;
				// for example, a start of 70 with a length of 50 cuts the length to 30.
				if (100 < progress + lengthSeekBar.getProgress()) {
					lengthSeekBar.setProgress(100 - progress);
				}
			}
		} else if (seekBar == lengthSeekBar) {
			if (lengthLabel != null && startPosLabel != null) {
				lengthSeekBar.setProgress(progress);
				lengthLabel.setText(
						context.getResources().getString(R.string.seekbarbegin_dlg_length) + progress + "%");
				if (100 < progress + startPosSeekBar.getProgress()) {
					startPosSeekBar.setProgress(100 - progress);
				}
			}
		} else if (seekBar == senseSeekBar) {
			// The rounded value is written back to the bar, and the nested callback sees a value
			// that is already a multiple of five, so rounding it again leaves it unchanged; for
			// example, 37 is shown and kept as 35.
			progress = roundToFive(progress);
			if (senseLabel != null) {
				senseSeekBar.setProgress(progress);
				senseLabel.setText(
						context.getResources().getString(R.string.seekbarbegin_dlg_sensing) + progress + "px");
			}
		} else if (seekBar == dragDistSeekBar) {
			progress = roundToFive(progress);
			if (dragDistLabel != null) {
				dragDistSeekBar.setProgress(progress);
				dragDistLabel.setText(
						context.getResources().getString(R.string.seekbarbegin_dlg_drag_dist_px) + progress + "px");
			}
		} else if (seekBar == dispBeginSeekBar) {
			progress = roundToFive(progress);
			if (dispBeginLabel != null) {
				dispBeginSeekBar.setProgress(progress);
				dispBeginLabel.setText(context.getResources().getString(R.string.seekbarbegin_dlg_disp_begin) + progress + "%");
			}
		} else if (seekBar == tempDisableSeekBar) {
			if (tempDisableLabel != null) {
				tempDisableSeekBar.setProgress(progress);
				String text = context.getResources().getString(R.string.seekbarbegin_dlg_disable_second) + progress;
				// A time of 0 gets the "disable" word appended after the seconds unit, marking
				// that the feature is off.
				if (progress == 0) {
					text+= context.getResources().getString(R.string.app_word_second) + "(" +
							context.getResources().getString(R.string.seekbarbegin_dlg_disable) + ")";
				} else {
					text+= context.getResources().getString(R.string.app_word_second);
				}
				tempDisableLabel.setText(text);
			}
		} else if (seekBar == startPageSeekBar) {
			if (startPageLabel != null) {
				startPageSeekBar.setProgress(progress);
				String text = context.getResources().getString(R.string.seekbarbegin_area_select_start_page) + ":";
				// The label shows the page one-based, so progress 0 reads as page 1.
				text += progress + 1 + "Page";
				startPageLabel.setText(text); 
			}
		}

		// オーバーレイ表示.
		if (fromUser && (seekBar == startPosSeekBar ||
				seekBar == lengthSeekBar || seekBar == senseSeekBar)) {
			// Only the three bars that set overlay size and position redraw the previews, and only
			// for user moves, so the loads made while the view is built and the nested setProgress
			// calls do not redraw them.
			updateOverlays(senseSeekBar.getProgress(), startPosSeekBar.getProgress(), lengthSeekBar.getProgress());
		}
	}
    
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}    
   
	public final int getStartPos()
	{
		// Default start of 10 percent of the usable screen height.
		return preferences.getInt(String.format(Locale.US, "iSeekbar_start_pos_per%d", pageIndex), 10);
	}
	
	public final int getLength()
	{
		// Default length of 60 percent of the screen height.
		return preferences.getInt(String.format(Locale.US, "iSeekbar_length__per%d", pageIndex), 60);
	}
		
	public final int getSenseWidth()
	{
		// Falls back to the width computed in the constructor, which is at least 15 px.
		return preferences.getInt(String.format(Locale.US, "iSeekbar_sence_width%d", pageIndex), defaultSenseWidth);
	}

	public final int getDispBegin()
	{
		// Default of 75 percent, shown on a bar that snaps to multiples of five.
		return preferences.getInt(String.format(Locale.US, "iDispBeginArea%d", pageIndex), 75);
	}
	    
	/**
	 * The constructor lowers this to 14 on narrow screens; it is applied to every label and check
	 * box.
	 */
	public float textSize = 15f;
	public int wrapSize = LinearLayout.LayoutParams.WRAP_CONTENT;

	public Context context;
	/**
	 * The preview windows currently added to the window manager, or null when none is shown; they
	 * are removed before redrawing and when the dialog closes.
	 */
	public FrameLayout leftOverlay = null;
	public FrameLayout rightOverlay = null;

	public DelayedUpdateTimer overlayTimer = null;
	public WindowManager windowManager;

	/**
	 * Set in the constructor and never cleared here, so permission granted while the dialog is
	 * open has no effect until a new instance is built.
	 */
	public boolean overlayDenied = false;

	// 500ms後にオーバーレイを表示する.
	public final class DelayedUpdateTimer extends CountDownTimer {
		/**
		 * Counts down 500 ms with a tick interval longer than the whole countdown, so only
		 * onFinish does any work.
		 */
		public DelayedUpdateTimer() {
			super(500, 10000);
		}
		@Override
		public void onFinish() {
			// Reads the bars when the timer finishes rather than when it starts, so any load-time
			// snapping or clamping is already applied.
			updateOverlays(senseSeekBar.getProgress(), startPosSeekBar.getProgress(), lengthSeekBar.getProgress());
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	public final void updateOverlays(int sense, int per, int length) {
		// Returns before touching any window when overlays are not allowed.
		if (overlayDenied) {
			return;
		}
		if (leftOverlay != null) {
			windowManager.removeView(leftOverlay);
			leftOverlay = null;
		}
		if (rightOverlay != null) {
			windowManager.removeView(rightOverlay);
			rightOverlay = null;
		}

		// Old previews are removed first, so unchecking the area's enable box clears the previews
		// the next time this runs.
		if (!beginAreaEnableBox.isChecked()) {
			return;
		}

		// API 26 and later require the application overlay type; older versions use the system
		// alert type.
		int overlaytype = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Not focusable and not touch-modal, so touches outside the small preview still reach the
		// dialog; the width is the sensing width in pixels and the height is length percent of the
		// screen height, for example 60 percent of 1920 px gives 1152 px.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(sense//overlay width
				, (int)(screenHeight * length / 100.0f), //overlay height
				overlaytype,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		params.setTitle("Load Average");
		// With a 1920 px screen, a 60 px status bar and a start of 10 percent, y is 1860 × 0.10 =
		// 186 px from the top.
		params.y = (int)((screenHeight - statusBarHeight) * per / 100.0f);

		// A side gets a preview if either its portrait or its landscape switch is on; both
		// previews share one params object and differ only in gravity.
		if (leftEnableBox.isChecked() || leftLandscapeEnableBox.isChecked()) {
			params.gravity = Gravity.TOP | Gravity.START;

			leftOverlay = new FrameLayout(activity);
			// Alpha 200 out of 255 keeps the red bar slightly translucent over the app below it.
			leftOverlay.setBackgroundColor(Color.argb(200, 255, 0, 0));
			if (windowManager != null) {
				windowManager.addView(leftOverlay, params);
			}
		}

		if (rightEnableBox.isChecked() || rightLandscapeEnableBox.isChecked()) {
			params.gravity = Gravity.TOP | Gravity.END;

			rightOverlay = new FrameLayout(activity);
			rightOverlay.setBackgroundColor(Color.argb(200, 255, 0, 0));
			if (windowManager != null) {
				windowManager.addView(rightOverlay, params);
			}
		}
	}
}
