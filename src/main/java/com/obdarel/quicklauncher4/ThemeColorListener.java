/*
 * Turns a theme choice from a dialog into three stripe colour resources, stores them with
 * saveStripeColors, records bAutoBackgroundColor, then restarts the service and shows the
 * setup-complete dialog. Items 0 to 8 each pick a fixed resource triple and set the flag false.
 * Item 9 sets the flag true and leaves the stored colours as they were. Any other item applies an
 * untouched editor and goes straight to the restart and the dialog.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ThemeColorListener implements DialogInterface.OnClickListener
{
    // コンストラクタ
    public ThemeColorListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
        // The starting values match item 0; for item 9 and unknown items they are never read.
        int colorStripe1Res = R.color.COLOR_STRIPE_1;
        int colorStripe2Res = R.color.COLOR_STRIPE_2;
        int colorStripe3Res = R.color.COLOR_STRIPE_3;
        // One editor is opened up front and applied on every path, including the early return.
        final SharedPreferences.Editor editor = activity.settingsFragment.prefs.edit();

        if (item == 0) {
            colorStripe1Res = R.color.COLOR_STRIPE_1;
            colorStripe2Res = R.color.COLOR_STRIPE_2;
            colorStripe3Res = R.color.COLOR_STRIPE_3;
        } else if (item == 1) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_B;
            colorStripe2Res = R.color.COLOR_STRIPE_2_B;
            colorStripe3Res = R.color.COLOR_STRIPE_3_B;
        } else if (item == 2) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_G;
            colorStripe2Res = R.color.COLOR_STRIPE_2_G;
            colorStripe3Res = R.color.COLOR_STRIPE_3_G;
        } else if (item == 3) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_R;
            colorStripe2Res = R.color.COLOR_STRIPE_2_R;
            colorStripe3Res = R.color.COLOR_STRIPE_3_R;
        } else if (item == 4) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_P;
            colorStripe2Res = R.color.COLOR_STRIPE_2_P;
            colorStripe3Res = R.color.COLOR_STRIPE_3_P;
        } else if (item == 5) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_O;
            colorStripe2Res = R.color.COLOR_STRIPE_2_O;
            colorStripe3Res = R.color.COLOR_STRIPE_3_O;
        } else if (item == 6) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_PU;
            colorStripe2Res = R.color.COLOR_STRIPE_2_PU;
            colorStripe3Res = R.color.COLOR_STRIPE_3_PU;
        } else if (item == 7) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_GR;
            colorStripe2Res = R.color.COLOR_STRIPE_2_GR;
            colorStripe3Res = R.color.COLOR_STRIPE_3_GR;
        } else if (item == 8) {
            colorStripe1Res = R.color.COLOR_STRIPE_1_WH;
            colorStripe2Res = R.color.COLOR_STRIPE_2_WH;
            colorStripe3Res = R.color.COLOR_STRIPE_3_WH;
        } else if (item == 9) {
            editor.putBoolean("bAutoBackgroundColor", true);
        } else {
            // Unknown item: nothing was put into the editor, so this apply changes no setting.
            editor.apply();
            MainActivity.restartLauncherService(activity);
            activity.showSetupCompleteDialog();
            return;
        }

        // Example: item 3 saves the _R triple and sets bAutoBackgroundColor false through the same
        // editor.
        if (item != 9) {
            MainActivity.saveStripeColors(activity, colorStripe1Res, colorStripe2Res, colorStripe3Res);
            editor.putBoolean("bAutoBackgroundColor", false);
        }
        // Applied before the restart so the in-memory prefs already hold the new flag.
        editor.apply();
        MainActivity.restartLauncherService(activity);
        activity.showSetupCompleteDialog();
    }

    /**
     * Source of settingsFragment.prefs and host of the setup-complete dialog.
     */
    public final MainActivity activity;
}
