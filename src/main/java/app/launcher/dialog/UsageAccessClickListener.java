/*
 * Sends the user to the system usage access settings screen from a dialog button, then closes the
 * hosting activity and its dialog without animation.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;

public final class UsageAccessClickListener implements DialogInterface.OnClickListener {
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The intent carries only the action and no package URI, so the general usage access list
        // opens rather than this app's entry.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The settings screen is started before finish, so it is already launching as the activity
        // closes.
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // Cancelling after finish also fires any cancel listener set on this dialog.
        dialog.cancel();
    }

    public UsageAccessClickListener(LauncherServiceDialogActivity activity) {
        this.activity = activity;
    }
}
