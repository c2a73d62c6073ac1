/*
 * Shows a bottom popup of tags the user toggles on and off, some of which carry a text field for
 * extra detail. The popup keeps its own list but holds the caller's Data objects, so toggling or
 * typing changes them directly. Confirming turns the selected items into strings and hands them to
 * OnListener.onSave; cancel and the blank area just dismiss.
 */
package com.telrero.patient.widget;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrero.patient.R;
import com.telrero.patient.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹窗
 */
@SuppressLint("ViewConstructor")
public class MoreSelectTagView extends BottomPopupView {
    private OnListener listener;
    private TagFlowLayout mFlowLayout;
    private TagAdapter tagAdapter;
    /**
     * Tag positions index this list, and both the click handlers and the text watchers look items
     * up by that position, so it must keep its order while shown.
     */
    private List<MoreSelectTagView.Data> datas = new ArrayList<>();
    private String title = "请选择";
    private String et_specialty_txt;

    /**
     * filterData must be non-null, since addAll is called on it; this form also replaces the
     * default title.
     */
    public MoreSelectTagView(@NonNull Context context, String title, List<MoreSelectTagView.Data> filterData, OnListener listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.datas.clear();
        this.datas.addAll(filterData);
    }

    /**
     * 初始化
     *
     * @param context
     * @param filterData
     * @param listener
     */
    public MoreSelectTagView(@NonNull Context context, List<MoreSelectTagView.Data> filterData, OnListener listener) {
        super(context);
        this.listener = listener;
        this.datas.clear();
        this.datas.addAll(filterData);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mFlowLayout = findViewById(R.id.fluid_layout);
        // The tag area stays hidden when there are no items, and no adapter is created.
        mFlowLayout.setVisibility(View.GONE);
        if (this.datas != null && this.datas.size() > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            tagAdapter = new TagAdapter<MoreSelectTagView.Data>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, MoreSelectTagView.Data data) {
                    // Every call inflates a fresh tag; the text field row shows only for items
                    // whose isEdit is true.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.more_select_tag_item, mFlowLayout, false);
                    RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                    EditText et_item_input = view.findViewById(R.id.et_item_input);
                    View rl_et_input = view.findViewById(R.id.rl_et_input);
                    rl_et_input.setVisibility(View.GONE);
                    if (data.isEdit()) {
                        rl_et_input.setVisibility(View.VISIBLE);
                    }

                    tv_item_name.setText(data.getName());
                    // Unselected tags get grey text on a light background and selected ones white
                    // text on blue. Both states are set on every bind because notifyDataChanged
                    // rebinds all tags.
                    tv_item_name.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                    if (data.isSelect) {
                        tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                        tv_item_name.setTextColor(getResources().getColor(R.color.white));
                    }

                    InputTextWatcher textWatcher = new InputTextWatcher(position);
                    textWatcher.setRoundTextView(tv_item_name);
                    List<InputTextWatcher> listWatcher = null;
                    // Any watchers stored earlier on the field's tag are removed before setText,
                    // so restoring this item's content cannot fire a watcher bound to another
                    // position.
                    if (et_item_input.getTag() != null) {
                        listWatcher = (List<InputTextWatcher>) et_item_input.getTag();
                    }
                    if (listWatcher != null && listWatcher.size() > 0) {
                        for (TextWatcher textWatcher1 : listWatcher) {
                            et_item_input.removeTextChangedListener(textWatcher1);
                        }
                        listWatcher.clear();
                    }
                    // setText runs before the new watcher is attached; otherwise afterTextChanged
                    // would fire, store the text and auto-select the item on every bind.
                    et_item_input.setText(data.getContent());
                    if (listWatcher == null) {
                        listWatcher = new ArrayList<>();
                    }
                    listWatcher.add(textWatcher);

                    et_item_input.addTextChangedListener(textWatcher);
                    et_item_input.setTag(listWatcher);
                    // Caps typed detail at 100 characters.
                    et_item_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

                    tv_item_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the item by position at click time, flips its selection and
                            // rebinds all tags so colours update.
                            MoreSelectTagView.Data data1 = datas.get(position);
                            data1.setSelect(!data1.isSelect);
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

        //点击事件
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm only dismisses the popup.
                if (listener != null) {
                    List<String> keywordsList = new ArrayList<>();

                    for (Data data : datas) {
                        if (data.isSelect) {
                            String keywords = data.getName();
                            String content = data.getContent();
                            if (data.isEdit()) {
                                // A selected editable item with empty text blocks confirm: a toast
                                // asks for it, and the popup stays open without calling onSave.
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtil.show("请填写" + keywords);
                                    return;
                                }

                                // Joins with a full-width colon, so an item named A with text x
                                // becomes "A：x". Unselected items are skipped even if text was
                                // typed.
                                keywords = data.getName() + "：" + content;
                            }

                            keywordsList.add(keywords);
                        }
                    }

                    // Strings come in the order of datas, not in the order the items were tapped.
                    listener.onSave(keywordsList);
                }
                dialog.dismiss();
            }
        });

        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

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
        // This layout must supply fluid_layout, tv_cancel, tv_commit, view_blank and tv_title,
        // which onCreate looks up.
        return R.layout.more_select_tag;
    }

    /**
     * 多选回调
     */
    public interface OnListener {
        void onSave(List<String> keywords);
    }

    /**
     * One tag: its label, whether it has a text field, the text typed into it and whether it is
     * selected.
     */
    public static class Data {
        private boolean isEdit;
        private String name;
        private String content;
        private boolean isSelect;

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
     * Links one text field to its item by position and to the tag view it recolours.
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
            // Every edit stores the text into the item at position, including an empty string when
            // cleared.
            datas.get(position).setContent(s.toString());

            // Typing into an unselected item selects it and recolours its tag in place, without
            // rebinding the other tags; clearing the text does not deselect it.
            if (!datas.get(position).isSelect() && roundTextView != null) {
                datas.get(position).setSelect(true);
                roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                roundTextView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
