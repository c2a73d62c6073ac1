/*
 * Binds MonitoringNewActivity's list and seven click targets. The constructor looks up the
 * RecyclerView into the activity's field and wires each target's clicks to gotoRegister, which
 * decides the action from the clicked view's id. unbind clears the field and every listener and
 * can run only once.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MonitoringNewActivity_ViewBinding implements Unbinder {
    private MonitoringNewActivity target;

    private View viewToXy;
    private View viewToXt;
    private View viewToTw;
    private View viewToPef;
    private View viewToXybhd;
    private View viewJkpg;
    private View viewMedicineConsultingBack;

    public MonitoringNewActivity_ViewBinding(MonitoringNewActivity target) {
        // Uses the window's decor view as the root, so the layout must be set before binding or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public MonitoringNewActivity_ViewBinding(final MonitoringNewActivity target, View source) {
        this.target = target;

        // Throws if recycle_main is missing or is not a RecyclerView; the quoted text names the
        // field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
        // All seven targets share gotoRegister, which switches on the view id. A new id added here
        // also needs a case there, or it reaches the default branch and does nothing.
        viewToXy = Utils.findRequiredView(source, R.id.to_xy, "method 'gotoRegister'");
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap opens only one detail screen.
        viewToXy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // Blood sugar button, index 2 in gotoRegister.
        viewToXt = Utils.findRequiredView(source, R.id.to_xt, "method 'gotoRegister'");
        viewToXt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // Temperature button, index 3.
        viewToTw = Utils.findRequiredView(source, R.id.to_tw, "method 'gotoRegister'");
        viewToTw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // PEF button, index 4.
        viewToPef = Utils.findRequiredView(source, R.id.to_pef, "method 'gotoRegister'");
        viewToPef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // Oxygen saturation button, index 5.
        viewToXybhd = Utils.findRequiredView(source, R.id.to_xybhd, "method 'gotoRegister'");
        viewToXybhd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // Opens the health assessment rather than a detail screen.
        viewJkpg = Utils.findRequiredView(source, R.id.jkpg, "method 'gotoRegister'");
        viewJkpg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        // The back control finishes the activity.
        viewMedicineConsultingBack = Utils.findRequiredView(source, R.id.medicine_consulting_back, "method 'gotoRegister'");
        viewMedicineConsultingBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MonitoringNewActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's field so it no longer points at the old layout's list.
        target.recyclerView = null;

        // Each listener is removed before its field is nulled, because the anonymous listeners
        // hold the activity.
        viewToXy.setOnClickListener(null);
        viewToXy = null;
        viewToXt.setOnClickListener(null);
        viewToXt = null;
        viewToTw.setOnClickListener(null);
        viewToTw = null;
        viewToPef.setOnClickListener(null);
        viewToPef = null;
        viewToXybhd.setOnClickListener(null);
        viewToXybhd = null;
        viewJkpg.setOnClickListener(null);
        viewJkpg = null;
        viewMedicineConsultingBack.setOnClickListener(null);
        viewMedicineConsultingBack = null;
    }
}
