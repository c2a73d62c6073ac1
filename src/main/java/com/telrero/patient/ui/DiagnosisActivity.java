/*
 * Shows and edits the diagnosis and diagnosis pictures for one follow-up record, named by the mId
 * extra. On start, initData fetches the diagnosis dictionary. Only if that succeeds does it fetch
 * the saved diagnosis, whose text is split on "；" into selectLabels for the tag row and whose
 * pictures fill selImageList for the image grid. While editing, the user replaces tags through
 * DiagnoseSelectActivity (request 0), removes tags or pictures, and adds gallery pictures (request
 * 188). Saving walks selImageList one item at a time, uploading locally picked pictures and
 * keeping the others, then posts the joined tags with the collected picture list. Leaving with
 * changes, found by the haveEdit flag or by comparing the joined tags with the loaded text, first
 * asks whether to save.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.HomeImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.bean.MedicineClinicIsEditNew;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.SaveDiagnosesReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 查看诊断
 */
public class    DiagnosisActivity extends BaseActivity {
    /**
     * Holds the full diagnosis text from the server or from the selection screen; it stays hidden,
     * but its length is checked before the selection screen opens.
     */
    @BindView(R.id.mm_fragment_one_mes)
    TextView textView;
    @BindView(R.id.mm_fragment_one_mes_pc)
    TextView mm_fragment_one_mes_pc;
    @BindView(R.id.rll_diagnose_pc)
    View rll_diagnose_pc;
    /**
     * Flow layout that draws one removable tag per entry of selectLabels through tagAdapter.
     */
    @BindView(R.id.fluid_layout)
    TagFlowLayout mFlowLayout;
    /**
     * Container around the tag row; flushZDTag shows it only while at least one tag is selected.
     */
    @BindView(R.id.mm_fragment_one_mes_layout)
    View mm_fragment_one_mes_layout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewImg;

    /**
     * Dictionary bean that getMesData rebuilds so that its labels hold the dictionary entries
     * whose names match a saved diagnosis piece.
     */
    private List<FilterBean> labelLists;
    /**
     * Dictionary bean as fetched, with no labels selected; getMesData reads its tabs from element
     * 0, which exists once getData has succeeded.
     */
    private List<FilterBean> labelListsNew;
    /**
     * The selected diagnosis names. The tag adapter and getPostZDStr both read this same list, so
     * changing it and then calling flushZDTag keeps the tags and the saved text in step.
     */
    private List<String> selectLabels = new ArrayList<>();
    private String mId;

    /**
     * Scratch list: filled with newly picked pictures in onActivityResult and with server pictures
     * in getMesData, then appended to selImageList.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    /**
     * Pictures as they will be posted, in selImageList order: non-local items unchanged, and local
     * ones replaced by the name and paths the upload returned.
     */
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();


