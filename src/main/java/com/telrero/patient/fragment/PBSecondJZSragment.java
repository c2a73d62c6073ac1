/*
 * Lets the user pick one family relation and one or more family-history diseases from tag lists,
 * then checks the choices and posts them as a FamilyHistory event before closing the activity.
 * setUpView runs initData first. initData builds the relation tags from jzgxNames and loads the
 * disease tags from a JSON string in the fragment arguments. initlist then binds both lists to
 * TagFlowLayouts. Tag taps and text typed into a disease's input box write straight into the
 * shared Dict lists, which save reads, while quitAndSave compares the disease list with the string
 * loaded at start to decide whether to ask before leaving.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 身体基本信息 家族基本信息填写
 */
public class PBSecondJZSragment extends BaseFragment {
    /**
     * Event code carried by the BaseEvent that save posts, so subscribers can tell this
     * family-history result apart from other events.
     */
    public static final  int EVENT_SAVE = 20212;
    @BindView(R.id.tf_jtgx_list)
    TagFlowLayout tf_jtgx_list;//家庭信息list
    @BindView(R.id.tf_jzs_list)
    TagFlowLayout tf_jzs_list;//家族疾病list
    /**
     * Disease tags, filled only from the arguments in initData and then changed in place by taps
     * and by BFInputTextWatcher, so save and quitAndSave both see the current state.
     */
    private List<PatientBaseInfoBean.DataBean.Dict> jzsDict = new ArrayList<>();
    /**
     * Relation tags rebuilt from jzgxNames on each initData; the tap listener keeps at most one of
     * them selected.
     */
    private List<PatientBaseInfoBean.DataBean.Dict> jzgxDict = new ArrayList<>();
    private       TagAdapter                        mPBJtgxAdapter;
    private       TagAdapter                        mPBJzsAdapter;
    /**
     * Order matters: save sends a name's index here plus one as the relation code, so reordering
     * this list changes the values sent.
     */
    public static List<String>                      jzgxNames            = Arrays.asList("母亲", "父亲", "兄弟", "姐妹", "祖父母");
    /**
     * Raw jzs_dict string from the arguments, left null when none was passed; quitAndSave compares
     * the re-serialized list against it.
     */
    private       String                            initJzs_dict;//用于修改时，进行比较


