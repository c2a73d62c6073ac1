/*
 * Loads the same disease education data as MedicineKnowTwoDetails, but shows it as a two-level
 * list. The title extra is shown both in the toolbar and in a content header. The inner adapter
 * turns each top-level entry into one of two forms. An entry with no educationTitle sub-entries
 * becomes a plain text line with its disease name. Any other entry becomes a header with a nested
 * list of its sub-entries. At both levels, tapping an entry whose oid is above -1 opens
 * KnowH5Activity with the entry's name, its oid as text and "0". initData needs the views and
 * adapter that initView creates.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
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
public class MedicineKnowTwoDetailsNew extends BaseActivity {

    @BindView(R.id.title_text)
    TextView txtTitle;
    @BindView(R.id.tv_content_title)
    TextView tv_content_title;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    /**
     * Uses the inner adapter rather than the shared MedicineKnowTwoDetailsAdapter, so that
     * top-level rows can hold a nested list.
     */
    private MedicineKnowTwoDetailsNewAdapter detailsAdapter;

    /**
     * mId must be a decimal integer string, because getData passes it to Integer.parseInt.
     */
    public static void toMedicineKnowTwoDetails(Context context, String mId, String title) {
        Intent intent = new Intent();
        intent.putExtra("mId", mId);
        intent.putExtra("title", title);
        intent.setClass(context, MedicineKnowTwoDetailsNew.class);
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
        detailsAdapter = new MedicineKnowTwoDetailsNewAdapter(this, R.layout.medicine_know_two_details_item_new, 1);
        recyclerView.setAdapter(detailsAdapter);
        detailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowTwoBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
                // Entries with an oid of -1 or lower do nothing on tap. An oid of 7, for example,
                // is passed on as "7".
                if (item.getOid() > -1)
                    KnowH5Activity.toKnowH5(mContext, item.getDiseaseName(), item.getOid() + "", "0");
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
            }
        });
    }

    @Override
    protected void initData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        // Copies the text just set on the toolbar, so both places show the same title extra.
        tv_content_title.setText(txtTitle.getText());
        getData(getIntent().getStringExtra("mId"));
    }

    private void getData(String mId) {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // A missing or non-numeric mId throws NumberFormatException here, before the request is
        // built.
        pageReq.setHumanBodySystemId(Integer.parseInt(mId));
        Call<MedicineKnowTwoBean> call = new RetrofitUtils().getRequestServer().getDiseaseEducation(RetrofitUtils.getRequestBody(pageReq));
        this.joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowTwoBean>() {
            @Override
            public void onResponse(Call<MedicineKnowTwoBean> call, Response<MedicineKnowTwoBean> response) {
                MedicineKnowTwoBean baseBean = response.body();
                // A null body, as Retrofit returns for unsuccessful HTTP statuses, only stops
                // loading.
                if (baseBean == null) {
                    stopLoad();
                    return;
                }
                // Only code 200 replaces the top-level rows; any other code keeps the old rows and
                // shows the server message in a toast.
                if (baseBean.getCode() == 200) {
                    detailsAdapter.refreshAdapter(baseBean.getData());
                } else {
                    ToastUtil.show("获取失败:" + baseBean.getMessage());
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MedicineKnowTwoBean> call, Throwable t) {
                stopLoad();
            }

        }));
    }

    @OnClick(R.id.medicine_know_two_details_back)
    public void gotoRegister(View view) {
        // The back view finishes the activity; any other id does nothing.
        switch (view.getId()) {
            case R.id.medicine_know_two_details_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_know_two_details_new;
    }

    /**
     * An inner class so that its click handlers can reach the activity's mContext. Each bind sets
     * every view's visibility, so reused holders never keep the form of an earlier row.
     */
    class MedicineKnowTwoDetailsNewAdapter extends BaseAdapter<MedicineKnowTwoBean.DataBean> {

        /**
         * 构造方法
         *
         * @param context  上下文
         * @param layoutId item布局id
         * @param drawable 对子条目item的处理
         */
        public MedicineKnowTwoDetailsNewAdapter(Context context, int layoutId, Object drawable) {
            super(context, layoutId, drawable);
        }

        @Override
        public void bind(BaseViewHolder baseViewHolder, MedicineKnowTwoBean.DataBean dataBean, int position) {
            //个别内容
            View to_select_drug_content = baseViewHolder.getView(R.id.to_select_drug_content);
            RecyclerView recyclerViewNew = (RecyclerView) baseViewHolder.getView(R.id.medicine_know_two_details_recycle_new);
            RelativeLayout rl_content = (RelativeLayout) baseViewHolder.getView(R.id.rl_content);
            //如果内容为空则说明没有内容
            if (dataBean.getEducationTitle() == null || dataBean.getEducationTitle().size() == 0) {
                to_select_drug_content.setVisibility(View.GONE);
                recyclerViewNew.setVisibility(View.GONE);
                //此时只剩下就一个内容，改为文本显示
                rl_content.setVisibility(View.VISIBLE);
                ((TextView) baseViewHolder.getView(R.id.tv_content)).setText(dataBean.getDiseaseName());
            } else {
                // Switches a holder that may have been in text form back to list form.
                to_select_drug_content.setVisibility(View.VISIBLE);
                recyclerViewNew.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
                TextView two_title = (TextView) baseViewHolder.getView(R.id.two_title);
                // Only null or a string equal to a single space hides the header; any other value
                // is shown as the header title.
                if (dataBean.getDiseaseName() == null || dataBean.getDiseaseName().equals(" ")) {
                    to_select_drug_content.setVisibility(View.GONE);
                } else {
                    to_select_drug_content.setVisibility(View.VISIBLE);
                    two_title.setText(dataBean.getDiseaseName());
                }
                // A new layout manager and adapter are built on every bind, so the nested list is
                // rebuilt each time a row is bound.
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewNew.setLayoutManager(manager);
                //复用的条目已有间隔时不再重复添加
                if (recyclerViewNew.getItemDecorationCount() == 0) {
                    recyclerViewNew.addItemDecoration(new SpacesItemDecoration(10));//item的间隔
                }
                // Nested rows use the same adapter and item layout as MedicineKnowTwoDetails, but
                // this copy gets a click handler.
                MedicineKnowTwoDetailsAdapter detailsAdapter = new MedicineKnowTwoDetailsAdapter(getContext(), R.layout.medicine_know_two_details_item, 1);
                recyclerViewNew.setAdapter(detailsAdapter);
                detailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowTwoBean.DataBean>() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
                        // Same oid rule as the top-level rows, so a sub-entry with an oid of -1 or
                        // lower does nothing on tap.
                        if (item.getOid() > -1)
                            KnowH5Activity.toKnowH5(mContext, item.getDiseaseName(), item.getOid() + "", "0");

                    }

                    @Override
                    public void onItemLongClick(BaseViewHolder holder, int position, MedicineKnowTwoBean.DataBean item, Object tag) {
                    }
                });

                // Sub-entries have the same DataBean type as top-level entries, so one adapter
                // class serves both levels.
                detailsAdapter.refreshAdapter(dataBean.getEducationTitle());
            }
        }
    }
}
