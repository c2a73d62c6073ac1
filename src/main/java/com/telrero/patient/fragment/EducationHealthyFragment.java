/*
 * Shows two lists filled from two network requests made one after the other. getFirstData asks for
 * the grid items and, once any response arrives, chains getJbData for the vertical list. The
 * loading indicator started in getFirstData is stopped by whichever callback ends the chain. The
 * vertical list keeps every fetched item in curListDatas1, but flushAdpater1 hands the adapter
 * either the first three items or all of them, depending on isExpendAdpater1. The click handler
 * flips that flag and calls flushAdpater1 again. Tapping an item in either list opens a detail
 * screen for it.
 */
package com.telrero.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.KnowBottomBean;
import com.telrero.patient.bean.KnowJBBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.ui.MedicineKnowTwoDetailsNew;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 健康知识课
 */
public class EducationHealthyFragment extends BaseFragment {

    @BindView(R.id.rv_list_1)
    RecyclerView rv_list_1;

    @BindView(R.id.rv_list_2)
    RecyclerView rv_list_2;

    /**
     * Container for the vertical list. It starts hidden and is shown by getJbData only when that
     * response brings at least one item.
     */
    @BindView(R.id.rll_layout1)
    View rll_layout1;

    @BindView(R.id.iv_expend_1)
    ImageView iv_expend_1;

    /**
     * Expand/collapse toggle. flushAdpater1 shows it only when more than three items are held.
     */
    @BindView(R.id.ll_expend_1)
    View ll_expend_1;

    private EduHealthyLineardapter adapter1;
    private EduHealthyGridAdapter adapter2;

    /**
     * Read only by flushAdpater1, which also forces it back to false when three or fewer items are
     * held, so a toggle hidden while expanded cannot leave the list stuck open.
     */
    private boolean isExpendAdpater1;      //常用知识是否展开标记  true 展开  false 不展开

    /**
     * Full result of the last successful vertical-list response; the adapter may be showing only a
     * prefix of it.
     */
    private List<KnowJBBean.DataBean> curListDatas1 = new ArrayList<KnowJBBean.DataBean>();                //页面当前数据

    /**
     * Attaches an empty arguments bundle, so the fragment reads no launch parameters.
     */
    public static EducationHealthyFragment creatNewInstance() {
        EducationHealthyFragment fragment = new EducationHealthyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_education_healthy;
    }

    @Override
    protected void setUpView() {
        // Paired with the unregister in onDestroy; onGetMessage below is the subscriber method
        // this registration relies on.
        EventBus.getDefault().register(this);
        initList1();
        initList2();
        rll_layout1.setVisibility(View.GONE);           //刚开始先不展示 如果数据有的话再展示
    }

