// Stand-in for Play Billing's PurchasesResponseListener (obfuscated l1.g_2).
package l1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
	void a(f_2 result, List<Purchase> purchases);
}
