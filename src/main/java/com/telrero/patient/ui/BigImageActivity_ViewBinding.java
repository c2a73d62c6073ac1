/*
 * Binds BigImageActivity's ZoomImageView field and sends clicks on its back view to gotoRegister,
 * then undoes both in unbind. The lookups are required, so the layout must be set before
 * construction, and a second unbind throws.
 */
package com.telrero.patient.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.ZoomImageView;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  private View view2131230811;

  public BigImageActivity_ViewBinding(BigImageActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if zoom_image is missing or not a ZoomImageView.
    target.zv = Utils.findRequiredViewAsType(source, R.id.zoom_image, "field 'zv'", ZoomImageView.class);
    view = Utils.findRequiredView(source, R.id.add_drug_back, "method 'gotoRegister'");
    view2131230811 = view;
    // Rapid repeat taps are dropped here, before the activity's own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BigImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zv = null;

    // Detaching the listener releases its reference to the captured activity.
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
  }
}
