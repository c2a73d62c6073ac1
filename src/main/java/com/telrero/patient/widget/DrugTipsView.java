/*
 * Builds a centered popup from one tips response: onCreate turns each non-empty tip list into a
 * title and body pair of TextViews added to the content layout, in the fixed order of its calls.
 * addDrugSection and addTextSection only filter and join their input, and both hand the text to
 * addSection. After the sections are added, limitHeight caps the scrolling parent of the content.
 * The close button only dismisses the popup, so every way of closing reaches onDismiss, where the
 * closeReported flag lets the listener hear about it at most once.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.bean.GetUsageDrugTipsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup shown after the medication record was saved: the usage tips the server found for the
 * saved drugs (/outpatient/getUsageDrugTips). Each kind of tip is a section naming the drugs it
 * concerns; interactions also list the drug and food interaction texts. Empty sections are left
 * out. However the popup closes ("我知道了", a tap outside, back), the listener's onClose runs once.
 */
public class DrugTipsView extends CenterPopupView {
    /**
     * Opaque ARGB colors: the darker one for section titles, the lighter one for body text.
     */
    private static final int COLOR_SECTION = 0xFF333333;
    private static final int COLOR_TEXT = 0xFF666666;

    private final GetUsageDrugTipsBean.Data data;
    private final OnListener listener;
    /**
     * Set on the first onDismiss, so any later call does not notify the listener again.
     */
    private boolean closeReported;

    public interface OnListener {
        void onClose();
    }

    public DrugTipsView(@NonNull Context context, GetUsageDrugTipsBean.Data data, OnListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.drug_tips_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout content = findViewById(R.id.drug_tips_content);
        // Without data or the content layout, no sections are built and no height limit is set,
        // but the close button below is still wired.
        if (data != null && content != null) {
            // Sections appear in the order of these calls; a null or empty list adds nothing.
            addDrugSection(content, "用药目的", data.getPurpose());
            addDrugSection(content, "不良反应", data.getAdverse());
            addDrugSection(content, "孕期用药", data.getPregnancy());
            addDrugSection(content, "漏服处理", data.getLeak());
            addDrugSection(content, "药品保存", data.getPreserving());
            GetUsageDrugTipsBean.Data.Interaction interaction = data.getInteraction();
            // A null interaction skips all three interaction sections together.
            if (interaction != null) {
                addDrugSection(content, "相互作用药品", interaction.getInteractionDrugs());
                addTextSection(content, "药物相互作用", interaction.getDrugsInteraction());
                addTextSection(content, "食物相互作用", interaction.getFoodsInteraction());
            }
            limitHeight(content);
        }
        View close = findViewById(R.id.drug_tips_close);
        if (close != null) {
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the popup's dialog, so the close report happens in
                    // onDismiss and not here.
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (!closeReported) {
            closeReported = true;
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Joins distinct, non-empty drug names in first-seen order, skipping null drugs; for example,
     * names A, B, A become "A、B". If no name is left, no section is added.
     */
    private void addDrugSection(LinearLayout content, String title, List<GetUsageDrugTipsBean.Data.Drug> drugs) {
        if (drugs == null || drugs.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (GetUsageDrugTipsBean.Data.Drug drug : drugs) {
            if (drug != null && !TextUtils.isEmpty(drug.getName()) && !names.contains(drug.getName())) {
                names.add(drug.getName());
            }
        }
        if (!names.isEmpty()) {
            addSection(content, title, TextUtils.join("、", names));
        }
    }

    /**
     * Joins the non-empty texts with line breaks, so "x", "", "y" becomes "x\ny"; if every text is
     * empty, no section is added.
     */
    private void addTextSection(LinearLayout content, String title, List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(text);
        }
        if (body.length() > 0) {
            addSection(content, title, body.toString());
        }
    }

    private void addSection(LinearLayout content, String title, String body) {
        // Converts dp to pixels; at density 3, the 12dp gap becomes 36px.
        float density = getResources().getDisplayMetrics().density;
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(COLOR_SECTION);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first title in the layout gets no top margin; each later section is set 12dp
        // below the one before it.
        titleParams.topMargin = content.getChildCount() == 0 ? 0 : (int) (12 * density);
        content.addView(titleView, titleParams);

        TextView bodyView = new TextView(getContext());
        bodyView.setText(body);
        bodyView.setTextColor(COLOR_TEXT);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyView.setLineSpacing(4 * density, 1f);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.topMargin = (int) (4 * density);
        content.addView(bodyView, bodyParams);
    }

    /** Long tip lists scroll inside at most half of the screen height. */
    private void limitHeight(final LinearLayout content) {
        // Treats the content's parent as the scrolling container to limit; without a parent,
        // nothing is limited.
        final View scroller = (View) content.getParent();
        if (scroller == null) {
            return;
        }
        final int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // Posted so that it runs after layout; called directly, getHeight would still be 0 and the
        // check would never fire.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                // Only shrinks the container: with heightPixels 2000, maxHeight is 1000, so a
                // 1400px container is set to 1000 and an 800px one is left as it is.
                if (scroller.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    params.height = maxHeight;
                    scroller.setLayoutParams(params);
                }
            }
        });
    }
}
