/*
 * Shows four assessment cards, each filled by its own network request that runs on every resume.
 * The first three requests return HealthOneBean: a latest sum drawn on a DialView with a score
 * band and label, plus optional earlier results. The fourth returns HealthFourBean: an NRS score
 * and a facial-expression score, each with a picture, plus optional earlier results. Every
 * response refreshes its card's history adapter and calls flushExtendView. That method rebuilds
 * the visibility of all four collapsible history sections from the adapters' data and the isExtend
 * flags. The four assess buttons open ScaleWebActivity with a JSON payload naming the patient,
 * scale code and doctor.
 */
package com.telrero.patient.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.HealthFourBean;
import com.telrero.patient.bean.HealthOneBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DialView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views are injected by ButterKnife from the layout named in getLayoutId. Data loads in onResume,
 * not initData, so the cards reload each time the activity returns to the foreground, including
 * after ScaleWebActivity closes.
 */
public class HealthAssessmentActivity extends BaseActivity {
    /**
     * Dials for cards one to three, in that order; each is set up in its matching getData method.
     */
    @BindView(R.id.huan_one)
    DialView progressViewOne;
    @BindView(R.id.huan_two)
    DialView progressViewTwo;
    @BindView(R.id.huan_three)
    DialView progressViewThree;
    /**
     * Fourth-card rows: txtFourOneResult pairs with imgOne for NRS, and txtFourTwoResult pairs
     * with imgTwo for the face score, so the numbers in the names do not line up.
     */
    @BindView(R.id.jk_four_one_result)
    TextView txtFourOneResult;
    @BindView(R.id.jk_four_two_img)
    ImageView imgTwo;
    /**
     * txtFourThreeResult and imgThree are only shown or hidden here, together with roundTextView,
     * imgNew and roundTextViewNew, depending on whether earlier results exist; their content is
     * never set in this class.
     */
    @BindView(R.id.jk_four_three_result)
    TextView txtFourThreeResult;
    @BindView(R.id.jk_four_three_img)
    ImageView imgThree;
    @BindView(R.id.jk_four_img_one)
    ImageView imgOne;
    @BindView(R.id.jk_four_two_result)
    TextView txtFourTwoResult;
    /**
     * Text views for card one: sum, history caption, and the latest test time; cards two and three
     * repeat this set.
     */
    @BindView(R.id.jk_one_number)
    TextView txtOneNumber;
    @BindView(R.id.jk_one_result)
    TextView txtOneResult;
    @BindView(R.id.jk_one_mes)
    TextView txtOneMes;
    @BindView(R.id.jk_one_time)
    TextView txtOneTime;
    @BindView(R.id.jk_two_number)
    TextView txtTwoNumber;
    @BindView(R.id.jk_two_result)
    TextView txtTwoResult;
    @BindView(R.id.jk_two_mes)
    TextView txtTwoMes;
    @BindView(R.id.jk_two_time)
    TextView txtTwoTime;
    @BindView(R.id.jk_three_number)
    TextView txtThreeNumber;
    @BindView(R.id.jk_three_result)
    TextView txtThreeResult;
    @BindView(R.id.jk_three_mes)
    TextView txtThreeMes;
    @BindView(R.id.jk_three_time)
    TextView txtThreeTime;
    @BindView(R.id.jk_four_time)
    TextView jk_four_time;
    /**
     * Each card has an empty/content pair; after a response with a body, exactly one of the two is
     * VISIBLE.
     */
    @BindView(R.id.jk_one_empty)
    LinearLayout linearLayoutEmptyOne;
    @BindView(R.id.jk_one_content)
    LinearLayout linearLayoutOne;
    @BindView(R.id.jk_two_empty)
    LinearLayout linearLayoutEmptyTwo;
    @BindView(R.id.jk_two_content)
    LinearLayout linearLayoutTwo;
    @BindView(R.id.jk_three_empty)
    LinearLayout linearLayoutEmptyThree;
    @BindView(R.id.jk_three_content)
    LinearLayout linearLayoutThree;
    @BindView(R.id.jk_four_empty)
    LinearLayout linearLayoutEmptyFour;
    @BindView(R.id.jk_four_content)
    LinearLayout linearLayoutFour;
    /**
     * Latest sums of cards one to three, written only in the response callbacks and then used to
     * pick the dial band.
     */
    int numberOne;
    int numberTwo;
    int numberThree;

