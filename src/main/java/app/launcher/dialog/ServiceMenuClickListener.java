/*
 * Acts on the choice made in a launcher service menu dialog. For an entry bound to a package slot
 * it moves that package one step, to an edge of its page, or onto the neighbouring page, then
 * shows a toast and restarts the service. For kinds 10 and 11 or slot -1 it can only open the main
 * screen. Positions come from the activity's PackageSlotStore, and the activity is then closed
 * with no transition.
 */
package app.launcher.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.obdarel.quicklauncher4.LauncherServiceDialogActivity;
import com.obdarel.quicklauncher4.R;

public final class ServiceMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Position within the page; the page's start index is added to turn it into an absolute index,
     * and -1 means no package.
     */
    public final int slot;
    /**
     * Page number counted from 1, since the wrap logic below treats page 1 as the first page.
     */
    public final int page;
    public final int kind;
    public final LauncherServiceDialogActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int result;
        int kind = this.kind;
        int slot;

        // Kinds 10 and 11, or slot -1, have no package to move, so only the settings entry acts
        // there.
        if (kind != 10 && kind != 11 && (slot = this.slot) != -1) {
            // 0 once a package was moved, 1 while nothing was moved
            result = 1;

            // Menu positions are read from fields on the activity rather than fixed constants, so
            // the activity decides the order of the items.
            if (which == this.activity.movePrevIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;
                int start = store.getPageStartIndex(page);
                int end = store.packageIndexForPage(page);
                // The absolute index is the page start plus the slot's adjusted position; for
                // example, start 8 and adjusted slot 2 give 10.
                int from = start + store.getAdjustedIndex(slot);

                // Nothing moves when start equals end or the package is already first on the page,
                // and result then stays 1, so no toast appears.
                if (start != end && from != start) {
                    store.movePackage(from, from - 1);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_n_prev_msg), Toast.LENGTH_SHORT).show();
                }
            } else if (which == this.activity.moveBackIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;
                int start = store.getPageStartIndex(page);
                int end = store.packageIndexForPage(page);
                int from = start + store.getAdjustedIndex(slot);

                // Because from is checked against end before stepping forward, end is the furthest
                // position a package can reach on this page.
                if (start != end && from != end) {
                    store.movePackage(from, from + 1);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_n_back_msg), Toast.LENGTH_SHORT).show();
                }
            } else if (which == this.activity.moveTopIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;
                int start = store.getPageStartIndex(page);
                int end = store.packageIndexForPage(page);
                int from = start + store.getAdjustedIndex(slot);

                if (start != end && from != start) {
                    // Jumps straight to the page start; for example, from 10 with start 8 becomes
                    // position 8.
                    store.movePackage(from, start);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_top_msg), Toast.LENGTH_SHORT).show();
                }
            } else if (which == this.activity.moveBottomIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;
                int start = store.getPageStartIndex(page);
                int end = store.packageIndexForPage(page);
                int from = start + store.getAdjustedIndex(slot);

                if (start != end && from != end) {
                    // Places the package at end, the last position this page allows.
                    store.movePackage(from, end);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_bottom_msg), Toast.LENGTH_SHORT).show();
                }
            } else if (which == this.activity.movePrevPageIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;
                int pageCount = store.prefs.getInt("iPageCnt", 1);

                // With a single page, which is also the default when iPageCnt is unset, there is
                // nowhere to go: only a warning shows and result stays 1.
                if (pageCount == 1) {
                    Toast.makeText(store.context, store.context.getString(R.string.service_menu_warn_non_page), Toast.LENGTH_LONG).show();
                } else {
                    // the page before the first one is the last one
                    int targetPage = store.prefs.getInt("iPageCnt", -1);
                    // Page 1 wraps to the stored page count; with 3 pages, page 1 targets page 3
                    // and page 2 targets page 1.
                    if (targetPage == 1) {
                        targetPage = 1;
                    } else if (page != 1) {
                        targetPage = page - 1;
                    }

                    int to = store.getPageStartIndex(targetPage);
                    int from = store.getPageStartIndex(page) + store.getAdjustedIndex(slot);

                    // The target page is worked out a second time here, and this copy only decides
                    // whether the one-slot correction below applies.
                    int currentCount = store.prefs.getInt("iPageCnt", -1);
                    int target = 1;
                    if (currentCount != 1) {
                        if (page == 1) {
                            target = currentCount;
                        } else {
                            target = page - 1;
                        }
                    }

                    // moving forward shifts the target start back by the removed entry
                    store.movePackage(from, target == pageCount ? to - 1 : to);
                    // Only the moves across pages call compactPrefs afterwards; moves within a
                    // page leave prefs as movePackage wrote them.
                    PackageSlotStore.compactPrefs(store.prefs);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_prev_page_msg), Toast.LENGTH_SHORT).show();
                }
            } else if (which == this.activity.moveNextPageIndex) {
                PackageSlotStore store = this.activity.dataStore;
                int page = this.page;

                if (store.prefs.getInt("iPageCnt", 1) == 1) {
                    Toast.makeText(store.context, store.context.getString(R.string.service_menu_warn_non_page), Toast.LENGTH_LONG).show();
                } else {
                    // the page after the last one is the first one
                    int pageCount = store.prefs.getInt("iPageCnt", -1);
                    // With 3 pages, page 3 wraps to page 1 and page 1 goes to page 2.
                    int to = store.getPageStartIndex(pageCount == 1 || pageCount == page ? 1 : page + 1);
                    int from = store.getPageStartIndex(page) + store.getAdjustedIndex(slot);

                    int currentCount = store.prefs.getInt("iPageCnt", -1);
                    // Every target other than page 1 lies after the source page; for example, page
                    // starts 0 and 8 with from 3 send the package to 7.
                    int target = currentCount == 1 || currentCount == page ? 1 : page + 1;

                    // moving forward shifts the target start back by the removed entry
                    store.movePackage(from, target != 1 ? to - 1 : to);
                    PackageSlotStore.compactPrefs(store.prefs);
                    result = 0;
                }

                if (result == 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.service_menu_move_next_page_msg), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A menu item that matches none of the move indices moves nothing; result 0 simply
                // lets the activity finish.
                result = 0;
            }

            // The service is restarted after every slot-bound choice, even when nothing moved or
            // only a warning was shown.
            this.activity.restartService();
        } else {
            // Here only the settings item does anything; any other choice just closes the menu.
            if (which == this.activity.settingsIndex) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // The main activity is named by a fixed package and class string, not by a class
                // reference.
                intent.setClassName("com.obdarel.quicklauncher4", "com.obdarel.quicklauncher4.MainActivity");
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing main activity instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
            }
            result = 0;
        }

        if (result == 10) {
            this.activity.showUsageAccessDialog();
        } else {
            this.activity.finish();
        }

        // The zero transition is applied on both outcomes above, so the activity never animates
        // out.
        this.activity.overridePendingTransition(0, 0);
    }

    public ServiceMenuClickListener(LauncherServiceDialogActivity activity, int kind, int slot, int page) {
        this.activity = activity;
        this.kind = kind;
        this.slot = slot;
        this.page = page;
    }
}
