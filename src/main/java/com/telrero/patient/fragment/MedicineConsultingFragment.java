/*
 * Lists experts in a paged, pull-to-refresh RecyclerView, narrowed by four drop-down filter menus
 * and a name search, and lets the user start a paid text consultation through WeChat Pay.
 * setUpView builds the menus, refresh layout and list; setUpData either loads the filter options
 * first (type 0) or refreshes at once. Refresh and load-more both go through
 * queryExpertUserInfoByParams, which is driven by the shared filter fields and mPageIndex. A
 * text-consult tap runs isExpertConsult, then dialogs, createOrderNo and getPrepaymentInfo; the
 * result returns as an EventBus event to onGetMessage, which checks the order and opens the chat
 * for paDataForTurn.
 */
package com.telrero.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.adapter.GirdDropDownAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CreateOrderNoBean;
import com.telrero.patient.bean.GetOrderInfoStatusByOrderNoBean;
import com.telrero.patient.bean.GetPrepaymentInfoBean;
import com.telrero.patient.bean.IsExpertConsultBean;
import com.telrero.patient.bean.MedicineConsultingBean;
import com.telrero.patient.bean.QuerExperUserInfoBean;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.dialog.PayAskNoticeDialog;
import com.telrero.patient.dialog.PaySelectDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.PayManager;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.CreateOrderNoRep;
import com.telrero.patient.rep.GetOrderInfoStatusByOrderNoRep;
import com.telrero.patient.rep.GetPrepaymentInfoRep;
import com.telrero.patient.rep.IsExpertConsultRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.QuerExpertUserRep;
import com.telrero.patient.ui.RegisterActivity;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.CommonSearchImpl;
import com.telrero.patient.widget.DropDownMenu;
import com.telrero.patient.wxapi.WXPayEntryActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered with EventBus in setUpView and unregistered in onDestroy, so pay-result events reach
 * onGetMessage only while the fragment is alive.
 */
