/*
 * Lets the user pick one or more patients from a list and bind them to a phone number with a
 * server request, and offers a forced bind when the server asks for one. The constructor stores
 * the candidates and the phone. onCreate loads the candidates into a RecyclerView adapter, and the
 * save button sends the adapter's current selection through bindPatient. The reply either closes
 * the popup and posts an EventBus event, opens a second confirmation popup that resends with the
 * force flag, or toasts the server message. A link in the info text opens AddFamilyActivity for
 * the same phone instead.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BindFramilyDialogItemAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.BindPatientByPhoneBean;
import com.telrero.patient.bean.CheckAddPatientBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.BindPatientRep;
import com.telrero.patient.ui.AddFamilyActivity;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.MyClickSpan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class BindFamilySelectDialog extends CenterPopupView {

    private Button mm_btn_save;
    private Button mm_btn_cancel_new;
    private RecyclerView recyclerView;
    private BindFramilyDialogItemAdapter bindFramilyDialogItemAdapter;
    /**
     * The dialog's own copy of the candidate patients. The constructor fills it once, and onCreate
     * hands it to the adapter.
     */
    private List<CheckAddPatientBean.patient> addData = new ArrayList<>();
    private Context mContext;
    private String phone;
    private TextView tv_add_content;

    public BindFamilySelectDialog(Context context, List<CheckAddPatientBean.patient> addData, String phone) {
        super(context);
        // Copying into this list means later changes to the caller's list do not reach the dialog.
        // A null list leaves it empty.
        this.addData.clear();
        if (addData != null) {
            this.addData.addAll(addData);
        }
        this.phone = phone;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bind_framily_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recycle_main);
        bindFramilyDialogItemAdapter = new BindFramilyDialogItemAdapter(mContext, R.layout.bind_framily_dialog_item, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bindFramilyDialogItemAdapter);
        // The adapter tracks which rows are selected, and bindPatient reads that selection back
        // through getSelectDatas.
        bindFramilyDialogItemAdapter.refreshAdapter(addData);
        mm_btn_save = findViewById(R.id.mm_btn_save);
        mm_btn_cancel_new = findViewById(R.id.mm_btn_cancel_new);
        mm_btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first attempt is always unforced. Only a server reply with data code "2"
                // leads to a call with "1".
                bindPatient("0");
            }
        });

        mm_btn_cancel_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_add_content = findViewById(R.id.tv_add_content);
        initContent();
    }

    /**
     * isForce is a string flag: "0" for a normal bind, "1" to force it, and an empty value falls
     * back to "0". Each call builds a new request, so the forced retry reads the adapter's
     * selection as it is at that moment.
     */
    private void bindPatient(String isForce) {
        NetWorkUtils.toShowNetwork(mContext);
        List<CheckAddPatientBean.patient> selectDatas = bindFramilyDialogItemAdapter.getSelectDatas();
        // This is checked before startLoad, so returning here leaves no loading indicator to stop.
        if (selectDatas.size()==0){
            ToastUtil.show(mContext,"请选择患者",1000);
            return;
        }
        startLoad();
        List<BindPatientRep.BindPatient> list=new ArrayList<>();
        // Only the id and patient_id of each selected patient go into the request body.
        for (CheckAddPatientBean.patient patient:selectDatas){
            BindPatientRep.BindPatient bindPatient=new BindPatientRep.BindPatient();
            bindPatient.setId(patient.getId());
            bindPatient.setPatient_id(patient.getPatient_id());
            list.add(bindPatient);
        }
        BindPatientRep bindFamilyRep = new BindPatientRep();
        if (TextUtils.isEmpty(isForce)){
            isForce="0";
        }
        bindFamilyRep.setBindList(list);
        bindFamilyRep.setPhone(phone);
        bindFamilyRep.setIsForce(isForce);
        new RetrofitUtils().getRequestServer().bindPatientByPhone(RetrofitUtils.getRequestBody(bindFamilyRep)).enqueue(new MyCallbackImpl<>(getContext(),
                new MyCallbackImpl.MyCallback<BindPatientByPhoneBean>() {
                    @Override
                    public void onResponse(Call<BindPatientByPhoneBean> call, Response<BindPatientByPhoneBean> response) {
                        // The indicator is stopped first so that it clears on every reply,
                        // whatever its code.
                        stopLoad();
                        BindPatientByPhoneBean bindPatientBean = response.body();
                        if (bindPatientBean.getCode() == 200) {
                            ToastUtil.show(mContext, "绑定成功", 1000);
                            dismiss();
                            // Posted after dismiss so that subscribers on the default EventBus can
                            // react to the successful bind.
                            EventBus.getDefault().post(new BaseEvent<>(1068));
                        } else {
                            //code为2时询问是否强制绑定
                            if (bindPatientBean.getData()!=null && "2".equals(bindPatientBean.getData().getCode())){
                                // The server's message becomes the prompt. Choosing the first
                                // button calls bindPatient again with the force flag. The other
                                // button does nothing, so this popup stays open for another
                                // choice.
                                new XPopup.Builder(mContext)
                                        .asCustom(new RemoveDialog(mContext, new RemoveDialog.OnListener() {
                                            @Override
                                            public void onSend() {
                                                bindPatient("1");
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        },bindPatientBean.getMessage(),"是","否"))
                                        .show();
                            }else {
                                ToastUtil.show(mContext, bindPatientBean.getMessage(), 1000);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BindPatientByPhoneBean> call, Throwable t) {
                        // Failures show the throwable's message and clear the indicator, and the
                        // popup stays open for another attempt.
                        ToastUtil.show(mContext, t.getMessage(), 1000);
                        stopLoad();
                    }
                }));
    }

    /**
     * The loading indicator belongs to the hosting activity, so it is shown only when the context
     * is a BaseActivity; any other context gets no indicator.
     */
    private void startLoad() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startLoad();
        }
    }

    private void stopLoad() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).stopLoad();
        }
    }

    /**
     * Turns characters 11 to 12 of the info string into a link that opens AddFamilyActivity with
     * the same phone and then closes this popup. The fixed offsets must stay inside the resource
     * text, or setSpan throws.
     */
    private void initContent() {
        String string = getResources().getString(R.string.add_family_bind_info);
        SpannableString spannableString = new SpannableString(string);
        MyClickSpan mySpan01 = (new MyClickSpan(getContext(), Color.parseColor("#4A90E2"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                AddFamilyActivity.toAddFamily(mContext,phone);
                dismiss();
            }
        });
        spannableString.setSpan(mySpan01, 11, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_add_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_add_content.setHintTextColor(Color.parseColor("#00000000"));
        tv_add_content.setText(spannableString);
    }



}
