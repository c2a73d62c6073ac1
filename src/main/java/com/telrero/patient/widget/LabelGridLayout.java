package com.telrero.patient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrero.patient.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of selectable labels (the diagnosis and medication-purpose popups). Each FilterBean adds its
 * tabs as labels, setColumnCount per row; the labels listed in the bean's getLabels() start
 * selected (matched by name). A tap toggles a label; with setMulEnable(false) choosing one label
 * clears the others. getLabelData() is the live list of the selected label names, in the order
 * they were chosen; it is the same list object every time, so entries a caller adds to it stay.
 */
public class LabelGridLayout extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF4A90E2;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final List<String> selectedLabels = new ArrayList<>();
    private final List<TextView> labelViews = new ArrayList<>();
    private boolean mulEnable = true;
    private int columnCount = 3;
    private int labelSizeSp = 14;
    private int labelBgRes = 0;

    public LabelGridLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LabelGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LabelGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** true: any number of labels can be selected; false: at most one. Set before setGridData. */
    public void setMulEnable(boolean mulEnable) {
        this.mulEnable = mulEnable;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    /** @param sizeSp label text size in sp */
    public void setLabelSize(int sizeSp) {
        this.labelSizeSp = sizeSp;
    }

    /** @param drawableRes background of each label; it should have a state_selected look */
    public void setLabelBg(int drawableRes) {
        this.labelBgRes = drawableRes;
    }

    public void setGridData(List<FilterBean> data) {
        removeAllViews();
        labelViews.clear();
        selectedLabels.clear();
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (8 * density);
        for (FilterBean bean : data) {
            if (bean == null || bean.getTabs() == null) {
                continue;
            }
            List<String> preselected = new ArrayList<>();
            if (bean.getLabels() != null) {
                for (FilterBean.TableMode label : bean.getLabels()) {
                    if (label != null && label.getName() != null) {
                        preselected.add(label.getName());
                    }
                }
            }
            LinearLayout row = null;
            int inRow = 0;
            for (FilterBean.TableMode tab : bean.getTabs()) {
                if (tab == null) {
                    continue;
                }
                if (row == null || inRow == columnCount) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    rowParams.topMargin = gap;
                    addView(row, rowParams);
                    inRow = 0;
                }
                final TextView label = createLabel(tab.getName());
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                if (inRow > 0) {
                    params.leftMargin = gap;
                }
                row.addView(label, params);
                labelViews.add(label);
                inRow++;
                boolean selected = tab.getName() != null && preselected.contains(tab.getName())
                        && (mulEnable || selectedLabels.isEmpty());
                setLabelSelected(label, selected);
                if (selected) {
                    selectedLabels.add(tab.getName());
                }
            }
            // Keeps the cells of a short last row as wide as the others.
            while (row != null && inRow > 0 && inRow < columnCount) {
                View filler = new View(getContext());
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = gap;
                row.addView(filler, params);
                inRow++;
            }
        }
    }

    /** @return the selected label names (live list, see the class comment) */
    public List<String> getLabelData() {
        return selectedLabels;
    }

    private TextView createLabel(final String name) {
        final TextView label = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSizeSp);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);
        int padH = (int) (6 * density);
        int padV = (int) (8 * density);
        label.setPadding(padH, padV, padH, padV);
        if (labelBgRes != 0) {
            label.setBackgroundResource(labelBgRes);
        }
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(label, name);
            }
        });
        return label;
    }

    private void toggle(TextView label, String name) {
        if (label.isSelected()) {
            setLabelSelected(label, false);
            selectedLabels.remove(name);
            return;
        }
        if (!mulEnable) {
            for (TextView other : labelViews) {
                if (other.isSelected()) {
                    setLabelSelected(other, false);
                    selectedLabels.remove(other.getText().toString());
                }
            }
        }
        setLabelSelected(label, true);
        if (name != null && !selectedLabels.contains(name)) {
            selectedLabels.add(name);
        }
    }

    private static void setLabelSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
