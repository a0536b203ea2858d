// Stand-in for Play Billing's BillingBroadcastManager (obfuscated l1.a0_2): holds the purchase-update receiver.
package l1;

import android.content.Context;

public final class a0_2 {
	public final Context r;
	public final z_2 s;

	public a0_2(Context context) {
		this.r = context;
		this.s = new z_2(this);
	}

	/** Unregisters the receiver if it is registered. */
	public void f() {
		if (this.s.b) {
			this.r.unregisterReceiver(this.s);
			this.s.b = false;
		}
	}
}
