/*
 * Opens the system Accessibility settings screen through the held DSLActivity whenever its dialog
 * button is clicked. Which button was pressed is not checked.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.obdarel.quicklauncher4.DSLActivity;

public final class AccessibilityAgreeListener implements DialogInterface.OnClickListener {
    public final DSLActivity activity;

    public AccessibilityAgreeListener(DSLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
