/*
 * Routes a click in the icon source menu by its index alone. Icon pack rows come first, the photo
 * row is matched against the fragment's own id, and any other index falls through without action.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdarel.quicklauncher4.GridViewManagerActivity;
import com.obdarel.quicklauncher4.LauncherListFragment;

import java.util.ArrayList;

/**
 * Icon source menu: an icon pack opens its grid (result 33), "picture" opens an image picker
 * (result 1002), cancel does nothing. The fragment starts both, since it handles the results.
 */
public final class AppChoiceListener implements DialogInterface.OnClickListener {
    public final LauncherListFragment fragment;
    public final int itemIndex;
    public final ArrayList<String> packageNames;

    public AppChoiceListener(LauncherListFragment fragment, int itemIndex, ArrayList<String> packageNames) {
        this.fragment = fragment;
        this.itemIndex = itemIndex;
        this.packageNames = packageNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An index below the list size is an icon pack row. The pack's package name and the edited
        // item's index travel as extras to GridViewManagerActivity.
        if (which < packageNames.size()) {
            Intent intent = new Intent(fragment.getActivity(), GridViewManagerActivity.class);
            intent.putExtra("packagename", packageNames.get(which));
            intent.putExtra("itemindex", itemIndex);
            fragment.startActivityForResult(intent, 33);
        } else if (which == fragment.pickPhotoMenuId) {
            // The image picker result carries no item index, so the item being edited is stored on
            // the fragment before the picker starts.
            fragment.pendingItemIndex = itemIndex;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1002);
        }
    }
}
