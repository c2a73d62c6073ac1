/*
 * Shows a paged list of history records loaded from the server, ten to a page, with
 * pull-to-refresh and load-more. The refresh listener resets pageIndex to 1, and the load-more
 * listener increments it. Both then call getHPData, which posts a request for that page and merges
 * the reply into historyPicturesList before passing it to the adapter. The views and adapter set
 * up in initView, and the list created in initData, must exist before autoRefresh fires the first
 * request. A failed page rolls pageIndex back, so the next load-more asks for the same page again.
 */
package com.telrero.patient.fup.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.fup.adpater.HistoryHyAdapter;
import com.telrero.patient.fup.bean.HistoryHyBean;
import com.telrero.patient.fup.bean.back.HistoryHyMainBean;
import com.telrero.patient.fup.bean.request.FupHistoryHyReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 历史记录列表
 */
public class HistoryHyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_history_pictures)
    SmartRefreshLayout srlHP;
    @BindView(R.id.rv_history_pictures)
    RecyclerView rvHP;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    private List<HistoryHyBean> historyPicturesList;
    private HistoryHyAdapter adapter;
    private String patientId;
    /**
     * One-based page number, sent as current. It tracks what has actually loaded, so if page 3
     * fails it drops back to 2 and the next load-more retries page 3.
     */
    private int pageIndex = 1;
    private int category;

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh always restarts from the first page, and the page-1 response then clears
            // the list instead of appending to it.
            pageIndex = 1;
            getHPData();
        }
    };
    private OnLoadMoreListener loadListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request so that getHPData sends the next page; both failure
            // paths undo this.
            pageIndex++;
            getHPData();
        }
    };

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        srlHP.setRefreshHeader(new MaterialHeader(mContext));
        srlHP.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        srlHP.setOnRefreshListener(refreshListener);
        srlHP.setOnLoadMoreListener(loadListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter = new HistoryHyAdapter(mContext, R.layout.item_history_hy, 1);
        rvHP.setLayoutManager(layoutManager);
        rvHP.setAdapter(adapter);
        findViewById(R.id.medicine_know_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.setText("历史记录");
        patientId = getIntent().getStringExtra("patientId");
        // The user type stored in shared preferences decides which saved id is used, so the
        // patientId read from the intent is always replaced.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            patientId = SharedPreferenceUtil.getInstance(this).getSfzId();
        } else {
            patientId = SharedPreferenceUtil.getInstance(this).getPatientSelfId();
        }
        // Defaults to 0 when the intent carries no category.
        category = getIntent().getIntExtra("category",0);

        // Created before autoRefresh, because the response handler clears this list and appends to
        // it.
        historyPicturesList = new ArrayList<>();
        // Starts the first load through refreshListener instead of calling getHPData directly, so
        // the header spinner shows and pageIndex is reset.
        srlHP.autoRefresh();
    }

    private void getHPData() {
        NetWorkUtils.toShowNetwork(mContext);
        FupHistoryHyReq dto = new FupHistoryHyReq();
        dto.sethId(1);
        dto.setCurrent(pageIndex);
        dto.setPatientId(patientId);
        dto.setCategory(category);
        dto.setPageSize(10);
        Call<HistoryHyMainBean> call = new RetrofitUtils().getRequestServer().getHistory(RetrofitUtils.getRequestBody(dto));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<HistoryHyMainBean>(this,
                new MyCallbackImpl.MyCallback<HistoryHyMainBean>() {
                    @Override
                    public void onResponse(Call<HistoryHyMainBean> call, Response<HistoryHyMainBean> response) {
                        // A page-1 reply turns load-more back on, since an earlier empty page may
                        // have switched it off.
                        if (pageIndex == 1) {
                            srlHP.setEnableLoadMore(true);
                        }
                        // Both finish calls run because this one callback serves refresh and
                        // load-more alike.
                        srlHP.finishRefresh();
                        srlHP.finishLoadMore();
                        HistoryHyMainBean mainBean = response.body();
                        if (mainBean != null && mainBean.getCode() == (200)) {
                            linearLayoutEmpty.setVisibility(View.GONE);
                            if (mainBean.getData() != null) {
                                // Page 1 replaces the list and later pages append to it. An empty
                                // later page marks the end, so load-more is switched off.
                                if (pageIndex == 1) {
                                    historyPicturesList.clear();
                                } else {
                                    if (mainBean.getData().size() == 0) {
                                        ToastUtil.show("没有更多数据");
                                        srlHP.setEnableLoadMore(false);
                                    }
                                }
                                historyPicturesList.addAll(mainBean.getData());
                                adapter.refreshAdapter(historyPicturesList);
                            } else if (pageIndex > 1) {
                                ToastUtil.show("没有更多数据");
                                srlHP.setEnableLoadMore(false);
                            }
                        } else {
                            ToastUtil.show("请求失败");
                            // Undoes the increment from onLoadMore so the failed page is requested
                            // again. Page 1 is never decremented.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                        // Shows the empty view when the list is empty, but never hides it; only
                        // the success branch above hides it.
                        flushList();
                    }

                    @Override
                    public void onFailure(Call<HistoryHyMainBean> call, Throwable t) {
                        // Transport or conversion failure: rolls back the page number as the error
                        // branch does, stops both spinners and shows the empty view.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        srlHP.finishRefresh();
                        srlHP.finishLoadMore();
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                }));
    }

    private void flushList() {
        if (historyPicturesList.size() == 0 ) {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
        adapter.refreshAdapter(historyPicturesList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_hy;
    }
}
