// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated l1.a_2).
package l1;

public final class a_2 {
	/** Purchase token. */
	public String r;
}
