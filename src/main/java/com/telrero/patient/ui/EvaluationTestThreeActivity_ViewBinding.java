/*
 * Connects EvaluationTestThreeActivity to its layout. The constructor looks up the list view and
 * the back, cancel and save buttons in the given root view, and routes each button's click to
 * gotoRegister through a debouncing listener. unbind later clears those references and listeners.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class EvaluationTestThreeActivity_ViewBinding implements Unbinder {
    private EvaluationTestThreeActivity target;

    private View registerBackView;
    private View mmBtnCancelNewView;
    private View mmBtnSaveView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public EvaluationTestThreeActivity_ViewBinding(EvaluationTestThreeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EvaluationTestThreeActivity_ViewBinding(final EvaluationTestThreeActivity target,
                                              View source) {
        this.target = target;

        View view;

        // findRequiredView and findRequiredViewAsType throw, naming the quoted field or method, if
        // the id is missing from the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_signing_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
        registerBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
        mmBtnCancelNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
        mmBtnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });

    }

    @Override
    public void unbind() {
        EvaluationTestThreeActivity target = this.target;
        // A second call throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView=null;
        // Removing the listeners keeps the views from holding the activity after unbind.
        registerBackView.setOnClickListener(null);
        registerBackView = null;

        mmBtnCancelNewView.setOnClickListener(null);
        mmBtnCancelNewView = null;

        mmBtnSaveView.setOnClickListener(null);
        mmBtnSaveView = null;
    }
}
