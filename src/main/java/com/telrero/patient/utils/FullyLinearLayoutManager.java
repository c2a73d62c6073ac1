package com.telrero.patient.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list nested inside another scrolling list or scroll view.
 * The RecyclerView wraps all of its items (auto-measure) and does not scroll by itself, so the
 * whole list is shown and the outer container does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
