// Stand-in for Play Billing's acknowledge task (obfuscated l1.c0_2). Nothing is owned here, so no
// token is known: it answers 8 (item not owned) on the main thread.
package l1;

import java.util.concurrent.Callable;

public final class c0_2 implements Callable<Object> {
	private final c_2 client;
	private final a_2 params;
	private final b_2 listener;

	public c0_2(c_2 client, a_2 params, b_2 listener) {
		this.client = client;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public Object call() {
		a3.i_2.e("BillingClient", "Acknowledge purchase token " + this.params.r);
		final f_2 result = u_2.r(8, "Item not owned.");
		this.client.u.post(() -> this.listener.a(result));
		return null;
	}
}
