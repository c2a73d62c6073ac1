/*
 * Lets the patient write a drug question, attach gallery images and submit both under the
 * follow-up id from the launching intent. Each picked image is appended to selImageList for the
 * grid adapter and, in the same order, to pictureLists as a request entry, and a removal deletes
 * the same index from both. After a confirmation dialog, pictureLists is processed one entry per
 * call. Each finished entry is added to imagesAllData1 and starts the next, and when that list
 * matches pictureLists in size, saveAllData posts the text with the collected pictures. The back
 * button asks whether to save once text or images changed.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.DrugQuestionListRep;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.QuestionReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.xw.repo.XEditText;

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

public class DrugQuestionFalseActivity extends BaseActivity {

    @BindView(R.id.question_edit)
    XEditText editText;//问题编辑框

    /**
     * Follow-up id read from the launching intent; it is stamped on every picture entry and on the
     * saved question.
     */
    private String mId;
    /**
     * Holds only the most recent gallery batch, because onActivityResult clears it before adding.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();//单次发布图片集合
    /**
     * Request entries for every picture shown, in display order; the upload chain walks it by
     * index, so it must match selImageList position for position.
     */
    private List<QuestionReq.PictureList> pictureLists = new ArrayList<>();//图片集合
    @BindView(R.id.recyclerView_img_one)
    RecyclerView recyclerViewImg;//图片列表
    /**
     * Everything shown in the grid; unlike images it accumulates across gallery batches until
     * items are removed.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;//单次提交选中图片，用于显示到设配器
    public HomeImageAdapter adapter;
    /**
     * Baseline text for the back-button check; initData sets it to "", so any non-empty text
     * counts as an edit.
     */
    private String drugQuestion;
    /**
     * Written only by the upload chain as indexOne + 1 just before the next call, which takes the
     * position as an argument.
     */
    private int index = 1;
    /**
     * Pictures ready for saving: server-returned entries for local files, the entries themselves
     * otherwise. Its size reaching pictureLists.size() ends the upload chain.
     */
    private List<QuestionReq.PictureList> imagesAllData1 = new ArrayList<>();


    /**
     * Puts the id under the key "mId", the same key initView reads back.
     */
    public static void toDrugQuestionFalse(Context context, String mId) {
        Intent intent = new Intent();
        intent.putExtra("mId", mId);
        intent.setClass(context, DrugQuestionFalseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drug_question_false_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main_select_color)
                .statusBarDarkFont(true)
                .init();
        mId = getIntent().getStringExtra("mId");
        //初始化选中图片
        selImageList = new ArrayList<HomeFollowRep.PictureListBean>();
        //初始化图片适配器
        adapter = new HomeImageAdapter(this, selImageList, 30,true);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the gallery; other positions do nothing here.
                if (position == -1) {
                    // The pick limit is 30 minus what is already shown, matching the 30 passed to
                    // the adapter: with 12 images shown, at most 18 more can be picked.
                    PictureSelector.create(DrugQuestionFalseActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(30 - selImageList.size())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // The same position is removed from selImageList and pictureLists, so they must
                // stay in step index by index.
                images.remove(selImageList.get(position));
                selImageList.remove(position);
                pictureLists.remove(position);
                adapter.setImages(selImageList);
                // Marks the page as edited so the back button offers to save.
                haveEdit = true;
            }
        });
        //配置RecyclerView
        recyclerViewImg.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 15, 22));
        recyclerViewImg.setAdapter(adapter);
        adapter.setClick(true);
        adapter.setAdded(true);
        adapter.setImages(selImageList);
    }

    @Override
    protected void initData() {
        // The fetch of existing questions runs only on API level 29 (Q) and above.
        drugQuestion = "";
        //初始化获取问题数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getQuestion();
        }
    }

    private void getQuestion() {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        ApiUrl requestServer = new RetrofitUtils().getRequestServer();
        PageReq req = new PageReq();//新建请求体
        // Patient id rule used throughout: getSfzId when getUserType is true, otherwise
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<HomeQuestionBean> call = requestServer.getDrugProblem(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HomeQuestionBean>() {
            @Override
            public void onResponse(Call<HomeQuestionBean> call, Response<HomeQuestionBean> response) {
                HomeQuestionBean bean = response.body();
                // A null body or a code other than 200 shows the server message, or just the
                // prefix when the body is null; stopLoad runs on every outcome.
                if (bean != null && bean.getCode() == 200) {
                    if (bean.getData().getDrugProblemList().size() > 0) {
                        for (HomeQuestionBean.DataBean.DrugProblemListBean b : bean.getData().getDrugProblemList()) {

                        }
                    }
                } else {
                    ToastUtil.show("请求失败:" + (bean != null ? bean.getMessage() : ""));
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<HomeQuestionBean> call, Throwable throwable) {
                stopLoad();
            }
        }));
    }

    @OnClick({R.id.medicine_clinic_back,R.id.mm_btn_save})
    public void gotoRegister(View v) {
        //防止多次点击
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.mm_btn_save:
                saveData();
                break;
            case R.id.medicine_clinic_back:
                // Changed text also counts as an edit, so typing alone makes back ask before
                // leaving.
                if(!editText.getTextEx().equals(drugQuestion)){
                    haveEdit = true;
                }
                if (haveEdit) {
                    // Choosing save goes through saveData, which shows its own confirmation before
                    // anything is sent; choosing not to save closes the page.
                    new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                        @Override
                        public void onSend() {
                            saveData();
                        }

                        @Override
                        public void onCancel() {
                            // The isFinishing check keeps finish from being called on a page
                            // already closing.
                            if(!DrugQuestionFalseActivity.this.isFinishing()) {
                                DrugQuestionFalseActivity.this.finish();
                            }
                        }
                    }, "是否保存?", "是", "否")).show();
                } else {
                    if(!DrugQuestionFalseActivity.this.isFinishing()) {
                        DrugQuestionFalseActivity.this.finish();
                    }
                }
                break;


        }
    }

    private void saveData() {

        // Submitting needs text or at least one picture; with either, a second confirmation is
        // shown before any upload starts.
        if (editText.getTextEx().isEmpty()&&pictureLists.size()==0) {
            ToastUtil.show("请输入问题或添加图片");
        } else {
            new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                @Override
                public void onSend() {
                    // With images present, the chain starts at index 0 of pictureLists. Otherwise
                    // the question is saved directly. The uploaded entries are collected anew by
                    // each send.
                    imagesAllData1.clear();
                    if (pictureLists.size() > 0) {
                        upLoadImageOne(pictureLists,0);
                    } else {
                        saveAllData();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, "提交后不可更改,确认提交?", "确认","取消")).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled; a cancelled pick leaves every list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 复选或单选返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    images.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        HomeFollowRep.PictureListBean imageitem = new HomeFollowRep.PictureListBean();
                        // The real path is preferred and getPath is the fallback when it is empty;
                        // the same string serves as both name and path.
                        String name = selectList.get(i).getRealPath();
                        if (TextUtils.isEmpty(name)) {
                            name = selectList.get(i).getPath();
                        }
                        imageitem.setPictureName(name);
                        // isBen 1 is what upLoadImageOne checks to compress and upload the file;
                        // entries with any other value pass through unchanged.
                        imageitem.setIsBen(1);
                        imageitem.setFollowUpId(mId);
                        imageitem.setPath(name);
                        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                            imageitem.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                        } else {
                            imageitem.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        }
                        // Category 5 is the same value pictureMore passes to
                        // HistoryPicturesActivity.
                        imageitem.setCategory(5);
                        images.add(imageitem);

                        // The matching request entry is appended in the same iteration, so
                        // pictureLists stays index-aligned with selImageList.
                        QuestionReq.PictureList p = new QuestionReq.PictureList();
                        p.setCategory(5);
                        p.setFollowUpId(mId);
                        p.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        p.setPath(name);
                        p.setIsBen(1);
                        p.setPictureName(name);
                        pictureLists.add(p);
                    }
                    if (images != null) {
                        // The new batch is appended after what is already shown, so earlier
                        // batches stay in the grid.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        haveEdit = true;
                    }

                    break;
            }
        }
    }

    /**
     * Sends one problem built from the editor text, plus imagesAllData1, the patient, follow-up,
     * hospital and doctor ids; it runs after the upload chain, or directly when no pictures are
     * attached.
     */
    private void saveAllData() {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        ApiUrl requestServer = new RetrofitUtils().getRequestServer();
        DrugQuestionListRep questionReq = new DrugQuestionListRep();
        List<DrugQuestionListRep.DrugProblemListNew> list = new ArrayList<>();
        DrugQuestionListRep.DrugProblemListNew drugProblemListNew = new DrugQuestionListRep.DrugProblemListNew();
        drugProblemListNew.setQuestionName(editText.getTextEx());
        list.add(drugProblemListNew);
        questionReq.setDrugProblemList(list);
        // The uploaded pictures, with the server's names and paths.
        questionReq.setPictureList(new Gson().fromJson(new Gson().toJson(imagesAllData1), new TypeToken<List<DrugQuestionListRep.PictureList>>() {
        }.getType()));
        // The notice flag is sent as the string "false".
        questionReq.setNotice(String.valueOf(false));
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            questionReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            questionReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        questionReq.setFollowUpId(mId);
        // The stored hid must parse as an int; Integer.parseInt throws otherwise.
        questionReq.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        questionReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        Call<HomeQuestionBean> call = requestServer.saveDrugProblem(RetrofitUtils.getRequestBody(questionReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HomeQuestionBean>() {
            @Override
            public void onResponse(Call<HomeQuestionBean> call, Response<HomeQuestionBean> response) {
                HomeQuestionBean bean = response.body();
                // Only a 200 reply closes the page. On any other reply the page stays open, and
                // the next send clears imagesAllData1 and uploads every picture again.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("您将很快得到回复");
                    if(!DrugQuestionFalseActivity.this.isFinishing()) {
                        DrugQuestionFalseActivity.this.finish();      //如果保存成功就关掉
                    }
                } else {
                    ToastUtil.show("请求失败:" + (bean != null ? bean.getMessage() : ""));
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<HomeQuestionBean> call, Throwable throwable) {
                stopLoad();
            }
        }));
    }


    /**
     * 上传资料图片
     */
    private void upLoadImageOne(List<QuestionReq.PictureList> picListData, int indexOne) {
        // Handles one entry per call and continues from the response callback, so uploads run
        // strictly one after another. With three local pictures, indexes 0, 1 and 2 are uploaded
        // in turn; after the third reply imagesAllData1 holds 3, equal to pictureLists.size(), and
        // saveAllData runs.
        startLoad();
        QuestionReq.PictureList bean = picListData.get(indexOne);
        // 本地
        if (bean.getIsBen() == 1) {
            // This upload takes its id from getRealPatientId, unlike the entries built elsewhere
            // in this class.
            String patientId = SharedPreferenceUtil.getInstance(this).getRealPatientId();
            // The compressed copy is named by position, for example index 2 gives
            // "/nuodao/question2.jpg" under external storage, so each send overwrites the files of
            // the one before.
            String filePath = Environment.getExternalStorageDirectory() + "/nuodao/" + "question" + indexOne+".jpg";
            String smallPath = ImageUtils.compressImage(bean.getPictureName(), filePath, 80);//获取的图片过大，调用图片压缩方法对其进行压缩

            NetWorkUtils.toShowNetwork(this);
            final ApiUrl requestServer = new RetrofitUtils().getRequestServer();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // 选择单张图片
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(smallPath));
            // The compressed file goes in the form part "file", and the patient id is sent both as
            // a part and as a separate argument.
            builder.addFormDataPart("file", new File(smallPath).getName(), body);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("patientId", RetrofitUtils.toRequestBody(patientId));

            Call<ImageBean> call = requestServer.uploadFile(map, builder.build().parts(), patientId);
            joinCall(call);
            call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
                @Override
                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                    ImageBean bean = response.body();
                    // A successful reply supplies the server's picture name, path and original
                    // name; a failed one shows a toast and stops the chain, so saveAllData is not
                    // reached.
                    if (bean != null && bean.getCode() == 200) {
                        QuestionReq.PictureList p = new QuestionReq.PictureList();
                        p.setCategory(5);
                        p.setFollowUpId(mId);
                        if (SharedPreferenceUtil.getInstance(DrugQuestionFalseActivity.this).getUserType()) {
                            p.setPatientId(SharedPreferenceUtil.getInstance(DrugQuestionFalseActivity.this).getSfzId());
                        } else {
                            p.setPatientId(SharedPreferenceUtil.getInstance(DrugQuestionFalseActivity.this).getPatientSelfId());
                        }
                        p.setPictureName(bean.getData().getPicture().getPictureName());
                        p.setPicturePath(bean.getData().getPicture().getPicturePath());
                        p.setOriginalName(bean.getData().getPicture().getOriginalName());
                        imagesAllData1.add(p);
                        // This size test ends the chain and depends on imagesAllData1 being
                        // cleared before the first call, which onSend does.
                        if (imagesAllData1.size() == picListData.size()) {
                            saveAllData();
                        } else {
                            index = indexOne;
                            index = index + 1;
                            upLoadImageOne(picListData, index);
                        }
                    } else {
                        ToastUtil.show("请求失败:" + (bean == null ? "" : bean.getMessage()));
                    }
                    // Every call starts loading and every reply stops it, so the indicator runs
                    // for each upload in turn.
                    stopLoad();
                }

                @Override
                public void onFailure(Call<ImageBean> call, Throwable throwable) {
                    ToastUtil.show("请求失败");
                    stopLoad();
                }
            }));
            /**
             * 服务器上的
             */
        } else {
            // Entries not marked local are kept as they are and the next index is handled at once,
            // within the same call stack.
            imagesAllData1.add(bean);

            if (imagesAllData1.size() == picListData.size()) {
                saveAllData();
            } else {
                index = indexOne;
                index = index + 1;
                upLoadImageOne(picListData, index);
            }
        }

    }

    // 更多相册
    public void pictureMore(View v) {
        // Opens HistoryPicturesActivity with category 5 and a title; no result is read back.
        if (AntiShake.check(v.getId())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("category", 5);
        intent.putExtra("title", "疾病/医疗问题图片");
        intent.setClass(DrugQuestionFalseActivity.this, HistoryPicturesActivity.class);
        startActivity(intent);
    }
}
