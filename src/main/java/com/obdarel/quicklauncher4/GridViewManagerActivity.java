/*
 * Shows the IconLoader entry for one package in a grid and, when a cell is tapped, saves a bitmap
 * for that cell as a PNG in private storage and returns its filename to the caller. onCreate reads
 * the packagename and itemindex extras, loads the matching entry and hands it to HueGridAdapter.
 * The tap handler tries the icon named for the cell, then a drawable derived from the launch
 * component, then a random background. The result carries itemindex and the filename, with
 * RESULT_OK only if the file was written.
 */
package com.obdarel.quicklauncher4;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class GridViewManagerActivity extends Activity {

    public String packageName;
    public HashMap<String,IconLoader.AppEntry> appEntries;
    public IconLoader iconLoader = new IconLoader();
    public IconLoader.AppEntry currentEntry;

    public int itemIndex;
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view_manager_main);

        // Create a new adapter that wraps our data
        HueGridAdapter adapter = new HueGridAdapter(this);

        // もろもろの名称を取得
        iconLoader.context = this;

        appEntries = iconLoader.loadEntries();

        //  引数を取得
        Bundle extras = getIntent().getExtras();
        // packagename must be a key of appEntries, since the entry is used without a null check;
        // itemindex defaults to -1 and is only echoed back in the result.
        packageName = extras.getString( "packagename", "" );
        itemIndex = extras.getInt("itemindex", -1);

        //packageNameから現在のEntryを取得
        currentEntry = appEntries.get(packageName);
        currentEntry.load();

        // Set up the adapter
        adapter.entry = currentEntry;
        adapter.packageName = packageName;

        // Show the adapter's contents in the grid view.
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        //グリッドにクリックを設定
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("resource")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sNewFilename;
                // The name is the tap time in milliseconds, e.g. 1234567 gives 1234567.png.
                sNewFilename = String.valueOf(System.currentTimeMillis()) + ".png";

                IconLoader.AppEntry entry = currentEntry;
                // Reloads only when the entry's loaded flag is false.
                if (!entry.loaded) {
                    entry.load();
                }
                PackageManager packageManager = iconLoader.context.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                String componentName;
                if (launchIntent != null) {
                    // ComponentName.toString has the form ComponentInfo{pkg/class}; componentName
                    // stays null when the package has no launch intent.
                    componentName = packageManager.getLaunchIntentForPackage(packageName).getComponent().toString();
                } else {
                    componentName = null;
                }

                // 位置に対応するアイコン名、なければコンポーネント名から割り出したリソースを使う
                String iconName = entry.iconNames.get(position);
                Bitmap resultIcon = null;
                boolean found = false;
                if (iconName != null) {
                    resultIcon = entry.loadBitmap(iconName);
                    found = resultIcon != null;
                } else if (componentName != null) {
                    // For ComponentInfo{a.b/a.b.Main} the text between braces is a.b/a.b.Main,
                    // which becomes a_b_a_b_main; if no closing brace follows, end is not after
                    // start and this step is skipped.
                    int start = componentName.indexOf("{") + 1;
                    int end = componentName.indexOf("}", start);
                    if (end > start) {
                        String resName = componentName.substring(start, end).toLowerCase(Locale.ROOT)
                                .replace(".", "_").replace("/", "_");
                        // getIdentifier returns 0 when there is no drawable of that name. found
                        // comes from this lookup alone, so the background step is skipped here
                        // even if loadBitmap returns null.
                        if (entry.resources.getIdentifier(resName, "drawable", entry.resourcePackage) > 0) {
                            resultIcon = entry.loadBitmap(resName);
                            found = true;
                        }
                    }
                }
                if (!found && entry.backgroundBitmaps.size() != 0) {
                    // A random background is drawn onto a new ARGB_8888 bitmap of the same size.
                    int index = new Random().nextInt(entry.backgroundBitmaps.size());
                    Bitmap background = entry.backgroundBitmaps.get(index);
                    Bitmap composed = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    new Canvas(composed).drawBitmap(background, 0.0F, 0.0F, null);
                    // Without an icon of its own the cell gets the pack's background.
                    resultIcon = composed;
                }
                // With neither an icon nor a background there is nothing to save.
                if (resultIcon == null) {
                    return;
                }

                OutputStream bos = null;
                Bitmap copy = null;
                boolean saved = false;

                try
                {
                    bos = new BufferedOutputStream(openFileOutput(sNewFilename, Activity.MODE_PRIVATE));
                    copy = resultIcon.copy(Bitmap.Config.ARGB_8888, true);
                    // saved is true only when compress reports success; a failure to open the file
                    // leaves it false.
                    saved = copy.compress(Bitmap.CompressFormat.PNG, 100, bos);
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (copy != null)
                    {
                        copy.recycle();
                    }
                    if(bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e) {
                            // A failed close, which flushes the buffer, also counts as not saved.
                            saved = false;
                        }
                    }
                }

                //インテントオブジェクトインスタンス
                Intent intent = new Intent();
                //バンドルオブジェクトインスタンス
                Bundle extras = new Bundle();

                //extrasに値を格納
                extras.putInt("item_index", itemIndex);
                extras.putString("filename", sNewFilename);
                //extrasを引数とし、インテントに引き渡すIntentクラスのputExtrasメソッドを使う
                intent.putExtras(extras);
                //値を返す
                setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
    }
}
