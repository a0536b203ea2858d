/*
 * Hosts a preference screen for arc colors and drawing options, backed by the private
 * SharedPreferences file pref_data. SettingsFragment loads the preference XML and copies stored
 * values into the checkboxes, lists and color pickers. It then attaches listeners that write each
 * change to its own key and call restartService, which stops LauncherService and starts
 * LauncherRestartTask only when strIsEnable is "1". Picking a picture goes through the activity:
 * the fragment starts a document picker with request code 1001. onActivityResult then decodes the
 * image, stores it as picture_arc.png, switches iModeDraw to 2 and updates the design list through
 * the fragment field set in onCreate.
 */
package com.obdarel.quicklauncher4;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import app.launcher.dialog.LauncherRestartTask;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FanColorActivity  extends Activity {
    /**
     * Created in onCreate and used by onActivityResult to reach prefs, restartService and the
     * design list, so results can only be handled after onCreate has run.
     */
    public SettingsFragment fragment;

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1001 is the one the picture preference uses; because the fragment calls
        // getActivity().startActivityForResult, the result lands here rather than in the fragment.
        // A cancelled pick or null data leaves everything unchanged.
        if ( requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                // 選択した画像を処理
                try {
                    // Opened read-only through the content resolver so document URIs can be read,
                    // and closed right after decoding, before anything is written.
                    ParcelFileDescriptor pfileDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = pfileDescriptor.getFileDescriptor();
                    Bitmap pictureCopy = null;
                    OutputStream bos = null;

                    Bitmap picture = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    pfileDescriptor.close();
                    // null when the file is no picture the decoder reads; the old picture is kept.
                    if (picture == null) {
                        throw new IOException("The picked file cannot be decoded as a picture");
                    }
                    try
                    {
                        // A fixed name with MODE_PRIVATE replaces the previous picture on every
                        // pick; the stream is opened before the copy so the finally block can
                        // close it whatever fails later.
                        bos = new BufferedOutputStream(openFileOutput("picture_arc.png", Activity.MODE_PRIVATE));

                        // A mutable ARGB_8888 copy is what gets compressed; the quality value 100
                        // has no effect for PNG, which is lossless.
                        pictureCopy = picture.copy(Bitmap.Config.ARGB_8888, true);

                        // アート用画像として保存
                        if (!pictureCopy.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                            throw new IOException("The picture could not be written");
                        }
                    }
                    finally
                    {
                        // Only the copy is recycled here. The decoded bitmap picture is left to the
                        // garbage collector.
                        if (pictureCopy != null)
                        {
                            pictureCopy.recycle();
                        }
                        if(bos != null)
                        {
                            // A failed close, the final flush, goes to the handler below, so the
                            // restart and mode update are skipped.
                            bos.close();
                        }
                    }
                    // Reached only after the file is written and closed; the restart is issued
                    // before iModeDraw is set to 2 below.
                    fragment.restartService();

                    SharedPreferences.Editor editor = fragment.prefs.edit();
                    // 2 is the picture mode, the same number DrawModeListener maps to the
                    // shading_picture summary.
                    editor.putInt("iModeDraw", 2);
                    editor.apply();
                    ListPreference shadingPreference = (ListPreference)fragment.findPreference("radioarcdesign");
                    // Setting the list value keeps radioarcdesign in step with iModeDraw, and the
                    // summary is written in the same bracketed form DrawModeListener builds.
                    shadingPreference.setValue("2");
                    shadingPreference.setSummary("[" + getString(R.string.shading_picture) + "]");
                }
                catch( IOException e )
                {
                    // Open, decode or write failures are only logged. The service, iModeDraw and
                    // the list summary then stay as they were.
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display our UI
        fragment = new SettingsFragment();
        // Gives the fragment the activity it wraps in AppTheme for the colorinit dialog.
        fragment.activity = this;
        // Replacing into android.R.id.content makes the fragment fill the activity's content area,
        // so no layout file is used.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

        ActionBar bar = getActionBar();
        // Shows the up arrow without the app icon; onOptionsItemSelected treats that arrow as
        // finish.
        bar.setDisplayHomeAsUpEnabled( true );
        bar.setDisplayShowHomeEnabled( false );
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(android.R.id.home == id){
            // Up closes this screen rather than navigating to a parent; the item still goes to
            // super, whose return value is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**メイン処理画面
     */
    public static final class SettingsFragment extends PreferenceFragment {
        /**
         * Set in onCreate from pref_data; every listener and restartService read it, so none of
         * them may run before onCreate.
         */
        public SharedPreferences prefs;
        public FanColorActivity activity;
        /**
         * True from construction until the last line of onCreate; only the three stripe color
         * listeners check it, ignoring changes made while the screen is being filled in.
         */
        public boolean initializing = true;
        /**
         * When true, the stripe color listeners also return without saving or restarting.
         */
        public boolean suppressListeners = false;
        public String prefsName = "pref_data";

        //　背景色を色から自動認識して色を変える
        public Preference.OnPreferenceChangeListener AutoBackColorListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // CheckBoxPreference delivers a Boolean; both branches store that same value under
                // bAutoBackgroundColor, and returning true lets the checkbox keep its new state.
                boolean booleanNewValue = (Boolean) newValue;
                SharedPreferences.Editor editor;
                if (booleanNewValue) {
                    editor = prefs.edit();
                    editor.putBoolean("bAutoBackgroundColor", true);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("bAutoBackgroundColor", false);
                }
                editor.apply();
                restartService();
                return true;
            }
        };

        //アークの隙間を入れて配列を分離させるか
        public Preference.OnPreferenceChangeListener ArcSpaceListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for bArcSpace, which onCreate reads with default false.
                boolean booleanNewValue = (Boolean) newValue;
                SharedPreferences.Editor editor;
                if (booleanNewValue) {
                    editor = prefs.edit();
                    editor.putBoolean("bArcSpace", true);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("bArcSpace", false);
                }
                editor.apply();
                restartService();
                return true;
            }
        };

        //アークの角を丸めるか
        public Preference.OnPreferenceChangeListener ArcRoundListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for bArcRound, which onCreate reads with default true, unlike the
                // other checkboxes.
                boolean booleanNewValue = (Boolean) newValue;
                SharedPreferences.Editor editor;
                if (booleanNewValue) {
                    editor = prefs.edit();
                    editor.putBoolean("bArcRound", true);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("bArcRound", false);
                }
                editor.apply();
                restartService();
                return true;
            }
        };

        //左右を反転させたタイルを追加するか(左)
        public Preference.OnPreferenceChangeListener lrReverseListenerLeft = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for bArcPictureLrReverseLeft.
                boolean booleanNewValue = (Boolean) newValue;
                SharedPreferences.Editor editor;
                if (booleanNewValue) {
                    editor = prefs.edit();
                    editor.putBoolean("bArcPictureLrReverseLeft", true);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("bArcPictureLrReverseLeft", false);
                }
                editor.apply();
                restartService();
                return true;
            }
        };

        //左右を反転させたタイルを追加するか(右)
        public Preference.OnPreferenceChangeListener lrReverseListenerRight = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for bArcPictureLrReverseRight.
                boolean booleanNewValue = (Boolean) newValue;
                SharedPreferences.Editor editor;
                if (booleanNewValue) {
                    editor = prefs.edit();
                    editor.putBoolean("bArcPictureLrReverseRight", true);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("bArcPictureLrReverseRight", false);
                }
                editor.apply();
                restartService();
                return true;
            }
        };

        /**
         * システムメッセージを受けてサービスを再起動するためのもの
         */
        public Handler systemMessageHandler = new Handler() {
            // Handler() binds to the looper of the thread that constructs the fragment.
            @Override
            public void handleMessage(Message msg) {

                // obj must be a String or null; "System".equals then tolerates null, and only what
                // == 1 leads to a restart.
                final String strReceivedMessage = (String) msg.obj;
                if ("System".equals(strReceivedMessage)) {
                    if (msg.what == 1) {
                        restartService();
                    }
                }
            }
        };

        /**
         * 3本のストライプ色をリソースから保存する
         */
        public static void saveColorStripes(SettingsFragment fragment, final int color1, final int color2, final int color3) {
            int i;

            SharedPreferences.Editor editor = fragment.prefs.edit();
            i = fragment.getActivity().getResources().getColor(color1);
            editor.putInt("iColorStripe1", i);
            i = fragment.getActivity().getResources().getColor(color2);
            editor.putInt("iColorStripe2", i);
            i = fragment.getActivity().getResources().getColor(color3);
            editor.putInt("iColorStripe3", i);
            editor.apply();
        }

        /**
         * サービスが有効なら再起動する
         */
        public final void restartService() {
            // strIsEnable is stored as a string; only "1" counts as enabled, and a missing key
            // reads as "-1".
            String isEnable = prefs.getString("strIsEnable", "-1");
            if(isEnable.equals("1")){
                // サービスが動作中ならいったんOffにする
                getActivity().stopService(new Intent(getActivity(), LauncherService.class));
                // When the service is disabled nothing happens here, so a change is only saved.
                // This method itself only stops the service and starts LauncherRestartTask.
                new LauncherRestartTask(getActivity()).execute("Param1");
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before addPreferencesFromResource and every listener, all of which use
            // prefs.
            prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences_fancolor);

            //色の変更
            Preference.OnPreferenceChangeListener StripeChangeListener1 = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(initializing){
                        return true;
                    }
                    if(suppressListeners){
                        return true;
                    }

                    // The new color is parsed from its string form, so it must print as a decimal
                    // int; colors with full alpha are negative ints, e.g. -16777216, which
                    // parseInt accepts.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iColorStripe1", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            // Same as the first stripe listener, for iColorStripe2.
            Preference.OnPreferenceChangeListener StripeChangeListener2 = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(initializing){
                        return true;
                    }
                    if(suppressListeners){
                        return true;
                    }

                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iColorStripe2", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            // Same as the first stripe listener, for iColorStripe3.
            Preference.OnPreferenceChangeListener StripeChangeListener3 = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(initializing){
                        return true;
                    }
                    if(suppressListeners){
                        return true;
                    }

                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iColorStripe3", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            // Each picker key maps to its own stripe key; the listeners are attached now but do
            // nothing until initializing turns false.
            findPreference("color1").setOnPreferenceChangeListener(StripeChangeListener1);
            findPreference("color2").setOnPreferenceChangeListener(StripeChangeListener2);
            findPreference("color3").setOnPreferenceChangeListener(StripeChangeListener3);

            //パッケージ別色の設定
            Preference customPref = findPreference("packagecolor");
            // The package color row consumes clicks without action and is then disabled, so it is
            // only shown greyed out.
            customPref.setOnPreferenceClickListener(new NoOpPreferenceClickListener());

            // 無効にしておく
            customPref.setEnabled(false);

            // 色の配色を選択するラジオボタンを登録
            final Preference.OnPreferenceChangeListener DrawModeListener = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, Object newValue) {

                    // Example: choosing "2" stores iModeDraw = 2, sets the shading_picture summary
                    // and restarts the service.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iModeDraw", i);
                    editor.apply();
                    // Only 1, 2, 3 and 9 get a summary; any other number is still saved and still
                    // restarts the service, but the old summary stays. For 9 the light label is
                    // followed by light_summary.
                    if(i == 1) {
                        preference.setSummary("[" + getString(R.string.shading_stripe) + "]");
                    }
                    if(i == 2) {
                        preference.setSummary("[" + getString(R.string.shading_picture) + "]");
                    }
                    if(i == 3) {
                        preference.setSummary("[" + getString(R.string.shading_gradation) + "]");
                    }
                    if(i == 9) {
                        preference.setSummary("[" + getString(R.string.shading_light) + "] " + getString(R.string.light_summary));
                    }
                    restartService();
                    return true;
                }
            };
            Preference prefArcDesign = findPreference("radioarcdesign");
            prefArcDesign.setOnPreferenceChangeListener(DrawModeListener);
            // Defaults to 1 (stripe) when never saved; the list value is written after the
            // listener is attached.
            int iMode = prefs.getInt("iModeDraw", 1);
            ListPreference listPrefs = (ListPreference)findPreference("radioarcdesign");
            listPrefs.setValue(Integer.toString(iMode));

            //HSV の位相 H/V/S
            Preference.OnPreferenceChangeListener HsvListenerH = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Each HSV phase listener stores its list value as an int under iPhaseH,
                    // iPhaseV or iPhaseS, with no range check here.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iPhaseH", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            Preference.OnPreferenceChangeListener HsvListenerV = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iPhaseV", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            Preference.OnPreferenceChangeListener HsvListenerS = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iPhaseS", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            };
            findPreference("radiohsvdlgh").setOnPreferenceChangeListener(HsvListenerH);
            findPreference("radiohsvdlgv").setOnPreferenceChangeListener(HsvListenerV);
            findPreference("radiohsvdlgs").setOnPreferenceChangeListener(HsvListenerS);

            // デフォルト配色を代入する処理
            PreferenceScreen colorInitPref = (PreferenceScreen)findPreference("colorinit");
            colorInitPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    // Nine labels in a fixed order; the dialog reports the tapped index to
                    // StripeColorListener, so what an index means depends on this order.
                    List<CharSequence> colorList = new ArrayList<CharSequence>(0);

                    colorList.add(getString(R.string.easysetup_msg_color_w));
                    colorList.add(getString(R.string.easysetup_msg_color_b));
                    colorList.add(getString(R.string.easysetup_msg_color_g));
                    colorList.add(getString(R.string.easysetup_msg_color_r));
                    colorList.add(getString(R.string.easysetup_msg_color_p));
                    colorList.add(getString(R.string.easysetup_msg_color_o));
                    colorList.add(getString(R.string.easysetup_msg_color_pu));
                    colorList.add(getString(R.string.easysetup_msg_color_gr));
                    colorList.add(getString(R.string.easysetup_msg_color_wh));

                    CharSequence[] colors = colorList.toArray(new CharSequence[colorList.size()]);

                    // テーマを変更するには第2引数にテーマIDを与える
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme));
                    builder.setTitle(getResources().getString(R.string.colorinit_title));
                    builder.setItems(colors, new StripeColorListener(SettingsFragment.this));
                    // The cancel button and a back or outside cancel each get their own listener.
                    builder.setNegativeButton(getString(R.string.app_word_cancel), new CancelClickListener());
                    builder.setOnCancelListener(new DialogCancelListener());
                    // Create the AlertDialog object and show it
                    builder.create().show();
                    return true;
                }
            });

            CheckBoxPreference isAutoBackgroundPreference = (CheckBoxPreference)findPreference("isAutoBackgroundColorOnOff");
            // The stored value is copied into the checkbox before its listener is attached.
            boolean bAutoBackgroundColor = prefs.getBoolean("bAutoBackgroundColor", false);
            if(bAutoBackgroundColor){
                isAutoBackgroundPreference.setChecked(true);
            } else {
                isAutoBackgroundPreference.setChecked(false);
            }
            isAutoBackgroundPreference.setOnPreferenceChangeListener(AutoBackColorListener);

            CheckBoxPreference isArcSpacePreference = (CheckBoxPreference)findPreference("isArcSpaceOnOff");
            boolean bArcSpace = prefs.getBoolean("bArcSpace", false);
            if(bArcSpace){
                isArcSpacePreference.setChecked(true);
            } else {
                isArcSpacePreference.setChecked(false);
            }
            isArcSpacePreference.setOnPreferenceChangeListener(ArcSpaceListener);

            CheckBoxPreference isArcRoundPreference = (CheckBoxPreference)findPreference("isArcRoundOnOff");
            // Unlike the other checkboxes, arc rounding is on by default.
            boolean bArcRound = prefs.getBoolean("bArcRound", true);
            if(bArcRound){
                isArcRoundPreference.setChecked(true);
            } else {
                isArcRoundPreference.setChecked(false);
            }
            isArcRoundPreference.setOnPreferenceChangeListener(ArcRoundListener);

            //画像設定を読み込むアクションを加える
            Preference picturePref = findPreference("picture");
            picturePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the document picker for openable images; the request goes through
                    // getActivity() with code 1001, so the activity's onActivityResult handles the
                    // chosen file.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // selecting an image
                    getActivity().startActivityForResult(
                            intent,
                            1001);
                    return true;
                }
            });

            //タイル/ミラーリング選択
            Preference tilePattern = findPreference("radiotilemode");
            tilePattern.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // iArcPatternType holds the tile or mirror choice as an int.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iArcPatternType", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            });

            CheckBoxPreference isPictureReverseLeftPreference = (CheckBoxPreference)findPreference("isPictureReverseLeftOnOff");
            boolean bPictureReverseLeft = prefs.getBoolean("bArcPictureLrReverseLeft", false);
            if(bPictureReverseLeft){
                isPictureReverseLeftPreference.setChecked(true);
            } else {
                isPictureReverseLeftPreference.setChecked(false);
            }
            isPictureReverseLeftPreference.setOnPreferenceChangeListener(lrReverseListenerLeft);

            CheckBoxPreference isPictureReverseRightPreference = (CheckBoxPreference)findPreference("isPictureReverseRightOnOff");
            boolean bPictureReverseRight = prefs.getBoolean("bArcPictureLrReverseRight", false);
            if(bPictureReverseRight){
                isPictureReverseRightPreference.setChecked(true);
            } else {
                isPictureReverseRightPreference.setChecked(false);
            }
            isPictureReverseRightPreference.setOnPreferenceChangeListener(lrReverseListenerRight);

            //透過度合いの調整
            Preference prefTrans = findPreference("radiotrans");
            prefTrans.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // iArcPictureTrans; onCreate treats 10 as the default.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iArcPictureTrans", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            });

            //影の付加を行うか
            Preference prefShadow = findPreference("radioshadow");
            prefShadow.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // iArcPictureShadow holds the shadow choice as an int.
                    int i = Integer.parseInt(String.valueOf(newValue));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("iArcPictureShadow", i);
                    editor.apply();
                    restartService();
                    return true;
                }
            });

            //色の復元
            int stripeColor1 = prefs.getInt("iColorStripe1", getActivity().getResources().getColor(R.color.COLOR_STRIPE_1));
            // Each stripe falls back to its COLOR_STRIPE resource when its key was never saved;
            // the values go into the three ColorPickerPreference rows while initializing is still
            // true.
            int stripeColor2 = prefs.getInt("iColorStripe2", getActivity().getResources().getColor(R.color.COLOR_STRIPE_2));
            int stripeColor3 = prefs.getInt("iColorStripe3", getActivity().getResources().getColor(R.color.COLOR_STRIPE_3));
            ( (ColorPickerPreference) findPreference("color1") ).setColor( stripeColor1 );
            ( (ColorPickerPreference) findPreference("color2") ).setColor( stripeColor2 );
            ( (ColorPickerPreference) findPreference("color3") ).setColor( stripeColor3 );

            //不透明度のデフォルト値(10)かどうか
            int iPictureTrans = prefs.getInt("iArcPictureTrans", 10);
            // Only the default 10 is pushed into the list explicitly; any other value is left as
            // the list already holds it.
            ListPreference prefPictureTrans = (ListPreference)findPreference("radiotrans");
            if(iPictureTrans == 10){
                prefPictureTrans.setValue("10");
            }

            // Must stay last: from here on the stripe listeners save and restart on change.
            initializing = false; //初期化完了
        }
    }

}
