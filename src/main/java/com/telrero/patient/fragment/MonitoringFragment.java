/*
 * Shows a monitoring menu and opens a details screen for the tapped measurement kind. gotoRegister
 * maps each of five tiles to an int from 1 to 5 for MonitoringDetailsActivity, and the jkpg tile
 * opens HealthAssessmentActivity instead. onResume runs getData each time the fragment resumes.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrero.patient.R;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.HealthAssessmentActivity;
import com.telrero.patient.ui.MonitoringDetailsActivity;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;

public class MonitoringFragment extends BaseFragment {
    @BindView(R.id.mo_time)
    TextView txtTime;
    @BindView(R.id.week)
    TextView txtWeek;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {

    }
    private void getData(){

        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        new RetrofitUtils().getRequestServer();
    }

    /**
     * Dispatch is by id, not by position in this list. A new tile needs both its id here and a
     * matching case below; otherwise clicking it does nothing. Only the ints 1 to 5 are passed to
     * MonitoringDetailsActivity.
     */
    @OnClick({R.id.to_xy, R.id.to_xybhd, R.id.to_xt,R.id.to_tw, R.id.to_pef, R.id.jkpg})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.to_xy:
                // 血压
                MonitoringDetailsActivity.toMonitoringDetails(getActivity(),1);
                break;
            case R.id.to_xt:
                // 血糖
                MonitoringDetailsActivity.toMonitoringDetails(getActivity(),2);
                break;
            case R.id.to_tw:
                // 体温
                MonitoringDetailsActivity.toMonitoringDetails(getActivity(),3);
                break;
            case R.id.to_pef:
                // 肺功能
                MonitoringDetailsActivity.toMonitoringDetails(getActivity(),4);
                break;
            case R.id.to_xybhd:
                // 血氧饱和度
                MonitoringDetailsActivity.toMonitoringDetails(getActivity(),5);
                break;
            case R.id.jkpg:
                // 健康评估
                HealthAssessmentActivity.toHealthAssessment(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user returns from a details screen, and not
        // just once at setup.
        getData();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.monitoring_fragment;
    }
}