    /**
     * Shown only when the fourth response carries earlier results.
     */
    @BindView(R.id.shangci)
    RoundTextView roundTextView;

    @BindView(R.id.jk_five_two_img)
    ImageView imgNew;

    @BindView(R.id.jk_five_two_result)
    TextView roundTextViewNew;


    /**
     * Animation length in milliseconds, used by setData.
     */
    public static final int ANIMATOR_DURATION = 1000;

    //折叠部分
    @BindView(R.id.rl_extend_one)
    View rl_extend_one;
    /**
     * Each collapsible section has three parts: rl_extend_* is the clickable header, shown only
     * when its adapter has rows; fl_extend_list_* is the list container, shown only while its flag
     * is set; rv_extend_list_* is the list itself.
     */
    @BindView(R.id.fl_extend_list_one)
    View fl_extend_list_one;
    @BindView(R.id.rv_extend_list_one)
    RecyclerView rv_extend_list_one;

    /**
     * One adapter per history list. The first three share MyAdapter and the jbpg_more_item row
     * layout; the fourth uses MyTTAdapter with its own two-score row.
     */
    private MyAdapter myAdapterOne;
    private MyAdapter myAdapterTwo;
    private MyAdapter myAdapterThree;
    private MyTTAdapter myAdapterfour;

    /**
     * Expand flags start false, so every list starts collapsed. They are fields, so an opened list
     * stays open across resumes and reloads.
     */
    private boolean isExtendOne;//是否展开1

    @BindView(R.id.iv_extend_icon_one)
    ImageView iv_extend_icon_one;

    @BindView(R.id.rl_extend_two)
    View rl_extend_two;
    @BindView(R.id.fl_extend_list_two)
    View fl_extend_list_two;
    @BindView(R.id.rv_extend_list_two)
    RecyclerView rv_extend_list_two;
    private boolean isExtendtwo;//是否展开2
    @BindView(R.id.iv_extend_icon_two)
    ImageView iv_extend_icon_two;
    @BindView(R.id.rl_extend_three)
    View rl_extend_three;
    @BindView(R.id.fl_extend_list_three)
    View fl_extend_list_three;
    @BindView(R.id.rv_extend_list_three)
    RecyclerView rv_extend_list_three;
    private boolean isExtendthree;//是否展开3
    @BindView(R.id.iv_extend_icon_three)
    ImageView iv_extend_icon_three;
    @BindView(R.id.rl_extend_four)
    View rl_extend_four;
    @BindView(R.id.fl_extend_list_four)
    View fl_extend_list_four;
    @BindView(R.id.rv_extend_list_four)
    RecyclerView rv_extend_list_four;
    private boolean isExtendtfour;//是否展开4
    @BindView(R.id.iv_extend_icon_four)
    ImageView iv_extend_icon_four;

