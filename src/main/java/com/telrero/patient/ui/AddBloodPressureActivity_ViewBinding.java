/*
 * Wires an AddBloodPressureActivity to its layout. The constructor looks up eleven text and edit
 * views into the activity's fields, then attaches a debounced click listener to five more views,
 * each of which calls gotoRegister with the clicked view. Those five views are kept in private
 * fields only so that unbind can reach them again. unbind is meant to run once after construction:
 * it clears the activity fields and listeners, and a second call throws.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class AddBloodPressureActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads null here as a sign of a repeated
     * call.
     */
    private AddBloodPressureActivity target;

    /**
     * Kept so unbind can clear this view's click listener; the other four view fields below do the
     * same for their views.
     */
    private View view7f0801ac;

    private View view7f080055;

    private View view7f080056;

    private View view7f08032a;

    private View view7f080327;

    public AddBloodPressureActivity_ViewBinding(AddBloodPressureActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // before this runs, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public AddBloodPressureActivity_ViewBinding(final AddBloodPressureActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source or the view is not of the
        // given class, and the quoted description names the field in that error. Fields assigned
        // before a failing lookup stay set.
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_check_time, "field 'txtTime'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time'", TextView.class);
        target.editSzy = Utils.findRequiredViewAsType(source, R.id.edit_szy, "field 'editSzy'", EditText.class);
        target.tv_szy_unit = Utils.findRequiredViewAsType(source, R.id.tv_szy_unit, "field 'tv_szy_unit'", TextView.class);
        target.editSsy = Utils.findRequiredViewAsType(source, R.id.edit_ssy, "field 'editSsy'", EditText.class);
        target.tv_ssy_unit = Utils.findRequiredViewAsType(source, R.id.tv_ssy_unit, "field 'tv_ssy_unit'", TextView.class);
        target.editXl = Utils.findRequiredViewAsType(source, R.id.edit_xl, "field 'editXl'", EditText.class);
        target.tv_xl_unit = Utils.findRequiredViewAsType(source, R.id.tv_xl_unit, "field 'tv_xl_unit'", TextView.class);
        target.txtMesOne = Utils.findRequiredViewAsType(source, R.id.mes_one, "field 'txtMesOne'", TextView.class);
        target.txtMesTwo = Utils.findRequiredViewAsType(source, R.id.mes_two, "field 'txtMesTwo'", TextView.class);
        target.txtMesThree = Utils.findRequiredViewAsType(source, R.id.mes_three, "field 'txtMesThree'", TextView.class);
        // All five clickable views route to the same gotoRegister, which receives the clicked view
        // so it can tell them apart. The debouncing listener drops repeat taps that arrive in
        // quick succession.
        view = Utils.findRequiredView(source, R.id.home_follow_back, "method 'gotoRegister'");
        // Stored so unbind can reach this exact view again and remove its listener.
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
        AddBloodPressureActivity target = this.target;
        // Guards against a double unbind: the first call nulls target, so any later call lands
        // here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first; the rest of the method works through the local copy, so the
        // binding drops its activity reference right away.
        this.target = null;
        target.txtTime = null;
        target.time = null;
        target.editSzy = null;
        target.tv_szy_unit = null;
        target.editSsy = null;
        target.tv_ssy_unit = null;
        target.editXl = null;
        target.tv_xl_unit = null;
        target.txtMesOne = null;
        target.txtMesTwo = null;
        target.txtMesThree = null;
        // Listeners are removed as well as fields, because each anonymous listener captures target
        // and would otherwise keep the activity reachable from these views.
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
