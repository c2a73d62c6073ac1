/*
 * Lets the user edit past history as two tag lists, one parsed from jbs_dict and one from
 * sss_dict, plus a free-text field et_ywblfy. initData fills diseaseDict and operationDict from
 * the fragment arguments, and initlist renders them as selectable chips. Entries whose remarks
 * equal "1" also show an input, and a BFInputTextWatcher writes its text back into that Dict. save
 * turns the selected entries into PastHistory records, posts them on the default EventBus under
 * EVENT_SAVE and finishes the activity. quitAndSave asks before leaving when the lists no longer
 * serialise to what was loaded.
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

public class PBSecondJWSragment extends BaseFragment {
    @BindView(R.id.et_ywblfy)
    EditText et_ywblfy;
    /**
     * Event code carried by the BaseEvent that save posts, letting subscribers pick out this list
     * of PastHistory records.
     */
    public static final int EVENT_SAVE = 30212;


    /**
     * The arguments bundle is left empty, and initData reads a "json" string from the arguments.
     * With this bundle alone it returns early and both lists stay empty unless a caller adds that
     * key.
     */
    public static PBSecondJWSragment creatNewInstance() {
        PBSecondJWSragment fragment = new PBSecondJWSragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The generated binding wires this to btn_save, which is the only case in the switch.
     */
    @OnClick({R.id.btn_save})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    public void setUpView() {
        // Loads the lists before initlist builds the adapters over them, so the first layout
        // already shows the parsed entries.
        initData();
        // 最多 50个字
        et_ywblfy.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter( 50 )});

        initlist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setUpData() {

    }

    /**
     * Raw JSON arrays as received, kept so quitAndSave can compare them with the re-serialised
     * lists. They stay null when parsing fails before they are assigned.
     */
    private String initJbs_dict;
    private String initSss_dict;

    /**
     * Expects "json" to be a JSON object whose "intoJson" value is a JSON string holding
     * "jbs_dict" and "sss_dict", each a JSON array of Dict. Any exception in the try block is
     * swallowed, leaving whatever was loaded before the failure.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        String json = bundle.getString("json");
        if(TextUtils.isEmpty(json))
            return;
        Map<String,String> map = new Gson().fromJson(json, HashMap.class);

        String intoJson = map.get("intoJson");
        try {
            if(TextUtils.isEmpty(intoJson))
                return;
            JSONObject json1 = new JSONObject(intoJson);
            // getString throws when a key is missing, and the catch below takes it. Both fields
            // are therefore set only when both keys exist.
            String initJbs_dict = json1.getString("jbs_dict");
            String initSss_dict = json1.getString("sss_dict");
            this.initJbs_dict = initJbs_dict;
            this.initSss_dict = initSss_dict;

            // An empty string skips parsing and leaves that list empty.
            if(!TextUtils.isEmpty(initJbs_dict)) {
                List<PatientBaseInfoBean.DataBean.Dict> jbsDict = new Gson().fromJson(initJbs_dict, new TypeToken<List<PatientBaseInfoBean.DataBean.Dict>>() {
                }.getType());

                diseaseDict.addAll(jbsDict);
            }
            if(!TextUtils.isEmpty(initSss_dict)) {
                List<PatientBaseInfoBean.DataBean.Dict> sssDict = new Gson().fromJson(initSss_dict, new TypeToken<List<PatientBaseInfoBean.DataBean.Dict>>() {
                }.getType());
                operationDict.addAll(sssDict);
            }
        } catch (Exception e) {

        }
    }


    @BindView(R.id.tf_jbs_list)
    TagFlowLayout tf_jbs_list;
    @BindView(R.id.tf_sss_list)
    TagFlowLayout tf_sss_list;

    /**
     * Shared by the adapters, click listeners, text watchers and save. Each Dict carries its own
     * selection flag and typed text, so these lists hold the fragment's whole editing state.
     */
    private List<PatientBaseInfoBean.DataBean.Dict> diseaseDict = new ArrayList<>();
    private List<PatientBaseInfoBean.DataBean.Dict> operationDict = new ArrayList<>();

    /**
     * Kept as fields so each chip's click listener can refresh its own adapter.
     */
    private TagAdapter jbsAdapter;
    private TagAdapter sssAdapter;

    private void initlist() {
        // Each chip starts grey and turns blue with white text when its Dict is selected. A chip
        // whose remarks equal "1" also shows a text input tied to the item at this position.
        jbsAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(diseaseDict) {
            @Override
            public View getView(FlowLayout parent, int position,
                                PatientBaseInfoBean.DataBean.Dict s) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_jbs_list, false);
                RoundTextView item_name = view.findViewById(R.id.tv_item_name);
                EditText et_item = view.findViewById(R.id.et_item_input);
                View rl_et_input = view.findViewById(R.id.rl_et_input);
                rl_et_input.setVisibility(View.GONE);
                if ("1".equals(s.getRemarks())) {
                    rl_et_input.setVisibility(View.VISIBLE);
                    BFInputTextWatcher textWatcher = new BFInputTextWatcher(1,position);
                    textWatcher.setRoundTextView(item_name);
                    // Watchers attached earlier are kept as a list in the EditText's tag and are
                    // detached here, so the setText below cannot reach them.
                    List<BFInputTextWatcher> tag = (List<BFInputTextWatcher>) et_item.getTag();
                    if (tag != null) {
                        if (tag.size() > 0) {
                            for(BFInputTextWatcher t:tag){
                                et_item.removeTextChangedListener(t);
                            }
                            tag.clear();
                        }
                    }
                    // The stored text is set before the new watcher is added. This keeps the load
                    // from calling afterTextChanged, which would otherwise mark the item selected.
                    et_item.setText(s.getEtContent());
                    if (tag == null)
                        tag = new ArrayList<BFInputTextWatcher>();

                    tag.add(textWatcher);
                    et_item.addTextChangedListener(textWatcher);

                    et_item.setTag(tag);

                    // 最多 50个字
                    et_item.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter( 50 )});
                }


                item_name.setText(s.getName());
                // Every chip is reset to the grey style first and restyled only if selected, since
                // notifyDataChanged redraws all chips.
                item_name.setTextColor(getResources().getColor(R.color.color_999999));
                item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (s.isSelect()) {
                    item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    item_name.setTextColor(getResources().getColor(R.color.white));
                }
                item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the item at the captured position and redraws the list so the
                        // chip style follows the new flag.
                        diseaseDict.get(position).setSelect(!diseaseDict.get(position).isSelect());
                        if (jbsAdapter != null)
                            jbsAdapter.notifyDataChanged();
                    }
                });

                return view;
            }
        };
        jbsAdapter.notifyDataChanged();
        tf_jbs_list.setAdapter(jbsAdapter);


        // 手术史
        sssAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.Dict>(operationDict) {
            // Mirrors the jbs getView over operationDict, using watcher type 2 so typed text and
            // auto-selection land in operationDict.
            @Override
            public View getView(FlowLayout parent, int position, PatientBaseInfoBean.DataBean.Dict s) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_second_common_item, tf_sss_list, false);
                RoundTextView item_name = view.findViewById(R.id.tv_item_name);

                EditText et_item = view.findViewById(R.id.et_item_input);
                View rl_et_input = view.findViewById(R.id.rl_et_input);
                rl_et_input.setVisibility(View.GONE);
                if ("1".equals(s.getRemarks())) {
                    rl_et_input.setVisibility(View.VISIBLE);

                    BFInputTextWatcher textWatcher = new BFInputTextWatcher(2,position);
                    textWatcher.setRoundTextView(item_name);
                    List<BFInputTextWatcher> tag = (List<BFInputTextWatcher>) et_item.getTag();
                    if (tag != null) {
                        if (tag.size() > 0) {
                            for(BFInputTextWatcher t:tag){
                                et_item.removeTextChangedListener(t);
                            }
                            tag.clear();
                        }
                    }
                    et_item.setText(s.getEtContent());
                    if (tag == null)
                        tag = new ArrayList<BFInputTextWatcher>();

                    tag.add(textWatcher);
                    et_item.addTextChangedListener(textWatcher);

                    et_item.setTag(tag);

                    // 最多 50个字
                    et_item.setFilters(new InputFilter[]{new PatientBaseInfoFragment.MaxTextLengthFilter( 50 )});
                }


                item_name.setText(s.getName());
                item_name.setTextColor(getResources().getColor(R.color.color_999999));
                item_name.getDelegate().setBackgroundColor(Color.parseColor("#F2F5F9"));
                if (s.isSelect()) {
                    item_name.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                    item_name.setTextColor(getResources().getColor(R.color.white));
                }
                item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operationDict.get(position).setSelect(!operationDict.get(position).isSelect());
                        if (sssAdapter != null)
                            sssAdapter.notifyDataChanged();
                    }
                });

                return view;
            }
        };
        sssAdapter.notifyDataChanged();
        tf_sss_list.setAdapter(sssAdapter);
    }


    /**
     * Routes an input's text into the Dict at postion in diseaseDict (type 1) or operationDict
     * (type 2). Any other type does nothing.
     */
    class BFInputTextWatcher implements TextWatcher{
        int type = 0;
        int postion = 0;
        RoundTextView roundTextView;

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

        /**
         * Typing stores the text and selects the item if it was not yet selected. The chip is
         * restyled directly rather than through notifyDataChanged, so the list is not redrawn
         * while the user types. Clearing the text leaves the item selected, and save then stops on
         * it with a prompt. While roundTextView is null, the text is stored but nothing is
         * selected.
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (type){
                case 1:
                    diseaseDict.get(postion).setEtContent(s.toString());
                    if (!diseaseDict.get(postion).isSelect()) {
                        if(roundTextView != null){
                            diseaseDict.get(postion).setSelect(true);
                            roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                            roundTextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;
                case 2:
                    operationDict.get(postion).setEtContent(s.toString());
                    if (!operationDict.get(postion).isSelect()) {
                        if(roundTextView != null){
                            operationDict.get(postion).setSelect(true);
                            roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF4A90E2"));
                            roundTextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;
            }
        }
    }



    /**
     * Builds records in list order, each tagged with the stored patient id: type 1 for selected
     * diseaseDict entries, type 2 for selected operationDict entries, type 3 for non-empty
     * et_ywblfy text. A selected entry with remarks "1" and no text shows a toast naming it and
     * aborts the whole save. In that case nothing is posted and the screen stays open.
     */
    private void save() {
        List<PatientBaseInfoBean.DataBean.PastHistory> pastHistories = new ArrayList<>();
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();


        for (PatientBaseInfoBean.DataBean.Dict dict : diseaseDict) {
            if (dict.isSelect()) {
                if ("1".equals(dict.getRemarks()) && TextUtils.isEmpty(dict.getEtContent())) {
                    ToastUtil.show("请填写" + dict.getName());
                    return;
                }
                PatientBaseInfoBean.DataBean.PastHistory history = new PatientBaseInfoBean.DataBean.PastHistory();
                String content = dict.getName();
                // For example, a selected entry named A with typed text B gives the content "A：B",
                // joined by a full-width colon. Entries whose remarks are not "1" use the name
                // alone.
                if ("1".equals(dict.getRemarks()) && !TextUtils.isEmpty(dict.getEtContent())) {
                    content = dict.getName() + "：" + dict.getEtContent();
                }
                history.setRecordType(1);
                history.setContent(content);
                history.setPatientId(patientId);
                pastHistories.add(history);
            }

        }


        for (PatientBaseInfoBean.DataBean.Dict dict : operationDict) {
            if (dict.isSelect()) {
                if ("1".equals(dict.getRemarks()) && TextUtils.isEmpty(dict.getEtContent())) {
                    ToastUtil.show("请填写" + dict.getName());
                    return;
                }
                PatientBaseInfoBean.DataBean.PastHistory history = new PatientBaseInfoBean.DataBean.PastHistory();
                String content = dict.getName();
                if ("1".equals(dict.getRemarks()) && !TextUtils.isEmpty(dict.getEtContent())) {
                    content = dict.getName() + "：" + dict.getEtContent();
                }
                history.setRecordType(2);
                history.setContent(content);
                history.setPatientId(patientId);
                pastHistories.add(history);
            }
        }

        // TextUtils.isEmpty only checks for zero length, so text of spaces alone still produces a
        // type 3 record.
        if (!TextUtils.isEmpty(et_ywblfy.getText().toString())) {
            PatientBaseInfoBean.DataBean.PastHistory history = new PatientBaseInfoBean.DataBean.PastHistory();
            history.setRecordType(3);
            history.setContent(et_ywblfy.getText().toString());
            history.setPatientId(patientId);

            pastHistories.add(history);
        }

        // The posted list can be empty when nothing is selected and the text is blank. The
        // activity finishes right after posting.
        EventBus.getDefault().post(new BaseEvent<List<PatientBaseInfoBean.DataBean.PastHistory>>(EVENT_SAVE,pastHistories));

        getActivity().finish();



    }

    /**
     * Returns true, letting the caller leave at once, only when both lists serialise to exactly
     * the strings loaded in initData. The et_ywblfy text is not part of this check. With no
     * arguments the fields stay null, and "[]" never equals null, so the dialog always appears.
     * Otherwise the method returns false and the dialog decides: yes runs save, no calls quit.
     */
    @Override
    public boolean quitAndSave() {
        // 区分是否做了修改
        String jsonS = new Gson().toJson(diseaseDict);
        String jsonS1 = new Gson().toJson(operationDict);
        if (jsonS.equals(initJbs_dict) && jsonS1.equals(initSss_dict)) {
            return true;
        }
        new XPopup.Builder(getActivity()).asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
            @Override
            public void onSend() {
                save();
            }

            @Override
            public void onCancel() {
                quit();
            }
        }, "是否保存?", "是", "否")).show();
        return false;
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_base_info_jws;
    }
}
