/*
 * Starts LauncherService when the app is enabled and allowed to run, unless that service is
 * already running. Use is allowed while the stored limit time is still ahead or the purchase flag
 * is set, and the enable flag must be the string "1".
 */
package com.obdarel.quicklauncher4;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class StartupReceiver extends BroadcastReceiver
{
	public SharedPreferences sharedPref;
	public Context mContext;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.mContext = context;

		this.sharedPref = context.getSharedPreferences("pref_data",
				Context.MODE_PRIVATE);

		String strIsEnable = this.sharedPref.getString("strIsEnable","-1");

		long nLimitedMillis = this.sharedPref.getLong("lLimitedMillis",0);
		boolean bPurchase = Boolean.valueOf(this.sharedPref.getBoolean("bPurchase",false)).booleanValue();
		boolean bEnableApps = false;
		// Apps stay disabled only when the limit has passed and nothing has been purchased. A
		// missing limit reads as 0 and so counts as passed.
		if((nLimitedMillis < System.currentTimeMillis()) &&
				(!bPurchase)){
		} else {
			bEnableApps = true;
		}

		if(bEnableApps && strIsEnable.equals("1")){
			// do nothing when the launcher service is already running
			boolean isServiceRunning = false;
			ActivityManager manager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);

			// Running services are matched by class name. A match makes the receiver return
			// without a toast and without starting anything.
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if (service.service.getClassName().equals(
						"com.obdarel.quicklauncher4.LauncherService")) {
					isServiceRunning = true;
					break;
				}
			}
			if(isServiceRunning){
				return;
			}

			Toast.makeText(context, "Quick Arc Launcher 2 Started", Toast.LENGTH_LONG).show();
			// start foreground service
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				context.startForegroundService(new Intent(
						context, LauncherService.class));
			} else {
				context.startService(new Intent(context, LauncherService.class));
			}
		}
	}
}
