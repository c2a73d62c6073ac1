/*
 * Base fragment that inflates a subclass-chosen layout, binds its views with ButterKnife and then
 * runs setup hooks in a fixed order. onCreateView calls setLayoutResourceID, binds the views and
 * caches the context, then calls init, setUpView and setUpData. Bound views are therefore ready in
 * all three hooks.
 */
package com.telrero.patient.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class TestFragment extends Fragment {


    private View mContentView;
    private Context mContext;


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment framework attaches the returned
        // view itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        ButterKnife.bind(this, mContentView);
        // Cached here, so getMContext returns null until onCreateView has run.
        mContext = getContext();
        init();


        setUpView();
        setUpData();
        return mContentView;
    }


    /**
     * 设置 content view
     */
    protected abstract int setLayoutResourceID();

    /**
     * 初始化
     */
    protected void init() {
    }

    /**
     * 初始化View
     */
    protected abstract void setUpView();


    /**
     * 初始化数据
     */
    protected abstract void setUpData();

    /**
     * 获取contentView
     */
    public View getContentView() {
        return mContentView;
    }


    /**
     * 获取上下文
     */
    public Context getMContext() {
        return mContext;
    }


}
