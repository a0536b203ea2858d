/*
 * Keeps a blacklist of apps in the "pref_data" preferences as numbered slots, each with a package
 * name, URI name, kind and creation time, plus a count in iPackageNumBlack, and shows it as a
 * reorderable list. onCreateView sets up drag handling and packs the stored slots, dropping
 * entries whose package is no longer installed. onActivityCreated runs next in the fragment
 * lifecycle and reads the packed slots into PackageEntry items for AppListAdapter. Drops, removals
 * and the long-press dialog edit only the adapter's list and raise the changed flag; none of them
 * write preferences here.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.dialog.DragSortTouchHandler;

import java.util.ArrayList;

public final class BlackListFragment extends ListFragment
{
    /**
     * Set in onCreateView and reused by onActivityCreated, so the two must run in that order.
     */
    public SharedPreferences prefs;
    public String prefName = "pref_data";
    public PackageManager packageManager;
    
    /**
     * Row index from the last long press, read later by the dialog's Yes button.
     */
    public int selectedPosition = -1;
    /**
     * Set true by each edit to the adapter's list and reset to false after loading.
     */
    public boolean changed = false;
    
    public AppListAdapter adapter;
    public DragSortTouchHandler dragController;
    public DragSortListView listView;
      
    /**
     * Backing list handed to the adapter, which edits it in place.
     */
    public ArrayList<PackageEntry> items;
    
    /**
     * Builds the drag-sort list and rewrites the stored blacklist so it holds only entries that
     * pass the checks below, packed from slot 0.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	listView = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main, container, false);
        // One handler serves as both float view manager and touch listener, so drag start and the
        // row handles are judged by the same object.
        dragController = new DragSortTouchHandler(listView);
        dragController.dragHandleId = R.id.drag_handle;
        dragController.tapHandleId = R.id.click_remove;
        dragController.swipeEnabled = false;
        dragController.flingEnabled = true;
        dragController.dragMode = 0;
        dragController.removeMode = 1;
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);

        // Both fields are also needed by onActivityCreated and the adapter's getView, which run
        // after this.
        packageManager = getActivity().getPackageManager();
        prefs = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        int i, writeIndex;
        // A missing count gives -1, so the loop is skipped and the count is rewritten as 0.
        int iPackageNum = prefs.getInt("iPackageNumBlack", -1);
        boolean fExist;
        String stringPackageName;
        String stringUriName;
        int iPackageKind;
        long lCreateMill;
        SharedPreferences.Editor prefEditor;

        // writeIndex is the next write slot and never exceeds i. The editor buffers its writes until apply,
        // so the reads in this loop always see the old, uncompacted values.
        writeIndex = 0;
        prefEditor = prefs.edit();

        //Remove uninstalled app.
        for (i = 0; i < iPackageNum; i++)
        {
            fExist = false;
            stringPackageName = prefs.getString(String.format("strPackageNameBlack%d", i), "");
            
            stringUriName = prefs.getString(String.format("strUriNameBlack%d", i), "");
            iPackageKind = prefs.getInt(String.format("iPackageKindBlack%d", i), 0);
            lCreateMill =  prefs.getLong(String.format("lCreateMillBlack%d", i), 0);

            if (iPackageKind == 10) 
            {//Kind 10 entries are not checked against installed packages.
                fExist = true;
            }
            else if (stringPackageName.length() != 0) 
            {
                try
                {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, which leaves fExist false and drops the slot.
                    packageManager.getApplicationInfo(stringPackageName, 0);
                    fExist = true;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Entries with an empty package name are kept unchanged.
                fExist = true;
            }
            if (fExist)
            {
                prefEditor.putString(String.format("strPackageNameBlack%d", writeIndex), stringPackageName);
                prefEditor.putString(String.format("strUriNameBlack%d", writeIndex), stringUriName);
                prefEditor.putInt(String.format("iPackageKindBlack%d", writeIndex), iPackageKind);
                prefEditor.putLong(String.format("lCreateMillBlack%d", writeIndex), lCreateMill);
                writeIndex++;
            }
        }

        // Slots at writeIndex and above keep their old values but lie past the new count, so
        // readers never reach them; for example, 5 slots with 2 uninstalled packages store a count
        // of 3 and leave slots 3 and 4 as they were.
        prefEditor.putInt("iPackageNumBlack", writeIndex);
        // apply updates the in-memory preferences at once, so onActivityCreated reads the packed
        // slots even while the disk write is pending.
        prefEditor.apply();
    	
        return listView;
    }

    /**
     * Asks for confirmation before deleting a row; returning true consumes the press so no
     * ordinary item click follows.
     */
    private AdapterView.OnItemLongClickListener onLongClick = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept in a field because the Yes callback runs later, after this method has returned.
            selectedPosition = position;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.app_list_delete_title));
            builder.setMessage(getString(R.string.app_list_delete_msg));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Removing through the adapter also updates items and refreshes the list.
                    PackageEntry entry = adapter.getItem(selectedPosition);
                    adapter.remove(entry);
                    changed = true;
                }
            });
            // Dialog buttons close the dialog themselves, so No only needs a listener that does
            // nothing.
            builder.setNegativeButton("No", new NoOpClickListener());
            builder.show();

            return true;
        }
    };


    /**
     * Loads the stored slots into the adapter, relying on prefs and packageManager set by
     * onCreateView.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnItemLongClickListener(onLongClick);

        // ListFragment finds its list view by the standard list id; the cast needs that view to be
        // a DragSortListView.
        listView = (DragSortListView) getListView();
        listView.setDropListener(onDrop);
        listView.setRemoveListener(onRemove);

        items = new ArrayList<PackageEntry>();

        int i, iPackageNum = prefs.getInt("iPackageNumBlack", -1), iPackageKind;
        String stringPackageName,stringUriName;
        long lCreateMill;
        ApplicationInfo appInfo;
        for(i = 0; i < iPackageNum; i++)
        {
            stringPackageName = prefs.getString(String.format("strPackageNameBlack%d", i), "");
            stringUriName = prefs.getString(String.format("strUriNameBlack%d", i), "");
            iPackageKind = prefs.getInt(String.format("iPackageKindBlack%d", i), 0);
            lCreateMill =  prefs.getLong(String.format("lCreateMillBlack%d", i), 0);

            // Only kind 0 entries are shown; every other kind, and any kind 0 package no longer
            // installed, is skipped here but stays in preferences.
            if (iPackageKind == 0)
            {
                try
                {
                    appInfo = packageManager.getApplicationInfo(stringPackageName, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                    continue;
                }
            }
            else
            {
                continue;
            }
            // The label comes from the installed app, and the URI name is passed as an empty
            // string instead of the stored one.
            PackageEntry entry = new PackageEntry(appInfo.loadLabel(packageManager).toString(), stringPackageName, "",  iPackageKind, lCreateMill);

            items.add(entry);
        }
        // Resetting here makes the freshly loaded list count as unmodified.
        changed = false;
        adapter = new AppListAdapter(getActivity(), items);
        setListAdapter(adapter);

    }
    
    /**
     * Moves a dragged row; after the removal, to indexes the shortened list, so for [A, B, C] a
     * drop from 0 to 2 gives [B, C] and then [B, C, A].
     */
    public DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
    {
        @Override
    	public void drop(int from, int to)
        {
            // A drop back onto its own row is ignored and does not mark the list changed.
            if (from != to) {
                PackageEntry item = adapter.getItem(from);
                adapter.remove(item);
                adapter.insert(item, to);
                changed = true;
            }
        }
    };
    
    /**
     * Called by the list view with the index of a row its remove gesture took away.
     */
    public DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener()
    {
        @Override
    	public void remove(int which)
        {
    	    PackageEntry entry = adapter.getItem(which);
    	    adapter.remove(entry);
            changed = true;
        }
    };

    /**
     * One blacklist row, holding the four fields of a stored slot plus the app label.
     */
    public static final class PackageEntry {
        public String label;
        public String packageName;
        public String uriName;
        public int kind;
        public long createMillis;
        
        public PackageEntry(String label, String packageName, String uriName, int kind, long createMillis)
        {
            this.label = label;
            this.packageName = packageName;
            this.uriName = uriName;
            this.kind = kind;
            this.createMillis = createMillis;
        }
    }

    /**
     * Shows each entry as an icon and label; icons are drawn only for kind 0 entries.
     */
    public final class AppListAdapter
            extends ArrayAdapter<PackageEntry>
    {
    	
    	public LayoutInflater inflater;
    	
    	public AppListAdapter(Activity activity, ArrayList<PackageEntry> items)
        {
            super(activity, 0, items);
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, then sets the icon as
         * the icon view's background and fills in the label.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PackageEntry entry = this.getItem(position);
            convertView = inflater.inflate(R.layout.list_item_handle_right_black, parent, false);
            BlackListFragment.ListItemViewHolder holder = new BlackListFragment.ListItemViewHolder();
            Bitmap bitmapOrg = null;
            if (entry.kind == 0)
            {
                try
                {
                    // A NameNotFoundException here leaves bitmapOrg null, so the row gets no icon.
                    Drawable drawable = packageManager.getApplicationIcon(entry.packageName);
                    if (drawable instanceof BitmapDrawable)
                    {
                        bitmapOrg = ((BitmapDrawable) drawable).getBitmap();

                        // Bitmap icons are scaled to 216 by 216 and copied onto a new canvas of
                        // that size; a 48 by 48 icon thus becomes 216 by 216 here and 128 by 128
                        // below.
                        int iWidth = 216, iHeight = 216;

                        Bitmap newBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                        Canvas newCanvas = new Canvas(newBitmap);
                        int iDensity = newCanvas.getDensity();
                        bitmapOrg.setDensity(iDensity);
                        bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, iWidth, iHeight, true);
                        newCanvas.drawBitmap(bitmapOrg, 0, 0, null);

                        bitmapOrg = newBitmap;
                    }
                    else
                    {
                        // Other drawables are rendered at their intrinsic size, at least 1x1, as
                        // createBitmap needs both dimensions above zero (a plain colour reports -1).
                        bitmapOrg = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmapOrg);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            holder.icon = (ImageView) convertView.findViewById(R.id.drag_handle_test);
            if (bitmapOrg != null)
            {
                // Every icon, whatever its source size, ends up 128 by 128 pixels.
                bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, 128, 128, true);
                Resources resource = getResources();
                BitmapDrawable setDrawable = new BitmapDrawable(resource, bitmapOrg);
                holder.icon.setBackgroundDrawable(setDrawable);
            }
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
            holder.label.setText(entry.label);
            return convertView;
        }
    }

    /**
     * After a 100 ms pause, starts LauncherService from a background thread; an interrupted pause
     * is logged and the start still goes ahead.
     */
    public final class ServiceStartTask extends AsyncTask<String,Integer,Long>
    {
        @Override
        protected Long doInBackground(String... params)
        {
            try {
                Thread.sleep(100);
            }catch(InterruptedException e){ e.printStackTrace(); }

            Activity act = getActivity();
            // getActivity returns null once the fragment is detached, and then nothing is started.
            if (act != null)
            {
                // From Android 8.0 a service started while the app may be in the background must
                // go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    act.startForegroundService(new Intent(act, LauncherService.class));
                }
                else
                {
                    act.startService(new Intent(act, LauncherService.class));
                }
            }
            return 123L;
        }
    }

    /**
     * Holds the icon and label views of one row.
     */
    public static final class ListItemViewHolder
    {
    	public ImageView icon;
    	public TextView label;
    }
}
