/*
 * Binds HomeFragmentThree's annotated view fields to views found under a root view, and routes
 * clicks on both add buttons to gotoRegister. The constructor does every lookup and sets every
 * listener. unbind undoes this once by clearing the fragment's view fields and both click
 * listeners, and a second call throws.
 */
package com.telrero.patient.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.telrero.patient.R;

public class HomeFragmentThree_ViewBinding implements Unbinder {
    private HomeFragmentThree target;
    /**
     * Kept so unbind can remove the click listeners from these views.
     */
    private View checkClickView;
    private View inspectionClickView;

    /**
     * Each required lookup throws, naming the field, if the id is missing or the view has the
     * wrong type.
     */
    public HomeFragmentThree_ViewBinding(HomeFragmentThree target, View source) {
        this.target = target;

        target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recycle_three_one, "field 'recyclerViewOne'", RecyclerView.class);
        target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.recycle_three_two, "field 'recyclerViewTwo'", RecyclerView.class);
        target.recyclerViewThree = Utils.findRequiredViewAsType(source, R.id.recycle_three_three, "field 'recyclerViewThree'", RecyclerView.class);
        target.recyclerViewImgOne = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_one, "field 'recyclerViewImgOne'", RecyclerView.class);
        target.recyclerViewImgTwo = Utils.findRequiredViewAsType(source, R.id.recycle_img_two, "field 'recyclerViewImgTwo'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.to_add_inspection, "field 'roundTextView' and method 'gotoRegister'");
        target.roundTextView = Utils.castView(view, R.id.to_add_inspection, "field 'roundTextView'", RoundRelativeLayout.class);
        inspectionClickView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap reaches gotoRegister once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.to_add_check, "field 'roundTextViewCheck' and method 'gotoRegister'");
        target.roundTextViewCheck = Utils.castView(view, R.id.to_add_check, "field 'roundTextViewCheck'", RoundRelativeLayout.class);
        checkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragmentThree target = this.target;
        // A null target marks the bindings as already cleared, so a repeated unbind fails here
        // instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewOne = null;
        target.recyclerViewTwo = null;
        target.recyclerViewThree = null;
        target.recyclerViewImgOne = null;
        target.recyclerViewImgTwo = null;
        target.roundTextView = null;
        target.roundTextViewCheck = null;

        // Removing the listeners drops the views' references to the fragment held through the
        // anonymous listeners.
        inspectionClickView.setOnClickListener(null);
        inspectionClickView = null;
        checkClickView.setOnClickListener(null);
        checkClickView = null;

    }
}
