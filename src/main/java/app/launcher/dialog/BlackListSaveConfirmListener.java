/*
 * Confirm handler for the blacklist editor: it calls saveBlackList and then finishes
 * DSLActivityBlack, so the save runs before the activity ends.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.DSLActivityBlack;

public final class BlackListSaveConfirmListener implements DialogInterface.OnClickListener {
    public final DSLActivityBlack activity;

    public BlackListSaveConfirmListener(DSLActivityBlack activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveBlackList();
        activity.finish();
    }
}
