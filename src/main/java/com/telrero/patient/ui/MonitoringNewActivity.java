/*
 * Lists home-monitoring results grouped by date and links to the five detail screens and to a
 * health assessment screen. On every onResume, getData posts the patient id to
 * getHomeMonitoringNew. A 200 response with data replaces the list. After any response or failure,
 * createNoDataView adds a placeholder row for today if the list is still empty.
 * MonitoringItemAdapter renders one row per date, and each row's nested list is filled by
 * MonitoringItemChildAdapter with name and value pairs.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.GetHomeMonitoringBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.GetHomeMonitoringRep;
import com.telrero.patient.utils.DateUtils;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MonitoringNewActivity extends BaseActivity {

    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;

    private MonitoringItemAdapter monitoringAdapter;
    /**
     * Backing list shared by both paths: a successful fetch replaces it, an empty list gets a
     * placeholder for today, and each change is handed to the adapter.
     */
    private List<GetHomeMonitoringBean.Data> datas = new ArrayList<>();

    public static void toMonitoring(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MonitoringNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.monitoring_fragment_new;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.main_select_color)
                .init();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(Utils.dp2px(this, 10));
        recyclerView.addItemDecoration(decoration);
        monitoringAdapter = new MonitoringItemAdapter(this, R.layout.monitoring_curday_item, 1);
        recyclerView.setAdapter(monitoringAdapter);
    }

    /**
     * Loading happens in onResume instead, so the list refreshes each time the screen comes back.
     */
    @Override
    protected void initData() {

    }

    private void getData() {
        NetWorkUtils.toShowNetwork(this);
        GetHomeMonitoringRep rep = new GetHomeMonitoringRep();
        // Same patient-id rule as MonitoringDetailsActivity, so the summary and the detail pages
        // query the same patient.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            rep.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            rep.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<GetHomeMonitoringBean> call = new RetrofitUtils().getRequestServer().getHomeMonitoringNew(RetrofitUtils.getRequestBody(rep));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<GetHomeMonitoringBean>() {
            @Override
            public void onResponse(Call<GetHomeMonitoringBean> call, Response<GetHomeMonitoringBean> response) {
                // The response can arrive after the user has left; no UI work is done then.
                if (isFinishing()) {
                    return;
                }
                GetHomeMonitoringBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // A null or empty data list leaves the rows already in datas unchanged.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            datas.clear();
                            datas.addAll(bean.getData());
                            monitoringAdapter.refreshAdapter(datas);
                        }
                    } else {
                        // On a non-200 code the server message is shown in a toast, and datas is
                        // not modified.
                        ToastUtil.show("获取失败:" + bean.getMessage());
                    }
                }
                // Runs on every response, including a null body, so the list is never empty once a
                // reply arrives.
                createNoDataView();
            }

            @Override
            public void onFailure(Call<GetHomeMonitoringBean> call, Throwable t) {
                createNoDataView();
            }
        }));
    }

    /**
     * Adds one placeholder row when nothing was loaded. Calendar.MONTH is zero-based, hence the
     * +1, and no zero padding is applied, so the fifth day of the third month ends in "-3-5". The
     * placeholder has no data list, so its row shows the empty view. A later successful fetch
     * clears it.
     */
    private void createNoDataView() {
        if (datas.size() == 0) {
            GetHomeMonitoringBean.Data data = new GetHomeMonitoringBean.Data();
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            data.setTestDate(year + "-" + month + "-" + day);
            datas.add(data);
            monitoringAdapter.refreshAdapter(datas);
        }
    }

    /**
     * The five category buttons map to detail indexes 1 to 5, matching the switches in
     * MonitoringDetailsActivity; jkpg opens the health assessment.
     */
    @OnClick({R.id.to_xy, R.id.to_xt, R.id.to_tw, R.id.to_pef, R.id.to_xybhd, R.id.jkpg, R.id.medicine_consulting_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_consulting_back:
                finish();
                break;
            case R.id.jkpg:
                //启动健康评估
                HealthAssessmentActivity.toHealthAssessment(this);
                break;
            case R.id.to_xy:
                MonitoringDetailsActivity.toMonitoringDetails(this, 1);
                break;
            case R.id.to_xt:
                MonitoringDetailsActivity.toMonitoringDetails(this, 2);
                break;
            case R.id.to_tw:
                MonitoringDetailsActivity.toMonitoringDetails(this, 3);
                break;
            case R.id.to_pef:
                MonitoringDetailsActivity.toMonitoringDetails(this, 4);
                break;
            case R.id.to_xybhd:
                MonitoringDetailsActivity.toMonitoringDetails(this, 5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, for example after returning from a detail screen where a
        // record was added.
        getData();
    }

    /**
     * One row per date.
     */
    public class MonitoringItemAdapter extends BaseAdapter<GetHomeMonitoringBean.Data> {

        public MonitoringItemAdapter(Context context, int layoutId, Object type) {
            super(context, layoutId, type);
        }

        @Override
        public void bind(BaseViewHolder holder, GetHomeMonitoringBean.Data data, int position) {
            TextView timeView = (TextView) holder.getView(R.id.tv_mo_time);
            TextView weekView = (TextView) holder.getView(R.id.tv_week);
            View emptyView = holder.getView(R.id.ll_empty);
            // Reset to GONE first because holders are reused: a recycled row that showed the empty
            // view must hide it for a date that has data.
            emptyView.setVisibility(View.GONE);
            if (data.getDataList() == null || data.getDataList().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            String time = data.getTestDate();
            String week = "";
            if (!TextUtils.isEmpty(time)) {
                // The weekday is only computed when there is date text; otherwise it stays empty.
                week = DateUtils.getWeek(time);
            }
            timeView.setText(time);
            weekView.setText(week);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle_main);
            // A fresh manager and child adapter are created on each bind, so nothing carries over
            // from the date this holder showed before.
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
            recyclerView.setLayoutManager(manager);
            MonitoringItemChildAdapter adapter =
                    new MonitoringItemChildAdapter(MonitoringNewActivity.this, R.layout.monitoring_item, 1);
            recyclerView.setAdapter(adapter);
            adapter.refreshAdapter(data.getDataList());
        }
    }

    /**
     * Binds one measurement: its name in the title view and its value beside it.
     */
    public class MonitoringItemChildAdapter extends BaseAdapter<GetHomeMonitoringBean.Data.DataList> {

        public MonitoringItemChildAdapter(Context context, int layoutId, Object type) {
            super(context, layoutId, type);
        }

        @Override
        public void bind(BaseViewHolder holder, GetHomeMonitoringBean.Data.DataList data, int position) {
            TextView titleView = (TextView) holder.getView(R.id.monitoring_item_title);
            TextView valueView = (TextView) holder.getView(R.id.monitoring_item_value);
            titleView.setText(data.getName());
            valueView.setText(data.getValue());
        }
    }
}
