/*
 * Shows the hospital name, a server-fed banner carousel and a grid of tap targets that open other
 * screens. setUpView fills the hospital name from shared preferences and starts a Handler loop
 * that re-requests focus on tv_xg_pmd every two seconds. setUpData fetches the banner list into
 * mainData, and the banner click handler reads items back from it by position. init registers with
 * EventBus, so later events can replace the hospital name or refetch banners, and shows a reminder
 * dialog gated by a stored flag. onDestroyView cancels the focus loop and unregisters; banner
 * playback follows onStart and onStop and ends in onDestroy.
 */
package com.telrero.patient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ImageAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.base.TestFragment;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CarouselBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.BannerActivity;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.MedicineConsultingActivity;
import com.telrero.patient.ui.MedicineSuggestedActivity;
import com.telrero.patient.ui.MonitoringNewActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主页Fragment
 */
public class MainFragment extends TestFragment {

    @BindView(R.id.main_hospital_name)
    TextView txtHosName;
    @BindView(R.id.banner)
    Banner banner;//轮播图

    @BindView(R.id.hos_content)
    RoundRelativeLayout roundRelativeLayout;
    @BindView(R.id.tv_xg_pmd)
    TextView tv_xg_pmd;

    /**
     * Replaced by a new adapter on every successful banner response, including each refetch.
     */
    private ImageAdapter imageAdapter;

    private PopupWindow typeSelectPopup;//选择条弹窗
    private ListView mTypeLv;
    private ArrayAdapter<String> testDataAdapter;
    private List<String> hosList = new ArrayList<>();

