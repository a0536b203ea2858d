// Stand-in for the Mobile Ads SDK's rewarded ad (RewardedAd). There is no ad server here: showing it
// runs the full-screen callbacks as if the ad was shown and closed. It never pays the reward by itself;
// only a test's own call (payNextReward) makes the next show report that the reward was earned.
package c2;

import android.app.Activity;

public class a_2 {

    public static boolean payNextReward = false;

    private a4.a_2 callback;

    // setFullScreenContentCallback
    public void a(a4.a_2 callback) {
        this.callback = callback;
    }

    // show
    public void b(Activity activity, n1.q_2 rewardListener) {
        if (payNextReward) {
            payNextReward = false;
            rewardListener.a();
        }
        callback.F();
        callback.J();
    }
}
