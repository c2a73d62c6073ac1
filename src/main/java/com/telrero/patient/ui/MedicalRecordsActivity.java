/*
 * Shows and edits the medication record of one follow-up visit. It loads the visit's drugs and
 * photos from the server, lets the user add, edit or delete drugs and photos, and on save uploads
 * new photos one after another before posting the whole record. Two lists are kept in step by
 * index: list feeds the drug adapter and the read-aloud text, while listMtm is what gets posted,
 * so every insert, replace or delete touches the same position in both. Drug additions and edits
 * come back from other screens as EventBus events with codes 1001 and 1002, and photos as 1062. A
 * speech synthesizer, built on a background thread, reads drug names and precautions aloud in
 * 40-character chunks, driven by the playState field.
 */
package com.telrero.patient.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.DrugAdapter;
import com.telrero.patient.adapter.DrugImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.GetUsageDrugTipsBean;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.MedicineTwoData;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.GetUsageDrugTipsReq;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.BaiduAuth;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.GridSpaceItemDecoration;
import com.telrero.patient.utils.ImageUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DrugTipsView;

import java.io.File;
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

/**
 * 用药记录
 */
public class MedicalRecordsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.medical_records_activity;
    }


    /**
     * Photo grid with three columns, fed by selImageList through DrugImageAdapter.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewImg;
    /**
     * Vertical drug list, fed by list through DrugAdapter.
     */
    @BindView(R.id.recycle_drud)
    RecyclerView recyclerViewDrud;

    /**
     * Scratch list used twice. getData fills it with server photos before copying them into
     * selImageList, and onActivityResult clears and refills it with new gallery picks before
     * appending them the same way.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();
    private DrugAdapter drugAdapter;
    /**
     * Follow-up id from the launching Intent. It is sent with the load request and stamped onto
     * every drug and photo bean, so the saved record belongs to that follow-up.
     */
    private String mId;
    /**
     * Drugs shown on screen and read aloud; only records whose isDisable is 0 are kept. Index i
     * here must describe the same drug as index i in listMtm, because delete and edit act on both
     * lists by position.
     */
    private List<MedicineRep.MarListBean> list = new ArrayList<>();
    /**
     * Request-shaped copies of the drugs in list, in the same order. postData sends this list, not
     * list.
     */
    private List<MedicineRep.MtmMarListBean> listMtm = new ArrayList<>();

    /**
     * Read from the launching Intent, defaulting to false, and handed only to DrugAdapter.
     */
    private boolean isEdit;


    /**
     * Starts this screen with the two extras that initView reads back: isEdit and the follow-up id
     * mId.
     */
    public static void toMedicalRecords(Context context, boolean isEdit, String mId) {
        Intent intent = new Intent();
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("mId", mId);
        intent.setClass(context, MedicalRecordsActivity.class);
        context.startActivity(intent);
    }

    public DrugImageAdapter adapter;
    /**
     * All photos currently on screen: server photos with isBen 0 and local picks with isBen 1.
     * saveData walks this list to build the picture list for the request, and its size caps how
     * many more photos the gallery may return.
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList;

    /**
     * Stops and releases the synthesizer before the screen goes away, so speech does not continue
     * afterwards. The null check covers the case where initTTs has not created the synthesizer yet
     * or returned early. The EventBus registration made in initView is dropped here too.
     */
    @Override
    public void onDestroy() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Collects the picture beans for the save request while upLoadImageOne walks selImageList. Its
     * size reaching the input size signals that every photo is done. saveData clears it before
     * each run.
     */
    private ArrayList<HomeFollowRep.PictureListBean> imagesAllData1 = new ArrayList<>();
    /**
     * Copy of imagesAllData1 that postData places in the request.
     */
    private ArrayList<HomeFollowRep.PictureListBean> all = new ArrayList<>();
    /**
     * Position of the next photo to upload. saveData resets it to 1, and after each photo it is
     * set to i + 1.
     */
    private int index = 1;
    @BindView(R.id.recycle_drud_layout)
    View recycle_drud_layout;

    /**
     * Reads the launch extras, wires both lists and their listeners, then starts the first load.
     * EventBus is registered here so the add and edit events from the drug screens reach this
     * activity.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.main_select_color).statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        mId = intent.getStringExtra("mId");
        selImageList = new ArrayList<>();
        // 30 is the photo limit; the gallery picker below applies the same limit as 30 minus the
        // current count.
        adapter = new DrugImageAdapter(this, selImageList, 30, false);
        adapter.setOnItemClickListener(onAddPicClickListener);

        recyclerViewImg.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewImg.addItemDecoration(new GridSpaceItemDecoration(3, 22, 22));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(adapter);
        adapter.setImages(selImageList);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDrud.setLayoutManager(manager2);
        recyclerViewDrud.addItemDecoration(new SpacesItemDecoration(10));
        // The adapter starts with the same list instance that getData and the event handlers later
        // fill and pass back through refreshAdapter.
        drugAdapter = new DrugAdapter(this, R.layout.drug_item, 1, isEdit);
        drugAdapter.refreshAdapter(list);
        recyclerViewDrud.setAdapter(drugAdapter);


        drugAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineRep.MarListBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, MedicineRep.MarListBean data, Object payload) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, MedicineRep.MarListBean data, Object payload) {
            }
        });
        // Only the edit button is handled. Rows with appPcSource 1 or affirm 1 are refused with a
        // toast.
        drugAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<MedicineRep.MarListBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View view, int position, MedicineRep.MarListBean data, Object payload) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        // The edit goes ahead only when AntiShake.check returns false for this
                        // view id.
                        if (!AntiShake.check(view.getId())) {
                            if (data.getAppPcSource() == 1 || data.getAffirm() == 1) {
                                ToastUtil.show("当前药品不可编辑");
                            } else {
                                // Speech is reset to idle and stopped before leaving, so reading
                                // does not run on behind the edit screen and the icon shows play
                                // on return.
                                playState = 0;
                                setSpeakPlayView();
                                stop();
                                // The edit screen gets the row position. That position returns
                                // with the 1002 event handled in onGetMessageq, which replaces
                                // that index.
                                AddDrugActivity.toAddDrug(MedicalRecordsActivity.this, data, position, list);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View view, int position, MedicineRep.MarListBean data, Object payload) {
            }
        });

        // Deletion asks for confirmation first. On confirm, the same index is removed from list
        // and listMtm to keep them aligned, then the drug panel and play controls are refreshed
        // and the record is marked edited.
        drugAdapter.setDrugAdapterListener(new DrugAdapter.DrugAdapterListener() {
            @Override
            public void delete(int position, MedicineRep.MarListBean data) {
                {
                    new XPopup.Builder(MedicalRecordsActivity.this).asCustom(new RemoveContraryDialog(MedicalRecordsActivity.this, new RemoveContraryDialog.OnListener() {
                        @Override
                        public void onSend() {
                            list.remove(position);
                            listMtm.remove(position);
                            drugAdapter.refreshAdapter(list);
                            flushDrugView();
                            haveEdit = true;
                            showAudioPlay();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, "确定删除该药品？", "确定")).show();
                }
            }
        });

        // Hides the drug panel while list is still empty; getData shows it again once records
        // arrive.
        flushDrugView();

        // playState is 0 at this point, so the play icon is shown.
        setSpeakPlayView();
        getData();
    }

    /**
     * Reads the four synthesizer credentials from the BaiduAuth singleton and asks for missing
     * permissions. It then builds the synthesizer on a new thread so initTts does not block the UI
     * thread. Until that thread assigns mSpeechSynthesizer, the field stays null.
     */
    @Override
    protected void initData() {
        // 百度语音合成的鉴权参数
        appId = BaiduAuth.getInstance(MedicalRecordsActivity.this).getAppId();
        appKey = BaiduAuth.getInstance(MedicalRecordsActivity.this).getAppKey();
        secretKey = BaiduAuth.getInstance(MedicalRecordsActivity.this).getSecretKey();
        sn = BaiduAuth.getInstance(MedicalRecordsActivity.this).getSn();
        initPermission();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTTs();
            }
        }).start();
    }

    /**
     * Only recomputes whether the play controls should be visible.
     */
    private void showAudioPlay() {
        flushSpeekView();
    }

    // 动态申请语音合成所需的网络、音频设置和外部存储权限
    private void initPermission() {
        String permissions[] = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                // 读写权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Only permissions not yet granted are requested; when all are granted, no system dialog
        // appears. Request code 123 identifies this request.
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(MedicalRecordsActivity.this, toApplyList.toArray(tmpList), 123);
        }
    }

    /**
     * With ttsMode ONLINE and isOnlineSDK true, initTTs skips every offline branch: no resource
     * file check and no model file parameters.
     */
    protected TtsMode ttsMode = TtsMode.ONLINE;

    protected String appId;

    protected String appKey;

    protected String secretKey;

    protected String sn;

    protected boolean isOnlineSDK = true;

    /**
     * Assigned on the background thread started in initData and cleared in onDestroy. speak,
     * pause, resume and stop call it directly.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;
    // 离线资源文件所在目录
    private static final String TEMP_DIR = "/sdcard/com.telrero.patient/baiduTTS";

    /**
     * Offline text and speech model paths under TEMP_DIR; they are only read when isOnlineSDK is
     * false.
     */
    private static final String TEXT_FILENAME = TEMP_DIR + "/"
            + "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20210319.dat";

    private static final String MODEL_FILENAME = TEMP_DIR + "/"
            + "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";

    /**
     * 初始化语音合成引擎
     */
    private void initTTs() {
        // Order matters: the context, app id and key pair are set first, and initTts is called
        // last, after every parameter and the listener are in place. In offline mode, when either
        // model file is unreadable, the method returns before creating the synthesizer and leaves
        // mSpeechSynthesizer null.
        LoggerProxy.printable(true); // 日志打印在logcat中
        if (!isOnlineSDK) {
            boolean isSuccess = checkOfflineResources();
            if (!isSuccess) {
                return;
            } else {
                Log.w("MedicalRecordsActivity", "离线资源存在并且可读, 目录：" + TEMP_DIR);
            }
        }
        // 1. 获取实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);

        // 3. 设置appId，appKey.secretKey
        int result = mSpeechSynthesizer.setAppId(appId);
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");

        // 5. 设置离线模型资源文件
        if (!isOnlineSDK) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
                    TEXT_FILENAME);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                    MODEL_FILENAME);

            // 5.2 设置离线模型模式
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                    SpeechSynthesizer.MIX_MODE_DEFAULT);

        }
        // 6. 设置发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");

        // 7. 设置音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 8. 设置语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");

        // 10. 设置合成音调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        // The serial number is set only when BaiduAuth supplied one.
        if (sn != null) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, sn);
        }

        // Only the finish and error callbacks act. The icon is updated through runOnUiThread, so
        // the view is touched on the UI thread whichever thread delivers the callback.
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {

            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {
                // speakIndex counts finished chunks. When it reaches the number queued in
                // speakTxts, as on the third finish of three chunks, playback is over and the icon
                // returns to play.
                speakIndex++;
                if (speakIndex >= speakTxts.size()) {
                    playState = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSpeakPlayView();
                        }
                    });
                }
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                // Any synthesis error ends playback: the state goes back to idle and the play icon
                // returns.
                playState = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSpeakPlayView();
                    }
                });
            }
        });

        Map<String, String> params = new HashMap<>();
        if (!isOnlineSDK) {
            // 离线参数
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MODEL_FILENAME);
        }
        // 12. 初始化tts
        result = mSpeechSynthesizer.initTts(ttsMode);
        // A failed initTts is only logged through checkResult, like every other synthesizer call
        // here.
        checkResult(result, "initTts");
    }

    /**
     * 检查离线资源文件是否可读
     */
    private boolean checkOfflineResources() {
        // Returns false at the first unreadable file, so a missing text model is reported without
        // the speech model being checked.
        String[] filenames = {TEXT_FILENAME, MODEL_FILENAME};
        for (String path : filenames) {
            File f = new File(path);
            if (!f.canRead()) {
                Log.w("MedicalRecordsActivity", "[ERROR] 文件不存在或者不可读取，请从demo的assets目录复制同名文件到：" + f.getAbsolutePath());
                Log.w("MedicalRecordsActivity", "[ERROR] 初始化失败！！！");
                return false;
            }
        }
        return true;
    }

    /**
     * 批量播放
     */
    private void batchSpeak() {
        // Builds four fixed text pieces, each tagged with its own utterance id, and queues them as
        // one batch. It returns early when the synthesizer was never created.
        List<Pair<String, String>> texts = new ArrayList<>();
        texts.add(new Pair<String, String>("开始批量播放，", "a0"));
        texts.add(new Pair<String, String>("123456，", "a1"));
        texts.add(new Pair<String, String>("欢迎使用百度语音，，，", "a2"));
        texts.add(new Pair<String, String>("重(chong2)量这个是多音字示例", "a3"));
        if (mSpeechSynthesizer == null) {
            Log.w("MedicalRecordsActivity", "[ERROR], 初始化失败");
            return;
        }
        List<SpeechSynthesizeBag> bags = new ArrayList<SpeechSynthesizeBag>();
        for (Pair<String, String> pair : texts) {
            SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
            speechSynthesizeBag.setText(pair.first);
            if (pair.second != null) { // 如果自己设置了utteranceId
                speechSynthesizeBag.setUtteranceId(pair.second);
            }
            bags.add(speechSynthesizeBag);
        }
        int result = mSpeechSynthesizer.batchSpeak(bags);
        checkResult(result, "batchSpeak");
    }


    /**
     * 合成
     *
     * @param text
     */
    private void speak(String text) {
        // Queues one chunk for synthesis; a non-zero return is only logged.
        int result = mSpeechSynthesizer.speak(text);
        checkResult(result, "speak");
    }

    private void pause() {
        int result = mSpeechSynthesizer.pause();
        checkResult(result, "pause");
    }

    private void resume() {
        int result = mSpeechSynthesizer.resume();
        checkResult(result, "resume");
    }

    /**
     * Called before leaving for the add or edit screens. Like pause and resume, it only logs a
     * failure code.
     */
    private void stop() {
        int result = mSpeechSynthesizer.stop();
        checkResult(result, "stop");
    }

    /**
     * 检查函数返回值
     *
     * @param result
     * @param method
     */
    private void checkResult(int result, String method) {
        // Zero means success. Any other code is logged with the method name, and the caller
        // carries on.
        if (result != 0) {
            Log.w("MedicalRecordsActivity", "error code :" + result + " method:" + method);
        }
    }


    /**
     * Loads the follow-up's drug records and photos. The patient id depends on the stored user
     * type: getSfzId when getUserType is true, otherwise getPatientSelfId, the same choice made
     * for every bean built in this class. sign is fixed at 2.
     */
    private void getData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());

        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setFollowUpId(mId);
        pageReq.setSign(2);
        Call<MedicineTwoData> call = new RetrofitUtils().getRequestServer().getDrugRecord(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<MedicineTwoData>(this, new MyCallbackImpl.MyCallback<MedicineTwoData>() {
            @Override
            public void onResponse(Call<MedicineTwoData> call, Response<MedicineTwoData> response) {
                MedicineTwoData pMedicine = response.body();
                // Nothing is added unless the body exists and its code is 200; stopLoad runs
                // either way.
                if (pMedicine != null && pMedicine.getCode() == 200) {
                    // Each server record becomes a MarListBean for display and an MtmMarListBean
                    // for saving. Records with isDisable other than 0 are dropped from both, so
                    // the two lists keep the same length and order.
                    if (pMedicine.getData().getDrugRecordList().size() > 0) {
                        for (int i = 0; i < pMedicine.getData().getDrugRecordList().size(); i++) {
                            MedicineTwoData.DataBean.DrugRecordListBean bean = pMedicine.getData().getDrugRecordList().get(i);
                            MedicineRep.MarListBean bea = new MedicineRep.MarListBean();
                            bea.setDurgName(bean.getDrugName());
                            bea.setTradeName(bean.getTradeName());
                            bea.setDrugSpec(bean.getDrugSpec());
                            bea.setMtmMarId(bean.getMtmPrescNo());
                            // marId is stored as text here and parsed back to an int for the save
                            // copy below; for example, 57 becomes "57" and then 57 again.
                            bea.setMarId(bean.getMarId() + "");
                            bea.setDosage(bean.getDosage());
                            bea.setDrugCode(bean.getDrugCode());
                            // The server sends plain names, so the display fields ending in Name
                            // and dosageUnit are filled from those same values.
                            bea.setFrequencyName(bean.getFrequency());
                            bea.setDosageUnitName(bean.getDosageUnit());
                            bea.setMedicationWayName(bean.getMedicationWay());
                            bea.setUseTime(bean.getUseTime());
                            bea.setStartDatetime(bean.getStartTime());
                            bea.setEndDatetime(bean.getEndDatetime());
                            bea.setAttention(bean.getAttention());
                            bea.setAppPcSource(bean.getAppPcSource());
                            bea.setAffirm(bean.getAffirm());
                            bea.setDosageUnit(bean.getDosageUnit());
                            bea.setRepeatInterval(bean.getRepeatInterval());
                            bea.setRepeatType(bean.getRepeatType());
                            bea.setRepeatDate(bean.getRepeatDate());
                            bea.setRepeatMonth(bean.getRepeatMonth());
                            if (SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getUserType()) {
                                bea.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getSfzId());
                            } else {
                                bea.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getPatientSelfId());
                            }
                            bea.setFollowUpId(bean.getFollowUpId());
                            bea.setIsDelete(bean.getIsDisable());
                            if (bean.getIsDisable() == 0) {
                                list.add(bea);
                            }

                            MedicineRep.MtmMarListBean bealistMtm = new MedicineRep.MtmMarListBean();
                            bealistMtm.setTradeName(bea.getTradeName());
                            bealistMtm.setDrugSpec(bea.getDrugSpec());
                            bealistMtm.setDosage(bea.getDosage());
                            bealistMtm.setDosageUnit(bean.getDosageUnit());
                            bealistMtm.setDrugName(bea.getDurgName());
                            bealistMtm.setDrugCode(bea.getDrugCode());
                            bealistMtm.setFrequency(bea.getFrequencyName());
                            bealistMtm.setMedicationWay(bea.getMedicationWayName());
                            bealistMtm.setUseTime(bea.getUseTime());
                            bealistMtm.setMarId(Integer.parseInt(bea.getMarId()));
                            bealistMtm.setStartTime(bea.getStartDatetime());
                            bealistMtm.setEndTime(bea.getEndDatetime());
                            bealistMtm.setAttention(bea.getAttention());
                            bealistMtm.setAppPcSource(bea.getAppPcSource());
                            bealistMtm.setAffirm(bea.getAffirm());
                            // The save copy takes its follow-up id from mId rather than from the
                            // record.
                            bealistMtm.setFollowUpId(mId);
                            bealistMtm.setRepeatType(bea.getRepeatType());
                            bealistMtm.setRepeatMonth(bea.getRepeatMonth());
                            bealistMtm.setRepeatDate(bea.getRepeatDate());
                            bealistMtm.setRepeatInterval(bea.getRepeatInterval());
                            if (SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getUserType()) {
                                bealistMtm.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getSfzId());
                            } else {
                                bealistMtm.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getPatientSelfId());
                            }
                            if (bean.getIsDisable() == 0) {
                                listMtm.add(bealistMtm);
                            }

                        }

                        drugAdapter.refreshAdapter(list);
                        flushDrugView();

                        // Shows the play controls when at least one kept drug has precautions.
                        showAudioPlay();


                    }
                    // Server photos are marked isBen 0, which tells upLoadImageOne to pass them
                    // through unchanged on save instead of uploading them again. Both path and
                    // picturePath carry the server path.
                    if (pMedicine.getData().getPictureList().size() > 0) {
                        for (MedicineTwoData.DataBean.PictureListBean bean : pMedicine.getData().getPictureList()) {
                            HomeFollowRep.PictureListBean bea = new HomeFollowRep.PictureListBean();
                            bea.setCategory(bean.getCategory());
                            bea.setFollowUpId(bean.getFollowUpId());
                            if (SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getUserType()) {
                                bea.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getSfzId());
                            } else {
                                bea.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getPatientSelfId());
                            }
                            bea.setPath(bean.getPicturePath());
                            bea.setPicturePath(bean.getPicturePath());
                            bea.setPictureName(bean.getPictureName());
                            bea.setIsBen(0);
                            images.add(bea);
                        }

                        // Photos are appended after any already on screen, and the adapter is
                        // refreshed with the whole list.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<MedicineTwoData> call, Throwable t) {
                stopLoad();
            }
        }));

    }

    /**
     * Position -1 is the add tile. It opens the gallery for images only, allowing up to 30 minus
     * the current count; for example, 12 photos leave room for 18. The result comes back in
     * onActivityResult with request code 188.
     */
    private ReleaseAdapter.OnRecyclerViewItemClickListener onAddPicClickListener = new ReleaseAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (position == -1) {//添加图片
                PictureSelector.create(MedicalRecordsActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(30 - selImageList.size())
                        .forResult(188);
            }
        }

        @Override
        public void onRemoveItemClick(View v, int position) {//删除图片
            // Removes the photo at that position from the shown list; saveData therefore no longer
            // sends it, and the record is marked edited.
            selImageList.remove(position);
            adapter.setImages(selImageList);
            haveEdit = true;
        }
    };

    /**
     * Only a successful result for request 188 is handled. Each pick becomes a local photo bean
     * with isBen 1 and category 1, so saveData uploads it. The real path is preferred, and the
     * plain path is used when the real path is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> list;
                list = PictureSelector.obtainMultipleResult(data);
                //处理选择的图片
                images.clear();
                for (int i = 0; i < list.size(); i++) {
                    HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                    bean.setCategory(1);
                    bean.setIsBen(1);
                    bean.setFollowUpId(mId);
                    String path = list.get(i).getRealPath();
                    if (TextUtils.isEmpty(path)) {
                        path = list.get(i).getPath();
                    }
                    bean.setPath(path);
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                    } else {
                        bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                    }
                    // The local path doubles as the picture name until upload replaces it with the
                    // server's name.
                    bean.setPictureName(path);
                    images.add(bean);
                }
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    haveEdit = true;
                }
            }
        }
    }

    /**
     * Both subscriber methods receive every BaseEvent and filter by code. For 1001, the posted
     * MtmMarListBean is copied into a display bean and a save bean, and both are inserted at index
     * 0, so the new drug shows first and the lists stay aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        if (baseEvent.getCode() == 1001) {//药品添加的通知
            if (baseEvent.getData() != null) {
                MedicineRep.MtmMarListBean mtmMarListBean = (MedicineRep.MtmMarListBean) baseEvent.getData();
                MedicineRep.MarListBean bean = new MedicineRep.MarListBean();
                bean.setRepeatType(mtmMarListBean.getRepeatType());
                bean.setRepeatInterval(mtmMarListBean.getRepeatInterval());
                bean.setRepeatDate(mtmMarListBean.getRepeatDate());
                bean.setRepeatMonth(mtmMarListBean.getRepeatMonth());
                bean.setTradeName(mtmMarListBean.getTradeName());
                bean.setDrugSpec(mtmMarListBean.getDrugSpec());
                // Empty dosage and unit become "" in both copies.
                bean.setDosage(NullUtils.isEmptyString(mtmMarListBean.getDosage()) ? "" : mtmMarListBean.getDosage());
                bean.setDosageUnitName(NullUtils.isEmptyString(mtmMarListBean.getDosageUnit()) ? "" : mtmMarListBean.getDosageUnit());
                bean.setDosageUnit(NullUtils.isEmptyString(mtmMarListBean.getDosageUnit()) ? "" : mtmMarListBean.getDosageUnit());
                bean.setDurgName(mtmMarListBean.getDrugName());
                bean.setDrugCode(mtmMarListBean.getDrugCode());
                bean.setFrequencyName(mtmMarListBean.getFrequency());
                bean.setMedicationWayName(mtmMarListBean.getMedicationWay());
                // The use time passes through getuseTime, so a value made only of "*" parts is
                // stored as "".
                bean.setUseTime(getuseTime(mtmMarListBean.getUseTime()));
                bean.setStartDatetime(mtmMarListBean.getStartTime());
                bean.setEndDatetime(mtmMarListBean.getEndTime());
                bean.setIsShow(0);
                if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                    bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                } else {
                    bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                }
                bean.setAttention(mtmMarListBean.getAttention());
                bean.setFollowUpId(mId);
                list.add(0, bean);

                MedicineRep.MtmMarListBean beaListMtm = new MedicineRep.MtmMarListBean();
                beaListMtm.setRepeatType(mtmMarListBean.getRepeatType());
                beaListMtm.setRepeatInterval(mtmMarListBean.getRepeatInterval());
                beaListMtm.setRepeatDate(mtmMarListBean.getRepeatDate());
                beaListMtm.setRepeatMonth(mtmMarListBean.getRepeatMonth());
                beaListMtm.setDosage(NullUtils.isEmptyString(mtmMarListBean.getDosage()) ? "" : mtmMarListBean.getDosage());
                beaListMtm.setDrugName(mtmMarListBean.getDrugName());
                beaListMtm.setDrugCode(mtmMarListBean.getDrugCode());
                beaListMtm.setFrequency(mtmMarListBean.getFrequency());
                beaListMtm.setMedicationWay(mtmMarListBean.getMedicationWay());
                beaListMtm.setUseTime(getuseTime(mtmMarListBean.getUseTime()));
                beaListMtm.setDosageUnit(NullUtils.isEmptyString(mtmMarListBean.getDosageUnit()) ? "" : mtmMarListBean.getDosageUnit());
                beaListMtm.setStartTime(mtmMarListBean.getStartTime());
                beaListMtm.setEndTime(mtmMarListBean.getEndTime());
                beaListMtm.setAttention(mtmMarListBean.getAttention());
                beaListMtm.setDrugSpec(mtmMarListBean.getDrugSpec());
                beaListMtm.setTradeName(mtmMarListBean.getTradeName());
                beaListMtm.setFollowUpId(mId);
                if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                    beaListMtm.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                } else {
                    beaListMtm.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                }
                listMtm.add(0, beaListMtm);

                haveEdit = true;
                drugAdapter.refreshAdapter(list);
                flushDrugView();
                flushSpeekView();
            }
            // Event 1067 with the current list is posted for every 1001 event, including one that
            // carried no data.
            EventBus.getDefault().post(new BaseEvent<>(1067, list));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageq(BaseEvent baseEvent) {
        // For 1002, the drug at the event's position is replaced in list by the edited bean and in
        // listMtm by a rebuilt save copy, at the same index.
        if (baseEvent.getCode() == 1002) {//药品编辑的通知
            if (baseEvent.getData() != null) {
                haveEdit = true;
                MedicineRep.MarListBean data = (MedicineRep.MarListBean) baseEvent.getData();
                list.remove(baseEvent.getPosition());
                list.add(baseEvent.getPosition(), data);

                MedicineRep.MtmMarListBean beaListMtm = new MedicineRep.MtmMarListBean();

                beaListMtm.setRepeatType(data.getRepeatType());
                beaListMtm.setRepeatInterval(data.getRepeatInterval());
                beaListMtm.setRepeatDate(data.getRepeatDate());
                beaListMtm.setRepeatMonth(data.getRepeatMonth());
                beaListMtm.setTradeName(data.getTradeName());
                beaListMtm.setDrugSpec(data.getDrugSpec());
                beaListMtm.setDosage(NullUtils.isEmptyString(data.getDosage()) ? "" : data.getDosage());
                beaListMtm.setDrugName(data.getDurgName());
                beaListMtm.setDrugCode(data.getDrugCode());
                // marId is parsed only when present. Text that is not a number is caught, and the
                // save copy gets no marId from this step.
                if (!TextUtils.isEmpty(data.getMarId())) {
                    try {
                        beaListMtm.setMarId(Integer.parseInt(data.getMarId()));
                    } catch (Exception e) {

                    }
                }

                beaListMtm.setDosageUnit(NullUtils.isEmptyString(data.getDosageUnit()) ? "" : data.getDosageUnit());
                beaListMtm.setFrequency(data.getFrequencyName());
                beaListMtm.setMedicationWay(data.getMedicationWayName());
                beaListMtm.setUseTime(getuseTime(data.getUseTime()));
                beaListMtm.setStartTime(data.getStartDatetime());
                beaListMtm.setEndTime(data.getEndDatetime());
                beaListMtm.setAttention(data.getAttention());
                beaListMtm.setFollowUpId(mId);
                beaListMtm.setDrugSpec(data.getDrugSpec());
                beaListMtm.setTradeName(data.getTradeName());
                if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                    beaListMtm.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                } else {
                    beaListMtm.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                }

                listMtm.remove(baseEvent.getPosition());
                listMtm.add(baseEvent.getPosition(), beaListMtm);
                drugAdapter.refreshAdapter(list);
                flushSpeekView();
                flushDrugView();
                haveEdit = true;
            }
        } else if (baseEvent.getCode() == 1062) {//图片添加的通知
            // Each incoming photo gets this follow-up's id. Its isBen value is kept as sent, and
            // that value decides whether saveData uploads the photo.
            ArrayList<HomeFollowRep.PictureListBean> imags = (ArrayList<HomeFollowRep.PictureListBean>) baseEvent.getData();
            if (imags.size() > 0) {
                for (HomeFollowRep.PictureListBean bean : imags) {
                    bean.setFollowUpId(mId);
                    selImageList.add(bean);
                }

                adapter.setImages(selImageList);
            }
        }
    }

    /**
     * Click router for the back, save, add-drug and play controls; the play icon and its label
     * both toggle speech.
     */
    @OnClick({R.id.medicine_clinic_back,
            R.id.save_user,
            R.id.rrl_add_drug, R.id.tv_play, R.id.iv_play})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.medicine_clinic_back:
                showDia();
                break;
            case R.id.iv_play:
            case R.id.tv_play:
                speakViewClick();

                break;
            case R.id.rrl_add_drug:
                // The add screen gets the follow-up id and the current list, and speech is stopped
                // as for editing. The added drug comes back as a 1001 event.
                AddDrugOcrActivity.toAddDrugOcr(MedicalRecordsActivity.this, mId, list);
                playState = 0;
                setSpeakPlayView();
                stop();
                break;
            case R.id.save_user:
                saveData();

                break;
            default:
                break;
        }
    }


    /**
     * With unsaved edits, asks whether to save. Yes runs saveData, and the screen closes only
     * through the dialogs after a successful save; no closes without saving. Without edits it
     * simply finishes, unless the activity is already finishing.
     */
    private void showDia() {
        if (haveEdit) {
            new XPopup.Builder(this)
                    .asCustom(new RemoveDialog(MedicalRecordsActivity.this, new RemoveDialog.OnListener() {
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
        } else {
            if (!this.isFinishing()) {


                finish();
            }
        }

    }


    /**
     * Back always goes through showDia. With edits, the key is consumed so the dialog stays up;
     * without edits, showDia has already called finish and the default handling still runs.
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
     * Photos first, then the record. With any photo on screen, the upload chain starts at index 0
     * with an empty accumulator and calls postData itself at the end. With no photos, postData
     * runs at once with an empty picture list.
     */
    private void saveData() {
        if (selImageList.size() > 0) {
            index = 1;
            imagesAllData1.clear();
            upLoadImageOne(selImageList, 0);
        } else {
            postData();
        }

    }

    private MedicineRep medicineRep;

    /**
     * Builds the save request from listMtm and the collected picture list, plus patient,
     * follow-up, hospital and doctor ids. hId is parsed from the stored string with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    private void postData() {
        startLoad();
        all.clear();
        all.addAll(imagesAllData1);
        medicineRep = new MedicineRep();
        medicineRep.setMtmMarList(listMtm);
        medicineRep.setPictureList(all);
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            medicineRep.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            medicineRep.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        medicineRep.setFollowUpId(mId);
        medicineRep.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        medicineRep.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        medicineRep.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(this).getHid()));
        NetWorkUtils.toShowNetwork(this);
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveDrugRecord(RetrofitUtils.getRequestBody(medicineRep));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<BaseBean>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean data = response.body();
                if (data != null) {
                    // Only code 200 clears haveEdit and moves on to the drug tips. Other codes
                    // show the server message and leave the screen open.
                    if (data.getCode() == 200) {
                        haveEdit = false;
                        ToastUtil.show("保存成功");
                        requestDrugTips();
                    } else {
                        ToastUtil.show(data.getMessage());
                    }
                } else {
                    ToastUtil.show("保存失败");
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
     * Handles photo i of images1, then recurses to i + 1, so uploads run strictly one after
     * another, each started from the previous callback. Local photos with isBen 1 are compressed
     * into a file numbered by i and sent as a multipart form with the real patient id and category
     * 1. Server photos are added as they are. Each step calls startLoad.
     */
    private void upLoadImageOne(ArrayList<HomeFollowRep.PictureListBean> images1, int i) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        final HomeFollowRep.PictureListBean imageItem = images1.get(i);
        if (imageItem.getIsBen() == 1) {
            String realPatientId = SharedPreferenceUtil.getInstance(this).getRealPatientId();
            // The file name carries i, so each photo in one run gets its own file; for example,
            // the third photo is written as homefllow2.jpg.
            String fileName = Environment.getExternalStorageDirectory() + "/acmemed/homefllow" + i + ".jpg";
            String outFlie = ImageUtils.compressImage(imageItem.getPath(), fileName, 80);
            ApiUrl api = new RetrofitUtils().getRequestServer();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody imagedata = RequestBody.create(MediaType.parse("multipart/form-data"), new File(outFlie));
            builder.addFormDataPart("file", new File(outFlie).getName(), imagedata);
            Map<String, RequestBody> belotime = new HashMap<>();
            belotime.put("patientId", RetrofitUtils.toRequestBody(realPatientId));
            belotime.put("category", RetrofitUtils.toRequestBody("1"));

            List<MultipartBody.Part> files = builder.build().parts();
            Call<ImageBean> call = api.uploadFile(belotime, files, realPatientId);
            joinCall(call);
            call.enqueue(new MyCallbackImpl<ImageBean>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
                @Override
                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                    ImageBean data = response.body();
                    // On success, a new bean built from the server's picture name, path and
                    // original name goes into the accumulator in place of the local one.
                    if (data != null && data.getCode() == 200) {
                        HomeFollowRep.PictureListBean bean = new HomeFollowRep.PictureListBean();
                        bean.setCategory(imageItem.getCategory());
                        if (SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getUserType()) {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getSfzId());
                        } else {
                            bean.setPatientId(SharedPreferenceUtil.getInstance(MedicalRecordsActivity.this).getPatientSelfId());
                        }
                        bean.setFollowUpId(imageItem.getFollowUpId());
                        bean.setPictureName(data.getData().getPicture().getPictureName());
                        bean.setPicturePath(data.getData().getPicture().getPicturePath());
                        bean.setOriginalName(data.getData().getPicture().getOriginalName());
                        imagesAllData1.add(bean);
                        // Completion is detected by count. When the accumulator holds as many
                        // beans as the input, for example 3 of 3, the record is posted; otherwise
                        // the next index is uploaded.
                        if (imagesAllData1.size() == images1.size()) {
                            postData();
                        } else {
                            index = i + 1;
                            upLoadImageOne(images1, index);
                        }
                    } else {
                        // A rejected upload ends the chain: later photos are not sent and postData
                        // is not called, so nothing is saved.
                        stopLoad();
                        ToastUtil.show("保存失败");
                    }
                }

                @Override
                public void onFailure(Call<ImageBean> call, Throwable t) {
                    // A network failure ends the chain the same way, with no save.
                    stopLoad();
                    ToastUtil.show("提交失败");
                }
            }));
        } else {
            // Server photos need no upload and go straight into the accumulator, followed by the
            // same count check.
            imagesAllData1.add(imageItem);
            if (imagesAllData1.size() == images1.size()) {
                postData();
            } else {
                index = i + 1;
                upLoadImageOne(images1, index);
            }
        }
    }


    /**
     * Opens the history pictures screen for category 1 with a fixed title, unless AntiShake.check
     * returns true for this view.
     */
    public void pictureMore(View view) {
        if (!AntiShake.check(view.getId())) {
            Intent intent = new Intent();
            intent.putExtra("category", 1);
            intent.putExtra("title", "用药记录图片");
            intent.setClass(MedicalRecordsActivity.this, HistoryPicturesActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the read-aloud text only from drugs that have both a name and precautions. Each drug
     * adds a name label and a precautions label, separated by the Chinese full stop. Html.fromHtml
     * turns the precautions markup into plain text before appending.
     */
    private String getSpeakText() {
        StringBuffer sb = new StringBuffer();
        for (MedicineRep.MarListBean bean : list) {
            if (!TextUtils.isEmpty(bean.getDurgName()) && !TextUtils.isEmpty(bean.getAttention())) {
                sb.append("。");
                sb.append("药品名称:");
                sb.append(bean.getDurgName());
                sb.append("。");
                sb.append("注意事项:");
                sb.append(Html.fromHtml(bean.getAttention()));
            }
        }
        return sb.toString();
    }


    /**
     * Speech state: 0 idle, 1 speaking, 2 paused. speakViewClick moves between them, and the
     * synthesizer callbacks return it to 0.
     */
    private int playState = 0;

    /**
     * Chunks queued in the current run; the finish callback compares speakIndex against their
     * count.
     */
    private List<String> speakTxts = new ArrayList<>();
    private int speakIndex = 0;


    private List<String> splitSpeakTxt(String content) {
        // Chunks hold at most 40 characters and are queued one by one.
        List<String> list = getListFromContent(content, 40);
        return list;
    }

    /**
     * Splits content into consecutive pieces of size characters; empty or null content gives an
     * empty list. For example, length 95 with size 40 gives num 3 and the pieces [0,40), [40,80)
     * and [80,95).
     */
    public List getListFromContent(String content, int size) {
        List list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        int num = 0;
        int length = content.length();
        // Text shorter than size becomes one piece. A length equal to size goes through the loop
        // and still yields one piece.
        if (length < size) {
            list.add(content);
        } else {
            // num is the ceiling of length / size: one extra piece when there is a remainder.
            num = length / size;
            if (length % size != 0)
                num = num + 1;
            int lastIndex = 0;
            for (int i = 1; i <= num; i++) {
                String substring = content;
                // Every piece but the last is exactly size long; the last one takes the rest up to
                // length.
                if (i != num) {
                    substring = substring.substring(lastIndex, size * i);
                    lastIndex = size * i;
                } else {
                    substring = substring.substring(lastIndex, length);
                }

                list.add(substring);
            }
        }

        return list;
    }

    /**
     * Shows the pause icon only while speaking; both idle and paused show play.
     */
    private void setSpeakPlayView() {
        switch (playState) {
            case 0:
                ivPlay.setImageResource(R.mipmap.speak_play);
                break;
            case 1:
                ivPlay.setImageResource(R.mipmap.speak_pause);
                break;
            case 2:
                ivPlay.setImageResource(R.mipmap.speak_play);
                break;
        }
    }


    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_play)
    TextView tvPlay;

    /**
     * From idle, rebuilds the text from the current list, splits it and queues every chunk at
     * once, resetting speakIndex so the finish callback can count them. From speaking it pauses,
     * and from paused it resumes. The icon is refreshed after each change.
     */
    private void speakViewClick() {
        switch (playState) {
            case 0:
                playState = 1;
                speakIndex = 0;
                speakTxts.clear();
                List<String> txts = splitSpeakTxt(getSpeakText());
                speakTxts.addAll(txts);
                for (String byWe : speakTxts) {
                    speak(byWe);
                }

                break;
            case 1:
                playState = 2;
                pause();
                break;
            case 2:
                playState = 1;
                resume();
                break;
        }
        setSpeakPlayView();
    }

    /**
     * Returns time unchanged when at least one of its |-separated parts is not "*", and ""
     * otherwise. For example, "*|08:00|*" stays as it is, while "*|*|*", "" and null all give "".
     */
    private String getuseTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] useTimes = time.split("\\|");
            if (useTimes != null) {
                boolean xy = false;
                for (String use : useTimes) {
                    if (!"*".equals(use)) {
                        xy = true;
                        break;
                    }
                }
                if (xy) {
                    return time;
                }
            }
        }
        return "";
    }

    /**
     * The drug panel is visible only while list has at least one entry.
     */
    private void flushDrugView() {
        recycle_drud_layout.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            recycle_drud_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The play icon and label are shown only when list has at least one drug with non-empty
     * precautions; otherwise both stay hidden.
     */
    private void flushSpeekView() {
        ivPlay.setVisibility(View.GONE);
        tvPlay.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            boolean type = false;
            for (MedicineRep.MarListBean bean : list) {
                if (!TextUtils.isEmpty(bean.getAttention())) {
                    type = true;
                }
            }
            if (type) {
                ivPlay.setVisibility(View.VISIBLE);
                tvPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
                tvPlay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * describe：获取用药提示
     */
    private void requestDrugTips() {
        // Runs after a successful save and sends the drug names from listMtm. This local list
        // holds only names and hides the field list. The flow ends in ylwtPop in every case:
        // directly, after the tips dialog is closed, or after a failed call.
        List<String> list = new ArrayList<>();
        for (MedicineRep.MtmMarListBean bean : listMtm) {
            list.add(bean.getDrugName());
        }
        GetUsageDrugTipsReq req = new GetUsageDrugTipsReq();
        req.setDrugNames(list);
        Call<GetUsageDrugTipsBean> call = new RetrofitUtils().getRequestServer().getUsageDrugTips(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<GetUsageDrugTipsBean>(this, new MyCallbackImpl.MyCallback<GetUsageDrugTipsBean>() {
            @Override
            public void onResponse(Call<GetUsageDrugTipsBean> call, Response<GetUsageDrugTipsBean> response) {
                GetUsageDrugTipsBean data = response.body();
                boolean isType = false;
                stopLoad();
                // Tips appear only for a 200 body whose data is present and not reported empty by
                // isNullData.
                if (data != null && data.getCode() == 200 && data.getData() != null && !data.getData().isNullData()) {
                    isType = true;
                    XPopup.Builder builder = new XPopup.Builder(MedicalRecordsActivity.this)
                            .enableDrag(false);
                    builder.dismissOnTouchOutside(true);
                    builder.asCustom(new DrugTipsView(MedicalRecordsActivity.this, data.getData(), new DrugTipsView.OnListener() {
                        @Override
                        public void onClose() {
                            ylwtPop();
                        }
                    })).show();
                }
                if (!isType) {//没有
                    ylwtPop();
                }
            }

            @Override
            public void onFailure(Call<GetUsageDrugTipsBean> call, Throwable t) {
                stopLoad();
                ylwtPop();
            }
        }));
    }


    /**
     * Last question after saving. Yes opens the medical question screen for this follow-up and
     * closes this one; no just closes it.
     */
    private void ylwtPop() {
        new XPopup.Builder(MedicalRecordsActivity.this).asCustom(new RemoveDialog(MedicalRecordsActivity.this, new RemoveDialog.OnListener() {
            @Override
            public void onSend() {
                DrugQuestionActivity.toDrugQuestion(MedicalRecordsActivity.this, mId);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }, "是否有医疗问题?", "是", "否")).show();
    }
}
