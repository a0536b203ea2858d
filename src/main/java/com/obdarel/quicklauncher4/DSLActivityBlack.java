/*
 * Edits a list of excluded apps held by a BlackListFragment, which this activity looks up by the
 * tag "dslvTag" each time it needs the list. The add button gathers launcher activities, drops
 * packages already listed and shows the rest in an AppPickerDialog; onItemChosen appends the
 * chosen entry and marks the list changed. The changed flag drives both confirmExitIfUnsaved,
 * which asks before leaving, and saveBlackList, which writes the entries as numbered keys and may
 * restart LauncherService. On start the activity also checks usage stats access and offers to open
 * its settings when access is not granted.
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import app.launcher.dialog.BlackListSaveConfirmListener;
import app.launcher.dialog.DiscardConfirmListener;
import app.launcher.dialog.OpenUsageSettingsListener;

public class DSLActivityBlack extends Activity implements AppPickerDialog.OnAppSelectedListener {

	public String fragmentTag = "dslvTag";
	public PackageManager packageManager;
	/**
	 * Sized to every launcher activity, but only the first iEntryNum slots are filled;
	 * selectedApps holds just those entries and is the array the picker indexes.
	 */
	public AppPickerDialog.AppEntry installedApps[] = null;
	public AppPickerDialog.AppEntry selectedApps[] = null;

	//--------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.dsl_activity_black);

	    // A recreated activity gets its fragment back from the saved state.
	    if (savedInstanceState == null) {
	    	getFragmentManager().beginTransaction().add(R.id.fragment_container, new BlackListFragment(), this.fragmentTag).commit();
	    }

		this.packageManager = getPackageManager();

		//*****************************************************
		// アクションバー設定
		//*****************************************************
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		//*****************************************************
		// アプリ追加ボタン設定
		//*****************************************************
		Button addAppButton = (Button) findViewById(R.id.add_app);
		addAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

	    		// 選択肢にインストール済アプリ一覧をセット
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Activities in the launcher category, sorted by display label so the picker lists
				// them alphabetically.
				List<ResolveInfo> apps = DSLActivityBlack.this.packageManager.queryIntentActivities(intent, 0);
				Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
				DSLActivityBlack.this.installedApps = new AppPickerDialog.AppEntry[apps.size()];

				// iEntryNum counts the entries actually stored, so installedApps stays packed from
				// index 0.
				int i = 0, iEntryNum = 0;
				for (ResolveInfo app : apps) {

					// 既に登録済の場合は追加対象外
					BlackListFragment blackListFragment = (BlackListFragment) getFragmentManager().findFragmentByTag(DSLActivityBlack.this.fragmentTag);
	        		boolean isRegistered = false;
	        		// The match is by package name only, so every activity of a package that is
	        		// already listed is left out.
	        		for (int j = 0; j < blackListFragment.adapter.getCount(); j++) {
	    				BlackListFragment.PackageEntry blackItem = blackListFragment.adapter.getItem(j);
	    				if (app.activityInfo.packageName.equals(blackItem.packageName)) {
	    					isRegistered = true;
	    					break;
	    				}
	    			}

	        		// 未登録の場合は追加対象
	        		if (!isRegistered) {
	        			String label = app.loadLabel(DSLActivityBlack.this.packageManager).toString();

		        		Bitmap icon;
		        		Drawable iconDrawable = app.loadIcon(DSLActivityBlack.this.packageManager);
		        		// Bitmap icons are first scaled to 216x216. Other drawables are drawn at
		        		// their intrinsic size, at least 1x1.
		        		if (iconDrawable instanceof BitmapDrawable) {
		        			icon = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
		        			Canvas canvas = new Canvas(icon);
		        			int density = canvas.getDensity();
		        			Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
		        			bitmap.setDensity(density);
		        			Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, 216, 216, true);
		        			canvas.drawBitmap(tempBitmap, 0, 0, null);
		        		} else {
		        			// Drawables without an intrinsic size report -1, so taking the max
		        			// with 1 keeps createBitmap from being given a size of zero or less.
		        			icon = Bitmap.createBitmap(Math.max(iconDrawable.getIntrinsicWidth(), 1), Math.max(iconDrawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		        			Canvas canvas = new Canvas(icon);
		        			iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		        			iconDrawable.draw(canvas);
		        		}

		        		// Every icon ends up 64x64, whichever path produced it.
		        		icon = Bitmap.createScaledBitmap(icon, 64, 64, true);
		            	Drawable drawable = new BitmapDrawable(getResources(), icon);

		        		DSLActivityBlack.this.installedApps[iEntryNum++] = new AppPickerDialog.AppEntry(
		        				label,
		        				drawable,
		        				app.activityInfo.packageName,
		        				app.activityInfo.name);
	        		}
	        	}

				// 選択領域にセット
				DSLActivityBlack.this.selectedApps = new AppPickerDialog.AppEntry[iEntryNum];
				for (i = 0; i < iEntryNum; i++) {
					DSLActivityBlack.this.selectedApps[i] = new AppPickerDialog.AppEntry(
							DSLActivityBlack.this.installedApps[i].label,
							DSLActivityBlack.this.installedApps[i].icon,
							DSLActivityBlack.this.installedApps[i].packageName,
							DSLActivityBlack.this.installedApps[i].className);

				}
				AppPickerDialog.showAppPicker(DSLActivityBlack.this, DSLActivityBlack.this, getString(R.string.app_black_list_addapp), DSLActivityBlack.this.selectedApps);
			}
		});

		//*****************************************************
		// 使用状況へのアクセス権限チェック
		//*****************************************************
		AppOpsManager appOps = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
		// checkOpNoThrow reports the mode instead of throwing; any mode other than MODE_ALLOWED
		// counts as not granted here.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

		if (mode != AppOpsManager.MODE_ALLOWED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_black_list_title));
			builder.setMessage(getResources().getString(R.string.app_info_usage_access_on));
			builder.setPositiveButton(getResources().getString(R.string.app_info_move_setting), new OpenUsageSettingsListener(this));
			builder.setNegativeButton("OK", new EmptyDialogListener());
			builder.show();
		}
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onItemChosen(int index) {
		BlackListFragment blackListFragment = (BlackListFragment) getFragmentManager().findFragmentByTag(this.fragmentTag);
		// index refers to selectedApps, the array the picker was given; the kind and the creation
		// time both start at 0.
		BlackListFragment.PackageEntry blackItem = new BlackListFragment.PackageEntry(
				this.selectedApps[index].label,
				this.selectedApps[index].packageName,
				this.selectedApps[index].className,
				0, 0L);
		// Inserting at getCount() appends the entry to the end of the list.
		blackListFragment.adapter.insert(blackItem, blackListFragment.adapter.getCount());
		// Marks the list as unsaved, so leaving asks first and saving actually writes.
		blackListFragment.changed = true;
	}

	//--------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_dsl_activity, menu);
		return super.onCreateOptionsMenu(menu);
	}

	//--------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExitIfUnsaved();
			return true;
		case R.id.add_list:
			// Reuses the add button's click handler, so both paths build the picker the same way.
			Button button = (Button) findViewById(R.id.add_app);
			button.performClick();
			return true;
		case R.id.save:
			saveBlackList();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//--------------------------------------------------------------------------------
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 「バック」ボタンイベント
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here so the activity does not close before the unsaved-changes
			// check.
			confirmExitIfUnsaved();
		    return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	//--------------------------------------------------------------------------------
	public void confirmExitIfUnsaved() {
		BlackListFragment blackListFragment = (BlackListFragment) getFragmentManager().findFragmentByTag(this.fragmentTag);
		// With unsaved changes the outcome is left to the dialog's listeners; otherwise the
		// activity closes at once.
		if (blackListFragment.changed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("[Warning]");
			builder.setMessage(getResources().getString(R.string.app_list_saved_not));
			builder.setPositiveButton(getResources().getString(R.string.app_list_saved_yes), new BlackListSaveConfirmListener(this));
			builder.setNegativeButton(getResources().getString(R.string.app_list_saved_no), new DiscardConfirmListener(this));
			builder.show();
		} else {
			finish();
		}
	}

	//--------------------------------------------------------------------------------
	public void saveBlackList() {
		BlackListFragment blackListFragment = (BlackListFragment) getFragmentManager().findFragmentByTag(this.fragmentTag);
		// With no change there is no write, no toast and no restart.
		if (!blackListFragment.changed) {
			return;
		}

		SharedPreferences.Editor ed = blackListFragment.prefs.edit();

		int i;
		// Each entry is written under keys ending in its position: three entries use the suffixes
		// 0, 1 and 2, and iPackageNumBlack is then 3.
		for (i = 0; i < blackListFragment.adapter.getCount(); i++) {
			BlackListFragment.PackageEntry blackItem = blackListFragment.adapter.getItem(i);
			ed.putString(String.format("strPackageNameBlack%d", i), blackItem.packageName);
			ed.putString(String.format("strUriNameBlack%d", i), blackItem.uriName);
			ed.putInt(String.format("iPackageKindBlack%d", i), blackItem.kind);
			ed.putLong(String.format("lCreateMillBlack%d", i), blackItem.createMillis);
		}
		// After the loop, i equals the adapter count, so an empty list stores 0.
		ed.putInt("iPackageNumBlack", i);
		ed.apply();

		// Cleared once the editor has been applied, so leaving right after a save does not prompt
		// again.
		blackListFragment.changed = false;

		Toast.makeText(this, getString(R.string.app_list_saved), Toast.LENGTH_SHORT).show();

		String isEnable = blackListFragment.prefs.getString("strIsEnable", "-1");
		// The restart happens only when strIsEnable is "1" and either bTrial or bPurchase is set;
		// a missing strIsEnable reads as "-1".
		if ((blackListFragment.prefs.getBoolean("bTrial", false) || blackListFragment.prefs.getBoolean("bPurchase", false)) && isEnable.equals("1")) {
			Intent intent = new Intent(blackListFragment.getActivity(), LauncherService.class);
			blackListFragment.getActivity().stopService(intent);

			// ServiceStartTask is an inner class of the fragment, so it is created through the
			// fragment instance.
			BlackListFragment.ServiceStartTask restartTask = blackListFragment.new ServiceStartTask();
			restartTask.execute("Param1");
		}
	}
}
