/*
 * Collects a feedback title and message, checks that both are filled in, and posts them with the
 * signed-in user's id to saveFeedback. The back view closes the screen. The commit view validates
 * the input and then calls sendData, which shows a loading state until the reply arrives and
 * closes the screen only after a successful reply.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.FeedReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.xw.repo.XEditText;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.edit_title)
    XEditText xEditTextTitle;
    @BindView(R.id.edit_mes)
    XEditText xEditTextMes;


    public static void toFeedBack(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.feed_back_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The back arrow only closes the screen, discarding any typed text.
        findViewById(R.id.select_address_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.feed_back_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run title first, then message, and only test that the trimmed text is
                // non-empty; a blank title is reported even when the message is also blank.
                if (TextUtils.isEmpty(xEditTextTitle.getText().toString().trim())) {
                    ToastUtil.show("请输入10个字以内的标题");
                    return;
                }
                if (TextUtils.isEmpty(xEditTextMes.getText().toString().trim())) {
                    ToastUtil.show("请输入500个字以内的改进建议");
                    return;
                }
                // The title is passed already trimmed, while sendData reads and trims the message
                // itself.
                sendData(xEditTextTitle.getText().toString().trim());
            }
        });

    }

    private void sendData(String title) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        FeedReq feedReq = new FeedReq();
        // The id sent as code follows the stored user-type flag: getSfzId when true,
        // getPatientSelfId when false.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            feedReq.setCode(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            feedReq.setCode(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        feedReq.setTitle(title);
        if (TextUtils.isEmpty(xEditTextMes.getText().toString().trim())) {
            feedReq.setAdvice("");
        } else {
            feedReq.setAdvice(xEditTextMes.getText().toString().trim());
        }

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<BaseBean> call = retrofitUtils.getRequestServer().saveFeedback(RetrofitUtils.getRequestBody(feedReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Only code 200 closes the screen. Any other reply shows a toast and keeps the
                // input for another try.
                stopLoad();
                BaseBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("提交成功，谢谢您的反馈");
                    finish();
                } else {
                    ToastUtil.show("发送失败");

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // A transport failure only clears the loading state, with no toast, so the screen
                // and its input stay as they were.
                stopLoad();
            }
        }));

    }

    /**
     * Nothing to load here, since initView sets up everything the screen needs.
     */
    @Override
    protected void initData() {

    }
}
