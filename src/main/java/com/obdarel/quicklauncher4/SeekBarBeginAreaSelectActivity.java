/*
 * Shows a settings screen of four begin-area entries, each summarised as ON or OFF, and restarts
 * LauncherService when told that a setting changed. The activity only hosts the nested preference
 * fragment and closes on the action bar's up button. The fragment loads the entries from an XML
 * resource and fills each summary from a stored boolean. It also exposes a Handler for
 * string-tagged messages, which update one summary and then stop and relaunch the service if the
 * launcher is enabled.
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
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import app.launcher.dialog.LauncherRestartTask;

import java.util.Locale;

public class SeekBarBeginAreaSelectActivity extends Activity{

    public BeginAreaFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Kept in a public field so code holding the activity can reach the fragment and its
        // handler.
        fragment = new BeginAreaFragment();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                finish();
                break;
        }
        // Home still falls through to the default handling after finish() has been requested.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Static, with a public no-argument constructor, so the framework can re-create the fragment
     * on its own, for example after a configuration change.
     */
    public static final class BeginAreaFragment
            extends PreferenceFragment {

        public SharedPreferences prefs;

        /**
         * This is the same preference file that the package-replaced receiver and the dialog
         * preferences read and write, so the flags shown here match theirs.
         */
        public String prefName = "pref_data";

        /**
         * A Handler built without a Looper binds to the thread that creates the fragment, here the
         * activity's main thread, so handleMessage may touch views and preferences directly.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Preference preference;
                // Only what 0 is accepted for the "System" tag; it changes no summary but still
                // reaches the restart below.
                if ("System".equals(msg.obj)) {
                    switch (msg.what) {
                        case 0:
                            break;
                        default:
                            return;
                    }
                } else if("SeekBarBendRMsg".equals(msg.obj)){
                    switch (msg.what) {
                        case 10:
                            preference = findPreference("seekbarbegin0");
                            ((DialogPreference) preference).setSummary("OFF");
                            break;
                        case 11:
                            preference = findPreference("seekbarbegin1");
                            ((DialogPreference) preference).setSummary("OFF");
                            break;
                        case 12:
                            preference = findPreference("seekbarbegin2");
                            ((DialogPreference) preference).setSummary("OFF");
                            break;
                        case 13:
                            preference = findPreference("seekbarbegin3");
                            ((DialogPreference) preference).setSummary("OFF");
                            break;
                        case 20:
                            preference = findPreference("seekbarbegin0");
                            ((DialogPreference) preference).setSummary("ON");
                            break;
                        case 21:
                            preference = findPreference("seekbarbegin1");
                            ((DialogPreference) preference).setSummary("ON");
                            break;
                        case 22:
                            preference = findPreference("seekbarbegin2");
                            ((DialogPreference) preference).setSummary("ON");
                            break;
                        case 23:
                            preference = findPreference("seekbarbegin3");
                            ((DialogPreference) preference).setSummary("ON");
                            break;
                        default:

                            break;
                    }
                } else {
                    return;
                }
                // Reached for every "SeekBarBendRMsg" message and for "System" with what 0; every
                // other tag returns before this point.
                restartService(BeginAreaFragment.this);

            }

        };

        /**
         * Requires prefs to have been loaded by onCreate and the fragment to be attached, since
         * both prefs and getActivity() are dereferenced.
         */
        public static void restartService(BeginAreaFragment fragment){
            SharedPreferences sharedPref = fragment.prefs;
            String strIsEnable = sharedPref.getString("strIsEnable", "-1");

            //if QalApp is enabled
            if(strIsEnable.equals("1")){
                //Stop LauncherService
                fragment.getActivity().stopService(new Intent(fragment.getActivity(), LauncherService.class));
                //Restart LauncherService
                new LauncherRestartTask(fragment.getActivity()).execute("Param1");
            }
        }



        public BeginAreaFragment() {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // Must be loaded before the summaries below are filled and before any message reaches
            // the handler, which reads it in restartService.
            prefs = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            addPreferencesFromResource(R.xml.preferences_seekbar_begin_are_select);
            DialogPreference dialogPreference;

            // The first entry is always shown as ON; no stored flag is read for it.
            dialogPreference = (DialogPreference) findPreference("seekbarbegin0");
            dialogPreference.setSummary("ON");
            dialogPreference = (DialogPreference) findPreference("seekbarbegin1");
            // Keys are "bBeginAreaEnable" plus the row index, e.g. "bBeginAreaEnable1". Locale.US
            // keeps the digit ASCII on any device locale, and a missing key reads as false, which
            // is shown as OFF.
            boolean itemEnable = prefs.getBoolean(String.format(Locale.US, "bBeginAreaEnable%d", 1), false);
            if(itemEnable){
                dialogPreference.setSummary("ON");
            }
            else {
                dialogPreference.setSummary("OFF");
            }
            dialogPreference = (DialogPreference) findPreference("seekbarbegin2");
            itemEnable = prefs.getBoolean(String.format(Locale.US, "bBeginAreaEnable%d", 2), false);
            if(itemEnable){
                dialogPreference.setSummary("ON");
            }
            else {
                dialogPreference.setSummary("OFF");
            }
            dialogPreference = (DialogPreference) findPreference("seekbarbegin3");
            itemEnable = prefs.getBoolean(String.format(Locale.US, "bBeginAreaEnable%d", 3), false);
            if(itemEnable){
                dialogPreference.setSummary("ON");
            }
            else {
                dialogPreference.setSummary("OFF");
            }

        }




    }




}
