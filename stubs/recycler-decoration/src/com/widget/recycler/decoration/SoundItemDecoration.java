// Stands in for com.widget.recycler.decoration.SoundItemDecoration (not served): a gap under each recording of a vertical list.
package com.widget.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SoundItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SoundItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
