package com.telrero.patient.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the items of a horizontal list (the picture strips): every item except the last
 * gets the gap on its right.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    /**
     * @param space gap in pixels
     */
    public ItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }
    }
}
