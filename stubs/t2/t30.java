// Stand-in for the Mobile Ads SDK's wrapper of a rewarded-ad load callback: a is the callback.
package t2;

public class t30 {

    public final c2.b_2 a;

    public t30(c2.b_2 callback, s30 loader) {
        this.a = callback;
    }
}
