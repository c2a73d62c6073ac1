/*
 * Runs the patient's signing screen for a doctor or pharmacist. A header card shows the currently
 * contracted doctor, and a searchable list below offers candidates to sign with, revoke or chat
 * with. Scanning a QR code starts the same flow for the scanned doctor. onResume calls getData,
 * which sends the header request (getContractDoctor) and the list request (getDataBySearch)
 * independently, so either one may answer first. Each sign, revoke, terminate or hospital-switch
 * request posts a request body and, where it succeeds, calls getData again so both parts redraw.
 * The "already signed" gate isQianYue reads the doctor id stored in SharedPreferenceUtil, not the
 * header response.
 */
package com.telrero.patient.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MineSigningAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.ContractDoctorBean;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.SignResultBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.bean.UserBean;
import com.telrero.patient.bean.UserInfo;
import com.telrero.patient.bean.UserInfoReq;
import com.telrero.patient.chat.ChatListActivity;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.dialog.QyDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.UpdateHospitalReq;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.CommonSearchImpl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//我的-签约-入口跳转页面
public class MineSigningActivity extends BaseActivity {
    /**
     * Candidate list. It is filled only from the getDataBySearch response, and that response has
     * its first status "1" entry removed.
     */
    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;
    @BindView(R.id.layout_search)
    View layout_search;
    /**
     * Wraps layout_search. Each text change sends a list request, and getData reads the box's
     * current value, so a refresh keeps the active filter.
     */
    private CommonSearchImpl commonSearchImpl;
    MineSigningAdapter mineSigningAdapter;
    /**
     * imId and doctorId are copied from the header response and are passed to ChatNewActivity when
     * getUserInfoData opens a chat.
     */
    private String imId;
    private String doctorId;
    /**
     * Shown when the header request returns no contracted doctor. linearLayoutEmptyNew plays the
     * same role for an empty candidate list.
     */
    @BindView(R.id.qy_empty)
    FrameLayout linearLayoutEmpty;
    @BindView(R.id.qy_empty_new)
    LinearLayout linearLayoutEmptyNew;
    /**
     * Header card for the contracted doctor. Its visibility is always the opposite of
     * linearLayoutEmpty.
     */
    @BindView(R.id.qy_content)
    FrameLayout linearLayout;
    @BindView(R.id.mine_qy_address)
    TextView txtAddress;
    @BindView(R.id.mine_qy_name)
    TextView txtName;
    @BindView(R.id.mine_qy_fx)
    RoundTextView txtFx;
    @BindView(R.id.mine_qy_fx_main)
    RelativeLayout txtFxContent;
    @BindView(R.id.qy_ys_icon)
    ImageView ysIcon;
    @BindView(R.id.mine_qy_yisheng)
    RoundTextView txtYisheng;
    @BindView(R.id.mine_qy_tc)
    RoundTextView mine_qy_tc;
    @BindView(R.id.mine_qy_tc_main)
    RelativeLayout mine_qy_tc_main;
    /**
     * jyId and jieYueData are set by getContractDoctor and feed the terminate dialog. They stay
     * null until a header response with data has arrived.
     */
    private String jyId;
    private MineSigningBean.DataBean jieYueData;
    /**
     * Request code for QrScanActivity. onActivityResult handles results only when they carry this
     * code and RESULT_OK.
     */
    private final int CAPTURE_SCAN_CODE = 100;
    /**
     * Prefix that getDoctorData strips from a doctor's major name before it is shown in the sign
     * dialog.
     */
    private static final String WAN = "\u534D_";
    /**
     * Holds the last list response with one status "1" entry removed. It is the same list object
     * handed to the adapter, and scanQyDoctor searches it to find a scanned doctor's status.
     */
    private List<MineSigningBean.DataBean> listNew;
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * Doctor code from the launching intent. The first list response consumes it and then clears
     * it to "", so it is acted on at most once.
     */
    private String qyDoctorCode;
    private int index;
    /**
     * Starts the screen with no extras, so qyDoctorCode is null and no automatic signing prompt
     * follows.
     */
    public static void toMineSign(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MineSigningActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_signing_activity;
    }

