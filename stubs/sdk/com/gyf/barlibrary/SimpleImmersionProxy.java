// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.SimpleImmersionProxy): the fragment forwards
// its lifecycle calls here, and once its activity exists the owner's initImmersionBar() runs each
// time the fragment becomes visible (user-visible and not hidden) if immersionBarEnabled().
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SimpleImmersionProxy {
    private Fragment fragment;
    private SimpleImmersionOwner owner;
    private boolean activityCreated;

    public SimpleImmersionProxy(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof SimpleImmersionOwner) {
            owner = (SimpleImmersionOwner) fragment;
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        apply(fragment != null && fragment.getUserVisibleHint() && !fragment.isHidden());
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        apply(isVisibleToUser && fragment != null && !fragment.isHidden());
    }

    public void onHiddenChanged(boolean hidden) {
        apply(!hidden && fragment != null && fragment.getUserVisibleHint());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        apply(fragment != null && fragment.getUserVisibleHint() && !fragment.isHidden());
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    private void apply(boolean visible) {
        if (visible && activityCreated && owner != null && fragment.getActivity() != null
                && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }
    }
}
