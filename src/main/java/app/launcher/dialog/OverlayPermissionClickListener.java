/*
 * Opens the system screen where the user grants this app permission to draw over other apps,
 * started from the welcome overlay.
 */
package app.launcher.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.obdarel.quicklauncher4.WelcomeOverlay;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final WelcomeOverlay overlay;

    @Override
    public final void onClick(View view) {
        // A package: URI makes the settings screen open on this one app's entry.
        Uri uri = Uri.parse("package:com.obdarel.quicklauncher4");
        // 30 is the request code that comes back to the overlay's onActivityResult when the user
        // leaves settings.
        overlay.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), 30);
    }

    public OverlayPermissionClickListener(WelcomeOverlay overlay) {
        this.overlay = overlay;
    }
}
