/*
 * Shows the medication education screen, which has a vertical list of the patient's drugs on top
 * and a three-column grid of body-system categories below, both filled by requests started in
 * initData. Tapping a drug, or receiving an EventBus event with code 1000, looks the drug up by
 * name. One match opens its education page directly, and several open MedicineKnowOneDetails.
 * Picking a photo from the gallery sends it to an OCR endpoint. The recognised drug names are then
 * looked up, and the matches are put at the front of the shared list that backs the top adapter.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.telrero.patient.R;
import com.telrero.patient.adapter.KnowAdapter;
import com.telrero.patient.adapter.KnowDrugAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.KnowBottomBean;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.MaxHeightRecyclerView;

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
 * Layout, data requests and the bus registration happen in BaseActivity's initView and initData
 * hooks, which this class overrides.
 */
public class MedicineKnowActivity extends BaseActivity {

    private KnowAdapter knowAdapter;
    private KnowDrugAdapter knowDrugAdapter;
    @BindView(R.id.know_list_one)
    MaxHeightRecyclerView recyclerViewOne;
    @BindView(R.id.know_list_two)
    RecyclerView recyclerViewTwo;

    private int index = 1;

    /**
     * Name-only copies of drugs. getData appends to it and the OCR lookup prepends to it, and the
     * OCR lookup hands the whole list back to the top adapter.
     */
    private List<MedicineKnowDrugData.DataBean> list = new ArrayList<>();
    /**
     * Scratch buffer for the latest OCR lookup. It is cleared on each successful response before
     * it is filled, so earlier results are never prepended twice.
     */
    private List<MedicineKnowDrugData.DataBean> listNew = new ArrayList<>();

