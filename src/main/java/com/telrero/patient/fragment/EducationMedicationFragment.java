/*
 * Shows a patient's medication education in three collapsible lists: drugs linked to the patient,
 * inhalant guides and injection guides. On setup, getData fetches the drug list and then, on
 * success or failure, chains into getXrData. getXrData fills the inhalant and injection lists,
 * reveals their sections only when they have data, and stops the loader that getData started. Each
 * flushAdpater method shows only the first two rows until its expand flag is set, and hides the
 * expand toggle when there are two or fewer. Picking a photo sends it to OCR and puts the
 * recognised drugs at the top of the first list. Tapping an item, or receiving event code 1000,
 * looks up its education content and opens a detail screen.
 */
package com.telrero.patient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.GetUseGuideBean;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.ui.MedicineKnowOneDetails;
import com.telrero.patient.ui.MedicineKnowXZOneDetails;
import com.telrero.patient.ui.NewSelectDrugActivity;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The ButterKnife-bound views below must be bound before setUpView touches them. The fragment is
 * an EventBus subscriber from setUpView until onDestroy.
 */
public class EducationMedicationFragment extends BaseFragment {


    @BindView(R.id.rv_list_1)
    RecyclerView rv_list_1;
    @BindView(R.id.rv_list_2)
    RecyclerView rv_list_2;
    @BindView(R.id.rv_list_3)
    RecyclerView rv_list_3;
    @BindView(R.id.rll_2)
    View rll_2;
    @BindView(R.id.rll_3)
    View rll_3;
    /**
     * adapter1 shows drug entries from getDrugsByPatientInfo. adapter2 and adapter3 share one
     * adapter type for the inhalant and injection guide items.
     */
    private EdycatuibDrugAdapter adapter1;
    private EdycatuibDrugXrAdapter adapter2;
    private EdycatuibDrugXrAdapter adapter3;


    /**
     * These rows are the tap targets that toggle each list, and they are only visible when their
     * list has more than two entries.
     */
    @BindView(R.id.ll_expend_1)
    View ll_expend_1;
    @BindView(R.id.ll_expend_2)
    View ll_expend_2;
    @BindView(R.id.ll_expend_3)
    View ll_expend_3;
    @BindView(R.id.iv_expend_1)
    ImageView iv_expend_1;
    @BindView(R.id.iv_expend_2)
    ImageView iv_expend_2;
    @BindView(R.id.iv_expend_3)
    ImageView iv_expend_3;

    /**
     * A flag is true when its list shows every entry and false when it shows only the first two.
     * The flushAdpater methods force a flag back to false when its list has two or fewer entries.
     */
    private boolean isExpendAdpater1;
    private boolean isExpendAdpater2;
    private boolean isExpendAdpater3;

    /**
     * Holds name-only copies of drug entries. getData appends to it and the OCR path adds to the
     * front.
     */
    private List<MedicineKnowDrugData.DataBean> list = new ArrayList<>();
    /**
     * A scratch buffer that is cleared on each OCR lookup response, so only that response's
     * entries get added to the front of list.
     */
    private List<MedicineKnowDrugData.DataBean> listNew = new ArrayList<>();
    /**
     * The full drug list behind adapter1. flushAdpater1 hands the adapter either this list itself
     * or a two-item slice of it.
     */
    private List<MedicineKnowDrugData.DataBean> curListDatas1 = new ArrayList<>();
    /**
     * Inhalant guide items from getUseGuide. They are replaced only when a response carries a
     * non-empty inhalant list.
     */
    private List<GetUseGuideBean.DataBean.TypeDataItem> curListDatas2 = new ArrayList<>();
    /**
     * Injection guide items from getUseGuide, replaced under the same non-empty rule as the
     * inhalant list.
     */
    private List<GetUseGuideBean.DataBean.TypeDataItem> curListDatas3 = new ArrayList<>();

