/*
 * On click, passes the progress of the sense, start position and length seek bars, in that order,
 * to the activity's updateOverlays.
 */
package app.launcher.dialog;

import android.view.View;

import com.obdarel.quicklauncher4.SeekBarBegin;

public final class SeekBarApplyListener implements View.OnClickListener {
    public final SeekBarBegin activity;

    public SeekBarApplyListener(SeekBarBegin activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.updateOverlays(activity.senseSeekBar.getProgress(), activity.startPosSeekBar.getProgress(), activity.lengthSeekBar.getProgress());
    }
}
