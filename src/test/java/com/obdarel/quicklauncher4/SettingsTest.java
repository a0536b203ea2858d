/*
 * Drives the settings activities the way a user would: each test builds an activity, clicks a
 * preference by key, presses dialog buttons or list items, and then checks the values written to
 * "pref_data" and the LauncherService starts and stops recorded by the application shadow. setUp
 * makes AsyncTasks run inline, grants the overlay permission and registers four launcher apps so
 * app lists have entries. The helpers idle the main looper after each action so posted work
 * finishes before any assertion.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.SpannableString;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The settings screens, driven through their preferences, dialogs and menus. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = app.getSharedPreferences("pref_data", 0);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // restart tasks run at once
		// Overlay permission is granted by default; tests that need a refusal turn it off
		// themselves.
		ShadowSettings.setCanDrawOverlays(true);
		for (String p : new String[]{"a.app", "b.app", "c.app", "d.app"}) {
			resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), p);
		}
	}

	/**
	 * Registers pkg with activity pkg.Main as a result for queryIntentActivities on an equal
	 * intent; the label is a SpannableString rather than a String.
	 */
	private void resolve(Intent intent, String pkg) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.nonLocalizedLabel = new SpannableString(pkg); // a label that is no String, as a styled one
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, ri);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null intent is passed for screens that are opened without extras.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/**
	 * The settings screens place their PreferenceFragment in android.R.id.content.
	 */
	private static PreferenceFragment frag(Activity a) {
		return (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * performClick with the preference screen runs the preference's click handling, which may open
	 * a dialog or start an activity; the looper is idled so that work completes.
	 */
	private static Preference click(Activity a, String key) {
		Preference p = frag(a).findPreference(key);
		p.performClick(frag(a).getPreferenceScreen());
		idle();
		return p;
	}

	private static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		idle();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks the list entry at index in the most recent AlertDialog.
	 */
	private static void item(int index) {
		shadowOf(latest()).clickOnItem(index);
		idle();
	}

	/**
	 * Reads and consumes the next started or stopped service, so a pair of calls in order checks a
	 * stop followed by a start; null when none is queued.
	 */
	private String service(boolean started) {
		Intent i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	private MainActivity main() {
		return open(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/**
	 * First run 40 days ago and a limit 10 days past put the free period behind; items sets
	 * iPackageNum on a single page.
	 */
	private void expired(int items) {
		long now = System.currentTimeMillis();
		prefs.edit().putLong("lFirsttDateMillis", now - 40 * DAY).putLong("lLimitedMillis", now - 10 * DAY)
				.putInt("iPackageNum", items).putInt("iPageCnt", 1).commit();
	}

	@Test
	public void switchStartsAndStopsTheLauncher() {
		MainActivity a = main();
		// The first click starts the service, writes "1" and shows "ON"; the second click stops it
		// and writes "0".
		Preference sw = click(a, "isServiceOnOff");
		assertEquals(LauncherService.class.getName(), service(true));
		assertEquals("1", prefs.getString("strIsEnable", ""));
		assertEquals("ON", sw.getSummary());
		click(a, "isServiceOnOff");
		assertEquals(LauncherService.class.getName(), service(false));
		assertEquals("0", prefs.getString("strIsEnable", ""));
	}

	@Test
	public void switchRefusesWithoutPermissionOrQuota() {
		// Without overlay permission the switch opens a dialog whose positive button asks for the
		// overlay setting with request code 30, and the switch stays off.
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity a = main();
		CheckBoxPreference sw = (CheckBoxPreference) click(a, "isServiceOnOff");
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(30, r.requestCode);
		assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", r.intent.getAction());
		assertFalse(sw.isChecked());

		ShadowSettings.setCanDrawOverlays(true);
		// With the free period over and eight items, the switch stays off, no service starts and
		// the dialog shows app_info_4mode_warning.
		expired(8);
		a = main();
		sw = (CheckBoxPreference) click(a, "isServiceOnOff");
		assertFalse(sw.isChecked());
		assertNull(service(true));
		assertEquals(a.getString(R.string.app_info_4mode_warning), shadowOf(latest()).getMessage());
	}

	@Test
	public void firstRunSeedsDefaultsAndWalksTheWelcomeFlow() {
		// Opening MainActivity with empty preferences seeds the defaults checked below, including
		// a limit exactly 30 days after the first-run time.
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity a = main();
		long first = prefs.getLong("lFirsttDateMillis", 0);
		assertTrue(first > 0);
		assertEquals(first + 30 * DAY, prefs.getLong("lLimitedMillis", 0));
		assertEquals(1, prefs.getInt("iStartingAnimationMode", 0));
		assertEquals(120, prefs.getInt("iStartingAnimationFinishTime", 0));
		assertEquals(3, prefs.getInt("iInfoMode", 0));
		assertEquals(4, prefs.getInt("iPackageNum", 0));
		assertFalse(prefs.getString("strPackageName3", "").isEmpty());

		Intent next = shadowOf(a).getNextStartedActivity();
		// Each Next click starts the following screen; peekNextStartedActivity reads it without
		// consuming, and the later getNextStartedActivity removes it so the queue stays in step.
		for (Class<? extends Activity> c : new Class[]{WelcomeFirst.class, WelcomePrice.class, WelcomeOverlay.class}) {
			assertEquals(c.getName(), next.getComponent().getClassName());
			Activity w = open(c, next);
			w.findViewById(R.id.welcome_btn_next).performClick();
			next = shadowOf(w).peekNextStartedActivity();
			// WelcomeOverlay asks for the permission with request code 30; granting it and
			// delivering RESULT_OK starts MainActivity with isAfterOverlaySetting set.
			if (c == WelcomeOverlay.class) {
				ShadowActivity.IntentForResult r = shadowOf(w).getNextStartedActivityForResult();
				assertEquals(30, r.requestCode);
				ShadowSettings.setCanDrawOverlays(true);
				shadowOf(w).receiveResult(r.intent, Activity.RESULT_OK, null);
				next = shadowOf(w).getNextStartedActivity();
			} else {
				shadowOf(w).getNextStartedActivity();
			}
		}
		assertTrue(next.getBooleanExtra("isAfterOverlaySetting", false));
		// Earlier service starts are dropped so service(true) sees only the one caused by
		// returning to MainActivity.
		shadowOf(app).clearStartedServices();
		a = open(MainActivity.class, next);
		assertEquals("1", prefs.getString("strIsEnable", ""));
		assertTrue(((CheckBoxPreference) frag(a).findPreference("isServiceOnOff")).isChecked());
		assertEquals(LauncherService.class.getName(), service(true));
	}

	@Test
	public void easySetupWizardWritesSidesWidthAndColours() {
		MainActivity a = main();
		// The wizard starts DSLActivity for a result with bTutorial set; returning bTutorial
		// continues the wizard with the side choice.
		shadowOf(a).clickMenuItem(R.id.easysetup);
		idle();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(DSLActivity.class.getName(), r.intent.getComponent().getClassName());
		assertTrue(r.intent.getBooleanExtra("bTutorial", false));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("bTutorial", true));
		idle();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Choosing right only turns off bEnableLeft and turns on bEnableRightLandscape for each of
		// the four areas 0 to 3.
		item(2); // right only
		for (int i = 0; i < 4; i++) {
			assertFalse(prefs.getBoolean("bEnableLeft" + i, true));
			assertTrue(prefs.getBoolean("bEnableRightLandscape" + i, false));
		}
		press(latest(), DialogInterface.BUTTON_POSITIVE); // sense width
		int w = prefs.getInt("iSeekbar_sence_width3", 0);
		// The sense width saved for area 3 is at least 15 and a multiple of 5.
		assertTrue(w >= 15 && w % 5 == 0);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		item(1); // blue set
		// Colour set 1 writes COLOR_STRIPE_2_B into iColorStripe2 and turns off
		// bAutoBackgroundColor.
		assertEquals(a.getColor(R.color.COLOR_STRIPE_2_B), prefs.getInt("iColorStripe2", 0));
		assertFalse(prefs.getBoolean("bAutoBackgroundColor", true));
		assertEquals(a.getString(R.string.easysetup_msg_last), shadowOf(latest()).getMessage());
	}

	@Test
	public void arcShapeDialogWritesSixKeysAndRestarts() {
		MainActivity a = main();
		prefs.edit().putString("strIsEnable", "1").commit();
		// Worked example of stored versus slider values: bend 50 saves 80 and end 40 saves 70 (30
		// added to each), flip 4 saves 7, while start, inside and stretch are saved as set.
		SeekBarStartEndRadian p = (SeekBarStartEndRadian) click(a, "seekbarstartendradian");
		p.bendSeekBar.setProgress(50);
		p.startSeekBar.setProgress(10);
		p.endSeekBar.setProgress(40);
		p.insideSeekBar.setProgress(7);
		p.stretchSeekBar.setProgress(30);
		p.flipSeekBar.setProgress(4);
		// Clears earlier starts so the stop and start read below are the restart caused by
		// pressing OK while strIsEnable is "1".
		shadowOf(app).clearStartedServices();
		press(p.getDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(80, prefs.getInt("iSeekbar_bend_r", 0));
		assertEquals(10, prefs.getInt("iStartArcRadian", 0));
		assertEquals(70, prefs.getInt("iEndArcRadian", 0));
		assertEquals(7, prefs.getInt("iHalfROffset", 0));
		assertEquals(30, prefs.getInt("iHStretch", 0));
		assertEquals(7, prefs.getInt("iFlipPageRadian", 0));
		assertEquals(LauncherService.class.getName(), service(false));
		assertEquals(LauncherService.class.getName(), service(true));
	}

	@Test
	public void arcShapeDialogAtZeroStretchLoadsFlipAndKeepsTheFirstDrag() {
		// With stretch 0 and flip 8 already stored, dragging end to 50 shows and saves 80, and
		// flip keeps its stored 8.
		prefs.edit().putInt("iHStretch", 0).putInt("iFlipPageRadian", 8).commit();
		SeekBarStartEndRadian p = (SeekBarStartEndRadian) click(main(), "seekbarstartendradian");
		p.endSeekBar.setProgress(50);
		assertTrue(p.endText.getText().toString().contains("80"));
		press(p.getDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(80, prefs.getInt("iEndArcRadian", 0));
		assertEquals(8, prefs.getInt("iFlipPageRadian", 0));
	}

	@Test
	public void settingsScreenStaysOpenWhenRecreated() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		idle();
		// After recreation the activity must not finish, and the fragment in android.R.id.content
		// must be the one held in settingsFragment.
		c.recreate();
		idle();
		assertFalse(c.get().isFinishing());
		assertEquals(c.get().settingsFragment, frag(c.get()));
	}

	@Test
	public void triggerAreaDialogSavesAndResets() {
		// Trigger area 1: the enable box is turned on, a sense slider at 42 is saved as 40, and
		// checking keyboard exclusion stores bKeyboardActive1 as false; the neutral button then
		// turns the area off and removes the width and keyboard keys.
		Activity a = open(SeekBarBeginAreaSelectActivity.class, null);
		SeekBarBegin p = (SeekBarBegin) click(a, "seekbarbegin1");
		p.beginAreaEnableBox.performClick();
		p.senseSeekBar.setProgress(42);
		p.leftEnableBox.setChecked(true);
		p.keyboardExclusionBox.setChecked(true);
		press(p.getDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("bBeginAreaEnable1", false));
		assertEquals(40, prefs.getInt("iSeekbar_sence_width1", 0));
		assertTrue(prefs.getBoolean("bEnableLeft1", false));
		assertFalse(prefs.getBoolean("bKeyboardActive1", true));
		assertEquals("ON", p.getSummary());

		click(a, "seekbarbegin1");
		press(p.getDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prefs.getBoolean("bBeginAreaEnable1", true));
		assertFalse(prefs.contains("iSeekbar_sence_width1"));
		assertFalse(prefs.contains("bKeyboardActive1"));
		assertEquals("OFF", p.getSummary());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a real decoder, which returns null for a file that is no picture
	public void arcColoursAndLook() throws Exception {
		// Picking a colour and tapping the new-colour panel saves it into iColorStripe1.
		FanColorActivity a = open(FanColorActivity.class, null);
		click(a, "color1");
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		picker.colorPickerView.updateColor(0xff123456, true);
		picker.newColorPanel.performClick();
		assertEquals(0xff123456, prefs.getInt("iColorStripe1", 0));

		click(a, "colorinit");
		// Entry 3 of the colour reset list writes the red set into the stripe colours.
		item(3); // red set
		assertEquals(a.getColor(R.color.COLOR_STRIPE_1_R), prefs.getInt("iColorStripe1", 0));
		assertEquals(a.getColor(R.color.COLOR_STRIPE_3_R), prefs.getInt("iColorStripe3", 0));

		click(a, "radioarcdesign");
		item(2);
		// List entry 2 of the arc design dialog stores iModeDraw 3.
		assertEquals(3, prefs.getInt("iModeDraw", 0));

		InnerTransSeekBar inner = (InnerTransSeekBar) click(a, "innertrans");
		inner.seekBar.setProgress(40);
		press(inner.getDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(40, prefs.getInt("iDecayTrans", 0));

		click(a, "picture");
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The picture preference starts the picker with request code 1001.
		assertEquals(1001, r.requestCode);
		File img = new File(app.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			out.write("not a picture".getBytes());
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		// A file holding text does not decode, so no picture_arc.png is written and iModeDraw
		// stays 3; a real 4x4 PNG is saved and switches iModeDraw to 2.
		assertFalse(new File(app.getFilesDir(), "picture_arc.png").exists());
		assertEquals(3, prefs.getInt("iModeDraw", 0));
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		assertTrue(new File(app.getFilesDir(), "picture_arc.png").exists());
		assertEquals(2, prefs.getInt("iModeDraw", 0));
	}

	@Test
	public void pageReturnInsertsAndRemovesDummySlots() {
		// Three items over two pages with kinds 0, 10, 0: turning page return on inserts a slot at
		// index 2 with kind 11, moving the item there to index 3 and raising iPackageNum to 4;
		// turning it off removes the slot and shifts the item back.
		prefs.edit().putInt("iPackageNum", 3).putInt("iPageCnt", 2).putInt("iPackageKind0", 0)
				.putInt("iPackageKind1", 10).putInt("iPackageKind2", 0).putString("strChangeName2", "last").commit();
		Activity a = open(PageActivity.class, null);
		click(a, "isPageRtnOnOff");
		assertTrue(prefs.getBoolean("bPageRtn", false));
		assertEquals(4, prefs.getInt("iPackageNum", 0));
		assertEquals(11, prefs.getInt("iPackageKind2", 0));
		assertEquals("last", prefs.getString("strChangeName3", ""));
		assertTrue(frag(a).findPreference("isPagePosReverseOnOff").isEnabled());

		click(a, "isPageRtnOnOff");
		assertFalse(prefs.getBoolean("bPageRtn", true));
		assertEquals(3, prefs.getInt("iPackageNum", 0));
		assertEquals(0, prefs.getInt("iPackageKind2", -1));
		assertEquals("last", prefs.getString("strChangeName2", ""));
	}

	@Test
	public void quickMenuSwitchAndTimes() {
		Activity a = open(QuickMenuActivity.class, null);
		// The quick menu starts enabled, so one click turns it off.
		click(a, "isQuickmenuOnOff");
		assertFalse(prefs.getBoolean("bQuickmenuEnable", true));
		QuickMenuTimeSeekBar t = (QuickMenuTimeSeekBar) click(a, "quickmenutime");
		t.timerSeekBar.setProgress(2000);
		t.cancelSeekBar.setProgress(500);
		press(t.getDialog(), DialogInterface.BUTTON_POSITIVE);
		// Both sliders store their progress plus 1000: 2000 becomes 3000 and 500 becomes 1500.
		assertEquals(3000, prefs.getInt("iCloseActionTimerMil", 0));
		assertEquals(1500, prefs.getInt("iCloseActionTimerMilForCancel", 0));
	}

	@Test
	public void advancedOptions() {
		// With strIsEnable "1", changing vibration restarts the service, read as a stop and then a
		// start.
		prefs.edit().putString("strIsEnable", "1").commit();
		Activity a = open(AdvancedActivity.class, null);
		click(a, "isVibrateOnOff");
		assertTrue(prefs.getBoolean("bVibrate", false));
		assertEquals(LauncherService.class.getName(), service(false));
		assertEquals(LauncherService.class.getName(), service(true));
		click(a, "radioinfomodedlg");
		item(1);
		assertEquals(1, prefs.getInt("iInfoMode", 0));
		AnimationTimeSeekBar anim = (AnimationTimeSeekBar) click(a, "animationtime");
		anim.seekBar.setProgress(137);
		press(anim.getDialog(), DialogInterface.BUTTON_POSITIVE);
		// Animation progress 137 is saved as 200, and icon-size progress 100 as 150 percent while
		// the position offset 2 is saved as set.
		assertEquals(200, prefs.getInt("iStartingAnimationFinishTime", 0));
		SeekBarThumbIconSize size = (SeekBarThumbIconSize) click(a, "thumbiconsize");
		size.sizeSeekBar.setProgress(100);
		size.positionSeekBar.setProgress(2);
		press(size.getDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(150, prefs.getInt("iIconSizePercent", 0));
		assertEquals(2, prefs.getInt("iIconPositionOffset", 0));
	}

	@Test
	public void infoMenu() {
		MainActivity a = main();
		shadowOf(a).clickMenuItem(R.id.about);
		idle();
		// The about dialog's first child view carries its text, which includes "FREE".
		String about = ((TextView) ((android.view.ViewGroup) shadowOf(latest()).getView()).getChildAt(0)).getText().toString();
		assertTrue(about, about.contains("FREE"));
		shadowOf(a).clickMenuItem(R.id.open_source_license);
		idle();
		assertEquals("Open Source License", shadowOf(latest()).getTitle());
		shadowOf(a).clickMenuItem(R.id.settings);
		assertEquals(Uri.parse(a.getString(R.string.settings_url)), shadowOf(a).getNextStartedActivity().getData());
		shadowOf(a).clickMenuItem(R.id.writereview);
		assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
		shadowOf(a).clickMenuItem(R.id.sendmail);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void shareExtendsAnEndedFreePeriodOnce() {
		// After the free period ends with bOnce_Twitter_Ext set, sharing without a text/plain SEND
		// handler only shows twitter_need_app.
		expired(4);
		prefs.edit().putBoolean("bOnce_Twitter_Ext", true).commit();
		MainActivity a = main();
		shadowOf(a).clickMenuItem(R.id.share);
		assertEquals(a.getString(R.string.twitter_need_app), ShadowToast.getTextOfLatestToast());

		resolve(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.twitter.android");
		long extended = 0;
		// Each share starts for a result with request code 20; the first OK result moves the limit
		// at least 60 days ahead and sets bTrial, the second leaves the limit unchanged while
		// iSharedCnt still counts both.
		for (int n = 1; n <= 2; n++) {
			shadowOf(a).clickMenuItem(R.id.share);
			ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(20, r.requestCode);
			long before = System.currentTimeMillis();
			shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
			if (n == 1) {
				extended = prefs.getLong("lLimitedMillis", 0);
				assertTrue(extended >= before + 60 * DAY);
				assertTrue(prefs.getBoolean("bTrial", false));
			}
			assertEquals(extended, prefs.getLong("lLimitedMillis", 0));
			assertEquals(n, prefs.getInt("iSharedCnt", 0));
		}
	}

	@Test
	public void tenthTapOnPagesEndsTheFreePeriod() {
		MainActivity a = main();
		// Nine taps on the pages entry keep the limit in the future; the tenth moves it more than
		// 29 days into the past, clears bPurchase and shows "Debug Mode".
		for (int i = 0; i < 9; i++) {
			click(a, "page");
		}
		assertTrue(prefs.getLong("lLimitedMillis", 0) > System.currentTimeMillis());
		click(a, "page");
		assertTrue(prefs.getLong("lLimitedMillis", 0) < System.currentTimeMillis() - 29 * DAY);
		assertFalse(prefs.getBoolean("bPurchase", true));
		assertEquals("Debug Mode", ShadowToast.getTextOfLatestToast());
	}
}
