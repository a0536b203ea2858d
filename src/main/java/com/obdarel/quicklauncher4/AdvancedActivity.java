/*
 * Shows the advanced settings screen: the activity puts a SettingsFragment into its content area,
 * and the fragment copies values from the private "pref_data" preferences onto checkbox and list
 * preferences. Every change handler writes the new value back under its own key with apply() and
 * then calls restartService. restartService stops LauncherService and runs a LauncherRestartTask,
 * but only while "strIsEnable" holds "1". The fragment's RefreshHandler lets other code, such as
 * the animation time dialog, ask for the same restart by posting a message whose obj is "System"
 * and whose what is 1.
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
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import app.launcher.dialog.LauncherRestartTask;

public class AdvancedActivity extends Activity {

	/**
	 * Public so AnimationTimeSeekBar can reach the fragment's refreshHandler; it is assigned in
	 * onCreate and stays null until then.
	 */
	public SettingsFragment settingsFragment;

	//********************************************************************************
	public static final class SettingsFragment extends PreferenceFragment {
		/**
		 * Opened in onCreate from the same "pref_data" file that AnimationTimeSeekBar opens; every
		 * listener and restartService read it, so none of them may run before onCreate has set it.
		 */
		public SharedPreferences prefs;
		public String prefsName = "pref_data";

		//--------------------------------------------------------------------------------
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

			// The preference tree must be loaded before findPreference can return the keyed items
			// below; each key used later has to exist in this resource, otherwise findPreference
			// yields null and the next call on it throws.
			addPreferencesFromResource(R.xml.preferences_advanced);

			// サムネイル
			CheckBoxPreference pref_thumb = (CheckBoxPreference) findPreference("isThumbOnOff");
			// The stored boolean decides what the checkbox shows, and the default true means
			// thumbnails count as on before anything has been saved.
			if (prefs.getBoolean("bThumb", true)) {
		        pref_thumb.setChecked(true);
		    } else {
		    	pref_thumb.setChecked(false);
		    }
			pref_thumb.setOnPreferenceChangeListener(thumbListener);

			// サムネイルのテキスト
			CheckBoxPreference pref_thumbText = (CheckBoxPreference) findPreference("isThumbTextOnOff");
			if (prefs.getBoolean("bThumbText", false)) {
				pref_thumbText.setChecked(true);
		    } else {
		    	pref_thumbText.setChecked(false);
		    }
			pref_thumbText.setOnPreferenceChangeListener(thumbTextListener);

			// バイブレーション
			CheckBoxPreference vibratePreference = (CheckBoxPreference) findPreference("isVibrateOnOff");
			// Vibration, like tap, anti-aliasing and English, defaults to off when nothing has
			// been stored.
			if (prefs.getBoolean("bVibrate", false)) {
		        vibratePreference.setChecked(true);
		    } else {
		    	vibratePreference.setChecked(false);
		    }
			vibratePreference.setOnPreferenceChangeListener(vibrateListener);

			// タップ
			CheckBoxPreference tapPreference = (CheckBoxPreference) findPreference("isTapOnOff");
			if (prefs.getBoolean("bTap", false)) {
				tapPreference.setChecked(true);
		    } else {
		    	tapPreference.setChecked(false);
		    }
			tapPreference.setOnPreferenceChangeListener(tapListener);

			// アンチエイリアス
			CheckBoxPreference antiPreference = (CheckBoxPreference) findPreference("isAntiOnOff");
			if (prefs.getBoolean("bAnti", false)) {
				antiPreference.setChecked(true);
		    } else {
		    	antiPreference.setChecked(false);
		    }
			antiPreference.setOnPreferenceChangeListener(antiListener);

			// 英語優先
			CheckBoxPreference englishPreference = (CheckBoxPreference) findPreference("isUseenglishOnOff");
			if (prefs.getBoolean("bUseenglish", false)) {
				englishPreference.setChecked(true);
		    } else {
		    	englishPreference.setChecked(false);
		    }
			englishPreference.setOnPreferenceChangeListener(englishListener);

			// HWアクセラレータ
			CheckBoxPreference hwAcceleratePreference = (CheckBoxPreference) findPreference("isHWAccelerateOnOff");
			// Hardware acceleration is, with thumbnails, the only checkbox here that defaults to
			// on.
			if (prefs.getBoolean("bHWAccelerate", true)) {
				hwAcceleratePreference.setChecked(true);
		    } else {
		    	hwAcceleratePreference.setChecked(false);
		    }
			hwAcceleratePreference.setOnPreferenceChangeListener(hwAccelerateListener);

			// 情報表示モード
			Preference infomodePreference = findPreference("radioinfomodedlg");
			// The list's entry values must be integer strings. Integer.parseInt throws
			// NumberFormatException on anything else, and the change is then lost.
			infomodePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
					// newValue arrives as the chosen entry value string, for example "1", which is
					// parsed and saved as the int 1 under iInfoMode.
					String index = String.valueOf(newValue);
					int newInt = Integer.parseInt(index);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("iInfoMode", newInt);
					ed.apply();
					restartService();
					return true;
				}
			});
			ListPreference pref_infomode = (ListPreference) findPreference("radioinfomodedlg");
			int iInfoMode = prefs.getInt("iInfoMode", 0);
			// The stored int is used as a position in the entry list, so the shown selection
			// matches the saved value only while entry values run 0, 1, 2 in order; with nothing
			// saved, the first entry is selected.
			pref_infomode.setValueIndex(iInfoMode);

			// 情報表示時間
			Preference infoDispTimePreference = findPreference("radioinfodisptimerdlg");
			infoDispTimePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
					// Unlike info mode, no stored value is pushed back into this list when the
					// screen opens, so its shown selection comes only from the ListPreference
					// itself.
					String index = String.valueOf(newValue);
					int newInt = Integer.parseInt(index);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("iInfoDispMil", newInt);
					ed.apply();
					restartService();
					return true;
				}
			});

			// 情報表示領域サイズ
			Preference infoSizePreference = findPreference("radioinfosizedlg");
			infoSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
					// Stores iInfoSize and restarts the service in the same way as the two lists
					// above.
					String index = String.valueOf(newValue);
					int newInt = Integer.parseInt(index);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("iInfoSize", newInt);
					ed.apply();
					restartService();
					return true;
				}
			});

			// 起動時のアニメーションモード
			Preference animationModePreference = findPreference("radioanimationmodedlg");
			animationModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
					// Only the mode is written here; the finish time is set separately through
					// AnimationTimeSeekBar.
					String index = String.valueOf(newValue);
					int newInt = Integer.parseInt(index);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("iStartingAnimationMode", newInt);
					ed.apply();
					restartService();
					return true;
				}
			});
			ListPreference pref_animationMode = (ListPreference) findPreference("radioanimationmodedlg");
			// With nothing stored, mode 2 is selected, because bStartingAnimation also defaults to
			// true.
			int iAnimationMode = prefs.getInt("iStartingAnimationMode", 2);
			if (prefs.getBoolean("bStartingAnimation", true)) {
				pref_animationMode.setValueIndex(iAnimationMode);
			}
			else {
				// When bStartingAnimation is false, the settings are reset once to mode 1 with a
				// finish time of 60, and the flag is set to true so this branch does not run again
				// on later opens.
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt("iStartingAnimationMode", 1);
				ed.putInt("iStartingAnimationFinishTime", 60);
		        ed.putBoolean("bStartingAnimation", true);
		        ed.apply();

		        pref_animationMode = (ListPreference) findPreference("radioanimationmodedlg");
		    	// apply() updates the in-memory preferences at once, so this read already returns
		    	// 1 and the list selects the entry at position 1; the default 2 is not reached.
		    	iAnimationMode = prefs.getInt("iStartingAnimationMode", 2);
		    	pref_animationMode.setValueIndex(iAnimationMode);
			}
		}

		//--------------------------------------------------------------------------------
		public void restartService() {

			// A missing "strIsEnable" reads as "-1", so nothing is restarted until the exact
			// string "1" has been stored.
			String isEnable = prefs.getString("strIsEnable", "-1");
			if (isEnable.equals("1")) {
				Intent intent = new Intent(getActivity(), LauncherService.class);
				getActivity().stopService(intent);

				// The service is stopped first, and starting it again is left to
				// LauncherRestartTask, which gets the single argument "Param1".
				LauncherRestartTask restartTask = new LauncherRestartTask(getActivity());
				restartTask.execute("Param1");
			}
		}

		//--------------------------------------------------------------------------------
		public ThumbChangeListener thumbListener = new ThumbChangeListener();
		private class ThumbChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the Boolean the checkbox is changing to, so this cast only holds for
				// checkbox preferences.
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bThumb", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bThumb", false);
			        ed.apply();
				}
				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public ThumbTextChangeListener thumbTextListener = new ThumbTextChangeListener();
		private class ThumbTextChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The same pattern as thumbnails, but for bThumbText.
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bThumbText", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bThumbText", false);
			        ed.apply();
				}
				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public VibrateChangeListener vibrateListener = new VibrateChangeListener();
		private class VibrateChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bVibrate", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bVibrate", false);
			        ed.apply();
				}
				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public TapChangeListener tapListener = new TapChangeListener();
		private class TapChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bTap", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bTap", false);
			        ed.apply();
				}
				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public AntiChangeListener antiListener = new AntiChangeListener();
		private class AntiChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bAnti", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bAnti", false);
			        ed.apply();
				}
				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public EnglishChangeListener englishListener = new EnglishChangeListener();
		private class EnglishChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// The same store-then-restart pattern, under bUseenglish.
				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bUseenglish", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bUseenglish", false);
			        ed.apply();
				}

				restartService();
			    return true;
			}
        }
		//--------------------------------------------------------------------------------
		public HWAccelerateChangeListener hwAccelerateListener = new HWAccelerateChangeListener();
		private class HWAccelerateChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				if ((Boolean) newValue) {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bHWAccelerate", true);
			        ed.apply();
				} else {
					SharedPreferences.Editor ed = prefs.edit();
			        ed.putBoolean("bHWAccelerate", false);
			        ed.apply();
				}
				restartService();
				return true;
			}
        }

		//********************************************************************************
		// メッセージ通知用ハンドラ
		//********************************************************************************
		public RefreshHandler refreshHandler = new RefreshHandler();
		/**
		 * Built with Handler's no-argument constructor when the fragment object is created, so it
		 * runs on that thread's looper; a message triggers a restart only when obj is the String
		 * "System" and what is 1, which is the pair AnimationTimeSeekBar sends after saving a new
		 * time.
		 */
		class RefreshHandler extends Handler {
			//--------------------------------------------------------------------------------
			@Override
			public void handleMessage(Message msg) {
				if((msg.obj != null)) {
					// A non-String obj would make this cast throw, so senders must put only
					// Strings in obj.
					String caller = (String)msg.obj;

					if (caller.equals("System")) {

						// サービス再起動
						if (msg.what == 1) {
							restartService();
						}
					}
				}
			}
		};
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingsFragment = new SettingsFragment();
		// A new fragment is created and put into the content view on every onCreate, including
		// after the activity is recreated.
		getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the theme has no action bar, so this screen needs a theme
		// that has one.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
	}

	//--------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// アプリアイコンをクリックした時
		if (item.getItemId() == android.R.id.home) {
			// finish() closes the screen, and super still runs afterward and its result is
			// returned.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
