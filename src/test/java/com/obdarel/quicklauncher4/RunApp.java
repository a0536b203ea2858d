/*
 * Launches one activity under Robolectric and dumps what it shows. The activity comes from the
 * activity property or, when that is empty, from the first match of a MAIN/LAUNCHER intent limited
 * to this package. After setup the decor view is drawn into a bitmap saved as a PNG, and tree()
 * walks the view hierarchy into an indented text outline that is both written and printed.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does: the manifest's launcher activity (or -Dactivity=class) with QalApp
 * as the application. Writes target/run/screen.png and target/run/view-tree.txt and prints the tree.
 * Kept out of the normal test run; start it with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void launch() throws Exception {
        // Qualifiers must be applied before the activity is built so its resources resolve against
        // them; an empty property keeps the default device configuration.
        String q = System.getProperty("qualifiers", "");
        if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // Without a property and without a launcher match the run fails with a clear message;
            // when several activities match, the first is used.
            if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
            name = found.get(0).activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The intent gets an explicit component so the started activity's getIntent() returns this
        // launcher intent.
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity a = Robolectric.buildActivity(cls, main).setup().get();
        View root = a.getWindow().getDecorView();
        File dir = new File("target/run");
        dir.mkdirs();
        // setup() has laid out the decor view, so its size is the screen size; NATIVE graphics
        // mode makes draw() produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder();
        tree(root, "", tree);
        Files.writeString(new File(dir, "view-tree.txt").toPath(), tree.toString());
        System.out.println("Launched " + cls.getName() + "\n" + tree + "Wrote " + png.getAbsolutePath());
    }

    /**
     * Writes one line per view in depth-first order: simple class name, id, bounds as [left,top
     * widthxheight] relative to the parent, a hidden marker and a TextView's text; each child is
     * indented two spaces deeper than its parent.
     */
    private static void tree(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids without a resource entry, such as generated ones, make getResourceEntryName
            // throw, so the raw number is printed instead.
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(v.getId());
            }
        }
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // INVISIBLE and GONE views are both marked hidden.
        if (v.getVisibility() != View.VISIBLE) out.append(" hidden");
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ", out);
        }
    }
}
