// Stand-in for the Mobile Ads SDK's logger: writes to android.util.Log.
package t2;

import android.util.Log;

public class g60 {

    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
