/*
 * ButterKnife binding for AddAndEditDrugActivity. The constructor assigns three views to the
 * activity's fields, then attaches a debounced click listener to four other views. Each listener
 * calls gotoRegister with the clicked view, so that method must tell the four apart by the view it
 * gets. unbind undoes all of this and may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;

public class AddAndEditDrugActivity_ViewBinding implements Unbinder {
    private AddAndEditDrugActivity target;

    private View view7f08006b;
    private View view7f08055d;
    private View view7f08032a;
    private View view7f08005b;

    public AddAndEditDrugActivity_ViewBinding(AddAndEditDrugActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set; BaseActivityNew.onCreate binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public AddAndEditDrugActivity_ViewBinding(final AddAndEditDrugActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.medicine_know_two_details_recycle_new, "field 'recyclerViewImg'", RecyclerView.class);
        target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'recyclerViewTwo'", RecyclerView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.to_select_drug_content, "field 'linearLayout'", RoundLinearLayout.class);
        // Each clickable view is kept in a field only so unbind can detach its listener; the
        // anonymous listener holds on to target.
        view = Utils.findRequiredView(source, R.id.add_ocr, "method 'gotoRegister'");
        view7f08006b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRegister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ocr, "method 'gotoRegister'");
        view7f08055d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRegister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
        view7f08032a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRegister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_drug_back, "method 'gotoRegister'");
        view7f08005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRegister(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddAndEditDrugActivity target = this.target;
        // Because target is nulled on the first call, a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewImg = null;
        target.recyclerViewTwo = null;
        target.linearLayout = null;

        // Clearing the listeners drops the views' references to these listeners and, through the
        // captured target, to the activity.
        view7f08006b.setOnClickListener(null);
        view7f08006b = null;
        view7f08055d.setOnClickListener(null);
        view7f08055d = null;
        view7f08032a.setOnClickListener(null);
        view7f08032a = null;
        view7f08005b.setOnClickListener(null);
        view7f08005b = null;
    }
}
