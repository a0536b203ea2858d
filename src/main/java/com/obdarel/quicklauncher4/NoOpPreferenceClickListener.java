/*
 * Click listener that consumes a preference click and does nothing else.
 */
package com.obdarel.quicklauncher4;

import android.preference.Preference;

/**
 * プリファレンスの表示のみ
 */
public final class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
