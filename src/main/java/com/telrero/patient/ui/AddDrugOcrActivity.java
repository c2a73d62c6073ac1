/*
 * Lets a patient build medication entries from a photographed prescription. A picked image is
 * uploaded for text recognition, the recognized drug names are looked up for details, and the
 * results become editable rows in OcrListAdapter, next to rows filled by hand through a separate
 * drug picker. Rows live in listBeans, which the adapter also shows, while picked images collect
 * in selImageList for a horizontal preview strip. Picker results arrive through EventBus as coded
 * BaseEvents. Saving checks every named row, turns each into a MtmMarListBean and posts them with
 * the image list before closing, and leaving with names or images entered first asks whether to
 * save.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.NewImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.DrugComponent;
import com.telrero.patient.bean.DrugDoseBean;
import com.telrero.patient.bean.GetDrugInfoByNameBean;
import com.telrero.patient.bean.MedicationRouteEvent;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.GetDrugInfoByNameReq;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.ItemDecoration;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers with EventBus in initView and unregisters in onDestroy, so bus events reach it between
 * those two calls.
 */
public class AddDrugOcrActivity extends BaseActivity {


    @BindView(R.id.medicine_know_two_details_recycle_new)
    RecyclerView recyclerViewImg;
    @BindView(R.id.ocr_view)
    RecyclerView recyclerViewTwo;
    @BindView(R.id.to_select_drug_content)
    RoundLinearLayout linearLayout;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager imageLayoutManager;
    public NewImageAdapter adapter;
    private MedicineRep medicineRep;
    /**
     * Empty list handed to the OCR adapter's constructor; the rows actually shown come from
     * listBeans through refreshAdapterPoint.
     */
    private List<MedicineRep.MarListBean> list = new ArrayList<>();
    /**
     * Holds the batch from the most recent gallery pick, since it is cleared on each result; back
     * navigation also checks it to decide whether to ask about saving.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    private String mId;
    /**
     * Drugs the caller already has, read from the "list" extra; the duplicate checks on picked,
     * recognized and saved drugs compare names against it.
     */
    private List<MedicineRep.MarListBean> listFirst = new ArrayList<>();

    /**
     * Starts the screen with the follow-up id and the caller's existing drugs. The list is cast to
     * Serializable, so the caller must pass a serializable implementation such as ArrayList, or
     * the cast throws ClassCastException.
     */
    public static void toAddDrugOcr(Context context, String mid, List<MedicineRep.MarListBean> marListBeanList) {
        Intent byNumIntent = new Intent();
        byNumIntent.putExtra("mId", mid);
        byNumIntent.putExtra("list", (Serializable) marListBeanList);
        byNumIntent.setClass(context, AddDrugOcrActivity.class);
        context.startActivity(byNumIntent);
    }