public class MedicineConsultingFragment extends BaseFragment {

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Tab order here matches the order of popupViews and of the contentView menus passed to
     * setDropDownMenu (area, hospital level, title, major); each item listener puts its header
     * back on the tab when position 0 is picked.
     */
    private String headers[] = {"所在地区", "医院等级", "职称", "专业方向"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter cityAdapter;
    private GirdDropDownAdapter ageAdapter;
    private GirdDropDownAdapter sexAdapter;
    private GirdDropDownAdapter constellationAdapter;

    /**
     * Rows from every page loaded so far; the same list object is handed to expertUserAdapter,
     * cleared on a successful refresh and appended to on each page.
     */
    private List<QuerExperUserInfoBean.Data> list = new ArrayList<>();
    /**
     * Option beans from the filter response; after getFilterSearchData each list holds the
     * inserted "不限" entry at index 0, so a menu position indexes the matching bean directly.
     */
    private List<MedicineConsultingBean.DataBean.AreasBean> listAddress = new ArrayList<>();
    private List<MedicineConsultingBean.DataBean.PharmacistsBean> listHos = new ArrayList<>();
    private List<MedicineConsultingBean.DataBean.MajorsBean> listZy = new ArrayList<>();    //专业查询列表
    private List<MedicineConsultingBean.DataBean.LevelsBean> listLevels = new ArrayList<>();    //  医院等级.
    private List<MedicineConsultingBean.DataBean.TitlesBean> listTitles = new ArrayList<>();
    /**
     * Display strings for the four menus; the GirdDropDownAdapters are built with these exact list
     * objects, and getFilterSearchData only appends to them, never reassigning or clearing.
     */
    private List<String> listAddressOne = new ArrayList<>();
    private List<String> listHosLevelOne = new ArrayList<>();
    private List<String> listZcOne = new ArrayList<>();
    private List<String> listMajorsOne = new ArrayList<>();
    /**
     * Current filter values sent with every expert query; an empty string means that filter is not
     * applied, and all four start empty.
     */
    private String areaId = "";  //默认地区
    private String level = "";  //默认医院
    private String titleId = "";  //默认职称
    private String majorId = "";  //默认专业

    private ExpertUserAdapter expertUserAdapter;
    private RecyclerView rc_zjlm;
    private SmartRefreshLayout smartRefreshLayout;
    private CommonSearchImpl commonSearchImpl;
    private LinearLayout linearLayoutEmpty;

    /**
     * One-based page number sent as current; onLoadMore increments it before querying and the
     * query callback decrements it again when a load-more page is empty, rejected or fails.
     */
    private int mPageIndex = 1;  //默认值
    /**
     * Set false when a page comes back empty; while false, load-more returns early without a
     * request, and only a refresh that returns rows sets it true again.
     */
    private boolean isHaveMoreData = true;
    private SharedPreferenceUtil sharedPreferenceUtil;

    @BindView(R.id.layout_search)
    View layout_search;

    /**
     * The expert whose text-consult button was tapped last; getOrderInfoStatusByOrderNo opens the
     * chat with this expert after a confirmed payment.
     */
    private QuerExperUserInfoBean.Data paDataForTurn;

    /**
     * Stores type in the arguments; setUpView reads it into remind_type, where 0 loads filter
     * options first and 1 hides the search bar and tabs and asks for history rows.
     */
    public static MedicineConsultingFragment creatNewInstance(int type) {
        MedicineConsultingFragment fragment = new MedicineConsultingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults to 0 when no arguments are present; onGetMessage also compares it with the pay
     * result's page type so only the fragment that started the payment reacts.
     */
    private int remind_type;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicheconsulting_fragment;
    }

    /**
     * Creates everything setUpData relies on, including smartRefreshLayout and commonSearchImpl,
     * so it has to run before setUpData triggers a refresh.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            remind_type = bundle.getInt("type");
        }
        //init area menu
        final ListView cityView = new ListView(getActivity());
        // Each menu is a plain ListView with its own GirdDropDownAdapter over one of the string
        // lists, which stay empty until getFilterSearchData fills them.
        cityAdapter = new GirdDropDownAdapter(getActivity(), listAddressOne);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);
        //init hospital level menu
        final ListView ageView = new ListView(getActivity());
        ageView.setDividerHeight(0);
        ageAdapter = new GirdDropDownAdapter(getActivity(), listHosLevelOne);
        ageView.setAdapter(ageAdapter);
        //init title menu
        final ListView sexView = new ListView(getActivity());
        sexView.setDividerHeight(0);
        sexAdapter = new GirdDropDownAdapter(getActivity(), listZcOne);
        sexView.setAdapter(sexAdapter);

        //init major menu
        final ListView constellationView = new ListView(getActivity());
        constellationView.setDividerHeight(0);
        constellationAdapter = new GirdDropDownAdapter(getActivity(), listMajorsOne);
        constellationView.setAdapter(constellationAdapter);

        //init popupViews
        popupViews.add(cityView);
        popupViews.add(ageView);
        popupViews.add(sexView);
        popupViews.add(constellationView);

        // Picking an area sets areaId (empty for the "不限" entry) and calls autoRefresh, which goes
        // through onRefresh, so the query restarts at page 1 with the new filter. Example:
        // position 0 shows the header text on the tab and clears areaId; position 2 sends the area
        // id of the second server-sent area.
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            //地区搜索
            mDropDownMenu.setTabText(position == 0 ? headers[0] : listAddress.get(position).getAreaName());
            mDropDownMenu.closeMenu();
            cityAdapter.setCheckItem(position);
            if (listAddress.get(position).getAreaName().equals("不限")) {
                areaId = "";
            } else {
                areaId = listAddress.get(position).getAreaId();
            }
            smartRefreshLayout.autoRefresh();
        });

        // Unlike the other filters, the hospital level is sent by its name, not an id; the "不限"
        // name is turned into an empty string so no level is applied.
        ageView.setOnItemClickListener((parent, view, position, id) -> {
            //等级查询
            mDropDownMenu.setTabText(position == 0 ? headers[1] : listLevels.get(position).getLevelName());
            mDropDownMenu.closeMenu();
            ageAdapter.setCheckItem(position);
            level = listLevels.get(position).getLevelName();
            if (level.equals("不限")) {
                level = "";
            }
            smartRefreshLayout.autoRefresh();
        });

        // Position indexes listTitles, which carries the "不限" entry at 0, so position and bean
        // stay aligned with the strings shown in the menu.
        sexView.setOnItemClickListener((parent, view, position, id) -> {
            // 职称查询
            mDropDownMenu.setTabText(position == 0 ? headers[2] : listTitles.get(position).getTitleName());
            mDropDownMenu.closeMenu();
            sexAdapter.setCheckItem(position);
            if (listTitles.get(position).getTitleName().equals("不限")) {
                titleId = "";
            } else {
                titleId = listTitles.get(position).getTitleId();
                //titleId "0" is treated as no filter
                if (titleId.equals("0")) {
                    titleId = "";
                }
            }
            smartRefreshLayout.autoRefresh();
        });

        // The major id has "" appended before it is stored, so it is kept as a string like the
        // other filter fields.
        constellationView.setOnItemClickListener((parent, view, position, id) -> {
            //专业查询

            mDropDownMenu.setTabText(position == 0 ? headers[3] : listZy.get(position).getMajorName());
            mDropDownMenu.closeMenu();
            constellationAdapter.setCheckItem(position);
            if (listZy.get(position).getMajorName().equals("不限")) {
                majorId = "";
            } else {
                majorId = listZy.get(position).getMajorId() + "";
            }
            smartRefreshLayout.autoRefresh();
        });

        //init content view
        View contentView = getLayoutInflater().inflate(R.layout.yzx_content_view, null);
        // The content view holds the refresh layout, empty-state view and result list; it becomes
        // the body shown under the menu tabs.
        smartRefreshLayout = contentView.findViewById(R.id.refreshLayout_new);
        linearLayoutEmpty = contentView.findViewById(R.id.qy_empty);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // A refresh always asks for page 1 and passes isRefresh true, so on success the callback
        // drops the rows already shown before adding the new page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                queryExpertUserInfoByParams(true);
            }
        });
        // The page number moves forward before the request; the callback rolls it back if nothing
        // new arrives, so a retry asks for the same page again.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageIndex++;
                queryExpertUserInfoByParams(false);
            }
        });

        rc_zjlm = contentView.findViewById(R.id.drug_list_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_zjlm.setLayoutManager(linearLayoutManager);
        rc_zjlm.addItemDecoration(new SpacesItemDecoration(10));
        // The adapter is given the same list object the query callback fills, so
        // refreshAdapter(list) later pushes the whole accumulated list.
        expertUserAdapter = new ExpertUserAdapter(getActivity(), R.layout.zjlm_list_item, Integer.valueOf(1));
        expertUserAdapter.refreshAdapter(list);
        rc_zjlm.setAdapter(expertUserAdapter);

        // Both item callbacks are empty; every click this list handles is set on views inside
        // ExpertUserAdapter.bind.
        expertUserAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<QuerExperUserInfoBean.Data>() {
            @Override
            public void onItemViewClick(BaseViewHolder viewHolder, View view,
                                        int position, QuerExperUserInfoBean.Data itemData, Object type) {

            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder,
                                            View view, int position, QuerExperUserInfoBean.Data itemData, Object type) {

            }
        });

        //init dropdown view
        layout_search.setBackgroundColor(getResources().getColor(R.color.white));
        // Tabs, popup views and content must be given in the same order so each header opens its
        // own ListView.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        commonSearchImpl = new CommonSearchImpl(getActivity(), layout_search);
        commonSearchImpl.setShowSearchBtn(true);
        // Typing alone does not query; only clearing or pressing search calls autoRefresh, and
        // queryExpertUserInfoByParams then reads the text through getEditValue.
        commonSearchImpl.setSearchTextChangeListener(new CommonSearchImpl.SearchTextChangeListener() {
            @Override
            public void change(String value) {

            }

            @Override
            public void clear() {
                smartRefreshLayout.autoRefresh();
            }

            @Override
            public void search() {
                smartRefreshLayout.autoRefresh();
            }
        });
        commonSearchImpl.setEditHint("请输入姓名");
        // The name search is limited to 10 characters.
        commonSearchImpl.setMaxLenght(10);
        linearLayoutEmpty.setVisibility(View.GONE);

        // In history mode the search bar and filter tabs are hidden, so the four filter fields and
        // the name stay empty and the query is unfiltered apart from isHistory.
        if (remind_type == 1) {
            layout_search.setVisibility(View.GONE);
            mDropDownMenu.hideTopTabView();
        }
    }

    @Override
    protected void setUpData() {
        // Type 0 refreshes only from the filter request's success handler, so if that request
        // fails or returns a non-200 code the list stays empty until the user pulls to refresh;
        // every other type refreshes right away.
        if (remind_type == 0) {
            getFilterSearchData();
        } else {
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * Reacts only to code 1077 events that carry a WxPayResultBean whose page type equals
     * remind_type, matching the pageType that getPrepaymentInfo put in the pay extras. stopLoad
     * ends the loading started after WeChat Pay was launched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1077) {  //微信支付完成
            if (event.getData() != null) {
                if (event.getData() instanceof WXPayEntryActivity.WxPayResultBean) {
                    WXPayEntryActivity.WxPayResultBean wxPayResultBean = (WXPayEntryActivity.WxPayResultBean) event.getData();
                    if (remind_type == wxPayResultBean.getPageType()) {
                        stopLoad();
                        switch (wxPayResultBean.getType()) {
                            case 0:
                                //支付失败
                                ToastUtil.show("支付失败");
                                break;
                            case 1:
                                //支付成功
                                String orderNo = wxPayResultBean.getOrderNo();
                                // A success result without an order number falls back to
                                // curOrderNo, the number saved by createOrderNo for the last
                                // order.
                                if (TextUtils.isEmpty(orderNo)) {
                                    orderNo = curOrderNo;
                                }
                                getOrderInfoStatusByOrderNo(orderNo, true);
                                break;
                            case 2:
                                //支付取消
                                ToastUtil.show("支付取消");
                                // After a cancel the status query runs with isSucess false, so
                                // none of its pay-status toasts are shown; only a non-200 code, an
                                // empty body or a network failure is reported.
                                getOrderInfoStatusByOrderNo(wxPayResultBean.getOrderNo(), false);
                                break;
                        }
                    }
                }
            }
        }
    }

    //获取筛选条件
    private void getFilterSearchData() {
        // The patient id sent depends on the stored user type: getSfzId when getUserType is true,
        // otherwise getPatientSelfId.
        NetWorkUtils.toShowNetwork(getActivity());
        startLoad();
        PageReq pageReq = new PageReq();
        if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        }
        Call<MedicineConsultingBean> queryCall = new RetrofitUtils().getRequestServer().getPharmacistList(RetrofitUtils.getRequestBody(pageReq));
        joinCall(queryCall);
        queryCall.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<MedicineConsultingBean>() {
            @Override
            public void onResponse(Call<MedicineConsultingBean> call, Response<MedicineConsultingBean> response) {
                MedicineConsultingBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    // The field lists are replaced with the lists from the response, so the menu
                    // listeners index these new objects from here on.
                    listAddress = bean.getData().getAreas();
                    listHos = bean.getData().getPharmacists();
                    listZy = bean.getData().getMajors();
                    listLevels = bean.getData().getLevels();
                    listTitles = bean.getData().getTitles();

                    // A "不限" entry with an empty id is put at index 0 of each list. Example: areas
                    // [A, B] become ["不限", A, B], so menu position 1 selects A and position 0
                    // clears the filter.
                    MedicineConsultingBean.DataBean.AreasBean b1 = new MedicineConsultingBean.DataBean.AreasBean();
                    b1.setAreaId("");
                    b1.setAreaName("不限");
                    listAddress.add(0, b1);

                    MedicineConsultingBean.DataBean.LevelsBean b3 = new MedicineConsultingBean.DataBean.LevelsBean();
                    b3.setLevelId("");
                    b3.setLevelName("不限");
                    listLevels.add(0, b3);

                    MedicineConsultingBean.DataBean.TitlesBean b4 = new MedicineConsultingBean.DataBean.TitlesBean();
                    b4.setTitleId("");
                    b4.setTitleName("不限");
                    listTitles.add(0, b4);

                    MedicineConsultingBean.DataBean.MajorsBean b2 = new MedicineConsultingBean.DataBean.MajorsBean();
                    b2.setMajorId("");
                    b2.setMajorName("不限");
                    listZy.add(0, b2);

                    // The display strings are built from the beans after the insert, so each
                    // string list has the same length and order as its bean list.
                    for (int i = 0; i < listAddress.size(); i++) {
                        listAddressOne.add(listAddress.get(i).getAreaName());
                    }
                    for (int i = 0; i < listLevels.size(); i++) {
                        listHosLevelOne.add(listLevels.get(i).getLevelName());
                    }
                    for (int i = 0; i < listTitles.size(); i++) {
                        listZcOne.add(listTitles.get(i).getTitleName());
                    }
                    for (int i = 0; i < listZy.size(); i++) {
                        listMajorsOne.add(listZy.get(i).getMajorName());
                    }
                    // The starting filters are read from element 0 of each response list; a level
                    // equal to "不限" is cleared to match what the level menu listener does.
                    areaId = bean.getData().getAreas().get(0).getAreaId();
                    titleId = bean.getData().getTitles().get(0).getTitleId() + "";
                    majorId = bean.getData().getMajors().get(0).getMajorId();
                    level = bean.getData().getLevels().get(0).getLevelName() + "";
                    if (level.equals("不限")) {
                        level = "";
                    }

                    // The loading shown by startLoad ends before the refresh; autoRefresh then
                    // runs onRefresh, which starts from page 1.
                    stopLoad();
                    //直接获取页面数据
                    smartRefreshLayout.autoRefresh();

                } else {
                    // On a null body or non-200 code the menus stay empty and no expert query is
                    // started.
                    stopLoad();
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MedicineConsultingBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    //请求接口获取数据
    private void queryExpertUserInfoByParams(boolean isRefresh) {
        // A load-more after an empty page only closes the footer; mPageIndex, already incremented
        // by onLoadMore, is left unchanged here, and the next refresh sets it back to 1.
        if (!isHaveMoreData && !isRefresh) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        String areaSearch = commonSearchImpl.getEditValue();
        String key_level = areaId;
        String areaLevel = level;
        String areaTitle = titleId;
        String areaMajor = majorId;
        // isHistory is 1 only in history mode (remind_type 1); every other type sends 0.
        int isHistory = remind_type == 1 ? 1 : 0;
        NetWorkUtils.toShowNetwork(getActivity());
        QuerExpertUserRep query = new QuerExpertUserRep();
        query.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
        // The area filter is sent as the province code and the hospital level by name; each page
        // asks for 10 rows starting at mPageIndex.
        query.setProvinceCode(key_level);
        query.setLeve(areaLevel);
        query.setMajorId(areaMajor);
        query.setTitleId(areaTitle);
        query.setDoctorName(areaSearch);
        query.setIsHistory(isHistory);
        query.setPageSize(10);
        query.setCurrent(mPageIndex);
        Call<QuerExperUserInfoBean> queryExpertUserInfoBeanCall = new RetrofitUtils().getRequestServer().queryExpertUserInfoByParams(RetrofitUtils.getRequestBody(query));
        // The callback tags every row with this history flag, which bind uses to decide whether to
        // show the history button.
        int returnIsHistory = isHistory;
        queryExpertUserInfoBeanCall.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<QuerExperUserInfoBean>() {
            @Override
            public void onResponse(Call<QuerExperUserInfoBean> call, Response<QuerExperUserInfoBean> response) {
                // Both finish calls are made because the same callback answers either a refresh or
                // a load-more, and only one of the two indicators is running.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                QuerExperUserInfoBean dataTemp = response.body();
                if (dataTemp != null) {
                    if (dataTemp.getCode() == 200) {
                        // Only a successful refresh discards the earlier rows, so a refresh that
                        // gets a non-200 code keeps list as it was.
                        if (isRefresh) {
                            //刷新时清空数据
                            list.clear();
                            expertUserAdapter.clearAdaper();
                        }
                        if (dataTemp.getData() != null && dataTemp.getData().size() > 0) {
                            list.addAll(dataTemp.getData());

                            // The flag is written over the whole accumulated list, not just the
                            // new page, so all rows carry the mode of the latest query.
                            if (returnIsHistory == 1) {
                                for (QuerExperUserInfoBean.Data data : list) {
                                    data.setHistory(true);
                                }
                            } else {
                                for (QuerExperUserInfoBean.Data data : list) {
                                    data.setHistory(false);
                                }
                            }

                            expertUserAdapter.refreshAdapter(list);
                            isHaveMoreData = true;
                        } else {
                            // An empty page stops further load-more. Example: a load-more for page
                            // 3 returns nothing, so mPageIndex drops back to 2, "没有更多数据" is shown,
                            // and later load-mores return early until a refresh brings rows.
                            isHaveMoreData = false;
                            if (isRefresh) {
                                //刷新时清空数据
                                expertUserAdapter.clearAdaper();
                            } else {
                                mPageIndex--;
                                ToastUtil.show("没有更多数据");
                            }
                        }
                    } else {
                        // A rejected request clears the shown rows on refresh or rolls the page
                        // back on load-more, then shows the server message.
                        if (isRefresh) {
                            //刷新时清空数据
                            expertUserAdapter.clearAdaper();
                        } else {
                            mPageIndex--;
                        }
                        ToastUtil.show(dataTemp.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
                // Runs on every response path so the empty-state view always matches what the
                // adapter now holds.
                flushExpertUserView(isRefresh);
            }

            @Override
            public void onFailure(Call<QuerExperUserInfoBean> call, Throwable t) {
                // A failed load-more rolls the page back so the next attempt asks for the same
                // page; a failed refresh leaves the page at 1.
                if (!isRefresh) {
                    mPageIndex--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                ToastUtil.show(t.getMessage());
                flushExpertUserView(isRefresh);
            }
        }));
    }

    //刷新界面
    private void flushExpertUserView(boolean isRefresh) {
        linearLayoutEmpty.setVisibility(View.GONE);
        if (expertUserAdapter.getDataList() == null || expertUserAdapter.getDataList().size() == 0) {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            if (isRefresh) {
                rc_zjlm.smoothScrollToPosition(0);
            }
        }
    }


    /**
     * Unregisters the subscriber added in setUpView so EventBus no longer delivers pay results to
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //创建支付订单
    private void createOrderNo(String doctorId, int payType) {
        if (TextUtils.isEmpty(doctorId)) {
            return;
        }
        startLoad();
        NetWorkUtils.toShowNetwork(getActivity());
        CreateOrderNoRep req = new CreateOrderNoRep();
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
        req.setDoctorId(doctorId);
        req.setType(1);
        req.setAccountId(SharedPreferenceUtil.getInstance(getActivity()).getAccountId());
        Call<CreateOrderNoBean> call = new RetrofitUtils().getRequestServer().createOrderNo(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<CreateOrderNoBean>() {
            @Override
            public void onResponse(Call<CreateOrderNoBean> call, Response<CreateOrderNoBean> response) {
                // Loading is stopped before chaining because getPrepaymentInfo starts its own; a
                // 200 response without data ends the flow with no message.
                stopLoad();
                CreateOrderNoBean res = response.body();
                if (res != null) {
                    if (res.getCode() == 200) {
                        if (res.getData() != null) {
                            curOrderNo = res.getData().getOrderNo();
                            getPrepaymentInfo(res.getData().getOrderNo(), payType);
                        }
                    } else {
                        ToastUtil.show(res.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<CreateOrderNoBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show(t.getMessage());
            }
        }));
    }

    /**
     * Order number of the last order created here; read by onGetMessage when a success event
     * arrives without one.
     */
    private String curOrderNo;

    //获取支付信息
    private void getPrepaymentInfo(String orderNo, int payType) {
        // Nothing is sent without an order number; the request carries the pay type picked in
        // PaySelectDialog, and WeChat Pay is launched only when the response has a non-empty
        // prepay id.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        startLoad();
        NetWorkUtils.toShowNetwork(getActivity());
        GetPrepaymentInfoRep req = new GetPrepaymentInfoRep();
        req.setOrderNo(orderNo);
        req.setPayType(payType);
        Call<GetPrepaymentInfoBean> call = new RetrofitUtils().getRequestServer().getPrepaymentInfo(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<GetPrepaymentInfoBean>() {
            @Override
            public void onResponse(Call<GetPrepaymentInfoBean> call, Response<GetPrepaymentInfoBean> response) {
                stopLoad();
                GetPrepaymentInfoBean res = response.body();
                if (res != null) {
                    if (res.getCode() == 200) {
                        if (res.getData() != null && !TextUtils.isEmpty(res.getData().getPrepayId())) {
                            try {
                                // The extras passed to wx_pay hold the order number and this
                                // fragment's remind_type as pageType, the value onGetMessage later
                                // compares against.
                                JSONObject object = new JSONObject();
                                object.put("orderNo", orderNo);
                                object.put("pageType", remind_type);
                                // Loading is started again after WeChat Pay is launched. It stays
                                // on until the 1077 pay-result event calls stopLoad. When WeChat
                                // cannot be launched no such event comes, so the order stays unpaid.
                                if (PayManager.getIntance().wx_pay(res.getData().getPrepayId(), object.toString(), "")) {
                                    startLoad();
                                } else {
                                    ToastUtil.show("无法打开微信支付，请确认已安装微信");
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        ToastUtil.show(res.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<GetPrepaymentInfoBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show(t.getMessage());
            }
        }));
    }

    /**
     * Asks the server for this patient's consult status with the doctor. Status 1 opens the chat
     * at once; status 2 shows the notice dialog and then the payment selector with the doctor's
     * price; any other status, including the 0 used when data is missing, does nothing.
     */
    private void isExpertConsult(String doctorName, String doctorId, String price) {
        NetWorkUtils.toShowNetwork(getActivity());
        IsExpertConsultRep req = new IsExpertConsultRep();
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
        req.setDoctorId(doctorId);
        Call<IsExpertConsultBean> call = new RetrofitUtils().getRequestServer().isExpertConsult(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<IsExpertConsultBean>() {
            @Override
            public void onResponse(Call<IsExpertConsultBean> call, Response<IsExpertConsultBean> response) {
                IsExpertConsultBean res = response.body();
                if (res != null) {
                    if (res.getCode() == 200) {
                        int status = 0;
                        if (res.getData() != null) {
                            status = res.getData().getStatus();
                        }
                        if (status == 1) {
                            //直接进入会话界面
                            AskActivity.toActivity(getActivity(), doctorName, doctorId);
                        } else if (status == 2) {
                            new XPopup.Builder(getActivity()).
                                    asCustom(new PayAskNoticeDialog(getActivity(), new PayAskNoticeDialog.OnListener() {
                                        @Override
                                        public void onSend() {
                                            new XPopup.Builder(getActivity()).
                                                    asCustom(new PaySelectDialog(getActivity(), price, new PaySelectDialog.OnListener() {
                                                        @Override
                                                        public void onBack(int payType) {
                                                            // Only pay type 1 leads to an order; any other
                                                            // choice from the selector is ignored.
                                                            if (payType == 1) {
                                                                createOrderNo(doctorId, payType);
                                                            }
                                                        }
                                                    })).show();

                                        }
                                    })).show();
                        }
                    } else {
                        ToastUtil.show(res.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<IsExpertConsultBean> call, Throwable t) {
                ToastUtil.show(t.getMessage());
            }
        }));
    }

    //根据订单号查询状态
    private void getOrderInfoStatusByOrderNo(String orderNo, boolean isSucess) {
        // Queries the order's pay status. isSucess is true only for a success event; then status 1
        // shows success and opens the chat for paDataForTurn, while 2 and 3 show their own toasts.
        // With isSucess false no status toast is shown, and status 0 is ignored either way.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        startLoad();
        NetWorkUtils.toShowNetwork(getActivity());
        GetOrderInfoStatusByOrderNoRep req = new GetOrderInfoStatusByOrderNoRep();
        req.setOrderNo(orderNo);
        Call<GetOrderInfoStatusByOrderNoBean> call = new RetrofitUtils().getRequestServer().getOrderInfoStatusByOrderNo(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<GetOrderInfoStatusByOrderNoBean>() {
            @Override
            public void onResponse(Call<GetOrderInfoStatusByOrderNoBean> call, Response<GetOrderInfoStatusByOrderNoBean> response) {
                stopLoad();
                GetOrderInfoStatusByOrderNoBean res = response.body();
                if (res != null) {
                    if (res.getCode() == 200) {
                        if (res.getData() != null) {
                            int payStatus = res.getData().getPayStatus();
                            switch (payStatus) {
                                case 0:
                                    break;
                                case 1:
                                    if (isSucess) {
                                        ToastUtil.show("支付成功");
                                        //直接进入会话界面
                                        if (paDataForTurn != null) {
                                            AskActivity.toActivity(getActivity(), paDataForTurn.getName(), paDataForTurn.getDoctorId());
                                        }
                                    }
                                    break;
                                case 2:
                                    if (isSucess) {
                                        ToastUtil.show("支付失败");
                                    }
                                    break;
                                case 3:
                                    if (isSucess) {
                                        ToastUtil.show("已退款");
                                    }
                                    break;
                            }
                        }
                    } else {
                        ToastUtil.show(res.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<GetOrderInfoStatusByOrderNoBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show(t.getMessage());
            }
        }));
    }

    /**
     * Returns true when the back press was used to close an open filter menu, and false when the
     * caller should handle it.
     */
    public boolean onBackPressed() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
            return true;
        } else {
            return false;
        }
    }

    /**
     * An inner class, so bind can use the fragment's activity, paDataForTurn and isExpertConsult
     * directly.
     */
    class ExpertUserAdapter extends BaseAdapter<QuerExperUserInfoBean.Data> {

        /**
         * The five star views in order; bind lights the first evaluate of them.
         */
        private int[] starsResId = {R.id.tv_evaluate_stars1, R.id.tv_evaluate_stars2,
                R.id.tv_evaluate_stars3, R.id.tv_evaluate_stars4, R.id.tv_evaluate_stars5};

        public ExpertUserAdapter(Context context, int layoutResId, Object type) {
            super(context, layoutResId, type);
        }

        /**
         * Each optional field is hidden first and shown again only when its value is non-empty,
         * because RecyclerView reuses holders and a view left visible by an earlier row would
         * otherwise keep stale text.
         */
        @Override
        public void bind(BaseViewHolder holder, QuerExperUserInfoBean.Data itemData, int position) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            TextView tv_hospital = (TextView) holder.getView(R.id.tv_hospital);
            TextView tv_zx_count = (TextView) holder.getView(R.id.tv_zx_count);
            TextView tv_zxjl = (TextView) holder.getView(R.id.tv_zxjl);
            TextView tv_zy = (TextView) holder.getView(R.id.tv_zy);
            TextView tv_tc = (TextView) holder.getView(R.id.tv_tc);

            TextView tv_twzx_price = (TextView) holder.getView(R.id.tv_twzx_price);
            TextView tv_spzx_price = (TextView) holder.getView(R.id.tv_spzx_price);
            View ll_twzx = holder.getView(R.id.ll_twzx);
            View ll_spzx = holder.getView(R.id.ll_spzx);

            View zy_content = holder.getView(R.id.zy_content);
            View tc_content = holder.getView(R.id.tc_content);
            View ll_zt = holder.getView(R.id.ll_zt);

            ImageView ys_icon = (ImageView) holder.getView(R.id.ys_icon);

            tv_name.setText(itemData.getName());

            View ll_twzx_tools = holder.getView(R.id.ll_twzx_tools);

            tv_title.setVisibility(View.GONE);
            String titleName = itemData.getTitleName();
            if (!TextUtils.isEmpty(titleName)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(titleName);
            }
            tv_hospital.setVisibility(View.GONE);
            String hospital = itemData.getHospital();
            // The level is wrapped in full-width parentheses and passed with the hospital name to
            // CommonUtil.getHospitalShow, whose result is the text finally shown.
            String levelStr = "（" + itemData.getLevel() + "）";
            if (!TextUtils.isEmpty(hospital)) {
                tv_hospital.setVisibility(View.VISIBLE);
                tv_hospital.setText(hospital);
                tv_hospital.setText(CommonUtil.getHospitalShow(mContext, hospital, levelStr));
            }
            int consultCount = itemData.getConsultCount();
            String conStr = "" + consultCount;
            // Consult counts above 999 are capped for display. Example: 1500 shows "999+", 999
            // shows "999".
            tv_zx_count.setText(consultCount > 999 ? "999+" : conStr);
            zy_content.setVisibility(View.GONE);
            String majorName = itemData.getMajorName();
            if (!TextUtils.isEmpty(majorName)) {
                zy_content.setVisibility(View.VISIBLE);
                tv_zy.setText(majorName);
            }
            tc_content.setVisibility(View.GONE);
            String introduction = itemData.getIntroduction();
            if (!TextUtils.isEmpty(introduction)) {
                tc_content.setVisibility(View.VISIBLE);
                tv_tc.setText(introduction);
            }
            tv_twzx_price.setVisibility(View.GONE);
            String consultFee = itemData.getConsultFee();
            // Fees are shown as given with a per-visit suffix, and the price line is hidden when
            // the fee string is empty.
            if (!TextUtils.isEmpty(consultFee)) {
                tv_twzx_price.setVisibility(View.VISIBLE);
                tv_twzx_price.setText(consultFee + "元/次");
            }
            tv_spzx_price.setVisibility(View.GONE);
            String videoFee = itemData.getVideoFee();
            if (!TextUtils.isEmpty(videoFee)) {
                tv_spzx_price.setVisibility(View.VISIBLE);
                tv_spzx_price.setText(videoFee + "元/次");
            }

            // Every star is reset to unselected, then the first evaluate stars are lit. Example: 3
            // lights stars 1 to 3; 0 or less lights none; 5 or more lights all five.
            int evaluate = itemData.getEvaluate();
            for (int i = 0; i < starsResId.length; i++) {
                ImageView img = (ImageView) holder.getView(starsResId[i]);
                img.setImageResource(R.mipmap.evaluate_stars_small_unselect);
                if (evaluate > 0 && i < evaluate) {
                    img.setImageResource(R.mipmap.evaluate_stars_small_select);
                }
            }
            tv_zxjl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the user still has to register, a dialog offers to open RegisterActivity
                    // with this patient's id and phone; otherwise the chat opens directly, without
                    // the consult-status check used by text consult.
                    if (UserManager.getIntance().isNeedRegister()) {
                        //先完善个人信息
                        new XPopup.Builder(getActivity()).
                                asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
                                        RegisterActivity.toRegister(getActivity(), sharedPreferenceUtil.getRealPatientId(), sharedPreferenceUtil.getPhone(), 3);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "查看历史记录需要完善个人信息", "去完善", "取消")).show();
                    } else {
                        //直接进入会话界面
                        AskActivity.toActivity(getActivity(), itemData.getName(), itemData.getDoctorId());
                    }
                }
            });

            ll_twzx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same registration gate as the history button; once passed, the row is saved
                    // in paDataForTurn before the status check so a later paid order can open the
                    // chat for this expert.
                    if (UserManager.getIntance().isNeedRegister()) {
                        //先完善个人信息
                        new XPopup.Builder(getActivity()).
                                asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
                                        RegisterActivity.toRegister(getActivity(), sharedPreferenceUtil.getRealPatientId(), sharedPreferenceUtil.getPhone(), 3);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "图文咨询需要完善个人信息", "去完善", "取消")).show();
                    } else {
                        //检查咨询状态
                        paDataForTurn = itemData;
                        isExpertConsult(itemData.getName(), itemData.getDoctorId(), itemData.getConsultFee());
                    }
                }
            });

            ll_spzx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Video consult only shows a toast and starts no request.
                    ToastUtil.show("暂未开通");
                }
            });

            ll_zt.setVisibility(View.VISIBLE);

            // The history button shows only on rows tagged as history by the query callback, which
            // happens in history mode (isHistory 1).
            tv_zxjl.setVisibility(View.GONE);
            if (itemData.isHistory()) {
                tv_zxjl.setVisibility(View.VISIBLE);
            }

            // A non-empty photo URL is loaded circle-cropped through CommonUtil.getRealImageUrl,
            // with the default icon on error; an empty URL sets the default icon directly so a
            // reused holder does not keep the previous photo.
            if (!NullUtils.isEmptyString(itemData.getPhotoUrl())) {
                Glide.with(mContext).load(CommonUtil.getRealImageUrl(itemData.getPhotoUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.drawable.ys_icon).into(ys_icon);
            } else {
                ys_icon.setImageResource(R.drawable.ys_icon);
            }
            ll_twzx_tools.setVisibility(View.VISIBLE);
            // Rows with status 0 hide the consult buttons; all other statuses show them.
            if (itemData.getStatus() == 0) {
                ll_twzx_tools.setVisibility(View.GONE);
            }
        }
    }
}
