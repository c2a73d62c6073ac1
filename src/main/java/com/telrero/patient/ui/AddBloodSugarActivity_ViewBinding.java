/*
 * Binds an AddBloodSugarActivity to its layout in the same way as the blood pressure binding
 * above. Four text and edit views are looked up into the activity's fields, and five views with
 * the same ids as that screen get debounced click listeners that all call gotoRegister. unbind
 * undoes both steps once and throws on a second call.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class AddBloodSugarActivity_ViewBinding implements Unbinder {
    private AddBloodSugarActivity target;

    private View view7f0801ac;

    private View view7f080055;

    private View view7f080056;

    private View view7f08032a;

    private View view7f080327;

    public AddBloodSugarActivity_ViewBinding(AddBloodSugarActivity target) {
        // Searches from the window decor view, so the content view must be in place first or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public AddBloodSugarActivity_ViewBinding(final AddBloodSugarActivity target, View source) {
        this.target = target;

        View view;
        // Lookup order matters only on failure: if a required view is missing or of the wrong
        // class, the fields already assigned stay set and the later ones are not.
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_check_time, "field 'txtTime'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time'", TextView.class);
        target.editXt = Utils.findRequiredViewAsType(source, R.id.edit_xt, "field 'editXt'", EditText.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // Each stored view keeps the clicked view reachable for unbind, and every handler passes
        // the clicked view so gotoRegister can branch on it.
        view = Utils.findRequiredView(source, R.id.home_follow_back, "method 'gotoRegister'");
        view7f0801ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_check_time_content, "method 'gotoRegister'");
        view7f080055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_check_time_content_new, "method 'gotoRegister'");
        view7f080056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
        view7f08032a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
        view7f080327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AddBloodSugarActivity target = this.target;
        // Target is null only after an earlier unbind, so this throws on any second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtTime = null;
        target.time = null;
        target.editXt = null;
        target.tv_unit = null;
        // Each listener is removed because the anonymous listener holds the final target
        // parameter, which would keep the activity reachable from the view.
        view7f0801ac.setOnClickListener(null);
        view7f0801ac = null;
        view7f080055.setOnClickListener(null);
        view7f080055 = null;
        view7f080056.setOnClickListener(null);
        view7f080056 = null;
        view7f08032a.setOnClickListener(null);
        view7f08032a = null;
        view7f080327.setOnClickListener(null);
        view7f080327 = null;
    }
}
