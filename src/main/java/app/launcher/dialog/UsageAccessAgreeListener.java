/*
 * Opens the system Usage Access settings screen through the held DSLActivity on any button click
 * of its dialog.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.obdarel.quicklauncher4.DSLActivity;

public final class UsageAccessAgreeListener implements DialogInterface.OnClickListener {
    public final DSLActivity activity;

    public UsageAccessAgreeListener(DSLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
