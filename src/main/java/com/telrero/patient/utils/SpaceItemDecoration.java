/*
 * Spaces items of a three-column RecyclerView grid so that each cell gives up the same horizontal
 * width, and adds a fixed top gap from the second row on.
 */
package com.telrero.patient.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.base.BaseApplication;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column is the adapter position mod 3. With space 30, the columns get left/right
        // 0/20, 10/10 and 20/0, which is 20 in total for each.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
            outRect.right = space - space / 3;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = space / 3;
            outRect.right = space - space * 2 / 3;
        } else {
            outRect.left = space * 2 / 3;
            outRect.right = 0;
        }

        // Positions 0 to 2 form the first row and get no top gap; later rows get 10 dp converted
        // to pixels.
        if (parent.getChildAdapterPosition(view) >= 3) {
            outRect.top = Utils.dp2px(BaseApplication.getAppContext(), 10.0F);
        } else {
            outRect.top = 0;
        }

    }

}
