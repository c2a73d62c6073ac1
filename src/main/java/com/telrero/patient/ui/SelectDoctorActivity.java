/*
 * Lists the doctors for a hospital id passed as the "hospitalId" extra and reports the tapped one
 * as EventBus event 1011 before closing. initData loads the list with an empty search condition.
 * Each text change reported by the CommonSearchImpl search bar reloads it with that text.
 * getDoctors builds a PageReq with the patient id from SharedPreferenceUtil, the parsed hospital
 * id and the condition, and sends it through getMyPharmacistList. On a 200 reply it switches
 * between the list and the empty layout.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.SelectDoctorAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.CommonSearchImpl;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SelectDoctorActivity extends BaseActivity {

    @BindView(R.id.select_doctor_list)
    RecyclerView recyclerView;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.layout_search)
    View layout_search;
    private SelectDoctorAdapter selectDoctorAdapter;
    private CommonSearchImpl commonSearchImpl;

    /**
     * The hospital id travels as a string and is parsed to an int only in getDoctors.
     */
    public static void toSelectDoctor(Context context, String hospitalId) {
        Intent intent = new Intent();
        intent.putExtra("hospitalId", hospitalId);
        intent.setClass(context, SelectDoctorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectDoctorActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        selectDoctorAdapter = new SelectDoctorAdapter(this, R.layout.select_doctor_item, 1);
        recyclerView.setAdapter(selectDoctorAdapter);

        selectDoctorAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MineSigningBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position,
                                    MineSigningBean.DataBean data, Object extra1) {
                EventBus.getDefault().post(new BaseEvent<>(1011, data));
                finish();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder,
                                        int position, MineSigningBean.DataBean data, Object extra1) {

            }
        });
        findViewById(R.id.select_hospital_back).setOnClickListener(v -> {
            finish();
        });

        // CommonSearchImpl wraps the bound layout_search view; only its change callback does
        // anything here.
        commonSearchImpl = new CommonSearchImpl(this, layout_search);
        commonSearchImpl.setSearchTextChangeListener(new CommonSearchImpl.SearchTextChangeListener() {
            @Override
            public void change(String str) {
                // Every text change sends a new request, reading the hospital id from the intent
                // again each time.
                getDoctors(getIntent().getStringExtra("hospitalId"), str);
            }

            @Override
            public void search() {

            }

            @Override
            public void clear() {

            }
        });
    }

    @Override
    protected void initData() {

        getDoctors(getIntent().getStringExtra("hospitalId"), "");
    }

    private void getDoctors(String hospitalId, String condition) {
        NetWorkUtils.toShowNetwork(SelectDoctorActivity.this);

        PageReq req = new PageReq();


        // The user-type flag chooses the patient id: true uses getSfzId, false uses
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        // A null or non-numeric hospitalId makes parseInt throw; the exception is swallowed, hId
        // is left unset, and the request is still sent.
        try {
            req.sethId(Integer.parseInt(hospitalId));
        } catch (Exception e) {

        }
        req.setCondition(condition);

        Call<MineSigningBean> myPharmacistList = new RetrofitUtils().getRequestServer().getMyPharmacistList(RetrofitUtils.getRequestBody(req));
        joinCall(myPharmacistList);
        myPharmacistList.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MineSigningBean>() {
            @Override
            public void onResponse(Call<MineSigningBean> call, Response<MineSigningBean> response) {
                MineSigningBean myPharmacistListBean = response.body();
                // Only code 200 changes the screen. A non-empty list refreshes the adapter and
                // shows it. An empty list shows the empty layout and hides the RecyclerView
                // without refreshing the adapter, so earlier rows stay in the hidden list.
                if (myPharmacistListBean.getCode() == 200) {
                    if (myPharmacistListBean.getData().size() > 0) {
                        selectDoctorAdapter.refreshAdapter(myPharmacistListBean.getData());

                        linearLayoutEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // On any other code only a toast appears, and the visibility of the list and
                    // empty layout is left as it was.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MineSigningBean> call, Throwable t) {
                // A transport failure also leaves the current list and empty state untouched.
                ToastUtil.show("请求失败");
            }
        }));

    }
}
