/*
 * Connects the add-family form's views to AddFamilyActivity. It looks up eighteen fields in a root
 * view and wires fourteen controls so that a click calls the activity's gotoRegister with the
 * clicked view. Five of those controls also fill an activity field; the other nine exist only as
 * private references in this binder. The constructor must complete before unbind, which clears the
 * fields first, then detaches the listeners through those references, and may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.CaptchaTextView;
import com.xw.repo.XEditText;

public class AddFamilyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state is what makes a repeated unbind throw.
   */
  private AddFamilyActivity target;

  /**
   * References to every clickable control, kept so unbind can detach listeners after the
   * activity's fields are gone. Nine of them, from saveUserView on, have no activity field at all.
   */
  private View reGetCodeView;

  private View imgIconView;

  private View provinceView;

  private View cityView;

  private View doctorNameView;

  private View saveUserView;

  private View registerBackView;

  private View gxContentView;

  private View hospitalNameView;

  private View mapLayoutView;

  private View mainEditView;

  private View sexContentView;

  private View cardTypeView;

  private View captureLayoutView;

  /**
   * The decor view must already contain the inflated layout, so the content view has to be set
   * before this constructor runs.
   */
  public AddFamilyActivity_ViewBinding(AddFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, and the first missing or mistyped view throws. For example, if
   * register_city is absent, the province listener is already attached but no later control is
   * bound.
   */
  public AddFamilyActivity_ViewBinding(final AddFamilyActivity target, View source) {
    this.target = target;

    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_register_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.phone_register_code, "field 'editCode'", EditText.class);
    // Both name fields are checked as XEditText, so a plain EditText under these IDs makes the
    // lookup throw.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", XEditText.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.name_id, "field 'idCard'", XEditText.class);
    // The resend-code control must be a CaptchaTextView. Its field and click handler come from one
    // lookup, so both succeed or fail together.
    View view = Utils.findRequiredView(source, R.id.re_get_code, "field 'captchaTextView' and method 'gotoRegister'");
    target.captchaTextView = Utils.castView(view, R.id.re_get_code, "field 'captchaTextView'", CaptchaTextView.class);
    reGetCodeView = view;
    // Each listener forwards to gotoRegister with the clicked view. Rapid repeat clicks, even
    // across different controls, are dropped until the shared debounce flag resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'imageView' and method 'gotoRegister'");
    target.imageView = Utils.castView(view, R.id.img_icon, "field 'imageView'", ImageView.class);
    imgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.register_sex, "field 'txtSex'", TextView.class);
    target.txtGx = Utils.findRequiredViewAsType(source, R.id.register_gx, "field 'txtGx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_province, "field 'txtProvince' and method 'gotoRegister'");
    target.txtProvince = Utils.castView(view, R.id.register_province, "field 'txtProvince'", TextView.class);
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_city, "field 'txtCity' and method 'gotoRegister'");
    target.txtCity = Utils.castView(view, R.id.register_city, "field 'txtCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // hospital_name is bound only as a field. Clicks for the hospital row come from the separate
    // rl_hospital_name container bound further down.
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'tvCardType'", TextView.class);
    target.ivCardType = Utils.findRequiredViewAsType(source, R.id.card_type_right_new, "field 'ivCardType'", ImageView.class);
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
    // Both layout containers are bound as plain View with no type check.
    target.phone_register_code_layout = Utils.findRequiredView(source, R.id.phone_register_code_layout, "field 'phone_register_code_layout'");
    target.edit_register_phone_layout = Utils.findRequiredView(source, R.id.edit_register_phone_layout, "field 'edit_register_phone_layout'");
    // From save_user onward the controls have no activity field; only the private reference lets
    // unbind detach them.
    view = Utils.findRequiredView(source, R.id.save_user, "method 'gotoRegister'");
    saveUserView = view;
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
    view = Utils.findRequiredView(source, R.id.register_gx_content, "method 'gotoRegister'");
    gxContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // hospitalNameView holds the rl_hospital_name container, not the hospital_name text view
    // stored in the activity's field.
    view = Utils.findRequiredView(source, R.id.rl_hospital_name, "method 'gotoRegister'");
    hospitalNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_map_layout, "method 'gotoRegister'");
    mapLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_edit_main, "method 'gotoRegister'");
    mainEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_sex_content, "method 'gotoRegister'");
    sexContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_card_type, "method 'gotoRegister'");
    cardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture_layout, "method 'gotoRegister'");
    captureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
  }

  /**
   * Clears target, nulls the eighteen activity fields, then detaches all fourteen listeners.
   */
  @Override
  public void unbind() {
    AddFamilyActivity target = this.target;
    // Fails fast on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.name = null;
    target.idCard = null;
    target.captchaTextView = null;
    target.imageView = null;
    target.txtSex = null;
    target.txtGx = null;
    target.txtProvince = null;
    target.txtCity = null;
    target.hospitalName = null;
    target.birth = null;
    target.tvCardType = null;
    target.ivCardType = null;
    target.tvDoctorName = null;
    target.doctor_title = null;
    target.phone_register_code_layout = null;
    target.edit_register_phone_layout = null;

    // Each listener captured the activity, so setting it to null is what actually stops these
    // views from keeping the activity reachable.
    reGetCodeView.setOnClickListener(null);
    reGetCodeView = null;
    imgIconView.setOnClickListener(null);
    imgIconView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    doctorNameView.setOnClickListener(null);
    doctorNameView = null;
    saveUserView.setOnClickListener(null);
    saveUserView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    gxContentView.setOnClickListener(null);
    gxContentView = null;
    hospitalNameView.setOnClickListener(null);
    hospitalNameView = null;
    mapLayoutView.setOnClickListener(null);
    mapLayoutView = null;
    mainEditView.setOnClickListener(null);
    mainEditView = null;
    sexContentView.setOnClickListener(null);
    sexContentView = null;
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    captureLayoutView.setOnClickListener(null);
    captureLayoutView = null;
  }
}
