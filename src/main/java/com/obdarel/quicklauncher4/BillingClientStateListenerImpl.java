/*
 * Reacts to the result passed to c(): code 0 starts two requests on billingImpl.billingClient, one
 * for "subs" and one for "inapp", each answered by its own listener class. Code 3 shows a long
 * toast, and any other code, like e(), does nothing.
 */
package com.obdarel.quicklauncher4;

import android.widget.Toast;

public final class BillingClientStateListenerImpl implements l1.d_2
{
    public BillingClientStateListenerImpl(MainActivity.MyBillingImpl billingImpl)
    {
        this.billingImpl = billingImpl;
    }

    @Override
    public final void e()
    {
    }

    @Override
    public final void c(l1.f_2 billingResult)
    {
        int responseCode = billingResult.a;

        // 0: OK
        if (responseCode == 0)
        {
            // The billing client is ready; query subscriptions and in-app purchases.
            billingImpl.billingClient.k0("subs",
                    new SubscriptionPurchaseListener(billingImpl));
            billingImpl.billingClient.k0("inapp",
                    new InAppPurchaseListener(billingImpl));
        }
        // 3: billing unavailable
        else if(responseCode == 3)
        {
            Toast.makeText(billingImpl.activity, "Billing API version is not supported for the type requested.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared holder of billingClient and activity; both purchase listeners are given this same
     * instance.
     */
    public final MainActivity.MyBillingImpl billingImpl;
}
