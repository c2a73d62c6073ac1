/*
 * Binds a fragment's layout views to its fields and sends taps on thirteen views to the fragment's
 * single onMyClick method, using ButterKnife's Utils lookups. The constructor finds each view by
 * id inside the given source view and casts it when the field has a narrower type. It also keeps
 * every clickable view in a field of this object so that unbind can detach its listener later.
 * unbind nulls the fragment's view fields and those listeners, and it works only once per binding
 * object. Calls go in the order constructor, then unbind at most once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PatientBaseInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, and a null value marks the
   * binding as already cleared.
   */
  private PatientBaseInfoFragment target;

  /**
   * One field for each view that gets a click listener (thirteen in all), kept so unbind can
   * remove the listener; tv_xy_select, tv_yj_select and tv_ty_select are also fragment fields but
   * are held here as well because unbind nulls the fragment fields first.
   */
  private View tvXySelectView;
  private View tvYjSelectView;
  private View tvTySelectView;
  private View llJjYesView;
  private View llJjNoView;
  private View tvJzsSelectView;
  private View tvDlfsSelectView;
  private View tvYjzlSelectView;
  private View tvYsxgSelectView;
  private View tvJwsSelectView;
  private View tvGmsSelectView;
  private View tvYmjzsSelectView;
  private View btnSaveView;

  /**
   * Every id looked up here must exist in source, and a found view must match the requested class,
   * otherwise the lookup throws and the fragment gets only the fields bound before the failure.
   */
  public PatientBaseInfoFragment_ViewBinding(final PatientBaseInfoFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error message raised when the id is missing or
    // has the wrong type; it has no effect on a successful lookup.
    target.et_sg_num = Utils.findRequiredViewAsType(source, R.id.et_sg_num, "field 'et_sg_num'", EditText.class);
    target.et_tz_num = Utils.findRequiredViewAsType(source, R.id.et_tz_num, "field 'et_tz_num'", EditText.class);
    target.et_bmi_num = Utils.findRequiredViewAsType(source, R.id.et_bmi_num, "field 'et_bmi_num'", TextView.class);
    // Bound as a plain View with no cast, so the fragment can only use View methods on it unless
    // it casts.
    target.rl_jynl = Utils.findRequiredView(source, R.id.rl_jynl, "field 'rl_jynl'");
    // Reused local holding each view that is both a field and a click target, so it can be cast
    // and given a listener without a second lookup.
    View view;
    // The description names both the field and the method because this single lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tv_xy_select, "field 'tv_xy_select' and method 'onMyClick'");
    // castView checks the type of the view already found instead of searching the tree again.
    target.tv_xy_select = Utils.castView(view, R.id.tv_xy_select, "field 'tv_xy_select'", TextView.class);
    tvXySelectView = view;
    // ButterKnife's debouncing listener drops a click that comes in while an earlier click's reset
    // is still pending on the main thread, so a fast double tap reaches onMyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener forwards the tapped view itself, so onMyClick is the one place that
        // decides what each of the thirteen views does.
        target.onMyClick(p0);
      }
    });
    target.ll_xyxm = Utils.findRequiredViewAsType(source, R.id.ll_xyxm, "field 'll_xyxm'", RoundLinearLayout.class);
    target.tv_xyl_title = Utils.findRequiredViewAsType(source, R.id.tv_xyl_title, "field 'tv_xyl_title'", TextView.class);
    target.et_xyl_num = Utils.findRequiredViewAsType(source, R.id.et_xyl_num, "field 'et_xyl_num'", EditText.class);
    target.tv_xynl_title = Utils.findRequiredViewAsType(source, R.id.tv_xynl_title, "field 'tv_xynl_title'", TextView.class);
    target.et_xynl_num = Utils.findRequiredViewAsType(source, R.id.et_xynl_num, "field 'et_xynl_num'", EditText.class);
    target.tv_jynl_title = Utils.findRequiredViewAsType(source, R.id.tv_jynl_title, "field 'tv_jynl_title'", TextView.class);
    target.et_jynl_num = Utils.findRequiredViewAsType(source, R.id.et_jynl_num, "field 'et_jynl_num'", EditText.class);
    // Same lookup, cast, store and listener steps as tv_xy_select, applied to tv_yj_select.
    view = Utils.findRequiredView(source, R.id.tv_yj_select, "field 'tv_yj_select' and method 'onMyClick'");
    target.tv_yj_select = Utils.castView(view, R.id.tv_yj_select, "field 'tv_yj_select'", TextView.class);
    tvYjSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.ll_yjxm = Utils.findRequiredViewAsType(source, R.id.ll_yjxm, "field 'll_yjxm'", RoundLinearLayout.class);
    target.tv_yjl_title = Utils.findRequiredViewAsType(source, R.id.tv_yjl_title, "field 'tv_yjl_title'", TextView.class);
    target.et_yjl_num = Utils.findRequiredViewAsType(source, R.id.et_yjl_num, "field 'et_yjl_num'", EditText.class);
    target.tv_yjnl_title = Utils.findRequiredViewAsType(source, R.id.tv_yjnl_title, "field 'tv_yjnl_title'", TextView.class);
    target.et_yjnl_num = Utils.findRequiredViewAsType(source, R.id.et_yjnl_num, "field 'et_yjnl_num'", EditText.class);
    // The two icons are bound only as fields; taps on their rows go through ll_jj_yes and ll_jj_no
    // further down.
    target.iv_jj_yes_select_icon = Utils.findRequiredViewAsType(source, R.id.iv_jj_yes_select_icon, "field 'iv_jj_yes_select_icon'", ImageView.class);
    target.iv_jj_no_select_icon = Utils.findRequiredViewAsType(source, R.id.iv_jj_no_select_icon, "field 'iv_jj_no_select_icon'", ImageView.class);
    target.tf_yjzl_list = Utils.findRequiredViewAsType(source, R.id.tf_yjzl_list, "field 'tf_yjzl_list'", TagFlowLayout.class);
    target.ll_tydlxm = Utils.findRequiredViewAsType(source, R.id.ll_tydlxm, "field 'll_tydlxm'", RoundLinearLayout.class);
    // Same pattern again for tv_ty_select, which both becomes a fragment field and gets a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_ty_select, "field 'tv_ty_select' and method 'onMyClick'");
    target.tv_ty_select = Utils.castView(view, R.id.tv_ty_select, "field 'tv_ty_select'", TextView.class);
    tvTySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.tv_mcdlsj_title = Utils.findRequiredViewAsType(source, R.id.tv_mcdlsj_title, "field 'tv_mcdlsj_title'", TextView.class);
    target.et_mcdlsj_num = Utils.findRequiredViewAsType(source, R.id.et_mcdlsj_num, "field 'et_mcdlsj_num'", EditText.class);
    target.tv_jcdlsj_title = Utils.findRequiredViewAsType(source, R.id.tv_jcdlsj_title, "field 'tv_jcdlsj_title'", TextView.class);
    target.et_jcdlsj_num = Utils.findRequiredViewAsType(source, R.id.et_jcdlsj_num, "field 'et_jcdlsj_num'", EditText.class);
    target.tf_dlfs_list = Utils.findRequiredViewAsType(source, R.id.tf_dlfs_list, "field 'tf_dlfs_list'", TagFlowLayout.class);
    target.tf_ysxg_list = Utils.findRequiredViewAsType(source, R.id.tf_ysxg_list, "field 'tf_ysxg_list'", TagFlowLayout.class);
    target.et_ssph_num = Utils.findRequiredViewAsType(source, R.id.et_ssph_num, "field 'et_ssph_num'", EditText.class);
    target.ll_jws_jbs_layout = Utils.findRequiredViewAsType(source, R.id.ll_jws_jbs_layout, "field 'll_jws_jbs_layout'", RoundLinearLayout.class);
    // The RecyclerViews are only found here; adapters and layout managers have to be set by the
    // fragment before they show anything.
    target.rv_jbs_list = Utils.findRequiredViewAsType(source, R.id.rv_jbs_list, "field 'rv_jbs_list'", RecyclerView.class);
    target.ll_jws_sss_layout = Utils.findRequiredViewAsType(source, R.id.ll_jws_sss_layout, "field 'll_jws_sss_layout'", RoundLinearLayout.class);
    target.rv_sss_list = Utils.findRequiredViewAsType(source, R.id.rv_sss_list, "field 'rv_sss_list'", RecyclerView.class);
    target.ll_jws_ywblfys_layout = Utils.findRequiredViewAsType(source, R.id.ll_jws_ywblfys_layout, "field 'll_jws_ywblfys_layout'", RoundLinearLayout.class);
    target.rv_ywblfys_list = Utils.findRequiredViewAsType(source, R.id.rv_ywblfys_list, "field 'rv_ywblfys_list'", RecyclerView.class);
    target.rv_jzs_list = Utils.findRequiredViewAsType(source, R.id.rv_jzs_list, "field 'rv_jzs_list'", RecyclerView.class);
    target.tf_gms_list = Utils.findRequiredViewAsType(source, R.id.tf_gms_list, "field 'tf_gms_list'", TagFlowLayout.class);
    target.tf_ymjzs_list = Utils.findRequiredViewAsType(source, R.id.tf_ymjzs_list, "field 'tf_ymjzs_list'", TagFlowLayout.class);
    // From here on the views are bound only for clicks: the fragment has no field for them, and
    // only this object keeps a reference for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_jj_yes, "method 'onMyClick'");
    llJjYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jj_no, "method 'onMyClick'");
    llJjNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jzs_select, "method 'onMyClick'");
    tvJzsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dlfs_select, "method 'onMyClick'");
    tvDlfsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yjzl_select, "method 'onMyClick'");
    tvYjzlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ysxg_select, "method 'onMyClick'");
    tvYsxgSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jws_select, "method 'onMyClick'");
    tvJwsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gms_select, "method 'onMyClick'");
    tvGmsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ymjzs_select, "method 'onMyClick'");
    tvYmjzsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // The save button follows the same click-only pattern, so the fragment receives taps on it
    // through onMyClick as well.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onMyClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fragment fields are reset.
    PatientBaseInfoFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing a fragment that
    // may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that a repeated call fails at the check above even if a
    // later step throws.
    this.target = null;

    // After these assignments every bound fragment field is null, so fragment code that reads them
    // must run only between binding and unbind.
    target.et_sg_num = null;
    target.et_tz_num = null;
    target.et_bmi_num = null;
    target.rl_jynl = null;
    target.tv_xy_select = null;
    target.ll_xyxm = null;
    target.tv_xyl_title = null;
    target.et_xyl_num = null;
    target.tv_xynl_title = null;
    target.et_xynl_num = null;
    target.tv_jynl_title = null;
    target.et_jynl_num = null;
    target.tv_yj_select = null;
    target.ll_yjxm = null;
    target.tv_yjl_title = null;
    target.et_yjl_num = null;
    target.tv_yjnl_title = null;
    target.et_yjnl_num = null;
    target.iv_jj_yes_select_icon = null;
    target.iv_jj_no_select_icon = null;
    target.tf_yjzl_list = null;
    target.ll_tydlxm = null;
    target.tv_ty_select = null;
    target.tv_mcdlsj_title = null;
    target.et_mcdlsj_num = null;
    target.tv_jcdlsj_title = null;
    target.et_jcdlsj_num = null;
    target.tf_dlfs_list = null;
    target.tf_ysxg_list = null;
    target.et_ssph_num = null;
    target.ll_jws_jbs_layout = null;
    target.rv_jbs_list = null;
    target.ll_jws_sss_layout = null;
    target.rv_sss_list = null;
    target.ll_jws_ywblfys_layout = null;
    target.rv_ywblfys_list = null;
    target.rv_jzs_list = null;
    target.tf_gms_list = null;
    target.tf_ymjzs_list = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping the fragment reachable, and nulling the field lets this object drop the view.
    tvXySelectView.setOnClickListener(null);
    tvXySelectView = null;
    tvYjSelectView.setOnClickListener(null);
    tvYjSelectView = null;
    tvTySelectView.setOnClickListener(null);
    tvTySelectView = null;
    llJjYesView.setOnClickListener(null);
    llJjYesView = null;
    llJjNoView.setOnClickListener(null);
    llJjNoView = null;
    tvJzsSelectView.setOnClickListener(null);
    tvJzsSelectView = null;
    tvDlfsSelectView.setOnClickListener(null);
    tvDlfsSelectView = null;
    tvYjzlSelectView.setOnClickListener(null);
    tvYjzlSelectView = null;
    tvYsxgSelectView.setOnClickListener(null);
    tvYsxgSelectView = null;
    tvJwsSelectView.setOnClickListener(null);
    tvJwsSelectView = null;
    tvGmsSelectView.setOnClickListener(null);
    tvGmsSelectView = null;
    tvYmjzsSelectView.setOnClickListener(null);
    tvYmjzsSelectView = null;
    // The save button is the last of the thirteen listeners to be released; after this the object
    // holds no references and cannot be used again.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
