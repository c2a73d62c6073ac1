/*
 * Shows a bottom popup with a two-column multi-select label grid and reports the selection through
 * OnListener. Save passes the grid's current labels to onSave and then dismisses, while cancel
 * only dismisses. Every dismissal runs onDismiss, which passes the labels to onSet. A save
 * therefore produces onSave followed by onSet, and a cancel produces only onSet.
 */
package com.telrero.patient.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrero.patient.R;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.widget.LabelGridLayout;

import java.util.ArrayList;
import java.util.List;

public class ThePurposeView extends BottomPopupView {

    private LabelGridLayout lglLabel; //标签网格布局
    private List<FilterBean> labelLists = new ArrayList<>(); //标签数据列表
    private List<String> selectLabels = new ArrayList<>();  //已选标签列表
    private OnListener listener; //回调接口

    /**
     * Label data and selected labels are added to the popup's own lists; the grid itself is built
     * later, in onCreate.
     */
    public ThePurposeView(Context context, List<FilterBean> labelLists, OnListener listener, List<String> selectLabels) {
        super(context);
        this.listener = listener;
        this.selectLabels.addAll(selectLabels);
        this.labelLists.addAll(labelLists);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        lglLabel = (LabelGridLayout) findViewById(R.id.lgl_label_new);
        lglLabel.setMulEnable(true);
        lglLabel.setColumnCount(2);
        lglLabel.setLabelSize(14);
        lglLabel.setLabelBg(R.drawable.flow_popup);
        lglLabel.setGridData(labelLists);
        findViewById(R.id.mm_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.mm_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // onSave fires before dismiss, so it always comes before the onSet call made
                    // from onDismiss.
                    listener.onSave(lglLabel.getLabelData());
                }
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
        // Relies on onCreate having set lglLabel; the listener gets the grid's labels whether or
        // not save was pressed.
        if(listener != null){
            listener.onSet(lglLabel.getLabelData());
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
        return R.layout.yymd_content;  //自定义弹窗布局
    }

    public interface OnListener{

        //当点击保存时的回调,currentValue为修改的值
        void onSave(List<String> currentValue);

        //当弹窗关闭时的回调，不管是否点击保存
        void onSet(List<String> currentValue);
    }
}
