/*
 * Shows a list of AppEntry items in an AlertDialog and reports each pick to OnAppSelectedListener
 * as the item's index in the array passed in. showPicker shows a single-choice list that closes on
 * the first tap and reports that index. showAppPicker shows a checkable list whose OK button,
 * through MultiChoiceOkListener, reports every checked index in ascending order. Both build rows
 * with ChoiceAdapter, which shows each entry's label with its icon beside it.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public final class AppPickerDialog
{
	

	static public void showPicker(
			Context context,
			final OnAppSelectedListener listener,
			final String title,
			final AppEntry[] items)
	{
		// context has the static type Context here, so the single-line row constructor is chosen
		// even when an Activity is passed in.
		ChoiceAdapter adapter = new ChoiceAdapter(
				context, items);
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title);
		ab.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which)
			{
				// which is the row position, so it indexes straight into items.
				dialog.dismiss();

				// execute onItemChosen event
				listener.onItemChosen(which);
			}
		});
		ab.show();
	}

	public static final class ChoiceAdapter extends ArrayAdapter<AppEntry> {
		public Context context;
		/**
		 * The overload is picked by the static argument type. A Context gets single-line rows, an
		 * Activity gets multiple-choice rows, so showPicker always uses single rows.
		 */
		public ChoiceAdapter(final Context context, final AppEntry[] items) {
			super(context,
					android.R.layout.simple_list_item_1, android.R.id.text1, items);
			this.context = context;
		}
		public ChoiceAdapter(final Activity activity, final AppEntry[] items) {
			super(activity,
					android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, items);
			this.context = activity;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			AppEntry item = getItem(position);
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView)v.findViewById(android.R.id.text1);
			// The icon is drawn left of the label; null leaves no icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			// This is five density-independent pixels rounded to whole pixels: at density 2.0, 2.0
			// * 5 + 0.5 = 10.5, which the cast turns into 10.
			int padding = (int) (context.getResources().getDisplayMetrics().density * 5.0F + 0.5F);
			tv.setCompoundDrawablePadding(padding);
			return v;
		}
	}

	static public void showAppPicker(
			Activity activity,
			final OnAppSelectedListener listener,
			final String title,
			final AppEntry[] items)
	{
		// Passing the Activity selects the multiple-choice row layout, whose checkmarks follow the
		// ListView's checked state.
		ArrayAdapter<AppEntry> adapter =
				new ChoiceAdapter(activity, items);
		ListView listView = new ListView(activity);
		// In multiple choice mode each tap toggles the row's checked state. The empty click
		// listener adds nothing, so no pick is reported before OK is pressed.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EmptyItemClickListener());
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle(title);
		// The OK listener reads the checked positions from this same ListView, so the view and the
		// listener must be paired here.
		ab.setPositiveButton("OK", new MultiChoiceOkListener(listView, listener));
		ab.setView(listView).create();
		ab.show();
	}

	// inner interface
	static public interface OnAppSelectedListener {
		abstract void onItemChosen(int chosenIndex);
	}

	// inner class
	static public final class AppEntry {
		public final String label;
		public final Drawable icon;
		public final String packageName;
		public final String className;

		/**
		 * icon may be null, and getView then shows no icon.
		 */
		public AppEntry(String label, Drawable icon, String packageName, String className) {
			this.label = label;
			this.icon = icon;
			this.packageName = packageName;
			this.className = className;
		}

		@Override
		public final String toString() {
			// ArrayAdapter renders each row's text with toString, so this label is the row text.
			return this.label;
		}
	}
}
