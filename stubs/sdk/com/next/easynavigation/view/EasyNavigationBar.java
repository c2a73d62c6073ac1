// Stand-in for EasyNavigationBar (Vincent7Wong, com.next.easynavigation.view.EasyNavigationBar),
// which Maven Central does not serve. build() fills this vertical LinearLayout with a fragment
// container (generated view id) above a row of tabs (icon, title, count badge), adds every fragment
// to the container through the FragmentManager and shows the first. Clicking a tab or selectTab(int)
// shows that tab's fragment, hides the others and switches the icons and title colours.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab views are built in code each time build() runs, which first clears the old views, lists and
 * selection. The tab count is the largest of the title, normal-icon and fragment counts, so a tab
 * without a title or icon stays blank. Each tab keeps its icon, title and badge at the same index
 * in three lists that selectTab() and setMsgPointCount() read. build() sets selected to 0 before
 * calling selectTab(0), so that call only recolours the tabs and sends no second fragment
 * transaction. Fragment transactions are committed at once, and are queued instead if the
 * FragmentManager throws IllegalStateException.
 */
public class EasyNavigationBar extends LinearLayout {
    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private FragmentManager fragmentManager;

    private FrameLayout container;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private int selected = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        this.selectTextColor = color;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        icons.clear();
        titles.clear();
        badges.clear();
        selected = -1;
        Context context = getContext();

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int count = Math.max(titleItems.length, Math.max(normalIconItems.length, fragmentList.size()));
        for (int i = 0; i < count; i++) {
            tabRow.addView(createTab(context, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        if (fragmentManager != null && !fragmentList.isEmpty()) {
            // All are added in one transaction with every fragment but the first hidden.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (!fragment.isAdded()) {
                    transaction.add(container.getId(), fragment);
                }
                if (i == 0) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            commit(transaction);
        }
        selected = 0;
        selectTab(0);
        return this;
    }

    private View createTab(Context context, final int index) {
        FrameLayout tab = new FrameLayout(context);
        int pad = dp(4);
        tab.setPadding(0, pad, 0, pad);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        if (index < normalIconItems.length) {
            icon.setImageResource(normalIconItems[index]);
        }
        column.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(index < titleItems.length ? titleItems[index] : "");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(normalTextColor);
        column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView badge = new TextView(context);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeLp.leftMargin = dp(20);
        tab.addView(badge, badgeLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        return tab;
    }

    /** Shows the fragment of tab position and marks that tab selected. Ignored before build(). */
    public void selectTab(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            boolean on = i == position;
            titles.get(i).setTextColor(on ? selectTextColor : normalTextColor);
            int[] iconSet = on ? selectIconItems : normalIconItems;
            if (i < iconSet.length) {
                icons.get(i).setImageResource(iconSet[i]);
            }
        }
        if (fragmentManager != null && position != selected && position < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == position) {
                    transaction.show(fragmentList.get(i));
                } else {
                    transaction.hide(fragmentList.get(i));
                }
            }
            commit(transaction);
        }
        selected = position;
    }

    public int getCurrentPosition() {
        return selected;
    }

    /** Shows count on the badge of tab position ("99+" above 99); 0 or less hides it. */
    public void setMsgPointCount(int position, int count) {
        if (position < 0 || position >= badges.size()) {
            return;
        }
        TextView badge = badges.get(position);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Runs the transaction now when the FragmentManager allows it, otherwise queues it. */
    private static void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            transaction.commitAllowingStateLoss();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
