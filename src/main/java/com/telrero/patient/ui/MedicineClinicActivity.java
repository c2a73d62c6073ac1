/*
 * Runs a three-step clinic-record form. Each step is a fragment shown in one container, and the
 * Previous and Next buttons move a shared step counter between 1 and 3 while the header texts and
 * markers highlight the current step. Pressing Next on step 3, where its label reads submit, does
 * two different things. In edit mode, images picked in the second and third fragments are
 * compressed and uploaded one at a time through a fixed chain of three lists, and then every
 * fragment's data is gathered into one MedicineRep and posted. Otherwise the screen just closes.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.fragment.MedicineClinicFragmentOne;
import com.telrero.patient.fragment.MedicineClinicFragmentThree;
import com.telrero.patient.fragment.MedicineClinicFragmentTwo;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MedicineClinicActivity extends BaseActivity {
    @BindView(R.id.mm_text_one)
    TextView txtOne;
    @BindView(R.id.mm_text_two)
    TextView txtTwo;
    @BindView(R.id.mm_text_three)
    TextView txtThree;
    @BindView(R.id.mm_img_one)
    ImageView imgOne;
    @BindView(R.id.mm_img_two)
    ImageView imgTwo;
    @BindView(R.id.mm_img_three)
    ImageView imgThree;
    @BindView(R.id.medicine_shang)
    TextView shang;
    @BindView(R.id.medicine_xia)
    TextView xia;
    @BindView(R.id.medicine_line)
    TextView line;
    /**
     * Used by showFragment to begin a new transaction each time the step changes.
     */
    private FragmentManager fManager;
    private FragmentTransaction fTransaction;
    private MedicineClinicFragmentOne fragmentOne;
    private MedicineClinicFragmentTwo fragmentTwo;
    private MedicineClinicFragmentThree fragmentThree;
    /**
     * Payload built up across the steps. The outpatient record is set on entering step 2, the
     * medicine lists on entering step 3, and all lists again in saveAllData.
     */
    private MedicineRep medicineRep;
    /**
     * Read from the "isEdit" extra. It is passed to every fragment and decides in saveData whether
     * submit uploads and posts, or only closes.
     */
    private boolean idEdit;
    private String mId;
    /**
     * Current step, kept between 1 and 3 by gotoRegister. showFragment displays the matching
     * fragment.
     */
    private int index = 1;
    /**
     * Server-side picture entries for fragmentTwo's picture list and for fragmentThree's first and
     * second image lists, in that order. The upload callbacks fill them, and saveData clears them
     * at the start of each submit.
     */
    private ArrayList<MedicineRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    private ArrayList<MedicineRep.PictureListBean> imagesAllData2 = new ArrayList<>();
    private ArrayList<MedicineRep.PictureListBean> imagesAllData3 = new ArrayList<>();
    /**
     * Reused list that joins the three upload lists. It is cleared before each fill so that
     * repeated submits do not add duplicate entries.
     */
    private ArrayList<MedicineRep.PictureListBean> all = new ArrayList<>();

    public static void toMedicineClinic(Context context, boolean isEdit, String mId) {
        ToastUtil.show("正在改版升级！！！");
    }

    @Override
    protected void initView() {
        // Status bar gets the main colour with dark icons, and content is laid out below it.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main_select_color).statusBarDarkFont
                (true).init();
        Intent intent = getIntent();
        idEdit = intent.getBooleanExtra("isEdit", false);
        mId = intent.getStringExtra("mId");
        // Fragments are created lazily in showFragment, so only the manager and an empty payload
        // are set up here.
        fManager = getSupportFragmentManager();
        medicineRep = new MedicineRep();
    }

    @Override
    protected void initData() {
        // Starts on step 1, which creates and adds fragmentOne.
        showFragment(index);
    }

    @OnClick({R.id.medicine_shang, R.id.medicine_xia, R.id.medicine_clinic_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_xia:
                // Only step 1 is gated, by fragmentOne.isNext(). Later steps move on without a
                // check.
                if (index == 1) {
                    if (!fragmentOne.isNext()) {
                        ToastUtil.show("请选择诊断");
                    } else {
                        // The button label chooses between advancing and submitting. It becomes
                        // "提交" (submit) only once step 3 is reached, and stays "下一步" (next)
                        // otherwise.
                        if (xia.getText().equals("下一步")) {
                            index++;
                            // Trace: from step 1 the index becomes 2, so Previous and the divider
                            // appear and the label stays next.
                            if (index > 1) {
                                shang.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            }
                            if (index >= 3) {
                                index = 3;
                                xia.setText("提交");
                                xia.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            } else {
                                xia.setText("下一步");
                                xia.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            }
                            showFragment(index);
                        } else {
                            saveData();
                        }
                    }
                } else {
                    // From step 2 the index becomes 3 and the label turns to submit. The button
                    // stays visible, so the next press reaches saveData.
                    if (xia.getText().equals("下一步")) {
                        index++;
                        if (index > 1) {
                            shang.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }
                        if (index >= 3) {
                            index = 3;
                            xia.setText("提交");
                        } else {
                            xia.setText("下一步");
                        }
                        showFragment(index);
                    } else {
                        saveData();
                    }
                }
                break;

            case R.id.medicine_shang:
                // Going back always resets the label to next. Going from 3 to 2 keeps Previous and
                // the divider visible, while going from 2 to 1 hides them.
                index--;
                xia.setText("下一步");
                if (index <= 1) {
                    index = 1;
                    shang.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    shang.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
                showFragment(index);
                break;
            case R.id.medicine_clinic_back:
                finish();
                break;
        }
    }

    /**
     * Builds the final payload and posts it. It runs only after every image upload has succeeded,
     * or when there were no images, so the three upload lists hold server picture names. It reads
     * fragmentTwo and fragmentThree directly; submit is only offered after step 3 has been shown,
     * and reaching step 3 means both have been created.
     */
    private void saveAllData() {
        // The loading indicator started here is stopped in both response callbacks.
        startLoad();
        all.clear();
        all.addAll(imagesAllData1);
        all.addAll(imagesAllData2);
        all.addAll(imagesAllData3);
        medicineRep.setPictureList(all);
        // The medicine lists are read again here, so edits made on step 2 after step 3 was first
        // shown are included.
        medicineRep.setMarList(fragmentTwo.getMarListData());
        medicineRep.setMtmMarList(fragmentTwo.getMtmMarListData());
        medicineRep.setTestResultList(fragmentThree.getTestResultListBeans());
        medicineRep.setTestRecordList(fragmentThree.getTestRecordListBeans());
        medicineRep.setCheckResultList(fragmentThree.getResultListBeans());
        medicineRep.setCheckRecordList(fragmentThree.getRecordListBeans());
        medicineRep.setPhysicalRecordList(fragmentThree.getTgList());
        NetWorkUtils.toShowNetwork(this);
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveAllData(RetrofitUtils.getRequestBody
                (medicineRep));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean != null) {
                    // A body code of 200 means success and returns to the main screen. Any other
                    // code shows the server message, and a null body shows a generic failure.
                    // Loading stops in all three cases.
                    if (bean.getCode() == 200) {
                        ToastUtil.show("提交成功");
                        MainActivity.toMain(MedicineClinicActivity.this);
                        finish();
                    } else {
                        ToastUtil.show("提交失败:" + bean.getMessage());
                    }
                } else {
                    ToastUtil.show("提交失败");
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("提交失败");
            }
        }));

    }

    /**
     * Starts the submit chain. The three upload lists are cleared first, so a second submit starts
     * from empty lists. The first non-empty list among the picture list, image list one and image
     * list two starts the chain, which then moves on to the later lists by itself. With no images
     * at all, the form is posted at once.
     */
    private void saveData() {
        if (idEdit) {
            imagesAllData1.clear();
            imagesAllData2.clear();
            imagesAllData3.clear();
            if (fragmentTwo.getPicListData().size() > 0) {
                upLoadImageOne(fragmentTwo.getPicListData(), 0);
            } else if (fragmentThree.getImageListOne().size() > 0) {
                upLoadImageThree(fragmentThree.getImageListOne(), 0);
            } else if (fragmentThree.getImageListTwo().size() > 0) {
                upLoadImageFour(fragmentThree.getImageListTwo(), 0);
            } else {
                saveAllData();
            }
        } else {
            finish();
        }
    }

    /**
     * Uploads picListData at position index. On success it calls itself with index + 1 until
     * imagesAllData1 holds as many entries as picListData, then hands off to the next non-empty
     * list or to saveAllData. Uploads run one at a time, each started only from the previous
     * success callback. For example, with two pictures: position 0 is uploaded and the size is 1,
     * not 2; then position 1 is uploaded and the size is 2, so the chain moves on. A failed upload
     * shows a toast and ends the chain. The index parameter hides the step field.
     */
    private void upLoadImageOne(List<MedicineRep.PictureListBean> picListData, int index) {
        MedicineRep.PictureListBean imageItem = picListData.get(index);
        String userToken = SharedPreferenceUtil.getInstance(this).getRealPatientId();
        //压缩图片
        String destPath = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + index + ".jpg";
        String newImagePath = ImageUtils.compressImage(imageItem.getPictureName(), destPath, 80);
        NetWorkUtils.toShowNetwork(this);
        ApiUrl api = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(newImagePath));
        builder.addFormDataPart("file", new File(newImagePath).getName(), requestFile);
        Map<String, RequestBody> params = new HashMap<>();
        // The patient id from preferences is sent both as the patientId part and as the separate
        // last argument of uploadFile.
        params.put("patientId", RetrofitUtils.toRequestBody(userToken));
        params.put("outpRecordId", RetrofitUtils.toRequestBody("test"));
        params.put("category", RetrofitUtils.toRequestBody("1"));
        Call<ImageBean> call = api.uploadFile(params, builder.build().parts(), userToken);
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean imageBean = response.body();
                if (imageBean != null && imageBean.getCode() == 200) {
                    MedicineRep.PictureListBean pictureBean = new MedicineRep.PictureListBean();
                    // The new entry keeps the picked item's category, patient id and record id,
                    // but takes the picture name returned by the server.
                    pictureBean.setCategory(imageItem.getCategory());
                    pictureBean.setPatientId(imageItem.getPatientId());
                    pictureBean.setOutpRecordId(imageItem.getOutpRecordId());
                    pictureBean.setPictureName(imageBean.getData().getPicture().getPictureName());
                    imagesAllData1.add(pictureBean);
                    // Comparing sizes rather than the index works because each success adds
                    // exactly one entry.
                    if (imagesAllData1.size() == picListData.size()) {
                        if (fragmentThree.getImageListOne().size() > 0) {
                            upLoadImageThree(fragmentThree.getImageListOne(), 0);
                        } else if (fragmentThree.getImageListTwo().size() > 0) {
                            upLoadImageFour(fragmentThree.getImageListTwo(), 0);
                        } else {
                            saveAllData();
                        }
                    } else {
                        /** 循环上传*/
                        upLoadImageOne(picListData, index + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }

            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * The same one-at-a-time upload as upLoadImageOne, for fragmentThree's first image list into
     * imagesAllData2, but without the outpRecordId part.
     */
    private void upLoadImageThree(List<MedicineRep.PictureListBean> picListData, int index) {
        MedicineRep.PictureListBean imageItem = picListData.get(index);
        String userToken = SharedPreferenceUtil.getInstance(this).getRealPatientId();
        //压缩图片
        String destPath = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + index + ".jpg";
        String newImagePath = ImageUtils.compressImage(imageItem.getPictureName(), destPath, 80);
        NetWorkUtils.toShowNetwork(this);
        ApiUrl api = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(newImagePath));
        builder.addFormDataPart("file", new File(newImagePath).getName(), requestFile);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody(userToken));
        params.put("category", RetrofitUtils.toRequestBody("1"));
        Call<ImageBean> call = api.uploadFile(params, builder.build().parts(), userToken);
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean imageBean = response.body();
                if (imageBean != null && imageBean.getCode() == 200) {
                    MedicineRep.PictureListBean pictureBean = new MedicineRep.PictureListBean();
                    pictureBean.setCategory(imageItem.getCategory());
                    pictureBean.setPatientId(imageItem.getPatientId());
                    pictureBean.setOutpRecordId(imageItem.getOutpRecordId());
                    pictureBean.setPictureName(imageBean.getData().getPicture().getPictureName());
                    imagesAllData2.add(pictureBean);
                    // When this list is done, the chain continues with the second image list if it
                    // has items; otherwise it posts.
                    if (imagesAllData2.size() == picListData.size()) {
                        if (fragmentThree.getImageListTwo().size() > 0) {
                            upLoadImageFour(fragmentThree.getImageListTwo(), 0);
                        } else {
                            saveAllData();
                        }
                    } else {
                        /** 循环上传*/
                        upLoadImageThree(picListData, index + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }

            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * Last link of the chain, for fragmentThree's second image list into imagesAllData3. After its
     * final item it always posts.
     */
    private void upLoadImageFour(List<MedicineRep.PictureListBean> picListData, int index) {
        MedicineRep.PictureListBean imageItem = picListData.get(index);
        String userToken = SharedPreferenceUtil.getInstance(this).getRealPatientId();
        //压缩图片
        String destPath = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + index + ".jpg";
        String newImagePath = ImageUtils.compressImage(imageItem.getPictureName(), destPath, 80);
        NetWorkUtils.toShowNetwork(this);
        ApiUrl api = new RetrofitUtils().getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(newImagePath));
        builder.addFormDataPart("file", new File(newImagePath).getName(), requestFile);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody(userToken));
        params.put("category", RetrofitUtils.toRequestBody("1"));
        Call<ImageBean> call = api.uploadFile(params, builder.build().parts(), userToken);
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean imageBean = response.body();
                if (imageBean != null && imageBean.getCode() == 200) {
                    MedicineRep.PictureListBean pictureBean = new MedicineRep.PictureListBean();
                    pictureBean.setCategory(imageItem.getCategory());
                    pictureBean.setPatientId(imageItem.getPatientId());
                    pictureBean.setOutpRecordId(imageItem.getOutpRecordId());
                    pictureBean.setPictureName(imageBean.getData().getPicture().getPictureName());
                    imagesAllData3.add(pictureBean);
                    if (imagesAllData3.size() == picListData.size()) {
                        saveAllData();
                    } else {
                        /** 循环上传*/
                        upLoadImageFour(picListData, index + 1);
                    }
                } else {
                    ToastUtil.show("上传失败");
                }

            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                ToastUtil.show("上传失败");
            }
        }));
    }

    /**
     * 开启事务，并隐藏所有Fragment。
     */
    private void showFragment(int index) {
        // A new transaction is begun on every call, because a committed transaction cannot be used
        // again.
        fTransaction = fManager.beginTransaction();
        // Hiding every existing fragment first leaves only the target visible. Fragments are
        // created on the first visit and kept afterwards, so their input survives moving back and
        // forth.
        hideAllFragment(fTransaction);
        // Clears all header highlights, so the case below only has to highlight the current step.
        initTextImage();
        switch (index) {
            case 1:
                if (fragmentOne == null) {
                    fragmentOne = new MedicineClinicFragmentOne();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", idEdit);
                    bundle.putString("mId", mId);
                    fragmentOne.setArguments(bundle);
                    // First visit: the fragment gets the edit flag and record id as arguments and
                    // is added to the content container.
                    fTransaction.add(R.id.mm_content, fragmentOne);
                } else {
                    fTransaction.show(fragmentOne);
                }
                txtOne.setTextColor(getResources().getColor(R.color.white));
                txtOne.getPaint().setFakeBoldText(true);
                imgOne.setVisibility(View.VISIBLE);

                break;
            case 2:
                if (fragmentTwo == null) {
                    fragmentTwo = new MedicineClinicFragmentTwo();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", idEdit);
                    bundle.putString("mId", mId);
                    fragmentTwo.setArguments(bundle);
                    fTransaction.add(R.id.mm_content, fragmentTwo);
                } else {
                    fTransaction.show(fragmentTwo);
                }
                txtTwo.setTextColor(getResources().getColor(R.color.white));
                txtTwo.getPaint().setFakeBoldText(true);
                imgTwo.setVisibility(View.VISIBLE);
                // Entering step 2 stores step 1's data in the payload.
                if (fragmentOne != null) {
                    medicineRep.setOutpRecord(fragmentOne.getSendData());
                }
                break;
            case 3:
                if (fragmentThree == null) {
                    fragmentThree = new MedicineClinicFragmentThree();
                    Bundle bundleThree = new Bundle();
                    bundleThree.putBoolean("isEdit", idEdit);
                    bundleThree.putString("mId", mId);
                    fragmentThree.setArguments(bundleThree);
                    fTransaction.add(R.id.mm_content, fragmentThree);
                } else {
                    fTransaction.show(fragmentThree);
                }
                txtThree.setTextColor(getResources().getColor(R.color.white));
                txtThree.getPaint().setFakeBoldText(true);
                imgThree.setVisibility(View.VISIBLE);
                // Entering step 3 stores step 2's medicine lists in the payload.
                if (fragmentTwo != null) {
                    medicineRep.setMarList(fragmentTwo.getMarListData());
                    medicineRep.setMtmMarList(fragmentTwo.getMtmMarListData());
                }
                break;
        }
        // Commit schedules the hide, show and add operations together.
        fTransaction.commit();
    }

    /**
     * 初始化图文内容
     */
    private void initTextImage() {
        // All three headers go back to the inactive colour, normal weight and hidden marker.
        txtOne.getPaint().setFakeBoldText(false);
        txtThree.getPaint().setFakeBoldText(false);
        txtTwo.getPaint().setFakeBoldText(false);
        imgTwo.setVisibility(View.INVISIBLE);
        imgThree.setVisibility(View.INVISIBLE);
        imgOne.setVisibility(View.INVISIBLE);
        txtOne.setTextColor(getResources().getColor(R.color.mm_text_false));
        txtTwo.setTextColor(getResources().getColor(R.color.mm_text_false));
        txtThree.setTextColor(getResources().getColor(R.color.mm_text_false));
    }

    /**
     * 所有的Fragment隐藏
     *
     * @param transaction
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // Null checks skip fragments whose step has not been visited yet.
        if (fragmentOne != null) {
            transaction.hide(fragmentOne);
        }
        if (fragmentTwo != null) {
            transaction.hide(fragmentTwo);
        }
        if (fragmentThree != null) {
            transaction.hide(fragmentThree);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold every view id bound to this screen and the mm_content container.
        return R.layout.medicine_clinic_activity;
    }
}
