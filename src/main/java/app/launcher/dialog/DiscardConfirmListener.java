/*
 * Dialog button handler that finishes DSLActivityBlack without calling saveBlackList first,
 * whichever button index it receives.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.DSLActivityBlack;

public final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    public final DSLActivityBlack activity;

    public DiscardConfirmListener(DSLActivityBlack activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
