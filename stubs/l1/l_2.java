// Stand-in for Play Billing's buy-intent task (obfuscated l1.l_2). There is no store here: the answer
// carries 4 (item unavailable) and no buy intent.
package l1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l_2 implements Callable<Bundle> {
	private final String sku;

	public l_2(c_2 client, String sku, String type) {
		this.sku = sku;
	}

	@Override
	public Bundle call() {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 4);
		answer.putString("DEBUG_MESSAGE", "Item unavailable: " + this.sku);
		return answer;
	}
}
