/*
 * Lets the user confirm a phone number with an SMS code and then looks up patients linked to that
 * number before adding a family member. A watcher on the phone field enables the code button only
 * when the field holds exactly 11 characters. A click on that button runs getCode, which posts the
 * number and starts the countdown on a 200 reply. The next button runs nextCheck, which posts
 * phone and code; depending on the returned list and message, it opens AddFamilyActivity directly,
 * opens it after a confirm dialog, or shows a selection dialog over the list. Each request shows a
 * loading state with startLoad and clears it with stopLoad on its reply or failure. The screen
 * registers with EventBus in initView, unregisters in onDestroy, and closes itself on an event
 * coded 1068.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckAddPatientBean;
import com.telrero.patient.dialog.BindFamilySelectDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.CheckAddPatientReq;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.CaptchaTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onGetCaptchaClick is left empty, so sending a code is driven by the get_code case in
 * gotoRegister instead.
 */
public class AddFamilyVerificationActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener{

    /**
     * These four fields are filled when the binding class binds the layout and are set back to
     * null by its unbind.
     */
    @BindView(R.id.edit_login_phone)
    EditText editPhone;
    @BindView(R.id.phone_code)
    EditText editCode;
    @BindView(R.id.clear_edit)
    ImageView imgClear;
    @BindView(R.id.get_code)
    CaptchaTextView captchaTextView;


    /**
     * Starts the screen with no extras; the phone number is typed here rather than passed in.
     */
    public static void toAddFamilyVerification(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddFamilyVerificationActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_addfamily_ver;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        EventBus.getDefault().register(this);
        captchaTextView.setOnGetCaptchaClickListener(this);
        captchaTextView.setIsShowBack(false);
        captchaTextView.setCustomColor(R.color.text_no_edit,R.color.color_FF4A90E2);
        // The code button starts disabled and stays disabled until the watcher below sees exactly
        // 11 characters.
        captchaTextView.setEnabled(false);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows whenever the field is non-empty. On every edit the code
                // button is reset, then enabled only at length 11: typing the 11th character
                // enables it, and deleting back to 10 disables it again.
                if(s.length()>0)imgClear.setVisibility(View.VISIBLE);
                else imgClear.setVisibility(View.GONE);
                if(s.length()==11){
                    captchaTextView.resetInitState();
                    captchaTextView.setEnabled(true);
                } else {
                    captchaTextView.resetInitState();
                    captchaTextView.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so the bus drops its reference
        // to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves all four clickable views and dispatches by view id; the binding class
     * routes each view's debounced click here.
     */
    @OnClick({R.id.get_code, R.id.to_login, R.id.select_address_back, R.id.clear_edit})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.select_address_back:
                finish();
                break;
            case R.id.clear_edit:
                // Clearing the text fires the watcher, which hides the clear icon and disables the
                // code button.
                editPhone.setText("");
                break;
            case R.id.get_code:
                // A click while the countdown runs is ignored, so another code cannot be requested
                // until it ends.
                if (!captchaTextView.isCounting()) {
                    getCode();
                }
                break;
            case R.id.to_login:
                nextCheck();
                break;
        }
    }



    @Override
    protected void initData() {

    }


