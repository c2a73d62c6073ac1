package com.telrero.patient.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder shared by every adapter built on adapter.BaseAdapter. Views are looked up by id once
 * and then served from a cache, so binding a recycled row does not walk the view tree again.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Whole-row callbacks. The int is the row's position, the last argument is the extra object the
     * adapter was constructed with.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, int position, T data, Object extra);

        void onItemLongClick(BaseViewHolder holder, int position, T data, Object extra);
    }

    /**
     * Callbacks for a child view of a row, wired by the adapter for the views it names. The view
     * is the one that was clicked.
     */
    public interface OnItemViewClickListener<T> {
        void onItemViewClick(BaseViewHolder holder, View view, int position, T data, Object extra);

        void onItemViewLongClick(BaseViewHolder holder, View view, int position, T data, Object extra);
    }

    private final SparseArray<View> mViews = new SparseArray<>();
    /** Layout resource this row was inflated from (0 when unknown). */
    private final int mLayoutRes;
    /** Clickable state of the row root as inflated, restored when no row listener is set. */
    final boolean mRootClickable;
    final boolean mRootLongClickable;

    public BaseViewHolder(View itemView) {
        this(itemView, 0);
    }

    public BaseViewHolder(View itemView, int layoutRes) {
        super(itemView);
        this.mLayoutRes = layoutRes;
        this.mRootClickable = itemView.isClickable();
        this.mRootLongClickable = itemView.isLongClickable();
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public boolean isRootClickable() {
        return mRootClickable;
    }

    public boolean isRootLongClickable() {
        return mRootLongClickable;
    }

    /**
     * Finds a view of this row by id. Returns null when the row's layout has no such view.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (V) view;
    }
}
