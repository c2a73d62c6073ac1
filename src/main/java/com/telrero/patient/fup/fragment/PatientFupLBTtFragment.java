/*
 * Shows a read-only, six-row pain scale result for one follow-up record. setUpView takes the
 * record id from a JSON string in the fragment arguments and disables the seek bar. setUpData then
 * calls requestData, which posts that id to the scale-detail service. On a 200 response the result
 * array drives both views: result[1] picks the row that setBg highlights and result[0] sets the
 * seek bar position. The record id and the type label are the state these steps share.
 */
package com.telrero.patient.fup.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.google.gson.Gson;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.fup.bean.back.FupLbReturnBean;
import com.telrero.patient.fup.bean.request.PatientFupLbReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.MSeekBar;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PatientFupLBTtFragment extends BaseFragment  {
    /**
     * Record whose scale detail is fetched. It stays 0 when the arguments carry no usable id, and
     * requestData sends whatever value it holds.
     */
    private int recordId;

    /**
     * Label of the highlighted row. setBg replaces it for flags 1 to 6 and leaves it unchanged for
     * any other flag.
     */
    private String type = "未填";

    @Override
    protected void setUpView() {
        // The arguments may be absent or lack "json". Each guard then skips parsing, and recordId
        // keeps its current value.
        Bundle bundle = getArguments();
        if (bundle!=null) {
            String data = bundle.getString("json");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                // The recordId entry is read as a string. For "42", parseInt yields 42; text such
                // as "abc" throws, the catch absorbs it and recordId is left unchanged.
                Map<String, String> map = gson.fromJson(data, HashMap.class);
                String recordIdString = map.get("recordId");
                if (!TextUtils.isEmpty(recordIdString)) {
                    try {
                        recordId = Integer.parseInt(recordIdString);
                    } catch (Exception e) {

                    }
                }
            }
        }
        // The bar only displays the fetched value, so dragging it is turned off.
        mSeekBar.setEnabled(false);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_evaluation_test_tt;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Six row containers, each followed below by its title and message views, numbered one to six
     * in the same order as setBg's flag.
     */
    @BindView(R.id.he_text_one_content)
    RoundLinearLayout linearLayoutOne;
    @BindView(R.id.he_text_two_content)
    RoundLinearLayout linearLayoutTwo;
    @BindView(R.id.he_text_three_content)
    RoundLinearLayout linearLayoutThree;
    @BindView(R.id.he_text_four_content)
    RoundLinearLayout linearLayoutFour;
    @BindView(R.id.he_text_five_content)
    RoundLinearLayout linearLayoutFive;
    @BindView(R.id.he_text_six_content)
    RoundLinearLayout linearLayoutSix;
    @BindView(R.id.he_text_one_title)
    TextView txtOne;
    @BindView(R.id.he_text_two_title)
    TextView txtTwo;
    @BindView(R.id.he_text_three_title)
    TextView txtThree;
    @BindView(R.id.he_text_four_title)
    TextView txtFour;
    @BindView(R.id.he_text_five_title)
    TextView txtFive;
    @BindView(R.id.he_text_six_title)
    TextView txtSix;
    @BindView(R.id.he_text_one_mes)
    TextView txtOneMes;
    @BindView(R.id.he_text_two_mes)
    TextView txtTwoMes;
    @BindView(R.id.he_text_three_mes)
    TextView txtThreeMes;
    @BindView(R.id.he_text_four_mes)
    TextView txtFourMes;
    @BindView(R.id.he_text_five_mes)
    TextView txtFiveMes;
    @BindView(R.id.he_text_six_mes)
    TextView txtSixMes;
    /**
     * Displays the position taken from result[0]; setUpView disables it.
     */
    @BindView(R.id.seek_bar)
    MSeekBar mSeekBar;
    @BindView(R.id.bg_new)
    RelativeLayout relativeLayout;
    @BindView(R.id.bg_new_text)
    TextView relativeLayoutText;

    private int number = -1;

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private boolean oneH, twoH;

    @Override
    protected void setUpData() {
        requestData();
    }

    /**
     * Resets all six rows to the neutral background and grey text first, so a previous highlight
     * never survives. It then paints the row for flag 1 to 6 in the highlight colours and stores
     * that row's label. Any other flag, such as -1, leaves every row neutral.
     */
    private void setBg(int flag) {
        linearLayoutOne.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutTwo.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutThree.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutFour.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutFive.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutSix.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        txtOne.setTextColor(Color.parseColor("#333333"));
        txtOneMes.setTextColor(Color.parseColor("#666666"));
        txtTwo.setTextColor(Color.parseColor("#333333"));
        txtTwoMes.setTextColor(Color.parseColor("#666666"));
        txtThree.setTextColor(Color.parseColor("#333333"));
        txtThreeMes.setTextColor(Color.parseColor("#666666"));
        txtFour.setTextColor(Color.parseColor("#333333"));
        txtFourMes.setTextColor(Color.parseColor("#666666"));
        txtFive.setTextColor(Color.parseColor("#333333"));
        txtFiveMes.setTextColor(Color.parseColor("#666666"));
        txtSix.setTextColor(Color.parseColor("#333333"));
        txtSixMes.setTextColor(Color.parseColor("#666666"));
        switch (flag) {
            case 1:
                linearLayoutOne.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtOne.setTextColor(Color.parseColor("#4A90E2"));
                txtOneMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "无痛";
                break;
            case 2:
                linearLayoutTwo.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtTwo.setTextColor(Color.parseColor("#4A90E2"));
                txtTwoMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "轻微疼痛";
                break;
            case 3:
                linearLayoutThree.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtThree.setTextColor(Color.parseColor("#4A90E2"));
                txtThreeMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "轻度疼痛";
                break;
            case 4:
                linearLayoutFour.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtFour.setTextColor(Color.parseColor("#4A90E2"));
                txtFourMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "中度疼痛";
                break;
            case 5:
                linearLayoutFive.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtFive.setTextColor(Color.parseColor("#4A90E2"));
                txtFiveMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "重度疼痛";
                break;
            case 6:
                linearLayoutSix.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtSix.setTextColor(Color.parseColor("#4A90E2"));
                txtSixMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "剧烈疼痛";
                break;
            default:
                break;
        }
        // Set on every call, whatever the flag.
        twoH = true;
    }

    /**
     * Fires one asynchronous request for recordId. The callback ends the loading state and either
     * fills the views or shows a failure toast.
     */
    private void requestData() {
        NetWorkUtils.toShowNetwork(getActivity().getApplicationContext());
        startLoad();
        PatientFupLbReq req = new PatientFupLbReq();
        req.setRecordId(recordId);
        Call<FupLbReturnBean> call = new RetrofitUtils().getRequestServer().getScaleDetailById(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<FupLbReturnBean>() {
            @Override
            public void onResponse(Call<FupLbReturnBean> call, Response<FupLbReturnBean> response) {
                stopLoad();
                FupLbReturnBean sCHistoryReturnBean = response.body();
                // A null body or any code other than 200 counts as failure and shows the toast. A
                // 200 with null data or a short result array shows nothing and gives no toast.
                if (sCHistoryReturnBean!=null&&sCHistoryReturnBean.getCode()== 200) {
                    if (sCHistoryReturnBean.getData()!=null){
                        int []result = sCHistoryReturnBean.getData().getResult();
                        // Both index 0 and index 1 are read below, so at least two entries are
                        // needed.
                        if (result!=null&&result.length>1){
                            // map the score in result[1] to the highlighted row (1..6)
                            int type = -1;
                            // Scores step by two: 0 gives row 1, 2 row 2, 4 row 3, 6 row 4, 8 row
                            // 5 and 10 row 6, so a score of 6 highlights row four. Odd or
                            // out-of-range scores keep -1, and setBg then clears every row. This
                            // local type shadows the label field.
                            switch (result[1]){
                                case 0:
                                    type = 1;
                                    break;
                                case 2:
                                    type = 2;
                                    break;
                                case 4:
                                    type = 3;
                                    break;
                                case 6:
                                    type = 4;
                                    break;
                                case 8:
                                    type = 5;
                                    break;
                                case 10:
                                    type = 6;
                                    break;
                            }
                            setBg(type);
                            // Progress is shifted by one, so result[0] = 3 moves the bar to 4.
                            // Negative values leave the bar where it was.
                            if (result[0]>=0){
                                mSeekBar.setProgress(result[0] + 1);
                            }
                        }
                    }
                }else{
                    stopLoad();
                    ToastUtil.show("获取数据失败");
                }
            }

            @Override
            public void onFailure(Call<FupLbReturnBean> call, Throwable e) {
                // Network or conversion errors end the same way as a bad response code: the
                // loading state ends and the same toast appears.
                stopLoad();
                ToastUtil.show("获取数据失败");
            }
        }));
    }
}
