/*
 * Collects, once at construction, the process name of each installed input method service into a
 * set, and keeps the input method and activity managers plus a fixed search process name as public
 * fields.
 */
package app.launcher.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;

public final class InputMethodProcessFilter {

    public InputMethodManager inputMethodManager;
    public ActivityManager activityManager;
    /**
     * Process names as strings; input methods sharing one process collapse to a single entry.
     */
    public HashSet inputProcessNames = new HashSet();
	public String searchProcessName = "com.google.android.googlequicksearchbox:search";

    public InputMethodProcessFilter(Context context) {
    	this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		this.inputProcessNames.clear();
		for (InputMethodInfo method: this.inputMethodManager.getInputMethodList()) {
			this.inputProcessNames.add(method.getServiceInfo().processName);
		}
	}

}
