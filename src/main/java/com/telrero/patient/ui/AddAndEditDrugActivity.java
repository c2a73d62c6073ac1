/*
 * Lets the user build one or more drug entries, either by picking a drug name per row or by
 * sending a prescription photo to OCR, and hands the finished entries back over EventBus. initView
 * sets up a horizontal strip of chosen photos backed by selImageList, and a vertical list of
 * editable rows backed by listBeans through OcrListAdapter, which starts with one blank row.
 * Picked names arrive as event 1000 in onGetMessage, and OCR picks arrive through getOcrData's
 * dialog. saveData validates every row, serialises doses and time points into delimited strings,
 * posts the events, then finishes.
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
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.dialog.OcrDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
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
 * Registers with EventBus in initView and unregisters in onDestroy, so onGetMessage only receives
 * posts while the screen exists.
 */
public class AddAndEditDrugActivity extends BaseActivity {
    /**
     * Photo-strip adapter; it reads and edits selImageList, which the preview, the remove handler
     * and saveData also use.
     */
    public NewImageAdapter adapter;
    private String mId;
    /**
     * Photos chosen so far, shown in the strip. Gallery results are appended, not replaced, and
     * saveData posts the whole list as event 1062.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;
    private OcrListAdapter ocrListAdapter;
    @BindView(R.id.ocr_view)
    RecyclerView recyclerViewTwo;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.medicine_know_two_details_recycle_new)
    RecyclerView recyclerViewImg;
    private LinearLayoutManager horizontalLayoutManager;
    /**
     * Scratch list rebuilt from each gallery result before being appended to selImageList.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    /**
     * Given to the OcrListAdapter constructor only; the rows shown come from listBeans through
     * refreshAdapterPoint.
     */
    private List<MedicineRep.MarListBean> list = new ArrayList<>();

    /**
     * 选择的图片列表
     */
    @BindView(R.id.to_select_drug_content)
    RoundLinearLayout linearLayout;
    /**
     * Row waiting for a drug from SelectDrugActivity. It is set when the name cell is tapped and
     * read when event 1000 arrives.
     */
    private int selectPosition;
    private MedicineRep medicineRep;
    /**
     * Editable drug rows. saveData indexes this list with the adapter's row count, so both are
     * expected to hold the same rows in the same order.
     */
    private List<OcrData.DataBean.MarListBean> listBeans = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    private ArrayList<HomeFollowRep.PictureListBean> all = new ArrayList<>();
    /**
     * Sent as the position of every event posted from saveData.
     */
    private int index = 1;
    /**
     * Drugs the caller already has. A name found here is rejected when picked, when added from OCR
     * and when saving.
     */
    private List<MedicineRep.MarListBean> listFirst = new ArrayList<>();
    private MedicineRep.MarListBean medicantInfoListBean;
    /**
     * Chooses event code 1002 instead of 1001 in saveData.
     */
    private boolean isFirst;

