/*
 * Searchable, paged drug picker. Pull-to-refresh and edits to the search box load page 1, and
 * load-more asks for the next page. Each load goes through getData, which posts a PageReq with hId
 * 1, the search text and the page number. Replies for text no longer in the box are dropped. A tap
 * posts event 1000 with the drug bean when into_type is 0, or event 1076 with a JSON string of the
 * drug name and the two positions when into_type is 1, then finishes. initData reads these extras
 * and starts the first load through autoRefresh.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.SelectDrugAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择药品
 */

public class SelectDrugActivity extends BaseActivity {
    @BindView(R.id.drug_list)
    RecyclerView recyclerView;

    @BindView(R.id.qy_empty)
    View qy_empty;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.edit_select_drug_new)
    XEditText editText;


    private SelectDrugAdapter selectDrugAdapter;
    /**
     * Current page, 1-based. Refresh and text edits reset it to 1, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int index = 1;
    /**
     * Last trimmed search text that triggered a load, so edits that only add or drop surrounding
     * spaces, e.g. "abc" to "abc ", send no request.
     */
    private String beforeEditStr = "";
    private int into_type = 0;// 0 回传所选药品；1 回传药品名及位置
    /**
     * Caller positions echoed back unchanged in event 1076; they stay -1 when the caller did not
     * supply them.
     */
    private int itemPostion = -1;
    private int proPostion = -1;

    /**
     * 跳转
     *
     * @param context
     */
    public static void toSelectDrug(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectDrugActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转
     *
     * @param context
     */
    public static void toSelectDrug(Context context, int into_type, int itemPosition, int position) {
        Intent intent = new Intent();
        intent.putExtra("into_type", into_type);
        intent.putExtra("itemPostion", itemPosition);
        intent.putExtra("proPostion", position);
        intent.setClass(context, SelectDrugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_drug_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(BaseApplication.getAppContext()).setSpinnerStyle(SpinnerStyle.Scale));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 with the current box text.
                index = 1;
                getData(index, true, editText.getText().toString());
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call, so getData receives the new value; onFailure
                // uses that match to undo the step.
                index++;
                getData(index, false, editText.getText().toString());
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectDrugActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        selectDrugAdapter = new SelectDrugAdapter(this, R.layout.select_drug_item, 1);
        recyclerView.setAdapter(selectDrugAdapter);

        selectDrugAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<SelectDrugBean.DataBean.MedicantInfoListBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position,
                                    SelectDrugBean.DataBean.MedicantInfoListBean data, Object extra1) {
                if (into_type == 0) {
                    EventBus.getDefault().post(new BaseEvent<>(1000, data));
                } else if (into_type == 1) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", data.getDrugName());
                    // The positions become strings because the map is String to String; Gson turns
                    // the map into one JSON object string as the event payload.
                    hashMap.put("itemPostion", itemPostion + "");
                    hashMap.put("proPostion", proPostion + "");
                    EventBus.getDefault().post(new BaseEvent<>(1076, new Gson().toJson(hashMap)));
                }
                finish();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder,
                                        int position, SelectDrugBean.DataBean.MedicantInfoListBean data, Object extra1) {

            }
        });

        // Clearing the text fires afterTextChanged, which reloads page 1 with an empty search.
        findViewById(R.id.clear_edit).setOnClickListener(v -> {
            editText.setText("");
        });

        findViewById(R.id.select_drug_back).setOnClickListener(v -> {
            finish();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any real change in the trimmed text clears the adapter and reloads page 1, so
                // rows from the old search do not show while the new request runs.
                if (!beforeEditStr.equals(editText.getText().toString().trim())) {
                    if (s.length() > 0) {
                        index = 1;
                        selectDrugAdapter.clearAdaper();
                    } else {
                        index = 1;
                        selectDrugAdapter.clearAdaper();
                    }

                    index = 1;
                    getData(index, true, editText.getText().toString());

                    // Recorded only after the request is sent, so the next edit is compared with
                    // the text that was actually searched.
                    beforeEditStr = editText.getText().toString().trim();
                }

                // Runs on every edit, including ones that sent no request, so the clear button
                // always tracks the box.
                flushSearchDeleteView();
            }
        });

        // The empty view starts hidden; setEmptyView decides it once the first reply or failure
        // arrives.
        qy_empty.setVisibility(View.GONE);
        flushSearchDeleteView();

    }

    @Override
    protected void initData() {
        // Extras are read here, before autoRefresh starts the first load; the click listener
        // checks into_type and the two positions only when a row is tapped.
        into_type = getIntent().getIntExtra("into_type", 0);
        itemPostion = getIntent().getIntExtra("itemPostion", -1);
        proPostion = getIntent().getIntExtra("proPostion", -1);

        // autoRefresh makes SmartRefreshLayout call the onRefresh listener, which loads page 1.
        smartRefreshLayout.autoRefresh();

    }

    private void getData(int page, boolean dropDown, String str) {

        NetWorkUtils.toShowNetwork(SelectDrugActivity.this);

        PageReq req = new PageReq();
        // The hospital id is fixed at 1 for every drug search.
        req.sethId(1);
        req.setStr(str);
        req.setCurrent(page);

        Call<SelectDrugBean> medicantInfo = new RetrofitUtils().getRequestServer().getMedicantInfo(RetrofitUtils.getRequestBody(req));
        joinCall(medicantInfo);
        medicantInfo.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SelectDrugBean>() {
            @Override
            public void onResponse(Call<SelectDrugBean> call, Response<SelectDrugBean> response) {

                // Stops before any view is touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                SelectDrugBean selectDrugBean = response.body();

                // The refresh or load-more indicator is stopped before the staleness check, so it
                // stops even when the reply is then ignored.
                if (dropDown) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }

                // A response for text that is no longer in the search box is ignored.
                if (!str.trim().equals(editText.getText().toString().trim())) {
                    return;
                }

                // A null body or a non-200 code adds nothing and goes straight to setEmptyView.
                if (null != selectDrugBean && selectDrugBean.getCode() == 200) {
                    if (null != selectDrugBean.getData().getMedicantInfoList()) {
                        if (selectDrugBean.getData().getMedicantInfoList().size() > 0) {
                            qy_empty.setVisibility(View.GONE);
                        }
                        // The dropDown flag is passed with the rows, separating a page-1 load from
                        // a following page.
                        selectDrugAdapter.refreshAdapter(selectDrugBean.getData().getMedicantInfoList(), dropDown);
                    } else {
                        ToastUtil.show("暂无数据");
                    }
                }
                setEmptyView();
            }

            @Override
            public void onFailure(Call<SelectDrugBean> call, Throwable t) {
                if (dropDown) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    // Step back so the next load-more asks for the same page again.
                    if (index == page && str.trim().equals(editText.getText().toString().trim())) {
                        index--;
                    }
                }
                setEmptyView();
            }
        }));
    }

    /**
     * The empty view is shown when there is no adapter, or when its list is null or empty, and
     * hidden otherwise.
     */
    private void setEmptyView() {
        if (null != selectDrugAdapter) {
            if (null == selectDrugAdapter.getDataList() || selectDrugAdapter.getDataList().size() <= 0) {
                qy_empty.setVisibility(View.VISIBLE);
            } else {
                qy_empty.setVisibility(View.GONE);
            }
        } else {
            qy_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clear button is shown only when the box text is non-empty; spaces alone count as text
     * here.
     */
    private void flushSearchDeleteView() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            findViewById(R.id.clear_edit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.clear_edit).setVisibility(View.VISIBLE);
        }
    }
}
