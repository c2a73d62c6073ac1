/*
 * Lists drugs from an OCR result, each row holding a nested vertical list of that drug's
 * specifications built by OcrDialogItemAdapter. The nested adapter's callbacks keep addData, a
 * list of "name,code,spec" strings for the specifications that are checked. getDataNew later turns
 * those strings into MarListBean objects and drops beans whose drug name repeats.
 */
package com.telrero.patient.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telrero.patient.R;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OcrDialogAdapter extends BaseAdapter<OcrData.DataBean.MarListBean> {
    OcrData.DataBean main;
   OcrDialogItemAdapter ocrDialogItemAdapter;
    private RecyclerView recyclerView;
    private List<OcrData.DataBean.MarListBean> listBeans = new ArrayList<>( );
    private List<String> addData = new ArrayList<>( );
    public OcrDialogAdapter(Context context, int layoutId, Object data, OcrData.DataBean main) {
        super(context, layoutId, data);
        this.main = main;
    }

    @Override
    public void bind(BaseViewHolder holder, final OcrData.DataBean.MarListBean itemData, int position) {
        // Keeping the holder out of the recycle pool keeps each row's nested RecyclerView and its
        // adapter tied to one drug.
        holder.setIsRecyclable(false);
        recyclerView = holder.getView(R.id.recycle_main_item);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This guard stops rebinds from stacking extra 10-unit spacing decorations on the same
        // list.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        }

        // Each row gets its own OcrDialogItemAdapter. A rebind of the row that holds the latest
        // adapter reuses it and only swaps its contents.
        if (ocrDialogItemAdapter==null || recyclerView.getAdapter()!=ocrDialogItemAdapter){
            ocrDialogItemAdapter = new OcrDialogItemAdapter(mContext, R.layout.ocr_item_child_item, 1, itemData.getDurgName(), new OcrDialogItemAdapter.OnListener( ) {

                @Override
                public void onGetSelectData(int item, String data) {
                    String[] split = data.split(",");
                    // Only strings whose first field matches this row's drug are kept. When the
                    // list is non-empty, an equal string is removed before the new one is
                    // appended, so each string appears at most once.
                    if(itemData.getDurgName().equals(split[0])){
                        if(addData.size()>0){
                            addData.remove(data);
                            addData.add(data);
                        }else{
                            addData.add( data );
                        }

                    }
                }

                @Override
                public void onUnSelectData(int item, String data) {
                    String[] split = data.split(",");
                    if(itemData.getDurgName().equals(split[0])){
                        addData.remove(data);
                    }
                }
            }, itemData.getDrugCode());
            recyclerView.setAdapter(ocrDialogItemAdapter);
            ocrDialogItemAdapter.clearAdaper();
            // A drug with no specifications gets one entry equal to its name, which
            // OcrDialogItemAdapter then shows as the bare name.
            if(itemData.getDrugSpec().size()>0){
                ocrDialogItemAdapter.refreshAdapter(itemData.getDrugSpec());
            }else{
                List<String> list = new ArrayList<>();
                list.add(itemData.getDurgName());
                ocrDialogItemAdapter.refreshAdapter(list);
            }
        }else{
            ocrDialogItemAdapter.clearAdaper();
            if(itemData.getDrugSpec().size()>0){
                ocrDialogItemAdapter.refreshAdapter(itemData.getDrugSpec());
            }else{
                List<String> list = new ArrayList<>();
                list.add(itemData.getDurgName());
                ocrDialogItemAdapter.refreshAdapter(list);
            }
        }
    }

    public List<OcrData.DataBean.MarListBean> getDataNew(){
        // Each string is split on commas: field 0 becomes the drug name and field 1 the drug code,
        // and the specification in field 2 is not copied.
        for(int i=0;i<addData.size();i++){
            OcrData.DataBean.MarListBean marListBean = new OcrData.DataBean.MarListBean ();
            String[] split = addData.get(i).split(",");
            marListBean.setDurgName(split[0]);
            marListBean.setDrugCode(split[1]);
            listBeans.add( marListBean );
        }
        // j walks down from the end so removals do not shift indexes still to be checked. For each
        // i, the first bean with a name is kept and later ones with the same name are dropped.
        // Example: names A, B, A become A, B.
        if(listBeans.size()>1){
            for(int i=0;i<listBeans.size()-1;i++) {
                for (int j = listBeans.size() - 1; j > i; j--) {
                    if (listBeans.get(i).getDurgName().equals(listBeans.get(j).getDurgName())) {
                        listBeans.remove(j);
                    }
                }
            }
        }

        return listBeans;
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, 1.
        return 1;
    }

}
