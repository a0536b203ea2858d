// Stand-in for Play services' preconditions (Preconditions): d() checks that the caller is on the
// main thread.
package k2;

import android.os.Looper;

public class n_2 {

    public static void d(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
