/*
 * Fills a grid with icons from one IconLoader.AppEntry, one cell per entry.count. entry and
 * packageName are public fields that must be set before the grid asks for its count or views,
 * since getCount and getView use them directly. For each cell, getView loads the entry on first
 * use and draws the icon name stored for that position. When none is stored, it derives a drawable
 * name from the launch component of packageName and loads it only if the entry's resources hold a
 * drawable by that name.
 */
package com.obdarel.quicklauncher4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Grid of icons taken from one IconLoader entry. The cell count comes from entry.count.
 */
public final class HueGridAdapter extends BaseAdapter
{
	public LayoutInflater inflater;
	public IconLoader.AppEntry entry;

    public String packageName;

    public HueGridAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}
    
    public int getCount()
	{
		return entry.count;
	}

	/**
	 * Cells carry no item object; only the position matters.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		HueViewHolder holder;
		View hueView = null;
		Drawable drawable = null;
		String iconName = null;

		// Cells are reused through the holder tag; a new one is inflated only when no old view is
		// offered.
		if (convertView == null)
		{
			hueView = inflater.inflate(R.layout.grid_view_item_hue, null);
			holder = new HueViewHolder();
			holder.image = (ImageView) hueView.findViewById(R.id.hue_imageview);
			hueView.setTag(holder);
		}
		else
		{
			hueView = convertView;
			holder = (HueViewHolder)convertView.getTag();
		}

        // Loading waits for the first cell drawn and is skipped while loaded is true.
        if (!entry.loaded) entry.load();

        PackageManager pm = entry.loader.context.getPackageManager();
        Intent launchIntent = null;

        // A package with no launcher activity yields no intent, and the fallback name below is
        // then never built.
        if (pm.getLaunchIntentForPackage(this.packageName) != null)
        {
            launchIntent = pm.getLaunchIntentForPackage(this.packageName);
        }

		String componentText = null;
        if (launchIntent != null)
        {
            ComponentName componentName = launchIntent.getComponent();
            componentText = componentName.toString();
        }

        iconName = entry.iconNames.get(position);
		if (iconName == null)
		{
            if (componentText != null)
            {
                int iStart, iEnd;
                // ComponentName.toString has the form ComponentInfo{package/class}; the text
                // between the braces is lower-cased with dots and slashes turned to underscores,
                // so ComponentInfo{a.b/a.b.Main} gives a_b_a_b_main.
                iStart = componentText.indexOf("{") + 1;
                iEnd = componentText.indexOf("}", iStart);

                if (iEnd > iStart)
                {
                    String componentIconNameTmp = componentText.substring(iStart, iEnd);

                    iconName = componentIconNameTmp.toLowerCase(Locale.ROOT).replace(".", "_").replace("/", "_");
                    // getIdentifier returns 0 when resourcePackage has no drawable of that name,
                    // which leaves drawable null.
                    if ((entry.resources.getIdentifier(iconName, "drawable", entry.resourcePackage)) > 0)
                    {
                        drawable = entry.loadDrawable(iconName);
                    }
                }
            }
		}
		else
		{
			drawable = entry.loadDrawable(iconName);
		}
        // A null drawable clears any image left in a recycled cell.
        holder.image.setImageDrawable(drawable);
		return hueView;
	}

	public static final class HueViewHolder
	{
		public ImageView image;
	}
}
