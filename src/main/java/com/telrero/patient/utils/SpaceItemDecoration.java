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
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = space;
        } else {
            outRect.left = space * 2;
        }

        if (parent.getChildAdapterPosition(view) >= 3) {
            outRect.top = Utils.dp2px(BaseApplication.getAppContext(), 10.0F);
        } else {
            outRect.top = 0;
        }

    }

}
