/*
 * Shows a bottom popup of tags where several can be chosen at once, some with a text box for extra
 * content. The tag adapter draws each Data item from the shared datas list. Tapping a tag flips
 * its isSelect and redraws, while typing in a tag's box stores the text in that item and selects
 * it. Commit turns the selected items into strings and passes them to OnListener.onSave. Commit,
 * cancel and a tap on the blank area each close the keyboard and dismiss the popup.
 */
package com.telrero.patient.fup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrero.patient.R;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FupMoreSelectView extends BottomPopupView {
    /**
     * Holds the same Data objects as the caller's list, so selection and typed content are written
     * into the caller's objects as well.
     */
    private List<Data> datas = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    private Context mContext;
    /**
     * Shown as the heading; the constructor without a title keeps this default.
     */
    private String title = "请选择";
    private TagAdapter tagAdapter;
    private String et_specialty_txt;
    /**
     * Receives the result on commit; when it is null, commit just closes the popup.
     */
    private OnListener listener;

    public FupMoreSelectView(Context context, String title, List<Data> list, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.title = title;
        this.datas.clear();
        // Copies the item references into this popup's own list.
        this.datas.addAll(list);
    }

    public FupMoreSelectView(Context context, List<Data> list, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.datas.clear();
        this.datas.addAll(list);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mFlowLayout = findViewById(R.id.fluid_layout);
        mFlowLayout.setVisibility(View.GONE);
        // The tag area stays hidden when there are no items.
        if (datas != null && datas.size() > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            tagAdapter = new TagAdapter<Data>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, Data o) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.more_select_tag_item, mFlowLayout, false);
                    RoundTextView roundTextView = view.findViewById(R.id.tv_item_name);
                    EditText et_item_input = view.findViewById(R.id.et_item_input);
                    View rl_et_input = view.findViewById(R.id.rl_et_input);
                    rl_et_input.setVisibility(View.GONE);

                    // Non-editable tags may use any width; editable ones are capped at 120dp,
                    // leaving room for their input box.
                    roundTextView.setMaxWidth(Integer.MAX_VALUE);
                    if (o.isEdit()) {
                        rl_et_input.setVisibility(View.VISIBLE);
                        roundTextView.setMaxWidth(Utils.dp2px(getContext(), 120.0F));
                    }

                    String name = o.getName();

                    // Every "@" is removed from the shown text only, so "@Other" shows "Other",
                    // while commit still reports the raw name.
                    roundTextView.setText(name.startsWith("@") ? o.getName().replace("@", "") : name);
                    roundTextView.setTextColor(getResources().getColor(R.color.color_999999));
                    roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));

                    if (o.isSelect) {
                        roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                        roundTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                    // The watcher is bound to this position and this tag, so typed text goes into
                    // datas.get(position).
                    InputTextWatcher inputTextWatcher = new InputTextWatcher(position);
                    inputTextWatcher.setRoundTextView(roundTextView);
                    // 复用的输入框上挂着旧的监听，先移除再添加当前位置的监听
                    List<TextWatcher> tag = null;
                    // The input's tag holds the list of watchers attached to it, so they can be
                    // found and removed before another is added.
                    if (et_item_input.getTag() != null) {
                        tag = (List<TextWatcher>) et_item_input.getTag();
                    }
                    if (null != tag && tag.size() > 0) {
                        for (TextWatcher textWatcher : tag) {
                            et_item_input.removeTextChangedListener(textWatcher);
                        }
                        tag.clear();
                    }
                    // The box is filled after the old watchers are removed and before the new one
                    // is added, so loading stored content does not fire afterTextChanged and
                    // auto-select the item.
                    et_item_input.setText(o.getContent());
                    if (null == tag) {
                        tag = new ArrayList<>();
                    }
                    tag.add(inputTextWatcher);
                    et_item_input.addTextChangedListener(inputTextWatcher);
                    et_item_input.setTag(tag);
                    et_item_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    // A tap flips only this item's selection and redraws all tags from datas,
                    // which recolours it.
                    roundTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Data dd = datas.get(position);
                            dd.setSelect(!dd.isSelect);
                            if (null != tagAdapter) {
                                tagAdapter.notifyDataChanged();
                            }
                        }
                    });
                    return view;
                }
            };
            tagAdapter.notifyDataChanged();

            mFlowLayout.setAdapter(tagAdapter);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });

        // Selected items are reported in list order. An editable one with content becomes name +
        // ":|" + content, so "Other" with "fever" gives "Other:|fever", and with null or empty
        // content it gives just "Other".
        findViewById(R.id.tv_commit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    List<String> res = new ArrayList<>();
                    for (Data e : datas) {
                        if (!e.isSelect()) {
                            continue;
                        }
                        String name = e.getName();
                        String content = e.getContent();
                        if (e.isEdit()) {
                            name = !TextUtils.isEmpty(content) ? (e.getName() + ":|" + content) : (e.getName());
                        }
                        res.add(name);
                    }
                    listener.onSave(res);
                }

                // The keyboard is closed and the popup dismissed even when no listener is set.
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });
        findViewById(R.id.view_blank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(title);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.more_select_tag;
    }


    /**
     * One tag: name is what commit reports, isSelect its chosen state, content the text typed in
     * its box (null until set), and isEdit whether it shows a box.
     */
    public static class Data {
        private String name;
        private boolean isSelect;
        private String content;
        private boolean isEdit;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public Data(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * 数据回调
     */
    public interface OnListener {
        void onSave(List<String> res);
    }

    /**
     * Keeps one item's content in step with its input box; position indexes datas, and
     * roundTextView is the tag to recolour.
     */
    class InputTextWatcher implements TextWatcher {
        int position = 0;
        RoundTextView roundTextView;

        public InputTextWatcher(int position) {
            this.position = position;
        }

        public void setRoundTextView(RoundTextView roundTextView) {
            this.roundTextView = roundTextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Content is saved on every change, including an emptied box, which then commits as
            // the bare name.
            datas.get(position).setContent(s.toString());
            // 输入内容时自动选中该项
            if (!datas.get(position).isSelect() && null != roundTextView) {
                datas.get(position).setSelect(true);
                roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                roundTextView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
