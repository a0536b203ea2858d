package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog closes itself when any of its buttons is tapped.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
