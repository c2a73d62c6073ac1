/*
 * Caps a RecyclerView's height at a size read from XML. When the cap is positive, measuring uses
 * it as an AT_MOST bound, so the list wraps its content up to that height; otherwise the parent's
 * spec passes through.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;

/**
 * 说   明：限制最大高度的列表
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;
    /**
     * This constructor skips initialize, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);

    }
    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }
    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }
    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // 最大高度
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int newHeightSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, newHeightSpec);
    }

}
