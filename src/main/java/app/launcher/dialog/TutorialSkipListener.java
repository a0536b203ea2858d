package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.MainActivity;

/**
 * Easy setup: skips the edge step and goes on to the sense width step.
 */
public final class TutorialSkipListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public TutorialSkipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showSenseWidthSetupDialog();
    }
}
