/*
 * Fragment that shows a follow-up's drug list and picture grid, in either an edit mode or a
 * read-only mode chosen by the "isEdit" argument. In read-only mode it fetches the drug records
 * and pictures for follow-up mId from the server and fills both lists. In edit mode pictures come
 * from PictureSelector results under request code 188, and drugs come from EventBus events: code
 * 1001 appends and code 1002 replaces at a position. The fields list, listMtm and selImageList are
 * the shared state: the adapters render them, and the getters hand the same objects to callers.
 * EventBus registration in setUpView must be matched by the unregister in onDestroy.
 */
package com.telrero.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.NewDrugAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HomeTwoData;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.NewAddDrugActivity;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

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

public class HomeFragmentTwo extends BaseFragment {
    @BindView(R.id.recycle_drud)
    RecyclerView recyclerViewDrud;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewImg;
    @BindView(R.id.tjyp_btn)
    LinearLayout linearLayoutOne;
    @BindView(R.id.sctp_btn)
    LinearLayout linearLayoutTwo;

    /**
     * Drugs rendered by drugAdapter; both the server load and the event handlers append to it, and
     * getMarListData returns this same object.
     */
    private List<HomeFollowRep.MarListBean> list = new ArrayList<>();
    /**
     * Filled only by the event handlers, never by getData, so in read-only mode it can stay empty
     * while list holds server drugs; onGetMessageq checks its size before writing by index.
     */
    private List<HomeFollowRep.MtmMarListBean> listMtm = new ArrayList<>();
    private NewDrugAdapter drugAdapter;
    //选中的图片集合
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();

    //选中的图片集合
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;

    private boolean isEdit;
    private String mId;

    public HomeImageAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in setUpView; without it the bus keeps a reference to this
        // fragment and keeps calling its handlers.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void setUpView() {
        // Registered before any data is loaded, so drug events that arrive later reach
        // onGetMessage and onGetMessageq.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Requires arguments to be set; a missing "isEdit" reads as false, which selects read-only
        // mode and a server load.
        isEdit = bundle.getBoolean("isEdit");
        mId = bundle.getString("mId");
        selImageList = new ArrayList<>();

