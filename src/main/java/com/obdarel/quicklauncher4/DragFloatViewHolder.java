package com.obdarel.quicklauncher4;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Only the list is set by the constructor; bitmap and imageView start null.
 */
public class DragFloatViewHolder implements DragSortListView.k_2
{
    public DragFloatViewHolder(ListView listView)
    {
        // 自分が保持するListViewを設定する。
        this.listView = listView;
    }

    public int color = Color.BLACK;
    public ListView listView;
    public Bitmap bitmap;
    public ImageView imageView;
}
