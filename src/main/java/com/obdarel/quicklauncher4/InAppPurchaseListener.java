/*
 * Scans a returned list of Purchase objects for an in-app premium item and stores it in
 * activity.secondaryPurchase, then sets purchasesRestored and calls updatePurchaseState. An entry
 * qualifies only when its a() returns 1 and the first element of its b() equals one of the premium
 * ids. The id without a suffix matches on any SDK level, while each suffixed id matches only on
 * its own levels. Every check also requires secondaryPurchase to still be null, so the first match
 * wins and a value already present is never replaced.
 */
package com.obdarel.quicklauncher4;

import android.os.Build;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class InAppPurchaseListener implements l1.g_2
{
    public InAppPurchaseListener(MainActivity.MyBillingImpl billingImpl)
    {
        this.billingImpl = billingImpl;
    }

    @Override
    public final void a(l1.f_2 billingResult, List<Purchase> list)
    {
        // An empty list or a nonzero result code skips the scan, yet the flag and state update at
        // the end still run.
        if (!list.isEmpty() && billingResult.a == 0)
        {
            for (Purchase purchase : list)
            {
                // 購入状態と承認状態を参照するが結果は使わない
                purchase.a();
                purchase.a();
                purchase.a();

                purchase.c.optBoolean("acknowledged", true);

                // Entries whose a() is not 1 are passed over without any effect.
                if (purchase.a() == 1)
                {
                    // The id without a suffix is tried first and is not tied to any SDK level.
                    if (billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    // The suffixed checks pair one id each with SDK levels: 23 and below, 24–25,
                    // 26–27, 28, 29, 30, 31–32 and 33. On SDK 30, for example, an id ending in
                    // android9 is ignored and one ending in android11 is accepted. Above 33 only
                    // the id without a suffix can match.
                    if (Build.VERSION.SDK_INT <= 23 &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android6"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if ((Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android7"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if ((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android8"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if (Build.VERSION.SDK_INT == 28 &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android9"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if (Build.VERSION.SDK_INT == 29 &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android10"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if (Build.VERSION.SDK_INT == 30 &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android11"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if ((Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android12"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    if (Build.VERSION.SDK_INT == 33 &&
                            billingImpl.activity.secondaryPurchase == null &&
                            ((String)purchase.b().get(0)).equals("obdarel_soft_item_id_quickarclauncher2_premium_for_android13"))
                    {
                        billingImpl.activity.secondaryPurchase = purchase;
                    }
                    Purchase secondaryPurchase = billingImpl.activity.secondaryPurchase;
                    if (secondaryPurchase != null)
                    {
                        secondaryPurchase.c.optBoolean("acknowledged", true);
                    }
                }
            }
        }
        // 購入情報更新
        billingImpl.activity.purchasesRestored = true;
        // purchasesRestored is set on every path, including an empty list or a failed result,
        // before updatePurchaseState is called.
        billingImpl.updatePurchaseState();
    }

    /**
     * Shared holder whose activity receives secondaryPurchase and purchasesRestored.
     */
    public final MainActivity.MyBillingImpl billingImpl;
}
