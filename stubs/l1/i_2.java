// Stand-in for Play Billing's SkuDetailsResponseListener (obfuscated l1.i_2).
package l1;

import java.util.ArrayList;

public interface i_2 {
	void j(f_2 result, ArrayList skuDetailsList);
}
