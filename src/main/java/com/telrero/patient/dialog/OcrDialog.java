/*
 * Builds a drug-selection popup from OCR data: for each entry in the mar list it adds a vertical
 * RecyclerView and then a 1-pixel divider to the content_test container. Item adapters report
 * picks and un-picks as comma-joined strings into addData. On save, getDataNew turns those strings
 * into MarListBean objects (name and code) for the listener. If nothing is picked, a toast is
 * shown and the popup stays open. onCreate needs mainData, its data and its mar list to be
 * non-null.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.OcrDialogItemAdapter;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗
 */
public class OcrDialog extends CenterPopupView {
    private LinearLayout linearLayout;
    private Context mContext;
    private OnListener mListener;
    private OcrData mainData;

    /**
     * Picked strings as reported by the item adapters; getDataNew reads the first field as the
     * drug name and the second as the code.
     */
    private List<String> addData = new ArrayList<>();
    /**
     * Output buffer filled by getDataNew. It keeps its entries across calls until it is cleared.
     */
    private List<OcrData.DataBean.MarListBean> listBeans = new ArrayList<>();

    public OcrDialog(Context context, OcrData marListBeans,
                     OnListener listener) {
        super(context);
        this.mainData = marListBeans;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        linearLayout = (LinearLayout) findViewById(R.id.content_test);

        // An empty mar list adds no rows, so save can only show the toast.
        for (int i = 0; i < mainData.getData().getMarList().size(); i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(10));

            OcrDialogItemAdapter adapter = new OcrDialogItemAdapter(mContext,
                    R.layout.ocr_item_child_item, 1, mainData.getData().getMarList().get(i).getDurgName()
                    , new OcrDialogItemAdapter.OnListener() {
                @Override
                public void onGetSelectData(int checkPosition, String selectDataStr) {
                    // A string that is already present is removed and appended again. It moves to
                    // the end and never appears twice.
                    if (addData.size() > 0) {
                        if (addData.contains(selectDataStr)) {
                            addData.remove(selectDataStr);
                            addData.add(selectDataStr);
                        } else {
                            addData.add(selectDataStr);
                        }
                    } else {
                        addData.add(selectDataStr);
                    }
                }

                @Override
                public void onUnSelectData(int position, String s) {
                    // Removes the first equal string; a string that is not present leaves addData
                    // unchanged.
                    addData.remove(s);
                }
            }, mainData.getData().getMarList().get(i).getDrugCode());

            // Uses the entry's spec list when it has items; otherwise it uses a one-item list
            // holding the drug name.
            if (mainData.getData().getMarList().get(i).getDrugSpec().size() > 0) {
                adapter.refreshAdapter(mainData.getData().getMarList().get(i).getDrugSpec());
            } else {
                List<String> mainDataDrugSpec = new ArrayList<>();
                mainDataDrugSpec.add(mainData.getData().getMarList().get(i).getDurgName());
                adapter.refreshAdapter(mainDataDrugSpec);
            }

            recyclerView.setAdapter(adapter);

            View view1 = new View(mContext);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    1);
            view1.setBackgroundColor(Color.parseColor("#666666"));//分割线颜色
            view1.setLayoutParams(layoutParams2);

            linearLayout.addView(recyclerView);
            linearLayout.addView(view1);
        }

        // Cancel closes without calling the listener.
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(v -> {

            dialog.dismiss();
        });

        findViewById(R.id.mm_btn_save).setOnClickListener(v -> {
            // getDataNew appends to listBeans, so this check fills it once. The clear below
            // empties it before the second call builds the list passed to the listener.
            if (getDataNew().size() == 0) {
                ToastUtil.show("请选择药品");
            } else {
                listBeans.clear();
                if (mListener != null) {
                    mListener.onGetSelectData(getDataNew());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses each string in order: "A,7" gives drug name "A" and drug code "7". Every entry needs
     * a comma, or reading split[1] throws. The method returns listBeans itself, not a copy.
     */
    public List<OcrData.DataBean.MarListBean> getDataNew() {
        for (int i = 0; i < addData.size(); i++) {
            OcrData.DataBean.MarListBean marListBean = new OcrData.DataBean.MarListBean();
            String[] split = addData.get(i).split(",");
            marListBean.setDurgName(split[0]);
            marListBean.setDrugCode(split[1]);
            listBeans.add(marListBean);
        }
        return listBeans;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ocr_dialog;
    }

    public interface OnListener {
        void onGetSelectData(List<OcrData.DataBean.MarListBean> marListBeans);
    }

}
