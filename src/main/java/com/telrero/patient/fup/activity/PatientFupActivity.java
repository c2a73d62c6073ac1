/*
 * Hosts one follow-up screen chosen by the page_tag extra. The toActivity methods put page_tag and
 * a json string into the intent. initView reads page_tag and sets the heading through setTitle.
 * initData then calls initFragment, which creates the matching fragment, passes json to it as an
 * argument and adds it to the fragment_content container. A tag that matches none of the five
 * constants gets no fragment and keeps the layout's default title.
 */
package com.telrero.patient.fup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.fup.fragment.FupCommitNewFragment;
import com.telrero.patient.fup.fragment.PatientFupLBMzfFragment;
import com.telrero.patient.fup.fragment.PatientFupLBTtFragment;
import com.telrero.patient.fup.fragment.PatientFupLBXcFragment;
import com.telrero.patient.fup.fragment.PatientFupLBYjkFragment;

/**
 * 执行随访问卷
 * <p>
 * 根据page_tag通过fragment显示不同的随访页面
 */
public class PatientFupActivity extends BaseActivity {

    /**
     * Page tags compared in setTitle and initFragment. The CC constant's value ends in _xc and
     * selects PatientFupLBXcFragment with the ACT title.
     */
    public static String FRAGMENT_TAG_PATIENT_FUP_LB_MZF = "fragment_tag_patient_fup_lb_mzf";
    public static String FRAGMENT_TAG_PATIENT_FUP_LB_CC = "fragment_tag_patient_fup_lb_xc";
    public static String FRAGMENT_TAG_PATIENT_FUP_LB_YJK = "fragment_tag_patient_fup_lb_yjk";
    public static String FRAGMENT_TAG_PATIENT_FUP_LB_TT = "fragment_tag_patient_fup_lb_tt";

    public static String FRAGMENT_TAG_FUP_COMMIT = "fragment_tag_fup_commit";

    private String page_tag = "";
    private FragmentManager fManager;
    private FragmentTransaction fTransaction;

    /**
     * The single hosted fragment; it stays null when page_tag matches none of the tags.
     */
    private BaseFragment baseFragment;

    /**
     * Both starters pass page_tag and json as extras, and json is forwarded unchanged to the
     * fragment as its json argument.
     */
    public static void toActivity(Context context, String pageTag, String json) {
        Intent intent = new Intent();
        intent.putExtra("page_tag", pageTag);
        intent.putExtra("json", json);
        intent.setClass(context, PatientFupActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity, such as an
     * application or service context.
     */
    public static void toActivityNewTask(Context context, String pageTag, String json) {
        Intent intent = new Intent();
        intent.putExtra("page_tag", pageTag);
        intent.putExtra("json", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PatientFupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_fup;
    }

    /**
     * Wired by PatientFupActivity_ViewBinding; only the back view reaches this method.
     */
    @OnClick({R.id.tv_back})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Stored here so that setTitle, and later initFragment, can match the tag.
        page_tag = this.getIntent().getExtras().getString("page_tag");
        setTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        initFragment();
    }

    private void setTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        // An unrecognised tag leaves the layout's title as it is.
        if (FRAGMENT_TAG_FUP_COMMIT.equals(page_tag)) {
            tv_title.setText("上传化验检查项目");
        } else if (FRAGMENT_TAG_PATIENT_FUP_LB_MZF.equals(page_tag)) {
            tv_title.setText("慢阻肺评估测试(CAT)");
        } else if (FRAGMENT_TAG_PATIENT_FUP_LB_CC.equals(page_tag)) {
            tv_title.setText("哮喘控制测试(ACT)");
        } else if (FRAGMENT_TAG_PATIENT_FUP_LB_YJK.equals(page_tag)) {
            tv_title.setText("亚健康评估");
        } else if (FRAGMENT_TAG_PATIENT_FUP_LB_TT.equals(page_tag)) {
            tv_title.setText("疼痛评分");
        }
    }

    /**
     * Lets other code replace the heading after the tag-based title has been set.
     */
    public void setTitle(String str) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(str);
    }

    /**
     * 初始化碎片content(使用动态添加的方式)。
     */
    @SuppressLint("CommitTransaction")
    private void initFragment() {
        // Stays empty only when the intent has no extras. A bundle that lacks json yields null
        // instead.
        String json = "";
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            json = this.getIntent().getExtras().getString("json");
        }
        // 1.获取FragmentManager对象
        fManager = getSupportFragmentManager();
        // 2.获取一个FragmentTransaction对象
        fTransaction = fManager.beginTransaction();
        // 3.添加
        if (baseFragment == null) {
            // Creates a fragment only if none exists yet. page_tag decides which of the five, and
            // an empty or unknown tag creates none.
            if (FRAGMENT_TAG_FUP_COMMIT.equals(page_tag)) {
                baseFragment = new FupCommitNewFragment();
            } else if (FRAGMENT_TAG_PATIENT_FUP_LB_MZF.equals(page_tag)) {
                baseFragment = new PatientFupLBMzfFragment();
            } else if (FRAGMENT_TAG_PATIENT_FUP_LB_CC.equals(page_tag)) {
                baseFragment = new PatientFupLBXcFragment();
            } else if (FRAGMENT_TAG_PATIENT_FUP_LB_YJK.equals(page_tag)) {
                baseFragment = new PatientFupLBYjkFragment();
            } else if (FRAGMENT_TAG_PATIENT_FUP_LB_TT.equals(page_tag)) {
                baseFragment = new PatientFupLBTtFragment();
            }
        }
        // When no fragment was created, the transaction begun above is never committed and the
        // container stays empty.
        if (baseFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            // Arguments are attached before the add, so the fragment can read json once it is
            // created.
            baseFragment.setArguments(bundle);
            fTransaction.add(R.id.fragment_content, baseFragment);
            // 4.提交
            fTransaction.commit();
        }
    }
}