    /**
     * Filled in place, so the banner click listener reads the current items by position.
     */
    private List<CarouselBean.DataBean> mainData = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void setUpView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Only the initial value comes from preferences; later changes reach the screen only
        // through event 1069 in onGetMessage.
        txtHosName.setText(SharedPreferenceUtil.getInstance(getActivity()).getHName());
        tv_xg_pmd.requestFocus();
        // The focus loop starts only if tv_xg_pmd is visible at setup, so a view made visible
        // later never starts it.
        if (tv_xg_pmd.getVisibility() == View.VISIBLE) loopStartMarquee();
    }

    /**
     * Posts one message tagged 101111 after 2000 ms; handleMessage calls back here, so the loop
     * repeats every two seconds until onDestroyView removes the pending message.
     */
    private void loopStartMarquee() {
        Message message = new Message();
        message.what = 101111;
        myHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * One handler for all listed ids, chosen by view id; an id with no matching case, such as
     * hos_content, passes through the switch with no action.
     */
    @OnClick({R.id.yytx_content, R.id.yjy_content, R.id.ysc_content, R.id.yzd_content, R.id.ll_into_xg, R.id.yzx_content, R.id.jc_content, R.id.hos_content})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.yzd_content:
                EducationActivity.toActivity(getActivity());
                break;
            case R.id.ll_into_xg:
                /*跳转血管专属页面*/
                Intent intent = new Intent();
                // The extra carries a server path rather than a full address, and the title flag
                // is false; MyWebActivity reads both extras.
                intent.putExtra("url", "/api/interact/wx/index");
                intent.putExtra("isShowTitle", false);
                intent.setClass(getActivity(), MyWebActivity.class);
                startActivity(intent);
                break;
            case R.id.yjy_content:
                MedicineSuggestedActivity.toMedicineSuggested(getActivity());
                break;
            case R.id.ysc_content:
                //点击用药商城
                getUserInfoData();
                break;
            case R.id.yzx_content:
                MedicineConsultingActivity.toMedicineConsulting(getActivity());
                break;
            case R.id.jc_content:
                //点击进入检查信息
                MonitoringNewActivity.toMonitoring(getActivity());
                break;
            case R.id.yytx_content:
                //进入用药提醒
                MyMedicationActivity.toMyMedication(getActivity(), 0);
                break;
        }
    }

    @Override
    protected void setUpData() {
        // Banners are also refetched whenever event 1075 arrives in onGetMessage.
        getBanner();
    }

    private void getBanner() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq req = new PageReq();
        // The request body is built from a fresh PageReq with no fields set.
        Call call = new RetrofitUtils().getRequestServer().list(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<CarouselBean>() {
            @Override
            public void onResponse(Call<CarouselBean> call, Response<CarouselBean> response) {

                CarouselBean bean = response.body();
                // Only a non-null body with code 200 changes the carousel, so other codes and
                // failures leave the previous banners in place.
                if (bean != null && bean.getCode() == 200) {
                    // The list is cleared and refilled rather than replaced, so the click listener
                    // below, which holds no copy, sees the new items.
                    mainData.clear();
                    mainData.addAll(bean.getData());
                    imageAdapter = new ImageAdapter(mainData);
                    // The banner is reconfigured on each successful load, so every refetch
                    // attaches the lifecycle observer and indicator again.
                    banner.addBannerLifecycleObserver(MainFragment.this)
                            .setAdapter(imageAdapter)
                            .setIndicator(new CircleIndicator(getActivity()))
                            .setIndicatorSelectedColor(Color.parseColor("#FFFFFF"))
                            .setIndicatorNormalColor(Color.parseColor("#33FFFFFF"))
                            .setIndicatorHeight(18)
                            .setIndicatorWidth(18, 18)
                            .setIndicatorSpace(24);
                    imageAdapter.setOnBannerListener(new OnBannerListener() {

                        @Override
                        public void OnBannerClick(Object o, int i) {
                            // Position i indexes mainData, which relies on mainData holding
                            // exactly the items the adapter shows; for example, tapping the third
                            // slide (i = 2) passes the html, title, type and source of
                            // mainData.get(2).
                            BannerActivity.toBanner(getActivity(),
                                    mainData.get(i).getHtmlStr(),
                                    mainData.get(i).getTitle(),
                                    mainData.get(i).getType(),
                                    mainData.get(i).getHtmlSrc());

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CarouselBean> call, Throwable e) {

            }
        }));
    }

    private void getUserInfoData() {
        MedicineActivity.toMedicine(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        // The payload is cast to User.DataBean without a check, so whoever posts code 1069 must
        // attach that type or a ClassCastException is thrown on the main thread.
        if (baseEvent.getCode() == 1069) {//首页医院改变
            User.DataBean dataBean = (User.DataBean) baseEvent.getData();
            txtHosName.setText(dataBean.getHName());
        } else if (baseEvent.getCode() == 1075) {//首页刷新轮播图
            getBanner();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*
          释放资源
         */
        banner.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        /*
          开始轮播
         */
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        /*
          停止轮播
         */
        banner.stop();
    }

    @Override
    protected void init() {
        super.init();
        // This registration is paired with the unregister in onDestroyView, and the two must be
        // kept together.
        EventBus.getDefault().register(this);
        // Runs on every init, but the dialog itself is gated by the stored remind flag.
        showRemindDialog();
    }

    /**
     * Acts only on message 101111: each one refocuses tv_xg_pmd and schedules the next, which
     * forms the repeating loop.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 101111) {
                tv_xg_pmd.requestFocus();
                loopStartMarquee();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending message ends the loop, so the handler no longer refocuses tv_xg_pmd
        // after the view is torn down.
        myHandler.removeMessages(101111);
        EventBus.getDefault().unregister(this);
    }

    private void showRemindDialog() {
        // The dialog appears only while the stored remind flag is false; either button sets it to
        // true, so once a button is pressed the dialog is not shown again.
        if (!SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getIsRemind()) {
            BasePopupView view = new XPopup.Builder(getActivity())
                    .asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                        @Override
                        public void onSend() {
                            //确认
                            getUserInfoData();
                            // Confirm opens the medicine screen first and then records that the
                            // reminder was handled, as cancel does.
                            SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).setIsRemind(true);
                        }

                        @Override
                        public void onCancel() {
                            //取消
                            SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).setIsRemind(true);
                        }
                    }, "请完善健康档案", "去完善", "忽略"));
            view.show();
        }
    }
}
