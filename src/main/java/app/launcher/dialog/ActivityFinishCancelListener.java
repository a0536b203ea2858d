/*
 * Finishes the dialog-hosting activity whenever its dialog is cancelled, so the activity never
 * stays on screen without a dialog.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;

public final class ActivityFinishCancelListener implements DialogInterface.OnCancelListener {
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Finishing first and then overriding the transition with two zeros closes the activity
        // without any exit animation.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    public ActivityFinishCancelListener(LauncherServiceDialogActivity activity) {
        this.activity = activity;
    }
}
