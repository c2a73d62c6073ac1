/*
 * Lets the user search a paged diagnosis list from the server, pick diagnoses, and return them to
 * the calling screen. initData splits the incoming "diagnose" extra into selectContentList, sets
 * up the adapter, loads page 1 and starts a polling timer. Typing only sets the searching flag,
 * and the timer turns that flag into a single page-1 reload. Each response fills selectDataList
 * and a parallel selectFlagList that marks names already chosen. Tapping a new item that passes
 * isDiagnoseAvailable adds it and finishes at once with both result extras, while the save button
 * returns the current selection without adding anything.
 */
package com.telrero.patient.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.DiagnoseSelectAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：选择诊断
 * @ClassName: DiagnoseSelectActivity
 */
public class DiagnoseSelectActivity extends BaseActivity {

    /**
     * Created in startTimer and cancelled and cleared in stopTimer, which onDestroy calls; the
     * task polls the searching flag.
     */
    private Timer timer;
    private TimerTask task;
    private EditText etSearch;
    private View tvNoData;
    private View bottom;

    private RecyclerView rvSelect;
    private ImageView ivClearSearch;
    private SmartRefreshLayout srlSelect;
    private DiagnoseSelectAdapter adapter;

    private String diagnose;            //所选的诊断
    private StringBuilder sb;           //诊断拼接
    /**
     * selectDataList and selectFlagList grow together, one entry per received name, so index i of
     * each refers to the same row; both are cleared only when a page-1 response arrives.
     */
    private List<String> selectDataList;
    private List<Boolean> selectFlagList;
    /**
     * Insertion order is kept, and it is the order used by getDiagnose and getDiagnoseArray.
     */
    private List<String> selectContentList;     //存储所选的诊断信息

    /**
     * Scratch value reused for each row in getSelectData.
     */
    private boolean flagStatus = false;
    /**
     * One-based page number sent as the current page; refreshes reset it to 1, load-more raises
     * it, and failed load-mores step it back.
     */
    private int pageIndex = 1;
    /**
     * Set on the UI thread by the text watcher, then read and cleared on the Timer thread.
     */
    private boolean searching=false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_diangnose_select;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClearSearch = (ImageView) findViewById(R.id.iv_clear_search);
        tvNoData = findViewById(R.id.tv_no_data);
        bottom = (View) findViewById(R.id.bottom);
        srlSelect = (SmartRefreshLayout) findViewById(R.id.srl_select);
        srlSelect.setRefreshHeader(new MaterialHeader(mContext));
        srlSelect.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        // Only load-more can be triggered by the user; both response handlers disable
        // pull-to-refresh again.
        srlSelect.setEnableRefresh(false);
        srlSelect.setOnRefreshListener(refreshListener);
        srlSelect.setOnLoadMoreListener(loadListener);

        rvSelect = (RecyclerView) findViewById(R.id.rv_select);

