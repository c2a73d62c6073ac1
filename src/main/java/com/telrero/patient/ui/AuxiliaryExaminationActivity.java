/*
 * Lets a patient review and edit the test and examination items and two groups of pictures for one
 * follow-up, then sends them all in a single save request. In edit mode the screen first loads the
 * follow-up's saved data. It turns each saved item into a display row plus a record and result
 * pair that share a generated id. More rows arrive as EventBus events from other screens. Saving
 * first uploads newly picked pictures one at a time, list one then list two, collecting the
 * server's replies, and only then posts the combined request; success closes the screen.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.telrero.patient.adapter.InspectionBloodAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.adapter.RoutineNaoAdapter;
import com.telrero.patient.adapter.TgAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.InspectionBeanNew;
import com.telrero.patient.bean.MedicineThreeData;
import com.telrero.patient.bean.TgCheckData;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.fup.activity.HistoryHyActivity;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.web.GetCheckResultsRequestBean;
import com.telrero.patient.web.GetTestResultsRequestBean;
import com.telrero.patient.web.WebBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AuxiliaryExaminationActivity extends BaseActivity {
    @BindView(R.id.recyclerView_img_one)
    RecyclerView recyclerViewImgOne;
    @BindView(R.id.recycle_img_two)
    RecyclerView recyclerViewImgTwo;
    @BindView(R.id.recycle_three_three)
    RecyclerView recyclerViewThree;
    @BindView(R.id.ll_jy_confirm_result)
    View ll_jy_confirm_result;
    @BindView(R.id.ll_jc_confirm_result)
    View ll_jc_confirm_result;
    @BindView(R.id.et_clean_goods_discount)
    TextView txtBMI;
    /**
     * Two-decimal pattern for the BMI text, so a computed 22.4913 is shown as "22.49".
     */
    private DecimalFormat nf;
    private MedicineRep medicineRep;
    /**
     * Read from the launching intent. When false, no saved data is loaded and both picture
     * adapters are built with editing off, so the gallery picker never opens.
     */
    private boolean isEdit = false;
    /**
     * Follow-up id from the intent, written into every record, picture and request this screen
     * builds.
     */
    private String mId;
    private InspectionBloodAdapter routineBloodAdapter1;
    private RoutineNaoAdapter routineBloodAdapter2;
    /**
     * Display rows for tests; kept index-aligned with testRecordListBeans and testResultListBeans
     * so one position names the same test in all three.
     */
    private List<InspectionBeanNew> list = new ArrayList<>();
    /**
     * Display rows for examinations; kept index-aligned with recordListBeans and resultListBeans
     * in the same way.
     */
    private List<CheckBean.DataBean.CheckProjectBean> checkBeans = new ArrayList<>();
    private HomeImageAdapter adapterOne;
    private HomeImageAdapter adapterTwo;
    /**
     * Scratch buffer reused by each picker result: it is cleared, refilled, then appended to the
     * matching selection list.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    private TgAdapter tgAdapter;
    private LinearLayoutManager linearLayoutManager1;
    private ArrayList<MedicineRep.PhysicalRecordListBean> tgListBean = new ArrayList<>();
    /**
     * Category 3 pictures, mixing ones loaded from the server with newly picked ones; the picker
     * limit keeps the total at 30 or fewer.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageListOne;
    /**
     * Category 2 pictures, under the same rules as selImageListOne.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageListTwo;
    /**
     * Upload results for selImageListOne, filled in source order during a save; the chain counts
     * list one as finished when this list's size equals the source list's size.
     */
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData2 = new ArrayList<>();
    /**
     * Both result lists joined, list one first, and sent as the request's picture list.
     */
    private ArrayList<HomeFollowRep.PictureListBean> all = new ArrayList<>();
    /**
     * Next position in the running upload chain; each step sets it to i + 1 before recursing.
     */
    private int index = 1;
    /**
     * Latest height and weight pushed by the TgAdapter listener. Height is divided by 100 before
     * squaring, so it is read in centimetres.
     */
    double height = 0.00;
    double weight = 0.00;
    /**
     * Number of rows getTgList reads from recyclerViewThree; at zero or below that method returns
     * an empty list.
     */
    private int tgMaxSize;
    private List<MedicineRep.CheckRecordListBean> recordListBeans = new ArrayList<>();
    private List<MedicineRep.CheckResultListBean> resultListBeans = new ArrayList<>();
    private List<MedicineRep.TestRecordListBean> testRecordListBeans = new ArrayList<>();
    private List<MedicineRep.TestResultListBean> testResultListBeans = new ArrayList<>();
    /**
     * Outpatient record from the loaded data. Its id goes into the web result pages, and its two
     * count fields decide whether the result links show. It stays null until a load returns one.
     */
    private MedicineThreeData.DataBean.OutpRecord outpRecord;
    private boolean isFisrt;
    /**
     * Baselines for change detection on back. initData sets both to 0, so any nonzero height or
     * weight counts as an edit.
     */
    double heightOrigin;
    double weightOrigin;

    @Override
    protected int getLayoutId() {
        return R.layout.auxiliary_examination_activity;
    }

    /**
     * Starts this screen with the two extras that initView reads back: the edit mode and the
     * follow-up id.
     */
    public static void toAuxiliaryExamination(Context context, boolean isEdit,String mId) {
        Intent intent = new Intent();
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("mId", mId);
        intent.setClass(context, AuxiliaryExaminationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Registers for the events handled in onGetMessage; onDestroy unregisters.
        EventBus.getDefault().register(this);
        nf = new DecimalFormat("0.00");
        medicineRep = new MedicineRep();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        mId = intent.getStringExtra("mId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Test list adapter; it shares the list reference with the activity, and refreshAdapter is
        // called again after each change.
        routineBloodAdapter1 = new InspectionBloodAdapter(this, R.layout.routine_blood_item, 1,1);
        routineBloodAdapter1.refreshAdapter(list);
        routineBloodAdapter1.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<InspectionBeanNew>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, InspectionBeanNew bean, Object data) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, InspectionBeanNew bean, Object data) {
                // The position is captured at long-press time. Confirming removes that index from
                // the display list and both test lists, so this stays correct only while the three
                // lists line up. The adapter is then refreshed from list.
                new XPopup.Builder(AuxiliaryExaminationActivity.this).asCustom(new RemoveContraryDialog(AuxiliaryExaminationActivity.this, new RemoveContraryDialog.OnListener() {
                    @Override
                    public void onSend() {
                        list.remove(position);
                        testResultListBeans.remove(position);
                        testRecordListBeans.remove(position);
                        routineBloodAdapter1.refreshAdapter(list);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "确定删除该检验?", "删除")).show();
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        routineBloodAdapter2 = new RoutineNaoAdapter(this, R.layout.new_item_aux, 2,1);
        routineBloodAdapter2.refreshAdapter(checkBeans);
        routineBloodAdapter2.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<CheckBean.DataBean.CheckProjectBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, CheckBean.DataBean.CheckProjectBean bean, Object data) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, CheckBean.DataBean.CheckProjectBean bean, Object data) {
                // Same delete flow for examinations, removing one index from checkBeans,
                // resultListBeans and recordListBeans together.
                new XPopup.Builder(AuxiliaryExaminationActivity.this).asCustom(new RemoveContraryDialog(AuxiliaryExaminationActivity.this, new RemoveContraryDialog.OnListener() {
                    @Override
                    public void onSend() {
                        checkBeans.remove(position);
                        resultListBeans.remove(position);
                        recordListBeans.remove(position);
                        routineBloodAdapter2.refreshAdapter(checkBeans);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "确定删除该检查?", "删除")).show();
            }
        });
        ((RecyclerView) findViewById(R.id.recycle_inspection)).setLayoutManager(linearLayoutManager);
        ((RecyclerView) findViewById(R.id.recycle_inspection)).setAdapter(routineBloodAdapter1);
        ((RecyclerView) findViewById(R.id.recycle_check)).setLayoutManager(linearLayoutManager2);
        ((RecyclerView) findViewById(R.id.recycle_check)).setAdapter(routineBloodAdapter2);
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerViewThree.setLayoutManager(linearLayoutManager1);
        // The listener gets each new height or weight from the physical-record rows and recomputes
        // BMI from the pair it now holds.
        tgAdapter = new TgAdapter(this, R.layout.tg_item, 1, new TgAdapter.OnListener() {

            @Override
            public void getHeight(double heightValue) {
                height = heightValue;
                // BMI is weight divided by height in metres squared. Example: height 170 and
                // weight 65 give 65 / (1.7 × 1.7) = 22.49. If either value is 0 or below, it shows
                // 0.00.
                txtBMI.setText(nf.format(height > 0 && weight > 0 ? weight / ((height / 100) * (height / 100)) : 0.00));
                // The formula runs first, but the text is blanked when either field is empty. A
                // cleared field therefore shows nothing instead of a BMI built from a stale value.
                if (TextUtils.isEmpty(tgAdapter.weightEt.getText().toString().trim()) || TextUtils.isEmpty(tgAdapter.heightEt.getText().toString().trim())) {
                    txtBMI.setText("");
                }
            }

            @Override
            public void getWeight(double weightValue) {
                weight = weightValue;
                // Same recompute and blanking as getHeight, triggered by the weight field.
                txtBMI.setText(nf.format(height > 0 && weight > 0 ? weight / ((height / 100) * (height / 100)) : 0.00));
                if (TextUtils.isEmpty(tgAdapter.weightEt.getText().toString().trim()) || TextUtils.isEmpty(tgAdapter.heightEt.getText().toString().trim())) {
                    txtBMI.setText("");
                }
            }
        });
        recyclerViewThree.setAdapter(tgAdapter);
        // Both result links stay hidden unless getMesData finds an outpatient record whose
        // matching count is "1".
        ll_jy_confirm_result.setVisibility(View.GONE);
        ll_jc_confirm_result.setVisibility(View.GONE);
        // Only edit mode fetches saved data. The async reply fills selImageListOne and adapterOne,
        // so both must exist by the time it arrives.
        if (isEdit) {
            getData();
        }
    }

    @Override
    protected void initData() {
        // Resets the change-detection baseline that back navigation compares against.
        heightOrigin = 0.00;
        weightOrigin = 0.00;
        selImageListOne = new ArrayList<>();
        // Image grid adapter holding at most 30 pictures; isEdit decides whether it accepts clicks
        // for adding pictures.
        adapterOne = new HomeImageAdapter(this, selImageListOne, 30, isEdit);

        adapterOne.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //打开选择
                if (isEdit && position == -1) {
                    // Only a click reported with position -1, in edit mode, opens the gallery. The
                    // limit is whatever is left of 30: with 12 pictures held, 18 more may be
                    // picked. Request code 909 routes the result to list one in onActivityResult.
                    PictureSelector.create(AuxiliaryExaminationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(30 - selImageListOne.size())
                            .forResult(909);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // Removing a picture marks the screen as edited, so leaving it will ask whether to
                // save.
                selImageListOne.remove(position);
                adapterOne.setImages(selImageListOne);
                haveEdit = true;
            }
        });

        // Three-column grid with 22-pixel spacing; fixed size holds because items do not change
        // the grid's own dimensions.
        recyclerViewImgOne.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewImgOne.addItemDecoration(new GridSpaceItemDecoration(3, 22, 22));
        recyclerViewImgOne.setHasFixedSize(true);
        recyclerViewImgOne.setAdapter(adapterOne);
        adapterOne.setImages(selImageListOne);
        selImageListTwo = new ArrayList<>();
        adapterTwo = new HomeImageAdapter(this, selImageListTwo, 30, isEdit);

        adapterTwo.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //打开选择
                if (isEdit && position == -1) {
                    // Same picker flow for list two, using request code 188 so onActivityResult
                    // adds the picks to selImageListTwo.
                    PictureSelector.create(AuxiliaryExaminationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(30 - selImageListTwo.size())
                            .forResult(188);
                }
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // Same removal rule as list one: drop the item, refresh, and mark the screen as
                // edited.
                selImageListTwo.remove(position);
                adapterTwo.setImages(selImageListTwo);
                haveEdit = true;
            }
        });

        recyclerViewImgTwo.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewImgTwo.addItemDecoration(new GridSpaceItemDecoration(3, 22, 22));
        recyclerViewImgTwo.setHasFixedSize(true);
        recyclerViewImgTwo.setAdapter(adapterTwo);
        adapterTwo.setImages(selImageListTwo);

    }

    @OnClick({R.id.medicine_clinic_back, R.id.ll_jy_confirm_result, R.id.ll_jc_confirm_result, R.id.mm_btn_save,
            R.id.to_add_inspection, R.id.to_add_check})
    public void gotoRegister(View view) {
        // A true result from AntiShake drops the click, which filters out repeated taps on the
        // same view.
        if (AntiShake.check(view.getId())) {
            return;
        }
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.medicine_clinic_back:
                // A height or weight that differs from its baseline counts as an edit even if no
                // picture changed.
                if(heightOrigin!=height||weightOrigin!=weight){
                    haveEdit=true;
                }
                // Edited screens ask before leaving; unedited ones close at once, unless already
                // finishing.
                if(haveEdit){
                    showDia();
                }else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
            case R.id.mm_btn_save:
                saveData();
                break;
            case R.id.ll_jc_confirm_result:
                // Opens the examination-results web page with the outpatient record id serialised
                // as JSON. Without a loaded record, the request data goes out with no id set.
                WebBean bean = new WebBean<GetCheckResultsRequestBean>();
                GetCheckResultsRequestBean bean1 = new GetCheckResultsRequestBean();
                if (outpRecord != null) {
                    bean1.setOutpRecordId(outpRecord.getOutpRecordId());
                }
                bean.setData(bean1);
                intent.putExtra("return_json", new Gson().toJson(bean));
                intent.putExtra("url", "/message/inspectionResult");
                intent.putExtra("title", "检查结果");
                intent.setClass(mContext, MyWebActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_jy_confirm_result:
                // 化验结果
                WebBean bean2 = new WebBean<GetTestResultsRequestBean>();
                // Test-results page; built the same way as the examination page, only with a
                // different request type, path and title.
                GetTestResultsRequestBean bean3 = new GetTestResultsRequestBean();
                if (outpRecord != null) {
                    bean3.setOutpRecordId(outpRecord.getOutpRecordId());
                }
                bean2.setData(bean3);
                intent.putExtra("return_json", new Gson().toJson(bean2));
                intent.putExtra("url", "/message/testResult");
                intent.putExtra("title", "化验结果");
                intent.setClass(mContext, MyWebActivity.class);
                mContext.startActivity(intent);
                break;

            // Category 3 with the test history screen; the examination button below uses category
            // 2 with the picture history screen.
            case R.id.to_add_inspection:
                pictureHy(3, "历史记录");
                break;
            case R.id.to_add_check:
                pictureMore(2, "检查图片");
                break;
        }
    }

    /**
     * Opens the picture history screen for the given category and title, without waiting for a
     * result.
     */
    public void pictureMore(int category, String title) {
        Intent intent = new Intent();
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        intent.setClass(this, HistoryPicturesActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the test history screen for the given category and title, without waiting for a
     * result.
     */
    public void pictureHy(int category, String title) {
        Intent intent = new Intent();
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        intent.setClass(this, HistoryHyActivity.class);
        startActivity(intent);
    }

    /**
     * Save prompt: yes runs saveData, which closes the screen only on a successful save; no closes
     * at once and drops the edits.
     */
    private void showDia() {
        new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
            @Override
            public void onSend() {
                saveData();
            }

            @Override
            public void onCancel() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, "是否保存?", "是","否")).show();
    }

    /**
     * Picks where the upload chain starts. List one goes first if it has pictures, else list two,
     * else the save is posted at once. Each chain moves on to the next stage when it finishes.
     */
    private void saveData() {
        imagesAllData1.clear(); imagesAllData2.clear(); all.clear(); // collected anew by each save
        if (selImageListOne.size() > 0) {
            upLoadImageOne(selImageListOne, 0);
        } else if (selImageListTwo.size() > 0) {
            upLoadImageThree(selImageListTwo, 0);
        } else {
            saveAllData();
        }
    }

    // 保存检验、检查记录及图片信息
    private void saveAllData() {
        // Runs only once every picture has a server entry, so the joined list holds uploaded paths
        // plus items that were never re-uploaded.
        startLoad();
        all.addAll(imagesAllData1);
        all.addAll(imagesAllData2);
        medicineRep.setTestResultList(testResultListBeans);
        medicineRep.setTestRecordList(testRecordListBeans);
        medicineRep.setCheckResultList(resultListBeans);
        medicineRep.setCheckRecordList(recordListBeans);
        medicineRep.setPictureList(all);
        // The hospital id is stored as text and parsed here; a non-numeric stored value makes
        // parseInt throw before any request is sent.
        medicineRep.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getHid()));
        // The user type picks which stored id counts as the patient; the same choice is repeated
        // wherever a patient id is set on this screen.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            medicineRep.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            medicineRep.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        medicineRep.setFollowUpId(mId);
        medicineRep.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        NetWorkUtils.toShowNetwork(AuxiliaryExaminationActivity.this);
        // joinCall hands the call to the base activity before it is queued.
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveSupportCheck(RetrofitUtils.getRequestBody(medicineRep));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<BaseBean>(AuxiliaryExaminationActivity.this, new MyCallbackImpl.MyCallback<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Only code 200 shows success and closes the screen. Any other code shows the
                // server message, a missing body shows a generic failure, and the loader stops in
                // every case.
                BaseBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        ToastUtil.show("保存成功");
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        ToastUtil.show(bean.getMessage());
                    }
                } else {
                    ToastUtil.show("保存失败");
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable throwable) {
                stopLoad();
                ToastUtil.show("保存失败");
            }
        }));
    }

    /**
     * One step of a sequential upload over list one: it handles item i, then recurses to i + 1
     * from the callback, so at most one upload is in flight. Example with three items: stored,
     * new, stored. Item 0 is copied, item 1 is uploaded, item 2 is copied after the reply, and the
     * size check then passes.
     */
    private void upLoadImageOne(final List<HomeFollowRep.PictureListBean> picListData, final int i) {
        // Callers only pass an index inside the list; saveData starts at 0 only when the list is
        // non-empty.
        HomeFollowRep.PictureListBean imageItem = picListData.get(i);
        // An isBen of 1 marks a picture picked on this device, which needs uploading. Any other
        // value is passed through unchanged.
        if (imageItem.getIsBen() == 1) {
            startLoad();
            String patientId = SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getRealPatientId();
            // The compressed copy goes to external storage at quality 80, named by the item's
            // index, and that file is what gets uploaded.
            String savePath = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + i + ".jpg";
            String compressPath = ImageUtils.compressImage(imageItem.getPictureName(), savePath, 80);
            NetWorkUtils.toShowNetwork(AuxiliaryExaminationActivity.this);
            ApiUrl apiInterface = new RetrofitUtils().getRequestServer();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody userBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(compressPath));
            builder.addFormDataPart("file", new File(compressPath).getName(), userBody);
            Map<String, RequestBody> map = new HashMap<>();
            // Form fields sent with the file: the patient id, the fixed record-id text and
            // category 3.
            map.put("patientId", RetrofitUtils.toRequestBody(patientId));
            map.put("outpRecordId", RetrofitUtils.toRequestBody("test"));
            map.put("category", RetrofitUtils.toRequestBody("3"));
            Call<ImageBean> call2 = apiInterface.uploadFile(map, builder.build().parts(), patientId);
            joinCall(call2);
            call2.enqueue(new MyCallbackImpl<ImageBean>(AuxiliaryExaminationActivity.this, new MyCallbackImpl.MyCallback<ImageBean>() {
                @Override
                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                    ImageBean imageBean = response.body();
                    // Only a 200 code advances the chain; any other reply stops it with a message.
                    // The new entry takes the server's picture name and path, but keeps the
                    // category and follow-up id of the local item.
                    if (imageBean != null && imageBean.getCode() == 200) {
                        HomeFollowRep.PictureListBean imageItem2 = new HomeFollowRep.PictureListBean();
                        imageItem2.setCategory(imageItem.getCategory());
                        if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                            imageItem2.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                        } else {
                            imageItem2.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                        }
                        imageItem2.setFollowUpId(imageItem.getFollowUpId());
                        imageItem2.setPath(imageBean.getData().getPicture().getPicturePath());
                        imageItem2.setPictureName(imageBean.getData().getPicture().getPictureName());
                        imageItem2.setPicturePath(imageBean.getData().getPicture().getPicturePath());
                        imageItem2.setOriginalName(imageBean.getData().getPicture().getOriginalName());
                        imagesAllData1.add(imageItem2);
                        // A count match means every item in list one has been handled. The chain
                        // then moves to list two if it has pictures, otherwise it posts the save.
                        if (imagesAllData1.size() == picListData.size()) {
                            if (selImageListTwo.size() > 0) {
                                upLoadImageThree(selImageListTwo, 0);
                            } else {
                                saveAllData();
                            }
                        } else {
                            index =  i + 1 ;
                            upLoadImageOne(picListData, index);
                        }
                    } else {
                        // A rejected upload ends the whole save. Entries already collected stay in
                        // imagesAllData1 until the next save clears them.
                        stopLoad();
                        ToastUtil.show("保存失败");
                    }
                }

                @Override
                public void onFailure(Call<ImageBean> call, Throwable throwable) {
                    stopLoad();
                    ToastUtil.show("保存失败");
                }
            }));
        } else {
            // Pictures already on the server are reused as they are, with no upload.
            imagesAllData1.add(imageItem);
            if (imagesAllData1.size() == picListData.size()) {
                if (selImageListTwo.size() > 0) {
                    upLoadImageThree(selImageListTwo, 0);
                } else {
                    saveAllData();
                }
            } else {
                index = i + 1;
                upLoadImageOne(picListData, index);
            }
        }
    }

    /**
     * Same sequential chain as upLoadImageOne, for list two, and it ends by posting the save.
     */
    private void upLoadImageThree(final List<HomeFollowRep.PictureListBean> picListData, final int i) {
        HomeFollowRep.PictureListBean imageItem = picListData.get(i);
        if (imageItem.getIsBen() == 1) {
            startLoad();
            String savePath = Environment.getExternalStorageDirectory() + "/nuodao/medicmine" + i + ".jpg";
            String compressPath = ImageUtils.compressImage(imageItem.getPictureName(), savePath, 80);
            NetWorkUtils.toShowNetwork(AuxiliaryExaminationActivity.this);
            ApiUrl apiInterface = new RetrofitUtils().getRequestServer();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody userBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(compressPath));
            builder.addFormDataPart("file", new File(compressPath).getName(), userBody);
            Map<String, RequestBody> map = new HashMap<>();
            String patientId = SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getRealPatientId();
            map.put("patientId", RetrofitUtils.toRequestBody(patientId));
            // This list sends category 2 and no outpatient record id field.
            map.put("category", RetrofitUtils.toRequestBody("2"));
            Call<ImageBean> call2 = apiInterface.uploadFile(map, builder.build().parts(), patientId);
            joinCall(call2);
            call2.enqueue(new MyCallbackImpl<ImageBean>(AuxiliaryExaminationActivity.this, new MyCallbackImpl.MyCallback<ImageBean>() {
                @Override
                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                    ImageBean imageBean = response.body();
                    // As in list one, only code 200 builds an entry from the server's picture
                    // data; any other reply stops the save.
                    if (imageBean != null && imageBean.getCode() == 200) {
                        HomeFollowRep.PictureListBean imageItem2 = new HomeFollowRep.PictureListBean();
                        imageItem2.setCategory(imageItem.getCategory());
                        if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                            imageItem2.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                        } else {
                            imageItem2.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                        }
                        imageItem2.setFollowUpId(imageItem.getFollowUpId());
                        imageItem2.setPath(imageBean.getData().getPicture().getPicturePath());
                        imageItem2.setPictureName(imageBean.getData().getPicture().getPictureName());
                        imageItem2.setPicturePath(imageBean.getData().getPicture().getPicturePath());
                        imageItem2.setOriginalName(imageBean.getData().getPicture().getOriginalName());
                        imagesAllData2.add(imageItem2);
                        // List two is the last stage, so completing it posts the save.
                        if (imagesAllData2.size() == picListData.size()) {
                            saveAllData();
                        } else {
                            index = i + 1;
                            upLoadImageThree(picListData, index);
                        }
                    } else {
                        stopLoad();
                        ToastUtil.show("保存失败");
                    }
                }

                @Override
                public void onFailure(Call<ImageBean> call, Throwable throwable) {
                    stopLoad();
                    ToastUtil.show("保存失败");
                }
            }));
        } else {
            // Stored pictures pass through unchanged, as in list one.
            imagesAllData2.add(imageItem);
            if (imagesAllData2.size() == picListData.size()) {
                saveAllData();
            } else {
                index = i + 1;
                upLoadImageThree(picListData, index);
            }
        }
    }

    /**
     * Loads the follow-up's saved data and appends it to the screen's lists. Nothing here clears
     * them first, so each call adds to what is already held.
     */
    private void getMesData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq1 = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq1.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq1.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq1.setFollowUpId(mId);
        pageReq1.setSign(2);
        Call<MedicineThreeData> call = new RetrofitUtils().getRequestServer().getSupportCheck(RetrofitUtils.getRequestBody(pageReq1));
        call.enqueue(new MyCallbackImpl<MedicineThreeData>(AuxiliaryExaminationActivity.this, new MyCallbackImpl.MyCallback<MedicineThreeData>() {
            @Override
            public void onResponse(Call<MedicineThreeData> call, Response<MedicineThreeData> response) {
                // A reply reaching a closing screen is ignored, so no views or lists are touched.
                if (isFinishing()) {
                    return;
                }
                stopLoad();
                MedicineThreeData registerInfoData = response.body();
                // Any code other than 200, or a missing body, leaves the screen unchanged.
                if (registerInfoData != null && registerInfoData.getCode() == 200 ) {
                    if (registerInfoData.getData().getCheckRecordList().size() > 0) {
                        for (MedicineThreeData.DataBean.CheckRecordListBean checkRecordListBean : registerInfoData.getData().getCheckRecordList()) {
                            CheckBean.DataBean.CheckProjectBean checkProjectBean = new CheckBean.DataBean.CheckProjectBean();
                            checkProjectBean.setUpdateTime(checkRecordListBean.getCheckDate());
                            checkProjectBean.setReferScope(checkRecordListBean.getCheckResult());
                            checkProjectBean.setResultUnit(checkRecordListBean.getResultUnit());
                            checkProjectBean.setProjectName(checkRecordListBean.getProjectName());
                            checkBeans.add(checkProjectBean);
                            // One random id serves as both the record id and the result id,
                            // linking the pair sent back on save.
                            String checkRecordId2 = Utils.getRandomStr();
                            MedicineRep.CheckRecordListBean recordListBean = new MedicineRep.CheckRecordListBean();
                            recordListBean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                            recordListBean.setCheckDate(checkRecordListBean.getCheckDate());
                            recordListBean.setCheckRecordId(checkRecordId2);
                            recordListBean.setFollowUpId(mId);
                            recordListBeans.add(recordListBean);

                            MedicineRep.CheckResultListBean resultListBean = new MedicineRep.CheckResultListBean();
                            resultListBean.setCheckResult(checkRecordListBean.getCheckResult());
                            resultListBean.setResultUnit(checkRecordListBean.getResultUnit());
                            resultListBean.setCheckRecordId(checkRecordId2);
                            resultListBean.setCheckResultId(checkRecordId2);
                            resultListBean.setProjectCode(checkRecordListBean.getProjectCode());
                            resultListBean.setProjectName(checkRecordListBean.getProjectName());
                            resultListBeans.add(resultListBean);
                        }
                        routineBloodAdapter2.refreshAdapter(checkBeans);
                    }
                    // Saved pictures are rebuilt without setting isBen, so the upload chain only
                    // uploads them if that field's default is 1.
                    if (registerInfoData.getData().getPictureList().size() > 0) {
                        for (MedicineThreeData.DataBean.PictureListBean imageItem2 : registerInfoData.getData().getPictureList()) {
                            HomeFollowRep.PictureListBean imageItem = new HomeFollowRep.PictureListBean();
                            imageItem.setCategory(imageItem2.getCategory());
                            imageItem.setFollowUpId(imageItem2.getFollowUpId());
                            if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                                imageItem.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                            } else {
                                imageItem.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                            }
                            imageItem.setPath(imageItem2.getPicturePath());
                            imageItem.setPictureName(imageItem2.getPictureName());
                            imageItem.setPicturePath(imageItem2.getPicturePath());
                            // Category 3 goes to list one and category 2 to list two; any other
                            // category is not shown.
                            if (imageItem2.getCategory() == 3) {
                                selImageListOne.add(imageItem);
                            } else if (imageItem2.getCategory() == 2) {
                                selImageListTwo.add(imageItem);
                            }
                        }
                        // Each adapter is refreshed only if its list gained items, and clicking is
                        // re-enabled to match the edit mode.
                        if (selImageListOne.size() > 0) {
                            adapterOne.setImages(selImageListOne);
                            adapterOne.setClick(isEdit);
                            adapterOne.notifyDataSetChanged();
                        }
                        if (selImageListTwo.size() > 0) {
                            adapterTwo.setImages(selImageListTwo);
                            adapterTwo.setClick(isEdit);
                            adapterTwo.notifyDataSetChanged();
                        }

                    }
                    // Tests follow the same pattern as examinations: a display row plus a record
                    // and result pair sharing one random id.
                    if (registerInfoData.getData().getTestRecordList().size() > 0) {
                        for (MedicineThreeData.DataBean.TestRecordListBean checkRecordListBean : registerInfoData.getData().getTestRecordList()) {
                            InspectionBeanNew bean = new InspectionBeanNew();
                            bean.setName(checkRecordListBean.getProjectName());
                            // Result and unit are joined with no separator; for example "5.6" and
                            // "mmol/L" become "5.6mmol/L".
                            bean.setMes(checkRecordListBean.getTestResult() + checkRecordListBean.getResultUnit());
                            bean.setTime(checkRecordListBean.getTestDate());
                            bean.setXm(checkRecordListBean.getProjectName());
                            list.add(bean);
                            String checkRecordId = Utils.getRandomStr();
                            MedicineRep.TestRecordListBean recordListBean = new MedicineRep.TestRecordListBean();
                            recordListBean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                            recordListBean.setTestDate(checkRecordListBean.getTestDate());
                            recordListBean.setTestRecordId(checkRecordId);
                            recordListBean.setFollowUpId(mId);
                            recordListBean.setProjectCode(checkRecordListBean.getProjectCode());
                            testRecordListBeans.add(recordListBean);

                            MedicineRep.TestResultListBean resultListBean = new MedicineRep.TestResultListBean();
                            resultListBean.setTestResult(checkRecordListBean.getTestResult());
                            resultListBean.setResultUnit(checkRecordListBean.getResultUnit());
                            resultListBean.setTestRecordId(checkRecordId);
                            resultListBean.setTestResultId(checkRecordId);
                            resultListBean.setProjectCode(checkRecordListBean.getProjectCode());
                            resultListBean.setProjectName(checkRecordListBean.getProjectName());
                            testResultListBeans.add(resultListBean);
                        }
                        routineBloodAdapter1.refreshAdapter(list);
                    }
                    // Keeps the outpatient record for the result pages and shows each link only
                    // when its count is exactly "1".
                    if (registerInfoData.getData().getOutpRecord() != null) {
                        outpRecord = registerInfoData.getData().getOutpRecord();
                        if (!TextUtils.isEmpty(outpRecord.getMtmTestCount())) {
                            if ("1".equals(outpRecord.getMtmTestCount())) {
                                ll_jy_confirm_result.setVisibility(View.VISIBLE);
                            }
                        }
                        if (!TextUtils.isEmpty(outpRecord.getMtmExaminationCount())) {
                            if ("1".equals(outpRecord.getMtmExaminationCount())) {
                                ll_jc_confirm_result.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MedicineThreeData> call, Throwable throwable) {
                // On failure the loader stops, and the lists keep whatever they held before.
                stopLoad();
            }
        }));

    }

    /**
     * Edit-mode entry point for loading; it calls getMesData directly.
     */
    private void getData() {
        getMesData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. The two request codes say which list the picked images
        // join.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 909:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    images.clear();
                    for (int i = 0; i < list.size(); i++) {
                        HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                        // Prefers the picker's real path and falls back to its plain path when the
                        // real one is empty.
                        String str = list.get(i).getRealPath();
                        if (TextUtils.isEmpty(str)) {
                            str = list.get(i).getPath();
                        }
                        bean.setPictureName(str);
                        bean.setCategory(3);
                        bean.setFollowUpId(mId);
                        // Marking the new item with isBen 1 is what makes the save chain upload
                        // it.
                        bean.setIsBen(1);
                        bean.setPath(str);
                        if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                        } else {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                        }
                        images.add(bean);
                    }
                    if (this.images != null) {
                        // New picks are appended after existing ones and mark the screen as
                        // edited.
                        selImageListOne.addAll(images);
                        adapterOne.setImages(selImageListOne);
                        haveEdit = true;
                    }
                    break;
                case 188:
                    List<LocalMedia> list2 = PictureSelector.obtainMultipleResult(data);
                    images.clear();
                    for (int i = 0; i < list2.size(); i++) {
                        HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                        String str = list2.get(i).getRealPath();
                        if (TextUtils.isEmpty(str)) {
                            str = list2.get(i).getPath();
                        }
                        bean.setPictureName(str);
                        bean.setCategory(2);
                        bean.setFollowUpId(mId);
                        bean.setIsBen(1);
                        bean.setPath(str);
                        if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                        } else {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                        }
                        images.add(bean);
                    }
                    if (this.images != null) {
                        // Category 2 picks join list two under the same rules as list one.
                        selImageListTwo.addAll(images);
                        adapterTwo.setImages(selImageListTwo);
                        haveEdit = true;
                    }
                    break;
            }
        }
    }

    /**
     * Builds physical records from the first tgMaxSize rows of recyclerViewThree. Row i takes its
     * dictionary id, id and unit from tgListBeanNew at index i.
     */
    public List<MedicineRep.PhysicalRecordListBean> getTgList() {
        tgListBean.clear();
        if (tgMaxSize > 0) {
            for (int i = 0; i < tgMaxSize; i++) {
                // findViewByPosition returns null for rows not currently laid out, and those rows
                // are skipped.
                View view = linearLayoutManager1.findViewByPosition(i);
                if (view != null) {
                    EditText commonEt = view.findViewById(R.id.et_clean_goods_discount);
                    MedicineRep.PhysicalRecordListBean bean = new MedicineRep.PhysicalRecordListBean();
                    bean.setFollowUpId(mId);
                    if (SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getUserType()) {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getSfzId());
                    } else {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(AuxiliaryExaminationActivity.this).getPatientSelfId());
                    }
                    // The result and unit are set only when the field holds non-blank text; the
                    // dictionary id and id are set either way.
                    if (!TextUtils.isEmpty(commonEt.getText().toString().trim())) {
                        bean.setResult(commonEt.getText().toString().trim());
                        bean.setUnit(tgListBeanNew.get(i).getUnit());
                    }
                    bean.setCommonDictId(tgListBeanNew.get(i).getCommonDictId());
                    bean.setId(tgListBeanNew.get(i).getId());
                    tgListBean.add(bean);
                }

            }
        }

        return tgListBean;
    }

    /**
     * Dictionary rows matched by index to the rows read in getTgList.
     */
    private List<TgCheckData.DataBean.PhysicalRecordListBean> tgListBeanNew = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // Codes 1006 and 1007 add examination and test records and results; 1008 and 1009 add the
        // matching display rows. The aligned-index delete depends on the paired events carrying
        // matching entries in the same order.
        if (event.getCode() == 1006) {
            MedicineRep rep = (MedicineRep) event.getData();
            recordListBeans.addAll(rep.getCheckRecordList());
            resultListBeans.addAll(rep.getCheckResultList());
        } else if (event.getCode() == 1007) {
            MedicineRep rep = (MedicineRep) event.getData();
            testRecordListBeans.addAll(rep.getTestRecordList());
            testResultListBeans.addAll(rep.getTestResultList());
        } else if (event.getCode() == 1008) {
            List<CheckBean.DataBean.CheckProjectBean> bean = (List<CheckBean.DataBean.CheckProjectBean>) event.getData();
            checkBeans.addAll(bean);
            routineBloodAdapter2.refreshAdapter(checkBeans);
        } else if (event.getCode() == 1009) {
            List<InspectionBeanNew> bean = (List<InspectionBeanNew>) event.getData();
            list.addAll(bean);
            routineBloodAdapter1.refreshAdapter(list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key applies the same edit check as the toolbar back button. It
        // consumes the key only when it shows the save prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(heightOrigin!=height||weightOrigin!=weight){
                haveEdit=true;
            }
            if (haveEdit) {
                showDia();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
