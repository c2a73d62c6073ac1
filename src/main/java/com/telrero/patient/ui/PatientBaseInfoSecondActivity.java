/*
 * Shows one of three patient-history fragments, chosen by the page_tag extra, and sets the
 * matching title. page_tag must equal one of the three FRAGMENT_TAG_BASEINFO_* strings for a
 * fragment to appear. The json extra is passed unchanged to that fragment as its "json" argument.
 * Both the back button and the back key call quitAndSave on the fragment and call quit only when
 * it returns true.
 */
package com.telrero.patient.ui;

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
import com.telrero.patient.fragment.PBSecondGMSragment;
import com.telrero.patient.fragment.PBSecondJWSragment;
import com.telrero.patient.fragment.PBSecondJZSragment;

public class PatientBaseInfoSecondActivity extends BaseActivity {

    /**
     * Compared with equals against page_tag to pick both the title and the fragment class.
     */
    public static String FRAGMENT_TAG_BASEINFO_JWS = "fragment_tag_baseinfo_jws";
    public static String FRAGMENT_TAG_BASEINFO_JZS = "fragment_tag_baseinfo_jzs";
    public static String FRAGMENT_TAG_BASEINFO_GMS = "fragment_tag_baseinfo_gms";

    private FragmentManager fManager;

    private FragmentTransaction fTransaction;

    private String page_tag = "";

    public static void toActivity(Context fromContext, String page_tag, String json) {
        Intent intent = new Intent();
        intent.putExtra("page_tag", page_tag);
        intent.putExtra("json", json);
        intent.setClass(fromContext, PatientBaseInfoSecondActivity.class);
        fromContext.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen. setFlags
     * replaces any flags already on the intent.
     */
    public static void toActivityNewTask(Context fromContext, String page_tag, String json) {
        Intent intent = new Intent();
        intent.putExtra("page_tag", page_tag);
        intent.putExtra("json", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(fromContext, PatientBaseInfoSecondActivity.class);
        fromContext.startActivity(intent);
    }

    @OnClick({R.id.tv_back})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (baseFragment.quitAndSave()) {
                    baseFragment.quit();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // getExtras() is dereferenced directly, so the activity must be started with extras, as
        // both toActivity methods do.
        page_tag = getIntent().getExtras().getString("page_tag");
        setTitle();
        findViewById(R.id.tv_back).setOnClickListener(this::onClicks); // no _ViewBinding class binds @OnClick here
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_fup;
    }

    /**
     * Stays null until initFragment finds a known page_tag. onClicks and onBackPressed dereference
     * it, so they rely on that having happened.
     */
    private BaseFragment baseFragment;

    @Override
    public void onBackPressed() {
        if (baseFragment.quitAndSave()) {
            baseFragment.quit();
        }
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
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // An unrecognised tag leaves the title as the layout set it.
        if (FRAGMENT_TAG_BASEINFO_JWS.equals(page_tag)) {
            tv_title.setText("既往史");
        } else if (FRAGMENT_TAG_BASEINFO_JZS.equals(page_tag)) {
            tv_title.setText("家族史");
        } else if (FRAGMENT_TAG_BASEINFO_GMS.equals(page_tag)) {
            tv_title.setText("过敏史");
        }
    }

    /**
     * Overwrites the title that setTitle() derived from page_tag.
     */
    public void setTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void initFragment() {
        String json = "";
        // json stays empty only when there are no extras. Extras without a json entry give null,
        // which is put into the bundle as is.
        if (getIntent() != null && getIntent().getExtras() != null) {
            json = getIntent().getExtras().getString("json");
        }
        fManager = getSupportFragmentManager();
        fTransaction = fManager.beginTransaction();
        // The null check reuses a fragment that already exists instead of building a second one.
        if (baseFragment == null) {
            if (FRAGMENT_TAG_BASEINFO_JWS.equals(page_tag)) {
                baseFragment = PBSecondJWSragment.creatNewInstance();
            } else if (FRAGMENT_TAG_BASEINFO_JZS.equals(page_tag)) {
                baseFragment = PBSecondJZSragment.creatNewInstance();
            } else if (FRAGMENT_TAG_BASEINFO_GMS.equals(page_tag)) {
                baseFragment = PBSecondGMSragment.creatNewInstance();
            }
        }
        // With an unknown tag no fragment is created and the transaction is never committed, so
        // fragment_content stays empty.
        if (baseFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            baseFragment.setArguments(bundle);
            fTransaction.add(R.id.fragment_content, baseFragment);
            fTransaction.commit();
        }
    }
}
