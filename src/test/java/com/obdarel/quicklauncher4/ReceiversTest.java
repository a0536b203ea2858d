/*
 * Robolectric tests of the app's broadcast receivers and its accessibility service. Each receiver
 * test writes the "pref_data" preferences, sends a broadcast addressed to this package, drains the
 * main looper, and then reads the next started service from the application shadow to see whether
 * LauncherService was launched.
 */
package com.obdarel.quicklauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
    }

    private void send(String action) { // delivered through the manifest's receivers
        // setPackage keeps the broadcast inside this app, and idling the main looper runs the
        // matching receivers before the caller checks their effects.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one entry off the shadow's queue of started services, so a later call sees
     * only services started after it; it returns null when nothing was started.
     */
    private String started() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenEnabledAllowedAndNotRunning() {
        // The switch is on but the free period ended a second ago and there is no purchase, so
        // boot starts nothing; once bPurchase is set, the same broadcast starts LauncherService.
        prefs.edit().putString("strIsEnable", "1").putLong("lLimitedMillis", System.currentTimeMillis() - 1000).commit();
        send(Intent.ACTION_BOOT_COMPLETED); // free period over
        assertNull(started());
        prefs.edit().putBoolean("bPurchase", true).commit();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LauncherService.class.getName(), started());

        // Reporting LauncherService as already running through the ActivityManager shadow makes a
        // third boot start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LauncherService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(started());
    }

    @Test
    public void updateStartsTheServiceOnlyOnMyPackageReplaced() {
        prefs.edit().putString("strIsEnable", "1").putLong("lLimitedMillis", System.currentTimeMillis() + 100000).commit();
        // The generic package-replaced action is handed straight to onReceive and starts nothing;
        // only the app's own replaced broadcast does, and only while strIsEnable is "1".
        new ReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertNull(started());
        send(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(LauncherService.class.getName(), started());
        prefs.edit().putString("strIsEnable", "0").commit();
        send(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertNull(started());
    }

    @Test
    public void accessibilityInstanceLivesFromConnectToUnbind() {
        // The static instance is set by onServiceConnected and cleared again when the controller
        // unbinds the service.
        ServiceController<MyAccessibilityService> c = Robolectric.buildService(MyAccessibilityService.class).create();
        c.get().onServiceConnected();
        assertSame(c.get(), MyAccessibilityService.instance);
        c.unbind();
        assertNull(MyAccessibilityService.instance);
    }
}
