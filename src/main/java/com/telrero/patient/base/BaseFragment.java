/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife, and runs init,
 * setUpView and setUpData in that order inside onCreateView. It forwards lifecycle and visibility
 * callbacks to a SimpleImmersionProxy for status-bar handling. It routes loading-dialog and Call
 * requests to the host activity when the host is a BaseActivity.
 */
package com.telrero.patient.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.barlibrary.SimpleImmersionOwner;
import com.gyf.barlibrary.SimpleImmersionProxy;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment implements SimpleImmersionOwner {

    private View mContentView;
    protected abstract int setLayoutResourceID();

    protected abstract void setUpView();

    protected abstract void setUpData();

    public View getContentView() {
        return mContentView;
    }

    private Context mContext;

    public Context getMContext() {
        return mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params, and the fragment's
        // view is added to it later.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        ButterKnife.bind(this, mContentView);
        // Set before the three hooks run, so subclasses can use getMContext inside them.
        mContext = getContext();
        init();
        setUpView();
        setUpData();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
    }

    /**
     * As a field initialiser it exists from construction, before any lifecycle callback above uses
     * it.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    protected void init() {
    }

    public void startLoad() {

        // Ignored when detached, when the host is finishing, or when the host is not a
        // BaseActivity; otherwise the host posts the dialog change to its own handler.
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).startLoad();
            }
        }
    }

    public void stopLoad() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).stopLoad();
            }
        }
    }

    public void joinCall(Call call) {
        // A null call is dropped here rather than passed on to the host.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (call != null) {
                activity.joinCall(call);
            }
        }
    }

    public void quit() {
        getActivity().finish();
    }

    public boolean quitAndSave() {
        // Returns true; nothing is saved in this class.
        return true;
    }
}
