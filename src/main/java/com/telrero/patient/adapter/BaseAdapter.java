package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base for the app's single-layout lists. A subclass gives the row layout and
 * an extra object in the constructor and fills each row in {@link #bind}. The extra object is
 * handed back as the last argument of every click callback.
 * <p>
 * A subclass may switch {@link #mItemLayoutRes} inside its own getItemViewType(int); the layout
 * in that field when a row is created is the one inflated.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    /** Layout inflated for new rows. */
    protected int mItemLayoutRes;
    /** The third constructor argument, passed back to the click listeners. */
    protected Object mExtra;

    private BaseViewHolder.OnItemClickListener<T> mOnItemClickListener;
    private BaseViewHolder.OnItemViewClickListener<T> mOnItemViewClickListener;

    private Boolean mOverridesViewType;

    public BaseAdapter(Context context, int itemLayoutRes, Object extra) {
        this.mContext = context;
        this.mItemLayoutRes = itemLayoutRes;
        this.mExtra = extra;
    }

    /**
     * Fills one row. Called for every bind, also for recycled rows, so every view state the row
     * depends on has to be set here.
     */
    public abstract void bind(BaseViewHolder holder, T data, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = mItemLayoutRes;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        if (overridesViewType() && parent instanceof RecyclerView) {
            // Subclasses that override getItemViewType here return one constant type while
            // switching mItemLayoutRes per row, so a pooled row of one layout could be handed to a
            // row that needs another. Rows of such a type are therefore never pooled; each new
            // row is inflated from the layout chosen for it.
            ((RecyclerView) parent).getRecycledViewPool().setMaxRecycledViews(viewType, 0);
        }
        return new BaseViewHolder(itemView, layoutRes);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final T data = mDataList.get(position);
        wireItemClick(holder, position);
        bind(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private boolean overridesViewType() {
        if (mOverridesViewType == null) {
            boolean overrides;
            try {
                overrides = getClass().getMethod("getItemViewType", int.class).getDeclaringClass() != BaseAdapter.class
                        && getClass().getMethod("getItemViewType", int.class).getDeclaringClass() != RecyclerView.Adapter.class;
            } catch (NoSuchMethodException e) {
                overrides = false;
            }
            mOverridesViewType = overrides;
        }
        return mOverridesViewType;
    }

    private int positionOf(BaseViewHolder holder, int boundPosition) {
        int p = holder.getAdapterPosition();
        return p == RecyclerView.NO_POSITION ? boundPosition : p;
    }

    private T itemAt(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    private void wireItemClick(final BaseViewHolder holder, final int position) {
        View itemView = holder.itemView;
        if (mOnItemClickListener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setClickable(holder.isRootClickable());
            itemView.setLongClickable(holder.isRootLongClickable());
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int p = positionOf(holder, position);
                    mOnItemClickListener.onItemClick(holder, p, itemAt(p), mExtra);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener == null) {
                    return false;
                }
                int p = positionOf(holder, position);
                mOnItemClickListener.onItemLongClick(holder, p, itemAt(p), mExtra);
                return true;
            }
        });
    }

    /**
     * Wires a child view of a row to the listener set through
     * {@link #setOnItemViewClickListener(BaseViewHolder.OnItemViewClickListener)}. The listener is
     * looked up at click time, so it may be set after the rows are bound.
     */
    protected void setOnItemViewClickListener(final BaseViewHolder holder, final View view, final T data, final int position) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemViewClickListener != null) {
                    mOnItemViewClickListener.onItemViewClick(holder, v, position, data, mExtra);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemViewClickListener == null) {
                    return false;
                }
                mOnItemViewClickListener.onItemViewLongClick(holder, v, position, data, mExtra);
                return true;
            }
        });
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemViewClickListener(BaseViewHolder.OnItemViewClickListener<T> listener) {
        this.mOnItemViewClickListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    /** The adapter's own list (the caller's list after refreshAdapterPoint). Never null. */
    public List<T> getDataList() {
        return mDataList;
    }

    /** Replaces the rows with a copy of the given list; null clears them. */
    public void refreshAdapter(List<T> list) {
        refreshAdapter(list, true);
    }

    /**
     * replace true: the rows become a copy of the given list (null clears them).
     * replace false: the given rows are appended to the current ones.
     */
    public void refreshAdapter(List<T> list, boolean replace) {
        if (list != mDataList) {
            if (replace) {
                mDataList.clear();
            }
            if (list != null) {
                mDataList.addAll(list);
            }
        } else if (!replace) {
            mDataList.addAll(new ArrayList<>(list));
        }
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list itself as the rows, so later changes the caller makes to that list
     * are what the adapter shows after a notify.
     */
    public void refreshAdapterPoint(List<T> list) {
        mDataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void clearAdaper() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public boolean isNonEmpty() {
        return mDataList != null && !mDataList.isEmpty();
    }

    /** Removes the row at position (ignored when out of range) and rebinds the rows after it. */
    public void removeItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }
}
