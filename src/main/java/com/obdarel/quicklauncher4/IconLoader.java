/*
 * loadEntries asks PackageManager for activities answering each theme action and makes one
 * AppEntry per package. Calling load() on an entry fetches that package's Resources and fills
 * iconNames, count and backgroundBitmaps. loadDrawable and loadBitmap use those Resources, so a
 * successful load must come first.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Finds installed icon packs (apps answering the launcher theme actions) and reads their icons.
 * A pack lists its drawable names in the string array "icon_pack"; an optional drawable
 * "iconback" is its icon background.
 */
public final class IconLoader {
    public static final String[] THEME_ACTIONS = {"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"};
    /**
     * Must be set before loadEntries or load runs; nothing in this class assigns it.
     */
    public Context context;

    /** Icon packs by package name. Their icon lists are read only by AppEntry.load(). */
    public HashMap<String, AppEntry> loadEntries() {
        HashMap<String, AppEntry> entries = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (String action : THEME_ACTIONS) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), 0)) {
                String pkg = info.activityInfo.packageName;
                // A package that answers both actions is kept once, as the entry made first.
                if (!entries.containsKey(pkg)) entries.put(pkg, new AppEntry(this, pkg));
            }
        }
        return entries;
    }

    public static final class AppEntry {
        public final IconLoader loader;
        public final String resourcePackage;
        public Resources resources;
        /**
         * Stays false when the package cannot be found; resources then remains null.
         */
        public boolean loaded = false;
        public int count = 0;
        public ArrayList<String> iconNames = new ArrayList<>();
        public ArrayList<Bitmap> backgroundBitmaps = new ArrayList<>();

        public AppEntry(IconLoader loader, String resourcePackage) {
            this.loader = loader;
            this.resourcePackage = resourcePackage;
        }

        public void load() {
            try {
                resources = loader.context.getPackageManager().getResourcesForApplication(resourcePackage);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // When the package is missing, the entry stays empty, with count 0, no names and
                // loaded false.
                return;
            }
            // getIdentifier returns 0 when the pack has no such array, and the name list then
            // stays empty.
            int id = resources.getIdentifier("icon_pack", "array", resourcePackage);
            if (id != 0) iconNames.addAll(Arrays.asList(resources.getStringArray(id)));
            Bitmap back = loadBitmap("iconback");
            if (back != null) backgroundBitmaps.add(back);
            // count mirrors the number of names read; background bitmaps are not counted.
            count = iconNames.size();
            loaded = true;
        }

        /** null when the pack has no drawable of that name. */
        public Drawable loadDrawable(String name) {
            int id = resources.getIdentifier(name, "drawable", resourcePackage);
            return id == 0 ? null : resources.getDrawable(id, null);
        }

        public Bitmap loadBitmap(String name) {
            Drawable d = loadDrawable(name);
            // A BitmapDrawable's own bitmap is returned. Any other drawable is rendered into a new
            // ARGB_8888 bitmap at its intrinsic size, at least 1 by 1, because drawables without
            // an intrinsic size report -1.
            if (d == null || d instanceof BitmapDrawable) return d == null ? null : ((BitmapDrawable) d).getBitmap();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return bitmap;
        }
    }
}
