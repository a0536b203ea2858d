package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.dialog.AppChoiceListener;
import app.launcher.dialog.DragSortTouchHandler;
import app.launcher.dialog.PackageSlotStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * List editor for the launcher's entries. It loads them from per-slot preference keys, reorders
 * them by dragging, and edits a single entry through the long-press menu.
 */
public final class LauncherListFragment extends ListFragment
{
    public PackageManager packageManager;
    public SharedPreferences prefs;
    public ItemAdapter itemAdapter;
    /**
     * Set by each edit of the list, and cleared right after the list is loaded from preferences.
     */
    public boolean dirty;
    public boolean showExplainDialog;
    public ColorPickerDialog colorPicker;
    /**
     * The adapter's backing list, so inserts and removals through the adapter change this list.
     */
    public ArrayList<ListItem> items;
    public DragSortTouchHandler touchController;
    public DragSortListView listView;
    /**
     * Adapter position that receives the photo picked with request code 1002. It must be set
     * before the picker is started.
     */
    public int pendingItemIndex = 0;
    public String prefsName = "pref_data";
    /**
     * Adapter position of the last long-pressed row. It stays -1 until the first long press.
     */
    public int longPressIndex = -1;
    // Each *MenuId holds the position of its entry in the long-press menu, or 99 when the entry is absent.
    public int renameMenuId = 99;
    public int deleteMenuId = 99;
    public int colorMenuId = 99;
    public int resetColorMenuId = 99;
    public int addHereMenuId = 99;
    public int expandMenuId = 99;
    public int cancelExpandMenuId = 99;
    public int changeIconMenuId = 99;
    public int cancelIconMenuId = 99;
    public int cancelMenuId = 99;
    public int pickPhotoMenuId = 99;
    public DragSortListView.DropListener dropListener;
    public DragSortListView.RemoveListener removeListener;

