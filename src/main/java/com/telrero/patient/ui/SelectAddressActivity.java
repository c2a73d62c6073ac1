/*
 * Shows a list of locations taken from a RegisterGetData passed in the launching Intent, and
 * reports the tapped one through EventBus before closing. initView does all the work: it reads the
 * extras "type", "register_data" and the optional "code", sets the title, and picks adapter mode 1
 * or 2. It then filters the locations once into list. Type "1" keeps level-"1" entries and posts
 * event 1004. Any other type keeps level-"2" entries whose code prefix matches the parent code,
 * and posts event 1005.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.SelectAddressAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAddressActivity extends BaseActivity {

    @BindView(R.id.select_address_list)
    RecyclerView recyclerView;
    @BindView(R.id.address_title)
    TextView txtTitle;
    private RegisterGetData registerGetData;
    private SelectAddressAdapter selectAddressAdapter;
    /**
     * Filled once in initView with the filtered locations, then handed whole to the adapter.
     */
    private List<RegisterGetData.DataBean.LocationsBean> list = new ArrayList<>();
    private String typeStr;
    /**
     * Parent code used by the city filter; it is forced to "" when the extra is absent, so it is
     * never null.
     */
    private String code;

    /**
     * 跳转
     *
     * @param context
     */
    public static void toSelectAddress(Context context, String type, RegisterGetData registerGetData) {
        // This overload puts no "code" extra, so city mode gets an empty parent code and lists
        // every level-"2" location.
        Intent intent = new Intent();
        intent.setClass(context, SelectAddressActivity.class);
        intent.putExtra("register_data", registerGetData);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param type
     * @param registerGetData
     * @param code            父级编码
     */
    public static void toSelectAddress(Context context, String type, RegisterGetData registerGetData, String code) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAddressActivity.class);
        intent.putExtra("register_data", registerGetData);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_address_activity;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();

        Intent intent = getIntent();
        typeStr = intent.getStringExtra("type");

        // Only the exact string "1" selects province mode; every other value, including "2", is
        // treated as city mode.
        if (typeStr.equals("1")) {
            txtTitle.setText("选择省份");
        } else {
            txtTitle.setText("选择城市");
        }

        Serializable serializable = intent.getSerializableExtra("register_data");
        registerGetData = (RegisterGetData) serializable;

        if (intent.getStringExtra("code") != null) {
            code = intent.getStringExtra("code");
        }

        // With code "" the filter's contains("") is true for any prefix, so no city is excluded.
        if (TextUtils.isEmpty(code)) {
            code = "";
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectAddressActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        // The adapter mode (1 or 2) follows the same "1"/other split as the title and the filter.
        if (typeStr.equals("1")) {
            selectAddressAdapter = new SelectAddressAdapter(this, R.layout.select_drug_item, 1);
        } else {
            selectAddressAdapter = new SelectAddressAdapter(this, R.layout.select_drug_item, 2);
        }

        recyclerView.setAdapter(selectAddressAdapter);

        selectAddressAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<RegisterGetData.DataBean.LocationsBean>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position,
                                    RegisterGetData.DataBean.LocationsBean data, Object extra1) {
                // Subscribers tell the two picks apart by id: 1004 for a province, 1005 for a
                // city; the location bean itself is the payload.
                if (typeStr.equals("1")) {
                    EventBus.getDefault().post(new BaseEvent<>(1004, data));
                } else {
                    EventBus.getDefault().post(new BaseEvent<>(1005, data));
                }
                finish();
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder,
                                        int position, RegisterGetData.DataBean.LocationsBean data, Object extra1) {

            }
        });

        findViewById(R.id.select_address_back).setOnClickListener(v -> {
            finish();
        });



        // When getData() is null nothing is added and refreshAdapter is never called, so the list
        // stays empty.
        if (registerGetData.getData() != null) {

            // Worked example for city mode: code "440300" is cut to "44", and a location coded
            // "440100" passes because "44".contains("44"). A code of length 2 or less is used
            // whole, so code "4" matches both "44" and "14".
            for (int i = 0; i < registerGetData.getData().getLocations().size(); i++) {
                if (typeStr.equals("1")) {
                    if (registerGetData.getData().getLocations().get(i).getLocLevel().equals("1")) {
                        list.add(registerGetData.getData().getLocations().get(i));
                    }
                } else {
                    // 城市按编码前两位匹配父级编码(的前两位)
                    if (registerGetData.getData().getLocations().get(i).getLocLevel().equals("2") &&
                            registerGetData.getData().getLocations().get(i).getLocCode().substring(0, 2).contains(code.length() > 2 ? code.substring(0, 2) : code)) {
                        list.add(registerGetData.getData().getLocations().get(i));
                    }
                }
            }

            selectAddressAdapter.refreshAdapter(list);
        }
    }

    @Override
    protected void initData() {

    }
}
