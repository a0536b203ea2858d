/*
 * A dialog button handler that finishes the hosting activity without an exit animation and leaves
 * the dialog itself alone.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is closed regardless of which button index was pressed.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    public DismissClickListener(LauncherServiceDialogActivity activity) {
        this.activity = activity;
    }
}
