/*
 * Checks how MainActivity's billing code restores and records purchases in "pref_data" and which
 * pay entries its settings screen keeps. setUp places the device forty days after first run with
 * the free period over for ten days and four items, the state in which the pay entries are
 * offered. installPlay makes a Play billing service bindable so the billing client can connect;
 * without it the client reports an unsupported API. settle is called after each step that talks to
 * the client, since results are posted back to the main looper from the client's own executor.
 * Purchases are built as JSON whose token names the product, and logged() searches the client's
 * log for product ids and tokens.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Looper;
import android.preference.Preference;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Product ids are this prefix plus a suffix such as "premium", "190m" or "230y".
     */
    private static final String ID = "obdarel_soft_item_id_quickarclauncher2_";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * A fixed purchase time, so tests can check lPurchaseDateMillis is copied from the purchase
     * itself.
     */
    private static final long BOUGHT = 1700000000000L;
    /**
     * Passed as the result argument of every listener call below.
     */
    private final l1.f_2 ok = new l1.f_2();
    private Application app;
    private SharedPreferences prefs;
    private long limit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Kept in a field so a test can assert that failed buying leaves lLimitedMillis untouched.
        limit = now - 10 * DAY; // free period over, unpaid, four items: the pay entries are offered
        prefs.edit().putLong("lFirsttDateMillis", now - 40 * DAY).putLong("lLimitedMillis", limit)
                .putInt("iPackageNum", 4).commit();
    }

    /** A phone with the Play Store: its billing service can be found and bound. */
    private void installPlay() throws Exception {
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(play);
        // The bind action lets the client's service lookup resolve to the component registered
        // above.
        pm.addIntentFilterForService(play, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // Binding to that component then succeeds with a plain Binder.
        shadowOf(app).setComponentNameAndServiceForBindService(play, new Binder());
    }

    private MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(a);
        return a;
    }

    /** Runs what the billing client posted, after its background task. */
    private static void settle(MainActivity a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // K is the client's executor; it stays null when the client never created one, and then
        // only the looper is drained.
        ExecutorService tasks = a.billing.billingClient.K;
        if (tasks != null) {
            // get() blocks until this empty task has run on the executor; the second idle then
            // runs what the client posted meanwhile.
            tasks.submit(() -> null).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Purchase> bought(String id, String extra) throws Exception {
        // The extra text is spliced in before the closing brace, so bought("premium",
        // ",\"purchaseState\":4") yields a premium purchase with state 4 and token "tok-premium";
        // "sig" is the signature argument.
        return Collections.singletonList(new Purchase("{\"productId\":\"" + ID + id + "\",\"purchaseTime\":" + BOUGHT
                + ",\"purchaseToken\":\"tok-" + id + "\"" + extra + "}", "sig"));
    }

    private static Preference pref(MainActivity a, String key) {
        return a.settingsFragment.findPreference(key);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void restoreAtStartWithNothingOwnedClearsThePurchaseAndOffersThePayEntries() throws Exception {
        installPlay();
        // A stale purchase date that the restore must reset to 0.
        prefs.edit().putLong("lPurchaseDateMillis", 123L).commit();
        MainActivity a = start();
        assertFalse(prefs.getBoolean("bPurchase", true));
        assertEquals(0L, prefs.getLong("lPurchaseDateMillis", -1));
        assertFalse(a.isPurchased);
        assertNotNull(pref(a, "preferenceKey_purchase_premium"));
        assertNotNull(pref(a, "preferenceKey_purchase_premium_androidx"));
        assertNotNull(pref(a, "preferenceKey_reward_movie"));
    }

    @Test
    public void restoredPremiumCountsOnlyWhenPurchasedAndMeantForThisVersion() throws Exception {
        installPlay();
        MainActivity a = start();
        InAppPurchaseListener restore = new InAppPurchaseListener(a.billing);
        restore.a(ok, bought("premium", ",\"purchaseState\":4")); // pending
        restore.a(ok, bought("premium_for_android13", "")); // an OS licence for another version (SDK 35 here)
        // Neither purchase above may set bPurchase, and the premium entry stays offered.
        assertFalse(prefs.getBoolean("bPurchase", true));
        assertNotNull(pref(a, "preferenceKey_purchase_premium"));

        // A plain premium purchase is recorded with its own time and removes all three pay
        // entries.
        restore.a(ok, bought("premium", ""));
        assertTrue(prefs.getBoolean("bPurchase", false));
        assertEquals(BOUGHT, prefs.getLong("lPurchaseDateMillis", 0));
        assertNull(pref(a, "preferenceKey_purchase_premium"));
        assertNull(pref(a, "preferenceKey_purchase_premium_androidx"));
        assertNull(pref(a, "preferenceKey_reward_movie"));
    }

    @Test
    public void restoredSubscriptionIsKeptAndAcknowledgedWhenItWasNot() throws Exception {
        installPlay();
        MainActivity a = start();
        // A subscription not yet acknowledged: it must still count as bought and be sent for
        // acknowledgement.
        new SubscriptionPurchaseListener(a.billing).a(ok, bought("230y", ",\"acknowledged\":false"));
        settle(a);
        assertTrue(prefs.getBoolean("bPurchase", false));
        assertTrue(a.isPurchased);
        assertEquals(BOUGHT, prefs.getLong("lPurchaseDateMillis", 0));
        assertNull(pref(a, "preferenceKey_reward_movie"));
        assertTrue(logged("tok-230y")); // the token went to the store, which owns nothing and refuses it
        // The failed acknowledgement is reported by a toast, while the purchase stays recorded.
        assertTrue(ShadowToast.showedToast("Acknowledgment:NG"));
    }

    @Test
    public void buyingQueriesTheProductAndEndsUnpaidUntilAPurchaseUpdateArrives() throws Exception {
        installPlay();
        MainActivity a = start();
        // Five buying paths are tried: three menu items and two settings entries.
        shadowOf(a).clickMenuItem(R.id.pay); // subscribe
        shadowOf(a).clickMenuItem(R.id.premiumpay);
        shadowOf(a).clickMenuItem(R.id.premiumpayandroid13);
        Preference premium = pref(a, "preferenceKey_purchase_premium");
        premium.getOnPreferenceClickListener().onPreferenceClick(premium);
        Preference os = pref(a, "preferenceKey_purchase_premium_androidx");
        os.getOnPreferenceClickListener().onPreferenceClick(os);
        settle(a);
        // The subscription is queried as "subs" with suffix 190m and premium as "inapp".
        assertTrue(logged("(subs): " + ID + "190m"));
        assertTrue(logged("(inapp): " + ID + "premium"));
        // One "Item unavailable" log per attempt, since the test store owns no products.
        assertEquals(5, ShadowLog.getLogsForTag("BillingClient").stream().filter(l -> l.msg.startsWith("Item unavailable")).count());
        assertFalse(prefs.getBoolean("bPurchase", true));
        assertFalse(a.isPurchased);
        assertEquals(limit, prefs.getLong("lLimitedMillis", 0));
        assertNotNull(pref(a, "preferenceKey_purchase_premium"));

        // A purchase update delivered to the billing object is what finally records the
        // subscription.
        a.billing.i(ok, bought("190m", ""));
        assertTrue(prefs.getBoolean("bPurchase", false));
        assertEquals(BOUGHT, prefs.getLong("lPurchaseDateMillis", 0));
        assertNull(pref(a, "preferenceKey_purchase_premium"));
    }

    @Test
    public void withoutABillingServiceItToastsAndWritesNothing() throws Exception {
        // Values that a restore would overwrite; with no Play service installed they must survive
        // the start.
        prefs.edit().putBoolean("bPurchase", true).putLong("lPurchaseDateMillis", 123L).commit();
        start();
        assertTrue(ShadowToast.showedToast("Billing API version is not supported for the type requested."));
        assertTrue(prefs.getBoolean("bPurchase", false));
        assertEquals(123L, prefs.getLong("lPurchaseDateMillis", 0));
    }
}
