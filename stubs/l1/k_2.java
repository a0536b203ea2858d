// Stand-in for Play Billing's buy-intent task with extra params (obfuscated l1.k_2). Answers as l_2.
package l1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class k_2 implements Callable<Bundle> {
	private final l_2 plain;

	public k_2(c_2 client, int apiVersion, String sku, String type, e_2 params, Bundle extras) {
		this.plain = new l_2(client, sku, type);
	}

	@Override
	public Bundle call() {
		return this.plain.call();
	}
}
