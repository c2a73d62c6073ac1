/*
 * Binds PBSecondJWSragment to its layout. The constructor assigns both TagFlowLayouts and the
 * et_ywblfy input to the fragment's fields and routes btn_save clicks to onMyClick. unbind clears
 * those fields and the listener, and may run only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PBSecondJWSragment_ViewBinding implements Unbinder {
    private PBSecondJWSragment target;

    /**
     * Kept so unbind can detach the listener from the save button.
     */
    private View view7f080091;

    public PBSecondJWSragment_ViewBinding(final PBSecondJWSragment target, View source) {
        this.target = target;

        View view;
        target.tf_jbs_list = Utils.findRequiredViewAsType(source, R.id.tf_jbs_list, "field 'tf_jbs_list'", TagFlowLayout.class);
        target.tf_sss_list = Utils.findRequiredViewAsType(source, R.id.tf_sss_list, "field 'tf_sss_list'", TagFlowLayout.class);
        target.et_ywblfy = Utils.findRequiredViewAsType(source, R.id.et_ywblfy, "field 'et_ywblfy'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onMyClick'");
        view7f080091 = view;
        // DebouncingOnClickListener drops clicks arriving right after one it has handled, guarding
        // save against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PBSecondJWSragment target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tf_jbs_list = null;
        target.tf_sss_list = null;
        target.et_ywblfy = null;

        view7f080091.setOnClickListener(null);
        view7f080091 = null;
    }
}
