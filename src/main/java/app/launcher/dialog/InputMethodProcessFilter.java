package app.launcher.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;

/**
 * Collects the process names of all input methods the system lists.
 */
public final class InputMethodProcessFilter {

    public InputMethodManager inputMethodManager;
    public ActivityManager activityManager;
    public HashSet inputProcessNames = new HashSet();
	public String searchProcessName = "com.google.android.googlequicksearchbox:search";

    public InputMethodProcessFilter(Context context) {
    	// The string names equal the platform's INPUT_METHOD_SERVICE and ACTIVITY_SERVICE
    	// constants.
    	this.inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
		this.activityManager = (ActivityManager)context.getSystemService("activity");
		// Cleared first so the set holds only the current list.
		this.inputProcessNames.clear();
		for (InputMethodInfo properties: this.inputMethodManager.getInputMethodList()) {
			this.inputProcessNames.add(properties.getServiceInfo().processName);
		}
	}

}
