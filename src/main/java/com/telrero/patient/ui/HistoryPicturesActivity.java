/*
 * Shows a paged list of history pictures for a patient in a RecyclerView, with pull-to-refresh and
 * load-more. initView wires the refresh layout's listeners and the adapter. initData reads the
 * intent and stored preferences, then starts a refresh. The refresh listener resets pageIndex to 1
 * and the load-more listener increments it; both then call getHPData. The response handler stops
 * the matching spinner, replaces or extends historyPicturesList, hands the whole list to the
 * adapter and rolls pageIndex back when a load-more page fails.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.HistoryPicturesAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.HistoryPictures;
import com.telrero.patient.bean.HistoryPicturesBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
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

public class HistoryPicturesActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_history_pictures)
    SmartRefreshLayout srlHP;
    @BindView(R.id.rv_history_pictures)
    RecyclerView rvHP;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    private HistoryPicturesAdapter adapter;
    /**
     * One-based page number for the next request; 1 means a refresh that replaces the list, and
     * anything higher appends to it.
     */
    private int pageIndex = 1;
    /**
     * Holds the items from every page loaded so far; the adapter always receives this whole list,
     * not just the latest page.
     */
    private List<HistoryPictures> historyPicturesList;
    private String patientId;
    private int category;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_pictures;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // The header serves pull-to-refresh and the footer serves load-more, matching the two
        // listeners that set pageIndex.
        srlHP.setRefreshHeader(new MaterialHeader(mContext));
        srlHP.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        srlHP.setOnRefreshListener(refreshListener);
        srlHP.setOnLoadMoreListener(loadListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new HistoryPicturesAdapter(mContext, R.layout.item_history_pictures, 1);
        rvHP.setLayoutManager(linearLayoutManager);
        rvHP.setAdapter(adapter);
        findViewById(R.id.medicine_know_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        patientId = getIntent().getStringExtra("patientId");
        // The patient id sent with each request comes from shared preferences and is chosen by
        // getUserType.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            patientId = SharedPreferenceUtil.getInstance(this).getSfzId();
        } else {
            patientId = SharedPreferenceUtil.getInstance(this).getPatientSelfId();
        }
        category = getIntent().getIntExtra("category", 0);
        // The list must exist before autoRefresh, because the response handler clears it and adds
        // to it.
        historyPicturesList = new ArrayList<>();
        // Triggers refreshListener, which sets pageIndex to 1 and makes the first request.
        srlHP.autoRefresh();
    }

    private void getHPData() {
        NetWorkUtils.toShowNetwork(mContext);
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);
        // The request carries the pageIndex already set by the listener that triggered this call.
        pageReq.setCurrent(pageIndex);
        pageReq.setPatientId(patientId);
        pageReq.setCategory(category);
        Call<HistoryPicturesBean> getHP = new RetrofitUtils().getRequestServer().getImages(RetrofitUtils.getRequestBody(pageReq));
        joinCall(getHP);
        getHP.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HistoryPicturesBean>() {
            @Override
            public void onResponse(Call<HistoryPicturesBean> call, Response<HistoryPicturesBean> response) {
                // The spinner is stopped before the body is checked, so it also stops when the
                // server reports an error.
                if (pageIndex == 1) {
                    srlHP.finishRefresh();
                } else {
                    srlHP.finishLoadMore();
                }
                HistoryPicturesBean historyPicturesBean = response.body();
                if (historyPicturesBean != null && historyPicturesBean.getCode() == 200) {
                    if (pageIndex == 1) {
                        historyPicturesList.clear();
                    }
                    // With code 200, getData().getPictureList() is assumed to be non-null; each
                    // page's items are appended after any earlier ones.
                    historyPicturesList.addAll(historyPicturesBean.getData().getPictureList());
                    // Example: on page 3, an empty result leaves the adapter as it was and shows a
                    // toast instead, while an empty page 1 still refreshes the adapter with an
                    // empty list.
                    if (historyPicturesBean.getData().getPictureList().size() > 0 || pageIndex == 1) {
                        adapter.refreshAdapter(historyPicturesList);
                    } else {
                        ToastUtil.show("没有更多数据");
                    }
                    // The empty view depends on the accumulated list, so it appears only when no
                    // page has returned any item.
                    if (historyPicturesList.size() == 0) {
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutEmpty.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("请求失败");
                    // Example: a failed load-more from page 2 to page 3 goes back to 2, so the
                    // next load-more asks for page 3 again; page 1 is never decremented.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }

            }

            @Override
            public void onFailure(Call<HistoryPicturesBean> call, Throwable t) {
                // A transport failure only stops the spinner and rolls a load-more page back, with
                // no toast.
                if (pageIndex == 1) {
                    srlHP.finishRefresh();
                } else {
                    srlHP.finishLoadMore();
                    pageIndex--;
                }
            }
        }));
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A refresh always starts over from page 1, whatever pages were loaded before.
            pageIndex = 1;
            getHPData();
        }
    };
    private OnLoadMoreListener loadListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Incremented before the request, which is why both failure paths decrement it.
            pageIndex++;
            getHPData();
        }
    };
}
