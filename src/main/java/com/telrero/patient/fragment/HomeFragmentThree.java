/*
 * Shows a follow-up's supporting-examination data in a fragment with three vertical lists
 * (inspection results, check items and physical-sign input rows) and two image grids. The fragment
 * arguments choose the mode. Edit mode loads only the physical-sign items and lets the user type
 * values and add photos. View mode loads a saved record and fills every list from one response.
 * EventBus events replace lists or store record sets, and callers read the collected data back
 * through the public getters and getTgList, which reads typed values straight from the row views.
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
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.InspectionBloodAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.adapter.RoutineNaoAdapter;
import com.telrero.patient.adapter.TgAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.bean.HomeThreeData;
import com.telrero.patient.bean.InspectionBeanNew;
import com.telrero.patient.bean.TgCheckData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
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

public class HomeFragmentThree extends BaseFragment {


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

    /**
     * Rows for the first list. View mode appends test records here, while event 1009 refreshes the
     * adapter without touching this list.
     */
    private List<InspectionBeanNew> list = new ArrayList<>();

    /**
     * Check items for the second list, also handed to AddCheckActivity. Event 1008 swaps in a new
     * list object, so later reads see that list.
     */
    private List<CheckBean.DataBean.CheckProjectBean> checkBeans = new ArrayList<>();

    private InspectionBloodAdapter routineBloodAdapter1;
    private RoutineNaoAdapter routineBloodAdapter2;
    private TgAdapter tgAdapter;
    /**
     * Public image-grid adapters. adapterOne shows selImageListOne and adapterTwo shows
     * selImageListTwo.
     */
    public HomeImageAdapter adapterOne, adapterTwo;

    /**
     * Read from the arguments in setUpView. It chooses which request runs, whether the add buttons
     * show and whether image clicks open the gallery.
     */
    private boolean isEdit;

    @BindView(R.id.to_add_inspection)
    RoundRelativeLayout roundTextView;

    @BindView(R.id.to_add_check)
    RoundRelativeLayout roundTextViewCheck;

    /**
     * Set only by events 1006 and 1007, so these stay null until the matching event arrives, and
     * the getters return that null.
     */
    private List<HomeFollowRep.CheckRecordListBean> recordListBeans;
    private List<HomeFollowRep.CheckResultListBean> resultListBeans;

    private List<HomeFollowRep.TestRecordListBean> testRecordListBeans;
    private List<HomeFollowRep.TestResultListBean> testResultListBeans;

    /**
     * Created in setUpData. The view-mode response appends to these lists, so they and their
     * adapters must exist before that response arrives.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageListOne;
    private ArrayList<HomeFollowRep.PictureListBean> selImageListTwo;

    private String mId;

    /**
     * Scratch list reused by onActivityResult. It collects the newly picked images before they are
     * appended to a grid's list.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();

    /**
     * The third list's layout manager, which getTgList asks for row views by position.
     */
    private LinearLayoutManager linearLayoutManager1;

    /**
     * Output buffer for getTgList. Each call clears it, refills it and returns it directly.
     */
    private ArrayList<HomeFollowRep.PhysicalRecordListBean> tgListBean = new ArrayList<>();
    /**
     * Number of physical-sign rows, set by whichever load succeeds. getTgList scans positions 0 to
     * tgMaxSize - 1, so it returns an empty list while this is 0.
     */
    private int tgMaxSize;

    /**
     * Physical-sign items in the same order as the third list's rows, so the item for row i is
     * found by index i.
     */
    private ArrayList<TgCheckData.DataBean.PhysicalRecordListBean> tgListBeanNew = new ArrayList<>();


    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicine_clinic_fragment_three;
    }

    @Override
    protected void setUpView() {
        // EventBus throws if the same object registers twice, so this call is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        isEdit = bundle.getBoolean("isEdit");
        mId = bundle.getString("mId");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOne.setLayoutManager(linearLayoutManager);
        recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));
        routineBloodAdapter1 = new InspectionBloodAdapter(getActivity(), R.layout.routine_blood_item, 1, 1);
        routineBloodAdapter1.refreshAdapter(list);
        recyclerViewOne.setAdapter(routineBloodAdapter1);

        // This local manager is separate from the field of the same name. The field is assigned
        // further down for the third list.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManager1);
        recyclerViewTwo.addItemDecoration(new SpacesItemDecoration(10));
        routineBloodAdapter2 = new RoutineNaoAdapter(getActivity(), R.layout.new_item_aux, 2, 1);
        routineBloodAdapter2.refreshAdapter(checkBeans);
        recyclerViewTwo.setAdapter(routineBloodAdapter2);
        // The two add buttons are shown only in edit mode.
        if (isEdit) {
            roundTextView.setVisibility(View.VISIBLE);
            roundTextViewCheck.setVisibility(View.VISIBLE);
        } else {
            roundTextView.setVisibility(View.GONE);
            roundTextViewCheck.setVisibility(View.GONE);
        }

        this.linearLayoutManager1 = new LinearLayoutManager(getActivity());
        this.linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewThree.setLayoutManager(this.linearLayoutManager1);
        tgAdapter = new TgAdapter(getActivity(), R.layout.tg_item, 1, null);
        recyclerViewThree.setAdapter(tgAdapter);

        // Edit mode fetches only the physical-sign items to fill in, while view mode fetches the
        // saved record for mId.
        if (isEdit) {
            getData();
        } else {
            getMesData();
        }

    }

    /**
     * Loads the saved record for mId and the patient id stored in preferences. It then copies each
     * part of the response into this fragment's own item types and lists. The lists are appended
     * to and are never cleared first.
     */
    private void getMesData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        pageReq.setFollowUpId(mId);
        pageReq.setSign(2);
        Call<HomeThreeData> call = new RetrofitUtils().getRequestServer().getSupportCheckNew(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<HomeThreeData>() {
            @Override
            public void onResponse(Call<HomeThreeData> call, Response<HomeThreeData> response) {
                HomeThreeData homeFollowRep=response.body();
                // A null body or any code other than 200 leaves every list unchanged. onFailure is
                // empty as well, so a network error adds nothing here.
                if(homeFollowRep!=null&&homeFollowRep.getCode()==200){
                    // Check records keep only the update time, reference range, unit and project
                    // name for the second list.
                    if (homeFollowRep.getData().getCheckRecordList().size()>0){
                        for (HomeThreeData.DataBean.CheckRecordListBean listBean:homeFollowRep.getData().getCheckRecordList()){
                            CheckBean.DataBean.CheckProjectBean dataBean = new CheckBean.DataBean.CheckProjectBean();
                            dataBean.setUpdateTime(listBean.getUpdateTime());
                            dataBean.setReferScope(listBean.getReferScope());
                            dataBean.setResultUnit(listBean.getResultUnit());
                            dataBean.setProjectName(listBean.getProjectName());
                            checkBeans.add(dataBean);
                        }
                        routineBloodAdapter2.refreshAdapter(checkBeans);
                    }


                    // Physical-sign items copy name, unit and code. tgMaxSize records how many
                    // rows getTgList should scan.
                    if (homeFollowRep.getData().getPhysicalRecordList().size()>0){
                        for (HomeThreeData.DataBean.PhysicalRecordListBean physicalRecordListBean:homeFollowRep.getData().getPhysicalRecordList()){
                            TgCheckData.DataBean.PhysicalRecordListBean physicalRecordListBean1=new TgCheckData.DataBean.PhysicalRecordListBean();
                            physicalRecordListBean1.setName(physicalRecordListBean.getName());
                            physicalRecordListBean1.setUnit(physicalRecordListBean.getUnit());
                            physicalRecordListBean1.setCode(physicalRecordListBean.getCode());
                            tgListBeanNew.add(physicalRecordListBean1);
                        }

                        tgAdapter.refreshAdapter(tgListBeanNew);
                        tgMaxSize=tgListBeanNew.size();
                    }

                    if (homeFollowRep.getData().getPictureList().size()>0){
                        for (HomeThreeData.DataBean.PictureListBean listBean:homeFollowRep.getData().getPictureList()){
                            HomeFollowRep.PictureListBean bean=new HomeFollowRep.PictureListBean();
                            bean.setCategory(listBean.getCategory());
                            bean.setFollowUpId(listBean.getFollowUpId());
                            bean.setPatientId(listBean.getPatientId());
                            bean.setPictureName(listBean.getPictureName());
                            // Category 2 goes to the first grid and any other category to the
                            // second. For example, categories 2, 3, 2 give two images in grid one
                            // and one image in grid two.
                            if (listBean.getCategory()==2) {
                                selImageListOne.add(bean);
                            }else {
                                selImageListTwo.add(bean);
                            }
                        }

                        if (selImageListOne.size()>0) {
                            adapterOne.setImages(selImageListOne);
                            // setAdded(false) and setClick(false) are applied only to a grid that
                            // received images. An empty grid keeps the settings it got in
                            // setUpData.
                            adapterOne.setAdded(false);
                            adapterOne.setClick(false);
                            adapterOne.notifyDataSetChanged();
                        }

                        if (selImageListTwo.size()>0) {
                            adapterTwo.setImages(selImageListTwo);
                            adapterTwo.setAdded(false);
                            adapterTwo.setClick(false);
                            adapterTwo.notifyDataSetChanged();
                        }
                    }

                    // Test records map project name, test result and test date onto the first
                    // list's rows.
                    if (homeFollowRep.getData().getTestRecordList().size()>0){
                        for (HomeThreeData.DataBean.TestRecordListBean listBean:homeFollowRep.getData().getTestRecordList()){

                            InspectionBeanNew inspectionBeanNew=new InspectionBeanNew();
                            inspectionBeanNew.setName(listBean.getProjectName());
                            inspectionBeanNew.setMes(listBean.getTestResult());
                            inspectionBeanNew.setTime(listBean.getTestDate());
                            list.add(inspectionBeanNew);
                        }
                        routineBloodAdapter1.refreshAdapter(list);
                    }

                }

            }

            @Override
            public void onFailure(Call<HomeThreeData> call, Throwable t) {

            }
        }));
    }

    /**
     * Fetches the physical-sign item list for edit mode and shows it as the third list's input
     * rows. The same items are also appended to tgListBeanNew in response order, which getTgList
     * relies on to match row i to item i.
     */
    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);
        Call<TgCheckData> call = new RetrofitUtils().getRequestServer().getPhysicalRecord(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<TgCheckData>() {
            @Override
            public void onResponse(Call<TgCheckData> call, Response<TgCheckData> response) {
                TgCheckData homeFollowRep = response.body();

                // On a null body or a non-200 code only a toast is shown. The rows stay empty and
                // tgMaxSize stays 0.
                if (homeFollowRep != null && homeFollowRep.getCode() == 200) {
                    tgAdapter.refreshAdapter(homeFollowRep.getData().getPhysicalRecordList());
                    tgMaxSize=homeFollowRep.getData().getPhysicalRecordList().size();
                    tgListBeanNew.addAll(homeFollowRep.getData().getPhysicalRecordList());
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<TgCheckData> call, Throwable t) {

            }
        }));
    }

    @Override
    protected void setUpData() {
        selImageListOne = new ArrayList<>();
        adapterOne = new HomeImageAdapter(getActivity(), selImageListOne, 9, isEdit);
        adapterOne.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // Only position -1 opens the gallery, and only in edit mode. maxSelectNum caps
                    // the grid at 9 images: with 4 already chosen, the user may pick 5 more.
                    if (position == -1) {
                        //相册
                        PictureSelector.create(HomeFragmentThree.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(9 - selImageListOne.size())
                                .forResult(909);
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                //移除图片
                selImageListOne.remove(position);
                // The adapter is handed the same list again after the removal. position must be a
                // valid index into selImageListOne.
                adapterOne.setImages(selImageListOne);
            }
        });


        recyclerViewImgOne.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImgOne.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImgOne.setHasFixedSize(true);
        recyclerViewImgOne.setAdapter(adapterOne);
        adapterOne.setImages(selImageListOne);

        selImageListTwo = new ArrayList<>();
        adapterTwo = new HomeImageAdapter(getActivity(), selImageListTwo, 9, isEdit);
        adapterTwo.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // Works the same as the first grid but for selImageListTwo, with request code
                    // 188 routing the result in onActivityResult.
                    if (position == -1) {
                        //相册
                        PictureSelector.create(HomeFragmentThree.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(9 - selImageListTwo.size())
                                .forResult(188);
                    }
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                //移除图片
                selImageListTwo.remove(position);
                adapterTwo.setImages(selImageListTwo);
            }
        });

        recyclerViewImgTwo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImgTwo.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImgTwo.setHasFixedSize(true);
        recyclerViewImgTwo.setAdapter(adapterTwo);
        adapterTwo.setImages(selImageListTwo);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                this.images.clear();
                for (int i = 0; i < images.size(); i++) {
                    HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                    String path;
                    // The stored path is getRealPath when it is non-null and non-empty. Otherwise
                    // getPath is used, so an empty real path also falls back to getPath through
                    // the isEmpty check.
                    if (images.get(i).getRealPath() != null) {
                        path = images.get(i).getRealPath();
                    } else {
                        path = images.get(i).getPath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = images.get(i).getPath();
                    }
                    pictureListBean.setPictureName(path);
                    // Pictures picked for the second grid get category 3, and each one carries mId
                    // and the stored patient id.
                    pictureListBean.setCategory(3);
                    pictureListBean.setFollowUpId(mId);
                    pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                    this.images.add(pictureListBean);

                }
                if (images != null) {
                    selImageListTwo.addAll(this.images);
                    adapterTwo.setImages(selImageListTwo);
                }

            }else if (requestCode == 909) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                this.images.clear();
                for (int i = 0; i < images.size(); i++) {
                    HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                    // The first grid stores getPath directly, without the real-path choice used
                    // for the second grid, and tags each picture with category 2.
                    pictureListBean.setPictureName(images.get(i).getPath());
                    pictureListBean.setCategory(2);
                    pictureListBean.setFollowUpId(mId);
                    pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                    this.images.add(pictureListBean);
                }
                if (images != null) {
                    selImageListOne.addAll(this.images);
                    adapterOne.setImages(selImageListOne);
                }
            }
        }
    }

    @OnClick({R.id.to_add_inspection, R.id.to_add_check})
    public void gotoRegister(View view) {
        if (view.getId() == R.id.to_add_check) {
            AddCheckActivity.toAddCheck(getActivity(), mId, checkBeans);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1006) {
            HomeFollowRep homeFollowRep = (HomeFollowRep) event.getData();
            recordListBeans = homeFollowRep.getCheckRecordList();
            resultListBeans = homeFollowRep.getCheckResultList();
        } else if (event.getCode() == 1007) {
            HomeFollowRep homeFollowRep = (HomeFollowRep) event.getData();
            testRecordListBeans = homeFollowRep.getTestRecordList();
            testResultListBeans = homeFollowRep.getTestResultList();
        } else if (event.getCode() == 1008) {
            List<CheckBean.DataBean.CheckProjectBean> homeFollowRep = (List<CheckBean.DataBean.CheckProjectBean>) event.getData();
            checkBeans = homeFollowRep;
            routineBloodAdapter2.refreshAdapter(homeFollowRep);
        } else if (event.getCode() == 1009) {
            List<InspectionBeanNew> homeFollowRep = (List<InspectionBeanNew>) event.getData();
            routineBloodAdapter1.refreshAdapter(homeFollowRep);
        }

    }


    /**
     * Null until event 1006 arrives.
     */
    public List<HomeFollowRep.CheckRecordListBean> getRecordListBeans() {

        return recordListBeans;
    }

    public List<HomeFollowRep.CheckResultListBean> getResultListBeans() {
        return resultListBeans;
    }

    /**
     * Null until event 1007 arrives.
     */
    public List<HomeFollowRep.TestRecordListBean> getTestRecordListBeans() {
        return testRecordListBeans;
    }

    public List<HomeFollowRep.TestResultListBean> getTestResultListBeans() {
        return testResultListBeans;
    }


    /**
     * Returns the same list object that adapterOne was given, so any change a caller makes also
     * changes the adapter's data.
     */
    public List<HomeFollowRep.PictureListBean> getImageListOne() {
        return selImageListOne;
    }

    /**
     * Returns the same list object that adapterTwo was given.
     */
    public List<HomeFollowRep.PictureListBean> getImageListTwo() {
        return selImageListTwo;
    }

    /**
     * Builds one result per non-blank input row, using the row's position to take the id from
     * tgListBeanNew. The list takes its full height in the page's scroll view, so a row lacks a
     * view only before its first layout, when it cannot hold input; such a row is skipped. Each
     * call replaces the contents of tgListBean.
     */
    public List<HomeFollowRep.PhysicalRecordListBean> getTgList(){
        tgListBean.clear();
        if (tgMaxSize>0){
            for (int i = 0; i < tgMaxSize; i++) {
                View row = linearLayoutManager1.findViewByPosition(i);
                if (row == null) {
                    continue;
                }
                EditText editText = row.findViewById(R.id.et_clean_goods_discount);
                // For example, rows holding "", " 72 " and "5" give two results: "72" with the id
                // of item 1 and "5" with the id of item 2.
                if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                {HomeFollowRep.PhysicalRecordListBean physicalRecordListBean=new HomeFollowRep.PhysicalRecordListBean();
                    physicalRecordListBean.setFollowUpId(mId);
                    physicalRecordListBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                    physicalRecordListBean.setResult(editText.getText().toString().trim());
                    // Index i must stay aligned with tgListBeanNew. Each load fills the adapter
                    // and tgListBeanNew from the same items in the same order.
                    physicalRecordListBean.setCommonDictId(tgListBeanNew.get(i).getId());
                    tgListBean.add(physicalRecordListBean);}
            }
        }
        return tgListBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