    /**
     * Starts the screen with no extras; the patient and doctor ids are read from
     * SharedPreferenceUtil, not from the intent.
     */
    public static void toHealthAssessment(Context context){
        Intent intent = new Intent();
        intent.setClass(context,HealthAssessmentActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.health_assessment_activity;
    }

    /**
     * All four adapters must exist before flushExtendView runs, because it reads each adapter's
     * data list. The first flush hides every header whether the lists start null or empty.
     */
    @Override
    protected void initView() {//初始化是沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();

        // The third argument is passed through unchanged to BaseAdapter as conver.
        myAdapterOne = new MyAdapter(this, R.layout.jbpg_more_item, 1);
        myAdapterTwo = new MyAdapter(this, R.layout.jbpg_more_item, 1);
        myAdapterThree = new MyAdapter(this, R.layout.jbpg_more_item, 1);

        myAdapterfour = new MyTTAdapter(this, R.layout.jbpg_tt_more_item, 1);

        initRecyclerView(rv_extend_list_one,myAdapterOne);
        initRecyclerView(rv_extend_list_two,myAdapterTwo);
        initRecyclerView(rv_extend_list_three,myAdapterThree);
        initRecyclerView(rv_extend_list_four,myAdapterfour);

        flushExtendView();

    }



    /**
     * Left empty because the requests run in onResume.
     */
    @Override
    protected void initData() {

    }

    /**
     * Animates DialView's "percentage" property, which ObjectAnimator reaches through a
     * setPercentage(float) setter, from 0 to score*100/total over ANIMATOR_DURATION. For example,
     * score 18 of total 40 animates to 45.0. The division is in float, so a total of 0 gives
     * Infinity or NaN rather than an exception.
     */
    private void setData(final int total, final int score, final DialView progressView){
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, score * 100.0F / total);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
        progressView.setColorScore(score);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataOne();
        getDataTwo();
        getDataThree();
        getDataFour();

    }


