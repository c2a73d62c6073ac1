// Stand-in for XPopup (com.lxj.xpopup.core.BottomPopupView), which Maven Central does not serve:
// the getImplLayoutId() content spans the width at the bottom of the screen. See BasePopupView for
// show/dismiss.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentWidth() {
        return LayoutParams.MATCH_PARENT;
    }
}