    //承载图片路径数据
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;
    private ArrayList<HomeFollowRep.PictureListBean> all = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.add_drug_ocr_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView; without it the bus would keep a reference to
        // this finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Registration happens before any row exists, so picker results posted later reach
        // onGetMessage on the main thread.
        EventBus.getDefault().register(this);
        medicineRep = new MedicineRep();
        selImageList = new ArrayList<>();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        listFirst = (List<MedicineRep.MarListBean>) getIntent().getSerializableExtra("list");
        // The image adapter is built over selImageList itself, and the code here updates the strip
        // by calling notifyDataSetChanged or setImages after changing that list.
        adapter = new NewImageAdapter(this, selImageList, 9);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds one preview entry per selected image, so the viewer can page through all
                // of them starting at the tapped position.
                List<UserViewInfo> users = new ArrayList<>();
                for (HomeFollowRep.PictureListBean path : selImageList) {
                    String picPath = path.getPath();
                    // Paths under /storage are local files from the gallery; any other non-null
                    // path goes through CommonUtil.getRealImageUrl before preview.
                    if (picPath != null && !picPath.startsWith("/storage")) {
                        picPath = CommonUtil.getRealImageUrl(path.getPath());
                    }
                    UserViewInfo user = new UserViewInfo(picPath);
                    UserViewInfo user2 = new UserViewInfo(picPath);
                    user2.setBounds(user.getBounds());
                    user2.setUser(user.getUser());
                    user2.setVideoUrl(user.getVideoUrl());
                    users.add(user2);
                }
                MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) view, users, position);
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // Removing the last image hides the container that holds the strip;
                // onActivityResult makes it visible again when new images are picked.
                selImageList.remove(position);
                adapter.notifyDataSetChanged();
                if (selImageList.size() == 0) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
        imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewImg.setLayoutManager(imageLayoutManager);
        recyclerViewImg.addItemDecoration(new ItemDecoration((int) 22));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);
        adapter.setImages(selImageList);

        // Seeds one blank row so the list is not empty on entry; both selection indexes start at
        // -1, before any valid list index.
        OcrData.DataBean.MarListBean bean = new OcrData.DataBean.MarListBean();
        bean.setIsShow(1);
        bean.setSelectTradeNameIndex(-1);
        bean.setSelectDrugSpecIndex(-1);
        // Makes sure the row holds at least one DrugComponent, which saveData later copies into a
        // dose entry.
        if (bean.getDrugComponentList().size() == 0) {
            bean.getDrugComponentList().add(new DrugComponent(""));
        }
        listBeans.add(bean);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        dividerItemDecoration.setDividerWidth((int) (getResources().getDimension(R.dimen.dp5)));
        dividerItemDecoration.setOrientation(0);
        recyclerViewTwo.addItemDecoration(dividerItemDecoration);
        recyclerViewTwo.setLayoutManager(layoutManager);
        ocrListAdapter = new OcrListAdapter(this, R.layout.ocr_list_item, list);
        recyclerViewTwo.setItemViewCacheSize(20);
        recyclerViewTwo.setAdapter(ocrListAdapter);

        // Loops below index listBeans with positions counted from ocrListAdapter.getDataList(), so
        // both must hold the same rows in the same order.
        ocrListAdapter.refreshAdapterPoint(listBeans);

        // mId is written into every record saveData builds, as its follow-up id.
        mId = getIntent().getStringExtra("mId");
        ocrListAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<OcrData.DataBean.MarListBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, OcrData.DataBean.MarListBean itemData, Object baren) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, OcrData.DataBean.MarListBean itemData, Object baren) {
                // A long press refuses to delete the last remaining row, so at least one entry
                // stays on screen.
                if (listBeans.size() <= 1) {
                    ToastUtil.show("至少保留一个药品");
                    return;
                }
                new XPopup.Builder(AddDrugOcrActivity.this).
                        asCustom(new RemoveContraryDialog(AddDrugOcrActivity.this, new RemoveContraryDialog.OnListener() {
                            @Override
                            public void onSend() {
                                // Uses the position captured when the long press happened, and
                                // removes the row only after the user confirms in the dialog.
                                ocrListAdapter.removeItem(position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "是否删除药品?", "删除"))
                        .show();
            }
        });
        ocrListAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<OcrData.DataBean.MarListBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View view, int position, OcrData.DataBean.MarListBean itemData, Object baren) {
                // Only the drug-name field opens the picker; the row index goes into
                // selectPosition so onGetMessage knows which row the returned drug belongs to.
                if (view.getId() == R.id.add_drug_name_content) {
                    selectPosition = position;
                    SelectDrugActivity.toSelectDrug(AddDrugOcrActivity.this);
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View view, int position, OcrData.DataBean.MarListBean itemData, Object baren) {
                // Same rule as the row long press: the last row cannot be deleted, and deletion
                // waits for confirmation.
                if (view.getId() == R.id.add_drug_name_content) {
                    if (listBeans.size() <= 1) {
                        ToastUtil.show("至少保留一个药品");
                        return;
                    }
                    new XPopup.Builder(AddDrugOcrActivity.this)
                            .asCustom(new RemoveDialog(AddDrugOcrActivity.this, new RemoveDialog.OnListener() {
                                @Override
                                public void onSend() {
                                    ocrListAdapter.removeItem(position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, "是否删除药品?", "删除"))
                            .show();
                }
            }
        });
    }

    ///记录当前索引
    private int selectPosition;

    /**
     * Handles bus events on the main thread. Code 1000 carries a drug chosen in the picker. It is
     * refused with a toast if its name is already in listFirst or in any row, including the row
     * being edited. Otherwise its name and code go into the row at selectPosition and the adapter
     * fills in the rest. Code 1070 carries a MedicationRouteEvent whose value and position go
     * straight to the adapter. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1000) {
            // The cast requires every code-1000 event to carry a MedicantInfoListBean; any other
            // payload throws ClassCastException here.
            SelectDrugBean.DataBean.MedicantInfoListBean data = (SelectDrugBean.DataBean.MedicantInfoListBean) event.getData();
            for (MedicineRep.MarListBean bean : listFirst) {
                if (bean.getDurgName() != null && data.getDrugName() != null && bean.getDurgName().equals(data.getDrugName())) {
                    ToastUtil.show(data.getDrugName() + "已添加");
                    return;
                }
            }
            for (OcrData.DataBean.MarListBean bean : listBeans) {
                if (bean.getDurgName() != null && data.getDrugName() != null && bean.getDurgName().equals(data.getDrugName())) {
                    ToastUtil.show(data.getDrugName() + "已添加");
                    return;
                }
            }
            listBeans.get(selectPosition).setDurgName(data.getDrugName());
            listBeans.get(selectPosition).setDrugCode(data.getDrugCode());
            ocrListAdapter.setDrugData(data, selectPosition);
        } else if (event.getCode() == 1070) {
            MedicationRouteEvent data = (MedicationRouteEvent) event.getData();
            // The event's position is the row index the route was chosen for, passed through
            // unchanged.
            ocrListAdapter.medicationRouteSelecReturnLogic(data.getValue(), data.getPosition());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private OcrListAdapter ocrListAdapter;

    /**
     * The confirm button runs saveData, which closes the screen once its checks pass; the other
     * button closes the screen at once without posting anything.
     */
    private void showDia() {
        new XPopup.Builder(this)
                .asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                    @Override
                    public void onSend() {
                        saveData();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }, "是否保存?", "是", "否"))
                .show();
    }

    /**
     * Returns true when timeE is the same day as timeB or later. Both yyyy-MM-dd strings are
     * parsed to midnight in the default time zone and their millisecond values are compared.
     * Callers must pass two strings in that format; saveData has already refused rows with an end
     * date but no start date before it calls this.
     */
    private boolean getTime(String timeB, String timeE) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        Date parse2 = null;
        try {
            parse = sdf.parse(timeB);
            parse2 = sdf.parse(timeE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = parse2.getTime();
        long time1 = parse.getTime();
        if (time >= time1) {
            return true;
        } else {
            return false;
        }
    }

    @OnClick({R.id.add_ocr, R.id.tv_ocr, R.id.mm_btn_save, R.id.add_drug_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_drug_back:
                // The back button asks about saving when any row has a drug name or the last
                // gallery pick added images; otherwise it closes at once. onKeyDown repeats the
                // same check for the hardware back key.
                boolean isTrue3 = false;
                for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
                    if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                        isTrue3 = true;
                    }
                }
                if (images.size() > 0) {
                    isTrue3 = true;
                }
                if (isTrue3) {
                    showDia();
                } else {
                    finish();
                }
                break;
            case R.id.mm_btn_save:
                saveData();
                break;
            case R.id.add_ocr:
            case R.id.tv_ocr:
                // While no image has been picked, a first row that already has a name blocks
                // recognition and asks the user to save that drug first; only the first row is
                // checked.
                if (selImageList == null || selImageList.size() == 0) {
                    if (listBeans != null && listBeans.size() > 0) {
                        OcrData.DataBean.MarListBean firstBean = listBeans.get(0);
                        if (firstBean != null && !TextUtils.isEmpty(firstBean.getDurgName())) {
                            ToastUtil.show("请先保存当前药品");
                            return;
                        }
                    }
                }
                // Opens the gallery for a single image; the result returns to onActivityResult
                // under request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(188);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // Only the first picked item is sent for recognition; its real path is used, and
                // the plain path is the fallback when the real path is empty.
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                String realPath = localMedias.get(0).getRealPath();
                if (TextUtils.isEmpty(realPath))
                    realPath = localMedias.get(0).getPath();
                // getOcrData only enqueues the upload, so the image list below is updated without
                // waiting for recognition.
                getOcrData(realPath);
                images.clear();
                for (int i = 0; i < localMedias.size(); i++) {
                    // Each picked file becomes a picture record with category 1 and follow-up id
                    // "1". Its patient id is picked by getUserType, the same way saveData picks
                    // it.
                    HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                    bean.setCategory(1);
                    bean.setFollowUpId("1");
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                    } else {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                    }
                    String p = localMedias.get(i).getRealPath();
                    if (TextUtils.isEmpty(p))
                        p = localMedias.get(i).getPath();
                    bean.setPictureName(p);
                    bean.setIsBen(1);
                    bean.setPath(p);
                    images.add(bean);
                }
                if (images != null) {
                    // New images go to the front of selImageList, so the newest pick appears first
                    // in the strip.
                    selImageList.addAll(0, images);
                    adapter.setImages(selImageList);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Checks the rows, hands them off through EventBus, then finishes. The first failed check
     * shows a toast and returns before anything is posted. The checks run in this order: a drug
     * must be chosen when no row has a name, no end date may lack a start date, no name may
     * already be in listFirst, no end date may fall before its start date, and every named row
     * needs a medication way.
     */
    private void saveData() {
        if (listBeans.size() <= 0) {
            ToastUtil.show(this, "请上传处方", 1000);
            return;
        }
        if (isHaveSaveImage()) {
            // Image-only save: the whole selImageList goes out as code 1062, and the screen closes
            // without building drug records.
            BaseEvent<ArrayList<HomeFollowRep.PictureListBean>> follow = new BaseEvent<ArrayList<HomeFollowRep.PictureListBean>>(1062, selImageList);
            EventBus.getDefault().post(follow);
            if (!isFinishing()){
                finish();
            }
            return;
        }
        // isCheck is true when no row has a name. The image-only case has already returned, so
        // reaching a blank row then means nothing was entered, and the user is told to choose a
        // drug; otherwise blank rows are just skipped.
        boolean isCheck = isCheckSaveDrug();
        StringBuilder texts = new StringBuilder();
        StringBuilder texts2 = new StringBuilder();
        // Nothing is appended to texts or texts2, so every named row gets "" for dosage and dosage
        // unit name here, before the later conversion sets the record's own fields.
        for (OcrData.DataBean.MarListBean bean : listBeans) {
            if (texts.length() > 0) {
                texts.delete(0, texts.length());
            }
            if (texts2.length() > 0) {
                texts2.delete(0, texts2.length());
            }
            if (NullUtils.isEmptyString(bean.getDurgName())) {
                if (isCheck) {
                    ToastUtil.show("请选择药品名称");
                    return;
                }
                continue;
            }
            if (texts.length() > 0) {
                texts.delete(texts.length() - 1, texts.length());
            }
            if (texts2.length() > 0) {
                texts2.delete(texts2.length() - 1, texts2.length());
            }
            bean.setDosage(texts.toString());
            bean.setDosageUnitName(texts2.toString());
            // An end date without a start date is refused here, which also keeps getTime from
            // receiving an empty start string later.
            if (NullUtils.isEmptyString(bean.getStartDatetime()) && !NullUtils.isEmptyString(bean.getEndDatetime())) {
                ToastUtil.show("请选择开始时间");
                return;
            }
        }
        // A row whose name matches a drug the caller already had stops the save, and the toast
        // shows that name.
        for (MedicineRep.MarListBean bean : listFirst) {
            for (OcrData.DataBean.MarListBean beanOne : listBeans) {
                if (bean.getDurgName() != null && beanOne.getDurgName() != null && bean.getDurgName().equals(beanOne.getDurgName())) {
                    ToastUtil.show(beanOne.getDurgName() + "已添加");
                    return;
                }
            }
        }
        // Only rows with both a name and an end date are compared, because rows without an end
        // date need no ordering check.
        for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
            if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                if (!NullUtils.isEmptyString(listBeans.get(i).getEndDatetime())) {
                    if (!getTime(listBeans.get(i).getStartDatetime(), listBeans.get(i).getEndDatetime())) {
                        ToastUtil.show("结束时间不能小于开始时间");
                        return;
                    }
                }
            }
        }
        // A named row without a medication way name stops the save, and the toast names the drug.
        for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
            if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                if (NullUtils.isEmptyString(listBeans.get(i).getMedicationWayName())) {
                    ToastUtil.show(listBeans.get(i).getDurgName() + "：未选择用药途径");
                    return;
                }
            }
        }
        // Events are collected first and posted only after every row has passed, so a failure
        // partway through returns before any row has been sent.
        List<BaseEvent<MedicineRep.MtmMarListBean>> pendingEvents = new ArrayList<>();
        // Rows are converted from last to first, so their events are posted in reverse row order.
        for (int i = ocrListAdapter.getDataList().size() - 1; i >= 0; i--) {
            if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                    // Copies the row's repeat schedule, names, spec, dosage, frequency, way, use
                    // time and attention into the record that is posted. Start and end times are
                    // set only when present. The patient id comes from getSfzId or
                    // getPatientSelfId, depending on getUserType.
                    MedicineRep.MtmMarListBean bean = new MedicineRep.MtmMarListBean();
                    bean.setRepeatDate(listBeans.get(i).getRepeatDate());
                    bean.setRepeatType(listBeans.get(i).getRepeatType());
                    bean.setRepeatInterval(listBeans.get(i).getRepeatInterval());
                    bean.setRepeatMonth(listBeans.get(i).getRepeatMonth());
                    bean.setDrugName(listBeans.get(i).getDurgName());
                    bean.setDrugCode(listBeans.get(i).getDrugCode());
                    bean.setTradeName(listBeans.get(i).getTradeName());
                    bean.setDrugSpec(listBeans.get(i).getDrugSpecName());
                    bean.setDosage(listBeans.get(i).getDosage());
                    bean.setFrequency(listBeans.get(i).getFrequencyName());
                    bean.setMedicationWay(listBeans.get(i).getMedicationWayName());
                    bean.setUseTime(listBeans.get(i).getPinjie());
                    if (!NullUtils.isEmptyString(listBeans.get(i).getStartDatetime())) {
                        bean.setStartTime(listBeans.get(i).getStartDatetime());
                    }
                    if (!NullUtils.isEmptyString(listBeans.get(i).getEndDatetime())) {
                        bean.setEndTime(listBeans.get(i).getEndDatetime());
                    }
                    bean.setFollowUpId(mId);
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                    } else {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                    }
                    bean.setAttention(listBeans.get(i).getAttention());
                    List<DrugDoseBean> drugDoseBeans = ocrListAdapter.getDataList().get(i).getDrugDoseBeans();
                    List<DrugComponent> componentList = ocrListAdapter.getDataList().get(i).getDrugComponentList();
                    List<String> arrTabList = ocrListAdapter.getDataList().get(i).getArrTabList();
                    List<DrugComponent> componentListAdd = new ArrayList<>();
                    // isAdd ends true whenever the row has at least one component, but is forced
                    // false below when the row already holds dose entries. So a new DrugDoseBean
                    // is built from the typed components only when none exist yet.
                    boolean isAdd = componentList.size() != 0;
                    for (int s = 0; s < componentList.size(); s++) {
                        DrugComponent component = new DrugComponent();
                        component.setName(componentList.get(s).getName());
                        component.setValue(componentList.get(s).getValue());
                        component.setUnitName(componentList.get(s).getUnitName());
                        // With no saved dose entries, each typed component must be complete: a
                        // value without a unit, or a unit without a value, stops the save. Once
                        // any use time is listed, both are required.
                        if (drugDoseBeans.size() == 0) {
                            if ((!TextUtils.isEmpty(component.getValue()) && TextUtils.isEmpty(component.getUnitName()))
                                    || (!TextUtils.isEmpty(component.getUnitName()) && TextUtils.isEmpty(component.getValue()))) {
                                ocrListAdapter.toastUnitValue(component.getUnitName(), component.getValue());
                                return;
                            }
                            if (arrTabList != null && arrTabList.size() > 0) {
                                if (TextUtils.isEmpty(component.getUnitName()) ||
                                        TextUtils.isEmpty(component.getValue())) {
                                    ocrListAdapter.toastUnitValue(component.getUnitName(), component.getValue());
                                    return;
                                }
                            }
                        }
                        componentListAdd.add(component);
                        isAdd = true;
                    }
                    List<String> arrTab = new ArrayList<>();
                    OcrData.DataBean.MarListBean barA = ocrListAdapter.getDataList().get(i);
                    // With no saved dose entries, the typed use time becomes a tag added to
                    // arrTabList. Hour and minute are zero-padded, and an empty minute counts as
                    // 0: hour "8", minute "5" and an empty prefix give "08:05". A tag already in
                    // the list stops the save. Parse errors from non-numeric input are caught
                    // before the add, so the list stays unchanged.
                    if (drugDoseBeans.size() == 0) {
                        try {
                            if (!TextUtils.isEmpty(barA.getEtDrugTimeHour())) {
                                int hourA, minuteA;
                                if (drugDoseBeans.size() >= 4) {
                                    ToastUtil.show("最多可添加4个用量");
                                    return;
                                }
                                hourA = Integer.parseInt(barA.getEtDrugTimeHour());
                                if (!TextUtils.isEmpty(barA.getEtDrugTimeMinute())) {
                                    minuteA = Integer.parseInt(barA.getEtDrugTimeMinute());
                                } else {
                                    minuteA = 0;
                                }
                                String et = barA.getEtDrugTime() == null ? "" : barA.getEtDrugTime();
                                StringBuilder sb = new StringBuilder();
                                sb.append(et);
                                sb.append(hourA < 10 ? ("0" + hourA) : hourA);
                                sb.append(":");
                                sb.append(minuteA < 10 ? ("0" + minuteA) : minuteA);
                                if (arrTabList.size() > 0) {
                                    for (String time : arrTabList) {
                                        if (time.equals(sb.toString())) {
                                            ToastUtil.show("用药时间不可重复添加");
                                            return;
                                        }
                                    }
                                }
                                arrTabList.add(sb.toString());
                            } else {
                                // With no hour typed, the getEtDrugTime text alone becomes the
                                // tag, under the same duplicate check.
                                if (!TextUtils.isEmpty(barA.getEtDrugTime())) {
                                    if (drugDoseBeans.size() >= 4) {
                                        ToastUtil.show("最多可添加4个用量");
                                        return;
                                    }
                                    String et = barA.getEtDrugTime() == null ? "" : barA.getEtDrugTime();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(et);
                                    if (arrTabList.size() > 0) {
                                        for (String time : arrTabList) {
                                            if (time.equals(sb.toString())) {
                                                ToastUtil.show("用药时间不可重复添加");
                                                return;
                                            }
                                        }
                                    }
                                    arrTabList.add(sb.toString());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // With no use times listed, a row whose first component has a value gets "*"
                    // as its single time placeholder; otherwise all listed times are copied.
                    if (arrTabList == null || arrTabList.size() == 0) {
                        if (componentList.size() > 0 && !TextUtils.isEmpty(componentList.get(0).getValue())) {
                            if (drugDoseBeans.size() >= 4) {
                                ToastUtil.show("最多可添加4个用量");
                                return;
                            }
                            arrTab.add("*");
                        }
                    } else {
                        arrTab.addAll(arrTabList);
                    }
                    if (drugDoseBeans.size() > 0) {
                        isAdd = false;
                    }
                    if (isAdd) {
                        drugDoseBeans.add(new DrugDoseBean(componentListAdd, arrTab));
                    }
                    // Joins the dose entries, with "|" between entries and "," between items
                    // inside one; empty values and times are skipped. Two entries, the first 1 mg
                    // and 2 ml at 08:00 and 12:00 and the second 5 g at "*", give dosage "1,2|5",
                    // units "mg,ml|g" and use time "08:00,12:00|*".
                    if (drugDoseBeans != null && drugDoseBeans.size() > 0) {
                        //组合用量 用量单位 用药时间
                        StringBuilder dosage_x = new StringBuilder();
                        StringBuilder drugDoseUnitName_y = new StringBuilder();
                        StringBuilder drugDoseTimeList = new StringBuilder();
                        for (int m = 0; m < drugDoseBeans.size(); m++) {
                            if (!TextUtils.isEmpty(dosage_x.toString())) {
                                dosage_x.append("|");
                            }
                            if (!TextUtils.isEmpty(drugDoseUnitName_y.toString())) {
                                drugDoseUnitName_y.append("|");
                            }
                            if (!TextUtils.isEmpty(drugDoseTimeList.toString())) {
                                drugDoseTimeList.append("|");
                            }
                            for (int n = 0; n < drugDoseBeans.get(m).drugDoseBeans.size(); n++) {
                                if (!TextUtils.isEmpty(drugDoseBeans.get(m).drugDoseBeans.get(n).getValue())) {
                                    if (n != 0) {
                                        dosage_x.append(",");
                                        drugDoseUnitName_y.append(",");
                                    }
                                    String drugValue = drugDoseBeans.get(m).drugDoseBeans.get(n).getValue();
                                    String drugValueDw = drugDoseBeans.get(m).drugDoseBeans.get(n).getUnitName();
                                    dosage_x.append(drugValue);
                                    drugDoseUnitName_y.append(drugValueDw);
                                }
                            }
                            for (int s = 0; s < drugDoseBeans.get(m).arrTab.size(); s++) {
                                if (!TextUtils.isEmpty(drugDoseBeans.get(m).arrTab.get(s))) {
                                    if (s != 0) {
                                        drugDoseTimeList.append(",");
                                    }
                                    drugDoseTimeList.append(drugDoseBeans.get(m).arrTab.get(s));
                                }
                            }
                        }
                        // A result of exactly "|" comes from two entries with no values and leaves
                        // the field unset; an empty result becomes "*".
                        if (!dosage_x.toString().equals("|")) {
                            if (TextUtils.isEmpty(dosage_x.toString())) {
                                dosage_x.append("*");
                            }
                            bean.setDosage(dosage_x.toString());
                        }
                        if (!drugDoseUnitName_y.toString().equals("|")) {
                            if (TextUtils.isEmpty(drugDoseUnitName_y.toString())) {
                                drugDoseUnitName_y.append("*");
                            }
                            bean.setDosageUnit(drugDoseUnitName_y.toString());
                        }
                        bean.setUseTime(drugDoseTimeList.toString());
                        // When neither dosage nor time carries a real value (each is empty or
                        // "*"), all three fields are cleared. For example, one component with no
                        // value and no time yields dosage "*" and an empty time, so all three end
                        // up "".
                        if (("*".equals(dosage_x.toString())
                                || TextUtils.isEmpty(dosage_x.toString()))
                                && ("*".equals(drugDoseTimeList.toString())
                                || TextUtils.isEmpty(drugDoseTimeList.toString()))) {
                            bean.setUseTime("");
                            bean.setDosageUnit("");
                            bean.setDosage("");
                        }
                    } else {
                        bean.setUseTime("");
                        bean.setDosageUnit("");
                        bean.setDosage("");
                    }
                    // When isFirst is set, the row's indication is copied onto
                    // medicantInfoListBean and the event is queued as code 1002; otherwise it is
                    // queued as code 1001. Both carry index as their position.
                    if (isFirst) {
                        if (!NullUtils.isEmptyString(listBeans.get(i).getIndication())) {
                            medicantInfoListBean.setIndication(listBeans.get(i).getIndication());
                        }
                        BaseEvent<MedicineRep.MtmMarListBean> event = new BaseEvent<MedicineRep.MtmMarListBean>(1002, bean);
                        event.setPosition(index);
                        pendingEvents.add(event);
                    } else {
                        BaseEvent<MedicineRep.MtmMarListBean> event = new BaseEvent<MedicineRep.MtmMarListBean>(1001, bean);
                        event.setPosition(index);
                        pendingEvents.add(event);
                    }
                }
            }
        }

        for (BaseEvent<MedicineRep.MtmMarListBean> pending : pendingEvents) {
            EventBus.getDefault().post(pending);
        }
        // The image list goes out after the drug records, as code 1062, and only when images
        // exist.
        if (selImageList.size() > 0) {
            BaseEvent<ArrayList<HomeFollowRep.PictureListBean>> follow = new BaseEvent<ArrayList<HomeFollowRep.PictureListBean>>(1062, selImageList);
            EventBus.getDefault().post(follow);
        }
        if (!isFinishing()){
            finish();
        }
    }

    //位置
    private int index = 1;
    //是否第一个
    private boolean isFirst;
    private MedicineRep.MarListBean medicantInfoListBean;
    /**
     * Rows shown in the OCR list; it starts with the blank seed row from initView, and getOcrData
     * removes blank rows before adding recognized ones.
     */
    private List<OcrData.DataBean.MarListBean> listBeans = new ArrayList<>();

    /**
     * Uploads the image at path as multipart field upPhoto, then filters the recognized names and
     * fetches their details. Blank rows are removed first, walking backward so that removals do
     * not shift the indexes still to visit. Recognized names already in listFirst or in any row
     * are dropped and named in a toast. The rest go to getDrugsInfoByDrugName in one request, and
     * the rows are added with the returned details on code 200, or without details if that request
     * fails.
     */
    private void getOcrData(String path) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        ApiUrl ocr = new RetrofitUtils().getRetrofitOtherUrl();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody userId1 = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("upPhoto", new File(path).getName().replaceAll("[\u4e00-\u9fa5]", "a"), userId1);
        List<MultipartBody.Part> parts1 = builder.build().parts();
        Call<OcrData> ocrData = ocr.getOcr(parts1, "test");
        joinCall(ocrData);
        ocrData.enqueue(new MyCallbackImpl<OcrData>(this, new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (response.body() != null) {
                    OcrData ocrData1 = response.body();
                    if (ocrData1.getStatus() == 0) {
                        if (ocrData1.getData().getMarList() != null) {
                            if (ocrData1.getData().getMarList().size() > 0) {
                                if (listBeans != null && listBeans.size() > 0) {
                                    for (int i = listBeans.size() - 1; i >= 0; i--) {
                                        if (listBeans.get(i) != null && TextUtils.isEmpty(listBeans.get(i).getDurgName())) {
                                            ocrListAdapter.removeItem(i);
                                        }
                                    }
                                }
                                List<OcrData.DataBean.MarListBean> dataBeans = new ArrayList<>();
                                StringBuilder stringBuilder = new StringBuilder();
                                for (OcrData.DataBean.MarListBean bean : ocrData1.getData().getMarList()) {
                                    boolean isAdd = true;
                                    for (MedicineRep.MarListBean beanOne : listFirst) {
                                        if (beanOne.getDurgName() != null && bean.getDurgName() != null && beanOne.getDurgName().equals(bean.getDurgName())) {
                                            isAdd = false;
                                            // Each skipped name is written with a trailing comma
                                            // that is trimmed below, so "A,B," becomes "A,B".
                                            stringBuilder.append(bean.getDurgName() + ",");
                                            break;
                                        }
                                    }
                                    for (OcrData.DataBean.MarListBean beanOne : listBeans) {
                                        if (beanOne.getDurgName() != null && bean.getDurgName() != null && beanOne.getDurgName().equals(bean.getDurgName())) {
                                            isAdd = false;
                                            stringBuilder.append(bean.getDurgName() + ",");
                                            break;
                                        }
                                    }
                                    if (isAdd) {
                                        dataBeans.add(bean);
                                    }
                                }
                                String toastDurgName = stringBuilder.toString();
                                if (!TextUtils.isEmpty(toastDurgName)) {
                                    toastDurgName = toastDurgName.substring(0, toastDurgName.length() - 1);
                                }
                                if (dataBeans.size() > 0) {
                                    GetDrugInfoByNameReq loginPcReq = new GetDrugInfoByNameReq();
                                    List<String> list = new ArrayList<>();
                                    for (OcrData.DataBean.MarListBean bean : dataBeans) {
                                        list.add(bean.getDurgName());
                                    }
                                    loginPcReq.setDrugNameList(list);
                                    Call<GetDrugInfoByNameBean> drugsInfoByDrugName = new RetrofitUtils().getRequestServer().getDrugsInfoByDrugName(RetrofitUtils.getRequestBody(loginPcReq));
                                    joinCall(drugsInfoByDrugName);
                                    // Copied into an effectively final local so the inner callback
                                    // can read it.
                                    String finalToastDurgName = toastDurgName;
                                    drugsInfoByDrugName.enqueue(new MyCallbackImpl<GetDrugInfoByNameBean>(AddDrugOcrActivity.this, new MyCallbackImpl.MyCallback<GetDrugInfoByNameBean>() {
                                        @Override
                                        public void onResponse(Call<GetDrugInfoByNameBean> call, Response<GetDrugInfoByNameBean> response) {
                                            // A response that arrives after the screen started
                                            // finishing is dropped before it touches the adapter.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            stopLoad();
                                            GetDrugInfoByNameBean body = response.body();
                                            if (body != null) {
                                                if (body.getCode() == 200) {
                                                    if (!TextUtils.isEmpty(finalToastDurgName)) {
                                                        ToastUtil.show(finalToastDurgName + "已添加");
                                                    }
                                                    ocrListAdapter.addItem(dataBeans, body.getData());
                                                    ocrListAdapter.openByOneDataForOcr();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GetDrugInfoByNameBean> call, Throwable t) {
                                            stopLoad();
                                            if (!TextUtils.isEmpty(finalToastDurgName)) {
                                                ToastUtil.show(finalToastDurgName + "已添加");
                                            }
                                            ocrListAdapter.addItem(dataBeans);
                                            ocrListAdapter.openByOneDataForOcr();
                                        }
                                    }));
                                } else {
                                    if (!TextUtils.isEmpty(toastDurgName)) {
                                        ToastUtil.show(toastDurgName + "已添加");
                                    }
                                    stopLoad();
                                }
                            } else {
                                ToastUtil.show("暂无药品信息");
                                stopLoad();
                            }
                        } else {
                            ToastUtil.show("无法识别数据");
                            stopLoad();
                        }
                    } else {
                        ToastUtil.show("无法识别数据");
                        stopLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("无法识别数据");
                stopLoad();
            }
        }));
    }

    /**
     * Key code 4 is the Android back key. When any row has a name or the last pick added images,
     * the save dialog opens and the key is consumed. Otherwise the activity finishes and the event
     * still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            boolean isTrue3 = false;
            for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
                if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                    isTrue3 = true;
                }
            }
            if (images.size() > 0) {
                isTrue3 = true;
            }
            if (isTrue3) {
                showDia();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when no row has a drug name and at least one image is selected, the case in which
     * saveData posts just the images.
     */
    private boolean isHaveSaveImage() {
        boolean isTrue3 = false;
        for (OcrData.DataBean.MarListBean item : listBeans) {
            if (!NullUtils.isEmptyString(item.getDurgName())) {
                isTrue3 = true;
                break;
            }
        }
        if (!isTrue3 && selImageList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when listBeans is null, empty, or has no row with a drug name.
     */
    private boolean isCheckSaveDrug() {
        boolean isEmpty = true;
        if (listBeans != null && listBeans.size() > 0) {
            for (OcrData.DataBean.MarListBean bean : listBeans) {
                if (!NullUtils.isEmptyString(bean.getDurgName())) {
                    isEmpty = false;
                    break;
                }
            }
        }
        return isEmpty;
    }
}
