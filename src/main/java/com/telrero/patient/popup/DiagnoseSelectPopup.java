/*
 * Shows a bottom popup where the user searches a server-side diagnosis dictionary and picks up to
 * five entries to append to an existing diagnosis text. Typing only raises a flag; a 500 ms timer
 * started in onCreate polls that flag and, when set, restarts paging through refreshSelectData,
 * which makes the refresh layout call getSelectData. Results fill selectDataList with a parallel
 * selectFlagList of checked states, while selectContentList keeps picks across searches and pages.
 * Save joins the starting text and picks with "；" and hands the result to OnListener; onDestroy
 * stops the timer.
 */
package com.telrero.patient.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.DiagnoseSelectAdapter;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DividerItemDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnoseSelectPopup extends BottomPopupView {
    private Context mContext;
    /**
     * Starting diagnosis text; getDiagnose appends picks after it, and its length counts toward
     * the 200-character limit.
     */
    private String diagnose;
    private SmartRefreshLayout srlSelect;
    private RecyclerView rvSelect;
    private EditText etSearch;
    private TextView tvNoData;
    private ImageView ivClearSearch;
    /**
     * Names shown in the list, in adapter order; selectFlagList holds one checked flag per entry
     * at the same index.
     */
    private List<String> selectDataList;
    /**
     * Names the user picked, in pick order; this list is not cleared on reload, so a pick survives
     * a new search.
     */
    private List<String> selectContentList;
    private List<Boolean> selectFlagList;
    private DiagnoseSelectAdapter adapter;
    /**
     * Scratch value reused while building selectFlagList in getSelectData.
     */
    private boolean flagStatus = false;
    /**
     * 1-based page to request: reset to 1 for a new search, raised by load-more, and lowered again
     * if that load fails.
     */
    private int pageIndex = 1;
    private Timer timer;
    private TimerTask task;
    /**
     * Set by the text watcher on the UI thread and read-and-cleared by the timer thread, both
     * under the popup's monitor.
     */
    private boolean searching = false;
    /**
     * Reused buffer for getDiagnose, emptied on each call.
     */
    private StringBuilder sb;
    private OnListener listener;

    public DiagnoseSelectPopup(Context context, String diagnose,OnListener listener) {
        super(context);
        mContext = context;
        this.diagnose = diagnose;
        sb=new StringBuilder();
        this.listener=listener;
        selectDataList = new ArrayList<>();
        selectContentList = new ArrayList<>();
        selectFlagList = new ArrayList<>();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etSearch = findViewById(R.id.et_search);
        ivClearSearch = findViewById(R.id.iv_clear_search);
        tvNoData = findViewById(R.id.tv_no_data);
        srlSelect = findViewById(R.id.srl_select);
        srlSelect.setRefreshHeader(new MaterialHeader(mContext));
        srlSelect.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh stays off; refreshSelectData turns it on only to run autoRefresh, and
        // the response or failure turns it off again.
        srlSelect.setEnableRefresh(false);
        srlSelect.setOnRefreshListener(refreshListener);
        srlSelect.setOnLoadMoreListener(loadListener);
        rvSelect = findViewById(R.id.rv_select);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,1);
        adapter = new DiagnoseSelectAdapter(mContext, R.layout.item_diagnose_select, 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext);
        dividerItemDecoration.setDividerWidth(30);
        rvSelect.addItemDecoration(dividerItemDecoration);
        rvSelect.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, String item, Object param) {
                // position indexes selectFlagList, which parallels the shown list. Checking runs
                // the limit checks first: an empty message means allowed, otherwise the message is
                // toasted and nothing changes.
                if (!selectFlagList.get(position)) {
                    if (isDiagnoseAvailable(item).length() == 0) {
                        selectFlagList.set(position, true);
                        adapter.notifyItemChanged(position);
                        selectContentList.add(item);
                    } else {
                        ToastUtil.show(isDiagnoseAvailable(item));
                    }
                } else {
                    selectFlagList.set(position, false);
                    adapter.notifyItemChanged(position);
                    // Unchecking removes the first name equal to this item from the picks.
                    selectContentList.remove(item);
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, String item, Object param) {

            }
        });
        rvSelect.setAdapter(adapter);
        adapter.setSelectFlag(selectFlagList);
        etSearch.addTextChangedListener(textChangeListener);
        ivClearSearch.setOnClickListener(clickListener);
        findViewById(R.id.mm_btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.mm_btn_save).setOnClickListener(clickListener);
        // The first load goes through autoRefresh, so it takes the same path as a search; polling
        // starts afterwards.
        refreshSelectData();
        startTimer();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_diagnose_select;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * 刷新选择数据
     */
    private void refreshSelectData() {
        // Page 1 makes the response replace the list instead of appending; autoRefresh then fires
        // refreshListener, which sends the request.
        pageIndex = 1;
        srlSelect.setEnableRefresh(true);
        srlSelect.autoRefresh();
    }

    /**
     * 刷新或者加载下一页数据
     */
    private void getSelectData(String name) {
        NetWorkUtils.toShowNetwork(mContext);
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);
        pageReq.setCurrent(pageIndex);
        pageReq.setKeyword(name);

        // A new client and proxy are built per request; on Android, Retrofit delivers enqueue
        // callbacks on the main thread, so the views below are touched directly.
        Call<MedicineClinicBean> call = new RetrofitUtils().getRequestServer().getDiagnoseDic(RetrofitUtils.getRequestBody(pageReq));
        call.enqueue(new Callback<MedicineClinicBean>() {
            @Override
            public void onResponse(Call<MedicineClinicBean> call, Response<MedicineClinicBean> response) {
                // pageIndex tells whether this answers a refresh or a load-more, so the matching
                // spinner is finished.
                srlSelect.setEnableRefresh(false);
                if (pageIndex == 1) {
                    srlSelect.finishRefresh();
                } else {
                    srlSelect.finishLoadMore();
                }
                MedicineClinicBean baseData = response.body();
                // Only code 200 counts as success; a missing body or any other code toasts a
                // failure and leaves the lists as they were.
                if (baseData != null && baseData.getCode() == 200) {
                    // Page 1 replaces both parallel lists; later pages append to them.
                    if (pageIndex == 1) {
                        selectDataList.clear();
                        selectFlagList.clear();
                    }
                    for (int i = 0; i < baseData.getData().getDiagnoseDicList().size(); i++) {
                        selectDataList.add(baseData.getData().getDiagnoseDicList().get(i).getName());
                        flagStatus = false;
                        // A name already picked comes back checked: after picking "X" and
                        // searching again, "X" shows as ticked wherever it appears.
                        for (String select : selectContentList) {
                            if (baseData.getData().getDiagnoseDicList().get(i).getName().equals(select)) {
                                flagStatus = true;
                            }
                        }
                        selectFlagList.add(flagStatus);
                    }
                    // An empty later page only shows a toast. An empty first page still refreshes
                    // the adapter with the cleared list, and the no-data text then appears.
                    if (baseData.getData().getDiagnoseDicList().size() <= 0 && pageIndex != 1) {
                        ToastUtil.show("没有更多数据");
                    } else {
                        adapter.refreshAdapter(selectDataList);
                    }
                    if (selectDataList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicBean> call, Throwable t) {
                srlSelect.setEnableRefresh(false);
                if (pageIndex == 1) {
                    srlSelect.finishRefresh();
                } else {
                    srlSelect.finishLoadMore();
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page: a failed page 3 sets pageIndex back to 2, and the next load requests 3
                    // again.
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 刷新监听
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Reset here too, so any refresh, not only those from refreshSelectData, starts at
            // page 1.
            pageIndex = 1;
            getSelectData(etSearch.getText().toString());
        }
    };

    /**
     * 加载监听
     */
    private OnLoadMoreListener loadListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Raised before the request; onFailure lowers it again if the load fails.
            pageIndex++;
            getSelectData(etSearch.getText().toString());
        }
    };

    /**
     * Returns an empty string when one more pick is allowed, otherwise the message to show. size()
     * > 4 means five picks already exist. The length check adds the new name to the current joined
     * text: a 190-character result plus an 11-character name gives 201 and is refused.
     */
    private String isDiagnoseAvailable(String diagnoseItem) {
        if (selectContentList.size() > 4) {
            return "最多选择5个诊断";
        }
        else if (getDiagnose().length() + diagnoseItem.length() > 200) {
            return "诊断最多输入200个字符";
        } else {
            return "";
        }
    }

    /**
     * Rebuilds the result each time: the starting text, then each pick preceded by a full-width
     * "；" whenever the buffer is not empty. Starting text "A" with picks B and C gives "A；B；C";
     * with an empty starting text it gives "B；C".
     */
    private String getDiagnose() {
        sb.delete(0, sb.length());
        sb.append(diagnose);
        for (String item : selectContentList) {
            if (!sb.toString().isEmpty()) {
                sb.append("；");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Locks the popup because the timer thread reads and clears this flag. Only the flag
            // is set here, so several keystrokes within one tick lead to a single search.
            synchronized (DiagnoseSelectPopup.this) {
                searching = true;
            }
        }
    };

    /**
     * 开启定时器
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    boolean doSearch;
                    // Reading and clearing happen in one locked step, so a keystroke landing
                    // between them is not lost.
                    synchronized (DiagnoseSelectPopup.this) {
                        doSearch = searching;
                        searching = false;
                    }
                    if (doSearch) {
                        ((AppCompatActivity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshSelectData();
                            }
                        });
                    }
                }
            };
        }

        timer.schedule(task, 500, 500);
    }

    /**
     * 关闭定时器
     */
    private void stopTimer(){
        // A cancelled Timer cannot schedule again, so both fields are nulled and a later
        // startTimer builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mm_btn_cancel:
                    dialog.dismiss();
                    break;
                case R.id.mm_btn_save:
                    if(listener!=null){
                        // The listener receives the starting text plus all picks as joined by
                        // getDiagnose, then the popup closes; cancel closes without calling it.
                        listener.onSave(getDiagnose());
                    }
                    dialog.dismiss();
                    break;
                case R.id.iv_clear_search:
                    // setText fires afterTextChanged and so sets searching; skipping it when the
                    // box is already empty avoids a needless reload.
                    if(!etSearch.getText().toString().equals("")){
                        etSearch.setText("");
                    }
                    break;
            }
        }
    };

    /**
     * Receives the saved text; listener may be null, in which case Save just closes the popup.
     */
    public interface OnListener{
        void onSave(String diagnose);
    }
}
