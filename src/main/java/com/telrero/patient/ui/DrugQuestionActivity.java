/*
 * Lets a patient write a drug question with text and gallery images, keeps it as a per-user draft
 * in shared preferences, and sends it to the server. On send, the images are uploaded one at a
 * time by upLoadImageOne. That method calls itself again from each successful response until
 * pictureLists holds a server record for every image, then hands off to saveAllData to post the
 * question; with no images saveAllData runs directly. initData restores a stored JSON draft and
 * keeps the raw string in initJson. When the user leaves, showDia uses isSave to compare the
 * current state against initJson and can store a new draft through saveLocalData. A successful
 * send clears the stored draft and closes the screen.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.SaveQuestionBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.fup.activity.HistoryQuestionActivity;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.DrugQuestionListRep;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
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

public class DrugQuestionActivity extends BaseActivity {

    /**
     * DrugQuestionActivity_ViewBinding fills these from the layout ids and sets them back to null
     * on unbind.
     */
    @BindView(R.id.recyclerView_img_one)
    RecyclerView recyclerViewImg;
    @BindView(R.id.question_edit)
    XEditText editText;
    public HomeImageAdapter adapter;
    /**
     * Scratch list for gallery results and draft restore. It is cleared before each use, and its
     * items are then copied into selImageList, which is the list actually shown and sent.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    /**
     * Images shown by the adapter and uploaded on send. It is created in initView, so it is null
     * before that. Gallery picks carry isBen 1 and the file path; pictures fetched by getQuestion
     * carry isBen 0.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;
    private String mId;
    /**
     * One request object reused across sends and refilled by saveAllData each time.
     */
    private DrugQuestionListRep questionReq;
    private List<DrugQuestionListRep.DrugProblemListNew> list = new ArrayList<>();
    /**
     * Server records of uploaded images, in upload order. upLoadImageOne compares its size with
     * the image count to decide when the chain is finished, so it must start each upload run
     * empty.
     */
    private List<DrugQuestionListRep.PictureList> pictureLists = new ArrayList<>();
    /**
     * Set to position + 1 before each follow-on upload call.
     */
    private int index = 1;

    /**
     * Text of the first drug problem returned by getQuestion.
     */
    private String lastProblem = "";

    /**
     * The draft JSON exactly as read in initData, or empty when there was none. isSave compares
     * the current state against it.
     */
    private String initJson = "";

    /**
     * mId becomes the followUpId sent with the question and with each uploaded picture.
     */
    public static void toDrugQuestion(Context context, String mId){
        Intent intent = new Intent();
        intent.putExtra("mId", mId);
        intent.setClass(context, DrugQuestionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Also stores a notice flag in the intent; saveAllData sends notice as the string false either
     * way.
     */
    public static void toDrugQuestion(Context context, String mId,boolean isNotice){
        Intent intent = new Intent();
        intent.putExtra("mId",mId);
        intent.putExtra("notice",isNotice);
        intent.setClass(context, DrugQuestionActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.drug_question_back, R.id.mm_btn_save})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.drug_question_back:
                // Going through showDia means unsaved edits prompt before the screen closes.
                showDia();
                break;

            case R.id.mm_btn_save:
                // The text is trimmed only when non-empty, so text made only of spaces becomes
                // empty and counts as no question in the check below.
                String edit =editText.getTextEx().toString();
                if (!TextUtils.isEmpty(edit)) {
                    edit =edit.trim();
                }
                // Blocks sending only when both text and images are missing; either one alone is
                // enough.
                if (TextUtils.isEmpty(edit) && selImageList.size() <= 0) {
                    ToastUtil.show("请输入问题或者上传图片");
                    return;
                }

                // Nothing is sent until the user confirms this dialog, whose message warns that a
                // sent question cannot be changed.
                new XPopup.Builder(this)
                        .asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                            @Override
                            public void onSend() {
                                // With images, the upload chain starts at position 0 and ends in
                                // saveAllData; without images the question is posted at once.
                                if ( selImageList.size() > 0) {
                                    pictureLists.clear(); // collected anew by each send, also after a refused one
                                    upLoadImageOne(selImageList, 0);
                                } else {
                                    saveAllData();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        },"发送后不可更改，确认发送？","发送","取消"))
                        .show();

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drug_question_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        mId = getIntent().getStringExtra("mId");
        questionReq = new DrugQuestionListRep();
        selImageList = new ArrayList<>();
        // The 30 here matches the limit the picker below works from.
        adapter = new HomeImageAdapter(this, selImageList, 30, true);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position -1 is the add tile. The picker allows only the free slots, e.g. with 12
                // images already chosen it allows 18 more.
                if (position == -1) {
                    // request code 188: images picked from the gallery
                    PictureSelector.create(DrugQuestionActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(30 - selImageList.size())
                            .forResult(188);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                selImageList.remove(position);
                adapter.setImages(selImageList);
                // showDia recomputes haveEdit through isSave anyway, so this flag matters only
                // until then.
                haveEdit = true;

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerViewImg.setLayoutManager(gridLayoutManager);
        // Three columns, matching the grid layout manager above.
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(3, 15, 22);
        recyclerViewImg.addItemDecoration(gridSpaceItemDecoration);
        recyclerViewImg.setHasFixedSize(true);

        recyclerViewImg.setAdapter(adapter);
        adapter.setAdded(true);
        adapter.setClick(true);
        adapter.setImages(selImageList);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    protected void initData() {
        // Draft key: sfzId when getUserType is true, otherwise the patient's own id. saveLocalData
        // and the success path of saveAllData pick the key the same way, so the draft is read,
        // written and cleared under one key.
        String userKey = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            userKey = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        }
        String json = SharedPreferenceUtil.getInstance(this).getSaveQuestion(userKey);
        // The raw string is kept even if parsing fails below, so isSave compares against exactly
        // what was stored.
        initJson = json;

        if (!TextUtils.isEmpty(json)) {
            // Errors while parsing or restoring the draft are swallowed, and the screen keeps
            // whatever was already set.
            try {
                Gson gson = new Gson();
                SaveQuestionBean saveQuestionBean = gson.fromJson(json, SaveQuestionBean.class);
                initQuestView(saveQuestionBean);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the selection unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 188:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // The local list shadows this field, hence this.images.
                    this.images.clear();
                    for (int i = 0; i < images.size(); i++) {
                        HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                        // Prefers the real path and falls back to getPath when it is empty. The
                        // same string goes into pictureName, which upLoadImageOne later compresses
                        // from.
                        String path = images.get(i).getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = images.get(i).getPath();
                        }
                        pictureListBean.setPictureName(path);
                        pictureListBean.setPath(path);
                        // isBen 1 marks a local file; pictures loaded from the server use 0.
                        pictureListBean.setIsBen(1);

                        // Same patient-id choice as everywhere else here: sfzId for one user type,
                        // otherwise the patient's own id.
                        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                        }else {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        }
                        // Category 5 matches the category form field in upLoadImageOne and the
                        // history screen.
                        pictureListBean.setCategory(5);
                        this.images.add(pictureListBean);
                    }

                    if (this.images != null) {
                        // New picks are appended to the existing selection rather than replacing
                        // it.
                        selImageList.addAll(this.images);
                        adapter.setImages(selImageList);
                        haveEdit = true;

                    }

                    break;

                default:
                    break;
            }
    }

    /**
     * Fetches the patient's stored drug question. The first problem's name fills the editor, and
     * each server picture is appended to selImageList with isBen 0 and its server path.
     */
    private void getQuestion() {
        startLoad();
        NetWorkUtils.toShowNetwork(DrugQuestionActivity.this);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl apiUrl = retrofitUtils.getRequestServer();
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()){
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        Call<HomeQuestionBean> call = apiUrl.getDrugProblem(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<HomeQuestionBean>(this, new MyCallbackImpl.MyCallback<HomeQuestionBean>() {
            @Override
            public void onResponse(Call<HomeQuestionBean> call, Response<HomeQuestionBean> response) {
                stopLoad();
                // A response that arrives while the screen is closing is dropped before it touches
                // the views.
                if (isFinishing()) {
                    return;
                }
                HomeQuestionBean homeQuestionBean = response.body();
                if (homeQuestionBean != null) {
                    if (homeQuestionBean.getCode() == 200) {
                        // An empty problem list leaves the editor text unchanged.
                        if (homeQuestionBean.getData().getDrugProblemList() != null && homeQuestionBean.getData().getDrugProblemList().size() > 0) {
                            lastProblem = homeQuestionBean.getData().getDrugProblemList().get(0).getQuestionName();
                            if (lastProblem != null) {
                                editText.setTextEx(lastProblem);
                            }
                        }

                        for (HomeQuestionBean.DataBean.PictureListBean pictureListBean : homeQuestionBean.getData().getPictureList()) {
                            HomeFollowRep.PictureListBean opinionSuggestionListBean = new HomeFollowRep.PictureListBean();
                            opinionSuggestionListBean.setFollowUpId(pictureListBean.getFollowUpId());
                            opinionSuggestionListBean.setPath(pictureListBean.getPicturePath());
                            opinionSuggestionListBean.setIsBen(0);
                            selImageList.add(opinionSuggestionListBean);
                        }

                    } else {
                        ToastUtil.show("提交失败:" + homeQuestionBean.getMessage());
                    }
                } else {
                    ToastUtil.show("提交失败!");
                }

            }

            @Override
            public void onFailure(Call<HomeQuestionBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("获取问题失败!");
            }
        }));
    }

    /**
     * Posts the question: the current editor text as the single problem entry, pictureLists as the
     * pictures, plus patient, follow-up, hospital and doctor ids. With images it must run only
     * after pictureLists holds every uploaded record.
     */
    private void saveAllData() {

        startLoad();
        NetWorkUtils.toShowNetwork(DrugQuestionActivity.this);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl apiUrl = retrofitUtils.getRequestServer();

        // Cleared so each send carries exactly one question entry, even though questionReq is
        // reused.
        list.clear();
        DrugQuestionListRep.DrugProblemListNew drugProblemListNew = new DrugQuestionListRep.DrugProblemListNew();
        drugProblemListNew.setQuestionName(editText.getTextEx());
        list.add(drugProblemListNew);
        questionReq.setDrugProblemList(list);
        questionReq.setPictureList(pictureLists);
        questionReq.setNotice(String.valueOf(false));
        questionReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        if (SharedPreferenceUtil.getInstance(this).getUserType()){
            questionReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else {
            questionReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }

        questionReq.setFollowUpId(mId);
        // getHid must parse as an int; a non-numeric value throws NumberFormatException here,
        // before any request is made.
        questionReq.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        questionReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());

        Call<HomeQuestionBean> call = apiUrl.saveDrugProblem(RetrofitUtils.getRequestBody(questionReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<HomeQuestionBean>(this, new MyCallbackImpl.MyCallback<HomeQuestionBean>() {
            @Override
            public void onResponse(Call<HomeQuestionBean> call, Response<HomeQuestionBean> response) {
                HomeQuestionBean homeQuestionBean = response.body();
                // Only code 200 counts as success. The draft is then cleared by storing an empty
                // string under the same key initData reads, and the screen closes.
                if (homeQuestionBean != null && homeQuestionBean.getCode() == 200) {
                    ToastUtil.show("您将很快得到回复");
                    String userKey = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()
                            ? SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId()
                            : SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
                    SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).setSaveQuestion("", userKey);
                    if (!isFinishing()) finish();
                } else if (homeQuestionBean != null) {
                    ToastUtil.show("请求失败:" + homeQuestionBean.getMessage());
                } else {
                    ToastUtil.show("请求失败:");
                }
                // The loader is stopped after every response outcome, success or not.
                stopLoad();
            }

            @Override
            public void onFailure(Call<HomeQuestionBean> call, Throwable t) {
                // A network failure only stops the loader, so the text, images and stored draft
                // all stay for a retry.
                stopLoad();
            }
        }));

    }

    /**
     * Uploads the image at position, then on success calls itself for position + 1, so images go
     * up strictly one after another and in list order. With 3 images, positions 0, 1 and 2 each
     * add one record; after the third, pictureLists and the list both have size 3 and saveAllData
     * runs. A failed upload stops the chain with a toast.
     */
    private void upLoadImageOne(List<HomeFollowRep.PictureListBean> selImageList, int position) {
        startLoad();
        // This id is sent both as the patientId form field and as the third argument of
        // uploadFile.
        String uid = SharedPreferenceUtil.getInstance(this).getRealPatientId();

        HomeFollowRep.PictureListBean localMedia = selImageList.get(position);
        // Each position writes its own temporary file on external storage, e.g. position 2 gives
        // question2.jpg under /nuodao. The path returned by compressImage is the one that gets
        // uploaded.
        String imgPath = Environment.getExternalStorageDirectory() + "/nuodao/question" + position + ".jpg";
        imgPath = ImageUtils.compressImage(localMedia.getPictureName(), imgPath, 80);

        NetWorkUtils.toShowNetwork(this);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl apiUrl = retrofitUtils.getRequestServer();

        // A single multipart part named file, carrying the compressed image under its own file
        // name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imgPath));
        builder.addFormDataPart("file", new File(imgPath).getName(), requestBody);

        // Extra form fields sent with the file: the patient id and category 5.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("patientId", RetrofitUtils.toRequestBody(uid));
        map.put("category", RetrofitUtils.toRequestBody("5"));


        Call<ImageBean> call = apiUrl.uploadFile(map, builder.build().parts(), uid);
        joinCall(call);
        call.enqueue(new MyCallbackImpl<ImageBean>(DrugQuestionActivity.this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean imageFileBean = response.body();
                if (imageFileBean != null && imageFileBean.getCode() == 200) {
                    DrugQuestionListRep.PictureList list = new DrugQuestionListRep.PictureList();
                    list.setCategory(localMedia.getCategory());
                    list.setPatientId(localMedia.getPatientId());
                    // Links the uploaded picture to this screen's follow-up id.
                    list.setFollowUpId(mId);
                    if (SharedPreferenceUtil.getInstance(DrugQuestionActivity.this).getUserType()){
                        list.setPatientId(SharedPreferenceUtil.getInstance(DrugQuestionActivity.this).getSfzId());
                    }else {
                        list.setPatientId(SharedPreferenceUtil.getInstance(DrugQuestionActivity.this).getPatientSelfId());
                    }
                    // The name, path and original name come from the server's reply, not from the
                    // local file.
                    list.setPictureName(imageFileBean.getData().getPicture().getPictureName());
                    list.setPicturePath(imageFileBean.getData().getPicture().getPicturePath());
                    list.setOriginalName(imageFileBean.getData().getPicture().getOriginalName());
                    pictureLists.add(list);

                    // Once every image has a record, the question itself is posted; otherwise the
                    // next image is uploaded.
                    if (pictureLists.size() == selImageList.size()) {
                        saveAllData();
                    } else {
                        index = position + 1;
                        upLoadImageOne(selImageList, index);
                    }
                } else {
                    // The loader stops here because no further upload or save will follow.
                    stopLoad();
                    ToastUtil.show(imageFileBean != null ? "图片上传失败:" + imageFileBean.getMessage() : "图片上传失败!");
                }

            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                // A network failure stops the chain silently, without a toast.
                stopLoad();
            }
        }));
    }

    /**
     * Opens HistoryQuestionActivity with category 5, the same category this screen uploads with,
     * plus a title.
     */
    public void pictureMore(View view) {
        Intent intent =new Intent();
        intent.putExtra("category",5);
        intent.putExtra("title","历史记录");
        intent.setClass(this,HistoryQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * Recomputes haveEdit from isSave. If something changed, asks whether to save: yes stores the
     * draft and then finishes, no finishes without saving. If nothing changed, the screen finishes
     * at once.
     */
    private void showDia() {

        haveEdit = isSave();

        if (haveEdit) {
            new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                @Override
                public void onSend() {
                    saveLocalData();

                    if (!isFinishing()) finish();
                }

                @Override
                public void onCancel() {
                    // Declining leaves any previously stored draft as it was.
                    finish();
                }
            },"是否保存?", "是", "否")).show();

        } else {
            if (!isFinishing()) finish();
        }

    }

    /**
     * Back goes through showDia. When there are edits the key is consumed and the dialog decides.
     * Otherwise showDia has already called finish, and default handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDia();
            if (haveEdit) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores a draft: the text goes into the editor, and the saved images replace the whole
     * selection.
     */
    private void initQuestView(SaveQuestionBean saveQuestionBean) {
        if (saveQuestionBean != null) {
            editText.setText(saveQuestionBean.getQuestion());

            images.clear();
            images.addAll(saveQuestionBean.getQuestionImageList());

            selImageList.clear();
            selImageList.addAll(images);
            adapter.setImages(selImageList);
        }
    }

    /**
     * Stores the text and selImageList as JSON under the user key initData reads. The JSON is
     * built the same way as in isSave, so reopening and leaving without changes gives no prompt.
     */
    private void saveLocalData() {

        String userKey = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            userKey = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        }
        // The text is stored untrimmed, unlike the send path.
        String question = editText.getText().toString();

        SaveQuestionBean saveQuestionBean = new SaveQuestionBean();
        saveQuestionBean.setQuestion(question);
        saveQuestionBean.setQuestionImageList(selImageList);

        Gson gson = new Gson();
        String json = gson.toJson(saveQuestionBean);

        SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).setSaveQuestion(json, userKey);

    }


    /**
     * Decides whether leaving should prompt. Current text and images are serialized as
     * saveLocalData would, and an exact match with a non-empty initJson means no change. Otherwise
     * it prompts if a draft existed or there is any text or image. For example, no draft, empty
     * text and no images gives false; an existing draft that the user has emptied gives true.
     */
    private boolean isSave() {

        String question = editText.getText().toString();
        SaveQuestionBean saveQuestionBean = new SaveQuestionBean();
        saveQuestionBean.setQuestion(question);
        saveQuestionBean.setQuestionImageList(selImageList);

        Gson gson = new Gson();
        String json = gson.toJson(saveQuestionBean);

        if (!TextUtils.isEmpty(initJson) && initJson.equals(json)) {
            return false;
        }

        if (!TextUtils.isEmpty(initJson) || !TextUtils.isEmpty(question) || selImageList.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

}
