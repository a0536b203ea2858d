/*
 * Provides a dialog preference whose slider edits the "iDecayTrans" percentage (default 90) in the
 * private "pref_data" preferences. The dialog view is built in code as a label above a 0–100 seek
 * bar. Moving the bar rewrites the label, and a positive close saves the bar's progress and posts
 * a message to the host activity's fragment handler.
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

public class InnerTransSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener{
    public Context context;
    public SeekBar seekBar;
    public TextView valueText;
    public static SharedPreferences prefs;
    public FanColorActivity activity;

    public InnerTransSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast ties this preference to a FanColorActivity host; inflating it in any other
        // context throws ClassCastException here.
        activity = (FanColorActivity)context;
        // The field is static, so every instance shares whichever preferences object the most
        // recent constructor assigned.
        prefs = activity.getSharedPreferences("pref_data",Context.MODE_PRIVATE);
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }



    @Override
    public final View onCreateDialogView() {

        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(20, 20, 20, 20);
        layout.setOrientation(LinearLayout.VERTICAL);

        valueText = new TextView(context);
        // The label and the bar read the same key with the same default, so an unset preference
        // opens at 90%.
        valueText.setText(activity.getString(R.string.inner_trans_title) + ":" + prefs.getInt("iDecayTrans", 90) + "%");
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueText, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(100);
        seekBar.setProgress(prefs.getInt("iDecayTrans", 90));

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(seekBar, params);

        return layout;
    }



    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Cancelling or dismissing the dialog leaves the stored value untouched and sends no
        // message.
        if (positiveResult){
            int value = seekBar.getProgress();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("iDecayTrans", value);
            editor.apply();

            Message msg = Message.obtain();
            msg.obj = "System";
            msg.what = 1;
            // apply() updates the in-memory preferences before this message is posted, though the
            // disk write may still be pending.
            activity.fragment.systemMessageHandler.sendMessage(msg);
        }
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        //表示値を5刻みに丸める
        int roundValue = Math.round(progress/10.0f * 2)*10/2;
        // The label shows progress rounded to the nearest 5: 87 gives round(17.4)=17 and then 85,
        // while 88 gives round(17.6)=18 and then 90. The check ignores other seek bars and any
        // callback that fires before the label is built.
        if(seekBar == this.seekBar && valueText != null)
            valueText.setText(activity.getString(R.string.inner_trans_title) + ":" + roundValue + "%");
    }



    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