    /**
     * Returns a new instance with an empty arguments bundle.
     */
    public static EducationMedicationFragment creatNewInstance() {
        EducationMedicationFragment fragment = new EducationMedicationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles the drug search entry, the photo-add button and the three expand toggles.
     */
    @OnClick({R.id.to_select_drug_content, R.id.id_add_drug, R.id.ll_expend_1, R.id.ll_expend_2, R.id.ll_expend_3})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.to_select_drug_content:
                NewSelectDrugActivity.toSelectDrug(getActivity());
                break;
            case R.id.id_add_drug:
                // Opens the gallery limited to images and to one selection. The request code 188
                // here must match the case in onMyActivityResult, or the picked photo is ignored.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(188);
                break;
            case R.id.ll_expend_1:
                // Flips the flag, then re-renders so that both the rows and the arrow icon follow
                // the new state.
                isExpendAdpater1 = !isExpendAdpater1;
                flushAdpater1();
                break;
            case R.id.ll_expend_2:
                isExpendAdpater2 = !isExpendAdpater2;
                flushAdpater2();
                break;
            case R.id.ll_expend_3:
                isExpendAdpater3 = !isExpendAdpater3;

                flushAdpater3();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_education_medicine;
    }

    @Override
    protected void setUpView() {
        // Must run before any event is posted, so that onGetMessage receives it. onDestroy undoes
        // this registration.
        EventBus.getDefault().register(this);

        // The third argument, 1, goes to BaseAdapter as otherBean. All three adapters inflate the
        // same row layout.
        adapter1 = new EdycatuibDrugAdapter(getActivity(), R.layout.select_drug_item_new, 1);
        adapter2 = new EdycatuibDrugXrAdapter(getActivity(), R.layout.select_drug_item_new, 1);
        adapter3 = new EdycatuibDrugXrAdapter(getActivity(), R.layout.select_drug_item_new, 1);
        initRv_list(rv_list_1, adapter1);
        initXrRv_list(rv_list_2, adapter2);
        initXrRv_list(rv_list_3, adapter3);
        // Both guide sections start hidden and appear only once getXrData finds entries for them.
        rll_3.setVisibility(View.GONE);
        rll_2.setVisibility(View.GONE);
    }

