/*
 * Handles a tap on the reward movie button. After a failed load it clears the flag, shows the
 * preparing label and retries. Otherwise, if an ad is present and daysBetween lLimitedMillis and
 * now is at most 60, it registers a RewardAdsCallback through a and then calls b with a
 * RewardEarnedListener.
 */
package app.launcher.dialog;

import android.view.View;

import com.obdarel.quicklauncher4.R;
import com.obdarel.quicklauncher4.SimpleMovieRewardGoogleAds;

import rewards.RewardEarnedListener;

public final class RewardMovieClickListener implements View.OnClickListener {
    public final SimpleMovieRewardGoogleAds ads;

    public RewardMovieClickListener(SimpleMovieRewardGoogleAds ads) {
        this.ads = ads;
    }

    @Override
    public final void onClick(View view) {
        if (ads.adLoadFailed) {
            ads.adLoadFailed = false;
            ads.setButtonText(ads.getString(R.string.reward_movie_prepare));
            ads.loadRewardedAd();
        } else if (ads.rewardedAd != null && 60 >= SimpleMovieRewardGoogleAds.daysBetween(ads.app.prefs.getLong("lLimitedMillis", 0L), System.currentTimeMillis())) {
            RewardEarnedListener request = new RewardEarnedListener(ads);
            ads.rewardedAd.a(new RewardAdsCallback(ads));
            ads.rewardedAd.b(ads, request);
        }

    }
}
