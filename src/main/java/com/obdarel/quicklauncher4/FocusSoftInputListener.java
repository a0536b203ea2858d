/*
 * Brings up the soft keyboard for a dialog once a watched view gains focus, by changing that
 * dialog window's soft input mode. The dialog is fixed when the listener is built.
 */
package com.obdarel.quicklauncher4;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

public final class FocusSoftInputListener implements View.OnFocusChangeListener
{
    /**
     * Dialog whose window gets the soft input mode; set once in the constructor.
     */
    public final AlertDialog dialog;
    
    public FocusSoftInputListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // On gaining focus, SOFT_INPUT_STATE_ALWAYS_VISIBLE brings up the keyboard;
        // losing focus changes nothing.
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
