/*
 * Shows the account's family members in a list and runs three server requests on them: load the
 * list, delete a member and make a member the default. Each request takes the same steps: a
 * network check, a loading indicator, a PageReq carrying the account's patientSelfId from
 * SharedPreferenceUtil, joinCall, then enqueue, with stopLoad in both callbacks. A delete or a
 * default change that returns code 200 reloads the list, so only getFamilyList updates the adapter
 * and the empty view. The activity stays registered on EventBus from initView until onDestroy, so
 * a 1068 event can trigger the same reload.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.FamilyAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.DefultMemberBean;
import com.telrero.patient.bean.FamilyBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The account's family members. The default member is the patient the app acts for (other screens
 * send "前往切换" here); "设为默认" switches to another member, "删除" removes one, and the add
 * button starts the phone verification that leads to binding or adding a member. The list reloads
 * when a member was bound or added (event 1068).
 */
public class MyFamilyActivity extends BaseActivity {

    /**
     * Built in initView and fed only by getFamilyList; its delete and default buttons call back
     * into this activity through the two listeners set below.
     */
    private FamilyAdapter familyAdapter;
    /**
     * Visible when the loaded list is null or empty, hidden otherwise; a failed request leaves it
     * as it was.
     */
    private View emptyView;

    /**
     * Starts the screen with an explicit intent and no extras; the intent adds no new-task flag,
     * so callers pass an Activity context.
     */
    public static void toMyFamily(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFamilyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Registered here and unregistered in onDestroy, so onGetMessage receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        emptyView = findViewById(R.id.family_empty);
        RecyclerView recyclerView = findViewById(R.id.family_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The third argument 1 is passed to the adapter unchanged.
        familyAdapter = new FamilyAdapter(this, R.layout.family_item, 1);
        recyclerView.setAdapter(familyAdapter);
        familyAdapter.setFamilyAdpaterListener(new FamilyAdapter.FamilyAdpaterListener() {
            @Override
            public void delete(FamilyBean.DataBean.MembersBean membersBean) {
                // Nothing is deleted until the user confirms; onCancel only lets the dialog close.
                new XPopup.Builder(mContext).asCustom(new RemoveDialog(mContext, new RemoveDialog.OnListener() {
                    @Override
                    public void onSend() {
                        deleteMember(membersBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "确定删除该家庭成员？", "删除", "取消")).show();
            }
        });
        // The adapter wires only the "设为默认" button to this listener.
        familyAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<FamilyBean.DataBean.MembersBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View view, int position, FamilyBean.DataBean.MembersBean data, Object extra) {
                // The request runs at once, with no confirmation, for the member of the tapped
                // row.
                setDefaultMember(data);
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View view, int position, FamilyBean.DataBean.MembersBean data, Object extra) {

            }
        });
        findViewById(R.id.my_family_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.family_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFamilyVerificationActivity.toAddFamilyVerification(MyFamilyActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load; later loads come from a 1068 event or from a successful delete or
        // default change.
        getFamilyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering 1068 events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // Every other event code is ignored here.
        if (event.getCode() == 1068) {
            getFamilyList();
        }
    }

    private void getFamilyList() {
        // Its result is not checked, so the request is sent even when the check fails.
        NetWorkUtils.toShowNetwork(this);
        // Paired with stopLoad in both onResponse and onFailure, so the indicator clears however
        // the call ends.
        startLoad();
        PageReq req = new PageReq();
        // Only the account's own id is sent; the server returns that account's whole family.
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        Call<FamilyBean> call = new RetrofitUtils().getRequestServer().getFamilyList(RetrofitUtils.getRequestBody(req));
        // Hands the call to BaseActivity before it is enqueued.
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<FamilyBean>() {
            @Override
            public void onResponse(Call<FamilyBean> call, Response<FamilyBean> response) {
                stopLoad();
                FamilyBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    // Missing data counts as an empty family: a null list goes to the adapter and
                    // the empty view is shown.
                    List<FamilyBean.DataBean.MembersBean> members = bean.getData() == null ? null : bean.getData().getMembers();
                    familyAdapter.refreshAdapter(members);
                    // For example, 3 members hide the empty view, while 0 members or a null list
                    // show it.
                    emptyView.setVisibility(members == null || members.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // The server's message is shown when a body arrived; with no body the fixed
                    // fallback text is used.
                    ToastUtil.show(bean != null ? bean.getMessage() : "请求失败");
                }
            }

            @Override
            public void onFailure(Call<FamilyBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    private void deleteMember(FamilyBean.DataBean.MembersBean member) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        // The member to remove is named by its patientId, sent alongside the account's own id.
        req.setPatientId(member.getPatientId());
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().deleteFamilyMember(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                stopLoad();
                RegisterBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("删除成功");
                    // Reloads from the server rather than removing the row locally, so the list
                    // matches what the server returned.
                    getFamilyList();
                } else {
                    ToastUtil.show(bean != null ? bean.getMessage() : "删除失败");
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * On success the app acts for this member: the self member clears the proxy state, any other
     * member becomes the proxied patient (userType true, sfzId = member id), and the profile is
     * reloaded so the tabs show the new patient (event 1069).
     */
    private void setDefaultMember(FamilyBean.DataBean.MembersBean member) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        PageReq req = new PageReq();
        req.setPatientSelfId(sp.getPatientSelfId());
        // Same request shape as delete: the account id plus the chosen member's patientId.
        req.setPatientId(member.getPatientId());
        Call<DefultMemberBean> call = new RetrofitUtils().getRequestServer().setDefaultMember(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<DefultMemberBean>() {
            @Override
            public void onResponse(Call<DefultMemberBean> call, Response<DefultMemberBean> response) {
                stopLoad();
                DefultMemberBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    String memberId = member.getPatientId();
                    // A null member id is treated as the account owner. For example, with self id
                    // A, member A or null gives userType false and sfzId A, while member B gives
                    // userType true and sfzId B.
                    if (memberId == null || memberId.equals(sp.getPatientSelfId())) {
                        sp.setUserType(false);
                        sp.setSfzId(sp.getPatientSelfId());
                    } else {
                        sp.setUserType(true);
                        sp.setSfzId(memberId);
                    }
                    // Runs only after the shared preferences have been switched to the new member.
                    UserManager.getIntance().getUserInfoData();
                    ToastUtil.show("设置成功");
                    // Reloads the list so the rows show the default as the server now reports it.
                    getFamilyList();
                } else {
                    ToastUtil.show(bean != null ? bean.getMessage() : "设置失败");
                }
            }

            @Override
            public void onFailure(Call<DefultMemberBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }
}
