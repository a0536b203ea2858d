/*
 * A dialog button handler that finishes the hosting activity without an exit animation and then
 * cancels the dialog that was clicked.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;

public final class DismissAndCancelListener implements DialogInterface.OnClickListener {
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // Cancel runs after finish, so any cancel listener set on this dialog will also fire.
        dialog.cancel();
    }

    public DismissAndCancelListener(LauncherServiceDialogActivity activity) {
        this.activity = activity;
    }
}
