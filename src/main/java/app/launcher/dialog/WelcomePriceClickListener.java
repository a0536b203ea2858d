/*
 * A view click handler on the price welcome screen that opens the welcome overlay screen as the
 * next step.
 */
package app.launcher.dialog;

import android.content.Intent;
import android.view.View;

import com.obdarel.quicklauncher4.WelcomeOverlay;
import com.obdarel.quicklauncher4.WelcomePrice;

public final class WelcomePriceClickListener implements View.OnClickListener {
    public final WelcomePrice welcomePrice;

    @Override
    public final void onClick(View view) {
        // The context stored on WelcomePrice builds the explicit intent, while WelcomePrice itself
        // launches it.
        welcomePrice.startActivity(new Intent(welcomePrice.context, WelcomeOverlay.class));
    }

    public WelcomePriceClickListener(WelcomePrice welcomePrice) {
        this.welcomePrice = welcomePrice;
    }
}
