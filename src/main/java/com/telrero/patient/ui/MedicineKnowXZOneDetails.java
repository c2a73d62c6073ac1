/*
 * Shows a list of usage-guide entries that arrive as a JSON string in the Intent, with no network
 * request. toMedicineKnowOneDetails stores the title and the JSON. initView builds the list and
 * the inner adapter, which shows each entry's eduTitle. initData parses the JSON with Gson into
 * EduList items and passes them to the adapter, so the adapter must already exist. Tapping any
 * entry opens KnowH5Activity with its title, its oid as text and "2".
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.bean.GetUseGuideBean;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MedicineKnowXZOneDetails extends BaseActivity {

    @BindView(R.id.title_text)
    TextView txtTitle;
    @BindView(R.id.medicine_know_one_details_recycle)
    RecyclerView recyclerViewOne;
    private MyAdapter detailsAdapter;

    /**
     * Starts empty and is replaced by the parsed list in initData.
     */
    private List<GetUseGuideBean.DataBean.TypeDataItem.EduList> lists = new ArrayList<>();

    /**
     * json must be a JSON array whose elements map onto EduList, or parsing in initData fails.
     */
    public static void toMedicineKnowOneDetails(Context context, String json, String title) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("json", json);
        intent.setClass(context, MedicineKnowXZOneDetails.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOne.setLayoutManager(manager);
        recyclerViewOne.addItemDecoration(new SpacesItemDecoration(10));//item的间隔
        detailsAdapter = new MyAdapter(this, R.layout.medicine_know_one_details_item, 1);
        // Unlike MedicineKnowTwoDetailsNew, there is no oid check here, so every tapped entry
        // opens KnowH5Activity.
        detailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<GetUseGuideBean.DataBean.TypeDataItem.EduList>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, GetUseGuideBean.DataBean.TypeDataItem.EduList item, Object tag) {
                KnowH5Activity.toKnowH5(MedicineKnowXZOneDetails.this, item.getEduTitle(), item.getOid() + "","2");
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, GetUseGuideBean.DataBean.TypeDataItem.EduList item, Object tag) {
            }
        });
        recyclerViewOne.setAdapter(detailsAdapter);
    }

    @Override
    protected void initData() {

        txtTitle.setText(getIntent().getStringExtra("title"));

        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full List<EduList> type, so Gson builds
        // EduList objects rather than generic maps.
        Type type = new TypeToken<List<GetUseGuideBean.DataBean.TypeDataItem.EduList>>() {
        }.getType();
        // Gson returns null when the json extra is null or empty, so refreshAdapter then receives
        // null instead of a list.
        lists = gson.fromJson(json, type);
        detailsAdapter.refreshAdapter(lists);

    }

    @OnClick(R.id.medicine_know_one_details_back)
    public void gotoRegister(View view) {
        // Only the back id has a case, and it closes the screen.
        switch (view.getId()) {
            case R.id.medicine_know_one_details_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_know_one_details;
    }

    /**
     * Binds only the title text; clicks are handled by the listener set in initView.
     */
    class MyAdapter extends BaseAdapter<GetUseGuideBean.DataBean.TypeDataItem.EduList> {

        /**
         * 构造方法
         *
         * @param context  上下文
         * @param layoutId item布局id
         * @param drawable 对子条目item的处理
         */
        public MyAdapter(Context context, int layoutId, Object drawable) {
            super(context, layoutId, drawable);
        }

        @Override
        public void bind(BaseViewHolder baseViewHolder, GetUseGuideBean.DataBean.TypeDataItem.EduList dataBean, int position) {
            // The id two_detsils_title belongs to the medicine_know_one_details_item layout passed
            // to this adapter.
            TextView two_title = (TextView) baseViewHolder.getView(R.id.two_detsils_title);
            two_title.setText(dataBean.getEduTitle());
        }
    }
}
