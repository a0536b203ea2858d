/*
 * Dialog button handler that calls finishWithResult on DSLActivity without calling saveList, for
 * any button index.
 */
package app.launcher.dialog;

import android.content.DialogInterface;

import com.obdarel.quicklauncher4.DSLActivity;

public final class SaveDiscardListener implements DialogInterface.OnClickListener {
    public final DSLActivity activity;

    public SaveDiscardListener(DSLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}
