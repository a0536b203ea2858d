/*
 * Cancels the dialog on any click; the clicked index is never looked at.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class CancelNeutralListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
        dialog.cancel();
    }
}
