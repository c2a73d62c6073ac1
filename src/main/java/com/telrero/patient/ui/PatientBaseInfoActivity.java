/*
 * Hosts a PatientBaseInfoFragment and leaves the decision to exit to that fragment. The title-bar
 * back button and the system back key both call quitAndSave on the fragment, and call quit only
 * when it returns true. An optional int extra, into_type, is read in initView and passed to the
 * fragment factory when initData adds the fragment to fragment_content.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.fragment.PatientBaseInfoFragment;

public class PatientBaseInfoActivity extends BaseActivity {

    private FragmentManager fManager;

    private FragmentTransaction fTransaction;

    private PatientBaseInfoFragment patientBaseInfoFragment;

    private int into_type = 0;

    /**
     * Starts the screen without into_type, so initView falls back to 0.
     */
    public static void toActivity(Context fromContext) {
        Intent intent = new Intent();
        intent.setClass(fromContext, PatientBaseInfoActivity.class);
        fromContext.startActivity(intent);
    }

    public static void toActivity(Context fromContext, int into_type) {
        Intent intent = new Intent();
        intent.putExtra("into_type", into_type);
        intent.setClass(fromContext, PatientBaseInfoActivity.class);
        fromContext.startActivity(intent);
    }

    @OnClick({R.id.tv_back})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (patientBaseInfoFragment.quitAndSave()) {
                    patientBaseInfoFragment.quit();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // The fragment receives this value when it is created, so into_type must be read before
        // initFragment runs.
        into_type = getIntent().getIntExtra("into_type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info;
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

    private void initFragment() {
        fManager = getSupportFragmentManager();
        fTransaction = fManager.beginTransaction();
        patientBaseInfoFragment = PatientBaseInfoFragment.creatNewInstance(into_type);
        fTransaction.add(R.id.fragment_content, patientBaseInfoFragment);
        fTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling does not run. Nothing
        // happens unless quitAndSave returns true. patientBaseInfoFragment must already exist,
        // which holds only after initData.
        if (patientBaseInfoFragment.quitAndSave()) {
            patientBaseInfoFragment.quit();
        }
    }
}
