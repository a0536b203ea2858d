// Stand-in for the Mobile Ads SDK's rewarded-ad manager. No ad server here: F3 posts to the main
// thread the load of a plain stand-in ad (c2.a_2). Only a test's own call (failNextLoad, the error's
// message) makes the next load fail.
package t2;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class j30 {

    public static String failNextLoad = null;

    // loads an ad for the request and answers through the callback wrapper
    public void F3(s1.z1_2 request, final t30 callback) throws RemoteException {
        final String error = failNextLoad;
        failNextLoad = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.a.G(new n1.j_2(error));
                } else {
                    callback.a.I(new c2.a_2());
                }
            }
        });
    }
}
