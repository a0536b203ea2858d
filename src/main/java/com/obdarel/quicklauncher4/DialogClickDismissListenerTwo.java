/*
 * Treats every button click on the dialog as a cancel and calls cancel on it.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class DialogClickDismissListenerTwo implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
