// Stand-in for hongyangAndroid FlowLayout (com.zhy.view.flowlayout.TagFlowLayout), which Maven
// Central does not serve: a FlowLayout filled from a TagAdapter. Each tag view is wrapped in a
// clickable frame (which takes over the tag view's layout size and margins); a click on the frame
// is reported to the OnTagClickListener with the frame, the position and this layout. Click
// listeners set on the tag views themselves keep working.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuildTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void rebuildTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            FrameLayout frame = new FrameLayout(getContext());
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            frame.setLayoutParams(lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
            frame.addView(tagView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(frame);
        }
    }
}
