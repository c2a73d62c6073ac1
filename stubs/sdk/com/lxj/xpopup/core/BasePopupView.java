// Stand-in for XPopup (com.lxj.xpopup.core.BasePopupView), which Maven Central does not serve.
// A full-screen FrameLayout (dimmed background) that show() adds to the decor view of the activity
// its context belongs to, so the views inside are findable and clickable from the activity
// (Robolectric too). The first show() inflates getImplLayoutId() into a content container and
// calls onCreate(); dismiss() removes the view and calls onDismiss(); destroy() (also run when the
// activity is destroyed) dismisses and calls onDestroy(). A tap outside the content and the back
// key dismiss when the XPopup.Builder options allow it. No animations: all of this is synchronous.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.animator.PopupAnimator;

public class BasePopupView extends FrameLayout {
    /** Options from XPopup.Builder (defaults when the popup is shown without a builder). */
    public PopupInfo popupInfo = new PopupInfo();
    /** What subclasses close themselves with: dialog.dismiss(). */
    public final PopupDialog dialog = new PopupDialog();

    private FrameLayout contentContainer;
    private boolean showing;
    private boolean created;
    private boolean destroyed;
    private OnBackPressedCallback backCallback;
    private Lifecycle lifecycle;
    private LifecycleEventObserver lifecycleObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        // Clicks inside the content are consumed by the clickable container, so only taps on the
        // dimmed area outside reach this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
            }
        });
    }

    /** Handle behind the public dialog field. */
    public class PopupDialog {
        public void dismiss() {
            BasePopupView.this.dismiss();
        }
    }

    public BasePopupView show() {
        if (showing || destroyed) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (contentContainer == null) {
            contentContainer = new MaxWidthContainer(getContext());
            contentContainer.setClickable(true);
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
            }
            addView(contentContainer, new LayoutParams(getContentWidth(), LayoutParams.WRAP_CONTENT, getContentGravity()));
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (!created) {
            created = true;
            onCreate();
        }
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (activity instanceof LifecycleOwner && lifecycleObserver == null) {
            lifecycle = ((LifecycleOwner) activity).getLifecycle();
            lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        destroy();
                    }
                }
            };
            lifecycle.addObserver(lifecycleObserver);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        dismiss();
        destroyed = true;
        if (lifecycle != null && lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
        onDestroy();
    }

    public boolean isShow() {
        return showing;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Called once by destroy(), which also runs when the host activity is destroyed. */
    public void onDestroy() {
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the content may be, in px; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Where the content sits over the dimmed background (CenterPopupView/BottomPopupView set it). */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected int getContentWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Content container that applies getMaxWidth(). */
    private class MaxWidthContainer extends FrameLayout {
        MaxWidthContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = BasePopupView.this.getMaxWidth();
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(widthMeasureSpec) > max)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(max,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
