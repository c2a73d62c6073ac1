/*
 * Loads a list of monitoring entries for the current patient and offers entry points to per-type
 * detail screens. initView sets up the status bar, a vertical RecyclerView and its adapter.
 * initData and onResume both call getData, which picks a patient id from SharedPreferenceUtil,
 * sends the request through RetrofitUtils and, in the callback, fills the adapter or shows the
 * empty layout, then writes today's date and weekday. Clicks bound by the ViewBinding class arrive
 * in gotoRegister, which opens a detail screen for a type code, opens the assessment screen or
 * closes this one.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MonitoringAdapter;
import com.telrero.patient.adapter.MonitoringBean;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.DateUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class MonitoringActivity extends BaseActivity {
    @BindView(R.id.mo_time)
    TextView txtTime;

    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;

    @BindView(R.id.week)
    TextView txtWeek;

    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;

    /**
     * Created in initView; getData's callback refreshes it, so initView has to run before any
     * response arrives.
     */
    private MonitoringAdapter monitoringAdapter;

    /**
     * Starts this screen from any Context without extras.
     */
    public static void toMonitoring(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, MonitoringActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        // fitsSystemWindows keeps the content below the status bar, and statusBarDarkFont(false)
        // gives light status icons over the main_select_color background.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false).statusBarColor(R.color.main_select_color).init();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a 10-unit gap between list items.
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        monitoringAdapter = new MonitoringAdapter(this, R.layout.monitoring_item, 1);
        recyclerView.setAdapter(monitoringAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // The stored user-type flag selects the id source: true sends getSfzId, false sends
        // getPatientSelfId as the request's patient id.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(MonitoringActivity.this).getPatientSelfId());
        }
        Call<MonitoringBean> call = new RetrofitUtils().getRequestServer().getHomeMonitoring(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MonitoringBean>() {
            @Override
            public void onResponse(Call<MonitoringBean> call, Response<MonitoringBean> response) {
                // A response can arrive after the user has left, so views are not touched once the
                // activity is finishing.
                if (isFinishing()) return;
                MonitoringBean monitoringBean = response.body();
                // A null body does nothing, a code other than 200 shows the server message, and
                // null data leaves both the list and the date untouched.
                if (monitoringBean != null) {
                    if (monitoringBean.getCode() == 200) {
                        if (monitoringBean.getData() != null) {
                            // An empty list hides the RecyclerView and shows the empty layout; the
                            // date line is still written below.
                            if (monitoringBean.getData().size() > 0) {
                                monitoringAdapter.refreshAdapter(monitoringBean.getData());
                                recyclerView.setVisibility(View.VISIBLE);
                                linearLayoutEmpty.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                linearLayoutEmpty.setVisibility(View.VISIBLE);
                            }
                            Calendar ca = Calendar.getInstance();
                            StringBuffer timeBuffer = new StringBuffer();
                            // Calendar.MONTH counts from 0, so one is added; for example, month
                            // index 2 is written as 3, and months and days are not zero-padded.
                            timeBuffer.append(ca.get(Calendar.YEAR)).append("-").append(ca.get(Calendar.MONTH) + 1).append("-")
                                    .append(ca.get(Calendar.DATE));
                            txtTime.setText(timeBuffer);
                            // The same string is passed to DateUtils.getWeek, so changing the
                            // format above also changes that method's input.
                            txtWeek.setText(DateUtils.getWeek(timeBuffer.toString()));
                        }
                    } else {
                        ToastUtil.show("获取失败:" + monitoringBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MonitoringBean> call, Throwable t) {
            }
        }));
    }

    /**
     * The ids listed here must match the listeners wired in MonitoringActivity_ViewBinding; an id
     * missing from the switch would be clicked with no effect.
     */
    @OnClick({R.id.to_pef, R.id.to_xt, R.id.to_tw, R.id.to_xy, R.id.to_xybhd, R.id.jkpg, R.id.medicine_consulting_back})
    public void gotoRegister(View v) {
        switch (v.getId()) {
            case R.id.to_pef:
                // Each monitoring entry passes its own type code to MonitoringDetailsActivity:
                // to_xy 1, to_xt 2, to_tw 3, to_pef 4, to_xybhd 5.
                MonitoringDetailsActivity.toMonitoringDetails(this, 4);
                break;
            case R.id.to_xt:
                MonitoringDetailsActivity.toMonitoringDetails(this, 2);
                break;
            case R.id.to_tw:
                MonitoringDetailsActivity.toMonitoringDetails(this, 3);
                break;
            case R.id.to_xy:
                MonitoringDetailsActivity.toMonitoringDetails(this, 1);
                break;
            case R.id.to_xybhd:
                MonitoringDetailsActivity.toMonitoringDetails(this, 5);
                break;
            case R.id.jkpg:
                //健康评估
                HealthAssessmentActivity.toHealthAssessment(this);
                break;
            case R.id.medicine_consulting_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the request again each time the screen comes back to the foreground, so the list
        // and date reflect the latest response.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.monitoring_fragment;
    }
}
