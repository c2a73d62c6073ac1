/*
 * Shows a dialog holding a scrolling wheel of strings and reports the chosen entry back to the
 * caller. The caller sets the title, list, tag, start index and listeners through changeData and
 * the setters before showing it. onCreateView inflates the layout once, keeps it for later shows
 * and rebinds its buttons and wheel each time. Scrolling updates selectIndex, the commit button
 * passes that index and its string to any save listener that is set, and onStart sizes the window
 * to full screen width and 30% of the height.
 */
package com.telrero.patient.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telrero.patient.R;

import java.util.List;

/**
 * 滚动弹出dialog
 */
public class WheelSelectDialogFragment extends DialogFragment {
    /**
     * Caller-chosen tag that is never read here, only passed back to every listener so one
     * callback can tell several dialogs apart.
     */
    private String title;
    private int type;
    /**
     * Handed back unchanged to OnSaveListener1 so the caller can write the chosen value into it.
     */
    private TextView valueTv;
    private String extendJson;
    private int gravity = Gravity.CENTER;

    private WheelViewNew wheelViewNew;
    private List<String> selectList;
    /**
     * Seeded by changeData, overwritten by the wheel on each selection, and read when commit is
     * pressed.
     */
    private int selectIndex;

    private OnSaveListener saveListener;
    private OnSaveListener1 saveListener1;
    private OnClearListener clearListener;
    private boolean isShowCancelView = true;    //设置取消按钮是否可见
    private boolean isShowClearView = false;    //设置清空按钮是否可见

    /**
     * Cached across onCreateView calls, so showing the same instance again reuses one inflated
     * layout and wheel.
     */
    private View view;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvClear;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**设置对话框布局文件**/
        if (view == null) {
            view = inflater.inflate(R.layout.wheel_view_new_content, container, false);
        }
        // The cached view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }

        /**设置标题*/
        if (tvTitle == null) {
            tvTitle = view.findViewById(R.id.title_dialog);
        }
        // Set on every creation so a title changed through changeData between shows is displayed.
        tvTitle.setText(title);

        tvCancel = view.findViewById(R.id.cancel);
        tvClear = view.findViewById(R.id.clear);

        // Both buttons are hidden first and then shown from the flags, so a flag turned off
        // between shows hides the button again.
        tvCancel.setVisibility(View.GONE);
        tvClear.setVisibility(View.GONE);
        if (isShowCancelView) tvCancel.setVisibility(View.VISIBLE);
        if (isShowClearView) tvClear.setVisibility(View.VISIBLE);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvClear.setOnClickListener(v -> {
            if (clearListener != null) {
                clearListener.onClear(type, extendJson);
            }
            dismiss();
        });

        /**设置完成操作*/
        view.findViewById(R.id.commit).setOnClickListener(v -> {
            //这里保存选择结果
            if (saveListener != null && selectList.size() > 0) {
                saveListener.onSave(type, selectIndex, selectList.get(selectIndex), extendJson);
            }
            // Both save listeners fire on one commit if both are set. An empty list skips both,
            // which avoids get(0) on an empty list, but the dialog still closes.
            if (saveListener1 != null && selectList.size() > 0) {
                saveListener1.onSave(type, selectIndex, selectList.get(selectIndex), valueTv);
            }
            dismiss();
        });

        /**设置滚轮数据**/
        if (wheelViewNew == null) wheelViewNew = view.findViewById(R.id.ren_wheelview);
        // The list and start index are reapplied on each creation, so a reopened dialog shows the
        // latest changeData values.
        wheelViewNew.setData(selectList);
        wheelViewNew.setShowTextMaxNum(20);
        wheelViewNew.setSelectedItemPosition(selectIndex);
        wheelViewNew.setCurvedArcDirection(1);
        wheelViewNew.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position) {
                // The only wheel event used: it keeps selectIndex on the latest settled item for
                // the commit button.
                selectIndex = position;
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Transparent window background, so only the layout's own drawing is visible
                // around the wheel.
                window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_zero));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = gravity;
                window.setAttributes(attributes);
                DisplayMetrics dm = new DisplayMetrics();
                if (getActivity() != null) {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                }
                if (dialog.getWindow() != null) {
                    // Height is 30% of the screen, truncated: a 2340 px tall display gives 702 px.
                    dialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.3));
                }
            }
        }
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Leaves extendJson as it was, so a value from an earlier five-argument call is still sent to
     * the listeners.
     */
    public void changeData(String title, List<String> selectList, int type, int selectIndex) {
        this.title = title;
        this.selectList = selectList;
        this.type = type;
        this.selectIndex = selectIndex;
    }

    public void changeData(String title, List<String> selectList, int type, int selectIndex, String extendJson) {
        this.title = title;
        this.selectList = selectList;
        this.type = type;
        this.selectIndex = selectIndex;
        this.extendJson = extendJson;
    }

    /**
     * Read only in onStart, so it must be set before the dialog starts to affect that show.
     */
    public void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setValueTextView(TextView valueTv) {
        this.valueTv = valueTv;
    }

    /**
     * Returns this so setters can be chained.
     */
    public WheelSelectDialogFragment setOnSaveListener(OnSaveListener listener) {
        saveListener = listener;
        return this;
    }

    public WheelSelectDialogFragment setOnClearListener(OnClearListener listener) {
        clearListener = listener;
        return this;
    }

    public WheelSelectDialogFragment setOnSaveListener1(OnSaveListener1 listener) {
        saveListener1 = listener;
        return this;
    }

    /**
     * Read in onCreateView, so it takes effect the next time the view is created.
     */
    public WheelSelectDialogFragment setClearvisibility(boolean flag) {
        isShowClearView = flag;
        return this;
    }

    public WheelSelectDialogFragment setCancelvisibility(boolean flag) {
        isShowCancelView = flag;
        return this;
    }

    public interface OnSaveListener {
        void onSave(int type, int selectIndex, String value, String extendJson);
    }

    public interface OnSaveListener1 {
        void onSave(int type, int selectIndex, String value, TextView valueTv);
    }

    public interface OnClearListener {
        void onClear(int type, String extendJson);
    }
}
