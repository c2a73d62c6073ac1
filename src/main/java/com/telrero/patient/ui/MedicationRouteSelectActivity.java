/*
 * Shows a list of strings passed in through an Intent and reports the one the user taps through
 * EventBus, then closes. toMedicationRouteSelect nests the list in a Bundle, and initData reads it
 * back to fill MedicationRouteSelectAdapter. When there is nothing to list, initData shows
 * tvNoData instead. A tap posts a BaseEvent with code 1070 that carries the row's position and
 * text. The back view closes the screen, with AntiShake filtering out repeat taps.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.MedicationRouteSelectAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MedicationRouteEvent;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MedicationRouteSelectActivity extends BaseActivity {
    @BindView(R.id.rv_select)
    RecyclerView rvSelect;
    @BindView(R.id.tv_no_data)
    View tvNoData;

    private MedicationRouteSelectAdapter adapter;
    //用药途径
    private List<String> listDatas=new ArrayList<>();
    @Override
    protected void initView() {
        // White status bar with dark icons, and fitsSystemWindows keeps content below it;
        // onDestroy releases this.
        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

    }


    public static void toMedicationRouteSelect(Context context, ArrayList<String> list){
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        // The list travels inside a Bundle under "bundle", not directly on the Intent, and
        // initData reads the same two keys, so they must change together.
        bundle.putStringArrayList("list", list);
        intent.putExtra("bundle", bundle);
        intent.setClass(context, MedicationRouteSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            listDatas= bundle.getStringArrayList("list");
        }

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        adapter = new MedicationRouteSelectAdapter(mContext, R.layout.item_medication_route_select,1);
        rvSelect.setLayoutManager(manager);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, String item, Object payload) {
                // Carries the adapter index and the row's string. For example, tapping the third
                // row posts position 2 with that row's text.
                MedicationRouteEvent event=new MedicationRouteEvent();
                event.setPosition(position);
                event.setValue(item);
                BaseEvent<MedicationRouteEvent> event1=new BaseEvent<>(1070,event);
                // Posted before finishing so subscribers still get the choice after this screen
                // closes.
                EventBus.getDefault().post(event1);
                // The check avoids a second finish call if another tap arrives while the activity
                // is already closing.
                if (!isFinishing()){
                    finish();
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, String item, Object payload) {

            }

        });
        rvSelect.setAdapter(adapter);
        adapter.refreshAdapter(listDatas);
        // Hidden first and shown only for a null or empty list. For example, passing an empty
        // ArrayList leaves the RecyclerView empty and shows tvNoData.
        tvNoData.setVisibility(View.GONE);
        if(listDatas == null || listDatas.size() == 0){
            tvNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication_route_select;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar setup made in initView.
        ImmersionBar.with(this).destroy();
    }

    @OnClick({R.id.medicine_clinic_back})
    public void myClick(View v) {
        // Taps that AntiShake.check flags as repeats for this view id are dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        if (v.getId() == R.id.medicine_clinic_back) {
            finish();
        }
    }
}
