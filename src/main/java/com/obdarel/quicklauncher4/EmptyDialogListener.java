/*
 * Ignores every click; neither the dialog nor the item index is touched.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
    }
}
