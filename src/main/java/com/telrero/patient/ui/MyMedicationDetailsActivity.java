/*
 * Lists today's medication entries for the current patient and reloads them when asked to over the
 * event bus. onResume and each BaseEvent with code 1065 call getData, which posts the patient id
 * and the current HH:mm time to getTodayMedicationDetail. It then either shows rows through a
 * newly built MyMedicationDetailsAdapter or shows the empty view. The screen registers with the
 * default EventBus in initView and unregisters in onDestroy, so events reach it only in between.
 * The back view finishes the screen and the settings view opens SettingMedicationActivity.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MyMedicationDetailsAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class MyMedicationDetailsActivity extends BaseActivity {

    @BindView(R.id.recycle_main)
    RecyclerView recyclerViewOne;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    /**
     * Replaced on each non-empty response, so the instance built in initView only covers the time
     * before the first load.
     */
    private MyMedicationDetailsAdapter myMedicationDetailsAdapter;

    /**
     * Stores the given id under the extra key "mId"; onResume and the event handler read it back
     * from the launching intent.
     */
    public static void toMyMedicationDetails(Context context, String mId) {
        Intent intent = new Intent();
        intent.putExtra("mId", mId);
        intent.setClass(context, MyMedicationDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_medication_details_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        LinearLayoutManager linearLayoutManagerOne = new LinearLayoutManager(this);
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        SpacesItemDecoration line = new SpacesItemDecoration(10);
        recyclerViewOne.addItemDecoration(line);
        // Uses the my_medication_main row layout; getData rebuilds the adapter with the same
        // layout and argument.
        myMedicationDetailsAdapter = new MyMedicationDetailsAdapter(this, R.layout.my_medication_main, 1);
        recyclerViewOne.setAdapter(myMedicationDetailsAdapter);
        // Pairs with the unregister in onDestroy; EventBus holds its subscribers, so without that
        // call the bus would keep this activity and keep delivering reload events to it.
        EventBus.getDefault().register(this);
    }

    /** A take / not-take tap on a row (event 1065) reloads the list, so the row shows its new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // MAIN mode delivers on the UI thread, so getData can touch views directly; events with
        // any other code are ignored.
        if (event.getCode() == 1065) {
            getData(getIntent().getStringExtra("mId"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * startLoad is paired with stopLoad on every path: the null-body return, the end of onResponse
     * and onFailure.
     */
    private void getData(String mId) {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        // Formats the clock time as 24-hour HH:mm, for instance 09:30, with the US locale so the
        // digits stay ASCII.
        pageReq.setUseTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));

        Call<MyMedicationDetailsBean> todayMedicationDetail = new RetrofitUtils().getRequestServer().getTodayMedicationDetail(RetrofitUtils.getRequestBody(pageReq));
        joinCall(todayMedicationDetail);
        todayMedicationDetail.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MyMedicationDetailsBean>() {
            @Override
            public void onResponse(Call<MyMedicationDetailsBean> call, Response<MyMedicationDetailsBean> response) {
                MyMedicationDetailsBean myMedicationDetailsBean = response.body();
                // A null body only clears the loading state; the current rows and the empty view
                // stay as they were.
                if (myMedicationDetailsBean == null) {
                    stopLoad();
                    return;
                }
                if (myMedicationDetailsBean.getCode() == 200) {
                    if (myMedicationDetailsBean.getData().size() > 0) {
                        recyclerViewOne.setVisibility(View.VISIBLE);
                        linearLayoutEmpty.setVisibility(View.GONE);
                        // A new adapter is set on each load rather than refreshing the old one.
                        myMedicationDetailsAdapter = new MyMedicationDetailsAdapter(MyMedicationDetailsActivity.this, R.layout.my_medication_main, 1);
                        recyclerViewOne.setAdapter(myMedicationDetailsAdapter);
                        myMedicationDetailsAdapter.refreshAdapter(myMedicationDetailsBean.getData());
                    } else {
                        recyclerViewOne.setVisibility(View.GONE);
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unlike the list screen, a non-200 code also hides the list and shows the
                    // empty view after the message, so earlier rows are not left on screen.
                    ToastUtil.show(myMedicationDetailsBean.getMessage());
                    recyclerViewOne.setVisibility(View.GONE);
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MyMedicationDetailsBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    @OnClick({R.id.medicine_know_one_details_back, R.id.mem_setting})
    public void gotoRegister(View v) {
        // Only these two ids reach this method, through the binding's click listeners.
        switch (v.getId()) {
            case R.id.medicine_know_one_details_back:
                finish();
                break;
            case R.id.mem_setting:
                SettingMedicationActivity.toSettingMedication(MyMedicationDetailsActivity.this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return to the screen, in addition to the event-driven
        // reloads.
        getData(getIntent().getStringExtra("mId"));
    }

    @Override
    protected void initData() {

    }

}
