/*
 * Shows the drugs and pictures of one outpatient record, either read-only or editable depending on
 * the "isEdit" argument. In read-only mode, getData fetches the saved drug records and pictures
 * and turns them into MedicineRep beans for the two lists. In edit mode, drug rows come in through
 * BaseEvent subscribers: code 1001 appends a drug and code 1002 replaces one. Gallery picks return
 * through onActivityResult: request 188 adds pictures to the grid, and request 909 compresses one
 * image and uploads it for recognition. The host reads the results through the three getters.
 * getData and the event handlers use the adapters built in setUpView, so setUpView must have run
 * first.
 */
package com.telrero.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.R;
import com.telrero.patient.adapter.DrugAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MedicineTwoData;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.AddDrugActivity;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;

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

public class MedicineClinicFragmentTwo extends BaseFragment {
    @BindView(R.id.recycle_drud)
    RecyclerView recyclerViewDrud;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewImg;
    @BindView(R.id.tjyp_btn)
    LinearLayout linearLayoutOne;
    @BindView(R.id.sctp_btn)
    LinearLayout linearLayoutTwo;
    /**
     * True lets the user add drugs and pictures; false disables both buttons and loads the saved
     * record. It is read from the "isEdit" argument.
     */
    private boolean isEdit;
    /**
     * Outpatient record id from the "mId" argument. It is sent as OutpRecordId and stamped on each
     * newly picked picture.
     */
    private String mId;
    public ReleaseAdapter adapter;
    private DrugAdapter drugAdapter;
    /**
     * Staging buffer that getData or a gallery result fills before its contents are appended to
     * selImageList. Only the 188 result clears it.
     */
    private ArrayList<MedicineRep.PictureListBean> images = new ArrayList<>();
    /**
     * Drug rows shown by drugAdapter and returned by getMarListData. They are filled by getData
     * and by events 1001 and 1002.
     */
    private List<MedicineRep.MarListBean> list = new ArrayList<>();
    /**
     * Grows only on event 1001, so rows loaded by getData add to list but not here. Indexes in the
     * two lists can therefore differ.
     */
    private List<MedicineRep.MtmMarListBean> listMtm = new ArrayList<>();
    /**
     * Pictures shown in the grid and returned by getPicListData. It is created in setUpView, which
     * must run before anything adds to it.
     */
    private ArrayList<MedicineRep.PictureListBean> selImageList;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicine_clinic_fragment_two;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setUpView, so the fragment stops receiving BaseEvent
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        // Registering is what lets onGetMessage and onGetMessageq receive events on the main
        // thread.
        EventBus.getDefault().register(this);

        selImageList = new ArrayList<>();

