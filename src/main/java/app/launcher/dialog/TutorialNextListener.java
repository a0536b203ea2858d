/*
 * Easy setup handler: each click builds and shows a new three-item dialog, and the chosen item
 * goes to EdgeSideChoiceListener.
 */
package app.launcher.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.obdarel.quicklauncher4.EdgeSideChoiceListener;
import com.obdarel.quicklauncher4.MainActivity;
import com.obdarel.quicklauncher4.R;

/**
 * Easy setup: asks for the screen edges (left, both, right); EdgeSideChoiceListener saves the choice.
 */
public final class TutorialNextListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public TutorialNextListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The order matters: EdgeSideChoiceListener reads index 0 as left only, 1 as both sides
        // and 2 as right only, so these labels must stay in this order.
        CharSequence[] items = {activity.getString(R.string.seekbarbegin_dlg_left_side),
                activity.getString(R.string.easysetup_msg_both_sides), activity.getString(R.string.seekbarbegin_dlg_right_side)};
        // Wrapping the activity in a ContextThemeWrapper styles this dialog with R.style.AppTheme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme));
        builder.setTitle(activity.getString(R.string.easysetup_title));
        builder.setIcon(R.drawable.ic_work_black_48dp);
        builder.setItems(items, new EdgeSideChoiceListener(activity));
        builder.create().show();
    }
}
