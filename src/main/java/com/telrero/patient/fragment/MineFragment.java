/*
 * Shows the signed-in user's nickname and round avatar and sends taps on its menu rows to other
 * screens. setUpView fills the name and photo from values stored in SharedPreferenceUtil. Later, a
 * BaseEvent with code 1069, delivered on the main thread, replaces both with the name and photo
 * URL it carries. The fragment registers with the default EventBus in init and unregisters in
 * onDestroyView, so these updates arrive only between those two calls. Navigation happens in
 * gotoRegister, which picks the target screen from the clicked view's id.
 */
package com.telrero.patient.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.TestFragment;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.User;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.ui.IncomeDetailedActivity;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.RegisterActivity;
import com.telrero.patient.ui.SettingActivity;
import com.telrero.patient.ui.UserEditActivity;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends TestFragment {
    @BindView(R.id.mine_icon)
    ImageView imageView;
    @BindView(R.id.mine_name)
    TextView txtName;
    @BindView(R.id.cer)
    ImageView view;

    @Override
    protected void setUpView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // The stored nickname is set first and then overwritten with the placeholder text when
        // TextUtils.isEmpty finds it null or empty; for example, a user with no saved name sees
        // the placeholder.
        txtName.setText(SharedPreferenceUtil.getInstance(getActivity()).getNickName());
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(getActivity()).getNickName())) {
            //为空
            txtName.setText("匿名");
        }
        // The stored image path passes through CommonUtil.getRealImageUrl before loading. Glide
        // crops the bitmap to a circle and shows icon_defult if the load fails.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
        Glide.with(getActivity())
                .load(CommonUtil.getRealImageUrl(SharedPreferenceUtil.getInstance(getActivity()).getMImgUrl()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.icon_defult)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    protected void setUpData() {
    }

    /**
     * One handler serves every id listed in the annotation, and the switch dispatches on getId(),
     * so the order of the ids in the list has no effect.
     */
    @OnClick({R.id.mine_qy_content, R.id.mine_family_content, R.id.mine_yy_content, R.id.mine_icon, R.id.ll_self_info, R.id.mine_setting, R.id.tv_mine_wallet, R.id.ll_mine_click})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_click:// 注册账号
                // When UserManager reports that registration is still needed, RegisterActivity
                // gets the stored patient id, the phone and the int 3. Otherwise UserEditActivity
                // opens for the user's own patient id with the int 1.
                if (UserManager.getIntance().isNeedRegister()) {
                    SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
                    RegisterActivity.toRegister(getActivity(), instance.getRealPatientId(), instance.getPhone(), 3);
                } else {
                    UserEditActivity.toUserEdit(getActivity(), SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId(), 1);
                }
                break;
            case R.id.mine_family_content:
                // 我的家庭
                MyFamilyActivity.toMyFamily(getActivity());
                break;
            case R.id.mine_qy_content:// 签约信息
                MineSigningActivity.toMineSign(getActivity());
                break;
            case R.id.mine_yy_content:// 药袋提醒
                MyMedicationActivity.toMyMedication(getActivity(), 0);
                break;
            case R.id.mine_setting://设置
                SettingActivity.toSetting(getActivity());
                break;
            case R.id.tv_mine_wallet://钱包收益
                IncomeDetailedActivity.toActivity(getActivity());
                break;
        }
    }


    @Override
    protected void init() {
        super.init();
        // Pairs with the unregister in onDestroyView. EventBus throws if the same object registers
        // again without unregistering first, so these two calls must stay balanced.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread because it changes views. Only code 1069 is handled, and its data is
     * cast to User.DataBean, so an event with that code carrying any other type would throw
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        switch (event.getCode()) {
            case 1069:
                User.DataBean data = (User.DataBean) event.getData();
                txtName.setText(data.getName());
                if (TextUtils.isEmpty(data.getName())) {
                    //为空
                    txtName.setText("匿名");
                }
                // This is the same circular, cached load as in setUpView, but the source is the
                // photo URL from the event rather than the stored value.
                Glide.with(getActivity())
                        .load(CommonUtil.getRealImageUrl(data.getPhotoUrl()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.drawable.icon_defult)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                break;
        }

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.mine_fragment;
    }
}
