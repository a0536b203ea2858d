/*
 * Closes a dialog by cancelling it when one of its buttons is tapped, whichever button it was.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
	public CancelClickListener() {}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
