/*
 * Shows two education pages in a ViewPager, with two tab labels above it that switch pages and are
 * recolored to mark the current one. The selected index lives in tag. initView sets tag to 0 and
 * paints the tabs, initData builds the fragments and adapter, and the page listener updates tag
 * and repaints on each page change. Activity results go to the first fragment, and only while it
 * is showing.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.fragment.EducationHealthyFragment;
import com.telrero.patient.fragment.EducationMedicationFragment;

import java.util.ArrayList;
import java.util.List;

public class EducationActivity extends BaseActivity {
    @BindView(R.id.tv_page_tab_1)
    RoundTextView tv_page_tab_1;
    @BindView(R.id.tv_page_tab_2)
    RoundTextView tv_page_tab_2;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public static void toActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EducationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medichneknow_new;
    }

    /**
     * The tab labels only move the pager; tag and the colors then follow through onPageSelected.
     */
    @OnClick({R.id.tv_back, R.id.tv_page_tab_1, R.id.tv_page_tab_2})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_page_tab_1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_page_tab_2:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Pages in adapter order: EducationMedicationFragment at 0, EducationHealthyFragment at 1,
     * matching the tag values flushTabView handles.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Index of the shown page; onActivityResult also uses it to decide whether to forward a
     * result.
     */
    private int tag;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // tag is set before flushTabView so the first tab is highlighted before any fragment
        // exists; initData later selects the same page.
        tag = 0;

        flushTabView();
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
        viewpager.setCurrentItem(tag);
    }

    private void initFragment() {
        // Clearing first keeps a repeated call from adding the two pages twice.
        fragments.clear();
        fragments.add(EducationMedicationFragment.creatNewInstance());
        fragments.add(EducationHealthyFragment.creatNewInstance());
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both arrive here, so tag and the tab colors are updated in
                // one place.
                tag = position;
                flushTabView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void flushTabView() {
        // Both tabs are reset to grey text on a light background, then only the tab matching tag
        // is highlighted; a tag other than 0 or 1 leaves both plain.
        tv_page_tab_1.setTextColor(getResources().getColor(R.color.color_FF666666));
        tv_page_tab_2.setTextColor(getResources().getColor(R.color.color_FF666666));

        tv_page_tab_1.getDelegate().setBackgroundColor(Color.parseColor("#FFF7F9FB"));
        tv_page_tab_2.getDelegate().setBackgroundColor(Color.parseColor("#FFF7F9FB"));

        if (tag == 0) {
            tv_page_tab_1.setTextColor(getResources().getColor(R.color.white));
            tv_page_tab_1.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
        } else if (tag == 1) {
            tv_page_tab_2.setTextColor(getResources().getColor(R.color.white));
            tv_page_tab_2.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("kangtest", "tag=" + tag + ":requestCode=" + requestCode);
        // Only page 0 receives results, and only when it is the medication fragment; results that
        // arrive while page 1 is showing are logged and dropped.
        if (tag == 0) {
            Log.d("kangtest", "fragments.get(0)=" + fragments.get(0));
            if (fragments.get(0) instanceof EducationMedicationFragment) {
                ((EducationMedicationFragment) fragments.get(0)).onMyActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads the live fragments list, so getCount and getItem always reflect its current contents.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return fragments.size();
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The superclass call is left out, so FragmentPagerAdapter never detaches a page's
         * fragment when it leaves the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
