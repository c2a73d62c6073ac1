/*
 * Lists the education entries for one drug. The drug name arrives as the "title" extra and is used
 * both as the screen title and as the query. The response fills a vertical list, and tapping any
 * row opens that row's education page in KnowH5Activity.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MedicineKnowOneDetailsNewAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import retrofit2.Call;
import retrofit2.Response;

public class MedicineKnowOneDetails extends BaseActivity {

    @BindView(R.id.medicine_know_one_details_recycle)
    RecyclerView recyclerViewOne;
    @BindView(R.id.title_text)
    TextView txtTitle;

    private MedicineKnowOneDetailsNewAdapter detailsAdapter;

    /**
     * Passes the drug id as "mId" and the name as "title". initData reads only "title".
     */
    public static void toMedicineKnowOneDetails(Context mContext,String mId,String title) {
        Intent intent = new Intent();
        intent.putExtra("mId",mId);
        intent.putExtra("title",title);
        intent.setClass(mContext,MedicineKnowOneDetails.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_know_one_details;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewOne.setLayoutManager(linearLayoutManager);
        recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));
        detailsAdapter = new MedicineKnowOneDetailsNewAdapter(this, R.layout.medicine_know_one_details_item, 1);
        detailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowDrugData.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, MedicineKnowDrugData.DataBean itemData, Object obj) {
                // Each row opens its own page with its title and its id converted to a string.
                KnowH5Activity.toKnowH5(MedicineKnowOneDetails.this,itemData.getEducationTitle(),""+itemData.getDrugInformationId(),"1");
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, MedicineKnowDrugData.DataBean itemData, Object obj) {

            }
        });
        recyclerViewOne.setAdapter(detailsAdapter);
    }

    @Override
    protected void initData() {
        // The same extra serves as both the heading and the search key, so the heading always
        // matches the queried name.
        txtTitle.setText(getIntent().getStringExtra("title"));
        getData(getIntent().getStringExtra("title"));
    }

    private void getData(String drugName) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.setQueryStr("");
        pageReq.setDrugName(drugName);
        Call<MedicineKnowDrugData> medicineKnowDrugDataCall = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(medicineKnowDrugDataCall);
        medicineKnowDrugDataCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(final Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                MedicineKnowDrugData medicineKnowDrugData = response.body();
                // A body with a non-200 code leaves the list empty and shows no message.
                if (medicineKnowDrugData.getCode() == 200) {
                    if (medicineKnowDrugData.getData() != null) {
                        detailsAdapter.refreshAdapter(medicineKnowDrugData.getData());
                    }else {
                        ToastUtil.show("没有更多数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {

            }
        }));
    }

    /**
     * Only the back button is bound, and it closes the screen.
     */
    @OnClick({R.id.medicine_know_one_details_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_know_one_details_back:
                finish();
                break;
        }
    }
}
