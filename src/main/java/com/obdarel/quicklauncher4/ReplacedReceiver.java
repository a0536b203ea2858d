/*
 * Restarts the launcher's background service after the app package has been updated. It does so
 * only if the stored settings say the launcher is switched on and either a time limit has not yet
 * passed or a purchase flag is set. It reads the "pref_data" preferences and scans the running
 * services for LauncherService by class name. It starts the service only when no match is found,
 * using the foreground-start call from API 26 on.
 */
package com.obdarel.quicklauncher4;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import java.util.List;

public class ReplacedReceiver extends BroadcastReceiver {

    public Context context;
    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Any other broadcast action is ignored, and nothing below runs for it.
        if(Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())){
            prefs = context.getSharedPreferences(
                    "pref_data", Context.MODE_PRIVATE);

            // A missing key yields "-1", so only an explicit "1" counts as enabled.
            String strIsEnable = prefs.getString("strIsEnable", "-1");
            //if QalApp is enabled (limit not yet reached, or purchased)
            boolean bPurchased;
            // A missing limit reads as 0, which is never at or after the current time; e.g. a
            // stored limit 5000 ms ahead of now gives true.
            bPurchased = prefs.getLong("lLimitedMillis", 0) >= System.currentTimeMillis();
            // The purchase flag wins even when the time limit has already passed.
            if (Boolean.valueOf(prefs.getBoolean("bPurchase", false))) {
                bPurchased = true;
            }
            if ((bPurchased) && (strIsEnable.equals("1"))) {
                //check LauncherService is running
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

                boolean serviceStarted = false;
                int iServiceCount = services.size();
                for (int i = 0; i < iServiceCount; ++i) {
                    String name = services.get(i).service.getClassName();
                    // Matching compares the fully qualified class name as text. If LauncherService
                    // is renamed or moved without changing this string, no match is ever found and
                    // a start is attempted on every update.
                    if (name.equals("com.obdarel.quicklauncher4.LauncherService")) {
                        serviceStarted = true;
                        break;
                    }
                }
                //if not running
                if (!serviceStarted) {
                    // From API 26 the start goes through startForegroundService; older versions
                    // use a plain startService.
                    Toast.makeText(context, "Quick Arc Launcher 2 Started", Toast.LENGTH_LONG).show();
                    //start
                    if (Build.VERSION.SDK_INT >= 26) {
                        //API 26 and later
                        context.startForegroundService(new Intent(context, LauncherService.class));
                    } else {
                        context.startService(new Intent(context, LauncherService.class));
                    }
                }
            }
        }
    }
}
