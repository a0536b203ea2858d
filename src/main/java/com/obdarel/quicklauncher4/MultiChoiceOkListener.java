/*
 * On a dialog button press, reports each checked row of the ListView to listener as its position,
 * scanning upward from 0, then dismisses the dialog. With rows 1 and 3 checked, onItemChosen gets
 * 1 and then 3; with no row checked it is never called.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;
import android.widget.ListView;


public final class MultiChoiceOkListener implements DialogInterface.OnClickListener {
	public final ListView listView;
	public final AppPickerDialog.OnAppSelectedListener listener;

	public MultiChoiceOkListener(ListView listView, AppPickerDialog.OnAppSelectedListener listener) {
		this.listView = listView;
		this.listener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		for (int j = 0; j < listView.getCount(); j++) {
			if (listView.isItemChecked(j)) {
				listener.onItemChosen(j);
			}
		}
		dialog.dismiss();
	}
}
