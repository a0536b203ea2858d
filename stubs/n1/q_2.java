// Stand-in for the Mobile Ads SDK's reward listener (OnUserEarnedRewardListener), the type that
// c2.a_2's show takes; a() is called when the user has earned the reward.
package n1;

public interface q_2 {

    void a();
}
