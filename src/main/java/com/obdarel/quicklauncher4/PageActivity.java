/*
 * Hosts a preference screen for two page options and keeps the numbered item slots in the
 * pref_data SharedPreferences consistent with them. PageActivity only installs
 * PageSettingsFragment as its content and closes on the up arrow. The fragment loads the stored
 * flags into two checkboxes, and its listeners write each change back. Switching page return on
 * shifts slots up to insert a kind 11 entry after each kind 10 entry, and switching it off
 * compacts those entries away. Each listener ends in restartService, which restarts
 * LauncherService only when strIsEnable is "1".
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
import app.launcher.dialog.PackageSlotStore;

public class PageActivity extends Activity {

    public PageSettingsFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replacing android.R.id.content puts the fragment in the window's root content view, so
        // the activity needs no layout of its own.
        settingsFragment = new PageSettingsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

        final ActionBar actionBar = getActionBar();
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes the activity; the call still falls through to super for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * prefs and pageHelper are set in onCreate, and both listeners and restartService read prefs,
     * so none of them may run before onCreate.
     */
    public static final class PageSettingsFragment extends PreferenceFragment {


        public PackageSlotStore pageHelper = null;
        public String prefName = "pref_data";
        public SharedPreferences prefs;

        /**
         * Applies the page return checkbox; newValue is the checkbox's new checked state.
         */
        public Preference.OnPreferenceChangeListener pageRtnListener = new Preference.OnPreferenceChangeListener() {

            @Override
            public final boolean onPreferenceChange(Preference pref, Object newValue) {
                // Runs PackageSlotStore.removeMissingPackages on these prefs with the package
                // manager before the slot count is read below.
                pageHelper.removeMissingPackages(prefs, getActivity().getPackageManager());
                final CheckBoxPreference isPagePosReverseOnOff = (CheckBoxPreference) findPreference("isPagePosReverseOnOff");
                if ((Boolean) newValue) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bPageRtn", true);
                    editor.apply();

                    // The reverse-position checkbox is enabled exactly while page return is on;
                    // the off branch and onCreate keep the same rule.
                    isPagePosReverseOnOff.setEnabled(true);

                    //アイテムを後方へずらす
                    SharedPreferences.Editor editor2 = prefs.edit();
                    // Both counts default to -1 when unset; with iPageCnt at -1 or 1 the guard
                    // skips the shift and only the flag changes.
                    final int iPackageNum = prefs.getInt("iPackageNum", -1);
                    final int iPageCnt = prefs.getInt("iPageCnt", -1);
                    if (iPageCnt > 1) {
                        // pageIndex is the number of extra slots, one per page after the first,
                        // and offsetIndex is the slot count after the shift. Example: 5 items and
                        // 2 pages give pageIndex 1 and offsetIndex 6.
                        int pageIndex = iPageCnt - 1;
                        int offsetIndex = iPackageNum + pageIndex;
                        int lastValue = 0;

                        // Walks from the new top slot down, copying slot next into slot i. Every
                        // read goes through prefs, which does not see editor2's pending puts until
                        // apply, so each copy uses the values from before the shift.
                        for (int i = offsetIndex - 1; i >= 0; i--) {
                            int next = i - pageIndex;
                            // Missing source keys copy as their defaults: empty strings, 0, false,
                            // and 100 for the angle ratio.
                            String strPackageName1 = String.format("strPackageName%d", i);
                            String strPackageName2 = String.format("strPackageName%d", next);
                            editor2.putString(strPackageName1, prefs.getString(strPackageName2, ""));

                            String strUriName1 = String.format("strUriName%d", i);
                            String strUriName2 = String.format("strUriName%d", next);
                            editor2.putString(strUriName1, prefs.getString(strUriName2, ""));

                            String lCreateMill1 = String.format("lCreateMill%d", i);
                            String lCreateMill2 = String.format("lCreateMill%d", next);
                            editor2.putLong(lCreateMill1, prefs.getLong(lCreateMill2, 0));

                            String strChangeName1 = String.format("strChangeName%d", i);
                            String strChangeName2 = String.format("strChangeName%d", next);
                            editor2.putString(strChangeName1, prefs.getString(strChangeName2, ""));

                            String iPackageColor1 = String.format("iPackageColor%d", i);
                            String iPackageColor2 = String.format("iPackageColor%d", next);
                            editor2.putInt(iPackageColor1, prefs.getInt(iPackageColor2, 0));

                            String bPackageColorEnable1 = String.format("bPackageColorEnable%d", i);
                            String bPackageColorEnable2 = String.format("bPackageColorEnable%d", next);
                            editor2.putBoolean(bPackageColorEnable1, prefs.getBoolean(bPackageColorEnable2, false));

                            String iAngleRatio1 = String.format("iAngleRatio%d", i);
                            String iAngleRatio2 = String.format("iAngleRatio%d", next);
                            editor2.putInt(iAngleRatio1, prefs.getInt(iAngleRatio2, 100));

                            String strChangeIcon1 = String.format("strChangeIcon%d", i);
                            String strChangeIcon2 = String.format("strChangeIcon%d", next);
                            editor2.putString(strChangeIcon1, prefs.getString(strChangeIcon2, ""));

                            String iPackageKind2 = String.format("iPackageKind%d", next);
                            String iPackageKind1 = String.format("iPackageKind%d", i);
                            int iPackageKind_val = prefs.getInt(iPackageKind2, -1);
                            // The first time a kind 10 slot is read, slot i gets kind 11 while its
                            // other fields come from that kind 10 slot. pageIndex then drops by
                            // one, so the next pass copies the same kind 10 slot again into i - 1,
                            // and lastValue 11 stops that second read from inserting again.
                            // Example: 5 items, 2 pages, kind 10 at slot 2: slots 4 and 3 move to
                            // 5 and 4, slot 3 becomes kind 11, and slots 2 to 0 keep their values.
                            if (iPackageKind_val == 10 && lastValue != 11) {
                                pageIndex--;
                                lastValue = 11;
                            } else {
                                lastValue = iPackageKind_val;
                            }
                            editor2.putInt(iPackageKind1, lastValue);
                        }

                        // The new count is iPackageNum + iPageCnt - 1, fixed before the loop; one
                        // apply commits all moved slots and the count together.
                        editor2.putInt("iPackageNum", offsetIndex);
                        editor2.apply();
                    }

                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bPageRtn", false);
                    editor.apply();

                    isPagePosReverseOnOff.setEnabled(false);
                    //リターンオフの場合、ダミーの削除
                    SharedPreferences.Editor editor2 = prefs.edit();

                    // Same -1 defaults and the same iPageCnt > 1 guard as the on branch.
                    final int iPackageNum = prefs.getInt("iPackageNum", -1);
                    final int iPageCnt = prefs.getInt("iPageCnt", -1);
                    if (iPageCnt > 1) {
                        int pageIndex = iPageCnt - 1;
                        int offset = 0;

                        // Compacts upward: offset goes one lower for each kind 11 slot met, so
                        // count = i + offset is where slot i lands once those slots are skipped.
                        // Example: 6 slots with kind 11 at slot 3: slots 0 to 2 stay, and slots 4
                        // and 5 move to 3 and 4.
                        for (int i = 0; i < iPackageNum; i++) {
                            int count = i + offset;
                            String iPackageKind1 = String.format("iPackageKind%d", i);
                            String iPackageKind2 = String.format("iPackageKind%d", count);
                            int iPackageKind = prefs.getInt(iPackageKind1, -1);
                            // A kind 11 slot is dropped; nothing is written for it, and the later
                            // slots shift down over it.
                            if (iPackageKind == 11) {
                                offset--;
                            } else {
                                // Slots before the first kind 11 slot have offset 0 and are
                                // rewritten onto themselves.
                                editor2.putInt(iPackageKind2, iPackageKind);

                                String strPackageName1 = String.format("strPackageName%d", i);
                                String strPackageName2 = String.format("strPackageName%d", count);
                                editor2.putString(strPackageName2, prefs.getString(strPackageName1, ""));

                                String strUriName1 = String.format("strUriName%d", i);
                                String strUriName2 = String.format("strUriName%d", count);
                                editor2.putString(strUriName2, prefs.getString(strUriName1, ""));

                                String lCreateMill1 = String.format("lCreateMill%d", i);
                                String lCreateMill2 = String.format("lCreateMill%d", count);
                                editor2.putLong(lCreateMill2, prefs.getLong(lCreateMill1, 0));

                                String strChangeName1 = String.format("strChangeName%d", i);
                                String strChangeName2 = String.format("strChangeName%d", count);
                                editor2.putString(strChangeName2, prefs.getString(strChangeName1, ""));

                                String iPackageColor1 = String.format("iPackageColor%d", i);
                                String iPackageColor2 = String.format("iPackageColor%d", count);
                                editor2.putInt(iPackageColor2, prefs.getInt(iPackageColor1, 0));

                                String bPackageColorEnable1 = String.format("bPackageColorEnable%d", i);
                                String bPackageColorEnable2 = String.format("bPackageColorEnable%d", count);
                                editor2.putBoolean(bPackageColorEnable2, prefs.getBoolean(bPackageColorEnable1, false));

                                String iAngleRatio1 = String.format("iAngleRatio%d", i);
                                String iAngleRatio2 = String.format("iAngleRatio%d", count);
                                editor2.putInt(iAngleRatio2, prefs.getInt(iAngleRatio1, 100));

                                String strChangeIcon1 = String.format("strChangeIcon%d", i);
                                String strChangeIcon2 = String.format("strChangeIcon%d", count);
                                editor2.putString(strChangeIcon2, prefs.getString(strChangeIcon1, ""));
                            }
                        }

                        // The count drops by iPageCnt - 1, the amount the on branch added.
                        // Example: 6 slots with 2 pages become 5.
                        final int iPackageNumAfter = iPackageNum - pageIndex;
                        editor2.putInt("iPackageNum", iPackageNumAfter);
                        editor2.apply();
                    }

                }

                //ランチャーサービス緑の場合は再起動指示
                restartService();

                // Returning true lets the checkbox keep newValue as its own state as well.
                return true;
            }
        };

        /**
         * Writes the reverse-position checkbox's new state to bPagePosReverse, then restarts the
         * launcher service when it is enabled.
         */
        public Preference.OnPreferenceChangeListener posReverseListener = new Preference.OnPreferenceChangeListener() {

            @Override
            public final boolean onPreferenceChange(Preference pref, Object newValue) {

                if ((Boolean) newValue) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bPagePosReverse", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("bPagePosReverse", false);
                    editor.apply();
                }

                //ランチャーサービス綠の場合は再起動指示
                restartService();

                return true;
            }
        };

        public PageSettingsFragment() {
            //ハンドラは生成のみで参照は保持しない
            new Handler() {

                @Override
                public final void handleMessage(Message msg) {
                    if (("System".equals(msg.obj))
                            && (msg.what == 1)) {
                        restartService();
                    }
                }
            };
        }

        /**
         * Acts only when strIsEnable holds "1", and a missing key reads as "-1". It stops
         * LauncherService first and then runs a LauncherRestartTask with the argument "Param1".
         */
        public final void restartService() {
            final String isEnable = prefs.getString("strIsEnable","-1");
            if (isEnable.equals("1")) {
                final Activity activity = getActivity();
                activity.stopService(new Intent(activity, LauncherService.class));
                final LauncherRestartTask restartTask = new LauncherRestartTask(getActivity());
                restartTask.execute("Param1");

            }
        }

        /**
         * prefs must be set before either listener can fire, and addPreferencesFromResource must
         * run before findPreference, which finds nothing until the XML is loaded.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pageHelper = new PackageSlotStore(getActivity());

            final Activity activity = getActivity();
            prefs = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);

            addPreferencesFromResource(R.xml.preferences_page);


            final CheckBoxPreference pagePosRev = ((CheckBoxPreference) findPreference("isPagePosReverseOnOff"));
            final boolean isPosReverse = prefs.getBoolean("bPagePosReverse", false);


            final CheckBoxPreference isPageRtn = (CheckBoxPreference) findPreference("isPageRtnOnOff");
            final boolean isPageRtnVal = prefs.getBoolean("bPageRtn", false);

            // Writes bPageRtn back with its own value, which stores false when the key was absent,
            // so the key exists afterwards.
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean("bPageRtn", isPageRtnVal);
            prefEditor.apply();

            // Mirrors the stored flags into the checkboxes, enabling the reverse-position box only
            // when page return is on.
            if (isPageRtnVal) {
                isPageRtn.setChecked(true);
                pagePosRev.setEnabled(true);
            } else {
                isPageRtn.setChecked(false);
                pagePosRev.setEnabled(false);
            }

            if (isPosReverse) {
                pagePosRev.setChecked(true);
            } else {
                pagePosRev.setChecked(false);
            }


            // The listeners are attached only after the initial checkbox states are set.
            isPageRtn.setOnPreferenceChangeListener(pageRtnListener);

            pagePosRev.setOnPreferenceChangeListener(posReverseListener);

        }

    }

}
