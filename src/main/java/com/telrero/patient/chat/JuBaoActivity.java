/*
 * Shows the report page from layout jubao_activity under a white status bar with dark icons. Its
 * back view closes the page and initData loads nothing, so the page only displays its layout.
 */
package com.telrero.patient.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;

/**
 * 举报页：聊天页的举报入口（tv_jb）打开，入口当前隐藏。
 */
public class JuBaoActivity extends BaseActivity {

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, JuBaoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jubao_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // jubao_back must exist in the layout; a null from findViewById would throw here while the
        // page starts.
        findViewById(R.id.jubao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
