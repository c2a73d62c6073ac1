/*
 * Connects HomeFragmentTwo's four view fields to views found under a root view, and sends clicks
 * on both buttons to gotoRegister. unbind reverses this: it nulls the fields and removes the
 * listeners, and it may be called only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class HomeFragmentTwo_ViewBinding implements Unbinder {
    /**
     * Held until unbind; its null state is what marks the bindings as cleared.
     */
    private HomeFragmentTwo target;

    /**
     * The two button views are kept so unbind can detach their click listeners.
     */
    private View view7f0804d9;
    private View view7f08044d;

    public HomeFragmentTwo_ViewBinding(HomeFragmentTwo target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type.
        target.recyclerViewDrud = Utils.findRequiredViewAsType(source, R.id.recycle_drud, "field 'recyclerViewDrud'", RecyclerView.class);
        target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewImg'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tjyp_btn, "field 'linearLayoutOne' and method 'gotoRegister'");
        target.linearLayoutOne = Utils.castView(view, R.id.tjyp_btn, "field 'linearLayoutOne'", LinearLayout.class);
        view7f0804d9 = view;
        // A debouncing listener ignores a click that follows too closely on a previous one, so a
        // double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sctp_btn, "field 'linearLayoutTwo' and method 'gotoRegister'");
        target.linearLayoutTwo = Utils.castView(view, R.id.sctp_btn, "field 'linearLayoutTwo'", LinearLayout.class);
        view7f08044d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragmentTwo target = this.target;
        // A second call fails here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewDrud = null;
        target.recyclerViewImg = null;
        target.linearLayoutOne = null;
        target.linearLayoutTwo = null;

        // Removing the listeners drops their hold on the fragment that the click callbacks call
        // into.
        view7f0804d9.setOnClickListener(null);
        view7f0804d9 = null;
        view7f08044d.setOnClickListener(null);
        view7f08044d = null;
    }
}
