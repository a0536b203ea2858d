// Stand-in for Play Billing's one-product entry of a details query (obfuscated l1.w_2).
package l1;

public final class w_2 {
	public final String a;

	public w_2(String sku) {
		this.a = sku;
	}
}