        etSearch.addTextChangedListener(textChangeListener);
        ivClearSearch.setOnClickListener(clickListener);
        findViewById(R.id.mm_btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.mm_btn_save).setOnClickListener(clickListener);
        findViewById(R.id.medicine_clinic_back).setOnClickListener(clickListener);
        flushSearchDeleteView();

    }

    //刷新
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Restarting at page 1 makes the response handler clear the lists instead of
            // appending.
            pageIndex = 1;
            getSelectData(etSearch.getText().toString());
        }
    };

    //加载更多
    private OnLoadMoreListener loadListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Raised before the request so the response is treated as an appended page; failure
            // paths step it back.
            pageIndex++;
            getSelectData(etSearch.getText().toString());
        }
    };

    /**
     * 搜索文字变化监听
     */
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // No request is sent here; the timer picks the change up within 500 ms, so several
            // keystrokes between ticks give one request.
            searching=true;
            flushSearchDeleteView();
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 防止快速点击
            if (AntiShake.check(v.getId())) {
                return;
            }
            switch (v.getId()){
                case R.id.iv_clear_search:
                    // Skipping setText on an already empty field avoids firing afterTextChanged
                    // and a needless reload.
                    if (!etSearch.getText().toString().equals("")) {
                        etSearch.setText("");
                    }
                    break;
                case R.id.medicine_clinic_back:
                    finish();
                    break;
                case R.id.mm_btn_cancel:
                    if(!isFinishing()){
                        finish();
                    }
                    break;
                case R.id.mm_btn_save:
                    // Never null, because initData always assigns the list.
                    if (selectContentList.size() == 0) {
                        ToastUtil.show("请选择诊断");
                    } else {
                        // Both extras carry the same selection, as a joined string under
                        // "diagnose" and as an array under "diagnoseList", in the same order.
                        Intent intent = new Intent();
                        intent.putExtra("diagnose", getDiagnose());
                        intent.putExtra("diagnoseList", getDiagnoseArray());
                        setResult(RESULT_OK, intent);
                        if(!isFinishing()){
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        diagnose = getIntent().getStringExtra("diagnose");  //Hte；2型糖尿病，例行眼耳鼻喉科检查；
        sb = new StringBuilder();
        selectDataList = new ArrayList<>();
        selectContentList = new ArrayList<>();
        selectFlagList = new ArrayList<>();
        if (!TextUtils.isEmpty(diagnose)) {
            // Splitting "A；B；" gives ["A", "B"], because String.split drops trailing empty
            // strings; a null or empty extra leaves the list empty.
            String[] diagnoses = diagnose.split("；");
            // Copied into an ArrayList because Arrays.asList is fixed size, and the later add
            // would throw UnsupportedOperationException.
            selectContentList = new ArrayList<>(Arrays.asList(diagnoses));
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        adapter = new DiagnoseSelectAdapter(mContext, R.layout.item_diagnose_select, 1);
        rvSelect.setLayoutManager(manager);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, String itemData, Object resObj) {
                // Exact string match against the current selection.
                for (String str : selectContentList) {
                    if (str.equals(itemData)) {
                        ToastUtil.show(str + "已选");
                        return;
                    }
                }

                // Returns an empty string when the item is allowed, or otherwise the message to
                // show.
                if (isDiagnoseAvailable(itemData).length() != 0) {
                    ToastUtil.show(isDiagnoseAvailable(itemData));
                    return;
                }
                // A single accepted tap ends the screen and returns the selection including the
                // new item.
                selectContentList.add(itemData);

                Intent intent = new Intent();
                intent.putExtra("diagnose", getDiagnose());
                intent.putExtra("diagnoseList", getDiagnoseArray());
                setResult(RESULT_OK, intent);
                if(!isFinishing()){
                    finish();
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, String itemData, Object resObj) {

            }
        });
        rvSelect.setAdapter(adapter);
        // This flag list is the one that getSelectData refills; it is empty until the first
        // response.
        adapter.setSelectFlag(selectFlagList);
        refreshSelectData();
        // The first tick comes 500 ms after this call.
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Cancelling the timer stops further ticks from posting refreshes after the activity is
        // gone.
        stopTimer();
    }

    /**
     * 刷新数据
     */
    private void refreshSelectData() {
        pageIndex = 1;
        getSelectData(etSearch.getText().toString());
    }

    /**
     * 获取疾病信息
     */
    private void getSelectData(String keyWords) {
        NetWorkUtils.toShowNetwork(mContext);
        PageReq pd = new PageReq();
        pd.sethId(1);
        pd.setCurrent(pageIndex);
        pd.setKeyword(keyWords);

        Call<MedicineClinicBean> diagnoseDic = new RetrofitUtils().getRequestServer().getDiagnoseDic(RetrofitUtils.getRequestBody(pd));
        joinCall(diagnoseDic);
        diagnoseDic.enqueue(new Callback<MedicineClinicBean>() {
            @Override
            public void onResponse(Call<MedicineClinicBean> call, Response<MedicineClinicBean> response) {
                srlSelect.setEnableRefresh(false);
                // pageIndex is read when the response arrives, so it picks finishRefresh for page
                // 1 and finishLoadMore otherwise.
                if (pageIndex == 1)
                    srlSelect.finishRefresh();
                else
                    srlSelect.finishLoadMore();
                MedicineClinicBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    if (pageIndex == 1) {
                        selectDataList.clear();
                        selectFlagList.clear();
                    }
                    // Each name is appended and flagged true when it equals any selected entry;
                    // for example, a selection ["A"] with a page ["A", "B"] appends flags [true,
                    // false].
                    for (int i = 0; i < bean.getData().getDiagnoseDicList().size(); i++) {
                        selectDataList.add(bean.getData().getDiagnoseDicList().get(i).getName());
                        flagStatus = false;
                        for (String s : selectContentList) {
                            if (bean.getData().getDiagnoseDicList().get(i).getName().equals(s)) {
                                flagStatus = true;
                            }
                        }
                        selectFlagList.add(flagStatus);
                    }
                    // Page 1 always refreshes the adapter, even when empty, so old rows disappear;
                    // an empty later page keeps the list, shows a toast and leaves pageIndex
                    // raised.
                    if (bean.getData().getDiagnoseDicList().size() > 0 || pageIndex == 1) {
                        adapter.refreshAdapter(selectDataList);
                    } else {
                        ToastUtil.show("没有更多数据");
                    }
                    if (selectDataList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                    }
                    // A fresh page-1 load scrolls back to the top so new search results start at
                    // their first row.
                    if(pageIndex == 1&&selectDataList.size()>0){
                        rvSelect.scrollToPosition(0);
                    }
                } else {
                    // A null body or a code other than 200 keeps the current list, steps a
                    // load-more page index back and shows a toast.
                    if (pageIndex > 1)
                        pageIndex--;
                    ToastUtil.show("请求失败");
                }

            }

            @Override
            public void onFailure(Call<MedicineClinicBean> call, Throwable t) {
                // On network failure the spinner is stopped, and a load-more page index is stepped
                // back so the same page is requested again.
                srlSelect.setEnableRefresh(false);
                if (pageIndex == 1)
                    srlSelect.finishRefresh();
                else {
                    srlSelect.finishLoadMore();
                    pageIndex--;
                }

            }
        });
    }

    /**
     * 判断疾病是否可用
     */
    private String isDiagnoseAvailable(String data) {
        // Checked before the add, so the selection stops at 10 entries.
        if (selectContentList.size() >= 10) {
            return "最多选择10个疾病";
        } else if (getDiagnose().length() + data.length() > 200) {
            return "诊断最多输入200个字符";
        } else {
            return "";
        }
    }

    /**
     * 获取已选择诊断
     */
    private String getDiagnose() {
        // The shared builder is emptied first, so repeated calls never accumulate. Entries are
        // joined in selection order with "；" between them.
        sb.delete(0, sb.length());
        // An empty selection returns an empty string.
        for (String s : selectContentList) {
            if (sb.length() > 0) {
                sb.append("；");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 获取已选择诊断集合
     */
    private String[] getDiagnoseArray() {
        // Copies in list order; an empty selection gives a zero-length array.
        String[] diagnoses = new String[selectContentList.size()];
        for (int i = 0; i < selectContentList.size(); i++) {
            diagnoses[i] = selectContentList.get(i);
        }
        return diagnoses;
    }

    /**
     * 定时器开启
     */
    private void startTimer() {
        // Existing instances are reused, so this only builds what stopTimer has cleared.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread. The refresh is posted to the UI thread
                    // because it touches views, and this requires mContext to be an
                    // AppCompatActivity.
                    // The flag is cleared before the refresh is posted, so one burst of typing
                    // yields one refresh and later typing is not lost.
                    if(searching){
                        searching=false;
                        ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshSelectData();
                            }
                        });
                    }



                }
            };
        }
        // First run after 500 ms, then repeated with a 500 ms fixed delay.
        timer.schedule(task, 500, 500);
    }

    /**
     * 定时器关闭
     */
    private void stopTimer() {
        // Both are nulled after cancel because a cancelled Timer or TimerTask cannot be scheduled
        // again, so a later startTimer must build new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 刷新搜索删除
     */
    private void flushSearchDeleteView() {
        // The clear icon is shown only while the field has text.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ivClearSearch.setVisibility(View.GONE);
        } else {
            ivClearSearch.setVisibility(View.VISIBLE);
        }
    }

}
