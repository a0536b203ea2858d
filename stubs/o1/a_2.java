// Stand-in for the Mobile Ads SDK's ad-manager ad request (AdManagerAdRequest) and its builder (a_3).
package o1;

public class a_2 extends n1.e_2 {

    public a_2(a_3 builder) {
    }

    public static class a_3 {
    }
}