    /**
     * Loads the fourth card. Unlike the other three, it requires response code 200 before reading
     * data, and it shows a toast when the body is null or the code differs.
     */
    private void getDataFour() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // The patient id sent depends on getUserType: true sends getSfzId, false sends
        // getPatientSelfId. The other three requests use the same rule.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        // The call is passed to BaseActivity's joinCall before enqueue. Responses are then handled
        // through MyCallbackImpl.
        Call call = new RetrofitUtils().getRequestServer().getPainScore(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HealthFourBean>() {
            @Override
            public void onResponse(Call<HealthFourBean> call, Response<HealthFourBean> response) {
                HealthFourBean body = response.body();
                if (body != null && body.getCode() == 200) {
                    if (body.getData() != null) {
                        linearLayoutEmptyFour.setVisibility(View.GONE);
                        linearLayoutFour.setVisibility(View.VISIBLE);
                        jk_four_time.setText("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        // A negative face sum hides the face row. MyTTAdapter instead hides a
                        // history row only when the value is exactly -1.
                        if (body.getData().getThisTimeResults().getFaceSum() < 0) {
                            txtFourTwoResult.setVisibility(View.GONE);
                            imgTwo.setVisibility(View.GONE);
                        } else {
                            txtFourTwoResult.setVisibility(View.VISIBLE);
                            imgTwo.setVisibility(View.VISIBLE);
                            // The comma and score text are always appended here. For example, sum
                            // 3 gives "…3分，" followed by getFaceScore, even when that text is
                            // empty, whereas the adapters drop the comma for empty text.
                            txtFourTwoResult.setText("最新面部表情分级评分：" + body.getData().getThisTimeResults().getFaceSum() + "分" + ("，" + body.getData().getThisTimeResults().getFaceScore()));
                            // The face picture is chosen from the text label getFaceSumText, not
                            // from the numeric sum.
                            setImageFace(imgTwo, body.getData().getThisTimeResults().getFaceSumText());
                        }



                        if (body.getData().getThisTimeResults().getNrsSum() < 0) {
                            txtFourOneResult.setVisibility(View.GONE);
                            imgOne.setVisibility(View.GONE);
                        } else {
                            txtFourOneResult.setVisibility(View.VISIBLE);
                            imgOne.setVisibility(View.VISIBLE);
                            txtFourOneResult.setText("最新NRS评分：" + body.getData().getThisTimeResults().getNrsSum() + "分" + ("，" + body.getData().getThisTimeResults().getNrsScore()));
                            // The NRS picture is chosen from the numeric sum, which setImage maps
                            // for 0 to 10.
                            setImage(imgOne, body.getData().getThisTimeResults().getNrsSum());
                        }

                        // When earlier results exist, five extra views are shown and the history
                        // adapter is refreshed. flushExtendView then runs so the fourth header
                        // appears now that the adapter has rows.
                        if (body.getData().getLastResults() != null) {
                            roundTextView.setVisibility(View.VISIBLE);
                            txtFourThreeResult.setVisibility(View.VISIBLE);
                            imgThree.setVisibility(View.VISIBLE);
                            imgNew.setVisibility(View.VISIBLE);
                            roundTextViewNew.setVisibility(View.VISIBLE);
                            myAdapterfour.refreshAdapter(body.getData().getLastResults());
                            flushExtendView();
                        } else {
                            roundTextView.setVisibility(View.GONE);
                            txtFourThreeResult.setVisibility(View.GONE);
                            imgThree.setVisibility(View.GONE);
                            imgNew.setVisibility(View.GONE);
                            roundTextViewNew.setVisibility(View.GONE);
                        }
                    } else {
                        // A successful response without data switches the card to its empty state.
                        linearLayoutEmptyFour.setVisibility(View.VISIBLE);
                        linearLayoutFour.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil.show("获取失败:" + (body == null ? "" : body.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<HealthFourBean> call, Throwable t) {

            }
        }));
    }


    /**
     * Maps a text label in two steps: first to an index 0–5, then to drawables t_one to t_six. Any
     * other label gives -1, and the view keeps whatever image it already had. The label must not
     * be null, because a switch on a String throws NullPointerException for null.
     */
    private void setImageFace(ImageView imageView,String number){
        int intNumber;
        switch (number) {
            case "无痛":
                intNumber=0;
                break;
            case "轻微疼痛":
                intNumber=1;
                break;
            case "轻度疼痛":
                intNumber=2;
                break;
            case "中度疼痛":
                intNumber=3;
                break;
            case "重度疼痛":
                intNumber=4;
                break;
            case "剧烈疼痛":
                intNumber=5;
                break;
            default:
                intNumber=-1;
                break;
        }
        // Index -1 matches no case, so no image is set.
        switch (intNumber) {
            case 0:
                imageView.setImageResource(R.drawable.t_one);
                break;
            case 1:
                imageView.setImageResource(R.drawable.t_two);
                break;
            case 2:
                imageView.setImageResource(R.drawable.t_three);
                break;
            case 3:
                imageView.setImageResource(R.drawable.t_four);
                break;
            case 4:
                imageView.setImageResource(R.drawable.t_five);
                break;
            case 5:
                imageView.setImageResource(R.drawable.t_six);
                break;
            default:
                break;
        }
    }
    /**
     * Maps an NRS sum to a drawable: 0 gives zero_img, and 1 to 10 give teng_one to teng_ten. Any
     * value outside 0–10, including -1, leaves the current image unchanged.
     */
    private void setImage(ImageView imageView,int number) {
        switch (number) {
            case 0:
                imageView.setImageResource(R.drawable.zero_img);
                break;
            case 1:
                imageView.setImageResource(R.drawable.teng_one);
                break;
            case 2:
                imageView.setImageResource(R.drawable.teng_two);
                break;
            case 3:
                imageView.setImageResource(R.drawable.teng_three);
                break;
            case 4:
                imageView.setImageResource(R.drawable.teng_four);
                break;
            case 5:
                imageView.setImageResource(R.drawable.teng_five);
                break;
            case 6:
                imageView.setImageResource(R.drawable.teng_six);
                break;
            case 7:
                imageView.setImageResource(R.drawable.teng_seven);
                break;
            case 8:
                imageView.setImageResource(R.drawable.teng_eight);
                break;
            case 9:
                imageView.setImageResource(R.drawable.teng_nine);
                break;
            case 10:
                imageView.setImageResource(R.drawable.teng_ten);
                break;

        }
    }

    /**
     * Loads the third card from getHra. Unlike getDataFour, it checks only that body and data are
     * non-null, not the response code.
     */
    private void getDataThree() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call call = new RetrofitUtils().getRequestServer().getHra(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HealthOneBean>() {
            @Override
            public void onResponse(Call<HealthOneBean> call, Response<HealthOneBean> response) {
                HealthOneBean body = response.body();
                if (body != null && body.getData() != null) {
                    linearLayoutEmptyThree.setVisibility(View.GONE);
                    linearLayoutThree.setVisibility(View.VISIBLE);
                    txtThreeTime.setText("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                    // With earlier results, the caption is shown and the adapter refreshed.
                    // Without them, only the caption is hidden and the adapter keeps its previous
                    // rows.
                    if (body.getData().getLastResults() != null) {
                        txtThreeMes.setVisibility(View.VISIBLE);
                        myAdapterThree.refreshAdapter(body.getData().getLastResults());
                        flushExtendView();
                    } else {
                        txtThreeMes.setVisibility(View.GONE);
                    }

                    // The sum is stored in a field before banding, so the dial and the number text
                    // always show the same value.
                    numberThree = body.getData().getThisTimeResults().getSum();
                    txtThreeNumber.setText( "" + numberThree);

                    // Scale total is 100 and there are two bands. For example, 36 takes the first
                    // branch and 35 the second; zero and negative sums also fall into the second.
                    if(numberThree>35){
                        progressViewThree.setColorScore(R.color.color_bg_health);
                        progressViewThree.setTotalScore(100);
                        progressViewThree.setCurrentScore(numberThree);
                        progressViewThree.setStrContent("亚健康");
                        progressViewThree.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewThree.refreshView();
                    }else {
                        progressViewThree.setColorScore(R.color.color_bg_one_base);
                        progressViewThree.setTotalScore(100);
                        progressViewThree.setCurrentScore(numberThree);
                        progressViewThree.setStrContent("健康");
                        progressViewThree.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewThree.refreshView();
                    }
                } else {
                    linearLayoutEmptyThree.setVisibility(View.VISIBLE);
                    linearLayoutThree.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<HealthOneBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Loads the second card from getAct. Apart from the endpoint, the scale total and the bands,
     * it follows the same flow as getDataThree.
     */
    private void getDataTwo() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call call = new RetrofitUtils().getRequestServer().getAct(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HealthOneBean>() {
            @Override
            public void onResponse(Call<HealthOneBean> call, Response<HealthOneBean> response) {
                HealthOneBean body = response.body();
                if (body != null && body.getData() != null) {
                    linearLayoutEmptyTwo.setVisibility(View.GONE);
                    linearLayoutTwo.setVisibility(View.VISIBLE);
                    txtTwoTime.setText("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");

                    if (body.getData().getLastResults() != null) {
                        txtTwoMes.setVisibility(View.VISIBLE);
                        myAdapterTwo.refreshAdapter(body.getData().getLastResults());
                        flushExtendView();
                    } else {
                        txtTwoMes.setVisibility(View.GONE);
                    }

                    numberTwo = body.getData().getThisTimeResults().getSum();
                    txtTwoNumber.setText( "" + numberTwo);

                    // Scale total is 25 and there are three bands. A sum of 20–24 takes the first
                    // branch and exactly 25 the second. Everything else, such as 19, 26 or a
                    // negative value, falls into the last.
                    if(numberTwo>=20&&numberTwo<25){
                        progressViewTwo.setColorScore(R.color.color_bg_one_three);
                        progressViewTwo.setTotalScore(25);
                        progressViewTwo.setCurrentScore(numberTwo);
                        progressViewTwo.setStrContent("良好控制");
                        progressViewTwo.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewTwo.refreshView();
                    }else if(numberTwo==25){
                        progressViewTwo.setColorScore(R.color.color_bg_one_base);
                        progressViewTwo.setTotalScore(25);
                        progressViewTwo.setCurrentScore(numberTwo);
                        progressViewTwo.setStrContent("完全控制");
                        progressViewTwo.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewTwo.refreshView();
                    }else {
                        progressViewTwo.setColorScore(R.color.color_bg_health);
                        progressViewTwo.setTotalScore(25);
                        progressViewTwo.setCurrentScore(numberTwo);
                        progressViewTwo.setStrContent("未得到控制");
                        progressViewTwo.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewTwo.refreshView();
                    }


                } else {
                    linearLayoutEmptyTwo.setVisibility(View.VISIBLE);
                    linearLayoutTwo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<HealthOneBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Loads the first card from getCopd. Apart from the endpoint, the scale total of 40 and four
     * bands, it follows the same flow as getDataThree.
     */
    private void getDataOne() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call call = new RetrofitUtils().getRequestServer().getCopd(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HealthOneBean>() {
            @Override
            public void onResponse(Call<HealthOneBean> call, Response<HealthOneBean> response) {
                HealthOneBean body = response.body();
                if (body != null && body.getData() != null) {
                    linearLayoutEmptyOne.setVisibility(View.GONE);
                    linearLayoutOne.setVisibility(View.VISIBLE);
                    txtOneTime.setText("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");

                    if (body.getData().getLastResults() != null) {
                        txtOneMes.setVisibility(View.VISIBLE);
                        myAdapterOne.refreshAdapter(body.getData().getLastResults());
                        flushExtendView();
                    } else {
                        txtOneMes.setVisibility(View.GONE);
                    }

                    numberOne = body.getData().getThisTimeResults().getSum();
                    // String.valueOf gives the same text as the "" + concatenation used by the
                    // other cards.
                    txtOneNumber.setText(String.valueOf(numberOne));
                    // Band edges are inclusive: 10 takes the first branch, 11 the second, 21 the
                    // third.
                    if(numberOne>=0&&numberOne<=10){
                        progressViewOne.setColorScore(R.color.color_bg_one_base);
                        progressViewOne.setTotalScore(40);
                        progressViewOne.setCurrentScore(numberOne);
                        progressViewOne.setStrContent("轻微影响");
                        progressViewOne.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewOne.refreshView();
                    }else if(numberOne>=11&&numberOne<=20){
                        progressViewOne.setColorScore(R.color.color_bg_one_two);
                        progressViewOne.setTotalScore(40);
                        progressViewOne.setCurrentScore(numberOne);
                        progressViewOne.setStrContent("中等影响");
                        progressViewOne.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewOne.refreshView();
                    }else if(numberOne>=21&&numberOne<=30){
                        progressViewOne.setColorScore(R.color.color_bg_one_three);
                        progressViewOne.setTotalScore(40);
                        progressViewOne.setCurrentScore(numberOne);
                        progressViewOne.setStrContent("严重影响");
                        progressViewOne.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewOne.refreshView();
                    }else{
                        // Catches every sum above 30 and also negative sums, since the three
                        // earlier ranges start at 0.
                        progressViewOne.setColorScore(R.color.colorAccent);
                        progressViewOne.setTotalScore(40);
                        progressViewOne.setCurrentScore(numberOne);
                        progressViewOne.setStrContent("非常严重影响");
                        progressViewOne.setStrTime("最新评估("+body.getData().getThisTimeResults().getTestTime()+")");
                        progressViewOne.refreshView();

                    }



                } else {
                    linearLayoutEmptyOne.setVisibility(View.VISIBLE);
                    linearLayoutOne.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<HealthOneBean> call, Throwable t) {

            }
        }));
    }

    /**
     * One click handler for nine views: four section headers, four assess buttons, and back.
     */
    @OnClick({
            R.id.rl_extend_one,
            R.id.health_assess_one,
            R.id.health_assess_two, R.id.health_assess_three, R.id.health_assess_four, R.id.rl_extend_two, R.id.rl_extend_three, R.id.rl_extend_four,
            R.id.register_back
    })
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.rl_extend_one:
                // Only the flag changes here; flushExtendView derives the arrow icon and list
                // visibility from it. The other three headers work the same way.
                isExtendOne = !isExtendOne;
                flushExtendView();
                break;
            case R.id.rl_extend_two:
                isExtendtwo = !isExtendtwo;
                flushExtendView();
                break;
            case R.id.rl_extend_three:
                isExtendthree = !isExtendthree;
                flushExtendView();
                break;
            case R.id.rl_extend_four:
                isExtendtfour = !isExtendtfour;
                flushExtendView();
                break;
            case R.id.health_assess_one:
            case R.id.health_assess_two:
            case R.id.health_assess_three:
            case R.id.health_assess_four:
                // Maps each assess button to a scale code from "0" to "3". The empty start value
                // is always replaced, because only these four ids reach this branch.
                String scaleCode = "";
                switch (view.getId()) {
                    case R.id.health_assess_one:
                        scaleCode="0";
                        break;
                    case R.id.health_assess_two:
                        scaleCode="1";
                        break;
                    case R.id.health_assess_three:
                        scaleCode="2";
                        break;
                    case R.id.health_assess_four:
                        scaleCode="3";
                        break;
                }
                // Builds the payload for ScaleWebActivity with a fixed page type, the patient id
                // from getRealPatientId (a different getter from the one the requests use), the
                // scale code and the doctor id. It is serialized with Gson into the "return_json"
                // extra, next to a relative "url" extra.
                ScaleWebActivity.SaveScaleByMonitoring saveScaleByMonitoring = new ScaleWebActivity.SaveScaleByMonitoring();
                saveScaleByMonitoring.setPageType("saveScaleByMonitoring");
                ScaleWebActivity.SaveScaleByMonitoring.Data data = new ScaleWebActivity.SaveScaleByMonitoring.Data();
                data.setPatientId(SharedPreferenceUtil.getInstance(this).getRealPatientId());
                data.setScaleCode(scaleCode);
                data.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
                saveScaleByMonitoring.setData(data);
                String returnJson = new Gson().toJson(saveScaleByMonitoring);
                Intent intent = new Intent();
                intent.putExtra("return_json", returnJson);
                intent.putExtra("url", "/api/appDictScale/index");
                intent.setClass(this, ScaleWebActivity.class);
                startActivity(intent);
                break;
            // Back closes the screen without any result.
            case R.id.register_back:
                finish();
                break;
        }
    }

    /**
     * Rebuilds all four sections in two passes: it first resets every header, arrow and list to
     * hidden or closed, then turns each back on by its own condition. Because it does not depend
     * on the previous state, it can run after any data change or toggle. For example, if adapter
     * two has 3 rows and isExtendtwo is false, header two is visible, its arrow is closed and list
     * two is gone.
     */
    private void flushExtendView() {

        rl_extend_one.setVisibility(View.GONE);
        rl_extend_two.setVisibility(View.GONE);
        rl_extend_three.setVisibility(View.GONE);
        rl_extend_four.setVisibility(View.GONE);

        // A header is shown only when its adapter's list is non-null and has at least one row.
        if (myAdapterOne.getDataList() != null && myAdapterOne.getDataList().size() > 0) {
            rl_extend_one.setVisibility(View.VISIBLE);
        }

        if (myAdapterTwo.getDataList() != null && myAdapterTwo.getDataList().size() > 0) {
            rl_extend_two.setVisibility(View.VISIBLE);
        }
        if (myAdapterThree.getDataList() != null && myAdapterThree.getDataList().size() > 0) {
            rl_extend_three.setVisibility(View.VISIBLE);
        }
        if (myAdapterfour.getDataList() != null && myAdapterfour.getDataList().size() > 0) {
            rl_extend_four.setVisibility(View.VISIBLE);
        }


        iv_extend_icon_one.setImageResource(R.mipmap.extend_arraow_close);
        fl_extend_list_one.setVisibility(View.GONE);
        iv_extend_icon_two.setImageResource(R.mipmap.extend_arraow_close);
        fl_extend_list_two.setVisibility(View.GONE);
        iv_extend_icon_three.setImageResource(R.mipmap.extend_arraow_close);
        fl_extend_list_three.setVisibility(View.GONE);
        iv_extend_icon_four.setImageResource(R.mipmap.extend_arraow_close);
        fl_extend_list_four.setVisibility(View.GONE);

        // A list opens only on its flag, regardless of whether its header is currently shown.
        if (isExtendOne) {
            iv_extend_icon_one.setImageResource(R.mipmap.extend_arraow_open);
            fl_extend_list_one.setVisibility(View.VISIBLE);
        }

        if (isExtendtwo) {
            iv_extend_icon_two.setImageResource(R.mipmap.extend_arraow_open);
            fl_extend_list_two.setVisibility(View.VISIBLE);
        }
        if (isExtendthree) {
            iv_extend_icon_three.setImageResource(R.mipmap.extend_arraow_open);
            fl_extend_list_three.setVisibility(View.VISIBLE);
        }
        if (isExtendtfour) {
            iv_extend_icon_four.setImageResource(R.mipmap.extend_arraow_open);
            fl_extend_list_four.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Binds one earlier result: the test time, and the sum followed by "分". A comma and the score
     * text are added only when getScore is non-empty; for example, sum 12 with empty text gives
     * "12分".
     */
    class MyAdapter extends BaseAdapter<HealthOneBean.DataBean.LastResultsBean> {

        public MyAdapter(Context mContext, int layoutId, Object conver) {
            super(mContext, layoutId, conver);
        }

        @Override
        public void bind(BaseViewHolder holder, HealthOneBean.DataBean.LastResultsBean bean, int Position) {
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            tvTime.setText(bean.getTestTime());
            String text = bean.getSum() + "分";
            tvContent.setText(TextUtils.isEmpty(bean.getScore()) ? text : text + "，" + bean.getScore());
        }

    }

    /**
     * Binds one earlier result of the fourth card: a time, an NRS row and a face row, each with
     * text and a picture. It calls the outer activity's setImage and setImageFace, which an inner
     * (non-static) class can reach.
     */
    class MyTTAdapter extends BaseAdapter<HealthFourBean.DataBean.LastResultsBean> {

        public MyTTAdapter(Context mContext, int layoutId, Object conver) {
            super(mContext, layoutId, conver);
        }

        @Override
        public void bind(BaseViewHolder holder, HealthFourBean.DataBean.LastResultsBean bean, int Position) {

            TextView tvTime = (TextView) holder.getView(R.id.tv_time);

            ImageView tvContent = (ImageView) holder.getView(R.id.iv_nrs_img);
            TextView tvnrsContent = (TextView) holder.getView(R.id.tv_nrs_content);
            ImageView tvfaceImg = (ImageView) holder.getView(R.id.iv_face_img);
            TextView tvfaceContent = (TextView) holder.getView(R.id.tv_face_content);

            View viewLl1 = holder.getView(R.id.ll_nrs);
            View viewLl2 = holder.getView(R.id.ll_face);

            // Both rows are made visible again first, because RecyclerView reuses holders;
            // otherwise a row hidden for an earlier item would stay hidden.
            viewLl2.setVisibility(View.VISIBLE);
            viewLl1.setVisibility(View.VISIBLE);

            tvTime.setText(bean.getTestTime());
            // Only -1 hides a row. Its text and image are still set below, but they stay out of
            // sight.
            if (bean.getNrsSum()==-1){
                viewLl1.setVisibility(View.GONE);
            }
            if (bean.getFaceSum()==-1){
                viewLl2.setVisibility(View.GONE);
            }

            // For example, NRS sum 4 with empty score text gives "本次NRS评分：4分" with no comma.
            String text = "本次NRS评分：" + bean.getNrsSum() + "分";
            tvnrsContent.setText(TextUtils.isEmpty(bean.getNrsScore()) ? text : text + "，" + bean.getNrsScore());

            String textTwo = "本次面部表情分级评分："+bean.getFaceSum() + "分";
            tvfaceContent.setText(TextUtils.isEmpty(bean.getFaceScore()) ? textTwo : textTwo + "，" + bean.getFaceScore());

            // The face picture follows the text label and the NRS picture follows the number,
            // matching the latest-result rows of the fourth card.
            setImageFace(tvfaceImg,bean.getFaceSumText());
            setImage(tvContent,bean.getNrsSum());

        }

    }


    /**
     * Attaches an adapter with a vertical LinearLayoutManager. The parameter is the raw
     * BaseAdapter type, so one helper serves both MyAdapter and MyTTAdapter.
     */
    private void initRecyclerView(RecyclerView recyclerView, BaseAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}
