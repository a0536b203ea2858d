/*
 * Shows a quick menu settings screen whose checkbox turns bQuickmenuEnable in pref_data on or off.
 * QuickMenuActivity installs QuickMenuSettingsFragment as its whole content and closes on the up
 * arrow. The fragment's messageHandler is also reached by QuickMenuTimeSeekBar through the
 * activity's settingsFragment field. Both the checkbox listener and that handler end in
 * restartService, which restarts LauncherService only when strIsEnable is "1".
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import app.launcher.dialog.LauncherRestartTask;

public class QuickMenuActivity extends Activity {

    /**
     * Public so QuickMenuTimeSeekBar can reach the fragment's messageHandler; it is assigned in
     * onCreate, before the transaction that shows the fragment is committed.
     */
    public QuickMenuSettingsFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsFragment = new QuickMenuSettingsFragment();
        // Replacing android.R.id.content makes the fragment the activity's entire view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the activity, and every item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class QuickMenuSettingsFragment extends PreferenceFragment {

        public String prefName = "pref_data";
        public SharedPreferences prefs;

        /**
         * The handler is bound to the looper of the thread that builds the fragment. A message
         * with what 1 and obj "System" triggers a restart; QuickMenuTimeSeekBar sends it after
         * saving its timers.
         */
        public Handler messageHandler = new Handler() {

            @Override
            public final void handleMessage(Message msg) {
                if (("System".equals(msg.obj))
                        && (msg.what == 1)) {
                    restartService();
                }
            }
        };
        /**
         * Writes the checkbox's new state to bQuickmenuEnable and shows it as ON or OFF in the
         * summary. It returns true so the checkbox keeps the new state.
         */
        public Preference.OnPreferenceChangeListener enableListener = new Preference.OnPreferenceChangeListener() {

            @Override
            public final boolean onPreferenceChange(Preference pref, Object newValue) {

                //	ボタンを利用可能かする（or しない）
                if ((Boolean) newValue) {

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bQuickmenuEnable", true);
                    editor.apply();

                    pref.setSummary("ON");
                } else {

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bQuickmenuEnable", false);
                    editor.apply();

                    pref.setSummary("OFF");
                }

                //ランチャーサービス綠の場合は再起動指示
                restartService();

                return true;
            }
        };
        /**
         * Acts only when strIsEnable is "1", and a missing key reads as "-1". It stops
         * LauncherService and then runs a LauncherRestartTask with "Param1".
         */
        public final void restartService(){
            final String isEnable = prefs.getString("strIsEnable","-1");
            if (isEnable.equals("1")) {
                final Activity activity = getActivity();
                activity.stopService(new Intent(activity, LauncherService.class));
                final LauncherRestartTask restartTask = new LauncherRestartTask(getActivity());
                restartTask.execute("Param1");
            }
        }

        /**
         * prefs is set first because messageHandler and enableListener both reach restartService,
         * which reads it. The preferences are inflated before findPreference can find the
         * checkbox.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            prefs = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            addPreferencesFromResource(R.xml.preferences_quickmenu);
            //	設定値がUIに反映されるようにする
            CheckBoxPreference quickmenuOnOff = (CheckBoxPreference) findPreference("isQuickmenuOnOff");

            // The quick menu counts as enabled when the key was never written, because the default
            // is true.
            final boolean isQuickmenuOnOff = prefs.getBoolean("bQuickmenuEnable", true);
            if (isQuickmenuOnOff) {
                quickmenuOnOff.setSummary("ON");
                quickmenuOnOff.setChecked(true);
            } else {
                quickmenuOnOff.setSummary("OFF");
                quickmenuOnOff.setChecked(false);
            }


            // The listener is attached only after the initial summary and checked state are set.
            quickmenuOnOff.setOnPreferenceChangeListener(enableListener);
        }

    }

}
