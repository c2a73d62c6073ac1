/*
 * Lists a patient's medication reminders of one type, given as an int when the fragment is made
 * with creatNewInstance. setUpView reads that type, prepares the list and pull-to-refresh, and
 * registers with EventBus. setUpData starts the first refresh, whose listener calls getData.
 * getData posts a PageReq for the chosen patient and type; on a code-200 reply it swaps in a fresh
 * adapter holding the returned items and shows or hides the empty view. Codes 1065 and 1066 reload
 * the list until onDestroy unregisters the fragment.
 */
package com.telrero.patient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrero.patient.R;
import com.telrero.patient.adapter.MyMedicationDetailsAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MyMedicationRemindedFragment extends BaseFragment {

    @BindView(R.id.recycle_main)
    RecyclerView recyclerView;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private MyMedicationDetailsAdapter myMedicationAdapter;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int remind_type;
    /**
     * The type goes into the arguments Bundle, which Android keeps when it recreates the fragment,
     * so setUpView can read it back afterwards.
     */
    public static MyMedicationRemindedFragment creatNewInstance(int type){
        MyMedicationRemindedFragment messageCenterFragment=new MyMedicationRemindedFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        messageCenterFragment.setArguments(bundle);
        return messageCenterFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.my_medication_fragment;
    }

    @Override
    protected void setUpView() {
        // Pairs with the unregister in onDestroy. Registration must happen once per instance,
        // because EventBus throws on a repeated register.
        EventBus.getDefault().register(this);
        // The type must be read before the adapter below is built, because that adapter is given
        // remind_type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            remind_type = arguments.getInt("type");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Decorations belong to the RecyclerView rather than the adapter, so this spacing of 10
        // stays in place when getData later swaps adapters.
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // This first adapter uses my_medication_item and stays only until the first successful
        // response replaces it.
        myMedicationAdapter = new MyMedicationDetailsAdapter(getActivity().getApplicationContext(), R.layout.my_medication_item, 1, remind_type);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(myMedicationAdapter);
        myMedicationAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MyMedicationDetailsBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, MyMedicationDetailsBean.DataBean dataBean, Object payload) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, MyMedicationDetailsBean.DataBean card, Object payload) {

            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity().getApplicationContext()));

        // Auto load-more is off, so only the refresh listener below starts a load.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void setUpData() {
        // autoRefresh shows the header and fires the OnRefreshListener, so the first load goes
        // through getData the same way a manual pull does.
        smartRefreshLayout.autoRefresh();
    }

    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());
        PageReq pageReq = new PageReq();
        // The patient id depends on the stored user-type flag: true sends getSfzId, false sends
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        pageReq.setRemind_type(remind_type);
        Call<MyMedicationDetailsBean> call = new RetrofitUtils().getRequestServer().getTodayMedicationDetail(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);

        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<MyMedicationDetailsBean>() {
            @Override
            public void onResponse(Call<MyMedicationDetailsBean> call, Response<MyMedicationDetailsBean> response) {
                // The reply can arrive after the activity has finished, and returning here keeps
                // the callback from touching its views.
                if (getActivity() == null || getActivity().isFinishing()) return;
                smartRefreshLayout.finishRefresh();
                MyMedicationDetailsBean myMedicationDetailsBean = response.body();
                // A null body leaves the list as it was once the refresh stops. A code other than
                // 200 also keeps the old list and shows the server's message as a toast.
                if (myMedicationDetailsBean != null) {
                    if (myMedicationDetailsBean.getCode() == 200) {
                        //获取有数据 和控件
                        if (myMedicationDetailsBean.getData().size() > 0) {
                            linearLayoutEmpty.setVisibility(View.GONE);
                        } else {
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                        }

                        // Each success builds a new adapter with my_medication_new_item, so no old
                        // rows carry over, and the rows use a different item layout from the one
                        // set up in setUpView.
                        myMedicationAdapter = new MyMedicationDetailsAdapter(getActivity(), R.layout.my_medication_new_item, 1, remind_type);

                        recyclerView.setAdapter(myMedicationAdapter);
                        myMedicationAdapter.refreshAdapter(myMedicationDetailsBean.getData());
                    } else {
                        ToastUtil.show(myMedicationDetailsBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyMedicationDetailsBean> call, Throwable t) {
                smartRefreshLayout.finishRefresh();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // 1065 (a dose marked) reloads only the list with remind_type 1; 1066 (a reminder cancelled or
        // switched) reloads both, since the reminded list drops or regains those doses. Other codes
        // are ignored.
        switch (event.getCode()) {
            case 1065:
                if (remind_type == 1)
                    getData();
                break;
            case 1066:
                getData();
                break;
        }
    }

    private void startLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startLoad();
        }
    }

    private void stopLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopLoad();
        }
    }
}
