/*
 * Responds to a dialog being cancelled by calling cancel on that dialog once more.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class DialogCancelDismissListenerTwo implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.cancel();
    }

}
