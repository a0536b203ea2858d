/*
 * Click listener that does nothing, for dialog buttons meant only to close the dialog.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
	public NoOpClickListener() {}
	
	public void onClick(DialogInterface dialog, int which) {}
    
}
