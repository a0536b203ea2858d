/*
 * Finishes the activity that hosts a dialog when that dialog is cancelled by the back key or a
 * touch outside it, and suppresses the exit animation.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;

public final class ActivityExitCancelListener implements DialogInterface.OnCancelListener {
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The activity owns the dialog, so finishing it also closes the dialog.
        this.activity.finish();
        // Calling this right after finish with 0 for both animations replaces the default exit
        // transition with none.
        this.activity.overridePendingTransition(0, 0);
    }

    public ActivityExitCancelListener(LauncherServiceDialogActivity activity) {
        this.activity = activity;
    }
}
