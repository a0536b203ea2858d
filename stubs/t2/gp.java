// Stand-in for the Mobile Ads SDK's flag registry: b() would load the flags (nothing to load here),
// S7 is the background-loading flag, a() reads a flag.
package t2;

import android.content.Context;

public class gp {

    public static final vo S7 = new vo(Boolean.FALSE);

    public static void b(Context context) {
    }

    public Object a(vo flag) {
        return flag.e();
    }
}
