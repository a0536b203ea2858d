/*
 * Subscription counterpart of the in-app listener. Among entries whose a() is 1, it stores in
 * activity.restoredPurchase the first one whose first b() element matches one of four ids, never
 * replacing a value already set. It acknowledges that purchase through billingImpl when its data
 * marks it unacknowledged, then sets billingConnected and calls updatePurchaseState.
 */
package com.obdarel.quicklauncher4;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;

public final class SubscriptionPurchaseListener implements l1.g_2
{
    public SubscriptionPurchaseListener(MainActivity.MyBillingImpl billingImpl)
    {
        this.billingImpl = billingImpl;
    }

    @Override
    public final void a(l1.f_2 billingResult, List<Purchase> list)
    {
        // An empty list or a nonzero result code skips the loop, but billingConnected and the
        // state update still follow.
        if (!list.isEmpty() && billingResult.a == 0)
        {
            for (Purchase purchase : list)
            {
                // 購入状態を参照するが結果は使わない
                purchase.a();
                purchase.a();
                purchase.a();

                if (purchase.a() == 1)
                {
                    // The four ids are checked in order; because each check needs restoredPurchase
                    // to be null, at most one assignment happens.
                    if (billingImpl.activity.restoredPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_115m"))
                    {
                        billingImpl.activity.restoredPurchase = purchase;
                    }
                    if (billingImpl.activity.restoredPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_190m"))
                    {
                        billingImpl.activity.restoredPurchase = purchase;
                    }
                    if (billingImpl.activity.restoredPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_230y"))
                    {
                        billingImpl.activity.restoredPurchase = purchase;
                    }
                    if (billingImpl.activity.restoredPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_2"))
                    {
                        billingImpl.activity.restoredPurchase = purchase;
                    }
                    // If the purchase is not acknowledged, acknowledge it!
                    Purchase restoredPurchase = billingImpl.activity.restoredPurchase;
                    // A missing acknowledged key reads as true, so only an explicit false leads to
                    // acknowledgePurchase.
                    if (restoredPurchase != null && !restoredPurchase.c.optBoolean("acknowledged", true))
                    {
                        JSONObject json = billingImpl.activity.restoredPurchase.c;
                        // The token key is used when present, with purchaseToken as the fallback.
                        billingImpl.acknowledgePurchase(json.optString("token", json.optString("purchaseToken")));
                    }
                }
            }
        }
        // 購入情報更新
        billingImpl.activity.billingConnected = true;
        // Set on every path, success or not, before the state update.
        billingImpl.updatePurchaseState();
    }

    /**
     * Shared holder whose activity receives restoredPurchase and billingConnected.
     */
    public final MainActivity.MyBillingImpl billingImpl;
}
