/*
 * Builds a two-page ViewPager from two instances of MyMedicationRemindedFragment, created with
 * arguments 1 and 0, and keeps two tab labels coloured to match the current page. initView creates
 * the pages and the page listener, and initData then opens the page the caller chose. Tab taps
 * only move the pager and the page listener recolours the tabs, so every later page change goes
 * through selectTab.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.fragment.MyMedicationRemindedFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Today's medication reminders on two pages: page 0 "已提醒" lists the doses whose reminder is on
 * (remind_type 1: mark taken / not taken), page 1 "全部" all of today's doses (remind_type 0:
 * cancel today's reminder). Extra "tag" picks the page shown first.
 */
public class MyMedicationActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.vp_tab_remind)
    TextView vp_tab_remind;
    @BindView(R.id.vp_tab_unremind)
    TextView vp_tab_unremind;
    @BindView(R.id.current_time)
    TextView txtTime;

    /**
     * The index in this list is the page index, which the tab clicks, selectTab and the tag extra
     * all rely on.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public static void toMyMedication(Context context, int tag) {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        intent.setClass(context, MyMedicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_medication;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Set once at creation; the date does not change if the screen stays open past midnight.
        txtTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        fragments.add(MyMedicationRemindedFragment.creatNewInstance(1));
        fragments.add(MyMedicationRemindedFragment.creatNewInstance(0));
        // With this behaviour only the visible page is resumed; the other page stays at most
        // started.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initData() {
        int tag = getIntent().getIntExtra("tag", 0);
        // Out-of-range tags fall back to page 0; for example, tag 2 or -1 opens page 0.
        if (tag < 0 || tag >= fragments.size()) {
            tag = 0;
        }
        // Opens without a smooth scroll. selectTab is called directly because setCurrentItem does
        // not call onPageSelected when the page is already current, as with tag 0.
        viewpager.setCurrentItem(tag, false);
        selectTab(tag);
    }

    /**
     * The selected tab's text turns blue and the other's grey.
     */
    private void selectTab(int position) {
        vp_tab_remind.setTextColor(position == 0 ? Color.parseColor("#4A90E2") : Color.parseColor("#666666"));
        vp_tab_unremind.setTextColor(position == 1 ? Color.parseColor("#4A90E2") : Color.parseColor("#666666"));
    }

    @OnClick({R.id.vp_tab_remind, R.id.vp_tab_unremind, R.id.medicine_know_one_details_back, R.id.mem_setting, R.id.to_details})
    public void gotoRegister(View v) {
        switch (v.getId()) {
            case R.id.vp_tab_remind:
                // The colour change comes from the page listener, not from here.
                viewpager.setCurrentItem(0);
                break;
            case R.id.vp_tab_unremind:
                viewpager.setCurrentItem(1);
                break;
            case R.id.medicine_know_one_details_back:
                finish();
                break;
            case R.id.mem_setting:
                SettingMedicationActivity.toSettingMedication(this);
                break;
            case R.id.to_details:
                // The details screen loads today's list itself on resume.
                MyMedicationDetailsActivity.toMyMedicationDetails(this, "");
                break;
        }
    }
}
