/*
 * Shows a patient's income and spending records as a paged, pull-to-refresh list. On start, the
 * refresh layout fires a refresh, which resets paging to page 1 and calls getData; pulling up
 * calls getData for the next page. getData posts the stored patient id, the page index and a page
 * size of 10. Its callback stops the matching spinner, fills or clears the adapter and toggles the
 * no-data text. mPageIndex and isHaveMoreData are shared by both listeners and the callback, which
 * steps the page back when a load-more fails so the same page is requested again.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.GeIncomeDetailedBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.GetIncomeDetailedReq;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Response;

/*
 * 收入明细
 * */
public class IncomeDetailedActivity extends BaseActivity {

    /**
     * These three views are assigned by the view binding class when the activity binds, and set
     * back to null when it unbinds.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;//刷新控件
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.no_data)
    TextView mTvNoData;
    private IncomeDetailedAdapter mAdapter;
    /**
     * Last requested page number. It is 0 until the first refresh sets it to 1.
     */
    private int mPageIndex;
    /**
     * Becomes false once a load-more page comes back empty. After that, load-more requests stop
     * before the network call until a refresh turns it back on.
     */
    private boolean isHaveMoreData = true;

    /**
     * Only the back view is routed to this handler, and it closes the screen.
     */
    @OnClick({R.id.tv_back})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));//刷新头
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(BaseApplication.getAppContext()));//加载尾
        smartRefreshLayout.setEnableLoadMore(true);//开启加载更多功能
        // Load-more waits for an explicit pull instead of firing on its own when the list reaches
        // its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and turns paging back on, even after an
                // earlier empty page had turned it off.
                mPageIndex = 1;
                isHaveMoreData = true;
                getData(mPageIndex, true);
            }
        });
        smartRefreshLayout .setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. If the page comes back empty or the request fails,
                // it is stepped back.
                mPageIndex = mPageIndex + 1;
                getData(mPageIndex, false);
            }
        });
        RvInit();
    }

    /**
     * The null check keeps a second call from adding another spacing decoration or replacing the
     * adapter.
     */
    private void RvInit() {
        if (mAdapter == null) {
            //设置布局
            LinearLayoutManager ms = new LinearLayoutManager(this);
            //垂直滚动
            ms.setOrientation(RecyclerView.VERTICAL);
            //给RecyclerView添加布局管理
            rv_list.setLayoutManager(ms);
            //设置item间距   上下间距
            rv_list.addItemDecoration(new SpacesItemDecoration(10));
            //创建适配器
            mAdapter = new IncomeDetailedAdapter(this, R.layout.income_detailed_item, 1);
            //RecyclerView添加适配器
            rv_list.setAdapter(mAdapter);
        }
    }

    /**
     * Passes no extras, because the list is keyed by the patient id read from shared preferences.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IncomeDetailedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // autoRefresh shows the header and fires the refresh listener, so the first page loads
        // through the same path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.income_detailed_activity;
    }

    class IncomeDetailedAdapter extends BaseAdapter<GeIncomeDetailedBean.Data> {

        public IncomeDetailedAdapter(Context mContext, int id, Object o) {
            super(mContext, id, o);
        }

        @Override
        public void bind(BaseViewHolder holder, GeIncomeDetailedBean.Data purchaseSetmeal, int position) {
            TextView tv_order_state = (TextView) holder.getView(R.id.tv_order_state);
            TextView tv_order_no = (TextView) holder.getView(R.id.tv_order_no);
            TextView tv_order_name = (TextView) holder.getView(R.id.tv_order_name);
            TextView tv_order_time = (TextView) holder.getView(R.id.tv_order_time);
            TextView tv_order_money = (TextView) holder.getView(R.id.tv_order_money);
            ImageView iv_order_state = (ImageView) holder.getView(R.id.iv_order_state);
            TextView tv_order_money_title = (TextView) holder.getView(R.id.tv_order_money_title);
            View ll_order_fail_reason = (View) holder.getView(R.id.ll_order_fail_reason);
            TextView tv_order_fail_reason = (TextView) holder.getView(R.id.tv_order_fail_reason);

            // Rows are recycled, so the fail-reason row and the icon are reset first. Without
            // this, a state-4 row's reason or an earlier icon would carry over to the next record
            // bound to this holder.
            ll_order_fail_reason.setVisibility(View.GONE);

            iv_order_state.setImageResource(0);

            String no = purchaseSetmeal.getOrderId();
            String stateName = "";
            String name = "慢病用药管家";
            String doctorName = "";
            String state_money = "";
            String state_money_str = "";

            if (purchaseSetmeal.getState() != null) {
                if (purchaseSetmeal.getState() == 1) {
                    //1微信充值
                    state_money_str = "充值金额：";
                    stateName = "微信充值";
                    iv_order_state.setImageResource(R.mipmap.order_state_wxcz);
                } else if (purchaseSetmeal.getState() == 2) {
                    //2问诊支出
                    state_money_str = "支出金额：";
                    doctorName = purchaseSetmeal.getDoctorName();
                    name = doctorName;
                    stateName = "提问支出";
                    iv_order_state.setImageResource(R.mipmap.order_state_twzc);
                } else if (purchaseSetmeal.getState() == 3) {
                    //3退款成功
                    state_money_str = "退款金额：";
                    stateName = "退款成功";
                    iv_order_state.setImageResource(R.mipmap.order_state_tkcg);
                } else if (purchaseSetmeal.getState() == 4) {
                    //4退款失败
                    ll_order_fail_reason.setVisibility(View.VISIBLE);
                    String failReason = "";
                    // A null or empty reason falls back to the fixed text 失败 so the row is never
                    // blank.
                    if (!TextUtils.isEmpty(purchaseSetmeal.getFailReason())) {
                        failReason = purchaseSetmeal.getFailReason();
                    } else {
                        failReason = "失败";
                    }
                    tv_order_fail_reason.setText(failReason);
                    state_money_str = "退款金额";
                    stateName = "退款失败";
                    iv_order_state.setImageResource(R.mipmap.order_state_tkcg);
                } else {
                    stateName = "异常";
                }
            } else {
                stateName = "异常";
            }
            // The amount is shown through string concatenation. A null amount shows 异常, the same
            // text used for an unknown state.
            if (purchaseSetmeal.getMoney() != null) {
                state_money = purchaseSetmeal.getMoney() + "";
            } else {
                state_money = "异常";
            }

            tv_order_state.setText(stateName);
            tv_order_no.setText(no);
            tv_order_name.setText(name);
            tv_order_time.setText(purchaseSetmeal.getCompleteDate());
            tv_order_money.setText(state_money);
            tv_order_money_title.setText(state_money_str);

        }
    }


    /**
     * pageIndex is the page to request. isfrush is true for a refresh and false for a load-more.
     * Once paging is off, a load-more only stops the footer spinner and sends no request.
     */
    private void getData(int pageIndex, boolean isfrush) {
        if (isHaveMoreData == false && !isfrush) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        GetIncomeDetailedReq req = new GetIncomeDetailedReq();
        req.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId());
        req.setCurrent(pageIndex);
        req.setPageSize(10);
        Call<GeIncomeDetailedBean> call = new RetrofitUtils().getRequestServer().getPatientReceiptAndDisbursement(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<GeIncomeDetailedBean>(this, new MyCallbackImpl.MyCallback<GeIncomeDetailedBean>() {
            @Override
            public void onResponse(Call<GeIncomeDetailedBean> call, Response<GeIncomeDetailedBean> response) {
                // The spinner that matches the request type is stopped first, so it ends whatever
                // the response contains.
                if (isfrush) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                GeIncomeDetailedBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mTvNoData.setVisibility(View.GONE);
                            // isfrush is passed along with the page so the adapter can tell a
                            // refresh from a load-more.
                            mAdapter.refreshAdapter(bean.getData(), isfrush);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page means there are no records: the list is cleared
                            // and the no-data text is shown. An empty later page turns paging off
                            // and steps back, so if page 3 comes back empty, mPageIndex returns to
                            // 2.
                            if (isfrush) {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mAdapter.clearAdaper();
                            } else {
                                isHaveMoreData = false;
                                mPageIndex = mPageIndex - 1;
                                ToastUtil.show("没有更多数据");
                            }
                        }
                    } else {
                        ToastUtil.show(bean.getMessage());
                        // The page steps back only if mPageIndex still equals the page this
                        // request asked for. For example, if the request for page 3 fails while
                        // mPageIndex is 3, it becomes 2 and the next pull asks for page 3 again;
                        // if a later pull has already moved it, it is left alone.
                        if (!isfrush && mPageIndex == pageIndex) {
                            mPageIndex = pageIndex - 1;
                        }
                    }
                } else {
                    ToastUtil.show("请求失败");
                    if (!isfrush && mPageIndex == pageIndex) {
                        mPageIndex = pageIndex - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<GeIncomeDetailedBean> call, Throwable t) {
                // Failure handling also stops the matching spinner first, so neither the header
                // nor the footer is left spinning.
                if (isfrush) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                if (!isfrush && mPageIndex == pageIndex) {
                    mPageIndex = pageIndex - 1;
                }
                // On failure, the no-data text appears only when the list is empty, so rows
                // already on screen stay visible.
                if (!mAdapter.isNonEmpty()) {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
                ToastUtil.show("请求失败");
            }
        }));
    }
}
