/*
 * Binds EvaluationTestOneActivity's question list and its three buttons. The recycler view goes
 * into the activity's field. The back, cancel and save views get listeners that all call
 * gotoRegister, which tells them apart by view id. unbind clears the field and detaches the three
 * listeners, and a second call throws.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class EvaluationTestOneActivity_ViewBinding implements Unbinder {

    private EvaluationTestOneActivity target;

    private View view7f0901b0;
    private View view7f090238;
    private View view7f090239;

    public EvaluationTestOneActivity_ViewBinding(EvaluationTestOneActivity target) {
        // Searches from the window's decor view, so the layout must already be set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    public EvaluationTestOneActivity_ViewBinding(final EvaluationTestOneActivity target, View source) {
        this.target = target;

        View view;
        // Fails at bind time with a message naming recyclerView if the id is missing or the view
        // is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_signing_list, "field 'recyclerView'", RecyclerView.class);

        // The activity has no fields for the buttons, so they are kept only here; unbind needs
        // them to remove the listeners.
        view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
        view7f0901b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
        view7f090238 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
        view7f090239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EvaluationTestOneActivity target = this.target;
        // Nulling target before clearing makes any repeated unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        view7f0901b0.setOnClickListener(null);
        view7f0901b0 = null;
        view7f090238.setOnClickListener(null);
        view7f090238 = null;
        view7f090239.setOnClickListener(null);
        view7f090239 = null;
    }
}
