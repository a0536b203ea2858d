// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated l1.b_2).
package l1;

public interface b_2 {
	void a(f_2 result);
}
