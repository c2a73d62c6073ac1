/*
 * Shows today's medication list for the current patient and lets the user open the details screen
 * or the medication settings. Each onResume calls getData(), which posts the patient id to
 * getTodayMedicationList and then either fills the RecyclerView through a newly built
 * MyMedicationAdapter or shows the empty view instead. A tap on to_details runs getData(String), a
 * separate request to getTodayMedicationDetail that also sends the current clock time. That
 * request opens MyMedicationDetailsActivity only when the server returns data with code 200. Both
 * requests pick the patient id the same way, from the user type stored in SharedPreferenceUtil.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MyMedicationAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.MyMedicationBean;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.DateUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class MyMedicationActivityOld extends BaseActivity {

    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;
    @BindView(R.id.current_time)
    TextView txtTime;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.main_content)
    RelativeLayout relativeLayout;
    @BindView(R.id.mem_setting)
    ImageView img;
    /**
     * Replaced by a new instance on every non-empty list response, so the adapter built in
     * initView only serves until the first load.
     */
    private MyMedicationAdapter myMedicationAdapter;

    /**
     * Starts this screen by explicit class with no extras; unlike the details screen, it needs no
     * id.
     */
    public static void toMyMedication(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyMedicationActivityOld.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.medicine_know_one_details_back, R.id.mem_setting, R.id.to_details})
    public void gotoRegister(View v) {
        // The generated binding routes the back, to_details and settings views here, and the view
        // id picks the action.
        switch (v.getId()) {
            case R.id.medicine_know_one_details_back:
                finish();
                break;
                case R.id.to_details:
                    // Fetches today's detail before navigating, so the details screen opens only
                    // when the server reports data for the current time.
                    getData("");
                    break;
            case R.id.mem_setting:
                SettingMedicationActivity.toSettingMedication(MyMedicationActivityOld.this);
                break;
        }
    }

    /**
     * Sends the patient id and the current HH:mm time to getTodayMedicationDetail without showing
     * the loading state, so it calls neither startLoad nor stopLoad. A null body ends silently. A
     * null data field shows the server message. Otherwise, code 200 opens
     * MyMedicationDetailsActivity with an empty id and any other code shows the message. A failed
     * call gives no feedback.
     */
    private void getData(String mId) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // When getUserType() is true the id comes from getSfzId(), otherwise from
        // getPatientSelfId(); getData() repeats this choice.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        // 24-hour hours and minutes, for example 14:05 at five past two in the afternoon;
        // Locale.US keeps the digits ASCII whatever the device language.
        pageReq.setUseTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));

        Call<MyMedicationDetailsBean> todayMedicationDetail = new RetrofitUtils().getRequestServer().getTodayMedicationDetail(RetrofitUtils.getRequestBody(pageReq));
        joinCall(todayMedicationDetail);
        todayMedicationDetail.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MyMedicationDetailsBean>() {
            @Override
            public void onResponse(Call<MyMedicationDetailsBean> call, Response<MyMedicationDetailsBean> response) {
                MyMedicationDetailsBean myMedicationDetailsBean = response.body();
                if (myMedicationDetailsBean == null) {
                    return;
                }
                // The null-data test runs before the code test, so a response with code 200 but no
                // data still only shows the message.
                if (myMedicationDetailsBean.getData() == null) {
                    ToastUtil.show(myMedicationDetailsBean.getMessage());
                } else {
                    if (myMedicationDetailsBean.getCode() == 200) {
                        MyMedicationDetailsActivity.toMyMedicationDetails(MyMedicationActivityOld.this, "");
                    } else {
                        ToastUtil.show(myMedicationDetailsBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyMedicationDetailsBean> call, Throwable t) {
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_medication_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // A vertical linear layout, so items stack top to bottom in one column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        SpacesItemDecoration line = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(line);
        // Built here so the list has an adapter before the first response arrives; getData() later
        // swaps in a new one.
        myMedicationAdapter = new MyMedicationAdapter(this, R.layout.my_medication_item, 1);

        //缓存
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setAdapter(myMedicationAdapter);
        myMedicationAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MyMedicationBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int postions, MyMedicationBean.DataBean dataBean, Object tag) {
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int postion, MyMedicationBean.DataBean dataBean, Object tag) {

            }
        });

        // Shows today's date as year, month and day joined by dashes; the month from DateUtils is
        // shifted by one before display, and no zero padding is added here.
        txtTime.setText(DateUtils.getCurrYear() + "-" + (DateUtils.getCurrMonth() + 1) + "-" + DateUtils.getCurrDay());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list again each time the screen returns to the foreground, such as after the
        // settings or details screen closes.
        getData();
    }

    /**
     * Fetches today's medication list with only the patient id set. startLoad here is matched by
     * stopLoad at the end of onResponse and in onFailure, so every outcome clears the loading
     * state.
     */
    private void getData() {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        Call<MyMedicationBean> todayMedicationList = new RetrofitUtils().getRequestServer().getTodayMedicationList(RetrofitUtils.getRequestBody(pageReq));
        joinCall(todayMedicationList);
        todayMedicationList.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MyMedicationBean>() {
            @Override
            public void onResponse(Call<MyMedicationBean> call, Response<MyMedicationBean> response) {
                MyMedicationBean myGroupListBean = response.body();
                // A null body changes no views and falls through to stopLoad.
                if (myGroupListBean == null) {
                } else {
                    if (myGroupListBean.getCode() == 200) {
                        if (myGroupListBean.getData().size() > 0) {
                            relativeLayout.setVisibility(View.VISIBLE);
                            linearLayoutEmpty.setVisibility(View.GONE);
                            // The content view is shown and the empty view hidden first. Then a
                            // fresh adapter is set before refreshAdapter, instead of refreshing
                            // the existing one.
                            myMedicationAdapter = new MyMedicationAdapter(MyMedicationActivityOld.this, R.layout.my_medication_item, 1);
                            recyclerView.setAdapter(myMedicationAdapter);
                            myMedicationAdapter.refreshAdapter(myGroupListBean.getData());
                        } else {
                            // An empty list swaps the content for the empty view; a non-200 code
                            // below only shows the message and leaves the views as they were.
                            relativeLayout.setVisibility(View.GONE);
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.show(myGroupListBean.getMessage());
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MyMedicationBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    @Override
    protected void initData() {

    }

}
