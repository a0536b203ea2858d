// Stand-in for Play Billing's BillingHelper (obfuscated a3.i_2): logging through android.util.Log and
// reading the response code and debug message from a service answer Bundle.
package a3;

import android.os.Bundle;
import android.util.Log;

public final class i_2 {
	/** Number of CPU cores. */
	public static final int a = Runtime.getRuntime().availableProcessors();

	/** Response code of an answer; 6 (error) when it carries none. */
	public static int a(Bundle bundle, String tag) {
		if (bundle == null || !(bundle.get("RESPONSE_CODE") instanceof Integer)) {
			f(tag, "Unexpected response code in bundle; returning error.");
			return 6;
		}
		return bundle.getInt("RESPONSE_CODE");
	}

	/** Debug message of an answer; "" when it carries none. */
	public static String d(Bundle bundle, String tag) {
		return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
	}

	public static void e(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void f(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void g(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}
}
