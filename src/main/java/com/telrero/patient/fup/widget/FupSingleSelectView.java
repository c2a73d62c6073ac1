/*
 * Shows a bottom popup of tags where at most one can be chosen by tapping, with one shared input
 * box below for an editable item's content. A tap clears every item's selection and content,
 * toggles the tapped one and calls flushView. flushView redraws the tags and moves the box's
 * watcher to the selected editable item, showing the box only then. Commit reports the selected
 * items through OnListener.onSave. Commit, cancel and a tap on the blank area each close the
 * keyboard and dismiss the popup.
 */
package com.telrero.patient.fup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FupSingleSelectView extends BottomPopupView {
    /**
     * Holds the caller's Data objects, so selection and content changes are made on them too.
     */
    private List<Data> datas = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    private Context mContext;
    private String title = "请选择";
    private TagAdapter tagAdapter;
    private String et_specialty_txt;
    private OnListener listener;
    /**
     * One box serves every editable item; which item it writes to depends on the watcher attached
     * by flushView.
     */
    private EditText et_input;
    /**
     * The watcher currently attached to et_input, kept so flushView can detach it before binding
     * another. Without that, an old watcher would keep writing into an item that is no longer
     * selected.
     */
    private InputTextWatcher inputTextWatcher;
    private View rl_input_layout;

    public FupSingleSelectView(Context context, String title, List<Data> list, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.title = title;
        this.datas.clear();
        this.datas.addAll(list);
    }

    public FupSingleSelectView(Context context, List<Data> list, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.datas.clear();
        this.datas.addAll(list);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_input = findViewById(R.id.et_input);
        rl_input_layout = findViewById(R.id.rl_input_layout);
        mFlowLayout = findViewById(R.id.fluid_layout);
        mFlowLayout.setVisibility(View.GONE);
        // With no items the tag area stays hidden and tagAdapter stays null, which flushView
        // allows for.
        if (datas != null && datas.size() > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            tagAdapter = new TagAdapter<Data>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, Data item) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.single_select_tag_item, mFlowLayout, false);
                    RoundTextView roundTextView = view.findViewById(R.id.tv_item_name);
                    String name = item.getName();
                    // Every "@" is stripped from the shown name only, so "@Other" shows "Other",
                    // while commit reports the raw name.
                    roundTextView.setText(name.startsWith("@") ? item.getName().replace("@", "") : name);
                    roundTextView.setTextColor(getResources().getColor(R.color.color_999999));
                    roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));

                    if (item.isSelect) {
                        roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                        roundTextView.setTextColor(getResources().getColor(R.color.white));
                        // Drawing a selected tag loads its stored content into the shared box.
                        et_input.setText(item.getContent());
                    }

                    // 单选：清空其它项的选中状态和内容，切换当前项
                    roundTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean wasSelect = item.isSelect();
                            // After this loop only the tapped item can be selected, and every
                            // item's content is empty, so switching tags drops what was typed.
                            // Example: with "Other" selected and holding "abc", tapping "A" leaves
                            // "A" selected and "Other" with no content.
                            for (int i = 0; i < datas.size(); i++) {
                                Data data = datas.get(i);
                                data.setSelect(false);
                                data.setContent("");
                                if (i == position) {
                                    // The tapped tag's state is read before the loop clears every
                                    // flag, so tapping a selected tag deselects it.
                                    data.setSelect(!wasSelect);
                                }
                            }
                            flushView();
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

        // An editable selected item with content gives name + ":|" + content, otherwise the bare
        // name; unselected items are skipped.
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

        // Runs once here so that a preselected editable item gets its box shown and its watcher
        // bound when the popup opens.
        flushView();
    }

    /**
     * Redraws the tags, hides the box, detaches the old watcher, then binds a new one to the first
     * item that is both selected and editable. Taps leave at most one item selected, but the list
     * given to the constructor may hold several, and only the first of those counts.
     */
    private void flushView() {
        if (tagAdapter != null) {
            tagAdapter.notifyDataChanged();
        }
        rl_input_layout.setVisibility(View.GONE);
        if (null != inputTextWatcher) {
            et_input.removeTextChangedListener(inputTextWatcher);
        }
        // 选中可编辑项时显示输入框
        for (int i = 0; i < datas.size(); i++) {
            Data data = datas.get(i);
            if (data.isSelect() && data.isEdit()) {
                rl_input_layout.setVisibility(View.VISIBLE);
                inputTextWatcher = new InputTextWatcher(i);
                et_input.addTextChangedListener(inputTextWatcher);
                break;
            }
        }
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
        return R.layout.single_select_tag;
    }


    /**
     * One tag: name is reported on commit, isSelect is its chosen state, content is the shared
     * box's text while the item was bound, and isEdit says whether selecting it shows the box.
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
     * Copies the shared box's text into datas.get(position) after each change; unlike the
     * multi-select watcher, it does not change selection.
     */
    class InputTextWatcher implements TextWatcher {
        int position = 0;

        public InputTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            datas.get(position).setContent(s.toString());
        }
    }
}
