// Stand-in for Play Billing's BillingServiceConnection (obfuscated l1.t_2): marks the client connected
// while the billing service is bound and tells the setup listener on the main thread.
package l1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class t_2 implements ServiceConnection {
	/** Lock for b and c. */
	public final Object a = new Object();
	/** Set once the connection is ended; no more callbacks. */
	public boolean b;
	public d_2 c;
	private final c_2 client;

	public t_2(c_2 client, d_2 listener) {
		this.client = client;
		this.c = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.client.x = service;
		this.client.s = 2;
		// The bound service takes subscriptions, buy-intent extra params and acknowledgements (API 9).
		this.client.z = this.client.B = this.client.C = true;
		report(true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.client.x = null;
		this.client.s = 0;
		report(false);
	}

	private void report(final boolean connected) {
		this.client.u.post(() -> {
			d_2 listener;
			synchronized (this.a) {
				listener = this.b ? null : this.c;
			}
			if (listener != null && connected) {
				listener.c(u_2.j);
			} else if (listener != null) {
				listener.e();
			}
		});
	}
}
