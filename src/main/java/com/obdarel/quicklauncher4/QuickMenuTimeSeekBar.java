/*
 * Dialog preference with two seek bars that set iCloseActionTimerMil and
 * iCloseActionTimerMilForCancel, each from 1000 to 20000 ms in 500 ms steps. The constructor takes
 * the hosting QuickMenuActivity and the pref_data file. onCreateDialogView builds the labels and
 * bars and loads the stored values, and onProgressChanged keeps the labels current. onDialogClosed
 * saves both values on a positive close, then messages the activity's settings fragment so it can
 * restart the launcher service.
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

public class QuickMenuTimeSeekBar extends DialogPreference
        implements SeekBar.OnSeekBarChangeListener {

    public Context context;
    public QuickMenuActivity activity;

    public TextView timerLabel;

    public SeekBar timerSeekBar;
    public TextView cancelLabel;
    public SeekBar cancelSeekBar;

    /**
     * Static, so every instance shares it; each constructor reassigns it to the same pref_data
     * file.
     */
    public static SharedPreferences prefs;

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    @Override
    public final View onCreateDialogView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label is created before its seek bar, so the onProgressChanged call that
        // setProgress triggers below can already fill it.
        this.timerLabel = new TextView(this.context);
        linearLayout.addView(this.timerLabel, params1);


        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.timerSeekBar = new SeekBar(this.context);
        this.timerSeekBar.setOnSeekBarChangeListener(this);
        // Progress 0 to 19000 stands for 1000 to 20000 ms: the stored value minus 1000 is loaded
        // here, and progress plus 1000 is saved. The default 2500 gives progress 1500.
        this.timerSeekBar.setMax(19000);
        int timer = prefs.getInt("iCloseActionTimerMil", 2500);
        this.timerSeekBar.setProgress(timer - 1000);
        linearLayout.addView(this.timerSeekBar, params2);


        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.cancelLabel = new TextView(this.context);
        linearLayout.addView(this.cancelLabel, params3);


        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.cancelSeekBar = new SeekBar(this.context);
        this.cancelSeekBar.setOnSeekBarChangeListener(this);
        this.cancelSeekBar.setMax(19000);
        // The default 10000 gives progress 9000.
        int cancelTimer = prefs.getInt("iCloseActionTimerMilForCancel", 10000);
        this.cancelSeekBar.setProgress(cancelTimer - 1000);
        linearLayout.addView(this.cancelSeekBar, params4);


        return linearLayout;
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {

        // A negative close such as Cancel leaves both stored values untouched and sends no
        // message.
        if (positiveResult) {
            int oCurrentProgress = this.timerSeekBar.getProgress();
            int oCurrentCancelProgress = this.cancelSeekBar.getProgress();

            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Rounded to 500 as the label shows it. Example: progress 1740 stores 2500.
            prefsEditor.putInt("iCloseActionTimerMil", Math.round(oCurrentProgress / (float) 500) * 500 + 1000);
            // Example: the largest progress, 19000, rounds to 38 steps and stores 20000.
            prefsEditor.putInt("iCloseActionTimerMilForCancel", Math.round(oCurrentCancelProgress / (float) 500) * 500 + 1000);
            prefsEditor.apply();

            // what 1 with obj "System" is the pair QuickMenuSettingsFragment's handler checks
            // before calling restartService. sendMessage only queues it, so the restart runs after
            // this callback returns.
            final Message message = Message.obtain();
            message.obj = "System";
            message.what = 1;
            this.activity.settingsFragment.messageHandler.sendMessage(message);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar oCurrentSeekBar) {
        // Do Nothing
    }

    @Override
    public final void onProgressChanged(SeekBar oCurrentSeekBar, int oCurrentProgress, boolean fromUser) {
        // Rounds to the nearest 500, as onDialogClosed stores it. Example: 1740 / 500 = 3.48, which
        // rounds to 3, giving 1500 and a label of 2500 ms.
        int time = Math.round((oCurrentProgress / (float) 500)) * 500;

        // Both bars share this listener, so the bar is told apart by identity. A label is null
        // until onCreateDialogView has run, and the method then returns early.
        if (oCurrentSeekBar == this.timerSeekBar) {

            if (this.timerLabel == null) {
                return;
            }
            // Shows the rounded progress plus the 1000 offset; progress 9000 shows 10000.
            this.timerLabel.setText(new StringBuilder()
                    .append(this.activity.getString(R.string.quickmenu_longtap_time_title)).
                            append(":").append(time + 1000).append(this.activity.getString(R.string.app_word_mili_second)).toString());
        } else if (oCurrentSeekBar == this.cancelSeekBar) {
            if (this.cancelLabel == null) {
                return;
            }
            this.cancelLabel.setText(new StringBuilder()
                    .append(this.activity.getString(R.string.quickmenu_longtap_time_title)).
                            append("(").
                            append(this.activity.getString(R.string.quickmenu_longtap_time_cancel_area)).
                            append("):").
                            append(time + 1000).
                            append(this.activity.getString(R.string.app_word_mili_second))
                            .toString());
        }

    }

    public QuickMenuTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The cast means this preference works only when inflated inside QuickMenuActivity; any
        // other context throws ClassCastException here.
        this.activity = (QuickMenuActivity) context;
        prefs = this.activity.getSharedPreferences("pref_data",
                Context.MODE_PRIVATE);


    }

    @Override
    public final void onStopTrackingTouch(SeekBar oCurrentSeekBar) {
        // Do Nothing
    }


}
