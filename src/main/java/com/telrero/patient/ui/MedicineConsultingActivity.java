/*
 * Shows two MedicineConsultingFragment pages in a ViewPager under two tab buttons, with a header
 * above them that describes the record returned by the getContractDoctor request. initData builds
 * the pages, opens the page given by the "tag" intent extra, and draws the header empty with
 * flushQYYSView(null). It then sends the request, and a successful reply redraws the header and
 * stores the photo and name in SharedPreferenceUtil. Every click goes through gotoRegister, the
 * page-change listener keeps the tab colours matched to the visible page, and a back press goes to
 * the current page's fragment first.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.ContractDoctorBean;
import com.telrero.patient.bean.MedicineTeacherList;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.fragment.MedicineConsultingFragment;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MedicineConsultingActivity extends BaseActivity {


    @BindView(R.id.fl_top)
    View fl_top;
    /**
     * The layout is shown only while the header holds a record, and it always has the opposite
     * visibility of medicine_consulting_wqy_title_layout.
     */
    @BindView(R.id.medicine_consulting_yqy_title_layout)
    View medicine_consulting_yqy_title_layout;

    /**
     * The layout is shown only while the header has no record, which is the state drawn before the
     * request returns or when it returns no data.
     */
    @BindView(R.id.medicine_consulting_wqy_title_layout)
    View medicine_consulting_wqy_title_layout;
    @BindView(R.id.mine_qy_name)
    TextView mine_qy_name;
    @BindView(R.id.mine_qy_tag)
    TextView mine_qy_tag;
    @BindView(R.id.mine_qy_yisheng)
    TextView mine_qy_yisheng;
    @BindView(R.id.mine_qy_address)
    TextView mine_qy_address;
    @BindView(R.id.mine_qy_fx_main)
    View mine_qy_fx_main;
    @BindView(R.id.mine_qy_fx)
    TextView mine_qy_fx;


    @BindView(R.id.qy_ys_icon)
    ImageView qy_ys_icon;

    @BindView(R.id.mine_qy_tc_main)
    View mine_qy_tc_main;
    @BindView(R.id.mine_qy_tc)
    TextView mine_qy_tc;

    /**
     * The header body stays hidden until flushQYYSView receives a non-null record.
     */
    @BindView(R.id.qy_content)
    View qy_content;


    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * The initial page index read from the "tag" intent extra, which defaults to 0.
     */
    private int tag;

    /**
     * No "tag" extra is put on the intent, so the screen always opens on the first page (tag 0).
     */
    public static void toMedicineConsulting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MedicineConsultingActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.medicine_consulting_back)
    ImageView medicine_consulting_back;
    @BindView(R.id.iv_qy_op)
    ImageView iv_qy_op;
    @BindView(R.id.tv_qy_zd)
    TextView tv_qy_zd;
    @BindView(R.id.mine_qy_more_info)
    View mine_qy_more_info;


    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // doctorInfoExpend starts false, so the header is first drawn collapsed.
        flushDoctorInfoView();

    }


    /**
     * Toggled by the ll_qy_zd click and read by flushDoctorInfoView.
     */
    private boolean doctorInfoExpend = false;
    private boolean isHistory = false;

    @Override
    protected void initData() {
        // This must run before getUserInfoData, which writes through this field.
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(this);

        tag = getIntent().getIntExtra("tag", 0);
        // The adapter and the page listener must exist before setCurrentItem, or there is no page
        // to select.
        initFragment();
        viewpager.setCurrentItem(tag);
        // flushTabView is called directly because the page listener may not fire for the initial
        // selection.
        flushTabView(tag);
        // This resets the header to its empty state so it does not sit blank until the
        // asynchronous reply arrives.
        flushQYYSView(null);
        getContractDoctor();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles all seven bound click ids. The tab cases only change the page and leave recolouring
     * to onPageSelected.
     */
    @OnClick({R.id.tv_page_tab_1, R.id.tv_page_tab_2, R.id.medicine_consulting_yqy_back,
            R.id.medicine_consulting_wqy_back, R.id.medicine_consulting_btn_zxzx, R.id.medicine_consulting_btn_spwz, R.id.ll_qy_zd})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.tv_page_tab_1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_page_tab_2:
                viewpager.setCurrentItem(1);
                break;

            case R.id.medicine_consulting_yqy_back:
            case R.id.medicine_consulting_wqy_back:
                finish();
                break;
            case R.id.medicine_consulting_btn_zxzx:
                // qy_itemData stays null until a reply with data arrives, so before that this
                // button does nothing.
                if (qy_itemData != null) {
                    SharedPreferenceUtil.getInstance(this).getCanChat();
                    // The numeric ids are turned into strings by concatenating them with "".
                    ChatNewActivity.toChat(MedicineConsultingActivity.this, qy_itemData.getPhaName(), "" + qy_itemData.getPhaChatId(), "" + qy_itemData.getPhaId());
                }
                break;

            case R.id.medicine_consulting_btn_spwz:
                // Shows a fixed toast and takes no other action.
                ToastUtil.show("暂未开通");
                break;

            case R.id.ll_qy_zd:
                doctorInfoExpend = !doctorInfoExpend;
                flushDoctorInfoView();
                break;
        }
    }


    /**
     * Set in initData and used by getUserInfoData to store the returned profile.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;

    @Override
    public void onBackPressed() {

        // The fragment on the visible page handles the press first, and only when it returns false
        // does the activity run its default back handling.
        if ((viewpager.getCurrentItem() == 0 && fragments.get(0).onBackPressed())
                || (viewpager.getCurrentItem() == 1 && fragments.get(1).onBackPressed())) {

        } else {
            super.onBackPressed();
        }

    }

    /**
     * The list index equals the page position, and initFragment fills it with exactly two pages.
     */
    private List<MedicineConsultingFragment> fragments = new ArrayList<>();

    /**
     * Serves pages straight from fragments, so the page count and order follow that list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive; nothing is destroyed here.
        }
    }

    private void initFragment() {
        // Clearing the list first keeps a repeated call from appending duplicate pages.
        fragments.clear();
        fragments.add(MedicineConsultingFragment.creatNewInstance(0));
        fragments.add(MedicineConsultingFragment.creatNewInstance(1));

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewpager.setAdapter(myPagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This also covers swipes, so the tab highlight follows the page however it was
                // changed.
                flushTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @BindView(R.id.tv_page_tab_1)
    RoundTextView tv_page_tab_1;
    @BindView(R.id.tv_page_tab_2)
    RoundTextView tv_page_tab_2;

    /**
     * First resets both tabs to the grey text and inactive background, then highlights only the
     * tab at position. For example, position 1 gives tab 2 white text on the "#FF4A90E2"
     * background. Any other value leaves both tabs inactive.
     */
    private void flushTabView(int position) {
        tv_page_tab_1.setTextColor(getResources().getColor(R.color.color_FF666666));
        tv_page_tab_2.setTextColor(getResources().getColor(R.color.color_FF666666));
        tv_page_tab_1.getDelegate().setBackgroundColor(Color.parseColor("#FFF7F9FB"));
        tv_page_tab_2.getDelegate().setBackgroundColor(Color.parseColor("#FFF7F9FB"));
        if (position == 0) {
            tv_page_tab_1.setTextColor(getResources().getColor(R.color.white));
            tv_page_tab_1.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
        } else if (position == 1) {
            tv_page_tab_2.setTextColor(getResources().getColor(R.color.white));
            tv_page_tab_2.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));

        }
    }


    /**
     * Loads the record for the header. startLoad runs before the call, and stopLoad runs on both
     * the response path and the failure path.
     */
    private void getContractDoctor() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageReq = new PageReq();
        // When getUserType is true the id comes from getSfzId, and otherwise it comes from
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        Call<ContractDoctorBean> contractDoctor = new RetrofitUtils().getRequestServer().getContractDoctor(RetrofitUtils.getRequestBody(pageReq));
        // The call is passed to joinCall on BaseActivity before it is enqueued.
        joinCall(contractDoctor);
        contractDoctor.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ContractDoctorBean>() {
            @Override
            public void onResponse(Call<ContractDoctorBean> call, Response<ContractDoctorBean> response) {
                stopLoad();
                ContractDoctorBean body = response.body();
                if (body != null && body.getCode() == 200) {
                    // Code 200 with null data leaves the empty header that initData drew.
                    if (body.getData() == null) {

                    } else {
                        // The photo and name are stored before the redraw, so other screens
                        // reading these preferences see the same record.
                        SharedPreferenceUtil.getInstance(MedicineConsultingActivity.this).setQyIcon(body.getData().getPhaPhoto());
                        SharedPreferenceUtil.getInstance(MedicineConsultingActivity.this).setQyYsName(body.getData().getPhaName());
                        flushQYYSView(body.getData());
                    }
                } else {
                    // A null body or any code other than 200 shows the same toast as a network
                    // failure.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<ContractDoctorBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }


    /**
     * 获取用户信息
     *
     * @param view
     */
    public void getUserInfoData(View view, MedicineTeacherList.DataBean.PharmacistsBean itemData) {
        // Fetches the patient's own profile, copies its fields into preferences, and then either
        // opens the chat with itemData or hides view, depending on getCanChat. A null body only
        // ends the loading indicator, and a code other than 200 shows the server message.
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // The patient id uses the same getUserType rule as getContractDoctor, and patientselfId
        // always receives the self id.
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        }
        pageReq.setPatientselfId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(mContext, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                stopLoad();
                User body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {

                        String s = body.getData().getGender();

                        // A gender of "1" stores "男", and any other value stores "女".
                        if (s.equals("1")) {

                            sharedPreferenceUtil.setSex("男");

                        } else {

                            sharedPreferenceUtil.setSex("女");

                        }

                        sharedPreferenceUtil.setMImgUrl(body.getData().getPhotoUrl());
                        sharedPreferenceUtil.setHid(body.getData().getHId() + "");
                        sharedPreferenceUtil.setDoctorId(body.getData().getDoctorId());
                        sharedPreferenceUtil.setNickName(body.getData().getName());
                        sharedPreferenceUtil.setDoctorChatId(body.getData().getDoctorChatId());
                        // The doctor name and photo are stored only when the name is non-empty, so
                        // an empty value never overwrites a stored name.
                        if (!NullUtils.isEmptyString(body.getData().getDoctorName())) {
                            sharedPreferenceUtil.setQyYsName(body.getData().getDoctorName());
                            SharedPreferenceUtil.getInstance(MedicineConsultingActivity.this).setQyIcon(body.getData().getDoctorPhotoUrl());
                        }

                        sharedPreferenceUtil.setAge(body.getData().getAge() + "");

                        sharedPreferenceUtil.setCanChat(body.getData().getCanChat());
                        // canChat 0 hides the passed view and shows a toast, and any other value
                        // opens ChatNewActivity with itemData's name and ids.
                        if (body.getData().getCanChat() == 0) {
                            view.setVisibility(View.GONE);
                            ToastUtil.show("暂未开通");
                        } else {

                            ChatNewActivity.toChat(MedicineConsultingActivity.this, itemData.getPhaName(), "" + itemData.getPhaChatId(), "" + itemData.getPhaId());
                        }
                    } else {
                        ToastUtil.show("获取失败:" + body.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                stopLoad();
            }
        }));
    }


    /**
     * Holds the record last passed to flushQYYSView. Null means no record, which turns the zxzx
     * button into a no-op.
     */
    private MineSigningBean.DataBean qy_itemData;

    /**
     * Always draws the empty state first and switches to the filled state only when item is
     * non-null. This way a null call fully undoes an earlier filled one.
     */
    private void flushQYYSView(MineSigningBean.DataBean item) {
        //显示签约医生页面
        qy_itemData = item;

        qy_content.setVisibility(View.GONE);
        medicine_consulting_yqy_title_layout.setVisibility(View.GONE);
        medicine_consulting_wqy_title_layout.setVisibility(View.VISIBLE);
        medicine_consulting_back.setVisibility(View.GONE);
        if (item != null) {
            medicine_consulting_back.setVisibility(View.VISIBLE);
            qy_content.setVisibility(View.VISIBLE);
            medicine_consulting_yqy_title_layout.setVisibility(View.VISIBLE);
            medicine_consulting_wqy_title_layout.setVisibility(View.GONE);

            // The text fields are filled only when getPhaConStatus equals "1". For any other
            // status the body is shown, but those fields keep their layout or earlier text.
            if (item.getPhaConStatus().equals("1")) {
                mine_qy_name.setText(item.getPhaName());

                // Each optional field that is empty hides its row instead of showing a blank
                // label.
                if (NullUtils.isEmptyString(item.getPhaTitle())) {
                    mine_qy_yisheng.setVisibility(View.GONE);
                } else {
                    mine_qy_yisheng.setText(item.getPhaTitle());
                    mine_qy_yisheng.setVisibility(View.VISIBLE);
                }
                mine_qy_address.setText(item.getPhaHName());
                if (NullUtils.isEmptyString(item.getPhaMajor())) {
                    mine_qy_fx_main.setVisibility(View.GONE);
                } else {
                    mine_qy_fx.setText(item.getPhaMajor());
                    mine_qy_fx_main.setVisibility(View.VISIBLE);
                }
                if (NullUtils.isEmptyString(item.getIntroduction())) {
                    mine_qy_tc_main.setVisibility(View.GONE);
                } else {
                    mine_qy_tc.setText(item.getIntroduction());
                    mine_qy_tc_main.setVisibility(View.VISIBLE);
                }
            }

            // The photo URL goes through CommonUtil.getRealImageUrl and is circle-cropped by
            // Glide, with ys_icon shown if loading fails. An empty photo value sets ys_icon
            // directly.
            if (!NullUtils.isEmptyString(item.getPhaPhoto())) {
                Glide.with(mContext).load(CommonUtil.getRealImageUrl(item.getPhaPhoto()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.ys_icon)
                        .into(qy_ys_icon);
            } else {
                qy_ys_icon.setImageResource(R.drawable.ys_icon);
            }

        }


    }


    /**
     * Expanded shows the icon and the more-info area, hides the tag, and shows the close icon with
     * "收起". Collapsed reverses each of these.
     */
    private void flushDoctorInfoView() {
        if (doctorInfoExpend) {
            qy_ys_icon.setVisibility(View.VISIBLE);
            iv_qy_op.setImageResource(R.mipmap.expend_close_icon_white);
            tv_qy_zd.setText("收起");
            mine_qy_tag.setVisibility(View.GONE);
            mine_qy_more_info.setVisibility(View.VISIBLE);
        } else {
            qy_ys_icon.setVisibility(View.GONE);

            tv_qy_zd.setText("详情");

            mine_qy_tag.setVisibility(View.VISIBLE);
            iv_qy_op.setImageResource(R.mipmap.expend_open_icon_white);

            mine_qy_more_info.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_consulting_activity;
    }
}
