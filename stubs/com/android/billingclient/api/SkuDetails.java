// Stand-in for Play Billing's SkuDetails (com.android.billingclient.api.SkuDetails, obfuscated members):
// a product's details read from its JSON record. The billing stand-in never makes one; only a test builds one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	/** The details record. */
	public final JSONObject b;

	public SkuDetails(String json) throws JSONException {
		this.b = new JSONObject(json);
	}

	/** Product type ("inapp" or "subs"). */
	public String a() {
		return this.b.optString("type");
	}
}
