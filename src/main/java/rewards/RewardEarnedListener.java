package rewards;

import android.content.SharedPreferences;

import com.obdarel.quicklauncher4.SimpleMovieRewardGoogleAds;

/**
 * Pays the reward of a watched movie: the free period ends three days later, counted from now when
 * it has already ended. MainActivity reloads the free state when it resumes (bEnableApponResume).
 */
public final class RewardEarnedListener implements n1.q_2 {
    public final SimpleMovieRewardGoogleAds ads;

    public RewardEarnedListener(SimpleMovieRewardGoogleAds ads) {
        this.ads = ads;
    }

    @Override
    public final void a() {
        SharedPreferences prefs = ads.app.prefs;
        long limitedMillis = Math.max(prefs.getLong("lLimitedMillis", 0L), System.currentTimeMillis());
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("lLimitedMillis", limitedMillis + ads.app.shortPeriodMillis);
        ed.putBoolean("bTrial", true);
        ed.putInt("iRewardMovieCnt", prefs.getInt("iRewardMovieCnt", 0) + 1);
        ed.putBoolean("bEnableApponResume", true);
        ed.apply();
    }
}
