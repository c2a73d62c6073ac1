/*
 * Shows a paged list of medication and follow-up advice for the current patient, with
 * pull-to-refresh and pull-up to load more. initView sets up the RecyclerView, the adapter and the
 * refresh callbacks. initData and every refresh or load-more gesture go through getData, which
 * sends one page request at a time and merges the result into the shared list field. mPageIndex,
 * isHaveMoreData and isRefreshIng keep the paging state between calls. Tapping an item opens a
 * detail screen chosen by its classify value and marks the item as handled.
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

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MedicineSuggestedAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.MedicineSuggestedBean;
import com.telrero.patient.bean.PaFollowUpReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.web.GetFupDetailRequestBean;
import com.telrero.patient.web.WebBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//用药建议列表
public class MedicineSuggestedActivity extends BaseActivity {
    @BindView(R.id.recycle_suggested_drud)
    RecyclerView recyclerView;
    private MedicineSuggestedAdapter medicineSuggestedAdapter;//适配器
    /**
     * Holds every page fetched since the last refresh; the adapter is handed this same list after
     * each merge.
     */
    private List<MedicineSuggestedBean.DataBean.AdviseListBean> list =new ArrayList<>();
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;//刷新
    /**
     * Set while a request is in flight so overlapping gestures are ignored; both the response and
     * failure callbacks clear it.
     */
    private boolean isRefreshIng = false;//判断是否正在加载
    /**
     * Page last requested, starting at 1; load-more increments it before the request and rolls it
     * back if the request fails.
     */
    private int mPageIndex = 1;//记录页数
    /**
     * Lets only the first getData call invoke startLoad; stopLoad runs at the end of every
     * completed request.
     */
    private boolean isFrist = true;//是否是第一次加载
    /**
     * Cleared when a load-more page comes back empty and restored by the next refresh; while it is
     * false, load-more only ends the footer animation.
     */
    private boolean isHaveMoreData =true;
    public static void toMedicineSuggested (Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MedicineSuggestedActivity.class);
        context.startActivity(intent);
    }
    @OnClick({R.id.medicine_suggested_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_suggested_back:
                if(isFinishing()) return ;
                finish();
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.medicine_suggested_activity;
    }
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main_select_color)
                .statusBarDarkFont(true)
                .init();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        medicineSuggestedAdapter = new MedicineSuggestedAdapter(this, R.layout.medicine_suggeste_item, 1);
        //点击事件的监听
        medicineSuggestedAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineSuggestedBean.DataBean.AdviseListBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MedicineSuggestedBean.DataBean.AdviseListBean itemData, Object object) {
                // Routes by classify: 2 opens the detail screen as follow-up advice (index 2) with
                // followUpId, 3 opens MyWebActivity on the follow-up feedback page, and any other
                // value opens the detail screen as medication guidance (index 1) keyed by
                // outpRecordId.
                if (itemData.getClassify() == 2) {
                    MedicineSuggestedDetailsActivity.toMedicineSuggestedDetails(MedicineSuggestedActivity.this,2,itemData.getFollowUpId());
                }else if(itemData.getClassify() == 3){
                    Intent intent = new Intent();
                    // The web screen gets the followUpId inside a WebBean serialised with Gson,
                    // plus the API path, the title and a back-colour resource.
                    WebBean<GetFupDetailRequestBean> web = new WebBean<>();
                    GetFupDetailRequestBean getFupDetailRequestBean = new GetFupDetailRequestBean();
                    getFupDetailRequestBean.setId(itemData.getFollowUpId());
                    web.setData(getFupDetailRequestBean);
                    intent.putExtra("return_json", new Gson().toJson(web));
                    intent.putExtra("url", "/api/followUpComboRecord/followUpFeedback");
                    intent.putExtra("title", "随访建议");
                    intent.putExtra("back_color_res", R.color.color_FF4A90E2 );
                    intent.setClass(MedicineSuggestedActivity.this, MyWebActivity.class);
                    startActivity(intent);
                } else {
                    MedicineSuggestedDetailsActivity.toMedicineSuggestedDetails(MedicineSuggestedActivity.this,1,itemData.getOutpRecordId());
                }
                // Marks the tapped item as handled in memory and redraws the whole list so its
                // state shows at once.
                itemData.setHaveOperate(1);
                medicineSuggestedAdapter.notifyDataSetChanged();
            }
            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MedicineSuggestedBean.DataBean.AdviseListBean itemData, Object object) {

            }
        });
        // The adapter starts on the empty list, which is filled when the first request from
        // initData returns.
        medicineSuggestedAdapter.refreshAdapter(list);
        recyclerView.setAdapter(medicineSuggestedAdapter);

        //下拉刷新与上拉加载更多
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(BaseApplication.getAppContext()));
        smartRefreshLayout.setEnableLoadMore(true);
        // Load-more starts only on an explicit pull at the bottom, not automatically when the list
        // end scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // A pull-down restarts from page 1; a pull-up asks for the next page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);

            }
        });
    }
    @Override
    protected void initData() {
       getData(true);
    }
    /**
     * isR true means refresh (reset to page 1 and replace the list); false means fetch the next
     * page and append it. Example: with pages 1 to 3 shown, load-more sets mPageIndex to 4; an
     * empty reply disables the footer, and a failure sets the index back to 3.
     */
    private void getData(boolean isR) {
        NetWorkUtils.toShowNetwork(this);
        if (isFrist) {
            isFrist = false;
            startLoad();
        }
        // Drops the call while another request is running; the pull animation this gesture started
        // is ended when that earlier request completes.
        if(isRefreshIng) return ;
        //如果是加载更多，并且没有更多数据了。
        if(!isR && !isHaveMoreData){
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // A refresh turns paging back on after an earlier empty page switched it off.
        if(isR) {
            isHaveMoreData = true;
            mPageIndex = 1;
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            mPageIndex++;
        }
        isRefreshIng = true;
        PaFollowUpReq paFollowUpReq =  new PaFollowUpReq();
        // getUserType true takes the id from getSfzId, otherwise from getPatientSelfId; the detail
        // screen picks its patient id by the same rule.
        if(SharedPreferenceUtil.getInstance(this).getUserType()){
            paFollowUpReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else{
            paFollowUpReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        paFollowUpReq.setCurrentPage(mPageIndex);
        paFollowUpReq.setSize(10);
        Call<MedicineSuggestedBean> bean = new RetrofitUtils().getRequestServer().getAdviseList(RetrofitUtils.getRequestBody(paFollowUpReq));
        joinCall(bean);
        bean.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineSuggestedBean>() {
            @Override
            public void onResponse(Call<MedicineSuggestedBean> call, Response<MedicineSuggestedBean> response) {
                MedicineSuggestedBean medicineSuggestedBean = response.body();
                if (medicineSuggestedBean != null) {
                    if(medicineSuggestedBean.getCode() == 200) {
                        List<MedicineSuggestedBean.DataBean.AdviseListBean> paFollowUpRecordRespList = medicineSuggestedBean.getData().getAdviseList();
                        // Non-empty page: on refresh the old rows are cleared first so the list
                        // holds only page 1; on load-more the rows are appended.
                        if(paFollowUpRecordRespList != null && paFollowUpRecordRespList.size() > 0){
                            if(isR) {
                                list.clear();
                            }
                            list.addAll(paFollowUpRecordRespList);
                            medicineSuggestedAdapter.refreshAdapter(list);
                            linearLayoutEmpty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            // Empty page: on refresh the empty view replaces the list; on
                            // load-more it marks the end of data and disables the footer.
                            if(isR) {
                                linearLayoutEmpty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                isHaveMoreData = false;
                                ToastUtil.show("没有更多数据");
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }else{
                        // A non-200 code undoes the page increment so the same page is asked for
                        // again next time.
                        if(!isR) mPageIndex--;
                        ToastUtil.show("请求失败");
                    }
                }else if(!isR){
                    mPageIndex--;
                }
                // Each response path ends both animations and clears the in-flight flag so the
                // next gesture can send a request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                isRefreshIng = false;
                stopLoad();
            }

            @Override
            public void onFailure(Call<MedicineSuggestedBean> call, Throwable t)   {
                // A network failure gets the same rollback and cleanup as an unsuccessful
                // response, but no toast.
                if(!isR) mPageIndex--;
                isRefreshIng = false;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                stopLoad();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