        // Grid is capped at 9 pictures, the same total the gallery limit below is computed from.
        adapter = new HomeImageAdapter(getActivity(), selImageList, 9, isEdit);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // Position -1 is the only value that opens the gallery, and only in edit mode.
                    if (position == -1) {
                        // Limit is what remains of 9; for example, with 4 pictures already chosen,
                        // at most 5 more can be picked.
                        PictureSelector.create(HomeFragmentTwo.this)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .maxSelectNum(9 - selImageList.size())    // 设置同时最大可选多少图片
                                .forResult(188);
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // The item is removed from the shared list first and then handed back to the
                // adapter so the grid redraws without it.
                selImageList.remove(position);
                adapter.setImages(selImageList);
            }
        });
        // Three-column grid; the decoration is built with the same column count so that spacing
        // matches the layout.
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDrud.setLayoutManager(layoutManager);
        recyclerViewDrud.addItemDecoration(new SpacesItemDecoration(10));
        drugAdapter = new NewDrugAdapter(getActivity(), R.layout.drug_item, 1);
        // Adapter receives the shared list, which is empty at this point and filled later by
        // getData or the events.
        drugAdapter.refreshAdapter(this.list);
        recyclerViewDrud.setAdapter(drugAdapter);


    }

    @Override
    protected void setUpData() {
        isGetData();
    }

    private void isGetData() {
        // Edit mode only enables the two buttons and loads nothing; read-only mode disables them
        // and fetches the saved record.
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
        // Request is keyed by the stored patient id, the follow-up mId and sign 2.
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        req.setFollowUpId(mId);
        req.setSign(2);

        Call<HomeTwoData> call = new RetrofitUtils().getRequestServer().getDrugRecordNew(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<HomeTwoData>() {
            @Override
            public void onResponse(Call<HomeTwoData> call, Response<HomeTwoData> response) {
                HomeTwoData datas = response.body();
                // Only a non-null body with code 200 is used; any other code is dropped with no
                // message.
                if (datas != null && datas.getCode() == 200) {
                    if (datas.getData().getDrugRecordList().size() > 0) {
                        for (HomeTwoData.DataBean.DrugRecordListBean info : datas.getData().getDrugRecordList()) {
                            HomeFollowRep.MarListBean youListBean = new HomeFollowRep.MarListBean();
                            // The server's prescription number is stored as the drug's mtmMarId.
                            youListBean.setMtmMarId(info.getMtmPrescNo());
                            youListBean.setIndication(info.getIndication());
                            youListBean.setDosage(info.getDosage());
                            youListBean.setFrequencyName(info.getFrequencyName());
                            youListBean.setMedicationWayName(info.getMedicationWayName());
                            youListBean.setUseTime(info.getUseTime());
                            youListBean.setStartDatetime(info.getStartDatetime());
                            youListBean.setEndDatetime(info.getEndDatetime());
                            youListBean.setPatientId(info.getPatientId());
                            youListBean.setFollowUpId(info.getFollowUpId());
                            list.add(youListBean);
                        }
                        // Entries are appended to list, not swapped in, and the adapter is
                        // refreshed with the same shared object.
                        drugAdapter.refreshAdapter(list);

                    }
                    if (datas.getData().getPictureList().size() > 0) {
                        for (HomeTwoData.DataBean.PictureListBean info : datas.getData().getPictureList()) {
                            HomeFollowRep.PictureListBean youListBean = new HomeFollowRep.PictureListBean();
                            youListBean.setCategory(info.getCategory());
                            youListBean.setFollowUpId(info.getFollowUpId());
                            youListBean.setPatientId(info.getPatientId());
                            youListBean.setPictureName(info.getPictureName());
                            images.add(youListBean);
                        }
                        // The adapter's click and add flags are turned off before the server
                        // pictures are shown; notifyDataSetChanged then redraws with those
                        // settings.
                        adapter.setClick(false);

                        // images was not cleared first, so anything already in it is appended to
                        // selImageList as well.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        adapter.setAdded(false);
                        adapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onFailure(Call<HomeTwoData> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the log.
                Log.e("error", String.valueOf(t.getMessage()));
                ToastUtil.show("请求失败" + t.getMessage());
            }
        }));

    }

    /**
     * Both buttons route here; in read-only mode isGetData disables them, so clicks are expected
     * only in edit mode.
     */
    @OnClick({R.id.tjyp_btn, R.id.sctp_btn})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.tjyp_btn:
                NewAddDrugActivity.toAddDrug(getActivity());
                break;
            case R.id.sctp_btn:
                // Up to 9 images can be picked here, but the code-909 branch of onActivityResult
                // uses only the first.
                PictureSelector.create(HomeFragmentTwo.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .maxSelectNum(9)    // 设置同时最大可选多少图片
                        .forResult(909);
                break;


        }

    }

    /***
     * 拍照 获取 解析！！！
     * @param urlPath
     */
    private void getOcrData(String urlPath) {
        // Sends the image at urlPath as the multipart part "upPhoto", together with the fixed
        // second argument "test", to the OCR endpoint.
        NetWorkUtils.toShowNetwork(getActivity());
        ApiUrl apiUrl = new RetrofitUtils().getRequestServerNew();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(urlPath));
        builder.addFormDataPart("upPhoto", new File(urlPath).getName(), requestFile);
        Call<OcrData> call = apiUrl.getOcr(builder.build().parts(), "test");
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (response.body() != null) {
                    OcrData data = response.body();
                    int code = data.getStatus();
                    // Status 0 is the success case; a null drug list shows one message, and any
                    // other status shows another.
                    if (code == 0) {
                        if (data.getData().getMarList() != null) {
                            // A non-null but empty drug list shows no message at all.
                            if (data.getData().getMarList().size() > 0) {
                                for (int i = 0; i < data.getData().getMarList().size(); i++) {
                                    OcrData.DataBean.MarListBean mar = data.getData().getMarList().get(i);
                                }
                            }
                        } else {
                            ToastUtil.show("无法识别数据");
                        }
                    } else {
                        // Shown when the body arrives with a status other than 0. A null body
                        // shows nothing.
                        ToastUtil.show("请求失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("请求失败" + t.getMessage());

            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectListAll = PictureSelector.obtainMultipleResult(data);
                    // Cleared so only this pick is appended; for example, 3 existing pictures plus
                    // 2 picked gives selImageList 5.
                    images.clear();
                    for (int i = 0; i < selectListAll.size(); i++) {
                        HomeFollowRep.PictureListBean picture = new HomeFollowRep.PictureListBean();
                        // Pictures picked here are stamped with category 1, this follow-up and the
                        // stored patient id.
                        picture.setCategory(1);
                        picture.setFollowUpId(mId);
                        picture.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                        String realPath = selectListAll.get(i).getRealPath();
                        // Falls back to getPath when the picker gives no real path; the chosen
                        // path is stored as the picture name.
                        if (TextUtils.isEmpty(realPath)) {
                            realPath = selectListAll.get(i).getPath();
                        }
                        picture.setPictureName(realPath);
                        images.add(picture);
                    }
                    if (images != null) {
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                    break;
                case 909:
                    List<LocalMedia> selectListOcr = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked image is sent to OCR.
                    LocalMedia media = selectListOcr.get(0);
                    String realPath = media.getRealPath();
                    if (TextUtils.isEmpty(realPath)) {
                        realPath = media.getPath();
                    }
                    //图片压缩
                    String LocalPath = Environment.getExternalStorageDirectory() + "/nuodao/main.jpg";
                    String compressImgPath = ImageUtils.compressImage(realPath, LocalPath, 80);
                    getOcrData(compressImgPath);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        // Every BaseEvent reaches both handlers, and each acts only on its own code; here the
        // payload must be a MarListBean.
        if (baseEvent.getCode() == 1001) {
            HomeFollowRep.MarListBean youListBean = (HomeFollowRep.MarListBean) baseEvent.getData();
            youListBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
            youListBean.setFollowUpId(mId);
            list.add(youListBean);
            // The drug goes into both lists, so their indices stay aligned only if no server drugs
            // were loaded first.
            listMtm.add(toMtm(youListBean));
            drugAdapter.refreshAdapter(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageq(BaseEvent baseEvent) {
        if (baseEvent.getCode() == 1002) {
            HomeFollowRep.MarListBean mar = (HomeFollowRep.MarListBean) baseEvent.getData();
            // Remove then insert at the same index replaces the entry; the position must be inside
            // list.
            list.remove(baseEvent.getPosition());
            list.add(baseEvent.getPosition(), mar);
            // For example, with 2 server drugs and 1 added drug, list has 3 entries and listMtm
            // has 1, so position 2 replaces in list but leaves listMtm untouched.
            if (baseEvent.getPosition() < listMtm.size()) {
                listMtm.set(baseEvent.getPosition(), toMtm(mar));
            }
            drugAdapter.refreshAdapter(list);
        }

    }

    /** The listMtm entry for a drug of list: its use fields, this follow-up and the current patient. */
    private HomeFollowRep.MtmMarListBean toMtm(HomeFollowRep.MarListBean mar) {
        HomeFollowRep.MtmMarListBean mtmListBean = new HomeFollowRep.MtmMarListBean();
        mtmListBean.setIndication(mar.getIndication());
        mtmListBean.setDosage(mar.getDosage());
        mtmListBean.setFrequencyName(mar.getFrequencyName());
        mtmListBean.setMedicationWayName(mar.getMedicationWayName());
        mtmListBean.setUseTime(mar.getUseTime());
        mtmListBean.setStartDatetime(mar.getStartDatetime());
        mtmListBean.setEndDatetime(mar.getEndDatetime());
        mtmListBean.setFollowUpId(mId);
        mtmListBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        return mtmListBean;
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicine_clinic_fragment_two;
    }

    /**
     * The getters return the live fields rather than copies, so callers see later additions and
     * can change what the adapters show.
     */
    public List<HomeFollowRep.MarListBean> getMarListData() {
        return list;
    }

    public List<HomeFollowRep.MtmMarListBean> getMtmMarListData() {
        return listMtm;
    }

    public List<HomeFollowRep.PictureListBean> getPicListData() {
        return selImageList;
    }
}
