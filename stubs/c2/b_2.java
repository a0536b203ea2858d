// Stand-in for the Mobile Ads SDK's rewarded-ad load callback (RewardedAdLoadCallback).
package c2;

public abstract class b_2 {

    // onAdFailedToLoad
    public abstract void G(n1.j_2 loadAdError);

    // onAdLoaded, with the loaded c2.a_2
    public abstract void I(Object ad);
}
