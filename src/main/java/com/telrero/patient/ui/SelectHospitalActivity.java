/*
 * Lists the hospitals for a province and city and hands the tapped one back to other code.
 * toSelectHospital packs the province and city into the launch intent. initView sets up the list
 * and its click handling, and initData reads the two extras back and passes them to getHospital.
 * getHospital posts them to the server and either fills the adapter or shows the empty view. A tap
 * posts a BaseEvent with code 1003 carrying the chosen hospital on the default EventBus and then
 * closes the screen, so whoever subscribes for that code receives the choice; no activity result
 * is set.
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
import com.telrero.patient.adapter.SelectHospitalAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SelectHospitalActivity extends BaseActivity {
    @BindView(R.id.select_hospital_list)
    RecyclerView recyclerView;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    private SelectHospitalAdapter selectDrugAdapter;

    /**
     * The extra keys "province" and "city" must match the keys that initData reads back.
     */
    public static void toSelectHospital(Context context,String province,String city) {
        Intent intent = new Intent();
        intent.putExtra("province",province);
        intent.putExtra("city",city);
        intent.setClass(context, SelectHospitalActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.select_hospital_activity;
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
        // The adapter reuses the select_drug_item row layout for each hospital row.
        selectDrugAdapter = new SelectHospitalAdapter(SelectHospitalActivity.this, R.layout.select_drug_item, 1);
        recyclerView.setAdapter(selectDrugAdapter);

        selectDrugAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<HospitalList.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder vh, int position, HospitalList.DataBean dataBean, Object payload) {
                // The code 1003 is what lets a subscriber tell this selection apart from other
                // BaseEvents. finish runs right after the post, so at most one choice is sent per
                // screen.
                EventBus.getDefault().post(new BaseEvent<>(1003, dataBean));
                finish();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, HospitalList.DataBean item, Object payload) {

            }
        });

        // The back arrow only closes the screen and posts no event.
        findViewById(R.id.select_hospital_back).setOnClickListener((View r) -> finish());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String province = intent.getStringExtra("province");
        String city = intent.getStringExtra("city");
        // Either extra is null when the screen is started without these keys, and getHospital
        // passes it into the request unchanged.
        getHospital(province,city);
    }

    private void getHospital(String province,String city) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.setProvince(province);
        pageReq.setCity(city);
        Call call = new RetrofitUtils().getRequestServer().getHospitalList(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<HospitalList>(this, new MyCallbackImpl.MyCallback<HospitalList>() {
            @Override
            public void onResponse(Call<HospitalList> call, Response<HospitalList> response) {
                HospitalList bean = response.body();
                // Only a non-null body with code 200 counts as success. A null body or any other
                // code shows a "request failed" toast and leaves the list as it was.
                if (bean != null && bean.getCode()==200) {
                    // A non-empty list replaces the adapter contents and shows the list. An empty
                    // list hides the list and shows the qy_empty placeholder instead.
                    if (bean.getData().size() > 0) {
                        selectDrugAdapter.refreshAdapter(bean.getData());
                        linearLayoutEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            // On a network failure nothing is shown: there is no toast, and the list and empty
            // view keep their current visibility.
            @Override
            public void onFailure(Call<HospitalList> call, Throwable t) {

            }
        }));
    }

}
