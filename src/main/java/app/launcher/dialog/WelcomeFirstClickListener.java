/*
 * On click, starts the WelcomePrice activity through the WelcomeFirst activity, building the
 * Intent from that activity's context field.
 */
package app.launcher.dialog;

import android.content.Intent;
import android.view.View;

import com.obdarel.quicklauncher4.WelcomeFirst;
import com.obdarel.quicklauncher4.WelcomePrice;

public final class WelcomeFirstClickListener implements View.OnClickListener {

    public final WelcomeFirst activity;

    public WelcomeFirstClickListener(WelcomeFirst activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(activity.context, WelcomePrice.class));
    }

}
