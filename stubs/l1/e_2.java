// Stand-in for Play Billing's BillingFlowParams (obfuscated l1.e_2), with its nested parameter classes.
package l1;

import java.util.ArrayList;

public final class e_2 {
	public boolean a;
	/** Obfuscated account id. */
	public String b;
	/** Obfuscated profile id. */
	public String c;
	public b_2 d;
	/** Product parameters (a_2). */
	public a3.s_2 e;
	/** SkuDetails to buy. */
	public ArrayList f;
	/** Offer personalised by the developer. */
	public boolean g;

	/** ProductDetailsParams. */
	public static final class a_2 {
	}

	/** SubscriptionUpdateParams. */
	public static final class b_2 {
		/** Old purchase token. */
		public String a;
		/** Proration mode. */
		public int b;
	}
}
