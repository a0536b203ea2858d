// Stand-in for the Mobile Ads SDK's background loader of a rewarded ad: it runs the same load as
// the UI-thread path (t2.s30 / t2.j30).
package c2;

import android.content.Context;
import android.os.RemoteException;

public class c_2 implements Runnable {

    private final Context context;
    private final String adUnit;
    private final n1.e_2 request;
    private final b_2 callback;

    public c_2(Context context, String adUnit, n1.e_2 request, b_2 callback, int unused) {
        this.context = context;
        this.adUnit = adUnit;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        t2.s30 loader = new t2.s30(context, adUnit);
        try {
            loader.a.F3(s1.g3_2.a(context, request.a), new t2.t30(callback, loader));
        } catch (RemoteException e) {
            t2.g60.i("Could not load the ad.", e);
        }
    }
}
