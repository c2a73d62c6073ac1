// Stand-in for XPopup (com.lxj.xpopup.animator.PopupAnimator), which Maven Central does not serve.
// The app only uses it as the return type of getPopupAnimator(); the stand-in popups do not animate.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
