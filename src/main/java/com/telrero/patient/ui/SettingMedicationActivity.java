/*
 * Shows the current patient's medication reminders. initView sets up the list and its adapter, and
 * initData calls getData. getData chooses the patient id from SharedPreferenceUtil by user type,
 * posts it to getTodMedRemindList, and either fills the adapter or shows the empty placeholder.
 * The back button is bound through @OnClick to gotoRegister, which closes the screen.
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
import com.telrero.patient.adapter.SettingMedicationAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.SettingMedicationBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SettingMedicationActivity extends BaseActivity {
    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    /**
     * getData's response callback writes into this adapter, so it must be created in initView
     * before any response can arrive.
     */
    private SettingMedicationAdapter settingMedicationAdapter;

    public static void toSettingMedication(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingMedicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_medication_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Each reminder row uses the setting_m_item layout.
        settingMedicationAdapter = new SettingMedicationAdapter(this, R.layout.setting_m_item, 1);
        recyclerView.setAdapter(settingMedicationAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    @OnClick({R.id.medicine_know_one_details_back})
    public void gotoRegister(View view) {
        // Only the back-button id is handled; clicks from any other id fall through and do
        // nothing.
        if (view.getId() == R.id.medicine_know_one_details_back) {
            finish();
        }

    }

    private void getData() {
        // startLoad is matched by stopLoad in both callbacks, so the indicator is cleared on
        // success, on an error code and on failure.
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // When getUserType is true, the patient id comes from getSfzId; otherwise it comes from
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        Call call = new RetrofitUtils().getRequestServer().getTodMedRemindList(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<SettingMedicationBean>(this, new MyCallbackImpl.MyCallback<SettingMedicationBean>() {
            @Override
            public void onResponse(Call<SettingMedicationBean> call, Response<SettingMedicationBean> response) {
                SettingMedicationBean body = response.body();
                // A null body shows nothing but still clears the loading indicator. A non-200 code
                // shows the server message in a toast.
                if (body != null) {
                    if (body.getCode() == 200) {
                        // A non-empty list hides the placeholder, shows the list and refreshes the
                        // adapter. An empty list does the reverse and leaves the adapter
                        // untouched.
                        if (body.getData().size() > 0) {
                            linearLayoutEmpty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            settingMedicationAdapter.refreshAdapter(body.getData());
                        } else {
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show("获取失败:" + body.getMessage());
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<SettingMedicationBean> call, Throwable t) {
                // A network failure only clears the loading indicator; no message is shown.
                stopLoad();
            }
        }));
    }

}
