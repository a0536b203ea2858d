package com.obdarel.quicklauncher4;

import android.app.AlertDialog;
import android.view.View;

public final class FocusSoftInputListener implements View.OnFocusChangeListener
{
    public final AlertDialog dialog;
    
    public FocusSoftInputListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean b) {
        // On gaining focus, mode 5 (SOFT_INPUT_STATE_ALWAYS_VISIBLE) brings up the keyboard;
        // losing focus changes nothing.
        if (b) {
            this.dialog.getWindow().setSoftInputMode(5);
        }
    }
}
