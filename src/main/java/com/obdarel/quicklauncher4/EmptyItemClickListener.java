/*
 * An item click handler with an empty body, so a tap has no effect beyond the list's own behavior.
 */
package com.obdarel.quicklauncher4;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
