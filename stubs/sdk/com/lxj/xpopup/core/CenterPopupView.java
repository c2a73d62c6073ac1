// Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView), which Maven Central does not serve:
// the getImplLayoutId() content is centred, at most 80% of the screen width unless getMaxWidth()
// is overridden (0 = no limit). See BasePopupView for show/dismiss.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.CENTER;
    }
}
