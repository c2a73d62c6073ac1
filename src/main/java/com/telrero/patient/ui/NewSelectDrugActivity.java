/*
 * Drives a drug search screen. Each edit of the search box that leaves text in it sends a query
 * for that text, and the reply fills a KnowDrugAdapter list or shows an empty-result view. The
 * patient id in each request is read from SharedPreferenceUtil, and which stored id is used
 * depends on the user type. Tapping a result posts it on the default EventBus with code 1000, and
 * this screen does not finish itself on a tap. A clear button, shown only while the box has text,
 * empties the box, which in turn clears the list.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.KnowDrugAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.xw.repo.XEditText;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class NewSelectDrugActivity extends BaseActivity {
    @BindView(R.id.drug_list)
    RecyclerView recyclerView;

    @BindView(R.id.edit_he)
    XEditText xEditText;

    @BindView(R.id.title_new)
    TextView txtTitle;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.qy_empty_new)
    View qy_empty_new;

    private KnowDrugAdapter knowDrugAdapter;

    /**
     * Page number passed to every search. Nothing in this class changes it, so each query asks for
     * page 1.
     */
    private int index = 1;

    /**
     * 跳转到当前activity
     *
     * @param context 上下文
     */
    public static void toSelectDrug(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewSelectDrugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Relies on the @BindView fields already being filled, because it dereferences txtTitle,
        // recyclerView, smartRefreshLayout and xEditText straight away.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        txtTitle.setText("搜索药品名称");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
        knowDrugAdapter = new KnowDrugAdapter(this, R.layout.select_drug_item,1);
        recyclerView.setAdapter(knowDrugAdapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));//设置下拉Header
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//设置Footer
        knowDrugAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowDrugData.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MedicineKnowDrugData.DataBean data, Object childData) {
                //点击后发送出去
                EventBus.getDefault().post(new BaseEvent<>(1000, data));
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MedicineKnowDrugData.DataBean data, Object childData) {

            }
        });
        // Setting empty text fires onTextChanged with length 0, which clears the list and hides
        // the empty view. afterTextChanged then hides this button.
        findViewById(R.id.clear_edit).setOnClickListener(view -> xEditText.setText(""));

        findViewById(R.id.select_drug_back).setOnClickListener(view -> finish());
        xEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke that leaves text in the box starts a new request. Typing "as"
                // sends one query for "a" and one for "as", and the check in onResponse drops
                // whichever reply no longer matches the box.
                if (s.length() > 0) {
                    getData(index, true, s.toString());
                } else {
                    // Empty text sends no request and returns the screen to its blank state.
                    knowDrugAdapter.clearAdaper();
                    qy_empty_new.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据edittext判断是否显示清空按钮
                NewSelectDrugActivity.this.flushSearchDeleteView();
            }
        });
        // Starts hidden and can only become visible once a reply with code 200 arrives.
        qy_empty_new.setVisibility(View.GONE);
        flushSearchDeleteView();
    }

    /**
     * 获取用药数据
     *
     * @param pageNumber   页码
     * @param isRefresh    是否刷新
     * @param queryKeyword 搜索key
     */
    private void getData(int pageNumber, boolean isRefresh, String queryKeyword) {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // getUserType selects which stored id identifies the patient: true uses getSfzId and false
        // uses getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        pageReq.setQueryStr(queryKeyword);
        // The name filter is sent empty, so only queryStr narrows the results.
        pageReq.setDrugName("");
        pageReq.setPageNum(pageNumber);
        Call<MedicineKnowDrugData> knowDataCall = new RetrofitUtils().getRequestServer().getDrugsByPatientInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(knowDataCall);
        knowDataCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineKnowDrugData>() {
            @Override
            public void onResponse(Call<MedicineKnowDrugData> call, Response<MedicineKnowDrugData> response) {
                // A reply for text that is no longer in the field is ignored.
                if (!queryKeyword.equals(xEditText.getText().toString())) {
                    return;
                }
                MedicineKnowDrugData medicineKnowDrugData = response.body();
                // A null body or any code other than 200 leaves both the list and the empty view
                // as they were.
                if (medicineKnowDrugData != null && medicineKnowDrugData.getCode() == 200) {
                    // The empty view is shown first and hidden only when the list has at least one
                    // item. An empty list therefore leaves it visible. Null data also leaves it
                    // visible, skips the list refresh and shows a toast.
                    qy_empty_new.setVisibility(View.VISIBLE);
                    if (medicineKnowDrugData.getData() != null) {
                        knowDrugAdapter.refreshAdapter(medicineKnowDrugData.getData());
                        if (medicineKnowDrugData.getData().size() > 0) {
                            qy_empty_new.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show("数据获取失败");
                    }
                }
            }

            // Nothing is done here on failure, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<MedicineKnowDrugData> call, Throwable t) {

            }
        }));
    }

    //刷新控件状态
    private void flushSearchDeleteView() {
        // Called after each edit and once at the end of initView, so the clear button matches the
        // box from the start.
        String content = xEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            findViewById(R.id.clear_edit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.clear_edit).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_new_item;
    }

    @Override
    protected void initData() {

    }
}
