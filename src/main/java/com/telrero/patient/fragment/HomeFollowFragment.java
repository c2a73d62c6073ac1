/*
 * Shows a follow-up record's question text and a grid of pictures, either editable or read-only
 * depending on the arguments it is created with. setUpView reads "isEdit" and "mId" and starts one
 * network call: the diagnosis dictionary in edit mode, or the record's saved text and pictures
 * otherwise. It then wires HomeImageAdapter to selImageList, which is shared by server loading,
 * gallery picks, removals and getPicListData. Gallery picks come back through onActivityResult
 * under request code 188. A host reads the results through getHomeFollowData and getPicListData.
 */
package com.telrero.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.R;
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.bean.MedicineClinicIsEditNew;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFollowFragment extends BaseFragment {

    private List<String> selectLabels = new ArrayList();
    /**
     * Staging list for beans built from one server response or one gallery result before they are
     * appended to selImageList; only the gallery path clears it first.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewImg;
    @BindView(R.id.mm_fragment_one_mes)
    TextView textView;
    /**
     * Backing list for the adapter and the list handed out by getPicListData; it is created in
     * setUpView, so it is null until that runs.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;
    public HomeImageAdapter adapter;
    /**
     * Set once from the arguments; true lets the grid add and remove pictures and enables the text
     * view.
     */
    private boolean isEdit;
    HomeFollowRep.DiagnosesBean diagnosesBean;

    /**
     * Gets one FilterBean for each successful dictionary response in getData.
     */
    private List<FilterBean> labelLists;
    private String mId;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.home_follow_fragment;
    }

    @Override
    protected void setUpView() {
        selImageList = new ArrayList();
        labelLists = new ArrayList<>();
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a missing "isEdit" key reads as false,
        // which selects the read-only path.
        isEdit = bundle.getBoolean("isEdit");
        mId = bundle.getString("mId");
        if (isEdit) {
            getData();
            textView.setEnabled(true);
        } else {
            getMesData();
            textView.setEnabled(false);
        }
        // The adapter is built with a limit of 9, matching the gallery limit computed in the click
        // listener.
        adapter = new HomeImageAdapter(getActivity(), selImageList, 9, isEdit);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In read-only mode taps on grid items do nothing.
                if (!isEdit) {
                    return;
                }
                // The listener treats position -1 as a request to open the gallery; with 4
                // pictures already selected, maxSelectNum is 9 - 4 = 5, and 188 is the request
                // code onActivityResult matches.
                if (position == -1) {
                    PictureSelector.create(HomeFollowFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(9 - selImageList.size()).forResult(188);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // The item is removed from the shared list first, then the adapter is handed the
                // list again so the grid redraws.
                selImageList.remove(position);
                adapter.setImages(selImageList);
            }
        });
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 15, 15));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);
    }

    //得到治疗信息
    private void getMesData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq req = new PageReq();
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        req.setFollowUpId(mId);
        req.setSign(2);
        Call<MedicineClinicIsEditNew> call = new RetrofitUtils().getRequestServer().getDiagnosesNew(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineClinicIsEditNew>(getActivity(), new MyCallbackImpl.MyCallback<MedicineClinicIsEditNew>() {
            @Override
            public void onResponse(Call<MedicineClinicIsEditNew> call, Response<MedicineClinicIsEditNew> response) {
                MedicineClinicIsEditNew mcien = response.body();
                // Only a non-null body with code 200 is used; any other response leaves the text
                // and grid unchanged.
                if (mcien != null && mcien.getCode() == 200) {
                    if (mcien.getData().getDiagnoses() != null) {
                        textView.setText(mcien.getData().getDiagnoses().getQuestionDescribe());
                    }
                    // Each server picture is copied field by field into a HomeFollowRep bean, so
                    // loaded and gallery-picked pictures share one type in selImageList.
                    if (mcien.getData().getPictureList().size() > 0) {
                        for (MedicineClinicIsEditNew.DataBean.PictureListBean bean : mcien.getData().getPictureList()) {
                            HomeFollowRep.PictureListBean bean1 = new HomeFollowRep.PictureListBean();
                            bean1.setCategory(bean.getCategory());
                            bean1.setFollowUpId(bean.getFollowUpId());
                            bean1.setPatientId(bean.getPatientId());
                            bean1.setPictureName(bean.getPictureName());
                            images.add(bean1);
                        }
                        // images is not cleared here, so its contents are appended to selImageList
                        // as they stand.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        // The adapter's added and click flags are switched off only when at least
                        // one picture arrived.
                        adapter.setAdded(false);
                        adapter.setClick(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicIsEditNew> call, Throwable e) {

            }
        }));
    }

    //获取字典数据
    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq req = new PageReq();
        req.sethId(1);
        Call<MedicineClinicBean> call = new RetrofitUtils().getRequestServer().getDiagnoseDic(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineClinicBean>(getActivity(), new MyCallbackImpl.MyCallback<MedicineClinicBean>() {
            @Override
            public void onResponse(Call<MedicineClinicBean> call, Response<MedicineClinicBean> response) {
                MedicineClinicBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    List<MedicineClinicBean.DataBean.DiagnoseDicListBean> mList = bean.getData().getDiagnoseDicList();
                    List<FilterBean.TableMode> alltables = new ArrayList<>();
                    ArrayList<FilterBean.TableMode> itemList = new ArrayList<>();
                    // Each dictionary entry becomes a TableMode of its name and code; all of them
                    // go into one FilterBean with an empty header and an empty label list.
                    for (int i = 0; i < mList.size(); i++) {
                        alltables.add(new FilterBean.TableMode(mList.get(i).getName(), mList.get(i).getCode()));
                    }
                    FilterBean filterBean = new FilterBean(new FilterBean.TableMode("", ""), alltables);
                    filterBean.setLabels(itemList);
                    labelLists.add(filterBean);
                } else {
                    // Shown for a null body or any code other than 200.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicBean> call, Throwable e) {

            }
        }));
    }


    @Override
    protected void setUpData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = new ArrayList<>();
            switch (requestCode) {
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Clearing first keeps beans from an earlier response or pick from being
                    // appended a second time.
                    images.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                        // Gallery picks are stored as category 1 and tied to this record and the
                        // signed-in patient.
                        bean.setCategory(1);
                        bean.setFollowUpId(mId);
                        bean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                        // The real path is preferred; when it is null or empty the plain path is
                        // used instead, so a pick with real path "" stores getPath().
                        String path = selectList.get(i).getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = selectList.get(i).getPath();
                        }
                        bean.setPictureName(path);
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

    @OnClick({R.id.mm_fragment_one_mes})
    public void gotoRegister(View view) {
        // Only the message text view is bound to this handler.
        switch (view.getId()) {
            case R.id.mm_fragment_one_mes:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void setData() {
        // A new bean is built on every call, so an object returned earlier keeps the values it had
        // then.
        diagnosesBean = new HomeFollowRep.DiagnosesBean();
        // Takes the text shown at call time.
        diagnosesBean.setQuestionDescribe(textView.getText().toString());
        diagnosesBean.setFollowUpId(mId);
        diagnosesBean.setHId(1);
        // The same patient id is stored as both operator and patient.
        diagnosesBean.setOperator(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        diagnosesBean.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
    }

    //将标签列表拼接为逗号分隔的字符串
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }


    /**
     * Rebuilds the bean from the current text before returning it, so each call reflects what is
     * shown at that moment.
     */
    public HomeFollowRep.DiagnosesBean getHomeFollowData() {
        setData();
        return diagnosesBean;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller also change what the
     * adapter shows.
     */
    public List<HomeFollowRep.PictureListBean> getPicListData() {
        return selImageList;
    }

    private void showDialog() {

    }


}
