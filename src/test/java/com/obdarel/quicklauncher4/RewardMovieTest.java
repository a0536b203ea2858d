/*
 * Tests the rewarded-movie screen SimpleMovieRewardGoogleAds and the settings entry that opens it.
 * Each test stores lLimitedMillis, builds the activity so its ad load runs, then clicks the show
 * button and checks how the free-period end, the counters and the toast change. The static
 * payNextReward and failNextLoad flags decide whether the next show pays a reward and whether the
 * next load fails, and they are cleared after every test.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardMovieTest {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
     */
    private static final long DAY = 86400000L;

    /**
     * Same preference file the app reads, so values written here are what the activities see when
     * they are built.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("pref_data", Context.MODE_PRIVATE);

    /**
     * The flags are static and would otherwise carry into the next test.
     */
    @After
    public void resetStandIn() {
        c2.a_2.payNextReward = false;
        t2.j30.failNextLoad = null;
    }

    /**
     * The limit is written before the activity is built because the screen reads it while setting
     * up its warning text and button.
     */
    private SimpleMovieRewardGoogleAds openScreen(long limitedMillis) {
        prefs.edit().putLong("lLimitedMillis", limitedMillis).commit();
        // the load is posted to the main thread, which setup() runs
        return Robolectric.buildActivity(SimpleMovieRewardGoogleAds.class).setup().get();
    }

    /**
     * The button text shows the ad state: ready, preparing or an error message.
     */
    private static Button button(SimpleMovieRewardGoogleAds ads) {
        return (Button) ads.findViewById(R.id.show_ad_btn);
    }

    @Test
    public void watchedMovieMovesFreePeriodOnlyWhenRewarded() {
        long now = System.currentTimeMillis();
        // A limit ten days past is more than three days ago, so a reward restarts the free period
        // from now rather than extending the old date.
        SimpleMovieRewardGoogleAds ads = openScreen(now - 10 * DAY);
        assertEquals(ads.getString(R.string.reward_movie_play_ready), button(ads).getText().toString());

        c2.a_2.payNextReward = true;
        button(ads).performClick();
        long limit = prefs.getLong("lLimitedMillis", 0);
        // ended more than three days ago, so today, as the screen promised
        assertTrue(limit >= now && limit <= System.currentTimeMillis());
        // The warning text and the toast both show formatDate of the stored limit, so what the
        // screen promised matches what was saved.
        assertTrue(ads.warningText.contains(SimpleMovieRewardGoogleAds.formatDate(limit)));
        // A paid reward also sets bTrial, counts the movie in iRewardMovieCnt and sets
        // bEnableApponResume.
        assertTrue(prefs.getBoolean("bTrial", false));
        assertEquals(1, prefs.getInt("iRewardMovieCnt", 0));
        assertTrue(prefs.getBoolean("bEnableApponResume", false));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(SimpleMovieRewardGoogleAds.formatDate(limit)));

        // closed: the next ad loads
        assertNull(ads.rewardedAd);
        // rewardedAd stays null after the show until the posted reload runs on the idled main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ads.rewardedAd);

        // watched without the reward: nothing moves
        button(ads).performClick();
        // payNextReward is not set again before this click, and the limit and the count stay as
        // the first reward left them.
        assertEquals(limit, prefs.getLong("lLimitedMillis", 0));
        assertEquals(1, prefs.getInt("iRewardMovieCnt", 0));
    }

    @Test
    public void rewardAddsThreeDaysToARecentLimitAsTheScreenPromised() {
        // Worked example: a limit two days past is within the three-day window, so the reward adds
        // three days to it, giving one day ahead, and the screen already promised that date.
        long limit = System.currentTimeMillis() - 2 * DAY;
        SimpleMovieRewardGoogleAds ads = openScreen(limit);
        String promised = SimpleMovieRewardGoogleAds.formatDate(limit + 3 * DAY);
        assertTrue(ads.warningText.contains(promised));
        c2.a_2.payNextReward = true;
        button(ads).performClick();
        assertEquals(limit + 3 * DAY, prefs.getLong("lLimitedMillis", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(promised));
    }

    @Test
    public void failedLoadShowsRetryAndClickLoadsAgain() {
        // The failure message passed here appears in the button text after the reward_movie_error
        // prefix.
        t2.j30.failNextLoad = "no fill";
        SimpleMovieRewardGoogleAds ads = openScreen(System.currentTimeMillis());
        String text = button(ads).getText().toString();
        assertTrue(text.startsWith(ads.getString(R.string.reward_movie_error)) && text.contains("no fill"));
        assertNull(ads.rewardedAd);

        // Clicking in the error state starts a new load: the button shows reward_movie_prepare
        // until the looper idles, then reward_movie_play_ready.
        button(ads).performClick();
        assertEquals(ads.getString(R.string.reward_movie_prepare), button(ads).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads.getString(R.string.reward_movie_play_ready), button(ads).getText().toString());
        assertNotNull(ads.rewardedAd);
    }

    @Test
    public void adIsNotShownWhenFreePeriodEndsMoreThan60DaysAhead() {
        // A free period ending 62 days ahead is past the 60-day cap, so the click shows nothing,
        // the limit is unchanged and the loaded ad is kept.
        long limit = System.currentTimeMillis() + 62 * DAY;
        SimpleMovieRewardGoogleAds ads = openScreen(limit);
        c2.a_2.payNextReward = true;
        button(ads).performClick();
        assertEquals(limit, prefs.getLong("lLimitedMillis", 0));
        assertNotNull(ads.rewardedAd);
    }

    @Test
    public void entryIsOfferedOnlyAfterTheFreePeriodAndGoesOnceRewarded() {
        long now = System.currentTimeMillis();
        // First run 20 days ago with the limit 10 days ahead is still inside the free period, so
        // the settings screen leaves the reward entry out.
        prefs.edit().putLong("lFirsttDateMillis", now - 20 * DAY).putLong("lLimitedMillis", now + 10 * DAY).commit();
        MainActivity trial = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(trial.settingsFragment.findPreference("preferenceKey_reward_movie"));

        // With the limit 10 days past the entry appears, and confirming its dialog starts the
        // reward screen.
        prefs.edit().putLong("lLimitedMillis", now - 10 * DAY).commit();
        ActivityController<MainActivity> settings = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = settings.get();
        Preference entry = main.settingsFragment.findPreference("preferenceKey_reward_movie");
        entry.performClick(main.settingsFragment.getPreferenceScreen());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent().getClassName().startsWith(WelcomeFirst.class.getName())) {
            started = shadowOf(main).getNextStartedActivity(); // the first-run flow came first
        }
        assertEquals(SimpleMovieRewardGoogleAds.class.getName(), started.getComponent().getClassName());

        // The reward screen is built from the very intent the settings screen started.
        SimpleMovieRewardGoogleAds ads = Robolectric.buildActivity(SimpleMovieRewardGoogleAds.class, started).setup().get();
        c2.a_2.payNextReward = true;
        button(ads).performClick();
        // Pausing and resuming makes the settings screen read the preferences again, so it sees
        // bTrial and drops the entry.
        settings.pause().resume();
        assertTrue(main.settingsFragment.isTrial);
        assertNull(main.settingsFragment.findPreference("preferenceKey_reward_movie"));
    }
}