        // The limit of 9 matches the gallery picker, which offers what is left of 9.
        adapter = new ReleaseAdapter(getActivity(), selImageList, 9);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // Only a click reported as position -1 opens the gallery, and only in edit
                    // mode. The picker allows what is left of 9; for example, with 4 pictures
                    // chosen it offers 5. The result returns as request 188.
                    if (position == -1) {
                        PictureSelector.create(MedicineClinicFragmentTwo.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(9 - selImageList.size())
                                .forResult(188);
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // The position must be a valid index into selImageList. The shrunk list is then
                // handed back to the adapter.
                selImageList.remove(position);
                adapter.setImages(selImageList);
            }
        });
        // Three-column grid with 15-unit spacing.
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);
        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDrud.setLayoutManager(layoutManager);
        recyclerViewDrud.addItemDecoration(new SpacesItemDecoration(10));

        // The adapter receives isEdit as it stands when this line runs, and this class never
        // passes it a later value.
        drugAdapter = new DrugAdapter(getActivity(), R.layout.drug_item, 1, isEdit);
        drugAdapter.refreshAdapter(list);
        recyclerViewDrud.setAdapter(drugAdapter);
    }


    @Override
    protected void setUpData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null. A missing "isEdit" key reads as false, which means
        // read-only mode and a fetch.
        isEdit = bundle.getBoolean("isEdit");
        mId = bundle.getString("mId");
        isGetData();
    }

    /**
     * Edit mode only enables the two buttons; read-only mode disables them and then fetches the
     * saved record.
     */
    private void isGetData() {
        if (isEdit) {
            linearLayoutOne.setEnabled(true);
            linearLayoutTwo.setEnabled(true);
        } else {
            linearLayoutOne.setEnabled(false);
            linearLayoutTwo.setEnabled(false);
            getData();
        }
    }

    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq req = new PageReq();
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        req.setOutpRecordId(mId);
        req.setSign(1);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<MedicineTwoData> drugRecordCall = retrofitUtils.getRequestServer()
                .getDrugRecord(RetrofitUtils.getRequestBody(req));
        joinCall(drugRecordCall);
        drugRecordCall.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<MedicineTwoData>() {
                    @Override
                    public void onResponse(Call<MedicineTwoData> call, Response<MedicineTwoData> response) {
                        MedicineTwoData data = response.body();
                        // A null body or a code other than 200 is ignored with no message. The
                        // data object and both of its lists are assumed to be non-null.
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData().getDrugRecordList().size() > 0) {
                                    for (MedicineTwoData.DataBean.DrugRecordListBean drugRecordListBean : data.getData().getDrugRecordList()) {
                                        MedicineRep.MarListBean bean = new MedicineRep.MarListBean();
                                        // The server's prescription number goes into MtmMarId, and
                                        // the frequency and route names are copied across as plain
                                        // strings.
                                        bean.setMtmMarId(drugRecordListBean.getMtmPrescNo());
                                        bean.setDosage(drugRecordListBean.getDosage());
                                        bean.setFrequencyName(drugRecordListBean.getFrequency());
                                        bean.setMedicationWayName(drugRecordListBean.getMedicationWay());
                                        bean.setUseTime(drugRecordListBean.getUseTime());
                                        bean.setStartDatetime(drugRecordListBean.getStartTime());
                                        bean.setEndDatetime(drugRecordListBean.getEndDatetime());
                                        bean.setPatientId(drugRecordListBean.getPatientId());
                                        // Rows are appended to whatever list already holds;
                                        // nothing clears it first.
                                        list.add(bean);
                                    }
                                    drugAdapter.refreshAdapter(list);
                                }
                                if (data.getData().getPictureList().size() > 0) {
                                    for (MedicineTwoData.DataBean.PictureListBean pictureListBean : data.getData().getPictureList()) {
                                        MedicineRep.PictureListBean listBean = new MedicineRep.PictureListBean();
                                        listBean.setCategory(pictureListBean.getCategory());
                                        listBean.setOutpRecordId(pictureListBean.getOutpRecordId());
                                        listBean.setPatientId(pictureListBean.getPatientId());
                                        // The stored picture path is turned into a full URL before
                                        // it is kept as the picture name.
                                        listBean.setPictureName(CommonUtil.getRealImageUrl(pictureListBean.getPicturePath()));
                                        images.add(listBean);
                                    }
                                    // The loaded pictures are appended after any already in the
                                    // grid. The adapter flags are set before notifyDataSetChanged
                                    // redraws it.
                                    selImageList.addAll(images);
                                    adapter.setImages(selImageList);
                                    adapter.setAdded(false);
                                    adapter.setClick(false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicineTwoData> call, Throwable t) {

                    }
                }));
    }

    /**
     * The two buttons only respond while enabled, which isGetData allows only in edit mode. New
     * drug rows reach this fragment only through onGetMessage.
     */
    @OnClick({R.id.sctp_btn, R.id.tjyp_btn})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.sctp_btn:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(9)
                        .forResult(909);
                break;
            case R.id.tjyp_btn:
                AddDrugActivity.toAddDrug(getActivity());
                break;
        }
    }

    /**
     * Sends the image at path as the multipart part "upPhoto", named after the file, with the
     * string "test" as the second argument to getOcr.
     */
    private void getOcrData(String path) {
        NetWorkUtils.toShowNetwork(getActivity());
        ApiUrl apiService = new RetrofitUtils().getRequestServerNew();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)); // 这个表示上传图片文件
        builder.addFormDataPart("upPhoto", new File(path).getName(), requestBody);
        Call<OcrData> call = apiService.getOcr(builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (response.body() != null) {
                    OcrData ocrData = response.body();
                    // Status 0 counts as success. Any other status shows "请求失败", and a null drug
                    // list shows "无法识别数据". A null body or an empty list produces no message.
                    if (ocrData.getStatus() == 0) {
                        if (ocrData.getData().getMarList() != null) {
                            if (ocrData.getData().getMarList().size() > 0) {
                                for (int i = 0; i < ocrData.getData().getMarList().size(); i++) {
                                    OcrData.DataBean.MarListBean marListBean = ocrData.getData().getMarList().get(i);
                                    drugAdapter.refreshAdapter(list);
                                }
                            }
                        } else {
                            ToastUtil.show("无法识别数据");
                        }
                    } else {
                        ToastUtil.show("请求失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                // Network or parse failures show the throwable's message after the prefix.
                ToastUtil.show("请求失败" + t.getMessage());
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 909:
                    // This local list hides the drug-row field of the same name inside this case.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // At least one pick is required, since only index 0 is read.
                    String imagePath = list.get(0).getRealPath();
                    // The target path appends the whole source path to the folder. For example,
                    // "/x/a.jpg" becomes external-storage + "/nuodao//x/a.jpgmain.jpg". The
                    // compressed file's path is what gets uploaded.
                    String picPath = ImageUtils.compressImage(imagePath, Environment.getExternalStorageDirectory() + "/nuodao/" + imagePath + "main.jpg", 0);
                    getOcrData(picPath);
                    break;
                case 188:
                    List<LocalMedia> getList = PictureSelector.obtainMultipleResult(data);
                    // Clearing the buffer ensures only this batch is appended; earlier pictures
                    // stay in selImageList.
                    images.clear();
                    for (int i = 0; i < getList.size(); i++) {
                        MedicineRep.PictureListBean bean = new MedicineRep.PictureListBean();
                        bean.setCategory(1);
                        bean.setOutpRecordId(mId);
                        bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                        // Holds the local file path, unlike getData, which stores a URL built by
                        // CommonUtil.
                        bean.setPictureName(getList.get(i).getRealPath());
                        images.add(bean);
                    }
                    if (images != null) {
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1001) {
            // The event data must be a MarListBean, or the cast throws ClassCastException.
            MedicineRep.MarListBean bean = (MedicineRep.MarListBean) event.getData();
            bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
            list.add(bean);

            MedicineRep.MtmMarListBean bean2 = new MedicineRep.MtmMarListBean();
            // The random string must parse as an int; non-digits or a value outside int range
            // throw NumberFormatException.
            bean2.setMarId(Integer.parseInt(Utils.getRandomStr()));
            copyUse(bean, bean2);
            bean2.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
            listMtm.add(bean2);

            drugAdapter.refreshAdapter(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageq(BaseEvent event) {
        if (event.getCode() == 1002) {
            MedicineRep.MarListBean bean = (MedicineRep.MarListBean) event.getData();
            // Removing and then inserting at the same index keeps the row in place. The position
            // must be within the list. A matching listMtm entry is updated with the new values.
            list.remove(event.getPosition());
            list.add(event.getPosition(), bean);
            // The guard covers rows that have no entry in listMtm. For example, position 2 with a
            // listMtm size of 1 updates only list.
            if (event.getPosition() < listMtm.size()) {
                copyUse(bean, listMtm.get(event.getPosition()));
            }
            drugAdapter.refreshAdapter(list);
        }
    }

    /** Copies a drug's dosage, frequency, route, times and dates into its listMtm entry. */
    private void copyUse(MedicineRep.MarListBean bean, MedicineRep.MtmMarListBean bean2) {
        bean2.setDosage(bean.getDosage());
        bean2.setFrequency(bean.getFrequencyName());
        bean2.setMedicationWay(bean.getMedicationWayName());
        bean2.setUseTime(bean.getUseTime());
        bean2.setStartTime(bean.getStartDatetime());
        bean2.setEndTime(bean.getEndDatetime());
    }

    /**
     * 获取药品数据
     */
    public List<MedicineRep.MarListBean> getMarListData() {
        return list;
    }

    /**
     * Live list of entries added by event 1001, with usage values kept in step by copyUse.
     */
    public List<MedicineRep.MtmMarListBean> getMtmMarListData() {
        return listMtm;
    }

    /**
     * 获取图片信息
     */
    public List<MedicineRep.PictureListBean> getPicListData() {
        return selImageList;
    }


}