    public final class ItemAdapter extends ArrayAdapter<ListItem>
    {
        public LayoutInflater inflater;
        
        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            final ListItem item = this.getItem(position);
            // convertView is never reused. The row height is multiplied by angleRatio below, so a
            // recycled row would scale an already scaled height again.
            convertView = this.inflater.inflate(R.layout.list_item_handle_right, parent, false);
            final ItemViewHolder holder = new ItemViewHolder();
            Bitmap bitmap = null;
            int iconRes = 0;
            switch (item.kind) {
                case 0: {
                    try {
                        final Drawable icon = LauncherListFragment.this.packageManager.getApplicationIcon(item.packageName);
                        if (icon instanceof BitmapDrawable) {
                            // Bitmap icons are redrawn onto a 216x216 canvas. Other drawables are
                            // rendered at their intrinsic size (at least 1x1) instead.
                            final Bitmap bitmap4 = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(bitmap4);
                            final int density = canvas.getDensity();
                            final Bitmap bitmap3 = ((BitmapDrawable)icon).getBitmap();
                            bitmap3.setDensity(density);
                            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap3, 216, 216, true), 0.0f, 0.0f, null);
                            bitmap = bitmap4;
                        }
                        else {
                            final Bitmap bitmap4 = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                            final Canvas canvas2 = new Canvas(bitmap4);
                            icon.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                            icon.draw(canvas2);
                            bitmap = bitmap4;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    final long createMill = item.createMillis;
                    bitmap = (Bitmap)new Intent().getParcelableExtra("android.intent.extra.shortcut.ICON");
                    // Shortcut icons live in app-private files named after the entry's
                    // createMillis plus ".png".
                    final String iconFileName = String.valueOf(createMill) + ".png";
                    try {
                        bitmap = loadIcon(LauncherListFragment.this.getActivity(), iconFileName);
                    }
                    catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                    break;
                }
                case 10: {
                    iconRes = R.drawable.page_flip;
                    break;
                }
                case 21: {
                    iconRes = R.drawable.ic_arrow_back_white_48dp;
                    break;
                }
                case 22: {
                    iconRes = R.drawable.ic_home_white_48dp;
                    break;
                }
                case 23: {
                    iconRes = R.drawable.ic_check_box_outline_blank_white_24dp;
                    break;
                }
                case 24: {
                    iconRes = R.drawable.ic_vertical_align_top_white_48dp;
                    break;
                }
                case 54: {
                    iconRes = R.drawable.ic_quick_48dp;
                    break;
                }
                case 55: {
                    iconRes = R.drawable.ic_pow_dlg_48dp;
                    break;
                }
                case 25: {
                    iconRes = R.drawable.ic_audiotrack_white_48dp;
                    break;
                }
                case 26: {
                    iconRes = R.drawable.ic_notifications_sound_white_48dp;
                    break;
                }
                case 27: {
                    iconRes = R.drawable.ic_brightness_high_white_48dp;
                    break;
                }
                case 28: {
                    iconRes = R.drawable.ic_flash_on_white_48dp;
                    break;
                }
                case 29: {
                    iconRes = R.drawable.ic_audiotrack_white_48dp_mute;
                    break;
                }
                case 40: {
                    iconRes = R.drawable.ic_access_time_white_48dp;
                    break;
                }
                case 51: {
                    iconRes = R.drawable.ic_wifi_white_48dp;
                    break;
                }
                case 52: {
                    iconRes = R.drawable.ic_bluetooth_white_48dp;
                    break;
                }
                case 53: {
                    iconRes = R.drawable.screenshot;
                    break;
                }
                case 80: {
                    iconRes = R.drawable.empty;
                    break;
                }
                default: {
                    break;
                }
            }
            // Only the fixed kinds above set a resource. Kinds 0 and 1 and unknown kinds keep
            // whatever bitmap was found so far.
            if (iconRes != 0) {
                bitmap = BitmapFactory.decodeResource(LauncherListFragment.this.getResources(), iconRes);
            }
            holder.icon = (ImageView)convertView.findViewById(R.id.drag_handle_test);
            // This runs after the kind-specific lookup, so a readable custom icon file always
            // wins. If it cannot be read, the earlier bitmap stays.
            if (item.iconFileName.length() != 0) {
                try {
                    bitmap = loadIcon(LauncherListFragment.this.getActivity(), item.iconFileName);
                }
                catch (IOException ex4) {
                    ex4.printStackTrace();
                }
            }
            if (bitmap != null) {
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                holder.icon.setBackgroundDrawable(new BitmapDrawable(LauncherListFragment.this.getResources(), scaledBitmap));
            }
            final ImageView dragHandle = (ImageView)convertView.findViewById(R.id.drag_handle);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            // Without colorEnabled, the text keeps the layout's own background.
            if (item.colorEnabled) {
                holder.text.setBackgroundColor(item.color);
            }
            final ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // angleRatio is a percentage of the layout height. For example, a 96-pixel row at 150
            // becomes 144 pixels; fractions are truncated.
            params.height = (int)((double)params.height * item.angleRatio / 100.0);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
            holder.text.setText(item.label);
            return convertView;
        }
        
