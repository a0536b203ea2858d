// Stand-in for Play Billing's product-details query task (obfuscated l1.b0_2). There is no product
// catalogue here: it answers 4 (item unavailable) on the main thread, so nothing can be bought.
package l1;

import java.util.List;
import java.util.concurrent.Callable;

public final class b0_2 implements Callable<Object> {
	private final c_2 client;
	private final String type;
	private final List skus;
	private final i_2 listener;

	public b0_2(c_2 client, String type, List skus, i_2 listener) {
		this.client = client;
		this.type = type;
		this.skus = skus;
		this.listener = listener;
	}

	@Override
	public Object call() {
		StringBuilder ids = new StringBuilder();
		for (Object sku : this.skus) {
			ids.append(' ').append(((w_2) sku).a);
		}
		final f_2 result = u_2.r(4, "Item unavailable (" + this.type + "):" + ids);
		a3.i_2.f("BillingClient", result.b);
		this.client.u.post(() -> this.listener.j(result, null));
		return null;
	}
}
