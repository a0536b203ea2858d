/*
 * Background task that waits 200 ms off the main thread and then starts LauncherService. It always
 * returns the same constant.
 */
package app.launcher.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.obdarel.quicklauncher4.LauncherService;

/**
 * Starts LauncherService again a moment after the caller stopped it.
 */
public final class LauncherRestartTask extends AsyncTask<String, Void, Long> {
    public final Context context;

    public LauncherRestartTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Long doInBackground(String... params) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // From Android 8.0 (API 26), startForegroundService is used instead of startService for
        // this start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, LauncherService.class));
        } else {
            context.startService(new Intent(context, LauncherService.class));
        }
        return 123L;
    }
}
