/*
 * Cancel listener that calls cancel on the dialog reporting the cancel.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	public DialogCancelListener() {}
	
	public void onCancel(DialogInterface dialog)
	{
		dialog.cancel();
	}
}
