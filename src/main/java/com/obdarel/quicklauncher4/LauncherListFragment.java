/*
 * Shows the stored launcher entries as a drag-sortable list where the user can reorder, delete,
 * recolor, rename, resize and re-icon them. onCreateView sets up the list view, the package
 * manager and the preferences, and onActivityCreated then reads the indexed preference keys into
 * ListItem objects held by ItemAdapter. Drops, removals and long-press menu actions edit the
 * adapter in place, call removeDuplicatePageItem where order changes, and set dirty. Picked
 * pictures come back through onActivityResult, are saved as PNG files in app storage by saveIcon,
 * and getView draws them through loadIcon.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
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
import android.text.InputType;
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

public final class LauncherListFragment extends ListFragment
{
    /**
     * Set in onCreateView and used for the labels and icons of kind 0 entries.
     */
    public PackageManager packageManager;
    /**
     * Opened in onCreateView from prefsName; holds the per-index entry keys that onActivityCreated
     * reads.
     */
    public SharedPreferences prefs;
    public ItemAdapter itemAdapter;
    /**
     * Set to true by edits to the list, and set back to false right after loading in
     * onActivityCreated.
     */
    public boolean dirty;
    /**
     * When true, the explanation dialog is shown after loading even if entries exist.
     */
    public boolean showExplainDialog;
    /**
     * Holds the color dialog last opened from the long-press menu.
     */
    public ColorPickerDialog colorPicker;
    /**
     * Backing list for itemAdapter; ArrayAdapter's insert and remove change this same list.
     */
    public ArrayList<ListItem> items;
    public DragSortTouchHandler touchController;
    public DragSortListView listView;
    /**
     * Position of the entry that receives a picture returned with request code 1002.
     */
    public int pendingItemIndex = 0;
    /**
     * Name of the preferences file opened in onCreateView.
     */
    public String prefsName = "pref_data";
    /**
     * Position of the row last long-pressed; every menu action and the dialogs nested in it read
     * the item at this index.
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
    /**
     * Set when the icon chooser is built, to the index of that chooser's last entry.
     */
    public int cancelMenuId = 99;
    /**
     * Index of the picture entry in the icon chooser, equal to the number of listed packages.
     */
    public int pickPhotoMenuId = 99;
    /**
     * Created in the constructor and attached to the list view in onActivityCreated.
     */
    public DragSortListView.DropListener dropListener;
    public DragSortListView.RemoveListener removeListener;

    /**
     * Builds each row from its ListItem: an icon, the label, an optional background color, and a
     * height scaled by angleRatio.
     */
    public final class ItemAdapter extends ArrayAdapter<ListItem>
    {
        public LayoutInflater inflater;
        
        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            final ListItem item = this.getItem(position);
            // A fresh row is inflated on every call and convertView is not reused, so no state
            // carries over between rows.
            convertView = this.inflater.inflate(R.layout.list_item_handle_right, parent, false);
            final ItemViewHolder holder = new ItemViewHolder();
            Bitmap bitmap = null;
            // A nonzero iconRes means a bundled drawable is decoded after the switch.
            int iconRes = 0;
            // Kind 0 draws the installed app's icon, kind 1 reads a file named after createMillis,
            // and each listed kind maps to a bundled drawable; other kinds get no icon from this
            // switch.
            switch (item.kind) {
                case 0: {
                    try {
                        final Drawable icon = LauncherListFragment.this.packageManager.getApplicationIcon(item.packageName);
                        if (icon instanceof BitmapDrawable) {
                            // Bitmap icons are redrawn onto a 216x216 canvas. Other drawables are
                            // rendered at their intrinsic size (at least 1x1) instead.
                            final Bitmap canvasBitmap = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(canvasBitmap);
                            final int density = canvas.getDensity();
                            final Bitmap iconBitmap = ((BitmapDrawable)icon).getBitmap();
                            iconBitmap.setDensity(density);
                            // The scaled 216x216 copy is drawn at the origin and fills the whole
                            // canvas.
                            canvas.drawBitmap(Bitmap.createScaledBitmap(iconBitmap, 216, 216, true), 0.0f, 0.0f, null);
                            bitmap = canvasBitmap;
                        }
                        else {
                            final Bitmap canvasBitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(canvasBitmap);
                            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            icon.draw(canvas);
                            bitmap = canvasBitmap;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    final long createMill = item.createMillis;
                    bitmap = new Intent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                    // For example, createMillis 123 gives the file name 123.png.
                    final String iconFileName = String.valueOf(createMill) + ".png";
                    try {
                        bitmap = loadIcon(LauncherListFragment.this.getActivity(), iconFileName);
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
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
            if (iconRes != 0) {
                bitmap = BitmapFactory.decodeResource(LauncherListFragment.this.getResources(), iconRes);
            }
            holder.icon = (ImageView)convertView.findViewById(R.id.drag_handle_test);
            // A custom icon file, when set, overrides any icon chosen above; if loading it fails,
            // the earlier icon stays.
            if (item.iconFileName.length() != 0) {
                try {
                    bitmap = loadIcon(LauncherListFragment.this.getActivity(), item.iconFileName);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Every icon is scaled to 128x128 before it is set as the handle view's background.
            if (bitmap != null) {
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                holder.icon.setBackgroundDrawable(new BitmapDrawable(LauncherListFragment.this.getResources(), scaledBitmap));
            }
            holder.text = (TextView)convertView.findViewById(R.id.text);
            // Rows without colorEnabled keep the background from the layout.
            if (item.colorEnabled) {
                holder.text.setBackgroundColor(item.color);
            }
            final ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // angleRatio is a percentage of the layout height: a ratio of 150 on a 96-pixel row
            // gives 144 pixels.
            params.height = (int)((double)params.height * item.angleRatio / 100.0);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
            holder.text.setText(item.label);
            return convertView;
        }
        
        /**
         * Resource id 0 is passed because getView inflates its own layout.
         */
        public ItemAdapter(final Activity activity, final ArrayList<ListItem> list) {
            super(activity, 0, list);
            this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    
    /**
     * Views of one row, stored as that row's tag.
     */
    public final class ItemViewHolder
    {
        public ImageView icon;
        public TextView text;
    }
    
    /**
     * One launcher entry, with the fields that the indexed preference keys hold.
     */
    public final class ListItem
    {
        /**
         * Row height as a percentage: 100 by default, raised from the menu in steps of 50 to at
         * most 200.
         */
        public int angleRatio;
        /**
         * ARGB background color, applied only while colorEnabled is true.
         */
        public int color;
        public String uriString;
        /**
         * Displayed text: changedName when one is set, otherwise a label from the app, the
         * shortcut or a string resource.
         */
        public String label;
        public boolean colorEnabled;
        /**
         * Name of a file in app storage holding a replacement icon; empty means there is none.
         */
        public String iconFileName;
        /**
         * Chooses the icon and label source; kind 0 uses packageName, and kind 1 uses uriString
         * and createMillis.
         */
        public int kind;
        public String packageName;
        /**
         * Name entered by the user, empty if the entry was never renamed.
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
     * Starts LauncherService off the main thread after a 100 ms pause, using
     * startForegroundService from Android O on and startService below it. The returned value is a
     * fixed constant.
     */
    public final class ServiceStartTask extends AsyncTask<String, Void, Long>
    {
        @Override
        protected final Long doInBackground(final String... params) {
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            final Activity activity = LauncherListFragment.this.getActivity();
            // getActivity returns null once the fragment is detached, and then no service is
            // started.
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(new Intent(activity, LauncherService.class));
                }
                else {
                    activity.startService(new Intent(activity, LauncherService.class));
                }
            }
            return 123L;
        }
    }
    
    /**
     * Sets up the drop and remove listeners; both use itemAdapter, so they work only after
     * onActivityCreated has built it.
     */
    public LauncherListFragment() {
        this.dirty = false;
        this.showExplainDialog = false;
        this.dropListener = new DragSortListView.DropListener() {
            @Override
            public final void drop(final int from, final int to) {
                // Removing first and then inserting at position to leaves the item exactly there in the
                // final order.
                if (from != to) {
                    final ListItem listItem = itemAdapter.getItem(from);
                    itemAdapter.remove(listItem);
                    itemAdapter.insert(listItem, to);
                    // A move can leave a page item at the top or two page items in a row; one such
                    // item is then removed.
                    removeDuplicatePageItem();
                    dirty = true;
                }
            }
        };
        this.removeListener = new DragSortListView.RemoveListener() {
            @Override
            public final void remove(final int which) {
                // A removal can likewise bring two page items together or move one to the top.
                itemAdapter.remove(itemAdapter.getItem(which));
                removeDuplicatePageItem();
                dirty = true;
            }
        };
    }
    
    /**
     * index is the insert position, and -1 means the end. New entries start
     * with ratio 100, no custom name, color 0 and no icon file.
     */
    public final void addItem(final String label, final String packageName, final String uriString, final int kind, final long createMillis, final boolean colorEnabled, final int index) {
        final ListItem listItem = new ListItem(label, packageName, uriString, kind, createMillis, "", 0, colorEnabled, 100, "");
        // A new kind 10 item copies color and colorEnabled from the first kind 10 item found, so
        // all of them keep one shared color.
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
        int position = index;
        // With 3 items and index -1, the new item goes to position 3, the end.
        if (index == -1) {
            position = this.itemAdapter.getCount();
        }
        this.itemAdapter.insert(listItem, position);
        this.dirty = true;
    }
    
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // A long press builds a menu whose entries depend on the item and records each entry's
        // position in the *MenuId fields, so the click handler can match which against them.
        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                longPressIndex = position;
                // Every id goes back to 99 first, so an entry missing from this menu cannot match
                // a click.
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
                // entries are numbered by nextMenuId in the order added, and Cancel comes last with no id.
                list.add(getString(R.string.app_list_add_here));
                addHereMenuId = 0;
                list.add(getString(R.string.packagecolor_change));
                colorMenuId = 1;
                // Example: kind 0 with no color, ratio 100 and no icon file gives add here 0,
                // color 1, expand 2, change icon 3, rename 4, delete 5 and Cancel 6.
                int nextMenuId = 2;
                // Reset is offered only for a custom color; a kind 80 item with color 0 counts as
                // having none, and that is the state a reset gives it.
                if (listItem.colorEnabled && (listItem.kind != 80 || listItem.color != 0)) {
                    list.add(getString(R.string.packagecolor_reset));
                    resetColorMenuId = 2;
                    nextMenuId = 3;
                }
                // Height options are hidden for kinds 10 and 11; expand is offered below 200 and
                // cancel when the ratio is not 100, so a ratio of 150 offers both.
                if (listItem.kind != 10 && listItem.kind != 11) {
                    if (listItem.angleRatio != 200) {
                        list.add(getString(R.string.angle_expansion));
                        expandMenuId = nextMenuId++;
                    }
                    if (listItem.angleRatio != 100) {
                        list.add(getString(R.string.angle_expansion_cancel));
                        cancelExpandMenuId = nextMenuId++;
                    }
                }
                // Kinds 10, 40 and 80 get no icon change entry.
                if (listItem.kind != 10 && listItem.kind != 40 && listItem.kind != 80) {
                    list.add(getString(R.string.icon_change));
                    changeIconMenuId = nextMenuId++;
                }
                if (listItem.iconFileName.length() != 0) {
                    list.add(getString(R.string.icon_change_cancel));
                    cancelIconMenuId = nextMenuId++;
                }
                // Only kinds below 10 can be renamed.
                if (listItem.kind < 10) {
                    list.add(getString(R.string.app_list_changename_title));
                    renameMenuId = nextMenuId++;
                }
                list.add(getString(R.string.app_list_delete_title));
                deleteMenuId = nextMenuId;
                // Cancel sits at deleteMenuId plus 1, which matches no recorded id, so tapping it
                // reaches the last branch and only closes the menu.
                list.add("Cancel");
                final CharSequence[] array = list.toArray(new CharSequence[list.size()]);
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Icon change opens a second list of the package icons from IconLoader,
                        // followed by a picture entry and a cancel entry; AppChoiceListener gets
                        // the item index and the package names.
                        if (which == changeIconMenuId) {
                            final int itemIndex = longPressIndex;
                            final IconLoader iconLoader = new IconLoader();
                            iconLoader.context = getActivity();
                            final HashMap<?, ?> map = iconLoader.loadEntries();
                            final ArrayList<String> labels = new ArrayList<String>(0);
                            final ArrayList<String> packageNames = new ArrayList<String>();
                            PackageItemInfo applicationInfo = null;
                            int count = 0;
                            // Names and labels are added in the same loop, so index n in both
                            // lists refers to the same package whatever order the map yields.
                            for (final Map.Entry<?, ?> entry : map.entrySet()) {
                                final String key = (String)entry.getKey();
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
                            // With 3 packages, the picture entry is at 3 and cancel is at 4.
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
                            // dirty is set as soon as the chooser opens, before any choice is
                            // made.
                            dirty = true;
                        }
                        else if (which == cancelIconMenuId) {
                            // Clears the custom icon so that getView falls back to the kind's own
                            // icon.
                            itemAdapter.getItem(longPressIndex).iconFileName = "";
                        }
                        else if (which == renameMenuId) {
                            // Rename shows a text dialog that starts with changedName or, if that
                            // is empty, with the label.
                            final EditText editText = new EditText(getActivity());
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            final ListItem listItem = itemAdapter.getItem(longPressIndex);
                            String currentName;
                            if (listItem.changedName.length() == 0) {
                                currentName = listItem.label;
                            }
                            else {
                                currentName = listItem.changedName;
                            }
                            editText.setText(currentName);
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_list_changename_title)).setView(editText).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int button) {
                                    final String input = editText.getText().toString();
                                    // Input of 1 to 256 characters is accepted; anything else
                                    // closes the dialog with no change.
                                    if (input.length() != 0 && 256 >= input.length()) {
                                        // Each '/' becomes a full-width slash, so the stored name
                                        // holds no '/'.
                                        final String name = input.replace("/", "\uff0f");
                                        final ListItem target = itemAdapter.getItem(longPressIndex);
                                        if (target.kind == 1) {
                                            // Kind 1 icon files are named from createMillis, not
                                            // from the label, so both names here are the same and
                                            // renaming keeps the file name.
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
                                        // The new name goes into both fields; changedName is what
                                        // later loads prefer over the app or shortcut label.
                                        target.label = name;
                                        target.changedName = name;
                                        itemAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new CancelClickListener()).create();
                            // The keyboard comes up once the text field takes focus in this
                            // dialog.
                            editText.setOnFocusChangeListener(new FocusSoftInputListener(dialog));
                            dialog.show();
                            // Returns before the shared notifyDataSetChanged at the end; the OK
                            // handler refreshes the list on its own.
                            return;
                        }
                        else if (which == colorMenuId) {
                            // The picker starts from the item's own color if it has one, otherwise
                            // from the two stripe colors in preferences or their resource
                            // defaults.
                            final ListItem item = itemAdapter.getItem(longPressIndex);
                            int initialColor;
                            if (item.colorEnabled && (item.kind != 80 || item.color != 0)) {
                                initialColor = item.color;
                            }
                            else {
                                final int stripe1 = prefs.getInt("iColorStripe1", getResources().getColor(R.color.COLOR_STRIPE_1));
                                final int stripe2 = prefs.getInt("iColorStripe2", getResources().getColor(R.color.COLOR_STRIPE_2));
                                // Alpha is the mean of the two stripe alphas and RGB comes from
                                // stripe 1: alphas 255 and 127 give 191.
                                initialColor = Color.argb((int)(((float)Color.alpha(stripe1) + Color.alpha(stripe2)) / 2.0f), Color.red(stripe1), Color.green(stripe1), Color.blue(stripe1));
                            }
                            (colorPicker = new ColorPickerDialog(getActivity(), initialColor)).colorPickerView.setAlphaSliderVisible(true);
                            if (colorPicker.optionEnabled) {
                                colorPicker.updateHexFilter();
                                colorPicker.onColorChanged(colorPicker.colorPickerView.getColor());
                            }
                            colorPicker.listener = new ColorPickerDialog.ColorChangeListener() {
                                @Override
                                public final void onColorPicked(final int color) {
                                    final ListItem listItem = itemAdapter.getItem(longPressIndex);
                                    // Picking a color for a kind 10 item recolors every kind 10
                                    // item, keeping their color shared.
                                    if (listItem.kind != 10) {
                                        listItem.color = color;
                                        listItem.colorEnabled = true;
                                    }
                                    else {
                                        for (int i = 0; i < itemAdapter.getCount(); ++i) {
                                            final ListItem page = itemAdapter.getItem(i);
                                            if (page.kind == 10) {
                                                page.color = color;
                                                page.colorEnabled = true;
                                            }
                                        }
                                    }
                                    itemAdapter.notifyDataSetChanged();
                                }
                            };
                            colorPicker.show();
                        }
                        else if (which == resetColorMenuId) {
                            final ListItem item = itemAdapter.getItem(longPressIndex);
                            // Reset on a kind 10 item turns color off for all kind 10 items.
                            if (item.kind == 10) {
                                for (int j = 0; j < itemAdapter.getCount(); ++j) {
                                    final ListItem page = itemAdapter.getItem(j);
                                    if (page.kind == 10) {
                                        page.colorEnabled = false;
                                    }
                                }
                            }
                            // Kind 80 resets to color 0 with colorEnabled true, which the menu
                            // test above treats as having no custom color.
                            if (item.kind == 80) {
                                item.color = 0;
                                item.colorEnabled = true;
                            }
                            else {
                                item.colorEnabled = false;
                            }
                        }
                        else if (which == deleteMenuId) {
                            // Delete removes the item and then one misplaced page item, if the
                            // removal created one.
                            final ListItem item = itemAdapter.getItem(longPressIndex);
                            itemAdapter.remove(item);
                            dirty = true;
                            removeDuplicatePageItem();
                            return;
                        }
                        else if (which == expandMenuId) {
                            final ListItem item = itemAdapter.getItem(longPressIndex);
                            // Each expand adds 50, so 100 becomes 150 and then 200; values above
                            // 201 are clamped to 200.
                            item.angleRatio += 50;
                            if (201 < item.angleRatio) {
                                item.angleRatio = 200;
                            }
                        }
                        else {
                            if (which == cancelExpandMenuId) {
                                itemAdapter.getItem(longPressIndex).angleRatio = 100;
                                itemAdapter.notifyDataSetChanged();
                                return;
                            }
                            // Add here passes the pressed position to the hosting activity, which
                            // must be a DSLActivity for the cast to work.
                            if (which == addHereMenuId) {
                                ((DSLActivity)getActivity()).showAddMenu(longPressIndex);
                            }
                            return;
                        }
                        // Color reset, icon cancel, icon change and expand all fall through to
                        // this refresh.
                        itemAdapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
                // dirty is set as soon as the menu is shown, whatever entry is chosen later.
                dirty = true;
                return true;
            }
        });
        (this.listView = (DragSortListView)this.getListView()).setDropListener(this.dropListener);
        this.listView.setRemoveListener(this.removeListener);
        this.items = new ArrayList<ListItem>();
        // Entries are stored under keys ending in their index, from 0 to iPackageNum minus 1; a
        // missing count reads as -1 and loads nothing.
        final int packageNum = this.prefs.getInt("iPackageNum", -1);
        for (int i = 0; i < packageNum; ++i) {
            final String packageNameKey = String.format("strPackageName%d", i);
            final String uriNameKey = String.format("strUriName%d", i);
            final String kindKey = String.format("iPackageKind%d", i);
            final String createMillKey = String.format("lCreateMill%d", i);
            final String changeNameKey = String.format("strChangeName%d", i);
            final String colorKey = String.format("iPackageColor%d", i);
            final String colorEnableKey = String.format("bPackageColorEnable%d", i);
            final String angleRatioKey = String.format("iAngleRatio%d", i);
            final String changeIconKey = String.format("strChangeIcon%d", i);
            final String packageName = this.prefs.getString(packageNameKey, "");
            final String uriName = this.prefs.getString(uriNameKey, "");
            final int kind = this.prefs.getInt(kindKey, 0);
            final long createMillis = this.prefs.getLong(createMillKey, 0L);
            final String changedName = this.prefs.getString(changeNameKey, "");
            final int color = this.prefs.getInt(colorKey, 0);
            final boolean colorEnabled = this.prefs.getBoolean(colorEnableKey, false);
            final int angleRatio = this.prefs.getInt(angleRatioKey, 100);
            final String iconFileName = this.prefs.getString(changeIconKey, "");
            // A kind 0 entry whose package is no longer installed is skipped, so later entries
            // shift down by one.
            if (kind == 0) {
                PackageItemInfo applicationInfo;
                try {
                    applicationInfo = this.packageManager.getApplicationInfo(packageName, 0);
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    continue;
                }
                // Without a custom name, the app's current label is shown.
                if (changedName.length() == 0) {
                    this.items.add(new ListItem(applicationInfo.loadLabel(this.packageManager).toString(), packageName, "", kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    continue;
                }
                this.items.add(new ListItem(changedName, packageName, "", kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
            }
            else {
                Intent shortcutIntent = null;
                // Kind 1 rebuilds the shortcut intent from its URI to read the stored shortcut
                // name.
                if (kind == 1) {
                    try {
                        shortcutIntent = Intent.parseUri(uriName, 0);
                    }
                    catch (URISyntaxException ex) {
                        ex.printStackTrace();
                    }
                    String label;
                    if (changedName.length() == 0) {
                        // With no custom name, the label is the EXTRA_SHORTCUT_NAME stored in the
                        // intent.
                        label = shortcutIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                    }
                    else {
                        label = changedName;
                    }
                    this.items.add(new ListItem(label, "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                }
                else if (kind == 10) {
                    // Kind 10 items take their color from the shared page keys instead of their
                    // own index keys.
                    final int pageColor = this.prefs.getInt("iPackageColorPage", 0);
                    final boolean pageColorEnabled = this.prefs.getBoolean("bPackageColorEnablePage", false);
                    this.items.add(new ListItem(this.getString(R.string.app_list_flippage), "", uriName, kind, createMillis, changedName, pageColor, pageColorEnabled, angleRatio, iconFileName));
                }
                else if (kind != 11) {
                    if (kind == 21) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_back), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 22) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_home), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 23) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_recent), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 24) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_notification), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 54) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_quick_setting), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 55) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_power_dlg), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 25) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_media_volume), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 26) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_sound), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 27) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_brightness_level), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 28) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_flashlight), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 29) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_media_mute), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 40) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_recentapp), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 51) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_wifi), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 52) {
                        this.items.add(new ListItem(this.getString(R.string.app_list_bluetooth), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 53) {
                        this.items.add(new ListItem(this.getString(R.string.app_word_screenshot), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                    else if (kind == 80) {
                        this.items.add(new ListItem(this.getString(R.string.app_word_empty), "", uriName, kind, createMillis, changedName, color, colorEnabled, angleRatio, iconFileName));
                    }
                }
            }
        }
        // dirty is cleared after loading, so only later edits set it.
        this.dirty = false;
        this.setListAdapter(this.itemAdapter = new ItemAdapter(this.getActivity(), this.items));
        // The explanation dialog shows for a stored count of 0 or when requested; a missing count
        // of -1 does not trigger it.
        if (packageNum == 0 || this.showExplainDialog) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(R.string.app_list_explain_title);
            builder.setIcon(R.drawable.ic_work_black_48dp);
            builder.setMessage(R.string.app_list_explain_aleat);
            builder.setPositiveButton("OK", new NoOpClickListener());
            builder.show();
        }
    }
    
    /**
     * Removes at most one kind 10 item per call: the item at position 0 if it is kind 10,
     * otherwise the first of two adjacent kind 10 items. Kinds [10, 0, 10, 10] become [0, 10, 10].
     * A one-item list is never changed, and a kind 10 item at the end is kept.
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
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1002 returns a picked picture, which is fitted into a 144x144 PNG and assigned
        // to the item at pendingItemIndex.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                final Uri uri = intent.getData();
                uri.toString();
                try {
                    final ParcelFileDescriptor descriptor = this.getActivity().getContentResolver().openFileDescriptor(uri, "r");
                    final Bitmap picture = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                    descriptor.close();
                    // A picked file that does not decode as a picture leaves the icon as it was.
                    if (picture == null) {
                        return;
                    }
                    // The file is named from the current time in milliseconds, for example 123.png
                    // for 123.
                    final String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
                    int height;
                    int width;
                    // The longer side is scaled to 144 and the aspect ratio is kept: 288x144 gives
                    // 144x72.
                    if (1.0f < (float)picture.getWidth() / picture.getHeight()) {
                        width = (int)(144.0f / picture.getWidth() * picture.getWidth());
                        height = (int)(144.0f / picture.getWidth() * picture.getHeight());
                    }
                    else {
                        width = (int)(144.0f / picture.getHeight() * picture.getWidth());
                        height = (int)(144.0f / picture.getHeight() * picture.getHeight());
                    }
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(picture, width, height, true);
                    final Bitmap bitmap = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
                    // Centers the scaled picture: 144x72 is drawn at offset 0, 36, and the rest
                    // stays transparent.
                    new Canvas(bitmap).drawBitmap(scaledBitmap, (float)((144 - scaledBitmap.getWidth()) / 2), (float)((144 - scaledBitmap.getHeight()) / 2), null);
                    saveIcon(fileName, bitmap, this.getActivity());
                    // pendingItemIndex must still be a valid position in the adapter at this
                    // point.
                    this.itemAdapter.getItem(this.pendingItemIndex).iconFileName = fileName;
                    this.itemAdapter.notifyDataSetChanged();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (33 == requestCode && resultCode == Activity.RESULT_OK) {
            final Bundle extras = intent.getExtras();
            // A missing filename extra stores an empty name, which means no custom icon.
            this.itemAdapter.getItem(extras.getInt("item_index", -1)).iconFileName = extras.getString("filename", "");
            this.itemAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.listView = (DragSortListView)layoutInflater.inflate(R.layout.dslv_fragment_main, viewGroup, false);
        final DragSortTouchHandler handler = new DragSortTouchHandler(this.listView);
        // The handler works from the drag_handle and click_remove views, with swipe off and fling
        // on.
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
        // packageManager and prefs are set here because onActivityCreated, which runs after
        // onCreateView, reads both.
        this.packageManager = this.getActivity().getPackageManager();
        this.prefs = this.getActivity().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // PackageSlotStore.removeMissingPackages runs on the stored entries before
        // onActivityCreated loads them.
        PackageSlotStore.removeMissingPackages(this.prefs, this.packageManager);
        return this.listView;
    }
    
    /**
     * Reads a bitmap from the app's private files; a missing file throws FileNotFoundException,
     * and data that cannot be decoded yields null. Errors from closing the stream are ignored.
     */
    public static final Bitmap loadIcon(final Activity activity, final String fileName) throws FileNotFoundException {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(activity.openFileInput(fileName));
            return BitmapFactory.decodeStream(bufferedInputStream);
        }
        finally {
            try {
                bufferedInputStream.close();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * The given bitmap stays with the caller, and only the internal copy is recycled. MODE_PRIVATE
     * replaces any existing file of the same name, and PNG ignores the quality value.
     */
    public static final void saveIcon(final String fileName, final Bitmap bitmap, final Activity activity) throws FileNotFoundException {
        BufferedOutputStream bufferedOutputStream = null;
        Bitmap copy = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(activity.openFileOutput(fileName, Context.MODE_PRIVATE));
            copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            copy.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
        }
        finally {
            // The copy is recycled even when compressing throws.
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
