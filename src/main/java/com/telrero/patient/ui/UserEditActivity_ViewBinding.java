/*
 * Looks up the profile form's views in a root view, stores them in UserEditActivity's fields, and
 * gives twelve of those views a debouncing listener that passes the clicked view to the activity's
 * gotoRegister. The two-argument constructor does all the work; the one-argument form supplies the
 * window's decor view. Every clickable view is also kept in a private field of this binding.
 * unbind needs that state to detach each listener and release the activity's references. Once
 * unbind has run, the binding cannot be used again.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.xw.repo.XEditText;

/**
 * Binds the profile form of UserEditActivity. Every click, including save and back, goes to the one
 * gotoRegister method, which branches on the view id.
 */
public class UserEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to refuse a second call.
   */
  private UserEditActivity target;

  /**
   * Each of these twelve fields holds a clickable view only so that unbind can clear its listener;
   * nothing else in this class reads them.
   */
  private View imgMapLayoutView;

  private View registerGxContentView;

  private View registerBackView;

  private View registerProvinceView;

  private View registerCityView;

  private View registerSexContentView;

  private View rlHospitalNameView;

  private View doctorNameView;

  private View rlCommunityNormsView;

  private View ivCaptureLayoutView;

  private View mineQyJyView;

  private View saveUserView;

  /**
   * Uses the decor view as root, so setContentView must already have run.
   */
  public UserEditActivity_ViewBinding(UserEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses the required-view helpers, which throw as soon as an id is missing from
   * source or, for the typed helpers, belongs to a view of another class, so the constructor never
   * finishes with a partly bound activity.
   */
  public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_register_phone, "field 'editPhone'", TextView.class);
    // A view that is both a field and a click target is found once, and that same object is cast
    // into the field, stored for unbind and given the listener; the quoted text names both uses in
    // the error message.
    view = Utils.findRequiredView(source, R.id.doctor_name, "field 'tvDoctorName' and method 'gotoRegister'");
    target.tvDoctorName = Utils.castView(view, R.id.doctor_name, "field 'tvDoctorName'", TextView.class);
    doctorNameView = view;
    // The debouncing listener ignores a click that comes right after another, so a fast double tap
    // on a form row reaches gotoRegister only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // Display-only fields are just looked up and type-checked; they get no listener and are only
    // nulled again in unbind.
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.register_sex, "field 'txtSex'", TextView.class);
    target.txtGx = Utils.findRequiredViewAsType(source, R.id.register_gx, "field 'txtGx'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.name_id, "field 'idCard'", TextView.class);
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_province, "field 'txtProvince' and method 'gotoRegister'");
    target.txtProvince = Utils.castView(view, R.id.register_province, "field 'txtProvince'", TextView.class);
    registerProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_city, "field 'txtCity' and method 'gotoRegister'");
    target.txtCity = Utils.castView(view, R.id.register_city, "field 'txtCity'", TextView.class);
    registerCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // name is an XEditText; the typed lookup fails if the layout puts another view class at this
    // id.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", XEditText.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'tvCardType'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imageView'", ImageView.class);
    target.doctor_title = Utils.findRequiredViewAsType(source, R.id.doctor_title, "field 'doctor_title'", TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_qy_jy, "field 'mine_qy_jy' and method 'gotoRegister'");
    target.mine_qy_jy = Utils.castView(view, R.id.mine_qy_jy, "field 'mine_qy_jy'", RoundTextView.class);
    mineQyJyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture_layout, "field 'iv_capture' and method 'gotoRegister'");
    // No cast here: the view goes into iv_capture as a plain View, and img_map_layout below is
    // filled the same way.
    target.iv_capture = view;
    ivCaptureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_map_layout, "field 'img_map_layout' and method 'gotoRegister'");
    target.img_map_layout = view;
    imgMapLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hospital_name, "field 'rlHospitalName' and method 'gotoRegister'");
    target.rlHospitalName = Utils.castView(view, R.id.rl_hospital_name, "field 'rlHospitalName'", RelativeLayout.class);
    rlHospitalNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // Click-only views: the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.register_gx_content, "method 'gotoRegister'");
    registerGxContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_sex_content, "method 'gotoRegister'");
    registerSexContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_community_norms, "method 'gotoRegister'");
    rlCommunityNormsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_user, "method 'gotoRegister'");
    saveUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the activity's fields can still be
    // nulled after this binding has let go of it.
    UserEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field makes the activity drop its view references; after this, activity
    // code that reads them gets null.
    target.editPhone = null;
    target.tvDoctorName = null;
    target.txtSex = null;
    target.txtGx = null;
    target.idCard = null;
    target.hospitalName = null;
    target.txtProvince = null;
    target.txtCity = null;
    target.name = null;
    target.tvCardType = null;
    target.imageView = null;
    target.doctor_title = null;
    target.birth = null;
    target.mine_qy_jy = null;
    target.iv_capture = null;
    target.img_map_layout = null;
    target.rlHospitalName = null;

    // Listeners are removed from the kept views because each anonymous listener holds the
    // activity; the kept view is then dropped too, and the order of these pairs does not matter.
    imgMapLayoutView.setOnClickListener(null);
    imgMapLayoutView = null;
    registerGxContentView.setOnClickListener(null);
    registerGxContentView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    registerProvinceView.setOnClickListener(null);
    registerProvinceView = null;
    registerCityView.setOnClickListener(null);
    registerCityView = null;
    registerSexContentView.setOnClickListener(null);
    registerSexContentView = null;
    rlHospitalNameView.setOnClickListener(null);
    rlHospitalNameView = null;
    doctorNameView.setOnClickListener(null);
    doctorNameView = null;
    rlCommunityNormsView.setOnClickListener(null);
    rlCommunityNormsView = null;
    ivCaptureLayoutView.setOnClickListener(null);
    ivCaptureLayoutView = null;
    mineQyJyView.setOnClickListener(null);
    mineQyJyView = null;
    saveUserView.setOnClickListener(null);
    saveUserView = null;
  }
}