        public ItemAdapter(final Activity activity, final ArrayList<ListItem> list) {
            super(activity, 0, list);
            this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        }
    }
    
    public final class ItemViewHolder
    {
        public ImageView icon;
        public TextView text;
    }
    
    /**
     * One launcher entry. kind 0 is an installed app named by packageName, 1 is a shortcut kept as
     * an intent URI in uriString, 10 is a page separator, 80 is an empty slot, and the other codes
     * are built-in actions such as back or home.
     */
    public final class ListItem
    {
        /**
         * Row height in percent. It is 100 by default and is raised in steps of 50 up to 200.
         */
        public int angleRatio;
        public int color;
        public String uriString;
        public String label;
        public boolean colorEnabled;
        /**
         * Custom icon file in app storage; empty when none is set.
         */
        public String iconFileName;
        public int kind;
        public String packageName;
        /**
         * Name typed by the user; empty while the entry keeps its own label.
         */
        public String changedName;
        public long createMillis;
        
        public ListItem(final String label, final String packageName, final String uriString, final int kind, final long createMillis, final String changedName, final int color, final boolean colorEnabled, final int angleRatio, final String iconFileName) {
            this.label = label;
            this.packageName = packageName;
            this.uriString = uriString;
            this.kind = kind;
            this.createMillis = createMillis;
            this.changedName = changedName;
            this.color = color;
            this.colorEnabled = colorEnabled;
            this.angleRatio = angleRatio;
            this.iconFileName = iconFileName;
        }
    }
    
    /**
     * Starts LauncherService off the UI thread after a 100 ms pause. Nothing is started once the
     * fragment has lost its activity.
     */
    public final class ServiceStartTask extends AsyncTask<String, Void, Long>
    {
        @Override
        protected final Long doInBackground(final String... array) {
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            final Activity activity = LauncherListFragment.this.getActivity();
            if (activity != null) {
                // From API 26 on, the start goes through the foreground-service path.
                if (Build.VERSION.SDK_INT >= 26) {
                    activity.startForegroundService(new Intent(activity, LauncherService.class));
                }
                else {
                    activity.startService(new Intent(activity, LauncherService.class));
                }
            }
            return 123L;
        }
    }
    
    public LauncherListFragment() {
        this.dirty = false;
        this.showExplainDialog = false;
        this.dropListener = new DragSortListView.DropListener() {
            @Override
            public final void drop(final int n, final int n2) {
                // Removing first and then inserting at n2 leaves the item exactly at n2 in the
                // final order.
                if (n != n2) {
                    final ListItem listItem = itemAdapter.getItem(n);
                    itemAdapter.remove(listItem);
                    itemAdapter.insert(listItem, n2);
                    // A drag can put a page separator at the top or next to another separator.
                    removeDuplicatePageItem();
                    dirty = true;
                }
            }
        };
        this.removeListener = new DragSortListView.RemoveListener() {
            @Override
            public final void remove(final int n) {
                itemAdapter.remove(itemAdapter.getItem(n));
                removeDuplicatePageItem();
                dirty = true;
            }
        };
    }
    
    /**
     * n is the insert position, and -1 means the end; b becomes colorEnabled. New entries start
     * with ratio 100, no custom name, color 0 and no icon file.
     */
    public final void addItem(final String label, final String packageName, final String uriString, final int kind, final long createMillis, final boolean b, final int n) {
        final ListItem listItem = new ListItem(label, packageName, uriString, kind, createMillis, "", 0, b, 100, "");
        // All page separators share one color, so a new separator copies the color settings of the
        // first existing one.
        if (kind == 10) {
            int i = 0;
            while (i < this.itemAdapter.getCount()) {
                final ListItem item = this.itemAdapter.getItem(i);
                if (item.kind == 10) {
                    listItem.color = item.color;
                    listItem.colorEnabled = item.colorEnabled;
                    break;
                }
                ++i;
            }
        }
        int count = n;
        if (n == -1) {
            count = this.itemAdapter.getCount();
        }
        this.itemAdapter.insert(listItem, count);
        this.dirty = true;
    }
    
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Every id is reset to 99, so an entry left out of this menu cannot match a
                // position from an earlier menu.
                longPressIndex = position;
                renameMenuId = 99;
                deleteMenuId = 99;
                addHereMenuId = 99;
                colorMenuId = 99;
                resetColorMenuId = 99;
                expandMenuId = 99;
                cancelExpandMenuId = 99;
                changeIconMenuId = 99;
                cancelIconMenuId = 99;
                final ArrayList<String> list = new ArrayList<String>(0);
                final ListItem listItem = itemAdapter.getItem(longPressIndex);
                // "Add here" is at 0 and color at 1, with an optional reset at 2. The remaining
                // entries are numbered by n2 in the order added, and Cancel comes last with no id.
                list.add(getString(R.string.app_list_add_here));
                addHereMenuId = 0;
                list.add(getString(R.string.packagecolor_change));
                colorMenuId = 1;
                int n2 = 2;
                // A kind 80 entry counts as uncolored when it is enabled with color 0, the state
                // the reset branch leaves it in.
                if (listItem.colorEnabled && (listItem.kind != 80 || listItem.color != 0)) {
                    list.add(getString(R.string.packagecolor_reset));
                    resetColorMenuId = 2;
                    n2 = 3;
                }
                // Page separators (10 and 11) get no row-height entries.
                if (listItem.kind != 10 && listItem.kind != 11) {
                    // Expansion is offered until 200; cancelling it is offered whenever the ratio
                    // is not 100.
                    if (listItem.angleRatio != 200) {
                        list.add(getString(R.string.angle_expansion));
                        expandMenuId = n2++;
                    }
                    if (listItem.angleRatio != 100) {
                        list.add(getString(R.string.angle_expansion_cancel));
                        cancelExpandMenuId = n2++;
                    }
                }
                // Kinds 10, 40 and 80 cannot pick a new icon, but an existing icon file can still
                // be cleared below.
                if (listItem.kind != 10 && listItem.kind != 40 && listItem.kind != 80) {
                    list.add(getString(R.string.icon_change));
                    changeIconMenuId = n2++;
                }
                if (listItem.iconFileName.length() != 0) {
                    list.add(getString(R.string.icon_change_cancel));
                    cancelIconMenuId = n2++;
                }
                // Only app and shortcut entries (kind below 10) can be renamed.
                if (listItem.kind < 10) {
                    list.add(getString(R.string.app_list_changename_title));
                    renameMenuId = n2++;
                }
                list.add(getString(R.string.app_list_delete_title));
                deleteMenuId = n2;
                // "Cancel" matches no id and falls to the final else, which does nothing.
                list.add("Cancel");
                final CharSequence[] array = list.toArray(new CharSequence[list.size()]);
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Each id is either a distinct menu position or 99, and which is never 99,
                        // so at most one branch runs.
                        if (which == changeIconMenuId) {
                            final int itemIndex = longPressIndex;
                            final IconLoader iconLoader = new IconLoader();
                            iconLoader.context = getActivity();
                            final HashMap<?, ?> map = iconLoader.loadEntries();
                            final ArrayList<String> labels = new ArrayList<String>(0);
                            final ArrayList<String> packageNames = new ArrayList<String>();
                            PackageItemInfo applicationInfo = null;
                            int count = 0;
                            // Packages take positions 0 to count-1 in the map's iteration order,
                            // matching packageNames. The photo picker sits at count and cancel at
                            // count+1.
                            for (final Map.Entry<?, ?> entry : map.entrySet()) {
                                final String key = (String)entry.getKey();
                                Objects.toString(entry.getValue());
                                packageNames.add(key);
                                try {
                                    applicationInfo = packageManager.getApplicationInfo(key, 0);
                                }
                                catch (PackageManager.NameNotFoundException ex) {
                                    ex.printStackTrace();
                                }
                                labels.add(applicationInfo.loadLabel(packageManager).toString());
                                ++count;
                            }
                            labels.add(getString(R.string.picture_select));
                            pickPhotoMenuId = count;
                            final int cancelIndex = count + 1;
                            if (cancelIndex == 0) {
                                labels.add(getString(R.string.icon_change_no_icon) + " (Cancel)");
                            }
                            else {
                                labels.add(getString(R.string.app_word_cancel));
                            }
                            cancelMenuId = cancelIndex;
                            final AlertDialog.Builder iconBuilder = new AlertDialog.Builder(getActivity());
                            iconBuilder.setItems(labels.toArray(new CharSequence[labels.size()]), new AppChoiceListener(LauncherListFragment.this, itemIndex, packageNames));
                            iconBuilder.create().show();
                            dirty = true;
                        }
                        else if (which == cancelIconMenuId) {
                            itemAdapter.getItem(longPressIndex).iconFileName = "";
                        }
                        else if (which == renameMenuId) {
                            final EditText editText = new EditText(getActivity());
                            // Input type 1 is plain text.
                            editText.setInputType(1);
                            final ListItem listItem = itemAdapter.getItem(longPressIndex);
                            String s;
                            if (listItem.changedName.length() == 0) {
                                s = listItem.label;
                            }
                            else {
                                s = listItem.changedName;
                            }
                            editText.setText(s);
                            final AlertDialog create = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_list_changename_title)).setView(editText).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int button) {
                                    final String string = editText.getText().toString();
                                    // A name is accepted only when it is 1 to 256 characters long.
                                    // Otherwise the dialog closes and nothing changes.
                                    if (string.length() != 0 && 256 >= string.length()) {
                                        // Every "/" in the name is replaced before it is stored.
                                        final String replace = string.replace("/", "\uff0f");
                                        final ListItem target = itemAdapter.getItem(longPressIndex);
                                        if (target.kind == 1) {
                                            final String oldName = String.valueOf(target.createMillis) + ".png";
                                            final String newName = String.valueOf(target.createMillis) + ".png";
                                            try {
                                                saveIcon(newName, loadIcon(getActivity(), oldName), getActivity());
                                            }
                                            catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                            final Activity activity = getActivity();
                                            final File fileStreamPath = activity.getFileStreamPath(oldName);
                                            final File file = new File(fileStreamPath.getParent(), newName);
                                            // Moving a file onto itself would only delete it.
                                            if (!file.equals(fileStreamPath)) {
                                                if (file.exists()) {
                                                    activity.deleteFile(newName);
                                                }
                                                fileStreamPath.renameTo(file);
                                            }
                                        }
                                        // After a reload, apps and shortcuts show changedName when
                                        // it is not empty.
                                        target.label = replace;
                                        target.changedName = replace;
                                        itemAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new CancelClickListener()).create();
                            editText.setOnFocusChangeListener(new FocusSoftInputListener(create));
                            create.show();
                            return;
                        }
                        else if (which == colorMenuId) {
                            final ListItem listItem2 = itemAdapter.getItem(longPressIndex);
                            int n3;
                            // The picker starts from the entry's own color when it has one, and
                            // otherwise from the stripe colors.
                            if (listItem2.colorEnabled && (listItem2.kind != 80 || listItem2.color != 0)) {
                                n3 = listItem2.color;
                            }
                            else {
                                final int int1 = prefs.getInt("iColorStripe1", getResources().getColor(R.color.COLOR_STRIPE_1));
                                final int int2 = prefs.getInt("iColorStripe2", getResources().getColor(R.color.COLOR_STRIPE_2));
                                // Alpha is the mean of both stripe alphas, and RGB comes from the
                                // first stripe. For example, alphas 255 and 128 give (255 + 128) /
                                // 2 = 191.5, truncated to 191.
                                n3 = Color.argb((int)(((float)Color.alpha(int1) + Color.alpha(int2)) / 2.0f), Color.red(int1), Color.green(int1), Color.blue(int1));
                            }
                            (colorPicker = new ColorPickerDialog(getActivity(), n3)).colorPickerView.setAlphaSliderVisible(true);
                            if (colorPicker.optionEnabled) {
                                colorPicker.updateHexFilter();
                                colorPicker.onColorChanged(colorPicker.colorPickerView.getColor());
                            }
                            colorPicker.listener = new ColorPickerDialog.ColorChangeListener() {
                                @Override
                                public final void onColorPicked(final int color) {
                                    final ListItem listItem = itemAdapter.getItem(longPressIndex);
                                    // Coloring any page separator colors all of them.
                                    if (listItem.kind != 10) {
                                        listItem.color = color;
                                        listItem.colorEnabled = true;
                                    }
                                    else {
                                        for (int i = 0; i < itemAdapter.getCount(); ++i) {
                                            final ListItem listItem2 = itemAdapter.getItem(i);
                                            if (listItem2.kind == 10) {
                                                listItem2.color = color;
                                                listItem2.colorEnabled = true;
                                            }
                                        }
                                    }
                                    itemAdapter.notifyDataSetChanged();
                                }
                            };
                            colorPicker.show();
                        }
                        else if (which == resetColorMenuId) {
                            final ListItem listItem3 = itemAdapter.getItem(longPressIndex);
                            // Resetting one separator clears the color on every separator.
                            if (listItem3.kind == 10) {
                                for (int j = 0; j < itemAdapter.getCount(); ++j) {
                                    final ListItem listItem4 = itemAdapter.getItem(j);
                                    if (listItem4.kind == 10) {
                                        listItem4.colorEnabled = false;
                                    }
                                }
                            }
                            // Kind 80 is reset to enabled with color 0 instead of being disabled.
                            if (listItem3.kind == 80) {
                                listItem3.color = 0;
                                listItem3.colorEnabled = true;
                            }
                            else {
                                listItem3.colorEnabled = false;
                            }
                        }
                        else if (which == deleteMenuId) {
                            final ListItem listItem5 = itemAdapter.getItem(longPressIndex);
                            itemAdapter.remove(listItem5);
                            dirty = true;
                            // Deleting an entry can leave a separator at the top or next to
                            // another separator.
                            removeDuplicatePageItem();
                            return;
                        }
                        else if (which == expandMenuId) {
                            final ListItem listItem6 = itemAdapter.getItem(longPressIndex);
                            listItem6.angleRatio += 50;
                            // The steps are 100, 150, 200; anything above 200 is clamped back to
                            // 200.
                            if (201 < listItem6.angleRatio) {
                                listItem6.angleRatio = 200;
                            }
                        }
                        else {
                            if (which == cancelExpandMenuId) {
                                itemAdapter.getItem(longPressIndex).angleRatio = 100;
                                itemAdapter.notifyDataSetChanged();
                                return;
                            }
                            // The host activity must be a DSLActivity.
                            if (which == addHereMenuId) {
                                ((DSLActivity)getActivity()).showAddMenu(longPressIndex);
                            }
                            return;
                        }
                        // Only the branches that did not return get here: icon change, icon
                        // cancel, color, color reset and expand.
                        itemAdapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
                // The list is marked as changed as soon as the menu opens, even if the menu is
                // cancelled.
                dirty = true;
                return true;
            }
        });
        (this.listView = (DragSortListView)this.getListView()).setDropListener(this.dropListener);
        this.listView.setRemoveListener(this.removeListener);
        this.items = new ArrayList<ListItem>();
        // This is -1 when nothing has been saved yet, and the loop then reads nothing.
        final int int1 = this.prefs.getInt("iPackageNum", -1);
        // Each slot i has its own set of keys ending in i.
        for (int i = 0; i < int1; ++i) {
            final String format = String.format("strPackageName%d", i);
            final String format2 = String.format("strUriName%d", i);
            final String format3 = String.format("iPackageKind%d", i);
            final String format4 = String.format("lCreateMill%d", i);
            final String format5 = String.format("strChangeName%d", i);
            final String format6 = String.format("iPackageColor%d", i);
            final String format7 = String.format("bPackageColorEnable%d", i);
            final String format8 = String.format("iAngleRatio%d", i);
            final String format9 = String.format("strChangeIcon%d", i);
            final String string = this.prefs.getString(format, "");
            final String string2 = this.prefs.getString(format2, "");
            final int int2 = this.prefs.getInt(format3, 0);
            final long long1 = this.prefs.getLong(format4, 0L);
            final String string3 = this.prefs.getString(format5, "");
            final int int3 = this.prefs.getInt(format6, 0);
            final boolean boolean1 = this.prefs.getBoolean(format7, false);
            final int int4 = this.prefs.getInt(format8, 100);
            final String string4 = this.prefs.getString(format9, "");
            // Apps that are no longer installed are skipped, so adapter positions can differ from
            // slot numbers.
            if (int2 == 0) {
                PackageItemInfo applicationInfo;
                try {
                    applicationInfo = this.packageManager.getApplicationInfo(string, 0);
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    continue;
                }
                // Without a custom name, the package's own label is used.
                if (string3.length() == 0) {
                    this.items.add(new ListItem(applicationInfo.loadLabel(this.packageManager).toString(), string, "", int2, long1, string3, int3, boolean1, int4, string4));
                    continue;
                }
                this.items.add(new ListItem(string3, string, "", int2, long1, string3, int3, boolean1, int4, string4));
            }
            else {
                Intent uri = null;
                if (int2 == 1) {
                    try {
                        uri = Intent.parseUri(string2, 0);
                    }
                    catch (URISyntaxException ex2) {
                        ex2.printStackTrace();
                    }
                    String stringExtra;
                    if (string3.length() == 0) {
                        // Without a custom name, a shortcut shows the name stored in its intent.
                        stringExtra = uri.getStringExtra("android.intent.extra.shortcut.NAME");
                    }
                    else {
                        stringExtra = string3;
                    }
                    this.items.add(new ListItem(stringExtra, "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                }
                else if (int2 == 10) {
                    // Separators take their color from the shared page keys, not from the per-slot
                    // color keys.
                    final int int5 = this.prefs.getInt("iPackageColorPage", 0);
                    final boolean boolean2 = this.prefs.getBoolean("bPackageColorEnablePage", false);
                    this.items.add(new ListItem(this.getString(R.string.app_list_flippage), "", string2, int2, long1, string3, int5, boolean2, int4, string4));
                }
                else if (int2 != 11) {
                    if (int2 == 21) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_back), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 22) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_home), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 23) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_recent), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 24) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_notification), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 54) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_quick_setting), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 55) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_power_dlg), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 25) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_media_volume), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 26) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_sound), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 27) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_brightness_level), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 28) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_flashlight), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 29) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_media_mute), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 40) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_recentapp), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 51) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_wifi), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 52) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_bluetooth), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 53) {
                        this.items.add(new ListItem(this.getString(R.string.app_word_screenshot), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                    else if (int2 == 80) {
                        this.items.add(new ListItem(this.getString(R.string.app_word_empty), "", string2, int2, long1, string3, int3, boolean1, int4, string4));
                    }
                }
            }
        }
        this.dirty = false;
        this.setListAdapter(this.itemAdapter = new ItemAdapter(this.getActivity(), this.items));
        // The explanation appears for a saved empty list (0) or when requested; a never-saved list
        // (-1) alone does not show it.
        if (int1 == 0 || this.showExplainDialog) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(R.string.app_list_explain_title);
            builder.setIcon(R.drawable.ic_work_black_48dp);
            builder.setMessage(R.string.app_list_explain_aleat);
            builder.setPositiveButton("OK", new NoOpClickListener());
            builder.show();
        }
    }
    
    /**
     * Removes at most one separator per call: the one at the top, or the first of two adjacent
     * ones. Callers run it after each single move or delete.
     */
    public final void removeDuplicatePageItem() {
        for (int i = 0; i < this.itemAdapter.getCount() - 1; ++i) {
            final ListItem listItem = this.itemAdapter.getItem(i);
            final ListItem listItem2 = this.itemAdapter.getItem(i + 1);
            if ((i == 0 && listItem.kind == 10) || (listItem.kind == 10 && listItem2.kind == 10)) {
                this.itemAdapter.remove(listItem);
                break;
            }
        }
    }
    
    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Request 1002 with RESULT_OK (-1) delivers a picked image for pendingItemIndex.
        if (n == 1002 && n2 == -1) {
            if (intent != null) {
                final Uri data = intent.getData();
                data.toString();
                try {
                    final ParcelFileDescriptor openFileDescriptor = this.getActivity().getContentResolver().openFileDescriptor(data, "r");
                    final Bitmap decodeFileDescriptor = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
                    openFileDescriptor.close();
                    // A picked file that does not decode as a picture leaves the icon as it was.
                    if (decodeFileDescriptor == null) {
                        return;
                    }
                    // The file is named after the current time in milliseconds.
                    final String s = String.valueOf(System.currentTimeMillis()) + ".png";
                    int n4;
                    int width;
                    // Fits the image into a 144-pixel box while keeping its aspect ratio. For
                    // example, 300x200 becomes 144x96.
                    if (1.0f < (float)decodeFileDescriptor.getWidth() / decodeFileDescriptor.getHeight()) {
                        final int n3 = (int)(144.0f / decodeFileDescriptor.getWidth() * decodeFileDescriptor.getWidth());
                        n4 = (int)(144.0f / decodeFileDescriptor.getWidth() * decodeFileDescriptor.getHeight());
                        width = n3;
                    }
                    else {
                        width = (int)(144.0f / decodeFileDescriptor.getHeight() * decodeFileDescriptor.getWidth());
                        n4 = (int)(144.0f / decodeFileDescriptor.getHeight() * decodeFileDescriptor.getHeight());
                    }
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeFileDescriptor, width, n4, true);
                    final Bitmap bitmap = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
                    // The image is centered on a transparent 144x144 bitmap, so the 300x200
                    // example is drawn at (0, 24).
                    new Canvas(bitmap).drawBitmap(scaledBitmap, (float)((144 - scaledBitmap.getWidth()) / 2), (float)((144 - scaledBitmap.getHeight()) / 2), null);
                    saveIcon(s, bitmap, this.getActivity());
                    this.itemAdapter.getItem(this.pendingItemIndex).iconFileName = s;
                    this.itemAdapter.notifyDataSetChanged();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (33 == n && n2 == -1) {
            final Bundle extras = intent.getExtras();
            this.itemAdapter.getItem(extras.getInt("item_index", -1)).iconFileName = extras.getString("filename", "");
            this.itemAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final QalApp app = (QalApp)this.getActivity().getApplication();
        this.listView = (DragSortListView)layoutInflater.inflate(R.layout.dslv_fragment_main, viewGroup, false);
        final DragSortTouchHandler handler = new DragSortTouchHandler(this.listView);
        handler.dragHandleId = R.id.drag_handle;
        handler.tapHandleId = R.id.click_remove;
        handler.swipeEnabled = false;
        handler.flingEnabled = true;
        handler.dragMode = 0;
        handler.removeMode = 1;
        this.touchController = handler;
        this.listView.setFloatViewManager(handler);
        this.listView.setOnTouchListener(this.touchController);
        this.listView.setDragEnabled(true);
        this.packageManager = this.getActivity().getPackageManager();
        this.prefs = this.getActivity().getSharedPreferences(this.prefsName, 0);
        this.getActivity().getSharedPreferences("pref_data", 0);
        PackageSlotStore.removeMissingPackages(this.prefs, this.packageManager);
        return this.listView;
    }
    
    /**
     * Throws FileNotFoundException when no file of that name exists. Returns null when the data
     * cannot be decoded.
     */
    public static final Bitmap loadIcon(final Activity activity, final String s) throws FileNotFoundException {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(activity.openFileInput(s));
            return BitmapFactory.decodeStream(bufferedInputStream);
        }
        finally {
            // If the file could not be opened, the stream is still null, and the resulting
            // exception is absorbed here too.
            try {
                bufferedInputStream.close();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * The given bitmap stays with the caller, and only the internal copy is recycled. Mode 0
     * replaces any existing file of the same name, and PNG ignores the quality value.
     */
    public static final void saveIcon(final String s, final Bitmap bitmap, final Activity activity) throws FileNotFoundException {
        BufferedOutputStream bufferedOutputStream = null;
        Bitmap copy = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(activity.openFileOutput(s, 0));
            copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            copy.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
        }
        finally {
            if (copy != null) {
                copy.recycle();
            }
            try {
                bufferedOutputStream.close();
            }
            catch (Exception ex) {}
        }
    }
}
