/*
 * Hosts the app's settings screen. MainActivity attaches a SettingsFragment that reads and writes
 * the "pref_data" SharedPreferences. The fragment prunes its preference entries by trial state,
 * purchase state and time zone, and it starts, stops or restarts LauncherService from the ON/OFF
 * checkbox, from Handler messages and from activity results. The free window is stored once as
 * lFirsttDateMillis and lLimitedMillis and is compared with the clock each time the fragment is
 * created. Purchases go through an inner billing client that the activity connects in onCreate and
 * tears down in onDestroy; purchase callbacks set bPurchase and lPurchaseDateMillis and then prune
 * the list. The activity must link itself into the fragment before committing it, and it also runs
 * the chain of easy-setup dialogs that follows the tutorial.
 */
package com.obdarel.quicklauncher4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import l1.a0_2;
import l1.b0_2;
import l1.z_2;

import org.json.JSONObject;

import app.launcher.dialog.SkipColorListener;
import app.launcher.dialog.TutorialNextListener;
import app.launcher.dialog.TutorialSkipListener;

public class MainActivity extends Activity {

	/**
	 * Assigned in onCreate unless the restart-extra path finishes first; the static helpers, the
	 * billing callbacks and onActivityResult all reach prefs through it, so they assume it is
	 * non-null.
	 */
	public SettingsFragment settingsFragment;
	/**
	 * Preference screen whose onCreate settles the trial window, stored defaults and service
	 * state, then wires a click handler per entry and removes entries that do not apply;
	 * removeUnneededPreferences repeats the removals later, after purchase or trial changes.
	 */
	@SuppressLint("NewApi")
	public static final class SettingsFragment extends PreferenceFragment {
		/**
		 * Taken from the Activity's Application in onCreate; supplies screenHeight,
		 * longPeriodMillis and initFirestore.
		 */
		public QalApp app;
		/**
		 * Set by MainActivity before the fragment is committed; purchase state and every purchase
		 * action are reached through it.
		 */
		public MainActivity activity;
		public SharedPreferences prefs;
		/**
		 * Counts taps on the page entry since this fragment was created; only the tap that makes
		 * it exactly 10 triggers the debug reset.
		 */
		public int debugTapCount = 0;
		/**
		 * Set by MainActivity.onCreate from the isAfterOverlaySetting extra before this fragment's
		 * onCreate runs, and consumed there to switch the service on instead of showing the
		 * permission walkthrough.
		 */
		public boolean overlaySettingReturned = false;

		/**===========================================<br>
		 * OS標準保存機能のファイル名
		 * ============================================
		 * **/
		public String prefsName = "pref_data";

		/**===========================================<br>
		 * 現在「無料使用期限中」である
		 * ============================================
		 * **/
		public boolean isTrial = true;

		/**===========================================<br>
		 * 使用開始日の時刻（ミリ秒）
		 * ============================================
		 * **/
		public long firstUseMillis = 0;

		/**===========================================<br>
		 * 各機能を使用できなくなる時刻（ミリ秒）
		 * ============================================
		 * **/
		public long limitedMillis = 0;

		/**===========================================<br>
		 * 使用開始日から経った日数
		 * ============================================
		 * **/
		public int daysUsed = 0;

		/**
		 * Mirrors iStoreCheckedCntFreePeriod, which starts at 3 and is decremented on each
		 * creation while non-zero, so initFirestore(false) runs on the first three creations only:
		 * 3 stores 2, 2 stores 1, 1 stores 0, then 0 skips.
		 */
		public int freeCheckCountLeft = 3;

		/**
		 * Copied from app in onCreate; showSenseWidthSetupDialog derives the sensing width from
		 * it.
		 */
		public float screenHeight;
		/**
		 * Thirty days in milliseconds, 2,592,000,000; the L suffixes keep the product in long
		 * arithmetic, since it exceeds the int maximum of 2,147,483,647. Added to the first-use
		 * time to form the first lLimitedMillis.
		 */
		public long freePeriodMillis = 30L * 24L * 60L * 60L * 1000L;
		/**
		 * Sixty days, 5,184,000,000 ms, added to the current time when the one-time share
		 * extension in onActivityResult reopens the trial.
		 */
		public long trialPeriodMillis = 60L * 24L * 60L * 60L * 1000L;

