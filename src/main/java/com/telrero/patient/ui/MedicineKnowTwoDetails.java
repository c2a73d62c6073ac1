/*
 * Shows the disease education entries for one body system, loaded from the server. Callers start
 * it with toMedicineKnowTwoDetails, which stores the id and title as string extras. initView sets
 * up the status bar and a vertical list with its adapter. initData then reads the extras back,
 * shows the title and requests the entries by id. A reply with code 200 fills the adapter, and any
 * other code shows a toast with the server message. Every callback path ends in stopLoad, and
 * detailsAdapter must already exist when a reply arrives.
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
import com.telrero.patient.adapter.MedicineKnowTwoDetailsAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.MedicineKnowTwoBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 详情界面
 */
public class MedicineKnowTwoDetails extends BaseActivity {

    @BindView(R.id.title_text)
    TextView txtTitle;
    @BindView(R.id.medicine_know_two_details_recycle)
    RecyclerView recyclerView;
    private MedicineKnowTwoDetailsAdapter detailsAdapter;

    /**
     * mId must hold a decimal integer because getData parses it; for example "12" becomes
     * humanBodySystemId 12.
     */
    public static void toMedicineKnowTwoDetails(Context context, String mId, String title) {
        Intent intent = new Intent();
        intent.putExtra("mId", mId);
        intent.putExtra("title", title);
        intent.setClass(context, MedicineKnowTwoDetails.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        //设置recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));//item的间隔
        detailsAdapter = new MedicineKnowTwoDetailsAdapter(this, R.layout.medicine_know_two_details_item, 1);
        recyclerView.setAdapter(detailsAdapter);
        // Both callbacks are empty, so tapping a row on this screen does nothing.
        detailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowTwoBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
            }
        });

    }

    @Override
    protected void initData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        getData(getIntent().getStringExtra("mId"));
    }

    private void getData(String mId) {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // A missing or non-numeric mId makes parseInt throw NumberFormatException before any
        // request is built.
        pageReq.setHumanBodySystemId(Integer.parseInt(mId));
        Call<MedicineKnowTwoBean> call = new RetrofitUtils().getRequestServer().getDiseaseEducation(RetrofitUtils.getRequestBody(pageReq));
        this.joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowTwoBean>() {
            @Override
            public void onResponse(Call<MedicineKnowTwoBean> call, Response<MedicineKnowTwoBean> response) {
                MedicineKnowTwoBean baseBean = response.body();
                // Retrofit gives a null body for unsuccessful HTTP statuses, so such replies only
                // end loading and show no message.
                if (baseBean == null) {
                    stopLoad();
                    return;
                }
                // Only code 200 inside the body counts as success. Any other code leaves the list
                // unchanged and shows "获取失败:" followed by the server message.
                if (baseBean.getCode() == 200) {
                    detailsAdapter.refreshAdapter(baseBean.getData());
                } else {
                    ToastUtil.show("获取失败:" + baseBean.getMessage());
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MedicineKnowTwoBean> call, Throwable t) {
                // On a failure, this callback only stops the loading state.
                stopLoad();
            }

        }));
    }

    @OnClick(R.id.medicine_know_two_details_back)
    public void gotoRegister(View view) {
        // Only the back id has a case, so the back view closes the screen and any other view sent
        // here does nothing.
        switch (view.getId()) {
            case R.id.medicine_know_two_details_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_know_two_details;
    }
}
