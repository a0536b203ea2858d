// Stand-in for the Mobile Ads SDK's ad request (AdRequest): it carries the request data.
package n1;

public class e_2 {

    public final s1.z1_2 a = new s1.z1_2();
}
