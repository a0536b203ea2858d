package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

/**
 * Ignores every click; neither the dialog nor the item index is touched.
 */
public final class EmptyClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
    }
}
