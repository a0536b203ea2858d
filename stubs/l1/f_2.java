// Stand-in for Play Billing's BillingResult (obfuscated l1.f_2).
package l1;

public final class f_2 {
	/** Response code: 0 OK, -1 service disconnected, 3 billing unavailable, ... */
	public int a;
	/** Debug message. */
	public String b;
}