    /**
     * Builds the list, the row click handling and the search box. It starts with the header hidden
     * and its empty view shown until getContractDoctor answers.
     */
    @Override
    protected void initView() {
        // 设置状态栏黑色字体图标，
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mineSigningAdapter = new MineSigningAdapter(this, R.layout.mine_signing_item, 1);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mineSigningAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mineSigningAdapter);
        //item操作
        mineSigningAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<MineSigningBean.DataBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View view, int position, MineSigningBean.DataBean dataBean, Object tag) {
                // Row buttons. qy_item_jl always opens chat. qy_item_qy runs the sign or revoke
                // flow.
                switch (view.getId()) {
                    case R.id.qy_item_jl:
                        //聊天-可以去详情-需要是签约状态才可以
                        ChatListActivity.toChatList(MineSigningActivity.this, dataBean.getPhaName(), dataBean.getPhaChatId(), dataBean.getPhaPhoto());
                        break;
                    // Signing is refused while a doctor id is stored. Otherwise a row with status
                    // "5" gets a revoke confirmation that calls cancelQy, and any other status
                    // gets the sign dialog that calls getQyData.
                    case R.id.qy_item_qy:
                        if (isQianYue()) {
                            ToastUtil.show("请先与签约医生/药师解约");
                        } else {
                            if (dataBean.getPhaConStatus().equals("5")) {
                                new XPopup.Builder(MineSigningActivity.this).asCustom(new RemoveDialog(MineSigningActivity.this, new RemoveDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        cancelQy(dataBean.getPhaId() + "");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, "确定要撤销签约?", "确定", "取消")).show();
                            } else {
                                new XPopup.Builder(MineSigningActivity.this).asCustom(new QyDialog(MineSigningActivity.this, dataBean, new QyDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        // The numeric phaId is turned into a string because every
                                        // request setter here takes the id as a string.
                                        getQyData(dataBean.getPhaId() + "");
                                    }
                                }, "签约")).show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View view, int position, MineSigningBean.DataBean dataBean, Object tag) {

            }
        });
        //初始化搜索布局
        commonSearchImpl = new CommonSearchImpl(this, layout_search);
        // Only change sends a request. search and clear do nothing, so clearing the box refreshes
        // only if it also fires a change callback.
        commonSearchImpl.setSearchTextChangeListener(new CommonSearchImpl.SearchTextChangeListener() {
            @Override
            public void search() {
            }

            @Override
            public void clear() {

            }

            @Override
            public void change(String str) {
                getDataBySearch(str);
            }
        });
        //设置搜索框hint文字
        commonSearchImpl.setEditHint("请输入医生/药师姓名");
        // Caps the name filter at 10 characters.
        commonSearchImpl.setMaxLenght(10);
        // Both empty views start in a known state: no list empty view, and the header empty view
        // visible until data arrives.
        linearLayoutEmptyNew.setVisibility(View.GONE);
        linearLayoutEmpty.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
    }
    /**
     * Revokes a pending signing request with the given phaId. On code 200 it shows the server's
     * message and reloads both parts. A non-200 response with data shows data's message, a
     * response without data shows the top-level message, and no body shows a generic failure. A
     * transport failure shows nothing.
     */
    private void cancelQy(String id) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // Patient id rule used by every request in this screen: when getUserType is true the
        // stored sfzId is sent, otherwise the patient's own id.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setPhaId(id);
        Call<SignResultBean> call = new RetrofitUtils().getRequestServer().cancelMyPharmacist(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SignResultBean>() {
            @Override
            public void onResponse(@NonNull Call<SignResultBean> call, @NonNull Response<SignResultBean> response) {
                SignResultBean signResultBean = response.body();
                if (signResultBean != null) {
                    if (signResultBean.getData() != null) {
                        if (signResultBean.getCode() == 200) {
                            ToastUtil.show(signResultBean.getData().getMsg());
                            getData();
                        } else {
                            ToastUtil.show(signResultBean.getData().getMsg());
                        }
                    } else {
                        ToastUtil.show(signResultBean.getMessage());
                    }
                } else {
                    ToastUtil.show("撤销失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignResultBean> call, @NonNull Throwable throwable) {
            }
        }));
    }

    /**
     * Runs separately from initView. It caches the preference helper and reads the optional doctor
     * code from the intent, which is null when the screen was started with toMineSign.
     */
    @Override
    protected void initData() {
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(this);
        qyDoctorCode = getIntent().getStringExtra("qyDoctorCode");
    }

    /**
     * Loads candidates that match name. The list is shown only for code 200. The pending
     * qyDoctorCode is handled only after the list arrives, because scanQyDoctor needs listNew to
     * look up the doctor's status.
     */
    private void getDataBySearch(String name) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setCondition(name);//name or pharmacist
        // The hospital id always comes from the stored hid. If it is empty or not numeric,
        // parseInt throws, the exception is swallowed and the request goes out without a hospital
        // id.
        String hId = TextUtils.isEmpty("") ? SharedPreferenceUtil.getInstance(MineSigningActivity.this).getHid() : "";
        try {
            pageReq.sethId(Integer.parseInt(hId));
        } catch (Exception e) {
        }
        Call<MineSigningBean> call = new RetrofitUtils().getRequestServer().getMyPharmacistList(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MineSigningBean>() {
            @Override
            public void onResponse(Call<MineSigningBean> call, Response<MineSigningBean> response) {
                stopLoad();
                MineSigningBean body = response.body();
                // Finds the first entry whose status is "1" and removes only that one. For
                // statuses [2, 1, 1] the entry at index 1 goes, leaving [2, 1].
                if (body != null && body.getCode() == 200) {  //去掉第一条状态为1的数据
                    listNew = body.getData();
                    MineSigningBean.DataBean dataBen = null;
                    if (body.getData().size() > 0) {
                        for (int i = 0; i < body.getData().size(); i++) {
                            if (body.getData().get(i).getPhaConStatus().equals("1")) {
                                dataBen = body.getData().get(i);
                                break;
                            }
                        }
                        if (dataBen != null) {
                            listNew.remove(dataBen);
                        }
                    }
                    // Toggles between the list and its empty view. Because this runs after the
                    // removal, a response holding only one status "1" entry counts as empty.
                    if (listNew.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearLayoutEmptyNew.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        linearLayoutEmptyNew.setVisibility(View.VISIBLE);
                    }
                    mineSigningAdapter.refreshAdapter(listNew);
                    // Handles a doctor code passed in by intent as if it had just been scanned.
                    // This happens only inside the code 200 branch.
                    if(!TextUtils.isEmpty(qyDoctorCode)){
                        scanQyDoctor(qyDoctorCode);
                    }
                }
                // Cleared after any response, including a non-200 one, so a launch code whose
                // first list request fails is dropped and not retried by later refreshes.
                qyDoctorCode = "";
            }

            @Override
            public void onFailure(Call<MineSigningBean> call, Throwable throwable) {
                // A transport failure also clears the code, so onResume's later getData calls
                // never replay it.
                stopLoad();
                qyDoctorCode = "";
            }
        }));
    }

    //获取数据
    private void getData() {
        getContractDoctor();//签约门诊医生
        getDataBySearch(commonSearchImpl.getEditValue());
    }

    /**
     * Both capture buttons, one on the header card and one on its empty view, share the scan flow.
     * The other two buttons handle terminate and back.
     */
    @OnClick({R.id.iv_capture_layout, R.id.mine_signing_back, R.id.mine_qy_jy, R.id.iv_capture_layout_empty})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.iv_capture_layout://签约医生
            case R.id.iv_capture_layout_empty://签约医生
                // Scanning is refused while a doctor id is stored. Without camera permission this
                // tap only asks for it, with request code 1. With permission the scanner opens and
                // its result returns through onActivityResult.
                if (isQianYue()) {
                    ToastUtil.show("请先与签约医生/药师解约");
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        startActivityForResult(new Intent(this, QrScanActivity.class), CAPTURE_SCAN_CODE);
                    }
                }
                break;
            // The terminate dialog shows jieYueData and sends jyId, both taken from the most
            // recent header response that had data.
            case R.id.mine_qy_jy://解约
                new XPopup.Builder(MineSigningActivity.this).asCustom(new QyDialog(MineSigningActivity.this, jieYueData, new QyDialog.OnListener() {
                    @Override
                    public void onSend() {
                        getJyData(jyId);
                    }
                }, "解约")).show();
                break;
            case R.id.mine_signing_back://返回
                finish();
                break;
        }
    }

    /**
     * Sends a signing request for phaId id. If UserManager says registration is incomplete, it
     * offers RegisterActivity in mode 3 and sends nothing. Success requires both data and code
     * 200.
     */
    private void getQyData(String id) {
        if (UserManager.getIntance().isNeedRegister()) {
            RemoveDialog removeDialog = new RemoveDialog(MineSigningActivity.this, new RemoveDialog.OnListener() {
                @Override
                public void onSend() {
                    //注册
                    SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
                    RegisterActivity.toRegister(MineSigningActivity.this, sharedPreferenceUtil.getRealPatientId(), sharedPreferenceUtil.getPhone(), 3);
                }
                @Override
                public void onCancel() {

                }
            }, "签约医生需要完善个人信息", "去完善", "取消");
            new XPopup.Builder(MineSigningActivity.this).asCustom(removeDialog).show();
            return;
        }
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setPhaId(id);
        Call<SignResultBean> call = new RetrofitUtils().getRequestServer().conMyPharmacist(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SignResultBean>() {
            @Override
            public void onResponse(@NonNull Call<SignResultBean> call, @NonNull Response<SignResultBean> response) {
                SignResultBean signResultBean = response.body();
                if (signResultBean != null) {
                    if (signResultBean.getData() != null) {
                        if (signResultBean.getCode() == 200) {
                            ToastUtil.show("发送成功，请耐心等待");
                            // Clears unread counts on every local chat conversation before user
                            // info and both screen parts are refreshed.
                            EMClient.getInstance().chatManager().markAllConversationsAsRead();
                            // Refreshes the stored user profile through UserManager, which can
                            // change the stored doctor id that isQianYue reads.
                            UserManager.getIntance().getUserInfoData();
                            getData();
                        } else {
                            ToastUtil.show(signResultBean.getMessage());
                        }
                    } else {
                        ToastUtil.show(signResultBean.getMessage());
                    }
                } else {
                    // Only the case with no response body shows this fixed text. Other failures
                    // show the server's message.
                    ToastUtil.show("发送失败，请先与当前签约医生/药师解约");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignResultBean> call, @NonNull Throwable throwable) {
            }
        }));
    }

    /**
     * Moves the patient to hospital hId and, on code 200, stores the new hid and retries signing
     * with doctor id. hId is null when the doctor's hospital id could not be parsed.
     */
    private void updateHospitalByPatient(Integer hId, int id) {
        NetWorkUtils.toShowNetwork(this);
        UpdateHospitalReq updateHospitalReq = new UpdateHospitalReq();
        updateHospitalReq.setPatientId(SharedPreferenceUtil.getInstance(MineSigningActivity.this).getRealPatientId());
        updateHospitalReq.sethId(hId);
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().updateHospitalByPatient(RetrofitUtils.getRequestBody(updateHospitalReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        // The new hid is stored before the retry, so a later compare in
                        // getDoctorData finds the hospitals equal and signs directly.
                        SharedPreferenceUtil.getInstance(MineSigningActivity.this).setHid(hId + "");
                        getQyData(id + "");
                    }
                } else {
                    ToastUtil.show("更换医院失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable throwable) {
            }
        }));
    }

    /**
     * Takes the scanner's "data" text. If it parses to a URI with a scheme, only its doctorCode
     * query value is kept. Text without a scheme, such as "12", is used as is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_SCAN_CODE) {
                String code = data.getStringExtra("data");
                if (!TextUtils.isEmpty(code)) {
                    Uri uri = Uri.parse(code); //将URI字符串转换成URI对象
                    if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                        // getQueryParameter throws on opaque URIs, so those become null here. For
                        // a hierarchical URI with query doctorCode=12 the code becomes "12".
                        code = uri.isHierarchical() ? uri.getQueryParameter("doctorCode") : null;
                    }
                    // A null or non-numeric result ends in the "scan a valid code" toast inside
                    // scanQyDoctor.
                    scanQyDoctor(code);
                }
            }
        }
    }

    /**
     * Ends the current contract with phaId id. On code 200 with data it clears chat unread counts,
     * refreshes the stored profile through UserManager and reloads the screen.
     */
    private void getJyData(String id) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.setPhaId(id);
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<SignResultBean> call = new RetrofitUtils().getRequestServer().terMyPharmacist(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SignResultBean>() {
            @Override
            public void onResponse(@NonNull Call<SignResultBean> call, @NonNull Response<SignResultBean> response) {
                SignResultBean signResultBean = response.body();
                // Branches by shape: data with 200 succeeds, data with another code shows a fixed
                // failure, no data shows the server's message, and no body shows a fixed failure.
                if (signResultBean != null && signResultBean.getData() != null) {
                    if (signResultBean.getCode() == 200) {
                        ToastUtil.show("解约成功");
                        EMClient.getInstance().chatManager().markAllConversationsAsRead();
                        UserManager.getIntance().getUserInfoData();
                        getData();
                    } else {
                        ToastUtil.show("解约失败");
                    }
                } else if (signResultBean != null) {
                    ToastUtil.show(signResultBean.getMessage());
                } else {
                    ToastUtil.show("解约失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignResultBean> call, @NonNull Throwable throwable) {
            }
        }));
    }

    /**
     * Reloads the patient profile into preferences and, if the profile allows chat, opens chat
     * with the header doctor. It uses the header's displayed name together with imId and doctorId.
     */
    public void getUserInfoData() {
        startLoad();
        NetWorkUtils.toShowNetwork(MineSigningActivity.this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        }
        pageReq.setPatientselfId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                stopLoad();
                User user = response.body();
                if (user != null) {
                    if (user.getCode() == 200) {
                        // Gender "1" is stored as male and every other value as female.
                        if (user.getData().getGender().equals("1")) {
                            sharedPreferenceUtil.setSex("男");
                        } else {
                            sharedPreferenceUtil.setSex("女");
                        }
                        sharedPreferenceUtil.setMImgUrl(user.getData().getPhotoUrl());
                        sharedPreferenceUtil.setHid(user.getData().getHId() + "");
                        sharedPreferenceUtil.setDoctorId(user.getData().getDoctorId());
                        sharedPreferenceUtil.setNickName(user.getData().getName());
                        sharedPreferenceUtil.setDoctorChatId(user.getData().getDoctorChatId());
                        sharedPreferenceUtil.setHName(user.getData().getHName());
                        sharedPreferenceUtil.setImgUrl(user.getData().getPhotoUrl());
                        sharedPreferenceUtil.setPhone(user.getData().getPhone());
                        sharedPreferenceUtil.setCardId(user.getData().getCardId());
                        // The comparison reads the stored self id before the write after this
                        // branch overwrites it, so the two steps must keep this order. A returned
                        // id equal to the stored self id sets the user type to false and sfzId to
                        // that id. Any other id sets the type to true and sfzId to the returned
                        // id.
                        if (user.getData().getPatientId().equals(sharedPreferenceUtil.getPatientSelfId())) {
                            sharedPreferenceUtil.setUserType(false);
                            sharedPreferenceUtil.setSfzId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
                        } else {
                            sharedPreferenceUtil.setUserType(true);
                            sharedPreferenceUtil.setSfzId(user.getData().getPatientId());
                        }
                        sharedPreferenceUtil.setPatientSelfId(user.getData().getPatientId());
                        // The signed doctor's name and icon are written only when a name came
                        // back, so earlier values stay otherwise.
                        if (!NullUtils.isEmptyString(user.getData().getDoctorName())) {
                            sharedPreferenceUtil.setQyYsName(user.getData().getDoctorName());
                            SharedPreferenceUtil.getInstance(MineSigningActivity.this).setQyIcon(user.getData().getDoctorPhotoUrl());
                        }
                        sharedPreferenceUtil.setAge(user.getData().getAge() + "");
                        sharedPreferenceUtil.setCanChat(user.getData().getCanChat());
                        // A canChat value of 0 only shows a notice. Any other value opens the chat
                        // screen.
                        if (user.getData().getCanChat() == 0) {
                            ToastUtil.show("正在开发中...");
                        } else {
                            ChatNewActivity.toChat(MineSigningActivity.this, txtName.getText().toString(), imId, doctorId);
                        }
                    } else {
                        ToastUtil.show("获取失败:" + user.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable throwable) {
                stopLoad();
            }
        }));
    }

    /**
     * Reloads the header and the list each time the screen returns, for example after the scanner,
     * registration or a dialog flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Looks up a scanned doctor by id and builds a list-style DataBean from the result, carrying
     * the status found in listNew. After 500 ms it opens the revoke dialog when that status is "5"
     * and the sign dialog otherwise.
     */
    private void getDoctorData(String id, String phaConStatus) {
        NetWorkUtils.toShowNetwork(mContext);
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setDoctorId(String.valueOf(id));
        Call<UserBean> call = new RetrofitUtils().getRequestServer().getDoctorInfo(RetrofitUtils.getRequestBody(userInfoReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                UserBean body = response.body();
                if (body != null && body.getCode() == 200) {
                    if (body.getData() != null) {
                        MineSigningBean.DataBean itemData = new MineSigningBean.DataBean();
                        // The doctor id arrives as a string but DataBean stores phaId as an int,
                        // so it is parsed here.
                        itemData.setPhaId(Integer.parseInt(body.getData().getDoctorInfo().getDoctorId()));
                        itemData.setPhaHName(body.getData().getDoctorInfo().hName);
                        // Despite its name, robotIndex holds the doctor's major name, with the WAN
                        // prefix removed when it is present.
                        String robotIndex = body.getData().getDoctorInfo().getMajorName();
                        if (!TextUtils.isEmpty(robotIndex)) {
                            robotIndex = robotIndex.replace(WAN, "");
                        }
                        itemData.setPhaMajor(robotIndex);
                        itemData.setPhaName(body.getData().getDoctorInfo().getName());
                        itemData.setPhaPhoto(body.getData().getDoctorInfo().getPhotoUrl());
                        itemData.setPhaConStatus(phaConStatus);
                        itemData.setPhaLevel(body.getData().getDoctorInfo().getPhaLevel());
                        // Resolves the title text by matching titleId against the ids in
                        // titleList. The first match wins, and with no match the title stays
                        // unset.
                        if (body.getData().getTitleList() != null && !TextUtils.isEmpty(body.getData().getDoctorInfo().getTitleId())) {
                            for (UserInfo.Title title : body.getData().getTitleList()) {
                                if (body.getData().getDoctorInfo().getTitleId().equals(title.getId())) {
                                    itemData.setPhaTitle(title.getName());
                                    break;
                                }
                            }
                        }
                        if ("5".equals(itemData.getPhaConStatus())) {
                            // The dialog is posted with a 500 ms delay on a Handler bound to the
                            // thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new XPopup.Builder(MineSigningActivity.this).asCustom(new RemoveDialog(MineSigningActivity.this, new RemoveDialog.OnListener() {
                                        @Override
                                        public void onSend() {
                                            cancelQy(itemData.getPhaId() + "");
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }, "确定要撤销签约?", "确定", "取消")).show();
                                }
                            }, 500);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new XPopup.Builder(MineSigningActivity.this).asCustom(new QyDialog(MineSigningActivity.this, itemData, new QyDialog.OnListener() {
                                        @Override
                                        public void onSend() {
                                            // Signs directly when the doctor has no hospital id or
                                            // the same one as the stored hid. Otherwise it asks to
                                            // switch hospitals first. Yes goes through
                                            // updateHospitalByPatient, and no shows a sign-failure
                                            // toast.
                                            String hId = body.getData().getDoctorInfo().hId;
                                            if (TextUtils.isEmpty(hId) || hId.equals(SharedPreferenceUtil.getInstance(MineSigningActivity.this).getHid())) {
                                                getQyData(itemData.getPhaId() + "");
                                            } else {
                                                new XPopup.Builder(MineSigningActivity.this).asCustom(new RemoveDialog(MineSigningActivity.this, new RemoveDialog.OnListener() {
                                                    @Override
                                                    public void onSend() {
                                                        // If the hospital id cannot be parsed, hId stays
                                                        // null and is sent as null.
                                                        Integer hId = null;
                                                        try {
                                                            hId = Integer.parseInt(body.getData().getDoctorInfo().hId);
                                                        } catch (Exception e) {

                                                        }
                                                        updateHospitalByPatient(hId, itemData.getPhaId());
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        ToastUtil.showShort(MineSigningActivity.this, "签约失败");
                                                    }
                                                }, "当前医生所在医院与APP注册所选医院不一致，是否切换医院并签约?", "是", "否")).show();
                                            }
                                        }

                                    }, "签约")).show();
                                }
                            }, 500);
                        }
                    }
                } else {
                    ToastUtil.showShort(MineSigningActivity.this, "暂无医生/药师信息，请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable throwable) {
                // Failures are only logged, with no toast, so a failed scan lookup gives the user
                // no feedback.
                Log.d("RegisterActivity", String.valueOf(throwable.getMessage()));
            }
        }));
    }

    /**
     * Loads the contracted doctor into the header card. A 200 response with data shows the card, a
     * 200 response without data shows the empty view, and any other outcome only shows a toast.
     */
    private void getContractDoctor() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<ContractDoctorBean> call = new RetrofitUtils().getRequestServer().getContractDoctor(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ContractDoctorBean>() {
            @Override
            public void onResponse(@NonNull Call<ContractDoctorBean> call, @NonNull Response<ContractDoctorBean> response) {
                //接口成功
                stopLoad();
                ContractDoctorBean contractDoctorBean = response.body();
                if (contractDoctorBean != null && contractDoctorBean.getCode() == 200) {
                    if (contractDoctorBean.getData() != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayoutEmpty.setVisibility(View.GONE);
                        jieYueData = contractDoctorBean.getData();
                        // jyId and doctorId are both the phaId as a string. jieYueData keeps the
                        // whole record for the terminate dialog.
                        jyId = contractDoctorBean.getData().getPhaId() + "";
                        imId = contractDoctorBean.getData().getPhaChatId();
                        doctorId = contractDoctorBean.getData().getPhaId() + "";
                        txtName.setText(contractDoctorBean.getData().getPhaName());
                        txtAddress.setText(contractDoctorBean.getData().getPhaHName());
                        // The major, introduction and title rows are each hidden when their text
                        // is empty, so the card has no blank rows.
                        if (NullUtils.isEmptyString(contractDoctorBean.getData().getPhaMajor())) {
                            txtFxContent.setVisibility(View.GONE);
                        } else {
                            txtFxContent.setVisibility(View.VISIBLE);
                            txtFx.setText(contractDoctorBean.getData().getPhaMajor());
                        }
                        if (NullUtils.isEmptyString(contractDoctorBean.getData().getIntroduction())) {
                            mine_qy_tc_main.setVisibility(View.GONE);
                        } else {
                            mine_qy_tc_main.setVisibility(View.VISIBLE);
                            mine_qy_tc.setText(contractDoctorBean.getData().getIntroduction());
                        }

                        // Loads the photo as a circle, falls back to ys_icon on error and caches
                        // it both in memory and on disk.
                        Glide.with(MineSigningActivity.this)
                                .load(CommonUtil.getRealImageUrl(contractDoctorBean.getData().getPhaPhoto()))
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.drawable.ys_icon)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ysIcon);
                        // Stores the header doctor's photo and name in preferences. Unlike
                        // getUserInfoData, this does not touch the stored doctor id.
                        SharedPreferenceUtil.getInstance(MineSigningActivity.this).setQyIcon(contractDoctorBean.getData().getPhaPhoto());
                        SharedPreferenceUtil.getInstance(MineSigningActivity.this).setQyYsName(contractDoctorBean.getData().getPhaName());
                        if (NullUtils.isEmptyString(contractDoctorBean.getData().getPhaTitle())) {
                            txtYisheng.setVisibility(View.GONE);
                        } else {
                            txtYisheng.setText(contractDoctorBean.getData().getPhaTitle());
                            txtYisheng.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContractDoctorBean> call, @NonNull Throwable throwable) {
                //接口失败
                stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }
    /**
     * A stored doctor id that is non-empty counts as signed. Both the sign and scan gates rely on
     * this check.
     */
    private boolean isQianYue() {
        return !TextUtils.isEmpty(SharedPreferenceUtil.getInstance(MineSigningActivity.this).getDoctorId());
    }
    /**
     * Accepts a doctor id but only delegates to the no-argument check.
     */
    private boolean isQianYue(String id) {
        return isQianYue();
    }

    /**
     * Validates a scanned or passed-in doctor code, looks up its status in listNew and opens the
     * doctor flow unless a doctor id is already stored. An empty or non-numeric code is rejected
     * with a toast.
     */
    private void scanQyDoctor(String qyDoctorCode) {
        String phaConStatus = "";
        if (TextUtils.isEmpty(qyDoctorCode) || !Utils.isNumeric(qyDoctorCode)) {
            ToastUtil.show("请扫描正确医生/药师二维码");
        } else {
            int id;
            try {
                // isNumeric can accept strings too large for an int. For example, "99999999999"
                // throws here, and the same toast is shown.
                id = Integer.parseInt(qyDoctorCode);
            } catch (Exception e) {
                ToastUtil.show("请扫描正确医生/药师二维码");
                return;
            }
            // There is no break, so if the same id appears more than once, the last match's status
            // wins. If the id is not in the list, phaConStatus stays "" and the sign dialog is
            // shown instead of the revoke dialog. While no list response has set listNew, the
            // status also stays "".
            for (int i = 0; listNew != null && i < listNew.size(); i++) {
                if (id == listNew.get(i).getPhaId()) {
                    phaConStatus = listNew.get(i).getPhaConStatus();
                }
            }
            if (isQianYue(id + "")) {
                ToastUtil.show("请先与当前签约医生/药师解约");
            } else {
                // Passes the original string; getDoctorData puts it in the request unchanged.
                getDoctorData(qyDoctorCode, phaConStatus);
            }
        }
    }
}
