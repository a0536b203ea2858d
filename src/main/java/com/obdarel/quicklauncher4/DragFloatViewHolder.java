/*
 * Supplies the floating picture shown while a DragSortListView row is dragged. onCreateFloatView
 * draws the visible row into a new bitmap and shows it in a reused ImageView, and
 * onDestroyFloatView detaches and recycles that bitmap. The bitmap field carries the snapshot
 * between those two calls.
 */
package com.obdarel.quicklauncher4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class DragFloatViewHolder implements DragSortListView.FloatViewManager
{
    public DragFloatViewHolder(ListView listView)
    {
        // 自分が保持するListViewを設定する。
        this.listView = listView;
    }

    /**
     * Painted behind the snapshot, so it shows through any transparent pixels of the row.
     */
    public int color = Color.BLACK;
    public ListView listView;
    public Bitmap bitmap;
    public ImageView imageView;

    // ドラッグ中の行の画像を作る。
    @Override
    public View onCreateFloatView(int position)
    {
        // Converts an adapter position to a child index, e.g. position 5 with one header and first
        // visible 4 gives child 2; an off-screen row gives null.
        View child = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (child == null) return null;
        // Clears the pressed highlight so it is not drawn into the snapshot.
        child.setPressed(false);
        bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        // Created once and reused for every later drag.
        if (imageView == null) imageView = new ImageView(listView.getContext());
        imageView.setBackgroundColor(color);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(child.getWidth(), child.getHeight()));
        return imageView;
    }

    @Override
    public void onDragFloatView(View floatView, Point location, Point touch)
    {
    }

    @Override
    public void onDestroyFloatView(View floatView)
    {
        ((ImageView) floatView).setImageDrawable(null);
        // Recycled here and nulled so the next drag captures a fresh bitmap.
        bitmap.recycle();
        bitmap = null;
    }
}
