/*
 * Opens the system screen that manages this package's permission to draw over other apps, then
 * cancels the dialog.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener
{
    // コンストラクタ
    public OverlayPermissionListener(MainActivity.SettingsFragment fragment)
    {
        settingsFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
        Uri uri = Uri.parse("package:com.obdarel.quicklauncher4");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        // Request code 30 tags this launch, so the result comes back to the hosting activity under
        // that code.
        settingsFragment.getActivity().startActivityForResult(intent, 30);
        dialog.cancel();
    }

    public final MainActivity.SettingsFragment settingsFragment;
}
