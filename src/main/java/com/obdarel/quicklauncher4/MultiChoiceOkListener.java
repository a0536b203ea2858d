package com.obdarel.quicklauncher4;

import android.content.DialogInterface;
import android.widget.ListView;

import dialog.DialogClickListener;

public final class MultiChoiceOkListener extends DialogClickListener {
	public final ListView listView;
	public final ArcView.OnChoiceListener listener;

	public MultiChoiceOkListener(ListView listView, ArcView.OnChoiceListener listener) {
		this.listView = listView;
		this.listener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Reports each checked row once, in ascending index order; with none checked nothing is
		// reported. The dialog is dismissed after the loop.
		for (int j = 0; j < listView.getCount(); j++) {
			if (listView.isItemChecked(j)) {
				listener.onItemChosen(j);
			}
		}
		dialogInterface.dismiss();
	}
}
