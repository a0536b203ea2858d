// Stand-in for Play Billing's purchase proxy activity (com.android.billingclient.api.ProxyBillingActivity).
// There is no store screen here: it closes at once and nothing is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
