/*
 * Collects launchable activities sorted by display name, keeps the first four, and writes them
 * into the app's shared preferences as the starting launcher slots. ScanTask.doInBackground
 * queries the package manager and fills items. onPostExecute then reads items on the UI thread and
 * writes per-slot keys plus the slot count and page settings. items is shared between the two
 * steps, so onPostExecute relies on doInBackground having set it.
 */
package com.obdarel.quicklauncher4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

public final class PackageScanner
{
	/**
	 * Stays null until a scan runs, then holds at most four entries, all without icons.
	 */
	public AppPickerDialog.AppEntry[] items = null;
	public PackageManager packageManager;
	public QalApp app;

	// constructor
	public PackageScanner(QalApp app, MainActivity caller) {
		this.app = app;
		// Only the package manager is kept from the caller.
		packageManager = caller.getPackageManager();
	}

	public final class ScanTask extends AsyncTask<String, Void, Long> {

		@Override
		public final void onPreExecute(){

		}

		@Override
		public final Long doInBackground(String... params) {
			// 起動可能なアプリの情報を作成
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			// An ACTION_MAIN intent with CATEGORY_LAUNCHER matches the activities that a home
			// screen lists as apps.
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 自分自身のアプリが含まれるので、それを省く場合はチェック
			List<ResolveInfo> resolveInfoList =
					packageManager.queryIntentActivities(mainIntent, 0);

			// only sort once
			Collections.sort(resolveInfoList,
					new ResolveInfo.DisplayNameComparator(packageManager));

			// only the first 4 apps are kept
			items = new AppPickerDialog.AppEntry[Math.min(4, resolveInfoList.size())];
			// convert to AppEntry
			int i = 0;
			if ( resolveInfoList != null ) {
				for (ResolveInfo resolveInfo: resolveInfoList) {
					items[i] = new AppPickerDialog.AppEntry(
							resolveInfo.loadLabel(packageManager).toString(),
							null,
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name);

					// The loop stops at four entries, matching the array length, so items[i] stays
					// in bounds. With fewer apps it ends on its own.
					if (++i == 4) {
						// get only 最初の 4個
						break;
					}
				}
			}
			// onPostExecute does not use the returned value.
			return 123L;
		}

		@Override
		public final void onPostExecute(Long result) {
			// store_offset is 0, so entry n goes to keys ending in n, from strPackageName0 up to
			// at most strPackageName3.
			AppPickerDialog.AppEntry[] items = PackageScanner.this.items;
			SharedPreferences.Editor editor = app.prefs.edit();

			int stored_num = 0;
			int store_offset = 0;
			boolean bPageRtn = app.prefs.getBoolean("bPageRtn", false);
			// Each slot gets its package and activity class plus fixed defaults: kind 0, time 0,
			// no custom name or icon, color 0 and disabled, and angle ratio 100.
			for(stored_num = 0; stored_num < items.length; stored_num++){
				editor.putString(String.format("strPackageName%d", stored_num + store_offset),
						items[stored_num].packageName);
				editor.putString(String.format("strUriName%d", stored_num + store_offset),
						items[stored_num].className);
				editor.putInt(String.format("iPackageKind%d", stored_num + store_offset),
						0);
				editor.putLong(String.format("lCreateMill%d", stored_num + store_offset),
						0);
				String changeName = "";
				editor.putString(String.format("strChangeName%d",
								stored_num + store_offset),
						changeName);

				editor.putInt(String.format("iPackageColor%d",
								stored_num + store_offset),
						0);
				editor.putBoolean(String.format("bPackageColorEnable%d",
								stored_num + store_offset),
						false);
				editor.putInt(String.format("iAngleRatio%d",
								stored_num + store_offset),
						100);
				editor.putString(String.format("strChangeIcon%d",
								stored_num + store_offset),
						"");
			}
			// The count is the number of slots written, the array length (at most 4).
			editor.putInt("iPackageNum", stored_num + store_offset);

			// Resets the layout to a single page with no recent entries.
			editor.putInt("iPageCnt", 1);
			editor.putInt("iRecentNum", 0);

			// apply writes to disk asynchronously, while the in-memory preferences change at once.
			editor.apply();
		}
	}


}
