package rewards;

import android.content.SharedPreferences;

import com.obdarel.quicklauncher4.SimpleMovieRewardGoogleAds;

/**
 * Pays the reward of a watched movie: the free period ends three days after its limit, or now when
 * that lies in the past, the date that SimpleMovieRewardGoogleAds promised. The new end is recorded
 * like the share extension's. MainActivity reloads the free state when it resumes (bEnableApponResume).
 */
public final class RewardEarnedListener implements n1.q_2 {
    public final SimpleMovieRewardGoogleAds ads;

    public RewardEarnedListener(SimpleMovieRewardGoogleAds ads) {
        this.ads = ads;
    }

    @Override
    public final void a() {
        SharedPreferences prefs = ads.app.prefs;
        long limitedMillis = Math.max(prefs.getLong("lLimitedMillis", 0L) + ads.app.shortPeriodMillis, System.currentTimeMillis());
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("lLimitedMillis", limitedMillis);
        ed.putBoolean("bTrial", true);
        ed.putInt("iRewardMovieCnt", prefs.getInt("iRewardMovieCnt", 0) + 1);
        ed.putBoolean("bEnableApponResume", true);
        ed.apply();
        ads.app.initFirestore(true);
    }
}
