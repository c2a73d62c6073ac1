/*
 * Looks up each view that RegisterActivity uses under a root view, stores it in the activity's
 * field (cast to that field's type), and attaches a click listener that calls gotoRegister to
 * every one of the twelve ids in gotoRegister's @OnClick. It keeps the clicked views in its own
 * fields so that unbind can later detach their listeners and clear the activity's fields. The
 * activity's view fields stay null until a constructor runs, and unbind may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

/**
 * Binds the registration form of RegisterActivity. Every click goes to the one gotoRegister method,
 * which branches on the view id.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RegisterActivity target;

  private View registerBackView;

  private View registerSkipView;

  private View saveUserView;

  private View registerCardTypeView;

  private View registerSexContentView;

  private View birthContentView;

  private View registerGxContentView;

  private View registerProvinceView;

  private View registerCityView;

  private View rlHospitalNameView;

  private View doctorNameView;

  private View ivCaptureLayoutView;

  /**
   * Uses the decor view as root, so setContentView must already have run.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches source. If an id is missing or has the wrong type, the ButterKnife
   * lookup throws an IllegalStateException whose message includes the quoted description.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Only editPhone and tvSkip are declared in RegisterActivity. The other fields assigned here
    // come from ProfileFormActivity, so they must stay non-private for these assignments to
    // compile.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_register_phone, "field 'editPhone'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", XEditText.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.name_id, "field 'idCard'", XEditText.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'tvCardType'", TextView.class);
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.register_sex, "field 'txtSex'", TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    target.txtGx = Utils.findRequiredViewAsType(source, R.id.register_gx, "field 'txtGx'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, saved
    // for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.register_province, "field 'txtProvince' and method 'gotoRegister'");
    target.txtProvince = Utils.castView(view, R.id.register_province, "field 'txtProvince'", TextView.class);
    registerProvinceView = view;
    // The debouncing listener ignores any debounced click that arrives before the main thread
    // re-enables clicks, so a quick double tap cannot call gotoRegister twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // gotoRegister branches on v.getId(), so each id wired here has to be handled either in
        // its switch or in onFormClick, which the default branch calls.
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
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doctor_name, "field 'tvDoctorName' and method 'gotoRegister'");
    target.tvDoctorName = Utils.castView(view, R.id.doctor_name, "field 'tvDoctorName'", TextView.class);
    doctorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.doctor_title = Utils.findRequiredViewAsType(source, R.id.doctor_title, "field 'doctor_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_skip, "field 'tvSkip' and method 'gotoRegister'");
    target.tvSkip = Utils.castView(view, R.id.register_skip, "field 'tvSkip'", TextView.class);
    registerSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // Click-only views: the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
    // Only the register_skip, save_user and birth_content ids get their own case in gotoRegister.
    // register_back and every other id here fall through to onFormClick.
    registerBackView = view;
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
    view = Utils.findRequiredView(source, R.id.register_card_type, "method 'gotoRegister'");
    registerCardTypeView = view;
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
    view = Utils.findRequiredView(source, R.id.birth_content, "method 'gotoRegister'");
    birthContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_gx_content, "method 'gotoRegister'");
    registerGxContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hospital_name, "method 'gotoRegister'");
    rlHospitalNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture_layout, "method 'gotoRegister'");
    ivCaptureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method reach the
    // activity after this.target is already null.
    RegisterActivity target = this.target;
    // A second unbind call fails here instead of trying to reset listeners on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means it no longer holds these views after unbind. Any
    // activity code that touches them afterwards would hit a NullPointerException.
    target.editPhone = null;
    target.name = null;
    target.idCard = null;
    target.tvCardType = null;
    target.txtSex = null;
    target.birth = null;
    target.txtGx = null;
    target.txtProvince = null;
    target.txtCity = null;
    target.hospitalName = null;
    target.tvDoctorName = null;
    target.doctor_title = null;
    target.tvSkip = null;

    // Each listener refers to target through its closure. Setting the listeners to null breaks the
    // link from the views back to the activity, and nulling the saved fields lets the views be
    // released.
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    registerSkipView.setOnClickListener(null);
    registerSkipView = null;
    saveUserView.setOnClickListener(null);
    saveUserView = null;
    registerCardTypeView.setOnClickListener(null);
    registerCardTypeView = null;
    registerSexContentView.setOnClickListener(null);
    registerSexContentView = null;
    birthContentView.setOnClickListener(null);
    birthContentView = null;
    registerGxContentView.setOnClickListener(null);
    registerGxContentView = null;
    registerProvinceView.setOnClickListener(null);
    registerProvinceView = null;
    registerCityView.setOnClickListener(null);
    registerCityView = null;
    rlHospitalNameView.setOnClickListener(null);
    rlHospitalNameView = null;
    doctorNameView.setOnClickListener(null);
    doctorNameView = null;
    ivCaptureLayoutView.setOnClickListener(null);
    ivCaptureLayoutView = null;
  }
}
