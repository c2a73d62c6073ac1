/*
 * Connects SelectAddressActivity's recyclerView and txtTitle fields to the views with ids
 * select_address_list and address_title, and clears them on unbind. The one-argument constructor
 * searches the activity window's decor view.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
    private SelectAddressActivity target;

    public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectAddressActivity_ViewBinding(SelectAddressActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is of
        // another type, naming the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_address_list, "field 'recyclerView'", RecyclerView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectAddressActivity target = this.target;
        // unbind works only once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.txtTitle = null;
    }
}
