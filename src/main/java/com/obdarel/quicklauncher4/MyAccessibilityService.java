/*
 * Keeps the running accessibility service reachable from other code through a static field. The
 * field is set when the system connects the service and cleared when it is unbound, so getInstance
 * returns null outside that window. The event and interrupt callbacks do nothing.
 */
package com.obdarel.quicklauncher4;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * Static so other code can reach the service without binding to it; it holds null before
     * onServiceConnected and after onUnbind.
     */
    public static MyAccessibilityService instance = null;

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();

        //it take instance
        instance = this;

        // Subscribes only to notification state change events, with generic feedback and default
        // flags; setServiceInfo replaces the configuration the service started with.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes =
                AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags = AccessibilityServiceInfo.DEFAULT;
        setServiceInfo(info);
    }

    @Override
    public final boolean onUnbind(Intent intent) {

        //release instance
        instance = null;

        return super.onUnbind(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    public static MyAccessibilityService getInstance() {
        return instance;
    }


}
