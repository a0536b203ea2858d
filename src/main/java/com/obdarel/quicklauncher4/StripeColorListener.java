/*
 * Handles a pick from a list of stripe colour presets for FanColorActivity.SettingsFragment. Items
 * 0 to 8 each pass a matching trio of colour resource ids to saveColorStripes, and any other index
 * saves nothing. Then, whatever was picked, it reads the three stripe colours back from the
 * owner's preferences, pushes them into the pickers keyed color1 to color3, and calls
 * restartService on the owner.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;


public final class StripeColorListener implements DialogInterface.OnClickListener
{
    public final FanColorActivity.SettingsFragment owner;

    public StripeColorListener(FanColorActivity.SettingsFragment fragment)
    {
        owner = fragment;
    }

    /**
     * which is the index of the tapped item; each branch from 0 to 8 maps it to one trio of preset
     * colour resources.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1, R.color.COLOR_STRIPE_2, R.color.COLOR_STRIPE_3);
        }
        else if (which == 1) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_B, R.color.COLOR_STRIPE_2_B, R.color.COLOR_STRIPE_3_B);
        }
        else if (which == 2) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_G, R.color.COLOR_STRIPE_2_G, R.color.COLOR_STRIPE_3_G);
        }
        else if (which == 3) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_R, R.color.COLOR_STRIPE_2_R, R.color.COLOR_STRIPE_3_R);
        }
        else if (which == 4) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_P, R.color.COLOR_STRIPE_2_P, R.color.COLOR_STRIPE_3_P);
        }
        else if (which == 5) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_O, R.color.COLOR_STRIPE_2_O, R.color.COLOR_STRIPE_3_O);
        }
        else if (which == 6) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_PU, R.color.COLOR_STRIPE_2_PU, R.color.COLOR_STRIPE_3_PU);
        }
        else if (which == 7) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_GR, R.color.COLOR_STRIPE_2_GR, R.color.COLOR_STRIPE_3_GR);
        }
        else if (which == 8) {
            FanColorActivity.SettingsFragment.saveColorStripes(owner, R.color.COLOR_STRIPE_1_WH, R.color.COLOR_STRIPE_2_WH, R.color.COLOR_STRIPE_3_WH);
        }

        /* 将颜色值写到Preference中 */
        owner.suppressListeners = true;
        // These reads come after the save call, so the pickers show what is now stored; an unset
        // key falls back to the first preset's colour resource.
        int stripeColor1 = owner.prefs.getInt("iColorStripe1", owner.activity.getResources().getColor(R.color.COLOR_STRIPE_1));
        int stripeColor2 = owner.prefs.getInt("iColorStripe2", owner.activity.getResources().getColor(R.color.COLOR_STRIPE_2));
        int stripeColor3 = owner.prefs.getInt("iColorStripe3", owner.activity.getResources().getColor(R.color.COLOR_STRIPE_3));
        // findPreference returns null for an unknown key, so each key must name a
        // ColorPickerPreference on the owner's screen.
        ColorPickerPreference picker1 = (ColorPickerPreference) owner.findPreference("color1");
        ColorPickerPreference picker2 = (ColorPickerPreference) owner.findPreference("color2");
        ColorPickerPreference picker3 = (ColorPickerPreference) owner.findPreference("color3");
        picker1.setColor(stripeColor1);
        picker2.setColor(stripeColor2);
        picker3.setColor(stripeColor3);
        // The flag is raised only around the three setColor calls and lowered before the restart.
        owner.suppressListeners = false;
        // Runs for every index, including those that saved nothing.
        owner.restartService();
    }
}
