/*
 * Shows the third page of an outpatient record: a list of tests, a list of checks, a list of
 * physical-measure input rows and two image grids. setUpView reads isEdit and mId from the
 * arguments and wires the three lists. It then loads the editable physical-measure rows with
 * getData when isEdit is true, or the saved record for mId with getMesData otherwise. setUpData
 * builds the two image grids, and in edit mode a grid's add tile opens a gallery picker whose
 * result comes back to onActivityResult with request code 909 or 188. EventBus events replace
 * lists and cache record parts, and the public getters let the host read them. The getMesData
 * callback fills selImageListOne, selImageListTwo, adapterOne and adapterTwo, so setUpData must
 * have run before that response arrives.
 */
package com.telrero.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundRelativeLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.R;
import com.telrero.patient.adapter.InspectionBloodAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.adapter.RoutineNaoAdapter;
import com.telrero.patient.adapter.TgAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.bean.InspectionBeanNew;
import com.telrero.patient.bean.MedicineThreeData;
import com.telrero.patient.bean.TgCheckData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.AddCheckActivity;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MedicineClinicFragmentThree extends BaseFragment {
    @BindView(R.id.recycle_three_one)
    RecyclerView recyclerViewOne;
    @BindView(R.id.recycle_three_two)
    RecyclerView recyclerViewTwo;
    @BindView(R.id.recycle_three_three)
    RecyclerView recyclerViewThree;
    @BindView(R.id.recyclerView_img_one)
    RecyclerView recyclerViewImgOne;
    @BindView(R.id.recycle_img_two)
    RecyclerView recyclerViewImgTwo;
    @BindView(R.id.to_add_inspection)
    RoundRelativeLayout roundTextView;
    @BindView(R.id.to_add_check)
    RoundRelativeLayout roundTextViewCheck;
    /**
     * True shows both add buttons, loads the editable row template and lets the add tile open the
     * picker; false loads the saved record for display.
     */
    private boolean isEdit;
    private InspectionBloodAdapter routineBloodAdapter1;
    private RoutineNaoAdapter routineBloodAdapter2;
    /**
     * Test rows shown in recyclerViewOne; getMesData appends one entry per test record.
     */
    private List<InspectionBeanNew> list = new ArrayList<>();
    /**
     * Check rows shown in recyclerViewTwo; gotoRegister passes them to AddCheckActivity and event
     * 1008 replaces the field.
     */
    private List<CheckBean.DataBean.CheckProjectBean> checkBeans = new ArrayList<>();
    private String mId;

    /**
     * Scratch list reused by each picker result: cleared, filled with that batch, then appended to
     * one grid's list.
     */
    private ArrayList<MedicineRep.PictureListBean> images = new ArrayList<>();
    /**
     * These four lists are set only by events 1006 and 1007, so they and their getters stay null
     * until such an event arrives.
     */
    private List<MedicineRep.CheckRecordListBean> recordListBeans;
    private List<MedicineRep.CheckResultListBean> resultListBeans;
    private List<MedicineRep.TestRecordListBean> testRecordListBeans;
    private List<MedicineRep.TestResultListBean> testResultListBeans;
    private ReleaseAdapter adapterOne;
    /**
     * Pictures of category 2 shown in grid one; picks made under request code 909 land here.
     */
    private ArrayList<MedicineRep.PictureListBean> selImageListOne;
    private ReleaseAdapter adapterTwo;
    /**
     * Pictures of any category other than 2 shown in grid two; picks made under request code 188
     * land here with category 3.
     */
    private ArrayList<MedicineRep.PictureListBean> selImageListTwo;

    private TgAdapter tgAdapter;
    /**
     * Output list of getTgList; it is the same instance on every call and is cleared first, so
     * earlier results do not survive a later call.
     */
    private ArrayList<MedicineRep.PhysicalRecordListBean> tgListBean = new ArrayList<>();
    /**
     * Row definitions in the same order as the rows in recyclerViewThree; getTgList pairs row i
     * with entry i.
     */
    private List<TgCheckData.DataBean.PhysicalRecordListBean> tgListBeanNew = new ArrayList<>();
    /**
     * Number of rows in recyclerViewThree and the loop bound in getTgList; it stays 0, so
     * getTgList returns an empty list, until a response fills the rows.
     */
    private int tgMaxSize;
    /**
     * Kept as a field so getTgList can look up row views by adapter position.
     */
    private LinearLayoutManager linearLayoutManager1;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicine_clinic_fragment_three;
    }

    @Override
    protected void setUpView() {
        // Registered here and unregistered in onDestroy; events posted before this point are not
        // delivered to the fragment.
        EventBus.getDefault().register(this);
        // A missing argument bundle would throw on the next line; missing keys give false for
        // isEdit and null for mId.
        Bundle arguments = getArguments();
        isEdit = arguments.getBoolean("isEdit");
        mId = arguments.getString("mId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewOne.setLayoutManager(linearLayoutManager);
        recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));
        routineBloodAdapter1 = new InspectionBloodAdapter(getActivity(), R.layout.routine_blood_item, 1, 1);
        routineBloodAdapter1.refreshAdapter(list);
        recyclerViewOne.setAdapter(routineBloodAdapter1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManager2);
        recyclerViewTwo.addItemDecoration(new SpacesItemDecoration(10));
        routineBloodAdapter2 = new RoutineNaoAdapter(getActivity(), R.layout.new_item_aux, 2, 1);
        routineBloodAdapter2.refreshAdapter(checkBeans);
        recyclerViewTwo.setAdapter(routineBloodAdapter2);

        // The add buttons appear only in edit mode.
        if (isEdit) {
            roundTextView.setVisibility(View.VISIBLE);
            roundTextViewCheck.setVisibility(View.VISIBLE);
        } else {
            roundTextView.setVisibility(View.GONE);
            roundTextViewCheck.setVisibility(View.GONE);
        }
        linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerViewThree.setLayoutManager(linearLayoutManager1);
        // Starts with no data; getData or getMesData supplies the rows once a response arrives.
        tgAdapter = new TgAdapter(getActivity(), R.layout.tg_item, 1, null);
        recyclerViewThree.setAdapter(tgAdapter);

        // Edit mode fetches the blank physical-measure template; view mode fetches what was saved
        // for record mId.
        if (isEdit) {
            getData();
        } else {
            getMesData();
        }
    }

    /**
     * Requests the saved record for the current patient and mId with sign 1, then converts each
     * section into the bean types the adapters already use.
     */
    private void getMesData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        pageReq.setOutpRecordId(mId);
        pageReq.setSign(1);

        Call modWeight = new RetrofitUtils().getRequestServer().getSupportCheck(RetrofitUtils.getRequestBody(pageReq));
        joinCall(modWeight);
        modWeight.enqueue(new MyCallbackImpl<MedicineThreeData>(getActivity(), new MyCallbackImpl.MyCallback<MedicineThreeData>() {
            @Override
            public void onResponse(Call<MedicineThreeData> call, Response<MedicineThreeData> response) {
                MedicineThreeData data = response.body();
                // Only a body with code 200 is used; any other body, or a failure, leaves every
                // list unchanged and shows nothing.
                if (data != null && data.getCode() == 200) {
                    if (data.getData().getCheckRecordList().size() > 0){
                        for (MedicineThreeData.DataBean.CheckRecordListBean checkRecordListBean : data.getData().getCheckRecordList()) {
                            // Only update time, refer scope, unit and project name are copied into
                            // the check row.
                            CheckBean.DataBean.CheckProjectBean bean = new CheckBean.DataBean.CheckProjectBean();
                            bean.setUpdateTime(checkRecordListBean.getUpdateTime());
                            bean.setReferScope(checkRecordListBean.getReferScope());
                            bean.setResultUnit(checkRecordListBean.getResultUnit());
                            bean.setProjectName(checkRecordListBean.getProjectName());
                            checkBeans.add(bean);
                        }
                    }
                    if (data.getData().getPhysicalRecordList().size() > 0) {
                        for (MedicineThreeData.DataBean.PhysicalRecordListBean physicalRecordListBean : data.getData().getPhysicalRecordList()) {
                            TgCheckData.DataBean.PhysicalRecordListBean physical = new TgCheckData.DataBean.PhysicalRecordListBean();
                            physical.setName(physicalRecordListBean.getName());
                            physical.setUnit(physicalRecordListBean.getUnit());
                            physical.setCode(physicalRecordListBean.getCode());
                            tgListBeanNew.add(physical);
                        }
                        // tgMaxSize is set from the same list, so getTgList visits exactly these
                        // rows.
                        tgAdapter.refreshAdapter(tgListBeanNew);
                        tgMaxSize = tgListBeanNew.size();
                    }
                    if (data.getData().getPictureList().size() > 0) {
                        for (MedicineThreeData.DataBean.PictureListBean pictureListBean : data.getData().getPictureList()) {
                            MedicineRep.PictureListBean bean = new MedicineRep.PictureListBean();
                            bean.setCategory(pictureListBean.getCategory());
                            bean.setOutpRecordId(pictureListBean.getOutpRecordId());
                            bean.setPatientId(pictureListBean.getPatientId());
                            bean.setPictureName(pictureListBean.getPictureName());
                            // Category 2 goes to grid one and any other value to grid two; for
                            // example a picture with category 3 goes to grid two.
                            if (pictureListBean.getCategory() == 2) {
                                selImageListOne.add(bean);
                            } else {
                                selImageListTwo.add(bean);
                            }
                        }
                        // A grid is refreshed only when it received at least one picture; the
                        // other grid keeps its current state.
                        if (selImageListOne.size() > 0) {
                            adapterOne.setImages(selImageListOne);
                            // Both flags are set to false for pictures loaded from a saved record.
                            adapterOne.setAdded(false);
                            adapterOne.setClick(false);
                            adapterOne.notifyDataSetChanged();
                        }
                        if (selImageListTwo.size() > 0) {
                            adapterTwo.setImages(selImageListTwo);
                            adapterTwo.setAdded(false);
                            adapterTwo.setClick(false);
                            adapterTwo.notifyDataSetChanged();
                        }
                    }
                    if (data.getData().getTestRecordList().size() > 0) {
                        for (MedicineThreeData.DataBean.TestRecordListBean bean : data.getData().getTestRecordList()) {
                            InspectionBeanNew inspectionBeanNew = new InspectionBeanNew();
                            inspectionBeanNew.setName(bean.getProjectName());
                            inspectionBeanNew.setMes(bean.getTestResult());
                            inspectionBeanNew.setTime(bean.getTestDate());
                            list.add(inspectionBeanNew);
                        }
                    }
                    // Both lists are refreshed after all sections are processed, even when a
                    // section was empty.
                    routineBloodAdapter2.refreshAdapter(checkBeans);
                    routineBloodAdapter1.refreshAdapter(list);
                }
            }

            @Override
            public void onFailure(Call<MedicineThreeData> call, Throwable throwable) {
            }
        }));
    }

    /**
     * Fetches the physical-measure row template with hId 1 for edit mode; nothing from mId is
     * sent.
     */
    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);

        Call modWeight = new RetrofitUtils().getRequestServer().getPhysicalRecord(RetrofitUtils.getRequestBody(pageReq));
        joinCall(modWeight);
        modWeight.enqueue(new MyCallbackImpl<TgCheckData>(getActivity(), new MyCallbackImpl.MyCallback<TgCheckData>() {
            @Override
            public void onResponse(Call<TgCheckData> call, Response<TgCheckData> response) {
                TgCheckData data = response.body();
                if (data != null && data.getCode() == 200) {
                    // The adapter rows and tgListBeanNew receive the same list in the same order,
                    // which keeps the index pairing getTgList depends on.
                    tgAdapter.refreshAdapter(data.getData().getPhysicalRecordList());
                    tgMaxSize = data.getData().getPhysicalRecordList().size();
                    tgListBeanNew.addAll(data.getData().getPhysicalRecordList());
                } else {
                    // A body whose code is not 200 shows a toast; a transport failure shows
                    // nothing.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<TgCheckData> call, Throwable throwable) {
            }
        }));
    }

    @Override
    protected void setUpData() {
        // Each grid holds at most 9 pictures, passed to its ReleaseAdapter.
        selImageListOne = new ArrayList<>();
        adapterOne = new ReleaseAdapter(getActivity(), selImageListOne, 9);
        adapterOne.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (isEdit) {
                    // Position -1 opens the picker, and only in edit mode.
                    if (postion == -1) {
                        PictureSelector.create(MedicineClinicFragmentThree.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(9 - selImageListOne.size())// 最大图片选择数量
                                .forResult(909); //结果回调onActivityResult code
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int postion) {
                selImageListOne.remove(postion);
                adapterOne.setImages(selImageListOne);
            }
        });
        recyclerViewImgOne.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImgOne.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImgOne.setHasFixedSize(true);
        recyclerViewImgOne.setAdapter(adapterOne);

        selImageListTwo = new ArrayList<>();
        adapterTwo = new ReleaseAdapter(getActivity(), selImageListTwo, 9);
        adapterTwo.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (isEdit) {
                    if (postion == -1) {
                        PictureSelector.create(MedicineClinicFragmentThree.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(9 - selImageListTwo.size())// 最大图片选择数量
                                .forResult(188); //结果回调onActivityResult code
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int postion) {
                selImageListTwo.remove(postion);
                adapterTwo.setImages(selImageListTwo);
            }
        });
        recyclerViewImgTwo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImgTwo.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImgTwo.setHasFixedSize(true);
        recyclerViewImgTwo.setAdapter(adapterTwo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    // Request code 188 is the one grid two's add tile starts, so this batch is
                    // appended to grid two.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    images.clear();
                    for (int i = 0; i < result.size(); i++) {
                        MedicineRep.PictureListBean bean = new MedicineRep.PictureListBean();
                        // Uses the real path when present and falls back to getPath when it is
                        // empty.
                        String path = result.get(i).getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = result.get(i).getPath();
                        }
                        bean.setPictureName(path);
                        // Category 3 tags the picture for grid two, matching the split used when a
                        // saved record is loaded.
                        bean.setCategory(3);
                        bean.setOutpRecordId(mId);
                        bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                        images.add(bean);
                    }
                    if (images != null) {
                        selImageListTwo.addAll(images);
                        adapterTwo.setImages(selImageListTwo);
                    }
                    break;
                }
                // Request code 909 is the one grid one's add tile starts, so this batch is
                // appended to grid one with category 2.
                case 909: {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    images.clear();
                    for (int i = 0; i < result.size(); i++) {
                        MedicineRep.PictureListBean bean = new MedicineRep.PictureListBean();
                        String path = result.get(i).getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = result.get(i).getPath();
                        }
                        bean.setPictureName(path);
                        bean.setCategory(2);
                        bean.setOutpRecordId(mId);
                        bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                        images.add(bean);
                    }
                    if (images != null) {
                        selImageListOne.addAll(images);
                        adapterOne.setImages(selImageListOne);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.to_add_inspection,
            R.id.to_add_check})
    public void gotoRegister(View v) {
        // Only the check button is handled; it opens AddCheckActivity with mId and the current
        // check rows.
        switch (v.getId()) {
            case R.id.to_add_check:
                AddCheckActivity.toAddCheck(getActivity(), mId, checkBeans);
                break;
        }
    }

    /**
     * Runs on the main thread, so the adapters can be refreshed directly; the payload is cast by
     * event code, and a payload of the wrong type would throw ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // Code 1006 caches the check records and results, and code 1007 caches the test records
        // and results, for the getters below.
        if (event.getCode() == 1006) {
            MedicineRep data = (MedicineRep) event.getData();
            recordListBeans = data.getCheckRecordList();
            resultListBeans = data.getCheckResultList();
        } else if (event.getCode() == 1007) {
            MedicineRep data = (MedicineRep) event.getData();
            testRecordListBeans = data.getTestRecordList();
            testResultListBeans = data.getTestResultList();
        } else if (event.getCode() == 1008) {
            List<CheckBean.DataBean.CheckProjectBean> data = (List<CheckBean.DataBean.CheckProjectBean>) event.getData();
            // Replaces the check list shown with the payload and keeps checkBeans in step.
            checkBeans = data;
            routineBloodAdapter2.refreshAdapter(data);
        } else if (event.getCode() == 1009) {
            // Code 1009 refreshes the test list with the payload, but the list field itself is not
            // replaced, so getMesData's entries stay in it.
            List<InspectionBeanNew> data = (List<InspectionBeanNew>) event.getData();
            routineBloodAdapter1.refreshAdapter(data);
        }
    }

    /**
     * These getters return the fields themselves, not copies, so callers see later changes and may
     * get null before the matching event.
     */
    public List<MedicineRep.CheckRecordListBean> getRecordListBeans() {
        return recordListBeans;
    }

    public List<MedicineRep.CheckResultListBean> getResultListBeans() {
        return resultListBeans;
    }

    public List<MedicineRep.TestRecordListBean> getTestRecordListBeans() {
        return testRecordListBeans;
    }

    public List<MedicineRep.TestResultListBean> getTestResultListBeans() {
        return testResultListBeans;
    }

    public List<MedicineRep.PictureListBean> getImageListOne() {
        return selImageListOne;
    }

    public List<MedicineRep.PictureListBean> getImageListTwo() {
        return selImageListTwo;
    }

    /**
     * Reads each value from the row's EditText, not from the adapter. The list takes its full
     * height in the page's scroll view, so a row lacks a view only before its first layout, when
     * it cannot hold input; such a row is skipped. Row i is paired with
     * tgListBeanNew.get(i), so the adapter and tgListBeanNew must keep the same order. Blank rows
     * are skipped. Results are added to tgListBean, which is cleared first on each call.
     */
    public List<MedicineRep.PhysicalRecordListBean> getTgList() {
        tgListBean.clear();
        if (tgMaxSize > 0) {
            for (int i = 0; i < tgMaxSize; i++) {
                // findViewByPosition gives null for a position that has no laid-out view.
                View viewByPosition = linearLayoutManager1.findViewByPosition(i);
                if (viewByPosition == null) {
                    continue;
                }
                EditText viewById = viewByPosition.findViewById(R.id.et_clean_goods_discount);
                String s = viewById.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    MedicineRep.PhysicalRecordListBean bean = new MedicineRep.PhysicalRecordListBean();
                    bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                    bean.setResult(s);
                    // For example, with tgMaxSize 3 and row 1 left blank, the result holds two
                    // entries whose dict ids come from tgListBeanNew entries 0 and 2.
                    bean.setCommonDictId(tgListBeanNew.get(i).getId());
                    tgListBean.add(bean);
                }
            }
        }
        return tgListBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setUpView so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