    private void getCode() {
        // Empty and malformed numbers are rejected with a toast before any request is made, even
        // though the watcher already limits the button to 11 characters.
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请输入手机号", 1000);
            return;
        } else if (!Utils.isTelPhoneNumber(editPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号", 1000);
            return;
        }
        // startLoad must be matched by stopLoad, and every branch of the callback below calls it.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq pageReq = new PageReq();
        pageReq.setPhone(editPhone.getText().toString().trim());
        // The request carries the trimmed phone and mark 3.
        pageReq.setMark(3);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<BaseBean> call = retrofitUtils.getRequestServer().getVerCodeNew(RetrofitUtils.getRequestBody(pageReq));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean != null) {
                    // Only a body with code 200 starts the countdown. Any other code, a missing
                    // body or a transport failure returns the button to its initial state and
                    // shows the server message, a fixed text or the exception message.
                    if (bean.getCode() == 200) {
                        captchaTextView.startCountdown();
                        ToastUtil.show(AddFamilyVerificationActivity.this, "验证码已发送", 1000);
                        stopLoad();
                    } else {
                        captchaTextView.resetInitState();
                        ToastUtil.show(AddFamilyVerificationActivity.this, bean.getMessage(), 1000);
                        stopLoad();
                    }
                } else {
                    captchaTextView.resetInitState();
                    ToastUtil.show(AddFamilyVerificationActivity.this, "获取验证码失败", 1000);
                    stopLoad();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                captchaTextView.resetInitState();
                ToastUtil.show(AddFamilyVerificationActivity.this, t.getMessage(), 1000);
                stopLoad();
            }
        }));

    }

    @Override
    public void onGetCaptchaClick() {

    }

    /**
     * Checks phone and code locally, then asks the server which unbound patients match them, and
     * picks the next step from the reply.
     */
    private void nextCheck(){
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请输入手机号", 1000);
            return;
        } else if (!Utils.isTelPhoneNumber(editPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号", 1000);
            return;
        }
        // Only emptiness of the code is checked here; whether it is correct is left to the server.
        if(TextUtils.isEmpty(editCode.getText().toString().trim())){
            ToastUtil.show(this,"请输入验证码",1000);
            return;
        }
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        // phone is captured once, so the dialog callbacks below open AddFamilyActivity with the
        // number as submitted, even if the field is edited afterwards.
        String phone = editPhone.getText().toString().trim();
        CheckAddPatientReq checkAddPatientReq = new CheckAddPatientReq();
        checkAddPatientReq.setPhone(phone);
        checkAddPatientReq.setCode(editCode.getText().toString().trim());
        Call<CheckAddPatientBean> call = new RetrofitUtils().getRequestServer().queryUnBindPatientByPhone(RetrofitUtils.getRequestBody(checkAddPatientReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<CheckAddPatientBean>() {
            @Override
            public void onResponse(Call<CheckAddPatientBean> call, Response<CheckAddPatientBean> response) {
                // The loading state is cleared before any branching, so every response path leaves
                // it off.
                stopLoad();
                CheckAddPatientBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // If nothing matches, a non-empty message that does not start with the
                        // success prefix is shown in a confirm dialog that ignores outside touches
                        // and the back key. Confirming opens AddFamilyActivity, and cancelling
                        // does nothing. A missing, empty or success-prefixed message skips the
                        // dialog and goes straight to AddFamilyActivity.
                        if(bean.getData()==null||bean.getData().size()==0){
                            if(!TextUtils.isEmpty(bean.getMessage())&&!bean.getMessage().startsWith("请求成功")){
                                String message = bean.getMessage();
                                XPopup.Builder builder = new XPopup.Builder(AddFamilyVerificationActivity.this);
                                builder.dismissOnTouchOutside(false);
                                builder.dismissOnBackPressed(false);
                                builder.asCustom(new RemoveDialog(AddFamilyVerificationActivity.this, new RemoveDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        AddFamilyActivity.toAddFamily(AddFamilyVerificationActivity.this,phone);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                },message,"是","否")).show();
                            }else {
                                AddFamilyActivity.toAddFamily(AddFamilyVerificationActivity.this,phone);
                            }
                        } else {
                            // If one or more patients match, the list and the phone are handed to
                            // BindFamilySelectDialog.
                            new XPopup.Builder(AddFamilyVerificationActivity.this).asCustom(new BindFamilySelectDialog(AddFamilyVerificationActivity.this, bean.getData(),phone)).show();
                        }
                    } else {
                        ToastUtil.show(AddFamilyVerificationActivity.this, bean.getMessage(), 1000);
                    }
                } else {
                    ToastUtil.show(AddFamilyVerificationActivity.this, "请求失败", 1000);
                }
            }

            @Override
            public void onFailure(Call<CheckAddPatientBean> call, Throwable t) {
                // A failure resets the code button as well as clearing the loading state.
                captchaTextView.resetInitState();
                ToastUtil.show(AddFamilyVerificationActivity.this, t.getMessage(), 1000);
                stopLoad();
            }
        }));

    }


    /**
     * The event is delivered on the main thread, so finish can be called directly; only code 1068
     * closes the screen, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent mBaseEvent) {
        if (mBaseEvent.getCode() == 1068) {
            finish();
        }
    }
}