		// OFF,ONスイッチ処理のリスナ定義
		// 有効化されるときはtrueが入ってくる
		public OnPreferenceChangeListener serviceSwitchListener = new OnPreferenceChangeListener() {
			// Returning false rejects the change, so the checkbox keeps its old state; the
			// explicit setChecked(false) before each false return keeps the box unticked.
			// Returning true lets the checkbox take newValue after strIsEnable and the summary
			// have been updated.
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// ONの時
				if ((Boolean) newValue) {
					// From API 23 drawing over other apps needs a runtime grant; without it a
					// dialog offers to open the setting and the service is not started.
					if (Build.VERSION.SDK_INT >= 23) {
						if (!Settings.canDrawOverlays(SettingsFragment.this.activity)) {
							((CheckBoxPreference) preference).setChecked(false);
							// 権限ダイアログの表示
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.getContext());
							builder.setTitle(SettingsFragment.this.getResources().getString(R.string.app_word_thanks));
							builder.setMessage(SettingsFragment.this.getResources().getString(R.string.app_info_overlays_on));
							builder.setPositiveButton(SettingsFragment.this.getResources().getString(R.string.app_info_move_setting),
									new OverlayPermissionListener(SettingsFragment.this));

							builder.show();

							// OFFのままに
							return false;
						}
					}

					// A running trial or a purchase starts the service with no limit; otherwise it
					// starts only while hasPackageQuota allows the current package count.
					if (SettingsFragment.this.isTrial == true || SettingsFragment.this.activity.isPurchased == true) {
						// 無料期間中または購入済み
						if (Build.VERSION.SDK_INT >= 26) {
							// startForegroundService exists from API 26 and is used there; lower
							// levels use startService.
							SettingsFragment.this.getActivity().startForegroundService(new Intent(SettingsFragment.this.getActivity(), LauncherService.class));
						} else {
							SettingsFragment.this.getActivity().startService(new Intent(SettingsFragment.this.getActivity(), LauncherService.class));
						}
					} else {
						if (SettingsFragment.this.hasPackageQuota()) {
							if (Build.VERSION.SDK_INT >= 26) {
								SettingsFragment.this.getActivity().startForegroundService(new Intent(SettingsFragment.this.getActivity(), LauncherService.class));
							} else {
								SettingsFragment.this.getActivity().startService(new Intent(SettingsFragment.this.getActivity(), LauncherService.class));
							}
						} else {
							((CheckBoxPreference) preference).setChecked(false);
							// 足りてないとユーザに教える
							SettingsFragment.this.showMessage(SettingsFragment.this.getString(R.string.app_info_4mode_warning));

							return false;
						}
					}
					// "1" is the value that restartServiceIfAllowed, restartLauncherService and
					// the checkbox refresh treat as ON.
					SharedPreferences.Editor e = SettingsFragment.this.prefs.edit();
					// 現在、サービスは起動中
					e.putString("strIsEnable", "1");
					e.apply();
					// With no packages registered yet the user is also told to edit the launch
					// list; the service still stays on.
					if (SettingsFragment.this.prefs.getInt("iPackageNum", 0) == 0) {
						SettingsFragment.this.showMessage(SettingsFragment.this.getString(R.string.app_info_exe_list_edit));
					}

					// サマリテキストをON状態に
					preference.setSummary("ON");
					return true;
				} else {
					// OFFなのでサービスもストップ
					SettingsFragment.this.getActivity().stopService(new Intent(SettingsFragment.this.getActivity(), LauncherService.class));

					// The OFF path needs no checks: the service is stopped and "0" stored before
					// the checkbox turns off.
					SharedPreferences.Editor e = SettingsFragment.this.prefs.edit();
					// 現在、サービスは停止中
					e.putString("strIsEnable", "0");
					e.apply();
					// サマリテキストをOFF状態に
					preference.setSummary("OFF");
					return true;
				}
			}
		};

		// 設定変更メッセージを受けてサービスの再起動や表示更新を行う
		public Handler messageHandler = new Handler() {
			// Dispatches on the String in msg.obj. Any of the four seek-bar names restarts the
			// service. "System" uses msg.what: 1 restarts and 2 refreshes the visible entries.
			// Other names and codes are ignored. The no-argument Handler binds to the looper of
			// the thread that creates the fragment.
			@Override
			public void handleMessage(Message msg) {
				final String name = (String) msg.obj;
				if ("SeekBarBendRMsg".equals(name)
						|| "SeekBarBeginAreaMsg".equals(name)
						|| "SeekBarStartEndRadianMsg".equals(name)
						|| "SeekBarRestartServiceMsg".equals(name)) {
					SettingsFragment.this.restartServiceIfAllowed();
				} else if ("System".equals(name)) {
					if (msg.what == 1) {
						SettingsFragment.this.restartServiceIfAllowed();
					} else if (msg.what == 2) {
						SettingsFragment.this.removeUnneededPreferences();
					}
				}
			}
		};

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Each handled item returns true to consume the selection; unknown ids go to the
			// superclass. The purchase items only start MainActivity's billing flow, which
			// finishes asynchronously.
			switch (item.getItemId()) {
			case R.id.eula:
				{
					// EULAのTextViewを作成
					final TextView tv = new TextView(this.activity);
					tv.setTextColor(0xff000000);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					tv.setText(R.string.eula_string);

					// The long text is wrapped in a ScrollView so the dialog can scroll it.
					ScrollView sv = new ScrollView(this.activity);
					sv.addView(tv);

					// ダイアログのセットアップ
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
					builder.setTitle(R.string.eula_string_title);
					builder.setView(sv);
					builder.setPositiveButton("OK", new CancelPositiveListener());
					// ダイアログの表示
					builder.show();
				}
				return true;
			case R.id.accessibility:
				{
					// アクセシビリティTextViewを作成
					final TextView tv = new TextView(this.activity);
					tv.setTextColor(0xff000000);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					tv.setText(R.string.app_menu_accessibility);

					ScrollView sv = new ScrollView(this.activity);
					sv.addView(tv);

					// ダイアログのセットアップ
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
					builder.setTitle(R.string.app_menu_accessibility_title);
					builder.setView(sv);
					builder.setPositiveButton("OK", new CancelNeutralListener());
					// ダイアログの表示
					builder.show();
				}
				return true;
			case R.id.about:
				{
					// TextView作成
					final TextView tv = new TextView(this.getActivity());
					tv.setTextColor(0xff000000);
					// LinkMovementMethod makes the anchor in the HTML below clickable.
					tv.setMovementMethod(LinkMovementMethod.getInstance());

					// バージョン取得
					PackageManager packageManager = this.getActivity().getPackageManager();
					String version = "none";
					// If the package lookup fails, the version shown stays "none".
					try {
						PackageInfo packageInfo = packageManager.getPackageInfo(this.getActivity().getPackageName(),
								PackageManager.GET_ACTIVITIES);

						version = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Label order: a stored purchase date wins and is formatted in the default
					// locale, otherwise FREE while the trial runs, else EXPIRED. A stored date
					// also forces isTrial to false on this fragment.
					String purchase = "FREE";
					Long purchaseDateMillis = this.prefs.getLong("lPurchaseDateMillis", 0);
					if (purchaseDateMillis != 0) {
						final Date date = new Date(purchaseDateMillis);
						final DateFormat df = DateFormat.getDateInstance();
						purchase = df.format(date);
						this.isTrial = false;
					} else if (this.isTrial) {
						purchase = "FREE";
					} else {
						purchase = "EXPIRED";
					}

					String limitedDateStr = "";

					// The limit is reloaded from prefs and shown after a dash, unless a known
					// purchase below replaces this text with its plan name.
					this.limitedMillis = this.prefs.getLong("lLimitedMillis", 0);
					final Date date = new Date(this.limitedMillis);
					final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
					limitedDateStr = " - " + df.format(date);

					// The first element of currentPurchase.b() is compared with the fixed product
					// ids to name the plan; an id that matches no branch keeps the limit-date
					// text.
					if(null != activity.currentPurchase) {
						if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_2") ||
								activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_230y")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_annually);
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_115m") ||
								activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_190m")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_6months);
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_premium);
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android6")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 4.x,5.x,6.x";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android7")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 7.0/7.1.1";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android8")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 8.0/8.1";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android9")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 9.0";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android10")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 10";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android11")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 11";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android12")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 12(L)";
						} else if (activity.currentPurchase.b().get(0).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android13")) {
							limitedDateStr = activity.getResources().getString(R.string.app_word_pay_os_license) + " for Android 13";
						}
					}

					// ダイアログのセットアップ
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
					builder.setTitle(getResources().getString(R.string.app_name));
					// The license icon follows the in-memory isPurchased flag, not the stored date
					// used for the label above.
					if (this.activity.isPurchased) {
						builder.setIcon(R.drawable.licensed);
					}
					String html = "<p>Version " + version + "</p>" + "<p>" + getResources().getString(R.string.about_purchase_date) + ": </p>" + "<p>&nbsp;"
							+ purchase + " (" + limitedDateStr + ")</p>";
					html = html + "<p>(C) 2013 <a href=\"" + getResources().getString(R.string.hp_url) + "\">Sample Works</a></p>";
					// From API 24 the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used,
					// since the one-argument form is deprecated there; both render the same
					// paragraphs.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
					} else {
						tv.setText(Html.fromHtml(html));
					}
					ScrollView sv = new ScrollView(this.getActivity());
					// setPadding takes pixels, so the margin's on-screen size changes with screen
					// density.
					sv.setPadding(100, 50, 100, 0);
					sv.addView(tv);
					builder.setView(sv);
					builder.setPositiveButton("OK", new CancelButtonListener());
					// ダイアログの表示
					builder.show();
				}
				return true;
			case R.id.open_source_license:
				{
					// TextView作成
					final TextView tv = new TextView(this.activity);
					tv.setTextColor(0xff000000);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					tv.setText(R.string.license_string);

					ScrollView sv = new ScrollView(this.activity);
					sv.addView(tv);

					// ダイアログのセットアップ
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
					builder.setTitle("Open Source License");
					builder.setView(sv);
					builder.setPositiveButton("OK", new CancelNegativeListener());
					// ダイアログの表示
					builder.show();
				}
				return true;

			// The subscription path first shows the current plan when a purchase is already known.
			case R.id.pay:
				this.activity.showPayConfirmation();
				return true;
			case R.id.premiumpay:
				this.activity.purchaseInAppPremium();
				return true;
			// All per-version items call the same method, which picks the product id from the
			// running API level; onPrepareOptionsMenu leaves only the matching item visible.
			case R.id.premiumpayandroid6:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid7:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid8:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid9:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid10:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid11:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid12:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			case R.id.premiumpayandroid13:
				this.activity.purchaseAndroidVersionPremium();
				return true;
			// Consumed with no action; onPrepareOptionsMenu hides this item in every case.
			case R.id.ticketpay:
				return true;

			case R.id.rewardmovie:
				this.activity.showRewardMovieDialog();
				return true;
			case R.id.settings:
				// startActivity throws ActivityNotFoundException when no installed app handles
				// ACTION_VIEW for the URL.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.settings_url))));
				return true;

			case R.id.faqs:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.faqs_url))));
				return true;

			case R.id.uservoice:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uservoice_url))));
				return true;

			case R.id.share: {
				shareOnTwitter();
			}
				return true;

			case R.id.sendmail:
				// ACTION_SENDTO with a mailto Uri limits the chooser to mail apps; the subject is
				// fixed and the body starts empty.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Quick Arc Launcher 2");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, "Send email..."));

				return true;
			case R.id.writereview:
				// Reuses the intent variable declared in the sendmail case, which stays in scope
				// for the rest of the switch body.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.obdarel.quicklauncher4"));
				startActivity(intent);
				return true;

			case R.id.easysetup: {
				this.showEasySetupDialog();
			}
				return true;
			case R.id.privacypolicy: {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy-policy"));
				startActivity(intent);
			}
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Order matters here. The prefs and preferences.xml come first. Next the trial window,
			// the stored defaults and the service state are settled. Only after the activity link
			// is checked are the purchase-dependent entries wired and pruned. The overlay check
			// and the first package scan run last.
			super.onCreate(savedInstanceState);
			this.app = (QalApp) getActivity().getApplication();
			this.debugTapCount = 0;
			this.setHasOptionsMenu(true);

			// MODE_PRIVATE keeps the "pref_data" file readable only by this app.
			this.prefs = this.getActivity().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);

			// The preferences must be inflated before any findPreference call below.
			addPreferencesFromResource(R.xml.preferences);

			this.screenHeight = this.app.screenHeight;

			// lFirsttDateMillis of 0 marks a first run; readers must use this exact key spelling.
			this.firstUseMillis = this.prefs.getLong("lFirsttDateMillis", 0);
			if (this.firstUseMillis == 0) {
				this.firstUseMillis = System.currentTimeMillis();
				// The free window is fixed once: a first use at time T stores lLimitedMillis as T
				// + 2,592,000,000.
				this.limitedMillis = this.firstUseMillis + this.freePeriodMillis;
				SharedPreferences.Editor ed = this.prefs.edit();
				ed.putLong("lFirsttDateMillis", this.firstUseMillis);
				ed.putLong("lLimitedMillis", this.limitedMillis);

				// First-run defaults for the starting animation and info mode; later runs keep
				// whatever is stored.
				ed.putInt("iStartingAnimationMode", 1);
				ed.putInt("iStartingAnimationFinishTime", 120);
				ed.putInt("iInfoMode", 3);
				ed.apply();
			}

			// The counter is written back before initFirestore(false) is called, so each creation
			// uses up one of the three checks.
			this.freeCheckCountLeft = this.prefs.getInt("iStoreCheckedCntFreePeriod", 3);
			if (this.freeCheckCountLeft != 0) {
				SharedPreferences.Editor ed = this.prefs.edit();
				ed.putInt("iStoreCheckedCntFreePeriod", this.freeCheckCountLeft - 1);
				ed.apply();

				this.app.initFirestore(false);
			}

			// 課金無しの無料使用期限が切れたかどうか
			this.limitedMillis = this.prefs.getLong("lLimitedMillis", 0);
			// Expiry is decided fresh on every creation by comparing the stored limit with the
			// clock; a missing limit reads as 0 and counts as expired.
			if (this.limitedMillis < System.currentTimeMillis()) {
				// 無料期間は過ぎた。
				// パッケージ数が上限を超えている場合のみサービスを止める。
				if (this.prefs.getBoolean("bPurchase", false) == false && !hasPackageQuota()) {
					// After expiry the service is stopped only for an unpurchased user over the
					// package quota; bTrial is cleared in both cases.
					this.getActivity().stopService(new Intent(this.getActivity(), LauncherService.class));
				}

				// 無料期間は過ぎた。
				SharedPreferences.Editor ed = this.prefs.edit();
				ed.putBoolean("bTrial", false);
				ed.apply();
				this.isTrial = false;

			} else {
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putBoolean("bTrial", true);
				editor.apply();
				this.isTrial = true;
			}

			final Date date = new Date(this.firstUseMillis);
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
			df.format(date);
			final Date date2 = new Date(this.limitedMillis);
			df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
			df.format(date2);

			// -------- 利用日数計算 ---------------
			long now = System.currentTimeMillis();
			// Whole days since first use, truncated: 45 days and 23 hours gives 45. It gates the
			// uservoice link (removed above 30), the easy-setup entry (kept below 30) and the page
			// hint (shown above 10).
			if (this.firstUseMillis != 0) {
				final Date date4 = new Date(now);
				final Date date3 = new Date(this.firstUseMillis);
				this.daysUsed = (int) ((date4.getTime() - date3.getTime()) / 1000 / 60 / 60 / 24);
			}
			// -------------------------------

			this.prefs.getInt("iFreeDayTicket", 0);

			// Reading with defaults 2 and 350 and writing back fills in the animation keys when
			// they are absent; stored values are rewritten unchanged.
			int mode = this.prefs.getInt("iStartingAnimationMode", 2);
			int finishTime = this.prefs.getInt("iStartingAnimationFinishTime", 350);
			SharedPreferences.Editor edit = this.prefs.edit();

			edit.putInt("iStartingAnimationMode", mode);
			edit.putInt("iStartingAnimationFinishTime", finishTime);

			edit.apply();

			// getBoolean with default true means an absent key is written as true, which enables
			// the one-time share extension; a stored false stays false.
			if (this.prefs.getBoolean("bOnce_Twitter_Ext", true)) {
				edit.putBoolean("bOnce_Twitter_Ext", true);
				edit.apply();
			}

			// The screen is measured only once: a stored fInch below 0.1, including the default 0,
			// means not measured yet.
			float inch = this.prefs.getFloat("fInch", 0);
			if (inch < 0.1F) {
				DisplayMetrics dm = new DisplayMetrics();
				this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int widthPixels = dm.widthPixels;
				int heightPixels = dm.heightPixels;
				float dpi = dm.densityDpi;
				// Diagonal in inches from pixels over dpi: 1080 by 1920 at 420 dpi gives about
				// 2.571 and 4.571, so sqrt(6.61 + 20.90) is about 5.24.
				float wi = widthPixels / dpi;
				float hi = heightPixels / dpi;
				double screenInches = Math.sqrt(hi * hi + wi * wi);

				DisplayMetrics dm2 = new DisplayMetrics();
				this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);

				// 横幅（インチ）
				float wi2 = (float) dm2.widthPixels / dm2.densityDpi;

				SharedPreferences.Editor e2 = this.prefs.edit();
				e2.putFloat("fInch", (float) screenInches);
				// Screens narrower than 2.21 inches get 100; wider ones get 2.1 / width * 100,
				// truncated. For example 1080 px at 420 dpi is about 2.571 inches, giving 81, and
				// a width of exactly 2.21 gives 95.
				if (wi2 < 2.21F) {
					e2.putInt("iSeekbar_bend_r", 100);
				} else {
					e2.putInt("iSeekbar_bend_r", (int) (2.1F / wi2 * 100.0F));
				}
				e2.apply();
			}

			// サービスが駆動中かどうかを設定保存用変数に正しい値を入れる
			final ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			// strIsEnable is corrected from the running-services list, so a service stopped
			// outside the app shows as OFF. From API 26 getRunningServices reports only the
			// caller's own services, which is enough for this check.
			final List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

			boolean serviceRunning = false;
			for (ActivityManager.RunningServiceInfo info : runningServices) {
				// Matched by fully qualified class name, so moving or renaming LauncherService
				// requires changing this string.
				if (info.service.getClassName().equals("com.obdarel.quicklauncher4.LauncherService")) {
					serviceRunning = true;
					break;
				}
			}
			{
				final SharedPreferences.Editor ed = this.prefs.edit();
				if (serviceRunning) {
					ed.putString("strIsEnable", "1");
				} else {
					ed.putString("strIsEnable", "0");
				}
				ed.apply();
			}

			final CheckBoxPreference enableOnOff = (CheckBoxPreference) this.findPreference("isServiceOnOff");
			if (this.prefs.getString("strIsEnable", "0").equals("0")) {
				enableOnOff.setSummary("OFF");
				enableOnOff.setChecked(false);
			} else {
				enableOnOff.setSummary("ON");
				enableOnOff.setChecked(true);
			}

			// Every step below dereferences this.activity, so without the link the screen is
			// finished instead.
			if (this.activity == null) {
				// Activityとの関連付けが無い場合は終了する
				this.getActivity().finish();
				return;
			}

			// Seeded from the stored flag; the billing callbacks update it later.
			this.activity.isPurchased = this.prefs.getBoolean("bPurchase", false);

			// OFF,ONスイッチ処理のリスナ設定
			enableOnOff.setOnPreferenceChangeListener(this.serviceSwitchListener);

			// DSLのハンドラ作成
			final PreferenceScreen pscreen = (PreferenceScreen) this.findPreference("preferenceKey1");

			// Started from the activity with request 10 and bTutorial false;
			// MainActivity.onActivityResult receives the result and continues the tutorial only
			// when the returned extras say bTutorial.
			pscreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), DSLActivity.class);

					Bundle bundle = new Bundle();
					bundle.putBoolean("bTutorial", false);
					intent.putExtras(bundle);

					SettingsFragment.this.getActivity().startActivityForResult(intent, 10);
					return true;
				}

			});

			// 無料説明カテゴリ
			final PreferenceCategory c = (PreferenceCategory) this.findPreference("freeoverexplain");
			// The free-limit explanation and the plain purchase entry stay only for an expired,
			// unpurchased user in a Japanese time zone; the premium variants below stay for the
			// same user elsewhere. The per-version premium and reward entries need only expired
			// and unpurchased.
			if (this.isTrial || this.activity.isPurchased || isOutsideJapan()) {
				if (c != null) {
					this.getPreferenceScreen().removePreference(c);
				}
			}
			// 無料説明カテゴリ
			final PreferenceCategory c2 = (PreferenceCategory) this.findPreference("freeoverexplainpremium");
			if (this.isTrial || this.activity.isPurchased || !isOutsideJapan()) {
				if (c2 != null) {
					this.getPreferenceScreen().removePreference(c2);
				}
			}

			// Twitterのハンドラ作成
			final PreferenceScreen pscreen_tweet = (PreferenceScreen) this.findPreference("preferenceKey_tweet");

			pscreen_tweet.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					shareOnTwitter();
					return true;
				}

			});
			// The share entry also needs bOnce_Twitter_Ext, so it disappears once the one-time
			// extension has been used.
			if (this.isTrial || this.activity.isPurchased || !this.prefs.getBoolean("bOnce_Twitter_Ext", false)) {
				this.getPreferenceScreen().removePreference(pscreen_tweet);
			}

			// 購入のハンドラ作成
			final PreferenceScreen pscreen_buy = (PreferenceScreen) this.findPreference("preferenceKey_purchase_pay");

			pscreen_buy.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					SettingsFragment.this.activity.showPayConfirmation();
					return true;
				}

			});

			if (this.isTrial || this.activity.isPurchased || isOutsideJapan()) {
				this.getPreferenceScreen().removePreference(pscreen_buy);
			}

			// 購入のハンドラ作成
			final PreferenceScreen pscreen_purchase_premium = (PreferenceScreen) this.findPreference("preferenceKey_purchase_premium");

			pscreen_purchase_premium.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					SettingsFragment.this.activity.purchaseInAppPremium();
					return true;
				}

			});

			if (this.isTrial || this.activity.isPurchased || !isOutsideJapan()) {
				this.getPreferenceScreen().removePreference(pscreen_purchase_premium);
			}

			// 購入のハンドラ作成
			final PreferenceScreen pscreen_purchase_premium_androidx = (PreferenceScreen) this.findPreference("preferenceKey_purchase_premium_androidx");

			pscreen_purchase_premium_androidx.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					SettingsFragment.this.activity.purchaseAndroidVersionPremium();
					return true;
				}

			});

			if (this.isTrial || this.activity.isPurchased) {
				this.getPreferenceScreen().removePreference(pscreen_purchase_premium_androidx);
			}

			{
				// Titles the per-version entry after the running API level, in the same bands as
				// purchaseAndroidVersionPremium and onPrepareOptionsMenu; above 33 no band matches
				// and the XML title stays.
				if (Build.VERSION.SDK_INT <= 23) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android6);
				}
				if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android7);
				}
				if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android8);
				}
				if (Build.VERSION.SDK_INT == 28) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android9);
				}
				if (Build.VERSION.SDK_INT == 29) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android10);
				}
				if (Build.VERSION.SDK_INT == 30) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android11);
				}
				if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android12);
				}
				if (Build.VERSION.SDK_INT == 33) {
					pscreen_purchase_premium_androidx.setTitle(R.string.pay_android13);
				}
			}

			// 動画ハンドラ作成
			final PreferenceScreen pscreen_reward_movie = (PreferenceScreen) this.findPreference("preferenceKey_reward_movie");

			pscreen_reward_movie.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					SettingsFragment.this.activity.showRewardMovieDialog();
					return true;
				}

			});

			if (this.isTrial || this.activity.isPurchased) {
				this.getPreferenceScreen().removePreference(pscreen_reward_movie);
			}

			// uservoice URLのハンドラ
			final PreferenceScreen uservoiceScreen = (PreferenceScreen) this.findPreference("preferenceKey4");
			uservoiceScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsFragment.this.getString(R.string.uservoice_url)));
					startActivity(intent);

					return true;
				}

			});
			// 30日を超えて使っている場合はuservoiceのリンクを消す
			if (30 < this.daysUsed) {
				// At exactly 30 days this link stays, while the easy-setup entry below is removed.
				this.getPreferenceScreen().removePreference(uservoiceScreen);
			}

			// easysetupのハンドラ作成
			final PreferenceScreen easySetupScreen = (PreferenceScreen) this.findPreference("preferenceKey6");

			easySetupScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					SettingsFragment.this.showEasySetupDialog();
					return true;
				}

			});

			// EasySetupの青文字作成
			if (this.daysUsed < 30) {
				// One span from index 0 to the end with flags 0 colors the whole title blue.
				SpannableString ss1 = new SpannableString(SettingsFragment.this.getString(R.string.easysetup_title));
				ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.BLUE);
				ss1.setSpan(colorSpan1, 0, ss1.length(), 0);
				easySetupScreen.setTitle(ss1);
			} else {
				this.getPreferenceScreen().removePreference(easySetupScreen);
			}

			// 色設定画面への遷移ハンドラ
			final PreferenceScreen fanColorScreen = (PreferenceScreen) this.findPreference("fancolor");

			fanColorScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), FanColorActivity.class);
					// Started from the fragment, so results for requests 11, 12 and 33 are routed
					// to the fragment rather than to MainActivity.onActivityResult, which handles
					// only 10, 20 and 30.
					SettingsFragment.this.startActivityForResult(intent, 11);

					return true;
				}

			});

			// DarkSideLauncher
			final PreferenceScreen blackListScreen = (PreferenceScreen) this.findPreference("preferenceKey2");
			blackListScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), DSLActivityBlack.class);
					SettingsFragment.this.startActivityForResult(intent, 12);
					return true;
				}
			});

			// Page
			final PreferenceScreen pscreen_p = (PreferenceScreen) this.findPreference("page");
			pscreen_p.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), PageActivity.class);
					SettingsFragment.this.startActivityForResult(intent, 11);
					// 10回押されたらデバッグモード
					if (10 == ++SettingsFragment.this.debugTapCount) {
						Toast.makeText(SettingsFragment.this.activity, "Debug Mode", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor ed = SettingsFragment.this.prefs.edit();
						// The tenth tap also stores an expired trial, with the limit set
						// app.longPeriodMillis before now, re-enables the share extension and
						// clears the purchase flag; later taps only open the page screen.
						long l = System.currentTimeMillis() - SettingsFragment.this.app.longPeriodMillis;
						ed.putBoolean("bTrial", true);
						ed.putLong("lLimitedMillis", l);
						ed.putBoolean("bOnce_Twitter_Ext", true);
						ed.putBoolean("bPurchase", false);
						ed.apply();
					}

					return true;
				}
			});

			// クイックメニュー
			final PreferenceScreen quickMenuScreen = (PreferenceScreen) this.findPreference("quickmenu");
			quickMenuScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), QuickMenuActivity.class);
					SettingsFragment.this.startActivityForResult(intent, 11);

					return true;
				}
			});

			// アドバンスドメニューへの遷移ハンドラ
			final PreferenceScreen advancedScreen = (PreferenceScreen) this.findPreference("advanced");

			advancedScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), AdvancedActivity.class);
					SettingsFragment.this.startActivityForResult(intent, 11);

					return true;
				}

			});

			// ビギンエリアセレクトダイアログへのハンドラ
			final PreferenceScreen beginAreaScreen = (PreferenceScreen) this.findPreference("seekbarbeginareaselect");
			beginAreaScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), SeekBarBeginAreaSelectActivity.class);
					SettingsFragment.this.startActivityForResult(intent, 33);

					return true;
				}

			});

			// オーバーレイ権限の設定から戻ってきた場合はサービスを有効にする
			if (this.overlaySettingReturned) {
				// The flag is cleared at once so a later creation takes the normal path.
				this.overlaySettingReturned = false;

				// 処理開始フラグに１を入れとく
				SharedPreferences.Editor e = this.prefs.edit();
				e.putString("strIsEnable", "1");
				e.apply();
				// サービスチェックボックスをOnに設定
				final CheckBoxPreference enableOnOff2 = (CheckBoxPreference) this.findPreference("isServiceOnOff");
				enableOnOff2.setSummary("ON");
				enableOnOff2.setChecked(true);
				// restartServiceIfAllowed reads the "1" just stored; apply updates the in-memory
				// preferences immediately, so the value is visible here.
				restartServiceIfAllowed();
			} else {
				boolean premission_ok = true;
				// Without overlay permission the welcome walkthrough starts; for one manufacturer,
				// matched case-insensitively, an extra dialog is shown first.
				if (Build.VERSION.SDK_INT >= 23) {
					if (!Settings.canDrawOverlays(activity)) {
						premission_ok = false;
					}
				}

				if (!premission_ok) {
					if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
						final String title = this.getString(R.string.for_xiaomi_title);
						final String msg = this.getString(R.string.for_xiaomi_msg);

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(title);
						builder.setMessage(msg);
						builder.setPositiveButton(R.string.app_word_yes, new EmptyClickListener());

						builder.show();
					}

					startActivity(new Intent(this.activity, WelcomeFirst.class));
				} else {
					// ----------------------------------------------
					if (10 < this.daysUsed && this.prefs.getInt("iPageCnt", 1) == 1 && !this.prefs.getBoolean("bDlgDisped_HintPage", false)) {
						// The hint is shown once, after more than 10 days of use while only one
						// page exists; bDlgDisped_HintPage records that it was shown.
						final String msg = this.getString(R.string.dlg_msg_hint_page);

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getResources().getString(R.string.app_word_pay_information));
						builder.setMessage(msg);
						builder.setIcon(R.drawable.ic_info_outline_black_36dp);
						builder.setPositiveButton("OK", new EmptyDialogListener());
						builder.show();

						SharedPreferences.Editor e = this.prefs.edit();
						e.putBoolean("bDlgDisped_HintPage", true);
						// 一回だけ出す
						e.apply();
					}
				}
			}

			// An empty launch list triggers a background scan; ScanTask is an inner class of
			// PackageScanner, hence the packageScanner.new form.
			if (this.prefs.getInt("iPackageNum", 0) == 0) {
				PackageScanner packageScanner = new PackageScanner(app, activity);
				packageScanner.new ScanTask().execute("param_doInBackground");
			}

		}

		/**
		 * Allows the service while packageNum < iPageCnt + 5 - 1. With one page that is 0 to 3
		 * packages; with iPageCnt absent (default 0 here) it is 0 to 2. Callers treat false as
		 * over the free limit and refuse or stop the service.
		 */
		public boolean hasPackageQuota() {
			int packageNum = this.prefs.getInt("iPackageNum", 0);
			int pageCnt = this.prefs.getInt("iPageCnt", 0);
			String s = String.valueOf(packageNum);
			if (packageNum >= (pageCnt + 5 - 1)) {
				return false;
			} else {
				return true;
			}

		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.main, menu);
		}

		/**
		 * Background task that waits one second, then starts LauncherService if the fragment is
		 * still attached; restartServiceIfAllowed runs it after a synchronous stopService so the
		 * start follows the stop.
		 */
		public final class DelayedStartServiceTask extends AsyncTask<String, Void, Long> {

			@Override
			protected Long doInBackground(String... params) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// getActivity() returns null once the fragment is detached, and then nothing is
				// started.
				final Activity actv = SettingsFragment.this.getActivity();
				if (actv != null) {

					if (Build.VERSION.SDK_INT >= 26) {
						SettingsFragment.this.getActivity().startForegroundService(new Intent(actv, LauncherService.class));
					} else {
						SettingsFragment.this.getActivity().startService(new Intent(actv, LauncherService.class));
					}
				}
				return 123L;
			}
		}

		@Override
		public void onPrepareOptionsMenu(Menu menu) {
			// Runs before each display of the menu, so visibility always follows the current prefs
			// and API level.
			super.onPrepareOptionsMenu(menu);
			
			// The ticket item is always hidden; outside the Japanese time zones the subscription
			// item goes, inside them the premium item.
			if (isOutsideJapan()) {
				menu.findItem(R.id.ticketpay).setVisible(false);
				menu.findItem(R.id.pay).setVisible(false);
			} else {
				menu.findItem(R.id.ticketpay).setVisible(false);
				menu.findItem(R.id.premiumpay).setVisible(false);
			}

			// For each API band every per-version item except the matching one is hidden; above 33
			// these checks hide none of them.
			if (Build.VERSION.SDK_INT <= 23) {
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			} 
			if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			} 
			if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			}
			if (Build.VERSION.SDK_INT == 28) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			}
			if (Build.VERSION.SDK_INT == 29) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			}
			if (Build.VERSION.SDK_INT == 30) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			}
			if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid13).setVisible(false);
			}
			if (Build.VERSION.SDK_INT == 33) {
				menu.findItem(R.id.premiumpayandroid6).setVisible(false);
				menu.findItem(R.id.premiumpayandroid7).setVisible(false);
				menu.findItem(R.id.premiumpayandroid8).setVisible(false);
				menu.findItem(R.id.premiumpayandroid9).setVisible(false);
				menu.findItem(R.id.premiumpayandroid10).setVisible(false);
				menu.findItem(R.id.premiumpayandroid11).setVisible(false);
				menu.findItem(R.id.premiumpayandroid12).setVisible(false);
			}

			// A stored purchase hides every purchase and reward item and the separator.
			if (Boolean.valueOf(prefs.getBoolean("bPurchase", false))) {
				menu.findItem(R.id.premiumpay).setVisible(false);
				{
					menu.findItem(R.id.pay).setVisible(false);
					menu.findItem(R.id.premiumpayandroid6).setVisible(false);
					menu.findItem(R.id.premiumpayandroid7).setVisible(false);
					menu.findItem(R.id.premiumpayandroid8).setVisible(false);
					menu.findItem(R.id.premiumpayandroid9).setVisible(false);
					menu.findItem(R.id.premiumpayandroid10).setVisible(false);
					menu.findItem(R.id.premiumpayandroid11).setVisible(false);
					menu.findItem(R.id.premiumpayandroid12).setVisible(false);
					menu.findItem(R.id.premiumpayandroid13).setVisible(false);
					// -------------------
					menu.findItem(R.id.ticketpay).setVisible(false);
					menu.findItem(R.id.rewardmovie).setVisible(false);
					menu.findItem(R.id.hr).setVisible(false);
				}
			}

			// メニュー下のHR
			MenuItem hrItem = menu.findItem(R.id.hr);
			// The separator title is centered on every call, even when it was hidden above.
			SpannableString hrTitle = new SpannableString(hrItem.getTitle());
			hrTitle.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, hrTitle.length(), 0);
			hrItem.setTitle(hrTitle);


		}

		/**
		 * Sends a plain-text share only to an activity whose package starts with the Twitter
		 * client's package; without one a toast asks for the app. The activity starts it with
		 * request 20, and MainActivity.onActivityResult grants the one-time trial extension on
		 * RESULT_OK.
		 */
		public void shareOnTwitter() {
			// The text is a line separator, the resource message, another separator and the store
			// URL.
			String url = System.getProperty("line.separator") + this.getString(R.string.twitter_msg) + System.getProperty("line.separator")
					+ this.getString(R.string.app_word_google_play_store_url);

			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, url);
			intent.setType("text/plain");

			PackageManager pm = getActivity().getPackageManager();
			// MATCH_DEFAULT_ONLY lists only activities that accept this implicit intent; the first
			// package-prefix match is used.
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			boolean isFound = false;
			for (ResolveInfo info : activities) {
				if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
					intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					isFound = true;
					break;
				}
			}

			if (isFound) {
				getActivity().startActivityForResult(intent, 20);

			} else {
				// Twitterアプリが無い
				Toast.makeText(this.activity, this.getString(R.string.twitter_need_app), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * bEnableApponResume is a one-shot flag: when set, isTrial is reloaded from bTrial and the
		 * entries are pruned again, then the flag is cleared so later resumes skip this.
		 */
		@Override
		public void onResume() {
			super.onResume();
			if (this.prefs.getBoolean("bEnableApponResume", false) == true) {
				this.isTrial = this.prefs.getBoolean("bTrial", false);

				// 課金によってはこの項目を非表示にしたい
				this.removeUnneededPreferences();

				SharedPreferences.Editor editor = this.prefs.edit();

				editor.putBoolean("bEnableApponResume", false);
				editor.apply();
			}
		}

		/**
		 * First step of the easy setup: the positive button opens DSLActivity from the activity
		 * with bTutorial true and request 10, and MainActivity.onActivityResult continues with the
		 * next dialog on RESULT_OK.
		 */
		public void showEasySetupDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getResources().getString(R.string.easysetup_title));
			builder.setIcon(R.drawable.ic_work_black_48dp);
			builder.setMessage(getResources().getString(R.string.easysetup_msg_first));
			builder.setPositiveButton(getResources().getString(R.string.easysetup_msg_first_posbtn), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(SettingsFragment.this.getActivity(), DSLActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("bTutorial", true);
					intent.putExtras(bundle);
					SettingsFragment.this.getActivity().startActivityForResult(intent, 10);
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.app_word_cancel), new DialogNestedClickDismissListener());
			// ダイアログの表示
			builder.show();
		}

		/**
		 * True unless the default time zone ID is exactly one of the three listed; it follows the
		 * device's zone setting, not its locale. Static, so it needs no fragment state.
		 */
		public static boolean isOutsideJapan(){
			final String currentTimeZone = TimeZone.getDefault().getID();
			final boolean outsideJapan = !currentTimeZone.equals("Asia/Tokyo") &&
                     !currentTimeZone.equals("Asia/Sapporo") &&
                     !currentTimeZone.equals("Asia/Osaka");
			return outsideJapan;
		}

		/**-------------------------------------------------------------
		 * サービスが有効な場合、いったん止めてから起動し直す。
		 * 無料期間外かつ未購入の場合はパッケージ数の上限を確認する。
		 * -------------------------------------------------------------*/
		public void restartServiceIfAllowed() {
			// The default "-1" is neither ON nor OFF, so a missing key restarts nothing. Both
			// paths stop the service synchronously and leave the new start to
			// DelayedStartServiceTask one second later.
			String str = this.prefs.getString("strIsEnable", "-1");
			Boolean purch = this.prefs.getBoolean("bPurchase", false);
			if (this.isTrial == true || purch == true) {
				if (str.equals("1")) {
					Context context = getActivity();
					Activity activity = getActivity();
					context.stopService(new Intent(activity, LauncherService.class));
					new DelayedStartServiceTask().execute("Param1");
				}

			} else {

				// 無料なので制限チェックしてからサービス起動
				if (str.equals("1")) {
					// いったん止めてから次を開始
					this.getActivity().stopService(new Intent(this.getActivity(), LauncherService.class));

					// Over quota the service stays stopped while strIsEnable remains "1", and the
					// warning is shown.
					if (!this.hasPackageQuota()) {
						// 足りてないとユーザに教える
						this.showMessage(SettingsFragment.this.getString(R.string.app_info_4mode_warning));
						return;
					}
					Activity activity = this.getActivity();
					new DelayedStartServiceTask().execute("Param1");
				}
			}

		}

		/**
		 * A null listener on the OK button just closes the dialog; getActivity() must be non-null,
		 * so call this only while attached.
		 */
		public void showMessage(String msg) {
			AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());

			ab.setMessage(msg);
			ab.setPositiveButton("OK", null);

			ab.create().show();
		}

		/**-------------------------------------------------------------
		 * 購入状態によって表示不要になった項目を削除
		 * -------------------------------------------------------------*/
		public void removeUnneededPreferences() {
			// 課金によってはこの項目を非表示にする
			if (this.isTrial || this.activity.isPurchased) {
				// Unlike onCreate, these removals do not look at the time zone: a trial or a
				// purchase removes both explanation categories and all purchase entries. Each
				// lookup is null-checked because onCreate or an earlier call may already have
				// removed the entry, and nothing here adds entries back.
				final PreferenceCategory c = (PreferenceCategory) this.findPreference("freeoverexplain");
				if (c != null) {
					this.getPreferenceScreen().removePreference(c);
				}
			}

			// 課金によってはこの項目を非表示にする
			if (this.isTrial || this.activity.isPurchased) {
				final PreferenceCategory c2 = (PreferenceCategory) this.findPreference("freeoverexplainpremium");
				if (c2 != null) {
					this.getPreferenceScreen().removePreference(c2);
				}
			}

			if (30 < this.daysUsed) {
				// 30日を超えて使っている場合はuservoiceのリンクを消す
				final PreferenceScreen uservoiceScreen = (PreferenceScreen) this.findPreference("preferenceKey4");
				if (uservoiceScreen != null) {
					this.getPreferenceScreen().removePreference(uservoiceScreen);
				}
			}

			if (this.isTrial || this.activity.isPurchased || !this.prefs.getBoolean("bOnce_Twitter_Ext", false)) {
				final PreferenceScreen pscreen_tweet = (PreferenceScreen) this.findPreference("preferenceKey_tweet");

				if (pscreen_tweet != null) {
					this.getPreferenceScreen().removePreference(pscreen_tweet);
				}
			}

			// 未購入の時にだけ表示する
			if (this.isTrial || this.activity.isPurchased) {
				final PreferenceScreen pscreen_buy = (PreferenceScreen) this.findPreference("preferenceKey_purchase_pay");
				if (pscreen_buy != null) {
					this.getPreferenceScreen().removePreference(pscreen_buy);
				}
			}

			// 未購入の時にだけ表示する
			if (this.isTrial || this.activity.isPurchased) {
				final PreferenceScreen pscreen_purchase_premium = (PreferenceScreen) this.findPreference("preferenceKey_purchase_premium");
				if (pscreen_purchase_premium != null) {
					this.getPreferenceScreen().removePreference(pscreen_purchase_premium);
				}
			}

			// 未購入の時にだけ表示する
			if (this.isTrial || this.activity.isPurchased) {
				final PreferenceScreen pscreen_purchase_premium_androidx = (PreferenceScreen) this.findPreference("preferenceKey_purchase_premium_androidx");
				if (pscreen_purchase_premium_androidx != null) {
					this.getPreferenceScreen().removePreference(pscreen_purchase_premium_androidx);
				}
			}

			// 未購入の時にだけ表示する
			if (this.isTrial || this.activity.isPurchased) {
				final PreferenceScreen pscreen_reward_movie = (PreferenceScreen) this.findPreference("preferenceKey_reward_movie");
				if (pscreen_reward_movie != null) {
					this.getPreferenceScreen().removePreference(pscreen_reward_movie);
				}
			}


			// サービスのON/OFF表示を更新
			final CheckBoxPreference enableOnOff = (CheckBoxPreference) this.findPreference("isServiceOnOff");
			// The checkbox is re-enabled and resynced from strIsEnable, so a value stored
			// elsewhere, for example by onActivityResult, shows up here.
			enableOnOff.setEnabled(true);
			if (this.prefs.getString("strIsEnable", "0").equals("0")) { // OFF
				enableOnOff.setSummary("OFF");
				enableOnOff.setChecked(false);
			} else {
				enableOnOff.setSummary("ON");
				enableOnOff.setChecked(true);
			}

		}



	}

	/**
	 * Static helper for the setup dialogs: when strIsEnable is "1" it stops LauncherService and
	 * starts it again after StartServiceTask's 200 ms wait. Unlike restartServiceIfAllowed it
	 * checks no trial, purchase or quota, and it needs activity.settingsFragment to be set.
	 */
	public static void restartLauncherService(MainActivity activity)
	{
		String str = activity.settingsFragment.prefs.getString("strIsEnable", "-1");
	
		if (str.equals("1")) {
			activity.stopService(new Intent(activity, LauncherService.class));
			StartServiceTask sst = activity.new StartServiceTask();
			sst.execute("Param1");
		}
	}

	/**
	 * Takes color resource ids, resolves them to ARGB ints and stores all three in one apply, so
	 * readers need no Resources.
	 */
	public static void saveStripeColors(MainActivity activity, int stripe1ColorRes, int stripe2ColorRes, int stripe3ColorRes) {
		SharedPreferences.Editor editor = activity.settingsFragment.prefs.edit();
		editor.putInt("iColorStripe1", activity.getResources().getColor(stripe1ColorRes));
		editor.putInt("iColorStripe2", activity.getResources().getColor(stripe2ColorRes));
		editor.putInt("iColorStripe3", activity.getResources().getColor(stripe3ColorRes));

		editor.apply();
	}

	public QalApp app;
	/**
	 * In-memory purchase flag, seeded from bPurchase by the fragment and changed by the billing
	 * callbacks; the fragment's visibility rules read it.
	 */
	public boolean isPurchased = false;
	public MyBillingImpl billing;
	/**
	 * Product id of the latest flow; overwritten before each purchase request and by i() with the
	 * first element of a reported purchase's b().
	 */
	public String skuId = "obdarel_soft_item_id_quickarclauncher2_115m";

	/**
	 * updatePurchaseState changes nothing until both flags are true.
	 */
	public boolean billingConnected = false;
	public boolean purchasesRestored = false;
	/**
	 * updatePurchaseState prefers restoredPurchase and falls back to secondaryPurchase.
	 */
	public Purchase restoredPurchase = null;
	public Purchase secondaryPurchase = null;
	/**
	 * Read by the About dialog and showPayConfirmation to name the plan; null means no purchase is
	 * known.
	 */
	public Purchase currentPurchase = null;
	public long purchaseTimeMillis = 0;

	/**********************************
	 * 課金処理
	 ***********************************/
	public class MyBillingImpl implements androidx.lifecycle.LifecycleObserver, l1.h, l1.d_2, l1.i_2 {
		/**
		 * The billing callbacks below write their results into the enclosing activity's fields and
		 * its fragment's prefs.
		 */
		public final MainActivity activity = MainActivity.this;
		/**
		 * Assigned right after construction in MainActivity.onCreate; every method here
		 * dereferences it, so none may run before that.
		 */
		public l1.c_2 billingClient;

		/**
		 * Requests details for one product id of type pType and then, through j, launches the
		 * purchase. An empty product id throws IllegalArgumentException.
		 */
		public void queryDetailsAndPurchase(final String productId, final String pType) {
			final ArrayList<String> skuList = new ArrayList<>();
			skuList.add(productId);
			final ArrayList<String> querySkuList = new ArrayList<>(skuList);

			l1.c_2 client = this.billingClient;
			l1.f_2 response;
			// When client.j0() is false, or pType is empty, a fixed response object goes straight
			// to j with no details list.
			if (!client.j0()) {
				response = l1.u_2.k;
			} else if (!TextUtils.isEmpty(pType)) {
				ArrayList proList = new ArrayList<>();
				for (String sku : querySkuList) {
					if (TextUtils.isEmpty(sku)) {
						throw new IllegalArgumentException("SKU must be set.");
					}
					proList.add(new l1.w_2(sku));
				}
				// 結果は j() に通知される
				if (client.n0(new b0_2(client, pType, proList, this), 30000L, new l1.j_2(0, this), client.l0()) != null) {
					return;
				}
				response = client.m0();
			} else {
				a3.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
				response = l1.u_2.e;
			}
			j(response, null);
		}

		// SKU詳細の取得結果を受けて購入フローを開始する
		public void j(final l1.f_2 response, final ArrayList skuDetailsList) {
			// Continues only for a non-null response whose code a is 0.
			if (response == null) {
				return;
			}
			final int responseCode = response.a;
			if (responseCode != 0) {
				return;
			}
			if (skuDetailsList != null) {
				final HashMap<String, SkuDetails> localSkuDetetailsMap = new HashMap<>();

				// Indexes the details by productId; only the first list entry is used below.
				for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
					final String skuIdentifer = skuDetails.b.optString("productId");
					localSkuDetetailsMap.put(skuIdentifer, skuDetails);
				}
				localSkuDetetailsMap.size();
			}
			// ----- SKUは１つだけ指定しているので先頭を使う
			final SkuDetails selectedSkuDetail = (SkuDetails) skuDetailsList.get(0);

			// 購入フローのパラメータを組み立てる
			ArrayList<SkuDetails> flowSkuList = new ArrayList<>();
			flowSkuList.add(selectedSkuDetail);
			boolean hasSkuDetails = !flowSkuList.isEmpty();
			if (!hasSkuDetails) {
				throw new IllegalArgumentException("Details of the products must be provided.");
			}
			if (!hasSkuDetails) {
				throw null;
			}
			if (flowSkuList.contains(null)) {
				throw new IllegalArgumentException("SKU cannot be null.");
			}
			// These checks enforce rules for several items: the same type and the same packageName
			// unless play_pass_subs is involved. With the single item built here they are skipped.
			if (flowSkuList.size() > 1) {
				SkuDetails firstDetails = flowSkuList.get(0);
				String firstType = firstDetails.a();
				int size = flowSkuList.size();
				for (int idx = 0; idx < size; idx++) {
					SkuDetails other = flowSkuList.get(idx);
					if (!firstType.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
							&& !firstType.equals(other.a())) {
						throw new IllegalArgumentException("SKUs should have the same type.");
					}
				}
				String firstPackage = firstDetails.b.optString("packageName");
				int size2 = flowSkuList.size();
				for (int idx = 0; idx < size2; idx++) {
					SkuDetails other = flowSkuList.get(idx);
					if (!firstType.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
							&& !firstPackage.equals(other.b.optString("packageName"))) {
						throw new IllegalArgumentException("All SKUs must have the same package name.");
					}
				}
			}
			l1.e_2 params = new l1.e_2();
			// params.a is true when the chosen details carry a packageName; the other fields stay
			// null, zero or false, so the extra-params check below depends only on that flag.
			params.a = hasSkuDetails && !flowSkuList.get(0).b.optString("packageName").isEmpty();
			params.b = null;
			params.c = null;
			// Every argument is null, so both values are false and the combined check never
			// throws.
			boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
			boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
			if (hasOldSku && hasExternalTransactionId) {
				throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
			}
			l1.e_2.b_2 updateParams = new l1.e_2.b_2();
			updateParams.a = null;
			updateParams.b = 0;
			params.d = updateParams;
			params.f = new ArrayList<>(flowSkuList);
			params.g = false;
			a3.q emptyProductList = a3.s_2.s;
			params.e = a3.b_2.v;

			// 購入フローを開始
			Activity activity = MainActivity.this;
			l1.c_2 client = this.billingClient;
			l1.f_2 ret;
			// Control flow runs by label. Breaking out of disconnected sets ret to l1.u_2.k and
			// then posts it. Breaking out of post posts the current ret to client.u unless the
			// thread was interrupted. Breaking out of finished skips posting. A successful launch,
			// and a nonzero buy response that posts its own result, both leave through finished.
			finished: {
				post: {
					disconnected: {
						// The launch runs only when client.j0() is true; otherwise control falls
						// to the disconnected result.
						if (client.j0()) {
							ArrayList skuDetailsAll = new ArrayList<>();
							skuDetailsAll.addAll(params.f);
							a3.s_2 productParamsList = params.e;
							Iterator skuIterator = skuDetailsAll.iterator();
							SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
							Iterator productIterator = productParamsList.iterator();
							l1.e_2.a_2 firstProduct = (l1.e_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
							if (firstSku == null) {
								throw null;
							}
							String sku = firstSku.b.optString("productId");
							String skuType = firstSku.a();
							// Checks in order: a "subs" item needs client.z, any extra parameter
							// needs client.B, several items need client.G, and product params need
							// client.H. The first failing check picks its fixed result.
							if (skuType.equals("subs") && !client.z) {
								a3.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
								ret = l1.u_2.m;
							} else if ((params.b != null || params.c != null || params.d.b != 0 || params.a || params.g)
									&& !client.B) {
								a3.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
								ret = l1.u_2.g;
							} else if (skuDetailsAll.size() > 1 && !client.G) {
								a3.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
								ret = l1.u_2.n;
							} else {
								if (productParamsList.isEmpty() || client.H) {
									Callable callable;
									// With client.B set, the launch goes through l1.k_2 with the
									// option bundle built here; otherwise l1.l_2 gets only the
									// product id and its type.
									if (client.B) {
										boolean pendingSupported = client.C;
										boolean pendingEnabled = client.I;
										boolean alternativeBilling = client.J;
										String libraryVersion = client.t;
										int logValue = a3.i_2.a;
										Bundle bundle = new Bundle();
										bundle.putString("playBillingLibraryVersion", libraryVersion);
										int prorationMode = params.d.b;
										if (prorationMode != 0) {
											bundle.putInt("prorationMode", prorationMode);
										}
										if (!TextUtils.isEmpty(params.b)) {
											bundle.putString("accountId", params.b);
										}
										if (!TextUtils.isEmpty(params.c)) {
											bundle.putString("obfuscatedProfileId", params.c);
										}
										if (params.g) {
											bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putStringArrayList("skusToReplace",
													new ArrayList<>(Arrays.asList(new String[]{null})));
										}
										if (!TextUtils.isEmpty(params.d.a)) {
											bundle.putString("oldSkuPurchaseToken", params.d.a);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("oldSkuPurchaseId", null);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("originalExternalTransactionId", null);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("paymentsPurchaseParams", null);
										}
										if (pendingSupported && pendingEnabled) {
											bundle.putBoolean("enablePendingPurchases", true);
										}
										if (alternativeBilling) {
											bundle.putBoolean("enableAlternativeBilling", true);
										}
										// The lists are built in parallel, one entry per item
										// including empty strings and zero types. Each list is
										// attached only when at least one entry is non-empty or
										// non-zero, so indexes line up across keys.
										if (!skuDetailsAll.isEmpty()) {
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											ArrayList<String> offerIdTokens = new ArrayList<>();
											ArrayList<String> offerIds = new ArrayList<>();
											ArrayList<Integer> offerTypes = new ArrayList<>();
											ArrayList<String> serializedDocids = new ArrayList<>();
											boolean hasOfferIdToken = false;
											boolean hasOfferId = false;
											boolean hasOfferType = false;
											boolean hasSerializedDocid = false;
											for (Object o : skuDetailsAll) {
												SkuDetails details = (SkuDetails) o;
												if (!details.b.optString("skuDetailsToken").isEmpty()) {
													skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
												}
												String offerIdToken = details.b.optString("offerIdToken");
												if (offerIdToken.isEmpty()) {
													offerIdToken = details.b.optString("offer_id_token");
												}
												String offerId = details.b.optString("offer_id");
												int offerType = details.b.optInt("offer_type");
												String serializedDocid = details.b.optString("serializedDocid");
												offerIdTokens.add(offerIdToken);
												hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
												offerIds.add(offerId);
												hasOfferId |= !TextUtils.isEmpty(offerId);
												offerTypes.add(Integer.valueOf(offerType));
												hasOfferType |= offerType != 0;
												hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
												serializedDocids.add(serializedDocid);
											}
											if (!skuDetailsTokens.isEmpty()) {
												bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}
											if (hasOfferIdToken) {
												bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
											}
											if (hasOfferId) {
												bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
											}
											if (hasOfferType) {
												bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
											}
											if (hasSerializedDocid) {
												bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
											}
											// Items after the first are listed separately with
											// their types; with one item this block is skipped.
											if (skuDetailsAll.size() > 1) {
												ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsAll.size() - 1);
												ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsAll.size() - 1);
												for (int idx = 1; idx < skuDetailsAll.size(); idx++) {
													additionalSkus.add(((SkuDetails) skuDetailsAll.get(idx)).b.optString("productId"));
													additionalSkuTypes.add(((SkuDetails) skuDetailsAll.get(idx)).a());
												}
												bundle.putStringArrayList("additionalSkus", additionalSkus);
												bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
										} else {
											ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
											ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											ArrayList<String> offerIdTokens = new ArrayList<>();
											if (productParamsList.size() > 0) {
												throw null;
											}
											bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
											if (!skuDetailsTokens.isEmpty()) {
												bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}
											if (!additionalSkus.isEmpty()) {
												bundle.putStringArrayList("additionalSkus", additionalSkus);
												bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
										}
										// An offer-token list in the bundle needs client.E;
										// otherwise the fixed result l1.u_2.o is posted.
										if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.E) {
											ret = l1.u_2.o;
											break post;
										}
										boolean hasSkuPackage;
										if (!TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
											bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
											hasSkuPackage = true;
										} else {
											if (firstProduct != null) {
												throw null;
											}
											hasSkuPackage = false;
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("accountName", null);
										}
										// A PROXY_PACKAGE extra on this activity's start intent is
										// forwarded with that package's versionName, or with
										// "package not found" when it is not installed.
										Intent intent = activity.getIntent();
										if (intent == null) {
											a3.i_2.f("BillingClient", "Activity's intent is null.");
										} else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
											String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
											bundle.putString("proxyPackage", proxyPackage);
											try {
												bundle.putString("proxyPackageVersion",
														client.w.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
											} catch (PackageManager.NameNotFoundException e) {
												bundle.putString("proxyPackageVersion", "package not found");
											}
										}
										// Chosen in order: 17 when client.H is set and product
										// params exist, 15 when client.F is set and the item has a
										// package name, 9 when client.C is set, otherwise 6.
										int apiVersion = client.H && !productParamsList.isEmpty() ? 17
												: client.F && hasSkuPackage ? 15 : client.C ? 9 : 6;
										callable = new l1.k_2(client, apiVersion, sku, skuType, params, bundle);
									} else {
										callable = new l1.l_2(client, sku, skuType);
									}
									// Submitted with a 5000 ms limit and then awaited for the same
									// 5 seconds on the calling thread, so j can block that long.
									Future future = client.n0(callable, 5000L, null, client.u);
									try {
										Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
										int code = a3.i_2.a(buyBundle, "BillingClient");
										String debugMessage = a3.i_2.d(buyBundle, "BillingClient");
										// A nonzero code from the returned bundle becomes the
										// result, with its debug message, and is posted to
										// client.u unless the thread was interrupted.
										if (code != 0) {
											a3.i_2.f("BillingClient", "Unable to buy item, Error response code: " + code);
											ret = new l1.f_2();
											ret.a = code;
											ret.b = debugMessage;
											if (Thread.interrupted()) {
												break finished;
											}
											client.u.post(new l1.o_2(0, client, ret));
											break finished;
										}
										// On success the BUY_INTENT PendingIntent from the bundle
										// is handed to ProxyBillingActivity, which this activity
										// starts; ret becomes l1.u_2.j and is not posted.
										Intent intent = new Intent(activity, ProxyBillingActivity.class);
										intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
										activity.startActivity(intent);
									} catch (TimeoutException | CancellationException e) {
										// A timeout or cancellation posts l1.u_2.l; any other
										// exception takes the disconnected result.
										a3.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
										ret = l1.u_2.l;
										break post;
									} catch (Exception e) {
										a3.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
										break disconnected;
									}
									ret = l1.u_2.j;
									break finished;
								}
								a3.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
								ret = l1.u_2.p;
							}
							break post;
						}
					}
					ret = l1.u_2.k;
				}
				if (!Thread.interrupted()) {
					client.u.post(new l1.o_2(0, client, ret));
				}
			}

			final int responseCode2 = ret.a;
		}



		// 購入結果の通知
		public void i( l1.f_2 billingResult, List<Purchase> purchases ) {
			// Ignores a null or nonzero result and a null list.
			if (null == billingResult) {
				return;
			}

			if ( billingResult.a !=  0 )
				return;
			if ( null == purchases )
				return;			

			// The first purchase and its first b() element are stored before the size check, so a
			// list of several purchases still changes currentPurchase and skuId but goes no
			// further.
			MainActivity.this.currentPurchase = purchases.get( 0 );
			MainActivity.this.skuId = (String) MainActivity.this.currentPurchase.b().get( 0 );

			if ( purchases.size() != 1 )
			{
				return;
			}

			// Only these ids mark the app as purchased here. For a match, purchaseTime from the
			// purchase JSON becomes lPurchaseDateMillis, bPurchase and isPurchased become true,
			// the entries are pruned, and the purchase is acknowledged.
			if ( MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android6" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android7" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android8" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android9" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android10" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android11" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android12" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium_for_android13" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_190m" ) == true ||
					MainActivity.this.skuId.equals( "obdarel_soft_item_id_quickarclauncher2_premium" ) == true )
			{
				final String dummy = MainActivity.this.skuId;
				{
					MainActivity.this.purchaseTimeMillis = MainActivity.this.currentPurchase.c.optLong( "purchaseTime" );
					final SharedPreferences.Editor ed = MainActivity.this.settingsFragment.prefs.edit();
					ed.putLong( "lPurchaseDateMillis", MainActivity.this.purchaseTimeMillis );
					MainActivity.this.isPurchased = true;
					ed.putBoolean( "bPurchase", true );
					ed.apply();
					MainActivity.this.settingsFragment.removeUnneededPreferences();

					// 購入を承認する
					{
						JSONObject json = MainActivity.this.currentPurchase.c;
						// The token is read from "token" with "purchaseToken" as fallback; when
						// neither exists optString yields "", which acknowledgePurchase answers
						// with a fixed result instead of a request.
						String token = json.optString("token", json.optString("purchaseToken"));
						this.acknowledgePurchase( token );			 			
					}
				}
			}
		}

		/**
		 * A null token throws. Otherwise a fixed result is chosen when client.j0() is false, the
		 * token is empty, or client.C is false, and listener.a receives it. When client.n0 accepts
		 * the request, this returns and the listener is called later.
		 */
		public void acknowledgePurchase( String purchaseToken) {
			if(null ==  purchaseToken){

				throw new IllegalArgumentException("Purchase token must be set");
			}

			l1.a_2 acknowledgePurchaseParams = new l1.a_2();
			acknowledgePurchaseParams.r = purchaseToken;
			l1.c_2 client = this.billingClient;
			// Reacts only to a nonzero code, with a long toast; success is silent.
			l1.b_2 listener = new l1.b_2() {
				@Override
				public void a( l1.f_2 billingResult ) {
					int responseCode = billingResult.a;
					if ( responseCode !=  0 ) {
						Toast.makeText( MainActivity.this, "Acknowledgment:NG", Toast.LENGTH_LONG ).show();
					}
				}
			};
			l1.f_2 result;
			if (!client.j0()) {
				result = l1.u_2.k;
			} else if (TextUtils.isEmpty(acknowledgePurchaseParams.r)) {
				a3.i_2.f("BillingClient", "Please provide a valid purchase token.");
				result = l1.u_2.h;
			} else if (!client.C) {
				result = l1.u_2.b;
			} else {
				if (client.n0(new l1.c0_2(client, acknowledgePurchaseParams, listener), 30000L,
						new l1.d0_2(0, listener), client.l0()) != null) {
					return;
				}
				result = client.m0();
			}
			listener.a(result);
		}

		/**
		 * Acts only after both flags are set. A found purchase stores its purchaseTime, sets
		 * bPurchase and prunes the entries.
		 */
		public void updatePurchaseState() {
			if ((MainActivity.this.billingConnected) && (MainActivity.this.purchasesRestored)) {
				Purchase purchase = MainActivity.this.restoredPurchase;
				if (purchase == null) {
					purchase = MainActivity.this.secondaryPurchase;
					if (purchase == null) {
						purchase = null;
					}
				}

				// restoredPurchase wins over secondaryPurchase; with neither, the app is treated
				// as unpurchased.
				MainActivity.this.isPurchased = (purchase != null);
				if (MainActivity.this.isPurchased == true) {
					MainActivity.this.currentPurchase = purchase;
					MainActivity.this.purchaseTimeMillis = purchase.c.optLong("purchaseTime");

					final SharedPreferences.Editor ed = MainActivity.this.settingsFragment.prefs.edit();
					ed.putLong("lPurchaseDateMillis", MainActivity.this.purchaseTimeMillis);

					MainActivity.this.isPurchased = true;
					ed.putBoolean("bPurchase", true);

					ed.apply();
					MainActivity.this.settingsFragment.removeUnneededPreferences();

				} else {
					// With no purchase the stored flag and date are cleared, but entries removed
					// earlier are not added back.
					final SharedPreferences.Editor ed = MainActivity.this.settingsFragment.prefs.edit();

					ed.putLong("lPurchaseDateMillis", 0);
					MainActivity.this.purchaseTimeMillis = 0;

					MainActivity.this.isPurchased = false;
					ed.putBoolean("bPurchase", false);

					ed.apply();
				}
			}
		}

		/**
		 * Left empty, so this callback has no effect.
		 */
		@Override
		public void c(l1.f_2 billingResult) {
		}

		@Override
		public void e() {
		}
		
	}

	/**
	 * Handles requests started through the activity: 20 for the share, 10 for the tutorial and 30
	 * for the overlay setting; other codes only reach the superclass. Every branch reads prefs
	 * through settingsFragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (20 == requestCode) {
			//---------------------------
			// Twitterからの戻り
			// 1回目だけは無料期間を延長
			//---------------------------
			int CntShared = this.settingsFragment.prefs.getInt("iSharedCnt", 0);

			// ed and the e used below are the same editor, so both applies write the same pending
			// edits.
			final SharedPreferences.Editor ed = this.settingsFragment.prefs.edit();
			if (resultCode == Activity.RESULT_OK) {
				// The trial reopens only while the one-time flag is still true and the trial has
				// ended. The limit becomes now plus 60 days, bTrial is set, the flag is cleared
				// and initFirestore(true) runs. A share at time N stores N + 5,184,000,000.
				if (this.settingsFragment.prefs.getBoolean("bOnce_Twitter_Ext", false) &&
						this.settingsFragment.isTrial == false) {
					final SharedPreferences.Editor e = ed;
					e.putLong("lLimitedMillis", System.currentTimeMillis() + this.settingsFragment.trialPeriodMillis);
					e.putBoolean("bTrial", true);
					e.apply();

					this.settingsFragment.isTrial = true;
					// This runs with isTrial already true, so every purchase entry and the share
					// entry are removed.
					this.settingsFragment.removeUnneededPreferences();

					// 延長は一度だけ
					e.putBoolean("bOnce_Twitter_Ext", false);
					e.apply();

					this.app.initFirestore(true);
				}

				// iSharedCnt counts every successful share, extended or not; a cancelled share
				// returns before reaching this.
				ed.putInt("iSharedCnt", (CntShared + 1));
				ed.apply();
				Toast.makeText(this, this.getResources().getString(R.string.app_word_thanks2), Toast.LENGTH_LONG).show();
			} else {
				return;
			}
		} else if (10 == requestCode) {
			// チュートリアルを終え戻ってきた
			if (resultCode == Activity.RESULT_OK) {
				// The next easy-setup dialog appears only when the returned extras carry bTutorial
				// true; its buttons hand the flow to TutorialNextListener or TutorialSkipListener.
				final Bundle extras = data.getExtras();
				if (extras.getBoolean("bTutorial", false)) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(this.getResources().getString(R.string.easysetup_title));
					builder.setIcon(R.drawable.ic_work_black_48dp);
					String message = this.getString(R.string.easysetup_msg_right_left);
					message += "\n\n";
					message += this.getString(R.string.easysetup_msg_next_page_select);
					builder.setMessage(message);
					builder.setPositiveButton(R.string.app_word_to_next, new TutorialNextListener(this));
					builder.setNeutralButton(R.string.app_word_skip, new TutorialSkipListener(this));
					builder.setOnCancelListener(new DialogCancelListener());
					builder.show();
				}
			}
		} else if (30 == requestCode) {
			// オーバーレイ権限の設定から戻ってきた
			boolean canDrawOverlays;
			// Below API 23 the permission is granted at install, so the return counts as granted;
			// if the permission is still missing, nothing changes.
			if (Build.VERSION.SDK_INT < 23) {
				canDrawOverlays = true;
			} else {
				canDrawOverlays = Settings.canDrawOverlays(this.settingsFragment.activity);
			}
			if (!canDrawOverlays) {
				return;
			}

			{

				// Stores ON, ticks the checkbox and restarts through the quota-aware path, which
				// can still refuse an unpurchased user over quota.
				final SharedPreferences.Editor ed = this.settingsFragment.prefs.edit();
				ed.putString("strIsEnable", "1");
				ed.apply();

				final CheckBoxPreference enableOnOff = (CheckBoxPreference) this.settingsFragment.findPreference("isServiceOnOff");
				enableOnOff.setSummary("ON");
				enableOnOff.setChecked(true);
				this.settingsFragment.restartServiceIfAllowed();

				return;
			}
		}
	}

	/**
	 * With no known purchase the subscription flow starts at once; otherwise the user confirms
	 * after seeing the current purchase date and plan.
	 */
	public void showPayConfirmation() {
		if ( null == this.currentPurchase ) {
			this.purchaseSubscription();
			return;
		}

		String dateStr = "-";

		Long purchaseTime = this.currentPurchase.c.optLong( "purchaseTime" );
		if ( purchaseTime != 0 ) {
			final Date date = new Date( purchaseTime );

			final DateFormat df = DateFormat.getDateInstance();
			dateStr = df.format( date );
		} else {
			dateStr = "-";
		}

		String billingPlan = "-";

		// A purchaseTime of 0 shows "-"; an id other than the annual and six-month ones keeps the
		// plan as "-".
		if ( this.currentPurchase.b().get( 0 ).equals( "obdarel_soft_item_id_quickarclauncher2_2" ) == true ||
				this.currentPurchase.b().get( 0 ).equals( "obdarel_soft_item_id_quickarclauncher2_230y" ) == true ) {
			billingPlan = this.getResources().getString( R.string.app_word_pay_annually );
		} else if ( this.currentPurchase.b().get( 0 ).equals( "obdarel_soft_item_id_quickarclauncher2_115m" ) == true ||
				this.currentPurchase.b().get( 0 ).equals( "obdarel_soft_item_id_quickarclauncher2_190m" ) == true ) {
			billingPlan = this.getResources().getString( R.string.app_word_pay_6months );
		}

		String message = getResources().getString( R.string.pay_for_purchaser_confirmation ) + "\n\n";
		message = message + getResources().getString( R.string.about_purchase_date ) + ": " + dateStr + " (" + billingPlan + ")\n";

		final AlertDialog.Builder ab = new AlertDialog.Builder( this );

		ab.setMessage( message );
		ab.setPositiveButton( getResources().getString( R.string.app_word_yes ),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.cancel();
						MainActivity.this.purchaseSubscription();
					}
				} );
		ab.setNegativeButton( getResources().getString( R.string.app_word_cancel ), new DialogClickDismissListenerTwo() );

		ab.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved fragment is not restored: this method always adds a new SettingsFragment linked
		// to this activity, and a restored one, without that link, would finish the screen.
		super.onCreate(null);
		// The app object supplies the shared prefs used for the language choice below.
		this.app = (QalApp) this.getApplication();
		
		Intent intent = this.getIntent();
		// A restart request skips the settings screen: it sleeps 500 ms on the main thread, stops
		// the service, schedules StartServiceTask and finishes, so settingsFragment and billing
		// stay null for this instance, which onDestroy's null check allows.
		if(intent.getBooleanExtra("isRestartExe", false)){
			
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			this.stopService(new Intent(this, LauncherService.class));
			new StartServiceTask().execute("Param1");

			this.finish();

			return;
		}

		// The link must be set before the commit, since the fragment's onCreate dereferences it.
		this.settingsFragment = new SettingsFragment();
		this.settingsFragment.activity = this;

		// commit() is asynchronous, so the fragment's onCreate runs after this method and still
		// sees the overlay flag set below.
		this.getFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commit();

		// With bUseenglish set, the default locale and this activity's resource configuration
		// switch to English.
		if (this.app.prefs.getBoolean("bUseenglish", false)) {
			// 表示する言語を英語に設定
			Locale locale = new Locale("en");
			// デフォルトのロケールを変更
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			// ロケールを更新
			getResources().updateConfiguration(config, null);
		}

		// オーバーレイ権限の設定から戻ってきたかどうか
		Intent startI = getIntent();
		// The extra marks a return from the overlay permission setting; the fragment turns the
		// service on when it is created.
		boolean isAfterOverlaySetting = startI.getBooleanExtra("isAfterOverlaySetting", false);
		if (isAfterOverlaySetting) {
			this.settingsFragment.overlaySettingReturned = true;
		}

		// MyBillingImpl is created first because the client constructor takes it; billingClient is
		// assigned right after, before anything can call into billing.
		this.billing = new MyBillingImpl();
		l1.c_2 clientX = new l1.c_2(true, this, this.billing);
		this.billing.billingClient = clientX;

		{
			// 課金サービスへの接続を開始する。結果は setupListener に通知される
			BillingClientStateListenerImpl setupListener = new BillingClientStateListenerImpl(this.billing);
			l1.f_2 setupResult;
			// The client state s picks the path. An existing connection, s of 1 and s of 3 each
			// report a fixed result with a log message; otherwise s becomes 1 while binding is
			// tried.
			if (clientX.j0()) {
				a3.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
				setupResult = l1.u_2.j;
			} else if (clientX.s == 1) {
				a3.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
				setupResult = l1.u_2.d;
			} else if (clientX.s == 3) {
				a3.i_2.f("BillingClient",
						"Client was already closed and can't be reused. Please create another instance.");
				setupResult = l1.u_2.k;
			} else {
				clientX.s = 1;
				a0_2 receiverManager = clientX.v;
				IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
				z_2 receiverHolder = (z_2) receiverManager.s;
				Context receiverContext = (Context) receiverManager.r;
				// The update receiver is registered only once per holder, guarded by its b flag.
				if (!receiverHolder.b) {
					receiverContext.registerReceiver((z_2) receiverHolder.c.s, filter);
					receiverHolder.b = true;
				}
				a3.i_2.e("BillingClient", "Starting in-app billing setup.");
				clientX.y = new l1.t_2(clientX, setupListener);
				Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				bindIntent.setPackage("com.android.vending");
				// Binds only to a service resolved in the Play Store package. On success this
				// method returns here, so the result reaches setupListener later and any code
				// placed after this block would not run.
				List<ResolveInfo> services = clientX.w.getPackageManager().queryIntentServices(bindIntent, 0);
				if (services != null && !services.isEmpty()) {
					ServiceInfo serviceInfo = services.get(0).serviceInfo;
					if (serviceInfo != null) {
						String packageName = serviceInfo.packageName;
						String className = serviceInfo.name;
						String failMessage;
						if ("com.android.vending".equals(packageName) && className != null) {
							ComponentName component = new ComponentName(packageName, className);
							Intent serviceIntent = new Intent(bindIntent);
							serviceIntent.setComponent(component);
							serviceIntent.putExtra("playBillingLibraryVersion", clientX.t);
							if (clientX.w.bindService(serviceIntent, clientX.y, 1)) {
								a3.i_2.e("BillingClient", "Service was bonded successfully.");
								return;
							}
							failMessage = "Connection to Billing service is blocked.";
						} else {
							failMessage = "The device doesn't have valid Play Store.";
						}
						a3.i_2.f("BillingClient", failMessage);
					}
				}
				// On any failure s goes back to 0 and l1.u_2.c is reported to setupListener at
				// once.
				clientX.s = 0;
				a3.i_2.e("BillingClient", "Billing service unavailable on device.");
				setupResult = l1.u_2.c;
			}
			setupListener.c(setupResult);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Teardown runs only when billing exists and client.j0() is true; the steps release
		// client.v, clear the l1.t_2 object under its lock, unbind the service and stop the
		// executor.
		MyBillingImpl bill = this.billing;
		if( null != bill ){
			if ( bill.billingClient.j0() ) {
				l1.c_2 client = bill.billingClient;
				{
					try{
						client.v.f();
				
						if (client.y != null) {
							l1.t_2 temp = client.y;
							synchronized (temp.a) {
								temp.c = null;
								temp.b = true;
							}
						}
				
						if (client.y != null && client.x != null) {
							a3.i_2.e("BillingClient", "Unbinding from service.");
							client.w.unbindService(client.y);
							client.y = null;
						}
						client.x = null;
				
						ExecutorService executor = client.K;
						if (executor != null) {
							executor.shutdownNow();
							client.K = null;
						}
					}
					catch (Exception e) {
						a3.i_2.g("BillingClient", "There was an exception while ending connection!", e);
					} finally {
						// s ends at 3 even if a step throws, which the setup code in onCreate
						// reports as a closed client.
						client.s = 3;
					}
				}
			}
		}

	}

	/**
	 * Waits 200 ms off the main thread, then starts LauncherService, in the foreground form from
	 * API 26; the restart-extra path and restartLauncherService run it right after stopService.
	 */
	public final class StartServiceTask     extends AsyncTask<String, Void, Long> {

		@Override
		protected Long doInBackground(String... params)
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			final MainActivity actv = MainActivity.this;
			if(actv != null)
			{
				if( Build.VERSION.SDK_INT >= 26){
					actv.startForegroundService(new Intent(MainActivity.this, LauncherService.class));
				}
				else{
					actv.startService(new Intent(MainActivity.this, LauncherService.class));
				}
			}
			return 123L;
		}
   	}

	/**
	 * Picks the six-month subscription id by comparing today with a fixed cutoff parsed in the
	 * Japanese locale, then requests it as "subs". A parse failure leaves skuId as it was.
	 */
	public void purchaseSubscription() {
		try{
			DateFormat df = new SimpleDateFormat( "yyyy/MM/dd", Locale.JAPAN );
			if( new Date().after( df.parse( "2020/01/11" ) )  ){
				skuId = "obdarel_soft_item_id_quickarclauncher2_190m";
			}
			else{
				skuId = "obdarel_soft_item_id_quickarclauncher2_115m";
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}

		this.billing.queryDetailsAndPurchase(skuId, "subs");
	}

	/**
	 * Sets skuId to the premium id and requests it as an "inapp" product; a parse failure leaves
	 * skuId unchanged.
	 */
	public void purchaseInAppPremium() {
		try{
			DateFormat df = new SimpleDateFormat( "yyyy/MM/dd" );
			if( new Date().after( df.parse( "2016/09/17" ) )  ){
				skuId = "obdarel_soft_item_id_quickarclauncher2_premium";
			}
			else{
				skuId = "obdarel_soft_item_id_quickarclauncher2_premium";
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}

		this.billing.queryDetailsAndPurchase(skuId, "inapp");
	}
	/**
	 * Maps the API level to its per-version product id in the same bands as the menu: 23 and
	 * below, 24 to 25, 26 to 27, 28, 29, 30, 31 to 32 and 33. Above 33 no band matches and skuId
	 * keeps its last value.
	 */
	public void purchaseAndroidVersionPremium() {
		if ( Build.VERSION.SDK_INT <= 23 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android6";
		}
		if ( Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android7";
		}
		if ( Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android8";
		}
		if ( Build.VERSION.SDK_INT == 28 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android9";
		}
		if ( Build.VERSION.SDK_INT == 29 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android10";
		}
		if ( Build.VERSION.SDK_INT == 30 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android11";
		}
		if ( Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android12";
		}
		if ( Build.VERSION.SDK_INT == 33 )
		{
			skuId = "obdarel_soft_item_id_quickarclauncher2_premium_for_android13";
		}

		this.billing.queryDetailsAndPurchase(skuId, "inapp");
	}


	/**
	 * The message is HTML from resources with clickable links; confirming cancels the dialog and
	 * opens SimpleMovieRewardGoogleAds.
	 */
	public void showRewardMovieDialog() {

		// TextView作成
		final TextView tv = new TextView(this);
		tv.setTextColor(0xff000000);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		String html = this.getString(R.string.movie_reward_msg1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
		} else {
			tv.setText(Html.fromHtml(html));
		}
		ScrollView sv = new ScrollView(this);
		sv.setPadding(20, 20, 20, 10);
		sv.addView(tv);

		// ダイアログのセットアップ
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(sv);
		builder.setPositiveButton(getResources().getString(R.string.movie_reward_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				final MainActivity activity = MainActivity.this;
				final Intent intent = new Intent(activity, SimpleMovieRewardGoogleAds.class);
				activity.startActivity(intent);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.app_word_cancel), new DialogClickDismissListenerThree());
		// ダイアログの表示
		builder.show();
	}

	/**
	 * Final easy-setup dialog; the No button of the color step leads here.
	 */
	public void showSetupCompleteDialog() {
		// ダイアログの表示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.easysetup_title));
		builder.setIcon(R.drawable.ic_work_black_48dp);
		builder.setMessage(getString(R.string.easysetup_msg_last));
		builder.setPositiveButton("OK", new DialogClickDismissListener());
		builder.show();
		
	}



	/**
	 * Color step of the easy setup: Yes opens a list of choices, and No goes to the completion
	 * dialog.
	 */
	public void showColorSetupDialog() {
		// ダイアログの表示
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.easysetup_title));
		builder.setIcon(R.drawable.ic_work_black_48dp);
		{
			builder.setMessage(getString(R.string.easysetup_msg_color) + "\n\n" + getString(R.string.easysetup_msg_next_page_select));
			builder.setPositiveButton(R.string.app_word_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					MainActivity activity = MainActivity.this;
					final ArrayList<CharSequence> arrayList = new ArrayList<CharSequence>(0);

					arrayList.add(activity.getString(R.string.easysetup_msg_color_w));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_b));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_g));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_r));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_p));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_o));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_pu));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_gr));
					arrayList.add(activity.getString(R.string.easysetup_msg_color_wh));

					// for auto color changer
					arrayList.add(activity.getString(R.string.auto_color_title));

					// setItems reports the tapped position, so the order of these ten entries,
					// nine colors then the automatic color changer, decides what each position
					// means to ThemeColorListener.
					final CharSequence[] items = arrayList.toArray(new CharSequence[arrayList.size()]);

					// Unlike the outer dialog, the list dialog is themed with AppTheme through a
					// ContextThemeWrapper.
					final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme));
					builder.setTitle(activity.getResources().getString(R.string.easysetup_title));
					builder.setIcon(R.drawable.ic_work_black_48dp);
					// ボタンを設定
					builder.setItems(items, new ThemeColorListener(activity));
					// スキップボタン
					builder.setPositiveButton(activity.getString(R.string.app_word_skip), new SkipColorListener(activity));
					builder.setOnCancelListener(new DialogCancelListener());
					// ダイアログを表示
					builder.create().show();


				}
			});
			builder.setNeutralButton(R.string.app_word_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainActivity.this.showSetupCompleteDialog();
				}
			});
		}

		builder.setOnCancelListener(new DialogCancelDismissListenerTwo());
		builder.show();
	}


	/**
	 * Sensing-width step of the easy setup: Yes stores one width for all four edges and restarts
	 * the service, and every button then moves on to the color step.
	 */
	public void showSenseWidthSetupDialog() {
		// ダイアログの表示
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.easysetup_title));
		builder.setIcon(R.drawable.ic_work_black_48dp);
		builder.setMessage(getString(R.string.easysetup_msg_sencing));
		builder.setPositiveButton(R.string.app_word_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Five percent of the screen height, rounded to the nearest multiple of 5 and at
				// least 15: 1920 px gives 96, round(9.6 * 2) = 19, and 19 * 10 / 2 = 95; 200 px
				// gives 10, which is raised to 15.
				int senseWidth = (int) (MainActivity.this.settingsFragment.screenHeight * 0.0500);
				senseWidth = (int) (Math.round((senseWidth / 10F) * 2F) * 10F / 2F);
				if (senseWidth < 15) {
					senseWidth = 15;
				}

				SharedPreferences.Editor editor = MainActivity.this.settingsFragment.prefs.edit();
				editor.putInt("iSeekbar_sence_width0", senseWidth);
				editor.putInt("iSeekbar_sence_width1", senseWidth);
				editor.putInt("iSeekbar_sence_width2", senseWidth);
				editor.putInt("iSeekbar_sence_width3", senseWidth);
				editor.apply();

				// サービスを再起動させる
				restartLauncherService(MainActivity.this);

				MainActivity.this.showColorSetupDialog();
			}
		});

		builder.setNegativeButton(R.string.app_word_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.showColorSetupDialog();
			}
		});
		builder.setNeutralButton(R.string.app_word_skip, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.showColorSetupDialog();
			}
		});

		// Cancelling this dialog is handled by DialogCancelDismissListener, not by the color step.
		builder.setOnCancelListener(new DialogCancelDismissListener());
		builder.show();
	}

}
