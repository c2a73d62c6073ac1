/*
 * Wires EducationActivity to its layout. It finds two page-tab text views and the view pager,
 * stores them in the activity's fields, and routes clicks on both tabs and on the back view to the
 * activity's onClicks handler. The lookups are required, so the constructor must run once the
 * activity's content is in place. unbind reverses every step and may be called only once.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;

public class EducationActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which nulls it to mark the binding as cleared.
     */
    private EducationActivity target;

    /**
     * Clicked views are kept so unbind can detach their listeners. The back view in view7f090287
     * has no activity field, so this reference is its only handle.
     */
    private View view7f09049d;
    private View view7f090287;
    private View view7f090488;

    public EducationActivity_ViewBinding(EducationActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window are found.
        this(target, target.getWindow().getDecorView());
    }

    public EducationActivity_ViewBinding(final EducationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names the field and method.
        // A layout change therefore fails at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.tv_page_tab_1, "field 'tv_page_tab_1' and method 'onClicks'");
        target.tv_page_tab_1 = Utils.castView(view, R.id.tv_page_tab_1, "field 'tv_page_tab_1'", RoundTextView.class);
        view7f09049d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_page_tab_2, "field 'tv_page_tab_2' and method 'onClicks'");
        target.tv_page_tab_2 = Utils.castView(view, R.id.tv_page_tab_2, "field 'tv_page_tab_2'", RoundTextView.class);
        view7f090488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClicks'");
        view7f090287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EducationActivity target = this.target;
        // Nulling target first makes a second unbind fail here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_page_tab_1 = null;
        target.tv_page_tab_2 = null;
        target.viewpager = null;

        view7f09049d.setOnClickListener(null);
        view7f09049d = null;
        view7f090488.setOnClickListener(null);
        view7f090488 = null;
        view7f090287.setOnClickListener(null);
        view7f090287 = null;
    }
}
