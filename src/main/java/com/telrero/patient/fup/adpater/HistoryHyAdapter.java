/*
 * Binds each history record to a row showing its time, an optional three-column grid of picture
 * thumbnails and an optional nested list of result items. bind first hides both nested lists, then
 * shows and fills each one only when the record carries that data. HistoryHyItemAdapter draws the
 * nested items. Tapping a thumbnail rebuilds the shared preview list from that record's picture
 * paths and opens a full-screen preview at the tapped thumbnail.
 */
package com.telrero.patient.fup.adpater;

import android.app.Activity;
import android.content.Context;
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
import com.telrero.patient.fup.bean.HistoryHyBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DividerItemDecoration;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryHyAdapter extends BaseAdapter<HistoryHyBean> {

    /**
     * Holds the preview entries for the most recent thumbnail tap only, because every tap clears
     * it and refills it from one record's pictures.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();

    public HistoryHyAdapter(Context context, int layoutId, Object tagsAt) {
        super(context, layoutId, tagsAt);
        // Registers MyImageLoader with the preview library's shared loader, so it is set before
        // any thumbnail tap in this adapter opens a preview; every new adapter instance sets it
        // again.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    @Override
    public void bind(BaseViewHolder holder, HistoryHyBean itemData, int position) {
        TextView time = (TextView) holder.getView(R.id.tv_time);
        time.setText(itemData.getTime());
        RecyclerView rvPictures = (RecyclerView) holder.getView(R.id.rv_pictures);
        // Rows are recycled, so both nested lists are hidden first. Without this reset, a record
        // with no pictures or no content would still show the previous record's views.
        rvPictures.setVisibility(View.GONE);
        RecyclerView rvfup = (RecyclerView) holder.getView(R.id.rv_fup);
        rvfup.setVisibility(View.GONE);

        // Only a null list hides the grid; an empty list still shows it, with no thumbnails.
        if (itemData.getPictureList() != null) {
            rvPictures.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            int itemDecorationCount=rvPictures.getItemDecorationCount();
            for (int i = 0; i <itemDecorationCount ; i++) {
                rvPictures.removeItemDecorationAt(i);
            }
            rvPictures.addItemDecoration(new DividerItemDecoration(mContext));
            rvPictures.setLayoutManager(gridLayoutManager);
            List<String> picCto = itemData.getPictureList();
            HistoryPicturesItemAdapter fortuAdapter = new HistoryPicturesItemAdapter(mContext, R.layout.item_history_pictures_item, 1);
            fortuAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
                @Override
                public void onItemClick(BaseViewHolder holder, int position, String itemData, Object tagsAt) {

                    // Paths become full image URLs only at tap time. For example, a record with
                    // three pictures gives three preview entries, whichever one was tapped.
                    stringList.clear();
                    for (String value : picCto) {
                        String imgPath = CommonUtil.getRealImageUrl(value);
                        stringList.add(new UserViewInfo(imgPath));
                    }
                    // The preview opens at the tapped position, and the tapped thumbnail's parent
                    // (the picture grid) is passed as its container view.
                    MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) holder.itemView.getParent(), stringList, position);

                }

                @Override
                public void onItemLongClick(BaseViewHolder holder, int position, String itemData, Object tagsAt) {

                }
            });
            rvPictures.setAdapter(fortuAdapter);

            fortuAdapter.refreshAdapter(picCto);
        }


        // A new HistoryHyItemAdapter and layout manager are made on every bind and given this
        // record's result items.
        if (itemData.getContent() != null) {
            rvfup.setVisibility(View.VISIBLE);
            rvfup.setLayoutManager(new FullyLinearLayoutManager(getContext()));
            HistoryHyItemAdapter fortuAdapter = new HistoryHyItemAdapter(mContext, R.layout.item_history_hy_content, 1);
            rvfup.setAdapter(fortuAdapter);
            fortuAdapter.refreshAdapter(itemData.getContent());
        }
    }


}
