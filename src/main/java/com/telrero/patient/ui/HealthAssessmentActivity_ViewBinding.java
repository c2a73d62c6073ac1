/*
 * Binds a HealthAssessmentActivity to its layout. The constructor looks up three DialView rings,
 * four empty-state and four content layouts with their number, result, time and message texts,
 * several result images, and four expandable sections, each made of an icon, a RecyclerView, a
 * list container and a clickable header, and writes each view into the activity. Nine views (the
 * four section headers, register_back and health_assess_one to four) send clicks to the one
 * gotoRegister(View) method. unbind nulls the same fields, detaches all nine listeners, and may
 * run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.telrero.patient.widget.DialView;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already released.
 */
public class HealthAssessmentActivity_ViewBinding implements Unbinder {
  private HealthAssessmentActivity target;

  /**
   * One reference per click-bound view. unbind needs these to remove listeners, including for
   * register_back and the health_assess views, which have no field in the activity.
   */
  private View rlExtendOneView;
  private View rlExtendTwoView;
  private View rlExtendThreeView;
  private View rlExtendFourView;
  private View registerBackView;
  private View healthAssessOneView;
  private View healthAssessTwoView;
  private View healthAssessThreeView;
  private View healthAssessFourView;

  /**
   * Searches from the window's decor view, so setContentView must already have run; a missing id
   * or wrong view type then throws instead of leaving a null field.
   */
  public HealthAssessmentActivity_ViewBinding(HealthAssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it to call gotoRegister.
   */
  public HealthAssessmentActivity_ViewBinding(final HealthAssessmentActivity target, View source) {
    this.target = target;

    View view;
    // Only three DialView rings are looked up, while the empty and content layouts that follow
    // come in fours.
    target.progressViewOne = Utils.findRequiredViewAsType(source, R.id.huan_one, "field 'progressViewOne'", DialView.class);
    target.progressViewTwo = Utils.findRequiredViewAsType(source, R.id.huan_two, "field 'progressViewTwo'", DialView.class);
    target.progressViewThree = Utils.findRequiredViewAsType(source, R.id.huan_three, "field 'progressViewThree'", DialView.class);
    // Each of the four assessment groups has an empty-state layout here and a content layout
    // further down, and its own text views follow that content layout.
    target.linearLayoutEmptyOne = Utils.findRequiredViewAsType(source, R.id.jk_one_empty, "field 'linearLayoutEmptyOne'", LinearLayout.class);
    target.linearLayoutEmptyTwo = Utils.findRequiredViewAsType(source, R.id.jk_two_empty, "field 'linearLayoutEmptyTwo'", LinearLayout.class);
    target.linearLayoutEmptyThree = Utils.findRequiredViewAsType(source, R.id.jk_three_empty, "field 'linearLayoutEmptyThree'", LinearLayout.class);
    target.linearLayoutEmptyFour = Utils.findRequiredViewAsType(source, R.id.jk_four_empty, "field 'linearLayoutEmptyFour'", LinearLayout.class);
    // Group one content is the layout plus its number, result, time and message texts; groups two
    // and three repeat this set of ids.
    target.linearLayoutOne = Utils.findRequiredViewAsType(source, R.id.jk_one_content, "field 'linearLayoutOne'", LinearLayout.class);
    target.txtOneNumber = Utils.findRequiredViewAsType(source, R.id.jk_one_number, "field 'txtOneNumber'", TextView.class);
    target.txtOneResult = Utils.findRequiredViewAsType(source, R.id.jk_one_result, "field 'txtOneResult'", TextView.class);
    target.txtOneTime = Utils.findRequiredViewAsType(source, R.id.jk_one_time, "field 'txtOneTime'", TextView.class);
    target.txtOneMes = Utils.findRequiredViewAsType(source, R.id.jk_one_mes, "field 'txtOneMes'", TextView.class);
    target.linearLayoutTwo = Utils.findRequiredViewAsType(source, R.id.jk_two_content, "field 'linearLayoutTwo'", LinearLayout.class);
    target.txtTwoNumber = Utils.findRequiredViewAsType(source, R.id.jk_two_number, "field 'txtTwoNumber'", TextView.class);
    target.txtTwoResult = Utils.findRequiredViewAsType(source, R.id.jk_two_result, "field 'txtTwoResult'", TextView.class);
    target.txtTwoTime = Utils.findRequiredViewAsType(source, R.id.jk_two_time, "field 'txtTwoTime'", TextView.class);
    target.txtTwoMes = Utils.findRequiredViewAsType(source, R.id.jk_two_mes, "field 'txtTwoMes'", TextView.class);
    target.linearLayoutThree = Utils.findRequiredViewAsType(source, R.id.jk_three_content, "field 'linearLayoutThree'", LinearLayout.class);
    target.txtThreeNumber = Utils.findRequiredViewAsType(source, R.id.jk_three_number, "field 'txtThreeNumber'", TextView.class);
    target.txtThreeResult = Utils.findRequiredViewAsType(source, R.id.jk_three_result, "field 'txtThreeResult'", TextView.class);
    target.txtThreeTime = Utils.findRequiredViewAsType(source, R.id.jk_three_time, "field 'txtThreeTime'", TextView.class);
    target.txtThreeMes = Utils.findRequiredViewAsType(source, R.id.jk_three_mes, "field 'txtThreeMes'", TextView.class);
    // Group four differs: it has three result texts, each paired with an ImageView, in place of
    // the number and message texts.
    target.linearLayoutFour = Utils.findRequiredViewAsType(source, R.id.jk_four_content, "field 'linearLayoutFour'", LinearLayout.class);
    target.txtFourOneResult = Utils.findRequiredViewAsType(source, R.id.jk_four_one_result, "field 'txtFourOneResult'", TextView.class);
    target.txtFourTwoResult = Utils.findRequiredViewAsType(source, R.id.jk_four_two_result, "field 'txtFourTwoResult'", TextView.class);
    target.txtFourThreeResult = Utils.findRequiredViewAsType(source, R.id.jk_four_three_result, "field 'txtFourThreeResult'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.jk_four_img_one, "field 'imgOne'", ImageView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.jk_four_two_img, "field 'imgTwo'", ImageView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.jk_four_three_img, "field 'imgThree'", ImageView.class);
    // roundTextView is cast to RoundTextView, while roundTextViewNew is bound only as a plain
    // TextView, so only TextView methods are reachable through it.
    target.roundTextView = Utils.findRequiredViewAsType(source, R.id.shangci, "field 'roundTextView'", RoundTextView.class);
    target.imgNew = Utils.findRequiredViewAsType(source, R.id.jk_five_two_img, "field 'imgNew'", ImageView.class);
    target.roundTextViewNew = Utils.findRequiredViewAsType(source, R.id.jk_five_two_result, "field 'roundTextViewNew'", TextView.class);
    // Expandable section one: the icon, the RecyclerView, and the fl_extend_list_one container,
    // which is bound as a plain View with no cast; its header rl_extend_one both fills a field and
    // takes clicks.
    target.iv_extend_icon_one = Utils.findRequiredViewAsType(source, R.id.iv_extend_icon_one, "field 'iv_extend_icon_one'", ImageView.class);
    target.rv_extend_list_one = Utils.findRequiredViewAsType(source, R.id.rv_extend_list_one, "field 'rv_extend_list_one'", RecyclerView.class);
    target.fl_extend_list_one = Utils.findRequiredView(source, R.id.fl_extend_list_one, "field 'fl_extend_list_one'");
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.rl_extend_one, "field 'rl_extend_one' and method 'gotoRegister'");
    // Stored twice: in the activity for its own use, and locally so unbind can still remove the
    // listener after the activity field has been nulled.
    target.rl_extend_one = view;
    rlExtendOneView = view;
    // Passes the clicked view through unchanged; all nine click sources reach the same
    // gotoRegister, so the view is what tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // Sections two and three repeat section one's pattern with their own ids.
    target.iv_extend_icon_two = Utils.findRequiredViewAsType(source, R.id.iv_extend_icon_two, "field 'iv_extend_icon_two'", ImageView.class);
    target.rv_extend_list_two = Utils.findRequiredViewAsType(source, R.id.rv_extend_list_two, "field 'rv_extend_list_two'", RecyclerView.class);
    target.fl_extend_list_two = Utils.findRequiredView(source, R.id.fl_extend_list_two, "field 'fl_extend_list_two'");
    view = Utils.findRequiredView(source, R.id.rl_extend_two, "field 'rl_extend_two' and method 'gotoRegister'");
    target.rl_extend_two = view;
    rlExtendTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.iv_extend_icon_three = Utils.findRequiredViewAsType(source, R.id.iv_extend_icon_three, "field 'iv_extend_icon_three'", ImageView.class);
    target.rv_extend_list_three = Utils.findRequiredViewAsType(source, R.id.rv_extend_list_three, "field 'rv_extend_list_three'", RecyclerView.class);
    target.fl_extend_list_three = Utils.findRequiredView(source, R.id.fl_extend_list_three, "field 'fl_extend_list_three'");
    view = Utils.findRequiredView(source, R.id.rl_extend_three, "field 'rl_extend_three' and method 'gotoRegister'");
    target.rl_extend_three = view;
    rlExtendThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // jk_four_time is looked up among the extend sections rather than with group four's texts;
    // each lookup stands alone, so the order only decides which missing id is reported first.
    target.jk_four_time = Utils.findRequiredViewAsType(source, R.id.jk_four_time, "field 'jk_four_time'", TextView.class);
    target.iv_extend_icon_four = Utils.findRequiredViewAsType(source, R.id.iv_extend_icon_four, "field 'iv_extend_icon_four'", ImageView.class);
    target.rv_extend_list_four = Utils.findRequiredViewAsType(source, R.id.rv_extend_list_four, "field 'rv_extend_list_four'", RecyclerView.class);
    target.fl_extend_list_four = Utils.findRequiredView(source, R.id.fl_extend_list_four, "field 'fl_extend_list_four'");
    view = Utils.findRequiredView(source, R.id.rl_extend_four, "field 'rl_extend_four' and method 'gotoRegister'");
    target.rl_extend_four = view;
    rlExtendFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // register_back and the four health_assess views after it only receive clicks; no activity
    // field refers to them.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_assess_one, "method 'gotoRegister'");
    healthAssessOneView = view;
    // A debounced click arriving while an earlier one is still pending is ignored, which keeps a
    // quick double tap from calling gotoRegister twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_assess_two, "method 'gotoRegister'");
    healthAssessTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_assess_three, "method 'gotoRegister'");
    healthAssessThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_assess_four, "method 'gotoRegister'");
    healthAssessFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  /**
   * Copies target to a local before clearing this.target, so a second call sees null and throws
   * while the rest of this call still has the activity.
   */
  @Override
  public void unbind() {
    HealthAssessmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, so the activity drops its view references; the
    // views themselves are left unchanged.
    target.progressViewOne = null;
    target.progressViewTwo = null;
    target.progressViewThree = null;
    target.linearLayoutEmptyOne = null;
    target.linearLayoutEmptyTwo = null;
    target.linearLayoutEmptyThree = null;
    target.linearLayoutEmptyFour = null;
    target.linearLayoutOne = null;
    target.txtOneNumber = null;
    target.txtOneResult = null;
    target.txtOneTime = null;
    target.txtOneMes = null;
    target.linearLayoutTwo = null;
    target.txtTwoNumber = null;
    target.txtTwoResult = null;
    target.txtTwoTime = null;
    target.txtTwoMes = null;
    target.linearLayoutThree = null;
    target.txtThreeNumber = null;
    target.txtThreeResult = null;
    target.txtThreeTime = null;
    target.txtThreeMes = null;
    target.linearLayoutFour = null;
    target.txtFourOneResult = null;
    target.txtFourTwoResult = null;
    target.txtFourThreeResult = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.roundTextView = null;
    target.imgNew = null;
    target.roundTextViewNew = null;
    target.iv_extend_icon_one = null;
    target.rv_extend_list_one = null;
    target.fl_extend_list_one = null;
    target.rl_extend_one = null;
    target.iv_extend_icon_two = null;
    target.rv_extend_list_two = null;
    target.fl_extend_list_two = null;
    target.rl_extend_two = null;
    target.iv_extend_icon_three = null;
    target.rv_extend_list_three = null;
    target.fl_extend_list_three = null;
    target.rl_extend_three = null;
    target.jk_four_time = null;
    target.iv_extend_icon_four = null;
    target.rv_extend_list_four = null;
    target.fl_extend_list_four = null;
    target.rl_extend_four = null;

    // Each listener holds the captured activity, so it is removed from its view to stop a later
    // click from reaching a torn-down activity; the local reference is then dropped.
    rlExtendOneView.setOnClickListener(null);
    rlExtendOneView = null;
    rlExtendTwoView.setOnClickListener(null);
    rlExtendTwoView = null;
    rlExtendThreeView.setOnClickListener(null);
    rlExtendThreeView = null;
    rlExtendFourView.setOnClickListener(null);
    rlExtendFourView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    healthAssessOneView.setOnClickListener(null);
    healthAssessOneView = null;
    healthAssessTwoView.setOnClickListener(null);
    healthAssessTwoView = null;
    healthAssessThreeView.setOnClickListener(null);
    healthAssessThreeView = null;
    healthAssessFourView.setOnClickListener(null);
    healthAssessFourView = null;
  }
}
