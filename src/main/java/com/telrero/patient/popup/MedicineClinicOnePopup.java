/*
 * Shows a centered popup with a two-column multi-select label grid plus a text field for one
 * custom label, and returns the chosen labels through OnListener.onSave. The constructor copies
 * the label data and keeps the previous comma-joined selection text. onCreate builds the grid and
 * pre-fills the field from any entry of that text that contains a space, which marks a custom
 * label. Cancel and save both hide the keyboard before dismissing.
 */
package com.telrero.patient.popup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.widget.LabelGridLayout;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicineClinicOnePopup extends CenterPopupView {

    private LabelGridLayout lglLabel; //标签网格布局
    private List<FilterBean> labelLists = new ArrayList<>(); //标签数据列表
    private List<String> selectLabels = new ArrayList<>();  //已选标签列表
    private List<String> selectLabelsEdit = new ArrayList<>();  //自定义输入的标签列表
    private OnListener listener; //回调接口
    private XEditText xEditText; //输入框
    /**
     * Previous selection as one comma-joined string; it must be non-null because onCreate calls
     * equals on it.
     */
    private String textSTr; //原数据

    public MedicineClinicOnePopup(Context context, List<FilterBean> labelLists, OnListener listener, List<String> selectLabels, String textSTr) {
        super(context);
        this.listener = listener;
        this.selectLabels.addAll(selectLabels);
        this.labelLists.addAll(labelLists);
        this.textSTr = textSTr;
    }
    /**
     * Joins with commas and no spaces, and gives an empty string for null or empty input; for
     * example [A, B] becomes "A,B", the format onCreate splits on.
     */
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        lglLabel = (LabelGridLayout) findViewById(R.id.lgl_label);
        xEditText = findViewById(R.id.mm_zd_edit);
        lglLabel.setMulEnable(true);
        lglLabel.setColumnCount(2);
        lglLabel.setLabelSize(14);
        lglLabel.setLabelBg(R.drawable.flow_popup);
        lglLabel.setGridData(labelLists);
        // The prompt text means nothing was chosen, so there is no custom label to restore.
        if (!textSTr.equals("请选择")) {
            // For example "A, abc" splits into "A" and " abc"; only " abc" contains a space, so
            // only it is treated as custom.
            List<String> selectLabelSreingList = Arrays.asList(textSTr.split(","));
            if (selectLabelSreingList.size() > 0) {
                for (int i = 0; i < selectLabelSreingList.size(); i++) {
                    // 含空格的是自定义输入的标签
                    if (selectLabelSreingList.get(i).contains(" ")) {
                        selectLabelsEdit.add(selectLabelSreingList.get(i));
                    }
                }
                // Only the first custom entry is shown, since the field holds a single label, and
                // the cursor is moved to its end.
                if (selectLabelsEdit.size() > 0) {
                    xEditText.setText(selectLabelsEdit.get(0));

                    xEditText.setSelection(xEditText.getText().length());
                }
            }
        }
        findViewById(R.id.mm_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard while the field's window token is still valid, before the
                // dialog goes away.
                hideInput(xEditText);
                dialog.dismiss();
            }
        });
        findViewById(R.id.mm_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Trimmed input is saved with one leading space so a later onCreate can tell
                    // it apart from grid labels; typing abc saves " abc".
                    if (!NullUtils.isEmptyString(xEditText.getText().toString().trim())) {
                        lglLabel.getLabelData().add(" " + xEditText.getText().toString().trim());
                        listener.onSave(lglLabel.getLabelData());
                    }else {
                        // With an empty field, the entry equal to the whole previous text is
                        // removed from the label data before it is reported.
                        if (!NullUtils.isEmptyString(textSTr)){
                            lglLabel.getLabelData().remove(textSTr);
                        }

                        listener.onSave(lglLabel.getLabelData());
                    }

                }
                hideInput(xEditText);
                dialog.dismiss();
            }
        });
    }

    /**
     * 功能 : 弹窗消失的回调 <br>
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * 功能 : 隐藏软键盘 <br>
     */
    private void hideInput(View view) {
        // Looks up the input method service through the view's context and skips hiding when the
        // service is unavailable.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 功能 : 弹窗出现的动画 <br>
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_zd;  //自定义弹窗布局
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    public interface OnListener {

        //当点击保存时的回调,currentValue为修改的值
        void onSave(List<String> currentValue);

        void onSet(List<String> currentValue);
    }
}
