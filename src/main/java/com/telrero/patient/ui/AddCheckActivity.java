/*
 * Lets the patient build a batch of check results (date, project, result value), adding them one
 * at a time, and then hand the whole batch back through EventBus. initData fetches the catalogue
 * of check projects into msgModel, and the picker in showXm reads that catalogue. Confirming a
 * pick sets txtXm and also the code and unit that the next added row will carry. Each add appends
 * one entry to three parallel lists: list feeds the RecyclerView, while recordListBeans and
 * resultListBeans feed the request model medicineRep. A long press removes the same index from all
 * three lists. Saving, or confirming the prompt on back, posts medicineRep and list and then
 * finishes.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.RoutineNaoAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelViewNew;
import com.xw.repo.XEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class AddCheckActivity extends BaseActivity {

  @BindView(R.id.add_check_time)
  TextView txtTime;
  @BindView(R.id.add_check_jg)
  XEditText txtMes;
  @BindView(R.id.add_check_xm)
  TextView txtXm;
  @BindView(R.id.recycle_inspection)
  RecyclerView recyclerViewOne;

  @BindView(R.id.add_check_xm_new)
  XEditText xmNew;

  /**
   * Rows shown in the RecyclerView for checks added on this screen; index i here matches index i
   * in recordListBeans and resultListBeans.
   */
  private List<CheckBean.DataBean.CheckProjectBean> list=new ArrayList<>();

  /**
   * Id passed in by toAddCheck; it is written as the follow-up id on every record added here.
   */
  private String mId;

  /**
   * Request model posted with event code 1006; after each add, its record and result lists are set
   * from the two lists below.
   */
  private MedicineRep medicineRep = new MedicineRep();

  private List<MedicineRep.CheckRecordListBean> recordListBeans = new ArrayList<>();
  private List<MedicineRep.CheckResultListBean> resultListBeans = new ArrayList<>();

  private RoutineNaoAdapter routineBloodAdapter;

  /**
   * Projects passed in by the caller; a new check whose name matches one of these is rejected as a
   * duplicate, just like a name already in list.
   */
  private List<CheckBean.DataBean.CheckProjectBean> listFirst=new ArrayList<>();

  /**
   * Project catalogue from getCheckInfo; it stays null until the response arrives, so showXm
   * refuses to open before then.
   */
  private CheckBean msgModel;

  private List<String> talkList;
  /**
   * Wheel index last chosen in showXm; it survives between openings of the picker and goes back to
   * 0 after each successful add.
   */
  private int selectPosition = 0;

  /**
   * Code and unit of the project last confirmed in the picker, copied into the next result that is
   * added.
   */
  private String code,unit;

  /**
   * Starts this screen with the follow-up id and the projects already present; the list travels as
   * a Serializable extra, so it and its elements have to be serializable for the Intent to carry
   * them.
   */
  public static void toAddCheck(Context context,String mId, List<CheckBean.DataBean.CheckProjectBean> list) {
    Intent intent = new Intent();
    intent.putExtra("mId",mId);
    intent.putExtra("list", (Serializable) list);
    intent.setClass(context, AddCheckActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.add_check_activity;
  }

  @Override
  protected void initView() {
    ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.main_select_color)    //选择状态栏颜色
            .statusBarDarkFont(true)
            .init();

    talkList = new ArrayList<>();
    mId = getIntent().getStringExtra("mId");
    // Cast back to the list type that toAddCheck put into the extra.
    listFirst= (List<CheckBean.DataBean.CheckProjectBean>) getIntent().getSerializableExtra("list");

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerViewOne.setLayoutManager(linearLayoutManager);
    recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));
    routineBloodAdapter = new RoutineNaoAdapter(this, R.layout.new_routine_blood_item,1,2);
    recyclerViewOne.setAdapter(routineBloodAdapter);
    routineBloodAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<CheckBean.DataBean.CheckProjectBean>() {
      @Override
      public void onItemClick(BaseViewHolder holder, int position, CheckBean.DataBean.CheckProjectBean itemData, Object extraData) {

      }

      @Override
      public void onItemLongClick(BaseViewHolder holder, int position, CheckBean.DataBean.CheckProjectBean itemData, Object extraData) {
        // Confirmation dialog; on confirm, the same position is removed from all three lists so
        // they stay aligned for later removals and for what medicineRep carries.
        new XPopup.Builder(AddCheckActivity.this).asCustom(new RemoveContraryDialog(AddCheckActivity.this, new RemoveContraryDialog.OnListener() {
          @Override
          public void onSend() {
            list.remove(position);
            recordListBeans.remove(position);
            resultListBeans.remove(position);
            routineBloodAdapter.refreshAdapter(list);
          }

          @Override
          public void onCancel() {

          }
        },"确定删除该检查?","删除")).show();
      }
    });

    // Prefill today's date as year-MM-dd. Calendar.MONTH counts from 0, hence the +1, and single
    // digits get a leading zero, so MONTH 2 and DATE 7 give "-03-07".
    Calendar c = Calendar.getInstance();
    int y = c.get(Calendar.YEAR);
    int m = c.get(Calendar.MONTH) + 1;
    int d = c.get(Calendar.DATE);
    String mm, dd;
    if (m < 10) {
      mm = "0"+m;
    } else {
      mm = ""+m;
    }
    if (d < 10) {
      dd="0"+d;
    } else {
      dd=""+d;
    }
    txtTime.setText(y+"-"+mm+"-"+dd);
    txtTime.setTextColor(Color.parseColor("#333333"));
  }

  @Override
  protected void initData() {
    NetWorkUtils.toShowNetwork(AddCheckActivity.this);
    PageReq req = new PageReq();
    req.sethId(1);
    // Fetch the project catalogue; the body is only stored here, and nothing is shown from it
    // until showXm opens.
    Call<CheckBean> call = new RetrofitUtils().getRequestServer().getCheckInfo(RetrofitUtils.getRequestBody(req));
    joinCall(call);
    call.enqueue(new MyCallbackImpl(AddCheckActivity.this, new MyCallbackImpl.MyCallback<CheckBean>() {
      @Override
      public void onResponse(Call<CheckBean> call, Response<CheckBean> response) {
        msgModel = response.body();
        // A null body or a code other than 200 only shows a toast; msgModel keeps whatever
        // arrived, and showXm checks its data again before use.
        if(msgModel==null||msgModel.getCode()!=200){
          ToastUtil.show("请求失败");
        }
      }

      @Override
      public void onFailure(Call<CheckBean> call, Throwable t) {

      }
    }));
  }

  @OnClick({R.id.add_check_back,
          R.id.add_check_add,
          R.id.mm_btn_save,
          R.id.add_check_xm_content,
          R.id.add_check_time_content,
          R.id.add_check_jg_content
  })
  public void gotoRegister(View view) {
    // One handler serves every bound click and dispatches on the view id.
    switch (view.getId()) {
      case R.id.add_check_back:
        // Ask about saving only when at least one check was added; "是" posts the same two events
        // as the save button, while "否" leaves without posting anything.
        if (list.size() > 0) {
          new XPopup.Builder(AddCheckActivity.this).asCustom(new RemoveDialog(AddCheckActivity.this, new RemoveDialog.OnListener() {
            @Override
            public void onSend() {
              // Code 1006 carries the request model and code 1008 the display rows; both are
              // posted before finish.
              EventBus.getDefault().post(new BaseEvent(1006,medicineRep));
              EventBus.getDefault().post(new BaseEvent(1008,list));
              finish();
            }

            @Override
            public void onCancel() {
              finish();
            }
          },"是否保存?","是","否")).show();
        } else {
          finish();
        }
        break;
      case R.id.add_check_add:
        // "请选择" is the placeholder text for a field with nothing chosen; the checks run in order
        // and stop at the first missing field with a toast.
        if (txtTime.getText().toString().equals("请选择")) {
          ToastUtil.show("请选择检查时间");
          return;
        }

        if (txtXm.getText().toString().equals("请选择")) {
          ToastUtil.show("请选择检查项目");
          return;
        }

        // For "其他" the project name comes from the free-text field xmNew, so that field must not
        // be blank after trimming.
        if (txtXm.getText().toString().equals("其他")&&NullUtils.isEmptyString(xmNew.getText().toString().trim())) {
          ToastUtil.show("请输入检查项目");
          return;
        }

        if (TextUtils.isEmpty(txtMes.getText().toString().trim())) {
          ToastUtil.show(this, "请输入检查结果", 1000);
          return;
        }

        // Reject a project name already added on this screen; for "其他" the typed name, untrimmed,
        // is compared instead of the label.
        for (CheckBean.DataBean.CheckProjectBean bean:list) {
          if (txtXm.getText().toString().equals("其他")) {
            if (xmNew.getText().toString().equals(bean.getProjectName())) {
              ToastUtil.show("不可重复添加相同的检查项目");
              return;
            }
          } else {
            if (txtXm.getText().toString().equals(bean.getProjectName())) {
              ToastUtil.show("不可重复添加相同的检查项目");
              return;
            }
          }
        }

        // The same duplicate test, run against the projects passed in by the caller.
        if (listFirst.size()>0) {
          for (int i = 0; i < listFirst.size(); i++) {
            if (txtXm.getText().toString().equals("其他")) {
              if (listFirst.get(i).getProjectName().equals(xmNew.getText().toString())) {
                ToastUtil.show("不可重复添加相同的检查项目");
                return;
              }
            } else {
              if (listFirst.get(i).getProjectName().equals(txtXm.getText().toString())) {
                ToastUtil.show("不可重复添加相同的检查项目");
                return;
              }
            }
          }
        }

        MedicineRep.CheckRecordListBean recordListBean;

        // One random string serves as both the record id and the result id, linking the two beans
        // of this row.
        String id = Utils.getRandomStr();

        {
          recordListBean = new MedicineRep.CheckRecordListBean();
          // The patient id is read from a different stored value depending on getUserType.
          if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            recordListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
          } else {
            recordListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
          }
          recordListBean.setCheckDate(txtTime.getText().toString());
          recordListBean.setCheckRecordId(id);
          recordListBean.setFollowUpId(mId);
          recordListBeans.add(recordListBean);
        }

        MedicineRep.CheckResultListBean resultListBean=new MedicineRep.CheckResultListBean();
        resultListBean.setCheckResult(txtMes.getText().toString().trim());
        // unit and code come from the last confirmed picker choice, so a row for "其他" carries that
        // catalogue entry's code and unit.
        resultListBean.setResultUnit(unit);
        resultListBean.setCheckRecordId(id);
        resultListBean.setCheckResultId(id);
        resultListBean.setProjectCode(code);
        if (txtXm.getText().toString().equals("其他")) {
          resultListBean.setProjectName(xmNew.getText().toString());
        } else {
          resultListBean.setProjectName(txtXm.getText().toString());
        }
        resultListBeans.add(resultListBean);

        // Display row; the trimmed result text goes into referScope and the check date goes into
        // updateTime.
        CheckBean.DataBean.CheckProjectBean bean=new CheckBean.DataBean.CheckProjectBean();
        if (txtXm.getText().toString().equals("其他")) {
          bean.setProjectName(xmNew.getText().toString());
        } else {
          bean.setProjectName(txtXm.getText().toString());
        }
        bean.setUpdateTime(txtTime.getText().toString());
        bean.setReferScope(txtMes.getText().toString().trim());
        bean.setResultUnit(unit);
        list.add(bean);
        routineBloodAdapter.refreshAdapter(list);

        // Both lists are assigned to medicineRep again after every add, so the model that gets
        // posted holds all rows.
        medicineRep.setCheckRecordList(recordListBeans);
        medicineRep.setCheckResultList(resultListBeans);

        // Reset the inputs for the next check; txtXm returns to the placeholder, which blocks
        // another add until a project is picked again, and the wheel restarts at index 0.
        txtXm.setTextColor(Color.parseColor("#999999"));
        txtMes.setTextColor(Color.parseColor("#333333"));

        xmNew.setText("");
        txtXm.setText("请选择");
        txtMes.setText("请选择");
        txtMes.setText("");
        selectPosition = 0;

        break;

      case R.id.mm_btn_save:
        // Saving needs at least one added check; otherwise only a toast is shown.
        if(list.size()>0){
          EventBus.getDefault().post(new BaseEvent(1006,medicineRep));
          EventBus.getDefault().post(new BaseEvent(1008,list));
          finish();
        }else{
          ToastUtil.show("请添加检查");
        }
        break;
      case R.id.mm_btn_cancel:
        finish();
        break;
      case R.id.add_check_time_content:
        showTime();
        break;
      case R.id.add_check_xm_content:
        showXm();
        break;
    }
  }

  private void showXm() {
    // The picker depends on the catalogue from initData; without it the dialog does not open.
    if (msgModel == null || msgModel.getData() == null || msgModel.getData().getCheckProject() == null) {
      ToastUtil.show("请求失败");
      return;
    }
    talkList.clear();

    // Bottom-anchored dialog stretched to full width.
    Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
    View root = View.inflate(this, R.layout.wheel_view_new_content, null);

    mCameraDialog.setContentView(root);
    Window dialogWindow = mCameraDialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度为全屏
    mCameraDialog.show();

    WheelViewNew wvn = (WheelViewNew) root.findViewById(R.id.ren_wheelview);

    TextView titleDialog = root.findViewById(R.id.title_dialog);
    titleDialog.setText("选择检查项目");

    // Wheel entries are the catalogue's project names in catalogue order, so the wheel index
    // equals the catalogue index read on confirm.
    for (int i = 0; i < msgModel.getData().getCheckProject().size(); i++) {
      talkList.add(msgModel.getData().getCheckProject().get(i).getProjectName());
    }
    if (talkList != null && talkList.size() > 0) {
      wvn.setData(talkList);
      // Reopen the wheel at the last settled position.
      wvn.setSelectedItemPosition(selectPosition);
    }
    wvn.setCurvedArcDirection(1);
    wvn.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
      @Override
      public void onWheelScroll(int scrollOffsetY) {
      }

      @Override
      public void onWheelItemChanged(int oldPosition, int newPosition) {
      }

      @Override
      public void onWheelSelected(int position) {
        // Only the settled position is stored; scrolling that has not stopped does not change the
        // selection.
        selectPosition = position;
      }

      @Override
      public void onWheelScrollStateChanged(int state) {

      }
    });

    root.findViewById(R.id.cancel).setOnClickListener(v -> mCameraDialog.dismiss());

    root.findViewById(R.id.commit).setOnClickListener(v -> mCameraDialog.dismiss());

    // On confirm, fill the project label, code and unit from the catalogue entry at
    // selectPosition.
    root.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        txtXm.setText(msgModel.getData().getCheckProject().get(selectPosition).getProjectName());
        txtXm.setTextColor(Color.parseColor("#333333"));

        // "其他" reveals the free-text field xmNew; any other project hides it.
        if (txtXm.getText().toString().equals("其他")) {
          xmNew.setVisibility(View.VISIBLE);
        } else {
          xmNew.setVisibility(View.GONE);
        }

        unit=msgModel.getData().getCheckProject().get(selectPosition).getResultUnit();
        code=msgModel.getData().getCheckProject().get(selectPosition).getProjectCode();


        // A new project was chosen, so the result field is cleared.
        txtMes.setTextColor(Color.parseColor("#333333"));
        txtMes.setText("请选择");
        txtMes.setText("");

        mCameraDialog.dismiss();
      }
    });
  }

  private void showTime() {
    ChangeDatePopwindow pwChangeBirthDay;
    // With no date shown, start the date wheel at today. Otherwise split the shown text on "-"
    // into year, month and day, so "Y-03-07" gives "Y", "03", "07".
    if (TextUtils.isEmpty(txtTime.getText())||txtTime.getText().equals("请选择")) {
      Calendar c = Calendar.getInstance();
      int y = c.get(Calendar.YEAR);
      int m = c.get(Calendar.MONTH) + 1;
      int d = c.get(Calendar.DATE);
      pwChangeBirthDay = new ChangeDatePopwindow(AddCheckActivity.this, y + "", m + "",d + "");
    } else {
      List<String> list = Arrays.asList(txtTime.getText().toString().split("-"));
      pwChangeBirthDay = new ChangeDatePopwindow(AddCheckActivity.this, list.get(0), list.get(1), list.get(2));
    }
    pwChangeBirthDay.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
    pwChangeBirthDay.setTxtTitle("检查时间");
    // The chosen date is written back as year-month-day joined by "-", in whatever form the
    // listener passes the parts.
    pwChangeBirthDay.setBirthdayListener((year, month, day) -> txtTime.setText(year+"-"+month+"-"+day));
    txtTime.setTextColor(Color.parseColor("#333333"));
  }

}
