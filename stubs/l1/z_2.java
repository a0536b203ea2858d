// Stand-in for Play Billing's BillingBroadcastReceiver (obfuscated l1.z_2). No store sends purchase
// updates here, so it ignores what it receives.
package l1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class z_2 extends BroadcastReceiver {
	/** Registered. */
	public boolean b;
	public final a0_2 c;

	public z_2(a0_2 manager) {
		this.c = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