    /**
     * Arguments start as an empty bundle; initData only loads disease tags if a json string is
     * later put under the key json.
     */
    public static PBSecondJZSragment creatNewInstance() {
        PBSecondJZSragment mFragment = new PBSecondJZSragment();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @OnClick({R.id.btn_save})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save://保存
                save();
                break;
        }
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_base_info_jzs;
    }

    @Override
    public void setUpView() {
        // initData must run before initlist because the adapters wrap jzgxDict and jzsDict by
        // reference.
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

    private void initData() {
        // Clearing first avoids duplicate relation tags if the view is set up again.
        jzgxDict.clear();
        for (String name : jzgxNames) {
            PatientBaseInfoBean.DataBean.Dict dict = new PatientBaseInfoBean.DataBean.Dict();
            dict.setName(name);
            jzgxDict.add(dict);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("json");
            if (!TextUtils.isEmpty(json)) {
                // The json argument is an object whose intoJson value is itself a JSON string, and
                // that string holds jzs_dict as a JSON array string of Dict entries, so decoding
                // takes three layers.
                String intoJson = (String) new Gson().fromJson(json, HashMap.class).get("intoJson");
                try {
                    if (!TextUtils.isEmpty(intoJson)) {
                        // getString throws when jzs_dict is absent, and the empty catch then
                        // leaves jzsDict and initJzs_dict as they were.
                        String jzs_dict = new JSONObject(intoJson).getString("jzs_dict");
                        initJzs_dict = jzs_dict;
                        if (!TextUtils.isEmpty(jzs_dict)) {
                            List<PatientBaseInfoBean.DataBean.Dict> dicts = new Gson().fromJson(jzs_dict, new TypeToken<List<PatientBaseInfoBean.DataBean.Dict>>() {
                            }.getType());
                            jzsDict.clear();
                            jzsDict.addAll(dicts);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void initlist() {
        /**
         * 家族关系
         */
        mPBJtgxAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(jzgxDict) {
            @Override
            public View getView(FlowLayout parent, int position, PatientBaseInfoBean.DataBean.Dict dict) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_jtgx_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                EditText et_item_input = view.findViewById(R.id.et_item_input);
                View findViewById = view.findViewById(R.id.rl_et_input);
                findViewById.setVisibility(View.GONE);
                // A remarks value of "1" marks a tag that needs free text, which shows its input
                // row.
                if ("1".equals(dict.getRemarks())) {
                    findViewById.setVisibility(View.VISIBLE);
                }
                tv_item_name.setText(dict.getName());
                // Colours are reset to the unselected look on each bind and then overridden when
                // the entry is selected.
                tv_item_name.setTextColor(getResources().getColor(R.color.color_999999));
                tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (dict.isSelect()) {
                    tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    tv_item_name.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };
        mPBJtgxAdapter.notifyDataChanged();
        tf_jtgx_list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Every flag is cleared and then the tapped one is toggled; since it was just
                // cleared the toggle always gives true, so a tap selects exactly that relation and
                // tapping it again keeps it selected.
                for (int i = 0; i < jzgxDict.size(); i++) {
                    PatientBaseInfoBean.DataBean.Dict dict = jzgxDict.get(i);
                    dict.setSelect(false);
                    if (i == position) {
                        dict.setSelect(!dict.isSelect());
                    }
                }
                if (mPBJtgxAdapter != null) {
                    mPBJtgxAdapter.notifyDataChanged();
                }
                return true;
            }
        });
        tf_jtgx_list.setAdapter(mPBJtgxAdapter);
        /**
         * 家族疾病
         */
        mPBJzsAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(jzsDict) {
            @Override
            public View getView(FlowLayout parent, int position, PatientBaseInfoBean.DataBean.Dict dict) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_jtgx_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                EditText et_item_input = view.findViewById(R.id.et_item_input);
                View findViewById = view.findViewById(R.id.rl_et_input);
                findViewById.setVisibility(View.GONE);
                if ("1".equals(dict.getRemarks())) {
                    findViewById.setVisibility(View.VISIBLE);
                    BFInputTextWatcher bfInputTextWatcher = new BFInputTextWatcher(1, position);
                    bfInputTextWatcher.setRoundTextView(tv_item_name);
                    // The EditText's tag holds the watchers attached to it, so they can be removed
                    // before its text is reset on a later bind.
                    List textWatchers = null;
                    if (et_item_input.getTag() != null) {
                        textWatchers = (List) et_item_input.getTag();
                    }
                    if (textWatchers != null && textWatchers.size() > 0) {
                        for (Object textWatcher : textWatchers) {
                            et_item_input.removeTextChangedListener((TextWatcher) textWatcher);
                        }
                        textWatchers.clear();
                    }
                    // setText runs after the old watchers are removed and before the new one is
                    // added, so restoring saved text neither writes into another entry nor
                    // auto-selects this one.
                    et_item_input.setText(dict.getEtContent());
                    if (textWatchers == null) {
                        textWatchers = new ArrayList();
                    }
                    textWatchers.add(bfInputTextWatcher);
                    et_item_input.addTextChangedListener(bfInputTextWatcher);
                    et_item_input.setTag(textWatchers);
                    et_item_input.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter(100)});
                    et_item_input.setHint("请输入");
                    // Only the entry named 癌症 gets the specific hint; other free-text entries keep
                    // the general one.
                    if ("癌症".equals(dict.getName())) {
                        et_item_input.setHint("请输入癌症种类");
                    }

                }
                tv_item_name.setText(dict.getName());
                tv_item_name.setTextColor(getResources().getColor(R.color.color_999999));
                tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (dict.isSelect()) {
                    tv_item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    tv_item_name.setTextColor(getResources().getColor(R.color.white));
                }
                // Selection toggles on the name view itself rather than through a TagFlowLayout
                // listener; position is captured for each bound view, and the adapter refresh
                // repaints the colours.
                tv_item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PatientBaseInfoBean.DataBean.Dict dict = jzsDict.get(position);
                        dict.setSelect(!dict.isSelect());
                        if (mPBJzsAdapter != null) {
                            mPBJzsAdapter.notifyDataChanged();
                        }
                    }
                });
                return view;
            }
        };
        mPBJzsAdapter.notifyDataChanged();
        tf_jzs_list.setAdapter(mPBJzsAdapter);
    }


    private void save() {
        PatientBaseInfoBean.DataBean.FamilyHistory familyHistory = new PatientBaseInfoBean.DataBean.FamilyHistory();
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        // Stays -1 when no relation is selected, which the check further down rejects. Example:
        // choosing 兄弟, at index 2 in jzgxNames, sends "3".
        int relationIndex = -1;
        for (PatientBaseInfoBean.DataBean.Dict dict : jzgxDict) {
            if (dict.isSelect()) {
                relationIndex = jzgxNames.indexOf(dict.getName()) + 1;
                break;
            }
        }
        familyHistory.setRelation(relationIndex+"");
        familyHistory.setPatientId(patientId);
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of selected diseases, with each free-text entry written as
        // name：text; selecting tag A and then 癌症 with text X gives "A,癌症：X".
        for (PatientBaseInfoBean.DataBean.Dict dict : jzsDict) {
            String name = dict.getName();
            if ("1".equals(dict.getRemarks())) {
                if (!TextUtils.isEmpty(dict.getEtContent()))
                    name = dict.getName() + "：" + dict.getEtContent();
            }
            if (dict.isSelect()) {
                // This check runs inside the loop, so a selected free-text entry with empty text
                // is reported before a missing relation.
                if ("1".equals(dict.getRemarks()) && TextUtils.isEmpty(dict.getEtContent())) {
                    ToastUtil.show("请填写" + dict.getName());
                    return;
                }
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(name);
                } else {
                    builder.append(",").append(name);
                }
            }

        }
        if (relationIndex == -1) {
            ToastUtil.show("请选择家庭关系");
            return;
        }
        // Checked after the relation, so when neither is chosen the missing relation is reported
        // first.
        if (TextUtils.isEmpty(builder.toString())) {
            ToastUtil.show("请选择家族病史");
            return;
        }
        familyHistory.setContent(builder.toString());
        // Hands the result to EventBus subscribers and then finishes the host activity; nothing is
        // stored by this method itself.
        BaseEvent baseEvent = new BaseEvent<PatientBaseInfoBean.DataBean.FamilyHistory>(EVENT_SAVE, familyHistory);
        EventBus.getDefault().post(baseEvent);
        getActivity().finish();
    }

    /**
     * 家族病史有改动时弹窗询问是否保存
     *
     * @return 无改动时返回true
     */
    @Override
    public boolean quitAndSave() {
        // The current list is serialized with Gson and compared as a string; when no jzs_dict was
        // loaded, initJzs_dict is null, the comparison fails and the prompt is shown.
        String dictjson = new Gson().toJson(jzsDict);
        if (!TextUtils.equals(initJzs_dict, dictjson)) {
            new XPopup.Builder(getActivity()).asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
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
            // Returns false while the dialog decides: 是 runs save, which may still stop on a
            // failed check, and 否 calls quit.
            return false;
        } else {
            return true;
        }

    }


    /**
     * 监听字输入的改变
     */
    class BFInputTextWatcher implements TextWatcher {
        /**
         * Only type 1, used for disease entries, is handled in afterTextChanged.
         */
        int          type         = 0;//模块类型
        int          postion      = 0;
        RoundTextView roundTextView;//输入内容后，给此按钮设置选中效果

        public BFInputTextWatcher(int type, int postion) {
            this.type = type;
            this.postion = postion;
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
            if (type == 1) {
                jzsDict.get(postion).setEtContent(s.toString());
                // Typing into an unselected entry selects it and recolours the bound name view
                // directly, without refreshing the adapter; clearing the text later does not
                // deselect it.
                if (!jzsDict.get(postion).isSelect() && roundTextView != null) {
                    jzsDict.get(postion).setSelect(true);
                    roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    roundTextView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }
}
