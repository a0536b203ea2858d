// Stand-in for Play Billing's Purchase (com.android.billingclient.api.Purchase, obfuscated members):
// a purchase read from its JSON record. The billing stand-in never makes one; only a test builds one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
	/** The purchase record. */
	public final JSONObject c;

	public Purchase(String json, String signature) throws JSONException {
		this.c = new JSONObject(json);
	}

	/** Purchase state: 2 pending (record state 4), else 1 purchased. */
	public int a() {
		return this.c.optInt("purchaseState", 1) == 4 ? 2 : 1;
	}

	/** Product ids: the "productIds" array, else the single "productId". */
	public ArrayList<String> b() {
		ArrayList<String> ids = new ArrayList<>();
		JSONArray array = this.c.optJSONArray("productIds");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ids.add(array.optString(i));
			}
		} else if (this.c.has("productId")) {
			ids.add(this.c.optString("productId"));
		}
		return ids;
	}
}
