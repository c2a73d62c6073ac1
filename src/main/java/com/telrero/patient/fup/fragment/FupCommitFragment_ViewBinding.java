/*
 * Butter Knife binding for FupCommitFragment: the constructor looks up each required view in the
 * source hierarchy and stores it in the matching fragment field. It also routes clicks on the save
 * button and the time row to the fragment's onClick. unbind reverses this by nulling every field
 * and detaching both listeners. unbind can run only once, since it clears the target and a second
 * call throws.
 */
package com.telrero.patient.fup.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class FupCommitFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private FupCommitFragment target;

    /**
     * The two click-bound views are kept only so unbind can remove their listeners later.
     */
    private View viewBtnSave;
    private View viewLlItemTime;

    public FupCommitFragment_ViewBinding(
            final FupCommitFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not of the requested class; the quoted description goes into that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.prop_recycler = Utils.findRequiredViewAsType(source, R.id.prop_recycler, "field 'prop_recycler'", RecyclerView.class);
        // findRequiredView only checks that the view exists and returns a plain View with no cast.
        target.ll_show_content = Utils.findRequiredView(source, R.id.ll_show_content, "field 'll_show_content'");
        target.ll_tips = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.fl_null = Utils.findRequiredView(source, R.id.fl_null, "field 'fl_null'");
        target.tv_date_value = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tv_date_value'", TextView.class);
        target.tv_item_date_title = Utils.findRequiredViewAsType(source, R.id.tv_item_date_title, "field 'tv_item_date_title'", TextView.class);
        target.ll_item_date = Utils.findRequiredView(source, R.id.ll_item_date, "field 'll_item_date'");
        target.iv_date_arraow = Utils.findRequiredViewAsType(source, R.id.iv_date_arraow, "field 'iv_date_arraow'", ImageView.class);
        target.ll_fup_parent = Utils.findRequiredView(source, R.id.ll_fup_parent, "field 'll_fup_parent'");
        target.ll_fup_parent_unit = Utils.findRequiredView(source, R.id.ll_fup_parent_unit, "field 'll_fup_parent_unit'");
        target.et_fup_parent_conent = Utils.findRequiredViewAsType(source, R.id.et_fup_parent_conent, "field 'et_fup_parent_conent'", EditText.class);
        target.tv_fup_parent_unit_value = Utils.findRequiredViewAsType(source, R.id.tv_fup_parent_unit_value, "field 'tv_fup_parent_unit_value'", TextView.class);
        target.tv_fup_parent_name = Utils.findRequiredViewAsType(source, R.id.tv_fup_parent_name, "field 'tv_fup_parent_name'", TextView.class);
        target.iv_fup_parent_unit_arraow = Utils.findRequiredViewAsType(source, R.id.iv_fup_parent_unit_arraow, "field 'iv_fup_parent_unit_arraow'", ImageView.class);

        target.ll_fup_parent_value = Utils.findRequiredView(source, R.id.ll_fup_parent_value, "field 'll_fup_parent_value'");
        target.tv_fup_parent_value = Utils.findRequiredViewAsType(source, R.id.tv_fup_parent_value, "field 'tv_fup_parent_value'", TextView.class);
        target.iv_fup_parent_value_arraow = Utils.findRequiredViewAsType(source, R.id.iv_fup_parent_value_arraow, "field 'iv_fup_parent_value_arraow'", ImageView.class);

        // The description names the handler method instead of a field, so a missing id reports
        // which click binding failed.
        viewBtnSave = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a fast double tap calls onClick once. Both views share onClick, which must
        // tell them apart by view id.
        viewBtnSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLlItemTime = Utils.findRequiredView(source, R.id.ll_item_time, "method 'onClick'");
        viewLlItemTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared so the views can still be nulled below.
        FupCommitFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the destroyed view hierarchy be collected while the
        // fragment object lives on.
        target.mRecyclerView = null;
        target.prop_recycler = null;
        target.ll_show_content = null;
        target.ll_tips = null;
        target.tv_tips = null;
        target.fl_null = null;
        target.tv_date_value = null;
        target.tv_item_date_title = null;
        target.ll_item_date = null;
        target.iv_date_arraow = null;

        target.ll_fup_parent = null;
        target.ll_fup_parent_unit = null;
        target.et_fup_parent_conent = null;
        target.tv_fup_parent_unit_value = null;
        target.tv_fup_parent_name = null;
        target.iv_fup_parent_unit_arraow = null;

        target.ll_fup_parent_value = null;
        target.tv_fup_parent_value = null;
        target.iv_fup_parent_value_arraow = null;

        // Removing the listeners releases the anonymous classes that capture the fragment.
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewLlItemTime.setOnClickListener(null);
        viewLlItemTime = null;
    }
}
