/*
 * The view stacks a fixed-height tab row, a thin divider and a container that takes the rest of
 * the height. setDropDownMenu fills the container with three layers: the content at the bottom, a
 * clickable mask in the middle, and a height-capped holder of the option views on top. In the tab
 * row, tab cells alternate with divider views. switchMenu and closeMenu keep currentTabPosition,
 * the visible option view, the mask and each tab's colour and arrow in step. setDropDownMenu must
 * run first, because until then switchMenu returns without doing anything.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Filter bar over a content view: a row of tabs, each opening its own option view (for example a
 * ListView) that drops down over the content behind a dimmed mask. Tapping the open tab again,
 * or the mask, closes it. The caller sets the chosen option's text on the open tab with
 * setTabText and then closes the menu.
 */
public class DropDownMenu extends LinearLayout {
    /**
     * The selected and normal colours paint both a tab's title and its arrow (see setTabSelected);
     * COLOR_DIVIDER is used for the underline and for the dividers between tabs.
     */
    private static final int COLOR_TAB_SELECTED = 0xFF4A90E2;
    private static final int COLOR_TAB_NORMAL = 0xFF333333;
    private static final int COLOR_DIVIDER = 0xFFEEEEEE;
    private static final int COLOR_MASK = 0x88888888;

    private final LinearLayout tabMenuView;
    private final View underLine;
    private final FrameLayout containerView;
    /**
     * popupMenuViews and maskView are null until setDropDownMenu runs, so switchMenu and closeMenu
     * check them before use.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /** Index of the tab whose options are open, or -1. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(0xFFFFFFFF);
        // At density 3 the 44 dp tab row is 132 px tall.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));

        underLine = new View(context);
        underLine.setBackgroundColor(COLOR_DIVIDER);
        // Math.max keeps the line at least 1 px tall: at density 0.75, (int) density would be 0.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        containerView = new FrameLayout(context);
        // A height of 0 with weight 1 makes the container fill all the height left under the tab
        // row and the line.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param tabTexts    one title per tab
     * @param popupViews  one option view per tab, in the same order
     * @param contentView the view shown under the bar
     */
    public void setDropDownMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews, @NonNull View contentView) {
        // Option view i belongs to tab i: switchMenu shows child i of the holder for tab i, so the
        // two lists must match in size and order.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing the rows and resetting the state lets this method be called again; the old mask
        // and holder leave along with the container's other children.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i, i == tabTexts.size() - 1);
        }

        // addView throws if a view already has a parent, so views taken from an inflated layout
        // are detached first.
        detach(contentView);
        // Indexes 0, 1 and 2 set the drawing order: children added later are drawn on top, so the
        // options cover the mask and the mask covers the content.
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(COLOR_MASK);
        maskView.setVisibility(GONE);
        // Setting a click listener also makes the mask clickable, so while it is visible it takes
        // the taps that would otherwise reach the content.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Example: on a screen 1920 px tall, the option holder is at most 960 px tall.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5f);
        popupMenuViews = new MaxHeightFrameLayout(getContext(), maxHeight);
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            detach(popupView);
            // Every option view starts hidden; switchMenu makes exactly one visible at a time.
            popupView.setVisibility(GONE);
            popupView.setBackgroundColor(0xFFFFFFFF);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // WRAP_CONTENT with Gravity.TOP makes the holder hang from the top of the content, only as
        // tall as the open option view and capped by MaxHeightFrameLayout.
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Sets the title of the open tab (nothing happens when no tab is open). */
    public void setTabText(String text) {
        // currentTabPosition holds a child index of the tab row, so it is checked against that
        // row's child count.
        if (currentTabPosition >= 0 && currentTabPosition < tabMenuView.getChildCount()) {
            View tab = tabMenuView.getChildAt(currentTabPosition);
            TextView title = findTitle(tab);
            if (title != null) {
                title.setText(text);
            }
        }
    }

    /** Closes the open option view, if any. */
    public void closeMenu() {
        if (currentTabPosition < 0) {
            return;
        }
        TextView title = findTitle(tabMenuView.getChildAt(currentTabPosition));
        if (title != null) {
            setTabSelected(title, false);
        }
        if (popupMenuViews != null) {
            popupMenuViews.setVisibility(GONE);
            for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
                popupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
        if (maskView != null) {
            maskView.setVisibility(GONE);
        }
        // Resetting to -1 makes isShowing false and lets the next tap open a tab again.
        currentTabPosition = -1;
    }

    /** @return whether an option view is open */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    /** Hides the tab row and its divider; only the content stays visible. */
    public void hideTopTabView() {
        // The menu is closed first so that no option view or mask stays open once the tabs are
        // hidden.
        closeMenu();
        tabMenuView.setVisibility(GONE);
        underLine.setVisibility(GONE);
    }

    private void addTab(String text, final int position, boolean last) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(text);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        title.setCompoundDrawablePadding((int) (4 * density));
        setTabSelected(title, false);
        cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the row's width.
        tabMenuView.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Dividers go only between tabs, so n tabs give 2n - 1 children in the order tab, divider,
        // tab; switchMenu relies on this layout.
        if (!last) {
            View divider = new View(getContext());
            divider.setBackgroundColor(COLOR_DIVIDER);
            // Each divider is at least 1 px wide, and its 12 dp margins keep it shorter than the
            // 44 dp row.
            LayoutParams params = new LayoutParams(Math.max(1, (int) density), LayoutParams.MATCH_PARENT);
            params.topMargin = (int) (12 * density);
            params.bottomMargin = (int) (12 * density);
            tabMenuView.addView(divider, params);
        }
    }

    /** Opens the option view of a tab, or closes it when it is the open one. */
    private void switchMenu(int position) {
        if (popupMenuViews == null) {
            return;
        }
        // Tabs and dividers alternate in the tab row: tab n is child 2n.
        int childIndex = position * 2;
        // currentTabPosition stores the child index, not the tab number: tab 2 is stored as 4. A
        // second tap on the open tab therefore matches here and closes it.
        if (currentTabPosition == childIndex) {
            closeMenu();
            return;
        }
        // Closing first resets the previously open tab's colour and arrow before the new tab is
        // highlighted.
        closeMenu();
        currentTabPosition = childIndex;
        // The holder's children are in tab order, so position, not childIndex, selects the option
        // view.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        TextView title = findTitle(tabMenuView.getChildAt(childIndex));
        if (title != null) {
            setTabSelected(title, true);
        }
    }

    private void setTabSelected(TextView title, boolean selected) {
        int color = selected ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL;
        title.setTextColor(color);
        // A new drawable is made on each change because its colour and direction are fixed when it
        // is constructed. At density 3, size is 24 px.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        ArrowDrawable arrow = new ArrowDrawable(color, selected);
        arrow.setBounds(0, 0, size, size);
        title.setCompoundDrawables(null, null, arrow, null);
    }

    private static TextView findTitle(View tab) {
        // The title is the first child of the cell built in addTab; dividers and anything else
        // give null.
        if (tab instanceof ViewGroup && ((ViewGroup) tab).getChildCount() > 0
                && ((ViewGroup) tab).getChildAt(0) instanceof TextView) {
            return (TextView) ((ViewGroup) tab).getChildAt(0);
        }
        return null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Holder of the option views: as tall as the open one, but at most half of the screen. */
    private static class MaxHeightFrameLayout extends FrameLayout {
        private final int maxHeight;

        MaxHeightFrameLayout(Context context, int maxHeight) {
            super(context);
            this.maxHeight = maxHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is always turned into an AT_MOST spec, so the holder wraps its content up
            // to the limit. Example: with maxHeight 960, a parent allowing exactly 1200 px and an
            // option list 400 px tall, the result is 400; a list 2000 px tall is cut to 960.
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
        }
    }

    /** Small triangle after a tab title: pointing down when closed, up when open. */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean up;

        ArrowDrawable(int color, boolean up) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            this.up = up;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The triangle spans the full width and is inset 20% top and bottom: with 24 px
            // bounds, top is 4.8 and bottom is 19.2.
            float left = getBounds().left;
            float right = getBounds().right;
            float top = getBounds().top + getBounds().height() * 0.2f;
            float bottom = getBounds().bottom - getBounds().height() * 0.2f;
            Path path = new Path();
            if (up) {
                path.moveTo(left, bottom);
                path.lineTo(right, bottom);
                path.lineTo((left + right) / 2f, top);
            } else {
                path.moveTo(left, top);
                path.lineTo(right, top);
                path.lineTo((left + right) / 2f, bottom);
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the triangle is painted and the rest of the bounds stays transparent, so the
            // drawable reports itself as translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
