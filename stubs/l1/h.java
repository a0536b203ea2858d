// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated l1.h).
package l1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
	void i(f_2 result, List<Purchase> purchases);
}
