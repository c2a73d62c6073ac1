/*
 * Binds the fragment's grid and message text view by id and routes clicks on the text view to
 * gotoRegister. The text view is kept so unbind can detach its listener. Binding must happen once
 * the fragment's view exists, and unbind clears the fragment fields, throwing if called a second
 * time.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class HomeFollowFragment_ViewBinding implements Unbinder {
  private HomeFollowFragment target;

  private View mmFragmentOneMesView;

  @UiThread
  public HomeFollowFragment_ViewBinding(final HomeFollowFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewImg'", RecyclerView.class);
    // One lookup serves both the text view field and its click binding.
    view = Utils.findRequiredView(source, R.id.mm_fragment_one_mes, "field 'textView' and method 'gotoRegister'");
    target.textView = Utils.castView(view, R.id.mm_fragment_one_mes, "field 'textView'", TextView.class);
    mmFragmentOneMesView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewImg = null;
    target.textView = null;

    mmFragmentOneMesView.setOnClickListener(null);
    mmFragmentOneMesView = null;
  }
}
