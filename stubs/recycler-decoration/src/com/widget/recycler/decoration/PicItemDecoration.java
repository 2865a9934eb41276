// Stands in for com.widget.recycler.decoration.PicItemDecoration (not served): a gap after each picture of a horizontal list.
package com.widget.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public PicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
