// Stand-in for Play Billing's BillingClientStateListener (obfuscated l1.d_2).
package l1;

public interface d_2 {
	/** Setup finished with this result. */
	void c(f_2 result);

	/** The billing service was disconnected. */
	void e();
}