    @Override
    protected void setUpData() {
        // Starts the request chain. The guide lists load only after this drug request finishes.
        getData(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sets up the drug list as a vertical list with spacing 10. A tap on a row looks up that drug
     * by name through getDataNew(String, DataBean).
     */
    private void initRv_list(RecyclerView rv_list, EdycatuibDrugAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addItemDecoration(new SpacesItemDecoration(10));
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowDrugData.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MedicineKnowDrugData.DataBean data, Object addtion) {
                getDataNew(data.getDrugName(), data);
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MedicineKnowDrugData.DataBean data, Object addtion) {

            }
        });
    }

    /**
     * Sets up a guide list the same way as the drug list, but the tap handler decides the target
     * from the item's own eduList and makes no network call.
     */
    private void initXrRv_list(RecyclerView rv_list, EdycatuibDrugXrAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addItemDecoration(new SpacesItemDecoration(10));
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<GetUseGuideBean.DataBean.TypeDataItem>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, GetUseGuideBean.DataBean.TypeDataItem data, Object addtion) {
                // An empty eduList does nothing. A single entry opens the H5 page with that
                // entry's oid and "2". Two or more entries are serialised to JSON with Gson and
                // passed to the selection screen along with the drug name.
                if (data.getEduList().size() > 0) {

                    if (data.getEduList().size() == 1) {
                        KnowH5Activity.toKnowH5(getActivity(), data.getDrugName(), data.getEduList().get(0).getOid() + "", "2");
                    } else {
                        MedicineKnowXZOneDetails.toMedicineKnowOneDetails(getActivity(), new Gson().toJson(data.getEduList()), data.getDrugName());
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, GetUseGuideBean.DataBean.TypeDataItem data, Object addtion) {

            }
        });
    }


    /**
     * Binds a drug entry's name, and shows the divider on every row except the last one.
     */
    class EdycatuibDrugAdapter extends BaseAdapter<MedicineKnowDrugData.DataBean> {

        public EdycatuibDrugAdapter(Context context, int resourceId, Object otherBean) {
            super(context, resourceId, otherBean);
        }

        @Override
        public void bind(BaseViewHolder holder, MedicineKnowDrugData.DataBean data, int position) {
            TextView cabetName = holder.getView(R.id.select_drug_name);
            cabetName.setText(data.getDrugName());
            View v_line = holder.getView(R.id.v_line);
            v_line.setVisibility(View.VISIBLE);
            // The divider is hidden only when the position equals getDataList().size() - 1. For
            // example, with three rows, only the row at position 2 loses its line.
            if (getDataList().size() - 1 == position) {
                v_line.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Works like the drug adapter, but binds guide items instead.
     */
    class EdycatuibDrugXrAdapter extends BaseAdapter<GetUseGuideBean.DataBean.TypeDataItem> {

        public EdycatuibDrugXrAdapter(Context context, int resourceId, Object otherBean) {
            super(context, resourceId, otherBean);
        }

        @Override
        public void bind(BaseViewHolder holder, GetUseGuideBean.DataBean.TypeDataItem data, int position) {
            TextView cabetName = holder.getView(R.id.select_drug_name);
            cabetName.setText(data.getDrugName());
            View v_line = holder.getView(R.id.v_line);
            v_line.setVisibility(View.VISIBLE);
            if (getDataList().size() - 1 == position) {
                v_line.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sends the picked image to OCR through the other-URL Retrofit service as the multipart part
     * "upPhoto", named after the file. It starts the loader, and both callbacks stop it.
     */
    private void getOcrData(final String trim) {
        NetWorkUtils.toShowNetwork(getActivity());
        startLoad();
        ApiUrl apiService = new RetrofitUtils().getRetrofitOtherUrl();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file is read from the given path. The path comes from onMyActivityResult, which
        // takes either the real path or the plain path of the selection.
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), new File(trim));
        builder.addFormDataPart(
                "upPhoto",
                new File(trim).getName(),
                requestBody2);
        Call<OcrData> call = apiService.getOcr2(builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<OcrData>(getActivity(), new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("暂无药品信息");
                stopLoad();
            }

            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (response.body() != null) {
                    OcrData data = response.body();
                    // Only status 0 counts as a result. Every other path, including a null body,
                    // null data, a null list or an empty list, shows the same no-drug-information
                    // toast.
                    if (data.getStatus() == 0) {
                        //正常返回结果
                        if (data.getData() != null && data.getData().getMarList() != null) {
                            if (data.getData().getMarList().size() > 0) {
                                // This local list hides the field of the same name. It gathers
                                // only getDurgName from each OCR entry; for example, three
                                // recognised entries give three names.
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < data.getData().getMarList().size(); i++) {
                                    list.add(data.getData().getMarList().get(i).getDurgName());
                                }
                                // Passes the names on for a patient-scoped lookup. stopLoad below
                                // runs right after this call returns, before that lookup has
                                // answered.
                                getDataNew(1, list);
                            } else {
                                ToastUtil.show("暂无药品信息");
                            }
                        } else {
                            ToastUtil.show("暂无药品信息");
                        }
                    } else {
                        ToastUtil.show("暂无药品信息");
                    }
                } else {
                    ToastUtil.show("暂无药品信息");
                }
                stopLoad();
            }
        }));
    }


    /**
     * Looks up the OCR-recognised names through getDrugsByPatientInfo, filtered by drugNameArr for
     * the current patient, and adds any matches to the front of the first list. The pageNumber
     * argument is not read.
     */
    private void getDataNew(int pageNumber, List<String> queryDrugName) {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        // When getUserType is true, the ID from getSfzId is used; otherwise getPatientSelfId is
        // used. getData and getXrData choose the patient ID the same way.
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        // The query string and the single drug name are sent empty, so the request is narrowed
        // only by drugNameArr.
        pageReq.setQueryStr("");
        pageReq.setDrugName("");
        pageReq.setDrugNameArr(queryDrugName);
        Call<MedicineKnowDrugData> call = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineKnowDrugData>(getActivity(), new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                MedicineKnowDrugData data = response.body();
                if (data != null && data.getCode() == 200) {
                    if (data.getData() != null) {
                        // Cleared here so that entries from an earlier OCR lookup are not added a
                        // second time.
                        listNew.clear();
                        if (data.getData().size() > 0) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                MedicineKnowDrugData.DataBean dataBean = new MedicineKnowDrugData.DataBean();
                                dataBean.setDrugName(data.getData().get(i).getDrugName());
                                listNew.add(dataBean);
                            }
                            if (listNew.size() > 0) {
                                // Adds to the front rather than the end. For example, with [A, B]
                                // and a response of [C], the result is [C, A, B], so the collapsed
                                // view shows C and A. Entries are not de-duplicated, so a drug
                                // already in the list appears twice.
                                list.addAll(0, listNew);
                                curListDatas1.addAll(0, data.getData());
                            }
                        } else {
                            // An empty result shows a toast, but flushAdpater1 still runs, which
                            // leaves the list unchanged.
                            ToastUtil.show("该药品暂无用药教育");
                        }
                        flushAdpater1();
                    } else {
                        ToastUtil.show("该药品暂无用药教育");
                    }
                }

            }

            // Failures are dropped without a message. A non-200 code is also dropped silently.
            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {

            }
        }));
    }


    /**
     * Looks up one drug's education by name only, with no patient ID. The result picks the screen
     * to open: the H5 page for a single match, or the detail list for more than one.
     */
    private void getDataNew(String drugName, MedicineKnowDrugData.DataBean itemData) {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.setQueryStr("");
        pageReq.setDrugName(drugName);
        Call<MedicineKnowDrugData> call = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineKnowDrugData>(getActivity(), new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                // stopLoad is also called again below. An empty body returns early with the
                // failure toast.
                stopLoad();
                MedicineKnowDrugData data = response.body();
                if (data == null) {
                    ToastUtil.show("获取失败");
                    return;
                }
                if (data.getCode() == 200) {
                    if (data.getData() != null && data.getData().size() > 0) {

                        // With exactly one match, the drugInformationId comes from the response
                        // and "1" is passed. With several matches, the ID from the tapped itemData
                        // is sent instead; for example, a tapped drug with three matches opens the
                        // detail screen keyed by that drug's own ID.
                        if (data.getData().size() == 1) {
                            KnowH5Activity.toKnowH5(getActivity(), itemData.getDrugName(), data.getData().get(0).getDrugInformationId() + "", "1");
                        } else {
                            MedicineKnowOneDetails.toMedicineKnowOneDetails(getActivity(), itemData.getDrugInformationId() + "", itemData.getDrugName());
                        }


                    } else {
                        ToastUtil.show("暂无用药教育");
                    }
                } else {
                    // Shows the server's message after the failure prefix.
                    ToastUtil.show("获取失败:" + data.getMessage());
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {
                stopLoad();
                ToastUtil.show("获取失败");
            }
        }));
    }


    /**
     * Processes the picked image only when resultCode is RESULT_OK and requestCode is 188. Every
     * other result is only logged.
     */
    public void onMyActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("kangtest", "requestCode=" + requestCode + "::resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Uses the real path when it is available. TextUtils.isEmpty also treats null
                    // as empty, so a null real path falls back to getPath.
                    String androidQToPath = selectList.get(0).getRealPath();
                    if (TextUtils.isEmpty(androidQToPath)) {
                        androidQToPath = selectList.get(0).getPath();
                    }
                    getOcrData(androidQToPath);
                    break;
            }
        }
    }

    /**
     * Loads the patient's drug list and starts the loader. getXrData, called from both callbacks,
     * is what stops that loader.
     */
    private void getData(int pageNumber) {
        NetWorkUtils.toShowNetwork(getActivity());
        startLoad();
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }

        pageReq.setQueryStr("");
        pageReq.setDrugName("");
        Call<MedicineKnowDrugData> call = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineKnowDrugData>(getActivity(), new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                // This is called before the body is checked, so the guide lists still load when
                // this response is null, non-200 or has no data.
                getXrData();
                if (response.body() != null) {

                    MedicineKnowDrugData data = response.body();
                    if (data.getCode() == 200) {
                        if (data.getData() != null) {
                            // curListDatas1 is replaced outright, while list is only appended to.
                            // Calling this twice would leave list with every name twice.
                            curListDatas1.clear();
                            curListDatas1.addAll(data.getData());
                            for (int i = 0; i < data.getData().size(); i++) {
                                MedicineKnowDrugData.DataBean dataBean = new MedicineKnowDrugData.DataBean();
                                dataBean.setDrugName(data.getData().get(i).getDrugName());
                                list.add(dataBean);
                            }
                            flushAdpater1();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {
                getXrData();
            }
        }));
    }

    /**
     * Fetches the inhalant and injection guides for the patient. It starts no loader of its own;
     * stopLoad at the top of each callback ends the one from getData.
     */
    private void getXrData() {
        NetWorkUtils.toShowNetwork(getActivity());

        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }

        Call<GetUseGuideBean> call = new RetrofitUtils().getRequestServer().getUseGuide(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<GetUseGuideBean>(getActivity(), new MyCallbackImpl.MyCallback<GetUseGuideBean>() {
            @Override
            public void onResponse(Call<GetUseGuideBean> call, Response<GetUseGuideBean> response) {
                stopLoad();
                if (response.body() != null) {
                    GetUseGuideBean data = response.body();
                    if (data.getCode() == 200) {
                        if (data.getData() != null) {
                            // A null or empty inhalant list hides the section, but it does not
                            // clear curListDatas2, so the earlier items stay in memory.
                            if (data.getData().getInhalant() != null && data.getData().getInhalant().size() > 0) {
                                curListDatas2.clear();
                                curListDatas2.addAll(data.getData().getInhalant());
                                flushAdpater2();
                                rll_2.setVisibility(View.VISIBLE);
                            } else {
                                rll_2.setVisibility(View.GONE);
                            }
                            // The injection list follows the same rule as the inhalant list. Each
                            // section is decided on its own, so either one can show without the
                            // other.
                            if (data.getData().getInjection() != null && data.getData().getInjection().size() > 0) {
                                curListDatas3.clear();
                                curListDatas3.addAll(data.getData().getInjection());
                                flushAdpater3();
                                rll_3.setVisibility(View.VISIBLE);
                            } else {
                                rll_3.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetUseGuideBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Delivered on the main thread because the handler starts UI-bound requests. For code 1000,
     * the payload must be a MedicineKnowDrugData.DataBean or the cast throws. Any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent eventBusMsg) {
        int msgCode = eventBusMsg.getCode();
        if (msgCode == 1000) {
            // 收到消息后执行的操作
            MedicineKnowDrugData.DataBean itemData = (MedicineKnowDrugData.DataBean) eventBusMsg.getData();
            getDataNew(itemData.getDrugName(), itemData);

        }
    }

    /**
     * Shows the toggle only when there are more than two drugs. For example, with five drugs the
     * collapsed view has two rows, the open icon and no top margin, while the expanded view has
     * all five, the close icon and a 5dp top margin.
     */
    private void flushAdpater1() {
        if (curListDatas1 != null && curListDatas1.size() > 2) {
            ll_expend_1.setVisibility(View.VISIBLE);
        } else {
            isExpendAdpater1 = false;
            ll_expend_1.setVisibility(View.GONE);
        }
        if (!isExpendAdpater1) {
            // The loop walks the whole list but copies only indices 0 and 1, giving a slice of at
            // most two items. An empty list gives an empty slice.
            List<MedicineKnowDrugData.DataBean> list = new ArrayList<>();
            for (int i = 0; i < curListDatas1.size(); i++) {
                if (i < 2) {
                    list.add(curListDatas1.get(i));
                }
            }
            // The cast expects the arrow's parent to be a LinearLayout. The margin is reset to
            // zero so the collapsed layout undoes the expanded 5dp offset.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_1.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            // 应用布局参数到ImageView
            iv_expend_1.setLayoutParams(params);
            iv_expend_1.setImageResource(R.mipmap.expend_open);
            adapter1.refreshAdapter(list);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_1.getLayoutParams();
            // 设置顶部外边距为5dp
            params.setMargins(0, Utils.dp2px(getActivity(), 5.0F), 0, 0);
            // 应用布局参数到ImageView
            iv_expend_1.setLayoutParams(params);
            iv_expend_1.setImageResource(R.mipmap.expend_close);
            // Hands over the backing list itself, not a copy.
            adapter1.refreshAdapter(curListDatas1);
        }
    }


    /**
     * Uses the same collapse logic as flushAdpater1, applied to the inhalant list, its toggle and
     * its icon.
     */
    private void flushAdpater2() {
        if (curListDatas2 != null && curListDatas2.size() > 2) {
            ll_expend_2.setVisibility(View.VISIBLE);
        } else {
            isExpendAdpater2 = false;
            ll_expend_2.setVisibility(View.GONE);
        }
        if (!isExpendAdpater2) {
            List<GetUseGuideBean.DataBean.TypeDataItem> list = new ArrayList<>();
            for (int i = 0; i < curListDatas2.size(); i++) {
                if (i < 2) {
                    list.add(curListDatas2.get(i));
                }
            }
            // Collapsed state has a zero margin and the open icon. This mirrors the drug list so
            // both toggles look alike.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_2.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            // 应用布局参数到ImageView
            iv_expend_2.setLayoutParams(params);
            iv_expend_2.setImageResource(R.mipmap.expend_open);
            adapter2.refreshAdapter(list);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_2.getLayoutParams();
            // 设置顶部外边距为5dp
            params.setMargins(0, Utils.dp2px(getActivity(), 5.0F), 0, 0);
            // 应用布局参数到ImageView
            iv_expend_2.setLayoutParams(params);
            iv_expend_2.setImageResource(R.mipmap.expend_close);
            adapter2.refreshAdapter(curListDatas2);
        }
    }


    /**
     * Uses the same collapse logic as flushAdpater1, applied to the injection list, its toggle and
     * its icon.
     */
    private void flushAdpater3() {
        if (curListDatas3 != null && curListDatas3.size() > 2) {
            ll_expend_3.setVisibility(View.VISIBLE);
        } else {
            isExpendAdpater3 = false;
            ll_expend_3.setVisibility(View.GONE);
        }
        if (!isExpendAdpater3) {
            List<GetUseGuideBean.DataBean.TypeDataItem> list = new ArrayList<>();
            for (int i = 0; i < curListDatas3.size(); i++) {
                if (i < 2) {
                    list.add(curListDatas3.get(i));
                }
            }
            // Collapsed state has a zero margin and the open icon, and adapter3 gets at most the
            // first two injection items.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_3.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            // 应用布局参数到ImageView
            iv_expend_3.setLayoutParams(params);
            iv_expend_3.setImageResource(R.mipmap.expend_open);
            adapter3.refreshAdapter(list);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_expend_3.getLayoutParams();
            // 设置顶部外边距为5dp
            params.setMargins(0, Utils.dp2px(getActivity(), 5.0F), 0, 0);
            // 应用布局参数到ImageView
            iv_expend_3.setLayoutParams(params);
            iv_expend_3.setImageResource(R.mipmap.expend_close);
            adapter3.refreshAdapter(curListDatas3);
        }
    }

}
