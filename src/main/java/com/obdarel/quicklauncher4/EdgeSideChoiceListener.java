/*
 * Writes the edge-side choice from a dialog into settingsFragment.prefs, then restarts the service
 * and opens the sense-width setup dialog. Item 0 enables only left edges, item 1 both sides, item
 * 2 only right. Each of these writes the same sixteen keys, a portrait and a landscape key for
 * each side at indices 0 to 3. Any other item writes nothing but still goes through the restart
 * and the next dialog.
 */
package com.obdarel.quicklauncher4;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class EdgeSideChoiceListener implements DialogInterface.OnClickListener
{
    // コンストラクタ
    public EdgeSideChoiceListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
        // Each branch opens its own editor; none is opened when item falls outside 0 to 2.
        final SharedPreferences.Editor editor;

        // Left only: every Left and LeftLandscape key true, every Right and RightLandscape key
        // false.
        if (item == 0)
        {
            editor = activity.settingsFragment.prefs.edit();
            editor.putBoolean("bEnableLeft0", true);
            editor.putBoolean("bEnableRight0", false);
            editor.putBoolean("bEnableLeftLandscape0", true);
            editor.putBoolean("bEnableRightLandscape0", false);
            editor.putBoolean("bEnableLeft1", true);
            editor.putBoolean("bEnableRight1", false);
            editor.putBoolean("bEnableLeftLandscape1", true);
            editor.putBoolean("bEnableRightLandscape1", false);
            editor.putBoolean("bEnableLeft2", true);
            editor.putBoolean("bEnableRight2", false);
            editor.putBoolean("bEnableLeftLandscape2", true);
            editor.putBoolean("bEnableRightLandscape2", false);
            editor.putBoolean("bEnableLeft3", true);
            editor.putBoolean("bEnableRight3", false);
            editor.putBoolean("bEnableLeftLandscape3", true);
            editor.putBoolean("bEnableRightLandscape3", false);
            // apply() stores to disk in the background, but the in-memory prefs already hold the
            // new values when the restart below runs.
            editor.apply();
        }
        else if (item == 1)
        {
            // Both sides: all sixteen keys true.
            editor = activity.settingsFragment.prefs.edit();
            editor.putBoolean("bEnableLeft0", true);
            editor.putBoolean("bEnableRight0", true);
            editor.putBoolean("bEnableLeftLandscape0", true);
            editor.putBoolean("bEnableRightLandscape0", true);
            editor.putBoolean("bEnableLeft1", true);
            editor.putBoolean("bEnableRight1", true);
            editor.putBoolean("bEnableLeftLandscape1", true);
            editor.putBoolean("bEnableRightLandscape1", true);
            editor.putBoolean("bEnableLeft2", true);
            editor.putBoolean("bEnableRight2", true);
            editor.putBoolean("bEnableLeftLandscape2", true);
            editor.putBoolean("bEnableRightLandscape2", true);
            editor.putBoolean("bEnableLeft3", true);
            editor.putBoolean("bEnableRight3", true);
            editor.putBoolean("bEnableLeftLandscape3", true);
            editor.putBoolean("bEnableRightLandscape3", true);
            editor.apply();
        }
        else if (item == 2)
        {
            // Right only: the mirror image of item 0, Left keys false and Right keys true.
            editor = activity.settingsFragment.prefs.edit();
            editor.putBoolean("bEnableLeft0", false);
            editor.putBoolean("bEnableRight0", true);
            editor.putBoolean("bEnableLeftLandscape0", false);
            editor.putBoolean("bEnableRightLandscape0", true);
            editor.putBoolean("bEnableLeft1", false);
            editor.putBoolean("bEnableRight1", true);
            editor.putBoolean("bEnableLeftLandscape1", false);
            editor.putBoolean("bEnableRightLandscape1", true);
            editor.putBoolean("bEnableLeft2", false);
            editor.putBoolean("bEnableRight2", true);
            editor.putBoolean("bEnableLeftLandscape2", false);
            editor.putBoolean("bEnableRightLandscape2", true);
            editor.putBoolean("bEnableLeft3", false);
            editor.putBoolean("bEnableRight3", true);
            editor.putBoolean("bEnableLeftLandscape3", false);
            editor.putBoolean("bEnableRightLandscape3", true);
            editor.apply();
        }

        // Reached for every item, including unknown ones, so the restart and the following setup
        // dialog happen even when no key changed.
        MainActivity.restartLauncherService(activity);
        activity.showSenseWidthSetupDialog();
    }

    /**
     * Source of settingsFragment.prefs and host of the follow-up dialog.
     */
    public final MainActivity activity;
}
