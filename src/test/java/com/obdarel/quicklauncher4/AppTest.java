/*
 * Drives the launcher end to end as a user would: four launchable apps are installed, MainActivity
 * is set up with overlay drawing allowed, and its settings fragment is clicked entry by entry.
 * Switching the service on must start LauncherService, which the test then builds and starts
 * itself, since Robolectric only records the start request. Every other settings entry must start
 * its own screen, which is then built from the recorded intent and must be shown and not
 * finishing.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The launcher as a whole, as a user meets it: from the settings screen to the bars and every screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void settingsTurnTheLauncherOnAndOpenEveryScreen() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSettings.setCanDrawOverlays(true);
		for (String p : new String[]{"a.app", "b.app", "c.app", "d.app"}) LauncherServiceTest.install(p);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Consumes the start request made at first run, so that each later read sees only the
		// screen opened by the click just made.
		shadowOf(main).getNextStartedActivity(); // the first run's welcome screen
		PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager().findFragmentById(android.R.id.content);

		settings.findPreference("isServiceOnOff").performClick(settings.getPreferenceScreen());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LauncherService.class.getName(), started.getComponent().getClassName());
		// The recorded intent is replayed into a real service instance, which must add at least
		// one overlay window.
		LauncherService service = Robolectric.buildService(LauncherService.class, started).create().startCommand(0, 1).get();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().isEmpty());

		// keys and screens are parallel: clicking keys[i] must open screens[i], and the key is
		// each assertion's message so a failure names the entry.
		String[] keys = {"preferenceKey1", "preferenceKey2", "fancolor", "page", "quickmenu", "advanced", "seekbarbeginareaselect"};
		Class<?>[] screens = {DSLActivity.class, DSLActivityBlack.class, FanColorActivity.class, PageActivity.class,
				QuickMenuActivity.class, AdvancedActivity.class, SeekBarBeginAreaSelectActivity.class};
		for (int i = 0; i < keys.length; i++) {
			settings.findPreference(keys[i]).performClick(settings.getPreferenceScreen());
			// Idles the main looper so that a start request posted by the click has run before it
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(keys[i], screens[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
			assertTrue(keys[i], screen.getWindow().getDecorView().isShown() && !screen.isFinishing());
		}
	}
}
