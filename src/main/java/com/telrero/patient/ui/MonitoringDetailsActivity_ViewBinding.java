/*
 * Binds MonitoringDetailsActivity's views and click handlers. The constructor looks up the title,
 * WebView and progress bar into the activity's fields and routes clicks on the back and add views
 * to gotoRegister; unbind reverses all of this.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MonitoringDetailsActivity_ViewBinding implements Unbinder {
    private MonitoringDetailsActivity target;

    private View viewAddMonBack;
    private View viewMonAdd;

    public MonitoringDetailsActivity_ViewBinding(MonitoringDetailsActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public MonitoringDetailsActivity_ViewBinding(final MonitoringDetailsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'txtTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
        viewAddMonBack = Utils.findRequiredView(source, R.id.add_mon_back, "method 'gotoRegister'");
        // A debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap does not start two screens.
        viewAddMonBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
        viewMonAdd = Utils.findRequiredView(source, R.id.mon_add, "method 'gotoRegister'");
        viewMonAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoRegister(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MonitoringDetailsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.webView = null;
        target.progressBar = null;

        // The listener is removed first because the anonymous listener holds the activity.
        viewAddMonBack.setOnClickListener(null);
        viewAddMonBack = null;
        viewMonAdd.setOnClickListener(null);
        viewMonAdd = null;
    }
}
