package com.telrero.patient.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.MainMesBean;
import com.telrero.patient.NotifyTransferActivity;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MainMesAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.base.TestFragment;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.dialog.LoadDialog;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.fup.bean.request.FupDoctorRemoveReq;
import com.telrero.patient.fup.bean.request.MessageDeleteReqBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.manager.MyPushManager;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.MedicineSuggestedDetailsActivity;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.web.GetFupDetailRequestBean;
import com.telrero.patient.web.WebBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 消息提醒
 */
public class MesFragment extends TestFragment {
    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;

    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.rl_bottom)
    View rl_bottom;
    @BindView(R.id.iv_allselect_icon)
    ImageView iv_allselect_icon;

    protected LoadDialog mDialog;
    private MainMesAdapter mainMesAdapter;
    private List<MainMesBean.DataBean> list = new ArrayList<>();
    private int editTag;
    private boolean isAllSelect;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.mes_fragment;
    }

    @Override
    protected void setUpView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.tv_edit, R.id.tv_delete, R.id.ll_bottom_allselect})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                editTag = editTag == 1 ? 0 : 1;
                flushEditView();
                break;
            case R.id.tv_delete:
                delete();
                break;
            case R.id.ll_bottom_allselect:
                isAllSelect = !isAllSelect;
                flushAllSelectView();
                break;

        }
    }

    @Override
    protected void setUpData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
        mainMesAdapter = new MainMesAdapter(getActivity(), R.layout.main_mes_item, 1);
        recyclerView.setAdapter(mainMesAdapter);
        mainMesAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MainMesBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int viewType, MainMesBean.DataBean data, Object position) {
                if (data.isShowSelect()) {
                    data.setSelect(!data.isSelect());
                    mainMesAdapter.notifyDataSetChanged();
                    isAllSelect = mainMesAdapter.isAllSelect();
                    flushAllSelectViewNoAdpater();
                }else {
                    Intent intent = new Intent();
                    switch (data.getType()) {
                        case 1:
                            MedicineSuggestedDetailsActivity.toMedicineSuggestedDetails(getActivity(),1, data.getRecord_id());
                            break;
                        case 2:
                            MedicineSuggestedDetailsActivity.toMedicineSuggestedDetails(getActivity(),2, data.getRecord_id());
                            break;
                        case 3:
                            MyMedicationActivity.toMyMedication(getActivity(), 0);
                            break;
                        case 4:
                            intent.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                            intent.putExtra("type", "4");
                            getActivity().startActivity(intent);
                            break;
                        case 5:
                            ChatNewActivity.toChat(getActivity(), SharedPreferenceUtil.getInstance(getActivity()).getQyYsName(), SharedPreferenceUtil.getInstance(getActivity()).getDoctorChatId(), SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
                            break;
                        case 6:
                            MineSigningActivity.toMineSign(getActivity());
                            break;
                        case 7:
                            MineSigningActivity.toMineSign(getActivity());
                            break;
                        case 8:
                            AskActivity.toActivity(getActivity(), "", data.getDoctorId());
                            break;
                        case 9:
                            ChatNewActivity.toChat(getActivity(), SharedPreferenceUtil.getInstance(getActivity()).getQyYsName(), SharedPreferenceUtil.getInstance(getActivity()).getDoctorChatId(), SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
                            break;
                        case 11:
                            //告知
                            intent.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                            intent.putExtra("type", "11");
                            intent.putExtra("recordId",data.getRecord_id());
                            intent.putExtra("patientId", SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
                            getActivity().startActivity(intent);
                            break;
                        case 12:
                            //随访建议
                            WebBean webBean = new WebBean();
                            GetFupDetailRequestBean requestBean = new GetFupDetailRequestBean();
                            requestBean.setId(data.getRecord_id());
                            webBean.setData(requestBean);
                            Gson gson = new Gson();
                            intent.putExtra("return_json", gson.toJson(webBean));
                            intent.putExtra("url", "/api/followUpComboRecord/followUpFeedback");
                            intent.putExtra("title", "随访建议");
                            intent.putExtra("back_color_res", R.color.color_FF4A90E2);
                            intent.setClass(getActivity(), MyWebActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 13:
                            readCount(13);
                            break;
                    }
                    String msgId = data.getMsgId();
                    MyPushManager.getIntance().removeNotifyForTag(msgId);
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int viewType, MainMesBean.DataBean data, Object position) {

            }
        });
        flushEditView();
        flushAllSelectView();
    }

    /**
     * 查看后数据更新
     */
    private void readCount(int type) {
        NetWorkUtils.toShowNetwork(getActivity());
        FupDoctorRemoveReq param = new FupDoctorRemoveReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            param.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            param.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        param.setType(type);
        new RetrofitUtils().getRequestServer().haveReadFD(RetrofitUtils.getRequestBody(param)).enqueue(new MyCallbackImpl<BaseBean>(getActivity(), new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        getMesData();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                Log.e("sd", String.valueOf(t.getMessage()));
            }
        }));
    }

    /**
     * 获取未读消息
     */
    private void getMesData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq param = new PageReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            param.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            param.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        new RetrofitUtils().getRequestServer().getMesUnRead(RetrofitUtils.getRequestBody(param)).enqueue(new MyCallbackImpl<MainMesBean>(getActivity(), new MyCallbackImpl.MyCallback<MainMesBean>() {
            @Override
            public void onResponse(Call<MainMesBean> call, Response<MainMesBean> response) {
                MainMesBean mainMesBean = response.body();
                if (mainMesBean != null) {
                    if (mainMesBean.getCode() == 200) {
                        list.clear();
                        list.addAll(mainMesBean.getData());
                        mainMesAdapter.refreshAdapter(list);
                        if (list.size() > 0) {
                            linearLayoutEmpty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (list.size() > 0) {
                                int num = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    num = num + Integer.parseInt(list.get(i).getCount());
                                }
                                BaseEvent<Integer> baseEvent = new BaseEvent<>(1063);
                                baseEvent.setPosition(num);
                                EventBus.getDefault().post(baseEvent);
                            }
                        } else {
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            BaseEvent<Integer> baseEvent = new BaseEvent<>(1063);
                            baseEvent.setPosition(0);
                            EventBus.getDefault().post(baseEvent);
                        }
                        flushEditView();
                    } else {
                        ToastUtil.show("获取失败:" + mainMesBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MainMesBean> call, Throwable t) {
                Log.e("sd", String.valueOf(t.getMessage()));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        getMesData();
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1064) {
            getMesData();
            return;
        }
        if (event.getCode() == 1075) {
            getMesData();
            return;
        }
        if (event.getCode() == 1001330) {
            getMesData();
        }
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    private void flushEditView() {
        tv_edit.setVisibility(View.VISIBLE);
        if (editTag == 1) {
            rl_bottom.setVisibility(View.VISIBLE);
            tv_edit.setText("取消选择");
            mainMesAdapter.showSelect();
            isAllSelect = false;
        } else {
            rl_bottom.setVisibility(View.GONE);
            tv_edit.setText("选择");
            mainMesAdapter.cancelAllSelect();
            mainMesAdapter.hideSelect();
        }
        flushAllSelectView();
        if (mainMesAdapter == null || mainMesAdapter.getDataList() == null || mainMesAdapter.getDataList().size() == 0) {
            tv_edit.setVisibility(View.GONE);
        }
    }

    private void flushAllSelectView() {
        if (isAllSelect) {
            iv_allselect_icon.setImageResource(R.mipmap.edit_select);
            mainMesAdapter.selectAll();
        } else {
            iv_allselect_icon.setImageResource(R.mipmap.edit_unselect);
            mainMesAdapter.cancelAllSelect();
        }
    }

    private void delete() {
        //已选列表
        deleteMessage(mainMesAdapter.getSelectDatas());
    }

    //删除消息
    private void deleteMessage(List<MainMesBean.DataBean> datas) {
        if (datas == null || datas.size() == 0) {
            ToastUtil.show("未选择消息");
            return;
        }
        new XPopup.Builder(getActivity()).asCustom(new RemoveContraryDialog(getActivity(), new RemoveContraryDialog.OnListener() {
            @Override
            public void onSend() {
                NetWorkUtils.toShowNetwork(getActivity());
                startLoad();
                List<MessageDeleteReqBean.Ids> ids = new ArrayList<>();
                for (MainMesBean.DataBean data : datas) {
                    MessageDeleteReqBean.Ids id = new MessageDeleteReqBean.Ids();
                    id.setId(data.getId());
                    id.setType(data.getType());
                    ids.add(id);
                }
                MessageDeleteReqBean bean = new MessageDeleteReqBean();
                bean.setIds(ids);
                new RetrofitUtils().getRequestServer().delUndisposedMsg(RetrofitUtils.getRequestBody(bean)).enqueue(new MyCallbackImpl<BaseBean>(getActivity(), new MyCallbackImpl.MyCallback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        stopLoad();
                        BaseBean baseBean = response.body();
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                ToastUtil.show("删除成功");
                                editTag = 0;
                                isAllSelect = false;
                                flushAllSelectView();
                                flushEditView();
                                getMesData();
                            } else {
                                ToastUtil.show("删除失败");
                            }
                        } else {
                            ToastUtil.show("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        stopLoad();
                        ToastUtil.show("删除失败");
                    }
                }));
            }

            @Override
            public void onCancel() {

            }
        }, "确定删除选中的消息？", "确定", "取消")).show();
    }

    //开始加载动画
    public void startLoad() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = new LoadDialog(getActivity());
                    mDialog.showDialog();
                } else {
                    if (!mDialog.isShow()) {
                        mDialog.showDialog();
                    }
                }
            }
        });
    }

    //结束加载动画
    public void stopLoad() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                if (mDialog != null) {
                    mDialog.dismissDialog();
                    mDialog = null;
                }
            }
        });
    }

    private void flushAllSelectViewNoAdpater() {
        if (isAllSelect) {
            iv_allselect_icon.setImageResource(R.mipmap.edit_select);
        } else {
            iv_allselect_icon.setImageResource(R.mipmap.edit_unselect);
        }
    }
}
