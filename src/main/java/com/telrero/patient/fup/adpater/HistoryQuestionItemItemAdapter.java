/*
 * Binds one answer row: its text goes in a value line, and its pictures go in a three-column
 * thumbnail grid. Each part starts hidden and is shown only when its data is present, since rows
 * are recycled. Tapping a thumbnail fills the shared preview list with that answer's image URLs
 * and opens a full-screen preview at the tapped thumbnail.
 */
package com.telrero.patient.fup.adpater;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.adapter.HistoryPicturesItemAdapter;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.fup.bean.back.HistoryQuestionBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DividerItemDecoration;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryQuestionItemItemAdapter extends BaseAdapter<HistoryQuestionBean.Data.Child> {
    /**
     * Holds the preview entries of the latest thumbnail tap only. Each tap clears it first, so
     * entries from an earlier answer never mix in.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();

    public HistoryQuestionItemItemAdapter(Context context, int layoutId, Object tagsAt) {
        super(context, layoutId, tagsAt);
        // Sets the preview library's shared loader to MyImageLoader, so it is in place before any
        // tap here opens a preview; every new instance sets it again.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    @Override
    public void bind(BaseViewHolder holder, HistoryQuestionBean.Data.Child itemData, int position) {

        TextView etValue = (TextView) holder.getView(R.id.tv_value);
        View llValue = holder.getView(R.id.ll_value);
        llValue.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null and "" the same, so an answer with no text leaves the
        // value line hidden.
        if (!TextUtils.isEmpty(itemData.getContent())){
            llValue.setVisibility(View.VISIBLE);
            etValue.setText(itemData.getContent());
        }

        RecyclerView rvPictures = (RecyclerView) holder.getView(R.id.rv_pictures);
        rvPictures.setVisibility(View.GONE);


        // Unlike the text, the grid is hidden only by null; an empty picture list still shows it,
        // with no thumbnails.
        if (itemData.getPictureList() != null) {
            rvPictures.setVisibility(View.VISIBLE);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            int itemDecorationCount = rvPictures.getItemDecorationCount();
            for (int i = 0; i < itemDecorationCount; i++) {
                rvPictures.removeItemDecorationAt(i);
            }
            rvPictures.addItemDecoration(new DividerItemDecoration(mContext));
            rvPictures.setLayoutManager(gridLayoutManager);

            List<String> picCto = itemData.getPictureList();
            HistoryPicturesItemAdapter fortuAdapter = new HistoryPicturesItemAdapter(mContext, R.layout.item_history_pictures_item, 1);
            fortuAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
                @Override
                public void onItemClick(BaseViewHolder holder, int position, String itemData, Object tagsAt) {

                    stringList.clear();
                    // For example, with four pictures and the third tapped, four URLs are built
                    // here from picCto (the list captured at bind time), and the preview opens at
                    // the tapped position.
                    for (String value : picCto) {
                        String imgPath = CommonUtil.getRealImageUrl(value);
                        stringList.add(new UserViewInfo(imgPath));
                    }
                    MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) holder.itemView.getParent(), stringList, position);

                }

                @Override
                public void onItemLongClick(BaseViewHolder holder, int position, String itemData, Object tagsAt) {

                }
            });
            rvPictures.setAdapter(fortuAdapter);
            fortuAdapter.refreshAdapter(picCto);
        }

    }

}