    /**
     * The list is cast to Serializable for the extra, so the caller must pass a Serializable
     * implementation such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static void toAddDrugOcr(Context context, String id, List<MedicineRep.MarListBean> list) {
        Intent intent = new Intent();
        intent.putExtra("mId", id);
        intent.putExtra("list", (Serializable) list);
        intent.setClass(context, AddAndEditDrugActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registration comes first so the event 1000 posted by SelectDrugActivity reaches
        // onGetMessage.
        EventBus.getDefault().register(this);
        medicineRep = new MedicineRep();
        selImageList = new ArrayList<>();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // listFirst must be filled before any duplicate check runs; the name pick, OCR and save
        // paths all iterate over it.
        listFirst = (List<MedicineRep.MarListBean>) getIntent().getSerializableExtra("list");
        adapter = new NewImageAdapter(this, selImageList, 9);
        adapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<UserViewInfo> userViewInfos = new ArrayList<>();
                // Builds a preview list parallel to selImageList, so the tapped position opens the
                // matching photo. A null path is passed through as null.
                for (HomeFollowRep.PictureListBean pictureListBean : selImageList) {
                    String vie = pictureListBean.getPath();
                    if (vie != null) {
                        if (!vie.startsWith("/storage")) {
                            //判断是不是本地图片，如果是本地图片直接加载真实路径
                            vie = CommonUtil.getRealImageUrl(pictureListBean.getPath());
                        }
                    }
                    UserViewInfo userViewInfo = new UserViewInfo(vie);
                    // The second UserViewInfo copies the bounds, user and video URL of the first,
                    // and only the copy is added to the preview list.
                    UserViewInfo userViewInfo1 = new UserViewInfo(vie);
                    userViewInfo1.setBounds(userViewInfo.getBounds());
                    userViewInfo1.setUser(userViewInfo.getUser());
                    userViewInfo1.setVideoUrl(userViewInfo.getVideoUrl());
                    userViewInfos.add(userViewInfo1);
                }
                MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) v, userViewInfos, position);
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                // Removes by adapter position and refreshes the whole strip. The strip is hidden
                // once the last photo is gone, and a later gallery pick shows it again.
                selImageList.remove(position);
                adapter.notifyDataSetChanged();

                if (selImageList.size() == 0) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewImg.setLayoutManager(horizontalLayoutManager);
        recyclerViewImg.addItemDecoration(new ItemDecoration(22));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);

        adapter.setImages(selImageList);
        // Seed row: shown (isShow 1), with the trade-name and spec selections set to -1, which
        // lies outside any list position.
        OcrData.DataBean.MarListBean marListBean = new OcrData.DataBean.MarListBean();
        marListBean.setIsShow(1);
        marListBean.setSelectTradeNameIndex(-1);
        marListBean.setSelectDrugSpecIndex(-1);
        // Makes sure the seed row has at least one DrugComponent, built from an empty string, for
        // dose input.
        if (marListBean.getDrugComponentList().size() == 0) {
            marListBean.getDrugComponentList().add(new DrugComponent(""));
        }
        listBeans.add(marListBean);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //这里用线性显示 类似于list view
        DividerItemDecoration decoration = new DividerItemDecoration(this);
        decoration.setDividerWidth((int) getResources().getDimension(R.dimen.dp16));
        decoration.setOrientation(0);
        recyclerViewTwo.addItemDecoration(decoration);

        recyclerViewTwo.setLayoutManager(layoutManager);
        // The adapter is built on the empty `list`; refreshAdapterPoint below hands it listBeans
        // as the rows to show.
        ocrListAdapter = new OcrListAdapter(this, R.layout.ocr_list_item, list);
        // Keeps up to 20 off-screen row views in the RecyclerView cache before they go to the
        // shared recycled pool.
        recyclerViewTwo.setItemViewCacheSize(20);
        recyclerViewTwo.setAdapter(ocrListAdapter);
        ocrListAdapter.refreshAdapterPoint(listBeans);
        // Follow-up id from the caller; saveData stamps it on every posted entry.
        mId = getIntent().getStringExtra("mId");

        // A long press on a row opens a confirmation dialog, and only its confirm action removes
        // the row at the position captured at press time.
        ocrListAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<OcrData.DataBean.MarListBean>() {
            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, OcrData.DataBean.MarListBean data, Object obj) {
                new XPopup.Builder(AddAndEditDrugActivity.this)
                        .asCustom(new RemoveDialog(AddAndEditDrugActivity.this, new RemoveDialog.OnListener() {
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

            @Override
            public void onItemClick(BaseViewHolder holder, int position, OcrData.DataBean.MarListBean data, Object obj) {

            }
        });

        ocrListAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<OcrData.DataBean.MarListBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View view, int position, OcrData.DataBean.MarListBean data, Object obj) {
                // Only the name cell reacts. Its position is stored before SelectDrugActivity
                // opens, because the chosen drug comes back later as an event, not as a return
                // value.
                if (view.getId() == R.id.add_drug_name_content) {
                    selectPosition = position;
                    SelectDrugActivity.toSelectDrug(AddAndEditDrugActivity.this);
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View view, int position, OcrData.DataBean.MarListBean data, Object obj) {
                // A long press on the name cell offers the same confirmed delete as a long press
                // on the row.
                if (view.getId() == R.id.add_drug_name_content) {
                    new XPopup.Builder(AddAndEditDrugActivity.this)
                            .asCustom(new RemoveDialog(AddAndEditDrugActivity.this, new RemoveDialog.OnListener() {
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


    /**
     * Handles only code 1000. Its payload is cast to MedicantInfoListBean, so any other payload
     * type under that code throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onGetMessage(BaseEvent msg) {
        if (msg.getCode() == 1000) {
            SelectDrugBean.DataBean.MedicantInfoListBean data = (SelectDrugBean.DataBean.MedicantInfoListBean) msg.getData();
            Boolean b = true;
            // A pick is rejected when its name exactly equals a name in listFirst or in any row of
            // listBeans; rows with null names are skipped. The row being filled is also checked,
            // so choosing the name it already holds is rejected too.
            for (MedicineRep.MarListBean msgData : listFirst) {
                if (msgData.getDurgName() != null && data.getDrugName() != null) {
                    if (msgData.getDurgName().equals(data.getDrugName())) {
                        b = false;
                        break;
                    }
                }
            }
            for (OcrData.DataBean.MarListBean msgData : listBeans) {
                if (msgData.getDurgName() != null && data.getDrugName() != null) {
                    if (msgData.getDurgName().equals(data.getDrugName())) {
                        b = false;
                        break;
                    }
                }
            }
            if (b) {
                // On success the name and code go into the row's data, and setDrugData passes the
                // full pick to the adapter at the same position for display.
                listBeans.get(selectPosition).setDurgName(data.getDrugName());
                listBeans.get(selectPosition).setDrugCode(data.getDrugCode());
                ocrListAdapter.setDrugData(data, selectPosition);
            } else {
                ToastUtil.show(data.getDrugName() + "已添加");
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_drug_ocr_activity;
    }

    /**
     * Asks whether to save: confirming runs saveData, which may stop on a validation toast and
     * keep the screen open; declining finishes without posting anything.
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

    //判断时间大小
    private boolean getTime(String user_time1, String user_time2) {
        // Returns true when the second yyyy-MM-dd date is the same day as or later than the first.
        // Both dates parse to midnight, so the same day gives diff 0 and returns true, and any
        // earlier end day gives a negative diff and returns false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(user_time1);
            d2 = format.parse(user_time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
        if (diff >= 0) {
            return true;
        }
        return false;
    }

    @OnClick({R.id.add_drug_back, R.id.tv_ocr, R.id.mm_btn_save, R.id.add_ocr})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_drug_back:
                boolean b = false;
                // Any row with a non-empty name counts as unsaved work and triggers the save
                // prompt; otherwise the screen just closes.
                for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
                    if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                        b = true;
                    }
                }
                if (b) {
                    showDia();
                    return;
                }
                finish();
                break;
            // Both OCR buttons open the gallery for one image. The result returns to
            // onActivityResult under request code 188.
            case R.id.tv_ocr:
            case R.id.add_ocr:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(188);
                break;
            case R.id.mm_btn_save:
                // Saves directly, with no prompt.
                saveData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so nothing is uploaded or added to the strip.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String realPath = selectList.get(0).getRealPath();
                    if (TextUtils.isEmpty(realPath)) {
                        realPath = selectList.get(0).getPath();
                    }
                    // Starts the asynchronous OCR upload before the photo is added to the strip,
                    // so the photo shows even if recognition fails.
                    getOcrData(realPath);
                    images.clear();
                    // Each pick becomes a PictureListBean with category 1, follow-up id "1" and
                    // isBen 1.
                    for (int i = 0; i < selectList.size(); i++) {
                        HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                        pictureListBean.setCategory(1);
                        pictureListBean.setFollowUpId("1");
                        // Patient id rule, also used in saveData: getUserType true selects
                        // getSfzId, otherwise getPatientSelfId.
                        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                        } else {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        }
                        pictureListBean.setPictureName(selectList.get(i).getPath());
                        pictureListBean.setIsBen(1);
                        // Stores getRealPath, not the fallback path chosen above for the upload;
                        // the preview handler reads this path.
                        pictureListBean.setPath(selectList.get(i).getRealPath());
                        images.add(pictureListBean);
                    }
                    if (images != null) {
                        // Appends to the existing photos and shows the strip, so repeated OCR
                        // picks pile up in it.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }

    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Fails early only when there are no rows at all; the seed row from initView normally
        // prevents this.
        if (listBeans.size() <= 0) {
            ToastUtil.show(this, "请上传处方", 1000);
            return;
        }
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        boolean isInput = false;
        // First pass over every row: name required, dose strings joined, start date defaulted. sb1
        // and sb2 are cleared at the top so each row starts empty.
        for (OcrData.DataBean.MarListBean msData : listBeans) {
            if (sb1.length() > 0) {
                sb1.delete(0, sb1.length());
            }
            if (sb2.length() > 0) {
                sb2.delete(0, sb2.length());
            }

            if (NullUtils.isEmptyString(msData.getDurgName())) {
                ToastUtil.show("请选择药品名称");
                return;
            }

            // isInput is declared outside the row loop and is never reset, so once any row has a
            // component value, later rows also need a value and unit on every component.
            for (DrugComponent component : msData.getDrugComponentList()) {
                if (!NullUtils.isEmptyString(component.getValue())) {
                    isInput = true;
                }
                if (!NullUtils.isEmptyString(component.getValue())) {
                    isInput = true;
                }
            }

            // When isInput is set, every component of the row needs both a value and a unit, and
            // the toast names the component that lacks one.
            for (DrugComponent component : msData.getDrugComponentList()) {
                if (NullUtils.isEmptyString(component.getValue()) && isInput) {
                    ToastUtil.show("请输入" + component.getName() + "的剂量");
                    return;
                }
                if (NullUtils.isEmptyString(component.getUnitName()) && isInput) {
                    ToastUtil.show("请选择" + component.getName() + "的剂量单位");
                    return;
                }

                // Only components with a value are joined. Values "1" and "2" with units "mg" and
                // "ml" give "1,2," and "mg,ml,"; the trailing comma is removed below.
                if (!NullUtils.isEmptyString(component.getValue())) {
                    sb1.append(component.getValue());
                    sb1.append(",");

                    sb2.append(component.getUnitName());
                    sb2.append(",");
                }
            }

            if (sb1.length() > 0) {
                sb1.delete(sb1.length() - 1, sb1.length());
            }
            if (sb2.length() > 0) {
                sb2.delete(sb2.length() - 1, sb2.length());
            }

            msData.setDosage(sb1.toString());
            msData.setDosageUnitName(sb2.toString());

            // An end date without a start date is an error. When both are empty, the start becomes
            // today in yyyy-MM-dd, so every row has a start date by the end of this pass.
            if (NullUtils.isEmptyString(msData.getStartDatetime())) {
                if (!NullUtils.isEmptyString(msData.getEndDatetime())) {
                    ToastUtil.show("请选择开始时间");
                    return;
                }
                String s = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                msData.setStartDatetime(s);
            }
        }

        // Rejects the save when any row's name equals a drug the caller already had.
        for (MedicineRep.MarListBean msgData : listFirst) {
            for (OcrData.DataBean.MarListBean msData : listBeans) {
                if (msgData.getDurgName() != null && msData.getDurgName() != null) {
                    if (msgData.getDurgName().equals(msData.getDurgName())) {
                        ToastUtil.show(msData.getDurgName() + "已添加");
                        return;
                    }
                }
            }
        }

        // Thanks to the defaulting above, the start date is always set here, so only a non-empty
        // end date that falls before it fails.
        for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
            if (!NullUtils.isEmptyString(listBeans.get(i).getEndDatetime()) && !getTime(listBeans.get(i).getStartDatetime(), listBeans.get(i).getEndDatetime())) {
                ToastUtil.show("结束时间不能小于开始时间");
                return;
            }
        }

        // A medication way must be chosen on every row.
        for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
            if (NullUtils.isEmptyString(listBeans.get(i).getMedicationWayName())) {
                ToastUtil.show("请选择用药途径");
                return;
            }
        }
        // Events are collected first and posted only after every row passes, so a failed check
        // further down posts nothing.
        List<BaseEvent> events = new ArrayList<>();
        for (int j = 0; j < ocrListAdapter.getDataList().size(); j++) {
            if (NullUtils.isEmptyString(listBeans.get(j).getDurgName())) {
                continue;
            }

            // Builds the outgoing entry from the row. Dosage, unit and use time set here can be
            // replaced by the serialised dose groups below.
            MedicineRep.MtmMarListBean marListBean = new MedicineRep.MtmMarListBean();

            marListBean.setDrugName(listBeans.get(j).getDurgName());
            marListBean.setDrugCode(listBeans.get(j).getDrugCode());
            marListBean.setTradeName(listBeans.get(j).getTradeName());
            marListBean.setDrugSpec(listBeans.get(j).getDrugSpecName());
            marListBean.setDosage(listBeans.get(j).getDosage());
            marListBean.setFrequency(listBeans.get(j).getFrequencyName());
            marListBean.setMedicationWay(listBeans.get(j).getMedicationWayName());
            marListBean.setUseTime(listBeans.get(j).getPinjie());

            if (!NullUtils.isEmptyString(listBeans.get(j).getStartDatetime())) {
                marListBean.setStartTime(listBeans.get(j).getStartDatetime());
            }
            if (!NullUtils.isEmptyString(listBeans.get(j).getEndDatetime())) {
                marListBean.setEndTime(listBeans.get(j).getEndDatetime());
            }
            // The follow-up id comes from the launching intent, and the patient id uses the same
            // user-type rule as the photos.
            marListBean.setFollowUpId(mId);
            if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                marListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
            } else {
                marListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
            }
            marListBean.setAttention(listBeans.get(j).getAttention());

            // Dose groups, components and time tabs are read from the adapter's row at j.
            List<DrugDoseBean> drugDoseBeans = ocrListAdapter.getDataList().get(j).getDrugDoseBeans();
            List<DrugComponent> list = ocrListAdapter.getDataList().get(j).getDrugComponentList();
            List<String> arrTabList = ocrListAdapter.getDataList().get(j).getArrTabList();

            // When the row has no dose groups yet, one group is built from its components and time
            // points; isDose is true only if there is at least one component.
            if (drugDoseBeans.size() == 0) {
                List<DrugComponent> drugComponents = new ArrayList<>();
                boolean isDose = false;
                if (list.size() == 0) {
                    isDose = false;
                } else {
                    isDose = true;
                }
                for (int i = 0; i < list.size(); i++) {
                    DrugComponent component = new DrugComponent();
                    component.setName(list.get(i).getName());
                    component.setValue(list.get(i).getValue());
                    component.setUnitName(list.get(i).getUnitName());
                    // Pairing rules per component: a value needs a unit and a unit needs a value;
                    // with time tabs both are required; and when both are empty but an hour was
                    // typed, the save stops.
                    if (!TextUtils.isEmpty(component.getValue())) {
                        if (TextUtils.isEmpty(component.getUnitName())) {
                            ToastUtil.show("请输入用量和用量单位");
                            return;
                        }
                    }

                    if (!TextUtils.isEmpty(component.getUnitName())) {
                        if (TextUtils.isEmpty(component.getValue())) {
                            ToastUtil.show("请输入用量和用量单位");
                            return;
                        }
                    }

                    if (arrTabList != null && arrTabList.size() > 0) {
                        if (TextUtils.isEmpty(component.getUnitName()) || TextUtils.isEmpty(component.getValue())) {
                            ToastUtil.show("请输入用量和用量单位");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(component.getValue()) && TextUtils.isEmpty(component.getUnitName())) {
                        if (!TextUtils.isEmpty(ocrListAdapter.getDataList().get(j).getEtDrugTimeHour())) {
                            ToastUtil.show("请输入用量和用量单位");
                            return;
                        }
                    }

                    /**
                     * 存入全部的组每一组的组件
                     */
                    drugComponents.add(component);
                }

                List<String> list1 = new ArrayList<>();
                /**
                 * 存入全部的组中的时间点
                 */
                if (arrTabList == null || arrTabList.size() == 0) {
                    // With no time tabs, one time point is built from hour and minute, each
                    // zero-padded below 10 and prefixed by etDrugTime. Hour "8" and minute "5"
                    // with an empty prefix give "08:05"; an empty minute gives "08:00".
                    // Non-numeric input is caught, and no point is added.
                    OcrData.DataBean.MarListBean data = ocrListAdapter.getDataList().get(j);
                    try {
                        if (!TextUtils.isEmpty(data.getEtDrugTimeHour())) {
                            int parseInt = Integer.parseInt(data.getEtDrugTimeHour());
                            int parseInt1 = 0;
                            if (!TextUtils.isEmpty(data.getEtDrugTimeMinute())) {
                                parseInt1 = Integer.parseInt(data.getEtDrugTimeMinute());
                            }
                            String etDrugTime = data.getEtDrugTime() == null ? "" : data.getEtDrugTime();
                            String p = etDrugTime + (parseInt < 10 ? "0" + parseInt : parseInt) + ":" + (parseInt1 < 10 ? "0" + parseInt1 : parseInt1);
                            arrTabList.add(p);
                        } else if (!TextUtils.isEmpty(data.getEtDrugTime())) {
                            String etDrugTime = data.getEtDrugTime() == null ? "" : data.getEtDrugTime();
                            String s = etDrugTime + "";
                            arrTabList.add(s);
                        }
                    } catch (Exception e) {

                    }

                }

                // "*" stands in for the time list when the group has no time points.
                if (arrTabList == null || arrTabList.size() == 0) {
                    list1.add("*");
                } else {
                    list1.addAll(arrTabList);
                }

                // A group is added only when the row has components; a row without any leaves
                // drugDoseBeans empty and reaches the else branch below.
                if (isDose) {
                    drugDoseBeans.add(new DrugDoseBean(drugComponents, list1));
                }
            }
            // Groups are joined with "|", and values, units and time points within a group with
            // ",". Groups [1 mg, 2 ml] at [08:00] and [3 mg] at [*] give dosage "1,2|3", unit
            // "mg,ml|mg" and use time "08:00|*".
            if (drugDoseBeans != null && drugDoseBeans.size() > 0) {
                StringBuilder sb = new StringBuilder();
                StringBuilder sb3 = new StringBuilder();

                StringBuilder unitSb = new StringBuilder();

                /**
                 * 拼接全部的数据累
                 */
                for (int i = 0; i < drugDoseBeans.size(); i++) {
                    if (i != 0) {
                        sb.append("|");
                        unitSb.append("|");
                        sb3.append("|");
                    }
                    for (int k = 0; k < drugDoseBeans.get(i).drugDoseBeans.size(); k++) {
                        if (k != 0) {
                            sb.append(",");
                            unitSb.append(",");
                        }
                        String value = drugDoseBeans.get(i).drugDoseBeans.get(k).getValue();
                        String unitName = drugDoseBeans.get(i).drugDoseBeans.get(k).getUnitName();
                        sb.append(value);
                        unitSb.append(unitName);
                    }

                    for (int k = 0; k < drugDoseBeans.get(i).arrTab.size(); k++) {
                        if (k != 0) {
                            sb3.append(",");
                        }
                        sb3.append(drugDoseBeans.get(i).arrTab.get(k));
                    }

                }
                // A string of exactly "|" comes from two groups with no components, and in that
                // case dosage and unit are not set.
                if (!sb.toString().equals("|")) {
                    marListBean.setDosage(sb.toString());
                }
                if (!unitSb.toString().equals("|")) {
                    marListBean.setDosageUnit(unitSb.toString());
                }
                marListBean.setUseTime(sb3.toString());
            } else {
                marListBean.setUseTime("");
                marListBean.setDosageUnit("");
                marListBean.setDosage("");
                marListBean.setUseTime("");
            }

            BaseEvent baseEvent;
            // The entry is posted under code 1001, or 1002 when isFirst is set, and every event
            // carries index as its position.
            if (!isFirst) {
                baseEvent = new BaseEvent<MedicineRep.MtmMarListBean>(1001, marListBean);
                baseEvent.setPosition(index);
            } else {
                // When isFirst is set, a non-empty indication from the row is copied onto
                // medicantInfoListBean.
                if (!NullUtils.isEmptyString(listBeans.get(j).getIndication())) {
                    medicantInfoListBean.setIndication(listBeans.get(j).getIndication());
                }
                baseEvent = new BaseEvent<MedicineRep.MtmMarListBean>(1002, marListBean);
                baseEvent.setPosition(index);
            }

            events.add(baseEvent);
        }
        // One event per named row, in row order.
        for (BaseEvent event : events) {
            EventBus.getDefault().post(event);
        }

        // The photos go out as one separate 1062 event, only when at least one exists.
        if (selImageList.size() > 0) {
            BaseEvent baseEvent = new BaseEvent<>(1062, selImageList);
            EventBus.getDefault().post(baseEvent);
        }

        // Closes only when the screen is not already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 获取ocr识别药品返回的数据
     */
    private void getOcrData(String realPath) {
        // Checks the network and shows the loading indicator, then uploads the image as one
        // multipart form part to the OCR endpoint.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        ApiUrl api = new RetrofitUtils().getRetrofitOtherUrl();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        new File(realPath));
        builder.addFormDataPart("upPhoto", new File(realPath).getName().replaceAll("[\u4e00-\u9fa5]", "a"), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        Call<OcrData> call = api.getOcr(parts, "test");
        //加入调用队列
        joinCall(call);
        // joinCall registers the call with the base activity before enqueue starts it.
        call.enqueue(new MyCallbackImpl<OcrData>(this, new MyCallbackImpl.MyCallback<OcrData>() {

            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                // A null body shows no message but still reaches stopLoad below.
                if (response.body() != null) {
                    OcrData body = response.body();
                    // Status 0 is success; with a drug list present and non-empty, the user picks
                    // rows in OcrDialog.
                    if (body.getStatus() == 0) {
                        if (body.getData().getMarList() != null) {
                            if (body.getData().getMarList().size() > 0) {
                                new XPopup.Builder(AddAndEditDrugActivity.this)
                                        .asCustom(new OcrDialog(AddAndEditDrugActivity.this, body, new OcrDialog.OnListener() {

                                            @Override
                                            public void onGetSelectData(List<OcrData.DataBean.MarListBean> list) {
                                                // The whole selection is rejected if any picked name
                                                // matches one in listFirst or in the current rows;
                                                // nothing is added and the first match is named in
                                                // the toast.
                                                for (MedicineRep.MarListBean msgData : listFirst) {
                                                    for (OcrData.DataBean.MarListBean msData : list) {
                                                        if (msgData.getDurgName() != null && msData.getDurgName() != null) {
                                                            if (msgData.getDurgName().equals(msData.getDurgName())) {
                                                                ToastUtil.show(msData.getDurgName() + "已添加");
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                                for (OcrData.DataBean.MarListBean msgData : listBeans) {
                                                    for (OcrData.DataBean.MarListBean msData : list) {
                                                        if (msgData.getDurgName() != null && msData.getDurgName() != null) {
                                                            if (msgData.getDurgName().equals(msData.getDurgName())) {
                                                                ToastUtil.show(msData.getDurgName() + "已添加");
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Accepted picks are appended to the adapter's rows.
                                                ocrListAdapter.addItem(list);
                                            }
                                        }))
                                        .show();
                            } else {
                                ToastUtil.show("暂无药品信息");
                            }

                        } else {
                            ToastUtil.show("无法识别数据");
                        }
                    } else {
                        ToastUtil.show("请求失败");
                    }
                }
                // stopLoad runs on every onResponse path, and onFailure hides the indicator as
                // well.
                stopLoad();
            }

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("请求失败" + t.getMessage());
                stopLoad();
            }
        }));
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back arrow: with any named row, the save prompt opens and true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean b = false;
            for (int i = 0; i < ocrListAdapter.getDataList().size(); i++) {
                if (!NullUtils.isEmptyString(listBeans.get(i).getDurgName())) {
                    b = true;
                }
            }
            if (b) {
                showDia();
                return true;
            }
            // With no named rows the screen finishes, and the key still goes on to the superclass
            // below.
            finish();
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
