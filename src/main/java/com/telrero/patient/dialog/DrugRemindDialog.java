/*
 * Centered popup for choosing a repeat rule: a cycle type, where the day, week, month and year
 * tabs set 1, 2, 3 and 4, a cycle count from 1 to 99, and a set of selected items for week, month
 * and year. All state lives in the single config held in `data`. Tab clicks replace that config,
 * the plus and minus buttons and grid taps edit it, and flushTabView and flushCenterEditView
 * redraw the views from it. Commit validates the config with commitCheck, hands it to the listener
 * and dismisses the popup.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.bean.DrugRemindDialogData;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class DrugRemindDialog extends CenterPopupView implements View.OnClickListener {
    /**
     * The four tab containers take the clicks, while the RoundTextViews inside them carry the
     * selected look. Each include_* panel holds the editor for one cycle type, and only one panel
     * is visible at a time.
     */
    private View fl_tab_day;
    private View fl_tab_week;
    private View fl_tab_month;
    private View fl_tab_year;
    private RoundTextView tv_tab_day;
    private RoundTextView tv_tab_week;
    private RoundTextView tv_tab_month;
    private RoundTextView tv_tab_year;
    private View include_day;
    private View include_week;
    private View include_month;
    private View include_year;

    private ImageView iv_day_sub;
    private ImageView iv_day_add;
    private TextView tv_day_cycle;
    private RecyclerView rv_week;
    private DrWeekAdapter drWeekAdapter;
    private TextView tv_cancel;
    private TextView tv_commit;


    private ImageView iv_week_sub;
    private ImageView iv_week_add;
    private TextView tv_week_cycle;
    private ImageView iv_month_sub;
    private ImageView iv_month_add;
    private TextView tv_month_cycle;
    private RecyclerView rv_month;
    private DrDateAdapter drMonthDateAdapter;
    private ImageView iv_year_sub;
    private ImageView iv_year_add;
    private TextView tv_year_cycle;
    private RecyclerView rv_year_month;
    private RecyclerView rv_year_day;


    /**
     * In the year panel, months are chosen in this grid and days in drYearDateAdapter's grid, and
     * commitCheck requires a selection in both.
     */
    private DrDateAdapter drYearMonthAdapter;


    private DrDateAdapter drYearDateAdapter;
    private OnListener listener;
    /**
     * Config being edited and later passed to the listener. After any tab click it is a new object
     * built by initData, not the one given to the constructor.
     */
    private DrugRemindDialogData data;//缓存配置

    public DrugRemindDialog(@NonNull Context context, OnListener listener, DrugRemindDialogData data) {
        super(context);
        this.listener = listener;
        this.data = data;

        // Runs before onCreate, so the flush calls at the end of onCreate never see a null config
        // or a cycle type of 0.
        initData();
    }


    /**
     * With no config, starts a fresh one at type 1 and count 1. With a given config, only a cycle
     * type of 0 is replaced by 1. The count and the selections are kept as they are, so a count of
     * 0 survives here and is only rejected later by commitCheck.
     */
    private void initData() {

        if (data == null) {
            data = new DrugRemindDialogData();
            data.setCycle_type(1);
            data.setCycle_content(1);
        } else {
            //一般不会这样(数据设置不正确)
            if (data.getCycle_type() == 0) {
                data.setCycle_type(1);
            }
        }
    }

    @Override
    protected void onCreate() {
        // Looks up and wires every panel's views before the two flush calls at the end, since
        // flushTabView touches all four tabs and all four panels.
        super.onCreate();
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        fl_tab_day = findViewById(R.id.fl_tab_day);
        fl_tab_week = findViewById(R.id.fl_tab_week);
        fl_tab_month = findViewById(R.id.fl_tab_month);
        fl_tab_year = findViewById(R.id.fl_tab_year);

        fl_tab_day.setOnClickListener(this);
        fl_tab_week.setOnClickListener(this);
        fl_tab_month.setOnClickListener(this);
        fl_tab_year.setOnClickListener(this);

        tv_tab_day = findViewById(R.id.tv_tab_day);
        tv_tab_week = findViewById(R.id.tv_tab_week);
        tv_tab_month = findViewById(R.id.tv_tab_month);
        tv_tab_year = findViewById(R.id.tv_tab_year);

        include_day = findViewById(R.id.include_day);
        include_week = findViewById(R.id.include_week);
        include_month = findViewById(R.id.include_month);
        include_year = findViewById(R.id.include_year);

        iv_day_sub = findViewById(R.id.iv_day_sub);
        iv_day_add = findViewById(R.id.iv_day_add);
        tv_day_cycle = findViewById(R.id.tv_day_cycle);

        iv_day_sub.setOnClickListener(this);
        iv_day_add.setOnClickListener(this);


        iv_week_sub = findViewById(R.id.iv_week_sub);
        iv_week_add = findViewById(R.id.iv_week_add);
        tv_week_cycle = findViewById(R.id.tv_week_cycle);

        iv_week_sub.setOnClickListener(this);
        iv_week_add.setOnClickListener(this);

        rv_week = findViewById(R.id.rv_week);
        // Weekday chips are laid out four per row; the month and year grids below use six per row.
        rv_week.setLayoutManager(new GridLayoutManager(getContext(), 4));
        drWeekAdapter = new DrWeekAdapter(getContext(), R.layout.drug_remind_week_item, 1);
        drWeekAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<DrugRemindDialogData.Item>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {
                // Here `data` is the tapped item, shadowing the dialog's field. Its flag is
                // flipped in place inside the config's list, and flushCenterEditView passes that
                // same list back to the adapter so the item redraws.
                data.setSelect(!data.isSelect());
                flushCenterEditView();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {

            }
        });
        rv_week.setAdapter(drWeekAdapter);


        iv_month_sub = findViewById(R.id.iv_month_sub);
        iv_month_add = findViewById(R.id.iv_month_add);
        tv_month_cycle = findViewById(R.id.tv_month_cycle);

        iv_month_sub.setOnClickListener(this);
        iv_month_add.setOnClickListener(this);

        rv_month = findViewById(R.id.rv_month);
        rv_month.setLayoutManager(new GridLayoutManager(getContext(), 6));
        drMonthDateAdapter = new DrDateAdapter(getContext(), R.layout.drug_remind_date_item, 1);
        drMonthDateAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<DrugRemindDialogData.Item>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {
                // Same in-place toggle as the week grid, on the list from getDays.
                data.setSelect(!data.isSelect());
                flushCenterEditView();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {

            }
        });
        rv_month.setAdapter(drMonthDateAdapter);


        iv_year_sub = findViewById(R.id.iv_year_sub);
        iv_year_add = findViewById(R.id.iv_year_add);
        tv_year_cycle = findViewById(R.id.tv_year_cycle);

        iv_year_sub.setOnClickListener(this);
        iv_year_add.setOnClickListener(this);


        rv_year_month = findViewById(R.id.rv_year_month);
        rv_year_month.setLayoutManager(new GridLayoutManager(getContext(), 6));
        drYearMonthAdapter = new DrDateAdapter(getContext(), R.layout.drug_remind_date_item, 1);
        drYearMonthAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<DrugRemindDialogData.Item>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {
                // Toggles an item of the getMonths list, which only the year panel shows.
                data.setSelect(!data.isSelect());
                flushCenterEditView();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {

            }
        });
        rv_year_month.setAdapter(drYearMonthAdapter);

        rv_year_day = findViewById(R.id.rv_year_day);
        rv_year_day.setLayoutManager(new GridLayoutManager(getContext(), 6));
        drYearDateAdapter = new DrDateAdapter(getContext(), R.layout.drug_remind_date_item, 1);
        drYearDateAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<DrugRemindDialogData.Item>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {
                // Toggles the same getDays list the month panel uses. Only one panel is active per
                // config, because switching tabs replaces the config.
                data.setSelect(!data.isSelect());
                flushCenterEditView();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int pos, DrugRemindDialogData.Item data, Object payload) {

            }
        });
        rv_year_day.setAdapter(drYearDateAdapter);

        flushTabView();//更新顶部tab选中状态
        flushCenterEditView();//更新数据到内容edit区域
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_tab_day) {
            // Each tab click discards the current config, selections included, and builds a fresh
            // one through initData. Clicking the tab that is already active therefore clears it
            // too. The type and count set next overwrite initData's defaults.
            data = null;
            initData();

            data.setCycle_type(1);
            data.setCycle_content(1);
            flushTabView();
            flushCenterEditView();
        } else if (id == R.id.fl_tab_week) {
            data = null;
            initData();

            data.setCycle_type(2);
            data.setCycle_content(1);
            flushTabView();
            flushCenterEditView();
        } else if (id == R.id.fl_tab_month) {
            data = null;
            initData();

            data.setCycle_type(3);
            data.setCycle_content(1);
            flushTabView();
            flushCenterEditView();
        } else if (id == R.id.fl_tab_year) {
            data = null;
            initData();

            data.setCycle_type(4);
            data.setCycle_content(1);
            flushTabView();
            flushCenterEditView();


        } else if (id == R.id.iv_day_sub || id == R.id.iv_week_sub || id == R.id.iv_month_sub || id == R.id.iv_year_sub) {
            // The decrement clamps at 1: a count of 1 becomes 0 and is raised back to 1, and a
            // caller-supplied 0 becomes 1 as well. All four panels share this handler, since only
            // the active panel's buttons are visible.
            int c = data.getCycle_content() - 1;
            c = c < 1 ? 1 : c;
            data.setCycle_content(c);
            flushCenterEditView();
        } else if (id == R.id.iv_day_add || id == R.id.iv_week_add || id == R.id.iv_month_add || id == R.id.iv_year_add) {
            // The increment clamps at 99: 98 becomes 99, and 99 stays 99.
            int c = data.getCycle_content() + 1;
            c = c > 99 ? 99 : c;
            data.setCycle_content(c);
            flushCenterEditView();
        } else if (id == R.id.tv_cancel) {
            // Cancel dismisses without notifying the listener.
            dialog.dismiss();
        } else if (id == R.id.tv_commit) {
            // The listener is called only after validation passes. On failure, commitCheck has
            // already shown a toast and the popup stays open for correction.
            if (commitCheck()) {
                if (listener != null) {
                    listener.onCommit(data);
                }
                dialog.dismiss();
            }
        }

    }

    //更新顶部tab选中状态
    private void flushTabView() {

        // Every tab is first reset to a transparent background with accent text, and every panel
        // is hidden. Only the tab and panel matching the cycle type are then styled as selected
        // and shown, so at most one is active at a time.
        tv_tab_day.getDelegate().setBackgroundColor(0);
        tv_tab_week.getDelegate().setBackgroundColor(0);
        tv_tab_month.getDelegate().setBackgroundColor(0);
        tv_tab_year.getDelegate().setBackgroundColor(0);

        tv_tab_day.setTextColor(getResources().getColor(R.color.color_FF4A90E2));
        tv_tab_week.setTextColor(getResources().getColor(R.color.color_FF4A90E2));
        tv_tab_month.setTextColor(getResources().getColor(R.color.color_FF4A90E2));
        tv_tab_year.setTextColor(getResources().getColor(R.color.color_FF4A90E2));

        include_day.setVisibility(View.GONE);
        include_week.setVisibility(View.GONE);
        include_month.setVisibility(View.GONE);
        include_year.setVisibility(View.GONE);

        // A type outside 1 to 4 matches no case and leaves every tab unhighlighted and every panel
        // hidden.
        switch (data.getCycle_type()) {
            case 1:
                tv_tab_day.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_FF4A90E2));
                tv_tab_day.setTextColor(getResources().getColor(R.color.white));
                include_day.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_tab_week.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_FF4A90E2));
                tv_tab_week.setTextColor(getResources().getColor(R.color.white));
                include_week.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_tab_month.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_FF4A90E2));
                tv_tab_month.setTextColor(getResources().getColor(R.color.white));
                include_month.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_tab_year.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_FF4A90E2));
                tv_tab_year.setTextColor(getResources().getColor(R.color.white));
                include_year.setVisibility(View.VISIBLE);
                break;
        }
    }

    //    更新数据到内容edit区域
    private void flushCenterEditView() {


        // The count text stays empty when the count is 0 or below, so the field shows blank rather
        // than 0.
        String tempC = "";
        if (data != null && data.getCycle_content() > 0) {
            tempC = data.getCycle_content() + "";
        }

        // Only the active panel's count and grids are refreshed; hidden panels keep stale content.
        // Any tab switch calls this again, so they are redrawn before they show. Type 1 has no
        // grid, only the count.
        switch (data.getCycle_type()) {
            case 1:
                tv_day_cycle.setText(tempC);
                break;
            case 2:
                tv_week_cycle.setText(tempC);
                drWeekAdapter.refreshAdapter(data.getWeeks());//选中刷新
                break;
            case 3:
                tv_month_cycle.setText(tempC);
                drMonthDateAdapter.refreshAdapter(data.getDays());
                break;
            case 4:
                tv_year_cycle.setText(tempC);
                drYearMonthAdapter.refreshAdapter(data.getMonths());
                // The year panel needs both grids: months, plus the same getDays list the month
                // panel uses.
                drYearDateAdapter.refreshAdapter(data.getDays());
                break;
        }
    }


    /**
     * Stops at the first failed rule, shows a toast and returns false. The count must be at least
     * 1, and week, month and year each need at least one selected item in every list they use,
     * with year checking months before days. Type 1 passes on the count alone. Example: type 4
     * with three months selected and no days fails at the day check.
     */
    private boolean commitCheck() {
        if (data.getCycle_content() < 1) {
            ToastUtil.show("请设置周期");
            return false;
        }
        switch (data.getCycle_type()) {
            case 2:
                boolean b1 = false;
                // Each loop stops at the first selected item; an empty list counts as nothing
                // selected.
                for (DrugRemindDialogData.Item item : data.getWeeks()) {
                    if (item.isSelect()) {
                        b1 = true;
                        break;
                    }
                }
                if (!b1) {
                    ToastUtil.show("请选择周");
                    return false;
                }
                break;
            case 3:
                boolean b2 = false;
                for (DrugRemindDialogData.Item item : data.getDays()) {
                    if (item.isSelect()) {
                        b2 = true;
                        break;
                    }
                }
                if (!b2) {
                    ToastUtil.show("请选择日期");
                    return false;
                }
                break;
            case 4:
                boolean b3 = false;
                for (DrugRemindDialogData.Item item : data.getMonths()) {
                    if (item.isSelect()) {
                        b3 = true;
                        break;
                    }
                }
                if (!b3) {
                    ToastUtil.show("请选择月份");
                    return false;
                }

                boolean b4 = false;
                for (DrugRemindDialogData.Item item : data.getDays()) {
                    if (item.isSelect()) {
                        b4 = true;
                        break;
                    }
                }
                if (!b4) {
                    ToastUtil.show("请选择日期");
                    return false;
                }

                break;
        }
        return true;
    }

    @Override
    protected int getImplLayoutId() {
        // Layout that the popup base class inflates as this popup's content, before onCreate looks
        // up its views.
        return R.layout.drug_remind_dialog;
    }

    /**
     * Binds a numbered cell for days or months, showing the item's number as text. A selected item
     * gets a bold, accent-colored label and a visible round background.
     */
    class DrDateAdapter extends BaseAdapter<DrugRemindDialogData.Item> {
        public DrDateAdapter(Context context, int layoutId, Object payload) {
            super(context, layoutId, payload);
        }

        @Override
        public void bind(BaseViewHolder holder, DrugRemindDialogData.Item data, int pos) {
            TextView textView = (TextView) holder.getView(R.id.tv_name);
            RoundRelativeLayout rl_name_back = (RoundRelativeLayout) holder.getView(R.id.rl_name_back);

            textView.setText(data.getNum() + "");
            // Each bind first restores the unselected look because RecyclerView reuses cell views.
            // Without this reset, a recycled cell would keep the selected style of the item it
            // showed before.
            rl_name_back.setVisibility(View.GONE);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setTypeface(null, Typeface.NORMAL);
            if (data.isSelect()) {
                rl_name_back.setVisibility(View.VISIBLE);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.color_FF4A90E2));
            }
        }
    }

    /**
     * Binds weekday chips: item numbers 1 to 7 map to the names for Sunday through Saturday, and
     * any other number gives an empty label.
     */
    class DrWeekAdapter extends BaseAdapter<DrugRemindDialogData.Item> {
        public DrWeekAdapter(Context context, int layoutId, Object payload) {
            super(context, layoutId, payload);
        }

        @Override
        public void bind(BaseViewHolder holder, DrugRemindDialogData.Item data, int pos) {
            RoundTextView textView = (RoundTextView) holder.getView(R.id.tv_name);
            String weekName = "";
            switch (data.getNum()) {
                case 1:
                    weekName = "星期日";
                    break;
                case 2:
                    weekName = "星期一";
                    break;
                case 3:
                    weekName = "星期二";
                    break;
                case 4:
                    weekName = "星期三";
                    break;
                case 5:
                    weekName = "星期四";
                    break;
                case 6:
                    weekName = "星期五";
                    break;
                case 7:
                    weekName = "星期六";
                    break;
            }
            textView.setText(weekName);
            // Same reset-then-select order as the date cells, for the same recycling reason.
            textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
            textView.setTextColor(getResources().getColor(R.color.color_666666));
            textView.setTypeface(null, Typeface.NORMAL);
            if (data.isSelect()) {
                textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_EEF6FF));
                textView.setTextColor(getResources().getColor(R.color.color_FF4A90E2));
                textView.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Called once per successful commit with the edited config, just before the popup is
     * dismissed.
     */
    public interface OnListener {
        void onCommit(DrugRemindDialogData data);
    }
}