    public HomeImageAdapter adapter;
    /**
     * Set to the next upload position as the chain advances; the chain itself passes the position
     * as a parameter.
     */
    private int index = 1;
    /**
     * Read from the launch extra; it enables the add cell, item clicks and gallery picking.
     */
    private boolean isEdit;
    /**
     * Pictures shown in the grid, both loaded and newly picked. The adapter is built with 30 as
     * its limit, and the gallery is asked for at most the remaining room.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;

    /**
     * Starts this screen. isEdit decides whether pictures can be added, and mId names the
     * follow-up record used by every request here.
     */
    public static void toDiagnosis(Context context,boolean isEdit, String mId){
        Intent intent = new Intent();
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("mId",mId);
        intent.setClass(context,DiagnosisActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main_select_color)
                .statusBarDarkFont(true)
                .init();
        labelLists = new ArrayList<>();
        labelListsNew = new ArrayList<>();

        Intent intent = getIntent();
        // A missing extra means read-only.
        isEdit = intent.getBooleanExtra("isEdit",false);
        mId = intent.getStringExtra("mId");

        selImageList = new ArrayList<>();
        // The adapter shares selImageList, but setImages is still called after each change so the
        // grid redraws.
        adapter = new HomeImageAdapter(this, selImageList, 30, true);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click reported with position -1 while editing opens the gallery. The limit is
                // 30 minus what is shown, e.g. 12 pictures allow 18 more, and the result returns
                // to onActivityResult as request 188.
                if (isEdit && position == -1) {
                    //选取图片
                    PictureSelector.create(DiagnosisActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(30 - selImageList.size())
                            .forResult(188);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // Removal changes only the local list; the server copy is replaced when saving
                // posts the remaining list.
                selImageList.remove(position);
                adapter.setImages(selImageList);
                // Marks unsaved changes so that leaving asks to save.
                haveEdit = true;
            }
        });
        recyclerViewImg.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 22, 22));
        adapter.setClick(isEdit);
        adapter.setAdded(isEdit);
        recyclerViewImg.setAdapter(adapter);
        adapter.setImages(selImageList);
        //设置滚动条
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text is kept for length checks and loading, but only the tags are displayed.
        textView.setVisibility(View.GONE);
        // The tag adapter must exist before flushZDTag runs, because flushZDTag calls
        // notifyDataChanged on it.
        setTagAdapter();
        mm_fragment_one_mes_layout.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择诊断
                case 0:
                    String mStr = intent.getStringExtra("diagnose");
                    textView.setText(mStr);
                    // Tags are rebuilt from the returned array, not by splitting the returned
                    // text; a missing array leaves no tags.
                    String[] strs = intent.getStringArrayExtra("diagnoseList");
                    selectLabels.clear();
                    if (strs != null) {
                        for (int i = 0; i < strs.length; i++) {
                            selectLabels.add(strs[i]);
                        }
                    }
                    // haveEdit is not set here; a changed selection is caught on exit by comparing
                    // the joined tags with the loaded diagnose string.
                    flushZDTag();
                    break;
                case 188://选取图片
                    List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(intent);
                    images.clear();
                    for (int i = 0; i < obtainMultipleResult.size(); i++) {
                        HomeFollowRep.PictureListBean imageBean = new HomeFollowRep.PictureListBean();
                        // Beans made here carry isBen 1, which upLoadImageOne reads as a local
                        // file to upload first; pictureName holds the local path that it
                        // compresses.
                        imageBean.setCategory(4);
                        imageBean.setFollowUpId(mId);
                        imageBean.setIsBen(1);
                        // The patient id comes from getSfzId when getUserType is true, else from
                        // getPatientSelfId; the upload, post and load requests repeat the same
                        // choice.
                        if(SharedPreferenceUtil.getInstance(this).getUserType()){
                            imageBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                        }else{
                            imageBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        }
                        String path ="";
                        // Prefers the real path and falls back to getPath when the real path is
                        // empty.
                        if(!TextUtils.isEmpty(obtainMultipleResult.get(i).getRealPath()))
                            path  =  obtainMultipleResult.get(i).getRealPath();
                        else
                            path  =  obtainMultipleResult.get(i).getPath();

                        imageBean.setPath(path);
                        imageBean.setPictureName(path);

                        images.add(imageBean);
                    }
                    // New pictures are appended after those already shown, and only when every
                    // picked item became a bean.
                    if(images.size()==obtainMultipleResult.size()){
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        haveEdit = true;
                    }

                    break;
            }
        }

    }
    //取消  保存
    @OnClick({R.id.medicine_clinic_back, R.id.save_user,R.id.ll_select})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_clinic_back:
                // A tag selection that differs from the loaded text counts as an edit even without
                // haveEdit. E.g. loaded "A；B" with only tag A left joins to "A", so the dialog
                // appears.
                if(!diagnose.equals(getPostZDStr()))
                    haveEdit = true;
                if(haveEdit)
                    showDia();
                else{
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
            case R.id.ll_select:
                // Fast repeat taps are dropped so the selection screen opens only once.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                } else {
                    selectDiagnose();
                }
                break;
            case R.id.save_user:
                // Saves directly, without the confirmation dialog.
                saveData();
                break;
        }
    }

    /**
     * Yes saves, and postData finishes the screen on success; No closes without saving.
     */
    private void showDia(){
        new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {

            @Override
            public void onSend() {
                saveData();
            }

            @Override
            public void onCancel() {
                finish();
            }
        },"是否保存?","是","否")).show();
    }

    private void saveData(){
        imagesAllData1.clear(); // collected anew by each save, also after a refused one
        // With nothing to upload, the diagnosis is posted with an empty picture list.
        if(selImageList.size()>0)
            upLoadImageOne(selImageList,0);
        else
            postData();
    }


    /**
     * Processes data1 from index to the end, one item per call, and each next call is made only
     * after the current item is done. Local items (isBen 1) are compressed and uploaded, and the
     * server's name and paths are added to imagesAllData1; other items are added as they are. When
     * imagesAllData1 is as long as data1, postData runs. E.g. [server, local, local]: position 0
     * is added directly, positions 1 and 2 upload in turn, and after the third addition the size 3
     * matches and the post follows.
     */
    private void upLoadImageOne(List<HomeFollowRep.PictureListBean> data1,int index){
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        HomeFollowRep.PictureListBean path = data1.get(index);
        if(path.getIsBen()==1) {
            String patientId = SharedPreferenceUtil.getInstance(this).getRealPatientId();
            //新增需要上传
            String huaweiPath = Environment
                    .getExternalStorageDirectory() + "/nuodao/homefllow" + index + ".jpg";
            // 压缩图片
            String imagePath1 = ImageUtils.compressImage(path.getPictureName(), huaweiPath, 80);
            //上传
            ApiUrl requestServer = new RetrofitUtils().getRequestServer();

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // The compressed file is sent, not the picked original.
            RequestBody body = RequestBody
                    .create(MediaType.parse("multipart/form-data"), new File(imagePath1));

            builder.addFormDataPart("file",new File(imagePath1).getName(),body);

            Map<String,RequestBody> map = new HashMap<>();
            // This patientId comes from getRealPatientId, unlike the patient id put on the beans
            // below.
            map.put("patientId", RetrofitUtils.toRequestBody(patientId));
            map.put("category", RetrofitUtils.toRequestBody(4+""));

            Call<ImageBean> call = requestServer.uploadFile(map, builder.build().parts(),patientId);
            joinCall(call);
            call.enqueue(new MyCallbackImpl<ImageBean>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
                @Override
                public void onResponse(Call<ImageBean> call1, Response<ImageBean> response) {
                    ImageBean imageBean = response.body();
                    // Only code 200 moves the chain on. Any other reply ends it here: the loader
                    // stops and a message is shown, without posting or starting the next image.
                    if (imageBean != null && imageBean.getCode() == 200) {
                        // The new bean keeps category and follow-up id from the local item, but
                        // takes the picture name and paths from the upload reply.
                        HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                        bean.setCategory(path.getCategory());
                        if(SharedPreferenceUtil.getInstance(DiagnosisActivity.this).getUserType()){
                            bean.setPatientId(SharedPreferenceUtil.getInstance(DiagnosisActivity.this).getSfzId());
                        }else{
                            bean.setPatientId(SharedPreferenceUtil.getInstance(DiagnosisActivity.this).getPatientSelfId());
                        }
                        bean.setFollowUpId(path.getFollowUpId());
                        bean.setPictureName(imageBean.getData().getPicture().getPictureName());
                        bean.setPicturePath(imageBean.getData().getPicture().getPicturePath());
                        bean.setOriginalName(imageBean.getData().getPicture().getOriginalName());
                        imagesAllData1.add(bean);
                        // The size check works because saveData emptied imagesAllData1 first and
                        // each position adds exactly one bean.
                        if(imagesAllData1.size()== data1.size()){
                            postData();
                        }else{
                            DiagnosisActivity.this.index = index + 1;
                            upLoadImageOne(data1,index+1);
                        }

                    } else {
                        stopLoad();
                        ToastUtil.show("请求失败");
                    }
                }

                @Override
                public void onFailure(Call<ImageBean> call, Throwable t) {
                    // A network failure ends the chain the same way a non-200 reply does; pictures
                    // already uploaded are collected again on the next save.
                    stopLoad();
                    ToastUtil.show("请求失败");
                }
            }));
        }else{
            // Items without isBen 1, such as those loaded from the server, are kept as they are
            // and need no request.
            imagesAllData1.add(path);
            if(imagesAllData1.size()== data1.size()){
                postData();
            }else{
                this.index = index + 1;
                upLoadImageOne(data1,index+1);
            }
        }
    }


    /**
     * Posts the joined tags as the question description, with imagesAllData1 as the full picture
     * list; only a code 200 reply finishes the screen.
     */
    private void postData(){
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        SaveDiagnosesReq saveDiagnosesReq = new SaveDiagnosesReq();
        SaveDiagnosesReq.DiagnosesBean bean = new SaveDiagnosesReq.DiagnosesBean();
        bean.setQuestionDescribe(getPostZDStr());
        bean.setFollowUpId(mId);
        // The stored hid must be a decimal integer string, else Integer.parseInt throws
        // NumberFormatException before any request is sent.
        bean.setHId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        bean.setOperator(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        if(SharedPreferenceUtil.getInstance(this).getUserType()){
            bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else{
            bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        saveDiagnosesReq.setFollowUpId(mId);
        saveDiagnosesReq.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        saveDiagnosesReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        if(SharedPreferenceUtil.getInstance(this).getUserType()){
            saveDiagnosesReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else{
            saveDiagnosesReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        saveDiagnosesReq.setDiagnoses(bean);
        // This list is posted as the full picture list, so pictures removed from the grid are not
        // sent.
        saveDiagnosesReq.setPictureList(imagesAllData1);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl server = retrofitUtils.getRequestServer();
        Call<BaseBean> call = server.saveDiagnoses(RetrofitUtils.getRequestBody(saveDiagnosesReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<BaseBean>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {
                        ToastUtil.show("保存成功");
                        // Finishing here also closes the exit-dialog path that called saveData.
                        finish();
                    }else{
                        ToastUtil.show(body.getMessage());
                    }
                }else{
                    ToastUtil.show("服务器异常");
                }
                // stopLoad runs for every reply, including after finish.
                stopLoad();
            }
            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // A failure only stops the loader; the screen stays open so the user can save
                // again.
                stopLoad();
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diagnosis_activity;
    }

    @Override
    protected void initData() {
        getData();
    }
    //获取诊断标签数据
    private void getData() {
        // Loads the dictionary first. getMesData is chained from its success so that labelListsNew
        // holds the dictionary before the saved diagnosis is matched against it.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageRep = new PageReq();
        // hId is sent as the fixed value 1 for this dictionary request.
        pageRep.sethId(1);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestServer = retrofitUtils.getRequestServer();
        Call<MedicineClinicBean> appDiagCall = requestServer.getDiagnoseDic(RetrofitUtils.getRequestBody(pageRep));
        joinCall(appDiagCall);
        appDiagCall.enqueue(new retrofit2.Callback<MedicineClinicBean>() {
            @Override
            public void onResponse(Call<MedicineClinicBean> call, Response<MedicineClinicBean> response) {
                stopLoad();
                MedicineClinicBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    //诊断字典列表
                    List<MedicineClinicBean.DataBean.DiagnoseDicListBean> diagnoseDicList = bean.getData().getDiagnoseDicList();
                    //定义的tableModeList  用来封装标签数据
                    List<FilterBean.TableMode> tableModeList = new ArrayList<>();
                    List<FilterBean.TableMode> realityData = new ArrayList<>();
                    for (int i = 0; i < diagnoseDicList.size(); i++) {
                        tableModeList.add(new FilterBean.TableMode(diagnoseDicList.get(i).getName(), diagnoseDicList.get(i).getCode()));
                    }
                    // One bean with an empty header holds every dictionary entry as a tab and
                    // starts with no labels.
                    FilterBean stringIntegerFilterBean = new FilterBean(new FilterBean.TableMode("", ""), tableModeList);
                    stringIntegerFilterBean.setLabels(realityData);//初始默认为未选中
                    labelListsNew.add(stringIntegerFilterBean);
                    labelLists.add(stringIntegerFilterBean);

                    getMesData();
                } else {
                    // On failure getMesData is never called, so the saved diagnosis and pictures
                    // stay unloaded.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicBean> call, Throwable t) {
                stopLoad();
            }
        });
    }

    /**
     * Fetches the saved diagnosis, the PC diagnosis and the pictures for this patient and
     * follow-up, with sign 2.
     */
    private void getMesData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageRep = new PageReq();
        if(SharedPreferenceUtil.getInstance(this).getUserType()){
            pageRep.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else{
            pageRep.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageRep.setFollowUpId(mId);
        pageRep.setSign(2);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestServer = retrofitUtils.getRequestServer();
        Call<MedicineClinicIsEditNew> appDiagCall = requestServer.getDiagnosesNew(RetrofitUtils.getRequestBody(pageRep));
        joinCall(appDiagCall);
        appDiagCall.enqueue(new MyCallbackImpl<MedicineClinicIsEditNew>(this, new MyCallbackImpl.MyCallback<MedicineClinicIsEditNew>() {
            @Override
            public void onResponse(Call<MedicineClinicIsEditNew> call, Response<MedicineClinicIsEditNew> response) {
                MedicineClinicIsEditNew bean = response.body();
                if (bean != null && bean != null && bean.getCode() == 200) {
                    if (bean.getData().getDiagnoses() != null) {
                        if (!NullUtils.isEmptyString(bean.getData().getDiagnoses().getQuestionDescribe())) {
                            // The saved text is one string whose pieces are separated by the
                            // full-width "；", the same separator getPostZDStr writes.
                            List<String> list = Arrays.asList(bean.getData().getDiagnoses().getQuestionDescribe().split("；"));
                            textView.setText(bean.getData().getDiagnoses().getQuestionDescribe());
                            splitZDStr(bean.getData().getDiagnoses().getQuestionDescribe());
                            // Baseline for the exit checks: the joined tags are compared with this
                            // loaded text.
                            diagnose = bean.getData().getDiagnoses().getQuestionDescribe();
                            diagnose = diagnose == null?"":diagnose;
                            //定义的tableModeList  用来封装标签数据
                            List<FilterBean.TableMode> tableModeList = new ArrayList<>();
                            List<FilterBean.TableMode> realityData = new ArrayList<>();
                            FilterBean stringIntegerFilterBean = null;
                            // split always returns at least one element here, so labelLists is
                            // rebuilt whenever a saved description exists.
                            if (list.size() > 0) {
                                labelLists.clear();
                                //默认先全不选
                                for(int i = 0 ; i < labelListsNew.get(0).getTabs().size();i++){
                                    tableModeList.add(new FilterBean.TableMode(labelListsNew.get(0).getTabs().get(i).getName(), labelListsNew.get(0).getTabs().get(i).getCode()));
                                    //判断服务器返回数据  得到选中的数据
                                    if(list.size()>0){
                                        for(int j = 0 ; j < list.size();j++) {
                                            if (labelListsNew.get(0).getTabs().get(i).getName().equals(list.get(j))) {
                                                realityData.add(new FilterBean.TableMode(labelListsNew.get(0).getTabs().get(i).getName(), labelListsNew.get(0).getTabs().get(i).getCode()));
                                                stringIntegerFilterBean = new FilterBean(new FilterBean.TableMode(labelListsNew.get(0).getTabs().get(i).getName(), ""), tableModeList);
                                            } else {
                                                stringIntegerFilterBean = new FilterBean(new FilterBean.TableMode("'", ""), tableModeList);
                                            }
                                        }
                                    }
                                    else{
                                        stringIntegerFilterBean = new FilterBean(new FilterBean.TableMode("'",""), tableModeList);
                                    }

                                }
                                // The rebuilt bean gets the matched entries as its selected
                                // labels.
                                stringIntegerFilterBean.setLabels(realityData);
                                labelLists.add(stringIntegerFilterBean);
                            }
                        }
                        // The PC diagnosis row stays hidden unless the reply has a non-empty
                        // value.
                        if (!TextUtils.isEmpty(bean.getData().getPcDiagnose())) {
                            mm_fragment_one_mes_pc.setText(bean.getData().getPcDiagnose());
                            rll_diagnose_pc.setVisibility(View.VISIBLE);
                        }

                        //诊断图片
                        if(bean.getData().getPictureList().size()>0) {
                            for (int i = 0; i < bean.getData().getPictureList().size(); i++) {
                                HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                                pictureListBean.setCategory(bean.getData().getPictureList().get(i).getCategory());
                                pictureListBean.setPatientId(bean.getData().getPictureList().get(i).getPatientId());
                                pictureListBean.setFollowUpId(bean.getData().getPictureList().get(i).getFollowUpId());
                                pictureListBean.setPath(bean.getData().getPictureList().get(i).getPicturePath());
                                pictureListBean.setPicturePath(bean.getData().getPictureList().get(i).getPicturePath());
                                pictureListBean.setPictureName(bean.getData().getPictureList().get(i).getPictureName());
                                images.add(pictureListBean);
                            }
                            selImageList.addAll(images);
                            adapter.setImages(selImageList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicIsEditNew> call, Throwable t) {
                // A failure is only logged; the screen keeps the dictionary but shows no saved
                // data.
                Log.e("tag",String.valueOf(t.getMessage()));
            }
        }));


    }

    private void selectDiagnose() {
        // The 200 limit is checked on the hidden text, so an existing diagnosis of 200 characters
        // or more blocks the selection screen. The current selection is passed on as the joined
        // string.
        if (textView.getText().toString().length() < 200) {
            Intent intent = new Intent(this, DiagnoseSelectActivity.class);
            intent.putExtra("diagnose", getPostZDStr());
            startActivityForResult(intent, 0);
        } else {
            ToastUtil.show("诊断最多输入200个字符");
        }

    }
    //所患疾病图片全部
    public void pictureMore(View view) {
        // Repeated clicks on the same view are ignored.
        if (AntiShake.check(view.getId())) {
            return;    //判断多次点击
        }
        Intent intent = new Intent();
        // Opens the picture history with category 4, the same category that new diagnosis pictures
        // are given.
        intent.putExtra("category",4);
        intent.putExtra("title","所患疾病图片");

        intent.setClass(this, HistoryPicturesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar setup made in initView.
        ImmersionBar.with(this).destroy();
    }


    TagAdapter tagAdapter;

    /*
     * 设置异型标签适配器
     * */
    private void setTagAdapter() {
        // The adapter holds selectLabels itself, so removals made through the delete icon are seen
        // after notifyDataChanged.
        tagAdapter = new TagAdapter<String>(selectLabels) {

            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                View convertView = LayoutInflater.from(DiagnosisActivity.this).inflate(R.layout.diagnosis_activity_zd_item, mFlowLayout, false);
                TextView tv = convertView.findViewById(R.id.tv_zd_item_name);
                tv.setText(bean);
                // Three trailing spaces pad the name; this second setText replaces the first.
                tv.setText(bean+"   ");
                ImageView iv = convertView.findViewById(R.id.iv_zd_item_delete);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one passed when the view was built; flushZDTag redraws
                        // every tag, so later positions are rebuilt. The removal is detected on
                        // exit by the text comparison, not by haveEdit.
                        selectLabels.remove(position);
                        flushZDTag();
                    }
                });
                return convertView;
            }
        };

        mFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * Hides the tag container, shows it again only when at least one tag exists, and redraws the
     * tags.
     */
    private void flushZDTag() {
        mm_fragment_one_mes_layout.setVisibility(View.GONE);
        if(selectLabels == null)
            return;
        if(selectLabels.size() > 0){
            mm_fragment_one_mes_layout.setVisibility(View.VISIBLE);
        }
        tagAdapter.notifyDataChanged();
    }
    /**
     * Joins the tags with "；" and no trailing separator, e.g. ["A","B","C"] gives "A；B；C", and an
     * empty list gives "".
     */
    private String getPostZDStr() {
        StringBuffer sb = new StringBuffer();
        if(selectLabels == null)
            return "";
        for (int i = 0; i < selectLabels.size(); i++) {
            sb.append(selectLabels.get(i));
            if (i < selectLabels.size() - 1) {
                sb.append("；");
            }
        }
        return sb.toString();
    }
    /**
     * Inverse of getPostZDStr: "A；B" becomes tags A and B, and empty or null text leaves no tags.
     * Adjacent separators keep an empty piece between them, while trailing empty pieces are
     * dropped by split.
     */
    private void splitZDStr(String str) {
        selectLabels.clear();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] split = str.split("；");
        if (split != null) {
            for (int i = 0; i < split.length; i++) {
                selectLabels.add(split[i]);
            }
        }
        flushZDTag();
    }

    /**
     * Stays empty until getMesData loads a description, so with no saved diagnosis any selected
     * tag counts as a change on exit.
     */
    private String diagnose="";
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check as the back button. Returning true keeps the activity open until the dialog
        // choice; otherwise the default back handling closes it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(!diagnose.equals(getPostZDStr()))
                haveEdit = true;
            if(haveEdit){
                showDia();
                return true;//截获处理事件，不继续传播
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
