/*
 * Opens the system Usage Access settings screen from DSLActivityBlack whenever its dialog button
 * is clicked. The dialog and the button index are not used.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.obdarel.quicklauncher4.DSLActivityBlack;

public final class OpenUsageSettingsListener implements DialogInterface.OnClickListener {
    public final DSLActivityBlack activity;

    public OpenUsageSettingsListener(DSLActivityBlack activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
