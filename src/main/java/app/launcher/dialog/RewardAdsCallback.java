/*
 * Extends a_2 and is passed to rewardedAd.a by RewardMovieClickListener before the ad is shown. F
 * toasts the free-use due date formatted from lLimitedMillis. J drops the used ad, resets the
 * button label and loads another. H does nothing.
 */
package app.launcher.dialog;

import android.widget.Toast;

import com.obdarel.quicklauncher4.R;
import com.obdarel.quicklauncher4.SimpleMovieRewardGoogleAds;

import a4.a_2;

public final class RewardAdsCallback extends a_2 {
    public final SimpleMovieRewardGoogleAds ads;

    public RewardAdsCallback(SimpleMovieRewardGoogleAds ads) {
        super();
        this.ads = ads;
    }

    @Override
    public final void H() {
    }

    @Override
    public final void F() {
        String date = SimpleMovieRewardGoogleAds.formatDate(ads.app.prefs.getLong("lLimitedMillis", 0L));
        Toast.makeText(ads.getApplicationContext(), ads.getString(R.string.free_due_date) + ":" + date, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void J() {
        // With rewardedAd null, the click listener will not show anything until a new ad is set.
        ads.rewardedAd = null;
        ads.setButtonText(ads.getString(R.string.reward_movie_prepare));
        ads.loadRewardedAd();
    }
}
