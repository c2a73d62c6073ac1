/*
 * Shows two tag lists, sw and yw, restored from the "intoJson" text in the "json" argument, and
 * lets the user toggle tags and type extra text for tags whose remarks are "1". swDict and ywDict
 * are shared by the adapters, the text watchers, save and quitAndSave. Each of them reads or
 * changes the same Dict objects by position. setUpView runs initData before initlist, so the
 * adapters are built over the restored lists. save turns the selected tags into AllergicHistory
 * entries, posts them on EventBus and finishes the activity. quitAndSave compares the lists with
 * snapshots taken after the restore to decide whether to ask about saving.
 */
package com.telrero.patient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.PatientBaseInfoBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PBSecondGMSragment extends BaseFragment {


    /**
     * Dict objects are changed in place: the select flag by clicks and etContent by the watchers.
     * The JSON of both lists is what detects edits.
     */
    private List<PatientBaseInfoBean.DataBean.Dict> swDict = new ArrayList<>();
    private List<PatientBaseInfoBean.DataBean.Dict> ywDict = new ArrayList<>();

    @BindView(R.id.tf_sw_list)
    TagFlowLayout tf_sw_list;
    @BindView(R.id.tf_yw_list)
    TagFlowLayout tf_yw_list;
    /**
     * Kept as fields so the click handlers can call notifyDataChanged, which redraws every tag of
     * that list after a toggle.
     */
    private TagAdapter swAdapter;
    private TagAdapter ywAdapter;

    /**
     * Code carried by the BaseEvent that save posts, so receivers can tell this event apart.
     */
    public static final int EVENT_SAVE=40212;

    /**
     * JSON snapshots of both lists, taken at the end of initData. They stay null until setUpView
     * has run, and quitAndSave calls equals on them.
     */
    private String initSw_dict;
    private String initYw_dict;


    @OnClick({R.id.btn_save})
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * The arguments Bundle starts empty, so initData restores nothing unless a "json" string is
     * put into it before the view is set up.
     */
    public static PBSecondGMSragment creatNewInstance() {
        PBSecondGMSragment fragment = new PBSecondGMSragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_base_info_gms;
    }

    /**
     * initData must come first, because the adapters built in initlist take the lists as they are
     * at that moment.
     */
    @Override
    public void setUpView() {
        initData();
        initlist();
    }

    @Override
    protected void setUpData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 数据回显
     */
    private void initData() {
        // Without a "json" argument, both lists stay empty and the snapshots record empty lists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String resultjson = bundle.getString("json");
            if (!TextUtils.isEmpty(resultjson)) {
                Gson gson = new Gson();
                // The outer JSON is read as a plain map only to get "intoJson", whose value is
                // itself JSON text holding the saved lists and selection.
                Map datamap = gson.fromJson(resultjson, HashMap.class);
                String intoJson = (String) datamap.get("intoJson");
                try {
                    if (!TextUtils.isEmpty(intoJson)) {
                        JSONObject jsonObject = new JSONObject(intoJson);
                        // optString gives an empty string for a missing key, so the rest of the
                        // restore still runs for the keys that are present.
                        String sw_dict = jsonObject.optString("sw_dict");
                        String yw_dict = jsonObject.optString("yw_dict");//药物标签
                        // select_item holds entries in the shape save produces: a type plus a
                        // drugName that may carry a typed suffix.
                        String select_item = jsonObject.optString("select_item");//选中的集合

                        if (!TextUtils.isEmpty(sw_dict)) {
                            List<PatientBaseInfoBean.DataBean.Dict> swlist = gson.fromJson(sw_dict, new TypeToken<List<PatientBaseInfoBean.DataBean.Dict>>() {
                            }.getType());
                            swDict.addAll(swlist);
                        }

                        if (!TextUtils.isEmpty(yw_dict)) {
                            List<PatientBaseInfoBean.DataBean.Dict> ywlist = gson.fromJson(yw_dict, new TypeToken<List<PatientBaseInfoBean.DataBean.Dict>>() {
                            }.getType());
                            ywDict.addAll(ywlist);
                        }

                        if (!TextUtils.isEmpty(select_item)) {
                            List<PatientBaseInfoBean.DataBean.AllergicHistory> list = gson.fromJson(select_item, new TypeToken<List<PatientBaseInfoBean.DataBean.AllergicHistory>>() {
                            }.getType());

                            // Saved entries are matched to the tags of their own list (food type 2,
                            // drug type 1) by name or by a "name：text" entry, whose text is put back.
                            // Only the first tag with that name is marked.
                            for (PatientBaseInfoBean.DataBean.AllergicHistory item : list) {
                                for (PatientBaseInfoBean.DataBean.Dict sw : swDict) {
                                    // Example: a tag named "Other" with saved drugName
                                    // "Other：pollen" matches by prefix. substring(5 + 1) skips the
                                    // name and the single full-width colon, so etContent becomes
                                    // "pollen".
                                    if (Integer.valueOf(2).equals(item.getType()) && (sw.getName().equals(item.getDrugName()) || item.getDrugName().startsWith(sw.getName() + "："))) {
                                        sw.setSelect(true);
                                        if (!sw.getName().equals(item.getDrugName())) {
                                            sw.setEtContent(item.getDrugName().substring(sw.getName().length() + 1));
                                        }
                                        break;
                                    }
                                }
                                for (PatientBaseInfoBean.DataBean.Dict yw : ywDict) {
                                    if (Integer.valueOf(1).equals(item.getType()) && (yw.getName().equals(item.getDrugName()) || item.getDrugName().startsWith(yw.getName() + "："))) {
                                        yw.setSelect(true);
                                        if (!yw.getName().equals(item.getDrugName())) {
                                            yw.setEtContent(item.getDrugName().substring(yw.getName().length() + 1));
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // A parse failure stops the restore part way. Tags already added stay, and the
                    // snapshots below are taken from whatever was restored.
                    e.printStackTrace();
                }
            }
        }
        // Taken after the flags and texts are restored, so a fragment the user has not touched
        // compares equal in quitAndSave.
        initSw_dict = new Gson().toJson(swDict);
        initYw_dict = new Gson().toJson(ywDict);
    }

    /**
     * 初始化列表
     */
    private void initlist() {
        swAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(swDict) {
            @Override
            public View getView(FlowLayout parent, final int position, final PatientBaseInfoBean.DataBean.Dict dict) {
                // getView runs for every tag on each notifyDataChanged, so each toggle inflates
                // fresh views for the whole list.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_sw_list, false);
                RoundTextView tv_item_name = inflate.findViewById(R.id.tv_item_name);
                EditText et_item_input = inflate.findViewById(R.id.et_item_input);
                View rl_et_input = inflate.findViewById(R.id.rl_et_input);

                // The input row is hidden unless the tag's remarks are "1"; only those tags take
                // typed text.
                rl_et_input.setVisibility(View.GONE);

                if ("1".equals(dict.getRemarks())) {
                    rl_et_input.setVisibility(View.VISIBLE);
                    BFInputTextWatcher inputTextWatcher = new BFInputTextWatcher(1, position);
                    inputTextWatcher.setRoundTextView(tv_item_name);
                    List<TextWatcher> listener = null;
                    // The EditText's tag holds the watchers attached to it. Removing them before
                    // setText stops setText from writing through an old watcher, and leaves
                    // exactly one watcher on the field.
                    if (et_item_input.getTag() != null) {
                        listener = (List<TextWatcher>) et_item_input.getTag();
                    }

                    if (listener != null && listener.size() > 0) {
                        for (TextWatcher tw : listener) {
                            et_item_input.removeTextChangedListener(tw);
                        }
                        listener.clear();
                    }
                    // The text is set before the new watcher is attached, so putting the stored
                    // text back does not run afterTextChanged.
                    et_item_input.setText(dict.getEtContent());
                    if (listener == null) {
                        listener = new ArrayList<>();
                    }
                    listener.add(inputTextWatcher);
                    et_item_input.addTextChangedListener(inputTextWatcher);
                    et_item_input.setTag(listener);

                    et_item_input.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter(50)});
                }

                // Each draw first applies the unselected look and then overrides it for selected
                // tags, so a tag that is deselected gets its plain look back on redraw.
                tv_item_name.setText(dict.getName());
                tv_item_name.setTextColor(getResources().getColor(R.color.color_999999));
                tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (dict.isSelect()) {
                    tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    tv_item_name.setTextColor(getResources().getColor(R.color.white));
                }
                // In the sw list the toggle hangs on the name view. The Dict is fetched from
                // swDict by position, so clicks depend on the list order staying fixed.
                tv_item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PatientBaseInfoBean.DataBean.Dict dict = swDict.get(position);
                        dict.setSelect(!dict.isSelect());
                        if (swAdapter != null) {
                            swAdapter.notifyDataChanged();
                        }
                    }
                });

                return inflate;
            }
        };
        swAdapter.notifyDataChanged();
        tf_sw_list.setAdapter(swAdapter);

        ywAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(ywDict) {
            @Override
            public View getView(FlowLayout parent, final int position, final PatientBaseInfoBean.DataBean.Dict dict) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_yw_list, false);
                RoundTextView tv_item_name = inflate.findViewById(R.id.tv_item_name);
                EditText et_item_input = inflate.findViewById(R.id.et_item_input);
                View rl_et_input = inflate.findViewById(R.id.rl_et_input);
                rl_et_input.setVisibility(View.GONE);
                // The yw item view matches the sw one, except that the name view gets no click
                // listener; yw selection is toggled by the layout's tag listener below.
                if ("1".equals(dict.getRemarks())) {
                    rl_et_input.setVisibility(View.VISIBLE);
                    BFInputTextWatcher inputTextWatcher = new BFInputTextWatcher(2, position);
                    inputTextWatcher.setRoundTextView(tv_item_name);
                    List<TextWatcher> listener = null;
                    if (et_item_input.getTag() != null) {
                        listener = (List<TextWatcher>) et_item_input.getTag();
                    }

                    if (listener != null && listener.size() > 0) {
                        for (TextWatcher tw : listener) {
                            et_item_input.removeTextChangedListener(tw);
                        }
                        listener.clear();
                    }
                    et_item_input.setText(dict.getEtContent());
                    if (listener == null) {
                        listener = new ArrayList<>();
                    }
                    listener.add(inputTextWatcher);
                    et_item_input.addTextChangedListener(inputTextWatcher);
                    et_item_input.setTag(listener);
                    et_item_input.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter(50)});
                }

                tv_item_name.setText(dict.getName());
                tv_item_name.setTextColor(getResources().getColor(R.color.color_999999));
                tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (dict.isSelect()) {
                    tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    tv_item_name.setTextColor(getResources().getColor(R.color.white));
                }
                return inflate;
            }
        };
        ywAdapter.notifyDataChanged();
        tf_yw_list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The Dict at the clicked position has its select flag flipped, then the whole yw
                // list is redrawn.
                PatientBaseInfoBean.DataBean.Dict dict = ywDict.get(position);
                dict.setSelect(!dict.isSelect());
                if (ywAdapter != null) {
                    ywAdapter.notifyDataChanged();
                }
                return true;
            }
        });
        tf_yw_list.setAdapter(ywAdapter);
    }

    /**
     * Copies typed text into the Dict at a fixed position in the list chosen by type. It holds a
     * position rather than the Dict, so it relies on the list order not changing while the view is
     * shown.
     */
    class BFInputTextWatcher implements TextWatcher {

        int type = 0;//1: swDict, 2: ywDict
        RoundTextView roundTextView;
        int position = 0;

        public BFInputTextWatcher(int type, int p) {
            this.type = type;
            position = p;
        }

        public void setRoundTextView(RoundTextView textView) {
            roundTextView = textView;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any type other than 1 or 2 is ignored.
            if (type == 1) {
                PatientBaseInfoBean.DataBean.Dict dict = swDict.get(position);
                dict.setEtContent(s.toString());
            } else if (type == 2) {
                PatientBaseInfoBean.DataBean.Dict dict = ywDict.get(position);
                dict.setEtContent(s.toString());
            }

        }
    }

    /**
     * 保存数据
     */
    private void save() {
        // A selected tag with remarks "1" and empty text stops the whole save with a toast naming
        // that tag. Nothing is posted and the activity stays open.
        List<PatientBaseInfoBean.DataBean.AllergicHistory> list = new ArrayList<>();
        // The patient id is read once and put on every entry.
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        for (PatientBaseInfoBean.DataBean.Dict item : swDict) {
            if (item.isSelect()) {
                if ("1".equals(item.getRemarks())) {
                    if (TextUtils.isEmpty(item.getEtContent())) {
                        ToastUtil.show("请填写" + item.getName());
                        return;
                    }
                }
                PatientBaseInfoBean.DataBean.AllergicHistory history = new PatientBaseInfoBean.DataBean.AllergicHistory();
                String name = item.getName();
                // Example: tag "Other" with text "pollen" is sent as drugName "Other：pollen",
                // which initData later splits back into name and text.
                if ("1".equals(item.getRemarks())) {
                    name = item.getName() + "：" + item.getEtContent();
                }
                // Sw tags are sent as type 2 and yw tags as type 1; a tag's typed text follows
                // its name after a full-width colon.
                history.setType(2);
                history.setDrugName(name);
                history.setPatientId(patientId);
                list.add(history);

            }
        }

        for (PatientBaseInfoBean.DataBean.Dict item : ywDict) {
            if (item.isSelect()) {
                if ("1".equals(item.getRemarks())) {
                    if (TextUtils.isEmpty(item.getEtContent())) {
                        ToastUtil.show("请填写" + item.getName());
                        return;
                    }
                }
                PatientBaseInfoBean.DataBean.AllergicHistory history = new PatientBaseInfoBean.DataBean.AllergicHistory();
                String name = item.getName();
                if ("1".equals(item.getRemarks()) && !TextUtils.isEmpty(item.getEtContent())) {
                    name = item.getName() + "：" + item.getEtContent();
                }
                history.setType(1);
                history.setDrugName(name);
                history.setPatientId(patientId);
                list.add(history);
            }
        }
        // The list goes out even when empty, because no tag is selected, and the hosting activity
        // is then finished.
        EventBus.getDefault().post(new BaseEvent<>(EVENT_SAVE, list));
        getActivity().finish();
    }

    /**
     * 保存
     */
    @Override
    public boolean quitAndSave() {
        // Toggling a tag on and then off again gives the same JSON as the snapshot, so no prompt
        // is shown. Any net change in a flag or a text opens the dialog.
        String sw_dict = new Gson().toJson(swDict);
        String yw_dict = new Gson().toJson(ywDict);


        if (!initSw_dict.equals(sw_dict) || !initYw_dict.equals(yw_dict)) {
            // "是" runs save, which may still stop on an empty required text; "否" calls quit.
            new XPopup.Builder(getActivity())
                    .asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                        @Override
                        public void onSend() {
                            save();
                        }

                        @Override
                        public void onCancel() {
                            quit();
                        }
                    }, "是否保存?", "是", "否"))
                    .show();
            // Returns false while the dialog decides; with no changes, true is returned at once.
            return false;
        }


        return true;
    }
}