    @Override
    protected void setUpData() {
        // Loads only the grid request here; the vertical list is fetched from that request's
        // callback.
        getFirstData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {

    }

    @OnClick({R.id.ll_expend_1})
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.ll_expend_1:
                // Flips the flag and re-renders at once; flushAdpater1 may reset it to false if
                // the list has three items or fewer.
                isExpendAdpater1 = !isExpendAdpater1;
                flushAdpater1();
                break;

            default:
                break;
        }
    }

    private void initList1() {
        adapter1 = new EduHealthyLineardapter(getActivity(), R.layout.select_drug_item_healthy, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_list_1.setLayoutManager(mLayoutManager);
        rv_list_1.addItemDecoration(new SpacesItemDecoration(10));
        rv_list_1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<KnowJBBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, KnowJBBean.DataBean data, Object option) {
                // The id is turned into a String by concatenation; the last argument is passed as
                // the literal "0".
                KnowH5Activity.toKnowH5(getActivity(), data.getTitle(),"" + data.getId(), "0");
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, KnowJBBean.DataBean data, Object option) {

            }
        });
    }

    private void initList2() {
        adapter2 = new EduHealthyGridAdapter(getActivity(), R.layout.know_drug_item_new, 1);
        // Three items per row in the grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        ScreenUtils.getScreenWidth(getActivity());

        rv_list_2.setLayoutManager(mLayoutManager);
        rv_list_2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<KnowBottomBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, KnowBottomBean.DataBean data, Object option) {
                // The grid item's oid is passed on as a String, with its system name as the second
                // value.
                MedicineKnowTwoDetailsNew.toMedicineKnowTwoDetails(getActivity(), "" + data.getOid(), data.getHumanBodySystemName());
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, KnowBottomBean.DataBean data, Object option) {

            }
        });
    }

    /**
     * 获取第一次数据
     */
    private void getFirstData() {

        NetWorkUtils.toShowNetwork(getActivity());

        // Started once for both requests. It is stopped in getJbData's callbacks, or in onFailure
        // below if the chain breaks here.
        startLoad();

        final PageReq req = new PageReq();
        // The request id comes from getSfzId when getUserType is true, otherwise from
        // getPatientSelfId; getJbData repeats the same choice.
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }

        Call<KnowBottomBean> call = new RetrofitUtils().getRequestServer().getHumanBodySystem(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<KnowBottomBean>(getActivity(), new MyCallbackImpl.MyCallback<KnowBottomBean>() {
            @Override
            public void onResponse(Call<KnowBottomBean> call, Response<KnowBottomBean> response) {
                // Called before the body is checked, so the second request runs even when this one
                // returns a non-200 code, and the indicator stays up until it ends.
                getJbData();
                KnowBottomBean bean = response.body();
                // Success is judged by the code field in the body, not only by the HTTP status.
                if (null != bean && bean.getCode() == 200) {
                    adapter2.refreshAdapter(bean.getData());
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<KnowBottomBean> call, Throwable t) {
                // Must stop the indicator here, because getJbData is never reached on failure.
                stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }

    /**
     * Second request in the chain. It does not call startLoad itself and relies on the indicator
     * started in getFirstData.
     */
    private void getJbData() {
        NetWorkUtils.toShowNetwork(getActivity());
        final PageReq req = new PageReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        Call<KnowJBBean> call = new RetrofitUtils().getRequestServer().getHealthEducationByDiagnose(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<KnowJBBean>(getActivity(), new MyCallbackImpl.MyCallback<KnowJBBean>() {
            @Override
            public void onResponse(Call<KnowJBBean> call, Response<KnowJBBean> response) {
                // Stopped before the body is checked, so it also ends on a non-200 reply, which
                // leaves the previous list and visibility untouched with no toast.
                stopLoad();
                KnowJBBean bean = response.body();
                if (null != bean && bean.getCode() == 200) {
                    // Replaced only on success; a null data list yields an empty list and leaves
                    // the container's visibility as it was.
                    curListDatas1.clear();
                    if (null != bean.getData()) {
                        curListDatas1.addAll(bean.getData());
                    }
                    if (null != bean.getData() && bean.getData().size() > 0) {
                        rll_layout1.setVisibility(View.VISIBLE);
                    }

                    // Renders with the current expand flag, so a refreshed list keeps the user's
                    // expanded or collapsed choice while it has more than three items.
                    flushAdpater1();
                }
            }

            @Override
            public void onFailure(Call<KnowJBBean> call, Throwable t) {
                stopLoad();
            }
        }));

    }

    /**
     * Example with 5 items: collapsed shows the toggle, items 0–2, the open icon and zero top
     * margin; expanded shows all 5, the close icon and a 5dp top margin. With 2 items the toggle
     * is hidden, the flag is forced false and both items show.
     */
    private void flushAdpater1() {
        if (null != curListDatas1 && curListDatas1.size() > 3) {
            ll_expend_1.setVisibility(View.VISIBLE);
        } else {
            isExpendAdpater1 = false;
            ll_expend_1.setVisibility(View.GONE);
        }
        if (!isExpendAdpater1) {
            List<KnowJBBean.DataBean> listDatas = new ArrayList<KnowJBBean.DataBean>();
            for (int i = 0; i < curListDatas1.size() && i < 3; i++) {
                listDatas.add(curListDatas1.get(i));
            }
            // Casts to LinearLayout.LayoutParams, so iv_expend_1 must sit directly inside a
            // LinearLayout or this throws ClassCastException.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)iv_expend_1.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            iv_expend_1.setLayoutParams(layoutParams);
            iv_expend_1.setImageResource(R.mipmap.expend_open);
            // Gets a new list of at most three items, so the adapter's list size is 3 or fewer
            // while collapsed.
            adapter1.refreshAdapter(listDatas);
        } else {
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)iv_expend_1.getLayoutParams();
            layoutParams.setMargins(0, Utils.dp2px(getActivity(),5),0,0);
            iv_expend_1.setLayoutParams(layoutParams);
            iv_expend_1.setImageResource(R.mipmap.expend_close);
            adapter1.refreshAdapter(curListDatas1);
        }
    }

    //--------------------------------------------Adapter----------------------------------------------

    class EduHealthyLineardapter extends BaseAdapter<KnowJBBean.DataBean> {

        public EduHealthyLineardapter(Context context, int layoutResId, Object option) {
            super(context, layoutResId, option);
        }

        /**
         * Binds the item's title, and its image through Glide, falling back to ic_launcher if the
         * load fails.
         */
        @Override
        public void bind(BaseViewHolder holder, KnowJBBean.DataBean data, int position) {
            TextView tvName = holder.getView(R.id.select_drug_name);
            tvName.setText(data.getTitle());
            ImageView ivLogo = holder.getView(R.id.iv_logo);
            String tempStr = "";
            tempStr = CommonUtil.getRealImageUrl(data.getPic());
            Glide.with(mContext).load(tempStr).error(R.drawable.ic_launcher).into(ivLogo);
            View v5 = holder.getView(R.id.v_line);
            v5.setVisibility(View.VISIBLE);
            // Hides the divider on the adapter's last row. Because the collapsed list is cut to
            // three, the third row loses its divider while collapsed and regains it when expanded.
            if (getDataList().size() - 1 == position) {
                v5.setVisibility(View.GONE);
            }
        }
    }

    class EduHealthyGridAdapter extends BaseAdapter<KnowBottomBean.DataBean> {

        public EduHealthyGridAdapter(Context context, int layoutResId, Object option) {
            super(context, layoutResId, option);
        }

        /**
         * Binds the system name and its image; a failed image load shows ic_launcher instead.
         */
        @Override
        public void bind(BaseViewHolder holder, KnowBottomBean.DataBean data, int position) {
            TextView tvName = holder.getView(R.id.know_item_name);
            tvName.setText(data.getHumanBodySystemName());
            ImageView ivIcon = holder.getView(R.id.know_item_icon);
            String tempStr = "";
            tempStr = CommonUtil.getRealImageUrl(data.getPic());
            Glide.with(mContext).load(tempStr).error(R.drawable.ic_launcher).into(ivIcon);
        }
    }
}
