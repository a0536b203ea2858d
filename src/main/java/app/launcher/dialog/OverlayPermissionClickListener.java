package app.launcher.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdarel.quicklauncher4.WelcomeOverlay;

/**
 * Opens the system overlay permission screen for this app's own package.
 */
public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final WelcomeOverlay overlay;

    @Override
    public final void onClick(View view) {
        Activity activity = this.overlay;
        int unsetResult = WelcomeOverlay.UNSET_RESULT;
        Uri uri = Uri.parse("package:com.obdarel.quicklauncher4");
        // Request code 30 comes back to the overlay's onActivityResult.
        activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), 30);
    }

    public OverlayPermissionClickListener(WelcomeOverlay overlay) {
        this.overlay = overlay;
    }
}