    /**
     * Starts this screen without extras, so everything it shows comes from its own requests.
     */
    public static void toMedicineKnow(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, MedicineKnowActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_know_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Registration is what lets onGetMessage receive events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewOne.setLayoutManager(linearLayoutManager);
        recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));
        knowDrugAdapter = new KnowDrugAdapter(this, R.layout.select_drug_item, 1);
        recyclerViewOne.setAdapter(knowDrugAdapter);
        knowDrugAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowDrugData.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, MedicineKnowDrugData.DataBean itemData, Object obj) {
                // Looks the drug up by its name and passes the tapped bean along so a multi-result
                // answer can use its id and name.
                getDataNew(itemData.getDrugName(), itemData);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, MedicineKnowDrugData.DataBean itemData, Object obj) {

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int width = ScreenUtils.getScreenWidth(this);
        Utils.dp2px(this, 105f);
        // Spacing between grid cells is a fixed fraction of screen width, using integer division.
        // For example, 1080 px gives 1080 / 50 = 21 px.
        recyclerViewTwo.addItemDecoration(new GridSpacingItemDecoration(3, (width / 50), false));
        recyclerViewTwo.setLayoutManager(gridLayoutManager);
        knowAdapter = new KnowAdapter(this, R.layout.know_drug_item, 1);
        recyclerViewTwo.setAdapter(knowAdapter);
        knowAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<KnowBottomBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, KnowBottomBean.DataBean itemData, Object obj) {
                // The category's numeric oid is sent as a string, together with its display name.
                MedicineKnowTwoDetails.toMedicineKnowTwoDetails(MedicineKnowActivity.this, itemData.getOid() + "", itemData.getHumanBodySystemName());
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, KnowBottomBean.DataBean itemData, Object obj) {

            }
        });
    }

    /**
     * Queries drugs matching one name and picks the next screen from how many results come back.
     */
    private void getDataNew(String drugName, MedicineKnowDrugData.DataBean itemData) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // Only the drug name is sent, with no patient id, so the lookup is not limited to this
        // patient.
        pageReq.setQueryStr("");
        pageReq.setDrugName(drugName);
        Call<MedicineKnowDrugData> medicineKnowDrugDataCall = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(medicineKnowDrugDataCall);
        medicineKnowDrugDataCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(final Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                stopLoad();
                MedicineKnowDrugData medicineKnowDrugData = response.body();
                if (medicineKnowDrugData != null && medicineKnowDrugData.getCode() == 200) {
                    if (medicineKnowDrugData.getData() != null && medicineKnowDrugData.getData().size() > 0) {
                        // Exactly one result opens its page straight away, using that result's own
                        // title and id. Two or more results go to the list screen instead.
                        if (medicineKnowDrugData.getData().size() == 1) {
                            KnowH5Activity.toKnowH5(MedicineKnowActivity.this, medicineKnowDrugData.getData().get(0).getEducationTitle(), "" + medicineKnowDrugData.getData().get(0).getDrugInformationId(), "1");
                        } else {
                            // Here the tapped item's id and name are passed, not any result's. The
                            // list screen queries again by that name.
                            MedicineKnowOneDetails.toMedicineKnowOneDetails(MedicineKnowActivity.this, "" + itemData.getDrugInformationId(), itemData.getDrugName());
                        }
                    } else {
                        ToastUtil.show("暂无用药教育");
                    }
                } else {
                    // A null body leaves the text after the colon empty. Otherwise the server's
                    // message is shown.
                    ToastUtil.show("获取失败:" + (medicineKnowDrugData == null ? "" : medicineKnowDrugData.getMessage()));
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

    @Override
    protected void initData() {
        // The two requests run asynchronously and independently, so either one may finish first.
        getData(index);
        getFirstData();
    }

    /**
     * Loads the current patient's drugs into the top list. It also appends name-only copies to
     * list, so later OCR results can be placed in front of them.
     */
    private void getData(int index) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageReq = new PageReq();
        // The patient id comes from one of two stored values, chosen by the stored user type flag.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setQueryStr("");
        pageReq.setDrugName("");
        Call<MedicineKnowDrugData> medicineKnowDrugDataCall = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(medicineKnowDrugDataCall);
        medicineKnowDrugDataCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(final Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                stopLoad();
                MedicineKnowDrugData medicineKnowDrugData = response.body();
                if (medicineKnowDrugData != null && medicineKnowDrugData.getCode() == 200) {
                    if (medicineKnowDrugData.getData() != null) {
                        // The adapter gets the full beans from the response, while list keeps only
                        // their names.
                        knowDrugAdapter.refreshAdapter(medicineKnowDrugData.getData());
                        for (int i = 0; i < medicineKnowDrugData.getData().size(); i++) {
                            MedicineKnowDrugData.DataBean dataBean = new MedicineKnowDrugData.DataBean();
                            dataBean.setDrugName(medicineKnowDrugData.getData().get(i).getDrugName());
                            list.add(dataBean);
                        }
                    } else {
                        // Null data shows a message. A non-200 code or a null body shows nothing
                        // apart from stopping the loader.
                        ToastUtil.show("没有更多数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Click targets are wired in MedicineKnowActivity_ViewBinding, which routes all three views
     * here.
     */
    @OnClick({R.id.medicine_know_back,R.id.to_select_drug_content,R.id.id_add_drug})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_know_back:
                finish();
                break;
            case R.id.to_select_drug_content:
                NewSelectDrugActivity.toSelectDrug(this);
                break;
            case R.id.id_add_drug:
                // Opens the gallery for one image. Request code 188 must match the case in
                // onActivityResult, or the result is ignored.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(188);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, and nothing happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Reading index 0 relies on an OK result carrying the single image allowed by
                    // maxSelectNum(1).
                    String realPath = selectList.get(0).getRealPath();
                    String imgPath = selectList.get(0).getPath();
                    // Uses the real path when there is one and falls back to the picker's path
                    // when the real path is empty.
                    getOcrData(TextUtils.isEmpty(realPath) ? imgPath : realPath);
                    break;
            }
        }
    }

    /**
     * Uploads the image at path as a multipart form part named "upPhoto", sent to the other base
     * URL from RetrofitUtils. On success it forwards the recognised drug names to the list lookup.
     */
    private void getOcrData(String path) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        ApiUrl apiUrl = new RetrofitUtils().getRetrofitOtherUrl();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file is read when the request body is written, so path must still exist by then.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("upPhoto", new File(path).getName(), requestBody);
        Call<OcrData> call = apiUrl.getOcr2(builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (response.body() != null) {
                    OcrData data = response.body();
                    // Status 0 is treated as success. Every other branch, including network
                    // failure, shows the same message.
                    if (data.getStatus() == 0) {
                        if (data.getData() != null && data.getData().getMarList() != null) {
                            if (data.getData().getMarList().size() > 0) {
                                List<String> stringList = new ArrayList<>();
                                for (int i = 0; i < data.getData().getMarList().size(); i++) {
                                    stringList.add(data.getData().getMarList().get(i).getDurgName());
                                }
                                // Each recognised name is collected in order and sent as one array
                                // query.
                                getDataNew(1, stringList);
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

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("暂无药品信息");
                stopLoad();
            }
        }));
    }

    /**
     * Loads the body-system categories for the current patient into the bottom grid.
     */
    private void getFirstData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<KnowBottomBean> knowBottomBeanCall = new RetrofitUtils().getRequestServer().getHumanBodySystem(RetrofitUtils.getRequestBody(pageReq));
        joinCall(knowBottomBeanCall);
        knowBottomBeanCall.enqueue(new MyCallbackImpl<KnowBottomBean>(this, new MyCallbackImpl.MyCallback<KnowBottomBean>() {
            @Override
            public void onResponse(Call<KnowBottomBean> call, Response<KnowBottomBean> response) {
                KnowBottomBean knowBottomBean = response.body();
                if (knowBottomBean != null && knowBottomBean.getCode() == 200) {
                    // Data is passed to the adapter as received. The shown code makes no null or
                    // empty check here.
                    knowAdapter.refreshAdapter(knowBottomBean.getData());
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<KnowBottomBean> call, Throwable t) {
                ToastUtil.show("请求失败");
            }
        }));
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so it can start navigation and requests
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent messageBase) {
        if (messageBase.getCode() == 1000) {
            // The cast assumes code 1000 always carries a drug bean. Any other payload type would
            // throw ClassCastException.
            MedicineKnowDrugData.DataBean dataBean = (MedicineKnowDrugData.DataBean) messageBase.getData();
            getDataNew(dataBean.getDrugName(), dataBean);
        }
    }

    /**
     * Looks up drugs whose names are in stringList for the current patient and prepends the
     * matches to the top list.
     */
    private void getDataNew(int page, List<String> stringList) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setQueryStr("");
        pageReq.setDrugName("");
        // The OCR names travel in the array field, and the single drugName is left empty.
        pageReq.setDrugNameArr(stringList);
        Call<MedicineKnowDrugData> medicineKnowDrugDataCall = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(medicineKnowDrugDataCall);
        medicineKnowDrugDataCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(final Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                MedicineKnowDrugData medicineKnowDrugData = response.body();
                if (medicineKnowDrugData != null && medicineKnowDrugData.getCode() == 200) {
                    if (medicineKnowDrugData.getData() != null) {
                        listNew.clear();
                        if (medicineKnowDrugData.getData().size() > 0) {
                            for (int i = 0; i < medicineKnowDrugData.getData().size(); i++) {
                                MedicineKnowDrugData.DataBean dataBean = new MedicineKnowDrugData.DataBean();
                                dataBean.setDrugName(medicineKnowDrugData.getData().get(i).getDrugName());
                                listNew.add(dataBean);
                            }
                            if (listNew.size() > 0) {
                                // The new names go in front in response order. For example, list
                                // [A, B] and results [C, D] give [C, D, A, B].
                                list.addAll(0, listNew);
                            }
                        } else {
                            ToastUtil.show("该药品暂无用药教育");
                        }
                        // The adapter is refreshed with the whole list even when the response was
                        // empty, so its entries become name-only beans.
                        knowDrugAdapter.refreshAdapter(list);
                    } else {
                        ToastUtil.show("该药品暂无用药教育");
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {

            }
        }));
    }
}
