/*
 * Shows a menu for one launcher slot, described by the launching intent's extras: label, index,
 * page, kind, angle and packagename. Each item gets a position as it is added, and the click
 * handler compares the chosen position against those stored index fields. Most actions edit the
 * slot data through a PackageSlotStore over the package context and then stop and restart
 * LauncherService so it reloads. The move option instead opens a second menu handled by
 * ServiceMenuClickListener. The recent-app option reads usage events to find the app that was in
 * front before this dialog appeared.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.launcher.dialog.PackageSlotStore;
import app.launcher.dialog.ServiceMenuClickListener;
import app.launcher.dialog.DismissClickListener;
import app.launcher.dialog.ActivityFinishCancelListener;
import app.launcher.dialog.UsageAccessClickListener;
import app.launcher.dialog.DismissAndCancelListener;
import app.launcher.dialog.ActivityExitCancelListener;

public class LauncherServiceDialogActivity extends Activity {

	/**
	 * Every index field starts at a value past the last possible item position (the longest menu
	 * has 11 items), so items that are not shown never match a click.
	 */
	public int moveIndex=99;	//移動メニューを押下したIndex
	public int appListIndex=99;	//アプリリスト画面呼び出しIndex
	public int addHereIndex=99;	//ここにアプリを追加Index
	public int settingsIndex=99;	//設定画面呼び出しIndex
	public int appInfoIndex=99;	//アプリ情報呼び出しIndex
	public int movePrevIndex = 99;	//１つ前に移動
	public int moveBackIndex = 99;	//１つ後ろに移動
	public int moveTopIndex = 99;	//ページ内の先頭に移動
	public int moveBottomIndex = 90;	//ページ内の末尾に移動
	public int movePrevPageIndex = 99;	//前のページに移動
	public int moveNextPageIndex = 99;	//次のページに移動
	public int deleteIndex = 99;
	public int expandAngleIndex = 99;
	public int cancelExpandAngleIndex = 99;
	public int addPageFlipIndex = 99;
	public int addCurrentAppIndex = 99;
	public int googlePlayIndex = 99;

	/**
	 * Both this store and packageContext are assigned at the end of onCreate, after the dialog is
	 * shown. The click handlers can rely on them because no click can arrive before onCreate
	 * returns.
	 */
	public PackageSlotStore dataStore = null;
	public Context packageContext = null;
	/**
	 * Holds ComponentName entries, newest first, as filled by loadRecentComponents.
	 */
	public ArrayList recentComponents = new ArrayList();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The translucent theme leaves only the dialog visible over whatever app was in front.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		//Intentで項目情報を受け取り、ダイアログを表示する
		final String label =  getIntent().getStringExtra("label");
		final int index =  getIntent().getIntExtra("index", -1);
		final int page =  getIntent().getIntExtra("page", -1);
		final int kind =  getIntent().getIntExtra("kind", -1);
		final int angle =  getIntent().getIntExtra("angle", -1);
		final String packagename = getIntent().getStringExtra("packagename");

		//メニュー項目（いったんArrayListにしておく）
		List<CharSequence> listItems = new ArrayList<CharSequence>(0);

		// Kinds 10 and 11 are the entries that page-flip insertion writes, and index -1 means no
		// slot was passed. Either case gets a menu with only the settings item.
		if (kind != 10 && kind != 11 && index != -1) {
			//ここにアプリを追加
			listItems.add(getString(R.string.service_menu_add_app_here));
			addHereIndex = 0;

			//現在表示中のアプリを追加
			listItems.add(getString(R.string.service_menu_add_current_app));
			addCurrentAppIndex = 1;

			//ページめくりを追加
			listItems.add(getString(R.string.service_menu_add_page_flip));
			addPageFlipIndex = 2;

			//アプリ選択
			listItems.add(getString(R.string.app_list_title));
			appListIndex = 3;

			//削除
			listItems.add(getString(R.string.service_menu_delete));
			deleteIndex = 4;

			//移動
			listItems.add(getString(R.string.service_menu_move));
			moveIndex = 5;

			//以降の項目は表示される項目だけ順に番号を振る
			int nextIndex = 6;

			// angleExpansion caps the ratio at 200 and resets it to 100. So a slot at 200 loses
			// the expand item, a slot at 100 loses the cancel item, and a slot in between shows
			// both.
			if( angle != 200 ) {
				listItems.add(getString(R.string.angle_expansion));
				expandAngleIndex = nextIndex; //角度拡張
				nextIndex++;
			}
			if( angle != 100 ) {
				listItems.add(getString(R.string.angle_expansion_cancel));
				cancelExpandAngleIndex = nextIndex; //角度拡張解除
				nextIndex++;
			}

			// Only kinds 0, 1 and 40 carry a package name usable for the store page and app
			// details.
			if (kind == 0 || kind == 1 || kind == 40) {
				//Google Play を追加
				listItems.add(getString(R.string.service_menu_google_play));
				googlePlayIndex = nextIndex;
				nextIndex++;

				//アプリ情報
				listItems.add(getString(R.string.app_word_app_info));
				appInfoIndex = nextIndex;
				nextIndex++;
			}

			//設定
			listItems.add(getString(R.string.app_word_setting));
			settingsIndex = nextIndex;

		} else {
			//設定
			listItems.add(getString(R.string.app_word_setting));
			settingsIndex = 0;
		}

		CharSequence[] items =  listItems.toArray(new CharSequence[listItems.size()]);

		//ダイアログ表示
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LauncherServiceDialogActivity.this, R.style.AppTheme));
		// The title follows the same slot test as the menu. The settings-only menu gets no title,
		// and kind 40 shows a fixed recent-apps label instead of the passed label.
		if (kind != 10 && kind != 11 && index != -1) {
			if(kind == 40)
				builder.setTitle("[" + getString(R.string.app_list_recentapp) +"]");
			else
				builder.setTitle("[" + label +"]");
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				boolean bError = false;

				// Slot actions are matched only when the slot menu was built. Otherwise settings,
				// at position 0, is the only match.
				if (kind != 10 && kind != 11 && index != -1) {
					if( which == moveIndex )
					{
						//移動
						moveMenu();
						overridePendingTransition(0, 0);
						return;
					}
					else if( which == deleteIndex )
					{
						//削除
						int newPackage = dataStore.prefs.getInt("iPackageNum", -1) - 1;

						// The slot is computed from the raw index and then reduced by one whenever
						// there is more than one page. The add actions use getAdjustedIndex
						// instead.
						int slotIndex = dataStore.getPageStartIndex(page) + index;
						int iPageCnt = dataStore.prefs.getInt("iPageCnt", -1);
						if( iPageCnt != 1)
							slotIndex--;

						int iRecentNum = dataStore.prefs.getInt("iRecentNum", 0);

						SharedPreferences.Editor editor = dataStore.prefs.edit();
						//パッケージ数を１減らす
						editor.putInt("iPackageNum", newPackage);

						// The kind is read from prefs before the edits apply. Because apply()
						// updates memory at once, the slot data still describes the entry being
						// deleted.
						String key = String.format("iPackageKind%d", slotIndex);
						int iKind = dataStore.prefs.getInt(key, 0);

						if( iKind == 40)
						{
							//最近使ったアプリで削除されたら ,iRecentNumを１減らす
							editor.putInt("iRecentNum", iRecentNum - 1);
						}

						// The count is reduced before the loop, so newPackage is the loop bound.
						// The loop carries the deleted entry up to position newPackage, which is
						// outside the reduced range.
						editor.apply();

						//ここのアプリより後ろ全てを１つずつ前に
						for( int i = slotIndex; i < newPackage; i++)
						{
							// Calls switchPackages for each neighbouring pair from the deleted slot
							// up to the new count. With 5 packages and slot 1, the pairs are
							// (1,2), (2,3), (3,4).
							dataStore.switchPackages(i, i + 1);

						}
						// Runs after all the swaps, so compaction sees the final order.
						PackageSlotStore.compactPrefs(dataStore.prefs);

						Toast.makeText(LauncherServiceDialogActivity.this, getString(R.string.service_menu_delete_msg),Toast.LENGTH_SHORT).show();

						//サービス再起動
						restartService();
					}
					else if( which == expandAngleIndex )
					{
						angleExpansion(true, page, index);
					}
					else if( which == cancelExpandAngleIndex )
					{
						angleExpansion(false, page, index);
					}
					else if( which == addPageFlipIndex )
					{
						boolean added = false;

						//ページめくり追加後の状態でトライアル制限を判断
						int newPackage = dataStore.prefs.getInt("iPackageNum", 0) + 1;

						// The trial limit is checked against the count the store would have after
						// adding.
						if( dataStore.checkTrialLimit( newPackage ) )
						{
							int curPageStart = dataStore.getPageStartIndex(page);
							int slotIndex = dataStore.getAdjustedIndex(index) + curPageStart;

							// No flip is inserted when the target is the first slot of the page.
							// In that case nothing is added and no toast is shown, but the service
							// is still restarted.
							if ( slotIndex != curPageStart)
							{
								//ページめくり追加
								dataStore.addPackage(slotIndex, "", "", 10);

								// With bPageRtn, a reverse flip of kind 11 goes directly after the
								// kind 10 flip, so the two are added as a pair.
								if (dataStore.prefs.getBoolean("bPageRtn", false))
								{
									/**bPageRtnなら逆方向のページめくりを追加**/
									dataStore.addPackage(slotIndex + 1, "", "", 11);
								}

								PackageSlotStore.compactPrefs(dataStore.prefs);
								added = true;
							}
						}

						if(added)
						{
							Toast.makeText(LauncherServiceDialogActivity.this, getString(R.string.service_menu_add_page_flip_msg), Toast.LENGTH_SHORT).show();
						}

						//サービス再起動
						restartService();
					}
					else if( which == addCurrentAppIndex )
					{
						//タスク利用状況へのアクセス権限が与えられているか否かを取得
						AppOpsManager manager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
						// Without the usage-stats permission, bError makes the handler show the
						// permission dialog instead of finishing.
						int mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

						if( mode == AppOpsManager.MODE_ALLOWED ) {

							//最後に使ったアプリのcomponentNameを取得
							loadRecentComponents(packageContext);

							//このダイアログが最前面として記録されるまで待って取得し直す
							if (!((ComponentName) recentComponents.get(0)).getClassName().equals("com.obdarel.quicklauncher4.LauncherServiceDialogActivity")) {
								// The newest foreground entry should be this dialog activity, so
								// that position 1 holds the app that was in front before it. If it
								// is not there yet, the list is re-read after 1 s and again after
								// 2 s more. These sleeps run inside the click callback, holding it
								// for up to 3 s.
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								loadRecentComponents(packageContext);

								if (!((ComponentName) recentComponents.get(0)).getClassName().equals("com.obdarel.quicklauncher4.LauncherServiceDialogActivity")) {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									loadRecentComponents(packageContext);
								}
							}

							// With fewer than two entries, nothing is added and no toast appears,
							// but the service is still restarted.
							if (recentComponents.size() >= 2) {
								Intent intent = getPackageManager().getLaunchIntentForPackage(((ComponentName) recentComponents.get(1)).getPackageName());

								String packageName = ((ComponentName) recentComponents.get(1)).getPackageName();

								//ラベル取得
								String appLabel = "No App Name";

								PackageManager pm = getPackageManager();
								Intent main = new Intent(Intent.ACTION_MAIN, null);
								main.addCategory(Intent.CATEGORY_LAUNCHER);

								List<ResolveInfo> resolveList = pm.queryIntentActivities(main, 0);

								// The launcher activity list is searched only for the display
								// label, which falls back to "No App Name" when no entry matches.
								if(resolveList != null)
									for (ResolveInfo resolve : resolveList) {

										if (resolve.activityInfo.packageName.equals(packageName)) {
											appLabel = resolve.loadLabel(pm).toString();
											break;
										}
										else
											resolve.loadLabel(pm).toString();
									}

								// A package with no launch intent cannot be stored as a slot, so
								// it gets an error toast instead.
								if (intent != null) {

									String className = intent.getComponent().getClassName();

									boolean added = false;

									//追加後の状態でトライアル制限を判断
									int newPackage = dataStore.prefs.getInt("iPackageNum", 0) + 1;

									if (dataStore.checkTrialLimit(newPackage)) {

										int curPageStart = dataStore.getPageStartIndex(page);

										// Unlike the page-flip action, this action has no
										// first-slot check, so the app can be inserted at the page
										// start.
										int addIndex = curPageStart + dataStore.getAdjustedIndex(index);

										dataStore.addPackage(addIndex, packageName, className, 0);

										PackageSlotStore.compactPrefs(dataStore.prefs);
										added = true;

									}
									//現在起動中(前面)のアプリを追加
									if ( added )
										Toast.makeText(packageContext, getString(R.string.app_list_addapp_finish) + "\n[" + appLabel + "]", Toast.LENGTH_LONG).show();

								} else {
									Toast.makeText(packageContext, getString(R.string.app_list_addapp_error), Toast.LENGTH_LONG).show();
								}
							}
						}
						else
							bError = true;

						//サービス再起動
						restartService();
					}
					else if( which == googlePlayIndex )
					{
						//googlePlay画面起動
						// If nothing handles the market: URI, startActivity throws
						// ActivityNotFoundException.
						String url = "market://details?id=" + packagename;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						// Returning right after finish() skips the shared tail, which would call
						// finish() a second time.
						startActivity(intent);
						finish();
						overridePendingTransition(0, 0);
						return;
					}
					else if( which == appInfoIndex )
					{
						//アプリ情報
						String packageUri = "package:" + packagename;
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse(packageUri));
						startActivity(intent);
						finish();
						overridePendingTransition(0, 0);

					}
					else if( which == appListIndex )
					{
						//アクティビティリスト呼び出し
						Intent intent = new Intent( packageContext, DSLActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle extras = new Bundle();
						extras.putBoolean("bTutorial", false);
						intent.putExtras(extras);
						startActivity(intent);
					}
					else if( which == addHereIndex )
					{
						//ここにアプリを追加
						int slotIndex = dataStore.getPageStartIndex(page)  + dataStore.getAdjustedIndex(index);
						boolean pageReturn = dataStore.prefs.getBoolean("bPageRtn", false);
						if( pageReturn )
							slotIndex = slotIndex - page + 1;

						Intent intent = new Intent( packageContext, DSLActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle extras = new Bundle();
						extras.putBoolean("bTutorial", false);
						// bIndex tells DSLActivity to use iIndex as the insertion position.
						extras.putBoolean("bIndex", true);
						extras.putInt("iIndex", slotIndex);
						intent.putExtras(extras);
						startActivity(intent);
					}
					else if( which == settingsIndex )
					{
						//設定画面呼び出し
						Intent intent = new Intent(Intent.ACTION_MAIN);
						// The settings screen is named explicitly by package and class, not
						// resolved through the package context.
						intent.setClassName("com.obdarel.quicklauncher4", "com.obdarel.quicklauncher4.MainActivity");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				} else {
					if( which == settingsIndex )
					{
						//設定画面呼び出し
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setClassName("com.obdarel.quicklauncher4", "com.obdarel.quicklauncher4.MainActivity");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				// This tail runs for every action that did not return early. The activity finishes
				// unless the usage-access dialog must stay up to host its own buttons.
				if ( bError )
				{
					showUsageAccessDialog();
				}
				else
				{
					finish();
				}
				overridePendingTransition(0, 0);
			}
		});
		// The positive button is labelled cancel; it, like back or an outside tap, just finishes
		// without an animation.
		builder.setPositiveButton(getString(R.string.app_word_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
				overridePendingTransition(0, 0);
			}
		});

		builder.create().show();

		try {
			// The store is opened through the package's own context in multi-process mode. A
			// NameNotFoundException leaves packageContext null.
			packageContext = createPackageContext("com.obdarel.quicklauncher4", Context.MODE_MULTI_PROCESS|Context.CONTEXT_RESTRICTED);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dataStore = new PackageSlotStore(packageContext);
}

	/**
	 * Offers to open the usage-access settings. The three listeners receive this activity so they
	 * can act on it when the user answers.
	 */
	public void showUsageAccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LauncherServiceDialogActivity.this, R.style.AppTheme));
		builder.setTitle(getResources().getString(R.string.app_info_usage_access_title));
		builder.setMessage(getResources().getString(R.string.app_info_usage_access_on));
		builder.setPositiveButton(getResources().getString(R.string.app_info_move_setting), new UsageAccessClickListener(LauncherServiceDialogActivity.this));
		builder.setNegativeButton(getResources().getString(R.string.app_word_cancel), new DismissAndCancelListener(LauncherServiceDialogActivity.this));
		//キャンセルのリスナーを登録
		builder.setOnCancelListener(new ActivityExitCancelListener(LauncherServiceDialogActivity.this));
		builder.show();
	}

	private void moveMenu(){

		// Re-reads the same intent extras, so the move menu targets the same slot as the first
		// menu.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		//Intentで項目情報を受け取り、ダイアログを表示する
		final String label =  getIntent().getStringExtra("label");
		final int index =  getIntent().getIntExtra("index", -1);
		final int page =  getIntent().getIntExtra("page", -1);
		final int kind =  getIntent().getIntExtra("kind", -1);
		getIntent().getIntExtra("angle", -1);

		//メニュー項目（いったんArrayListにしておく）
		List<CharSequence> listItems = new ArrayList<CharSequence>(0);

		// The move items get fixed positions 0–5. ServiceMenuClickListener receives kind, index
		// and page to act on the chosen move.
		if (kind != 10 && kind != 11 && index != -1) {

			//１つ前に移動
			listItems.add(getString(R.string.service_menu_move_n_prev));
			movePrevIndex = 0;

			//１つ後ろに移動
			listItems.add(getString(R.string.service_menu_move_n_back));
			moveBackIndex = 1;

			//ページ内の先頭に移動
			listItems.add(getString(R.string.service_menu_move_top));
			moveTopIndex = 2;

			//ページ内の末尾へ移動
			listItems.add(getString(R.string.service_menu_move_bottom));
			moveBottomIndex = 3;

			//前のページに移動
			listItems.add(getString(R.string.service_menu_move_prev_page));
			movePrevPageIndex = 4;

			//次のページに移動
			listItems.add(getString(R.string.service_menu_move_next_page));
			moveNextPageIndex = 5;

		} else {
			//設定
			listItems.add(getString(R.string.app_word_setting));
			settingsIndex = 0;
		}

		CharSequence[] items =  listItems.toArray(new CharSequence[listItems.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LauncherServiceDialogActivity.this, R.style.AppTheme));
		if (kind != 10 && kind != 11 && index != -1) {
			if(kind == 40)
				builder.setTitle("[" + getString(R.string.app_list_recentapp) +"]");
			else
				builder.setTitle("[" + label +"]");
		}
		// The click, cancel-button and cancel listeners all receive this activity, so they can
		// finish it once the move menu is done.
		builder.setItems(items, new ServiceMenuClickListener(LauncherServiceDialogActivity.this,kind,index,page));

		builder.setPositiveButton(getString(R.string.app_word_cancel), new DismissClickListener(LauncherServiceDialogActivity.this));

		//ダイアログキャンセルの場合
		builder.setOnCancelListener(new ActivityFinishCancelListener(LauncherServiceDialogActivity.this));

		builder.create().show();

		try {
			// The package context and store are rebuilt here, replacing the instances that
			// onCreate created.
			packageContext = createPackageContext("com.obdarel.quicklauncher4", Context.MODE_MULTI_PROCESS|Context.CONTEXT_RESTRICTED);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dataStore = new PackageSlotStore(packageContext);



	}

	/**
	 * Expanding adds 50 to the slot's stored ratio, which defaults to 100, and anything over 201
	 * is set to 200: 150 becomes 200, and 200 becomes 250 and then 200. Cancelling sets the ratio
	 * back to 100. Kinds 10 and 11 are left unchanged and get no toast, but the service restarts
	 * in every case.
	 */
	private void angleExpansion(boolean expand, int page, int index) {
		//角度拡張、角度拡張キャンセル
		int slotIndex = dataStore.getPageStartIndex(page) + dataStore.getAdjustedIndex(index);

		SharedPreferences.Editor editor = dataStore.prefs.edit();

		String keyAngleRatio = String.format("iAngleRatio%d", slotIndex);
		String kindKey = String.format("iPackageKind%d", slotIndex);

		int ratio = 100;
		if( expand )
			ratio = dataStore.prefs.getInt(keyAngleRatio, 100);
		int iKind = dataStore.prefs.getInt(kindKey, 0);

		boolean error = true;

		switch( iKind )
		{
			case 10:
			case 11:
				break;
			default:
				if( expand )
				{
					ratio = ratio + 50;
					if (201 < ratio )
						ratio = 200;
				}
				else
					ratio = 100;

				editor.putInt(keyAngleRatio, ratio);
				editor.apply();

				error = false;
				break;
		}

		if(!error)
		{
			if ( expand )
				Toast.makeText(LauncherServiceDialogActivity.this, getString(R.string.service_menu_change_angle_expansion_msg), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(LauncherServiceDialogActivity.this, getString(R.string.service_menu_cancel_angle_expansion_msg), Toast.LENGTH_SHORT).show();
		}

		//サービス再起動
		restartService();
	}

	/**
	 * Stops the service at once and starts it again from a background task after a short delay.
	 */
	public void restartService(){
		//サービス再起動
		packageContext.stopService(new Intent(packageContext, LauncherService.class));
		StartServiceTask task = new StartServiceTask();
		task.execute("Param1");
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();
		// Dropping the store reference after destruction keeps late callbacks from using it.
		dataStore = null;
	}

	public final class StartServiceTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected Long doInBackground(String... params) {
			try {
				Thread.sleep(100); //サービスの終了待ち
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if( packageContext != null) {
				// From API 26 (Android O) on, the service must be started as a foreground service.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(new Intent(packageContext, LauncherService.class));
				}
				else
				{
					startService(new Intent(packageContext, LauncherService.class));
				}
			}

			return 123L;
		}

	}

	/**
	 * Keeps only MOVE_TO_FOREGROUND events from the past 24 hours. Each one is inserted at the
	 * front, so position 0 is the most recent and the list runs newest to oldest.
	 */
	public final void loadRecentComponents(Context context) {
		long endTime = System.currentTimeMillis();
		long beginTime = endTime - DateUtils.DAY_IN_MILLIS;
		String packageName;
		UsageEvents.Event event;
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);

		// Clearing first lets the repeated calls in the recent-app action replace the list rather
		// than append to it.
		recentComponents.clear();

		while(usageEvents.hasNextEvent()) {
			// A fresh Event object is filled for each read, so each stored ComponentName is built
			// from its own event.
			event = new UsageEvents.Event();

			if (usageEvents.getNextEvent(event)) {
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {

					packageName = event.getPackageName();
					ComponentName componentName = new ComponentName(packageName, event.getClassName());
					recentComponents.add(0, componentName);//reverse
				}
			}
		}
	}

}
