package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.MainActivity;

/**
 * Easy setup: skips the colour step and shows the closing dialog.
 */
public final class SkipColorListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SkipColorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showSetupCompleteDialog();
    }
}
