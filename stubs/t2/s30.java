// Stand-in for the Mobile Ads SDK's rewarded-ad loader: a is its ad manager, b its Context.
package t2;

import android.content.Context;

public class s30 {

    public final j30 a;
    public final Context b;

    public s30(Context context, String adUnit) {
        this.b = context;
        this.a = new j30();
    }
}
