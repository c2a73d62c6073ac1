package com.telrero.patient.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Blank gaps of dividerWidth pixels between the items of a list or grid.
 * <ul>
 * <li>{@link #HORIZONTAL} (0): horizontal divider lines, i.e. a gap under every item but the
 * last row (a vertical list);</li>
 * <li>{@link #VERTICAL} (1): vertical divider lines, i.e. a gap right of every item but the last
 * (a horizontal list);</li>
 * <li>{@link #BOTH} (the default): gaps between rows and between columns of a grid, none at the
 * outer edges.</li>
 * </ul>
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int BOTH = 2;

    private int dividerWidth;
    private int orientation = BOTH;

    /**
     * The gap starts at 8 dp.
     */
    public DividerItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        dividerWidth = (int) (8 * density + 0.5f);
    }

    /**
     * @param dividerWidth gap in pixels
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * @param orientation {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #BOTH}
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        int spanCount = 1;
        int column = 0;
        int row = position;
        int lastRow = itemCount - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = itemCount > 0 ? lookup.getSpanGroupIndex(itemCount - 1, spanCount) : 0;
        }
        switch (orientation) {
            case HORIZONTAL:
                outRect.set(0, 0, 0, row < lastRow ? dividerWidth : 0);
                break;
            case VERTICAL:
                outRect.set(0, 0, position < itemCount - 1 ? dividerWidth : 0, 0);
                break;
            default:
                outRect.left = column * dividerWidth / spanCount;
                outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
                outRect.top = row > 0 ? dividerWidth : 0;
                outRect.bottom = 0;
                break;
        }
    }
}
