/*
 * Shows one history entry per row: its time label and a nested three-column grid of its pictures,
 * filled by a new HistoryPicturesItemAdapter on each bind. Tapping a thumbnail rebuilds the shared
 * stringList from that row's picture paths, resolved through getRealImageUrl, and opens
 * MyImageLoader's zoom preview at the tapped index. The constructor initialises ZoomMediaLoader
 * with MyImageLoader so the preview has a loader before any tap.
 */
package com.telrero.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.HistoryPictures;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.DividerItemDecoration;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryPicturesAdapter extends BaseAdapter<HistoryPictures> {

    /**
     * One list shared by all rows; it is cleared and refilled on every thumbnail tap, so it only
     * holds the most recently tapped row's pictures.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();

    public HistoryPicturesAdapter(Context mContext, int adapterId, Object listener) {
        super(mContext, adapterId, listener);
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    @Override
    public void bind(BaseViewHolder viewHolder, HistoryPictures itemData, int position) {
        //图片拍摄时间
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
        RecyclerView rvPictures = (RecyclerView) viewHolder.getView(R.id.rv_pictures);
        rvPictures.setVisibility(View.GONE);
        RecyclerView rvFUP = (RecyclerView) viewHolder.getView(R.id.rv_fup);
        rvFUP.setVisibility(View.GONE);
        tvTime.setText(itemData.getTime());
        rvPictures.setVisibility(View.VISIBLE);
        // Three columns per grid row; a new manager and adapter are made on each bind because the
        // nested RecyclerView may be recycled from another entry.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        int count = rvPictures.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            rvPictures.removeItemDecorationAt(i);
        }
        rvPictures.addItemDecoration(new DividerItemDecoration(mContext));
        rvPictures.setLayoutManager(layoutManager);
        HistoryPicturesItemAdapter adapter = new HistoryPicturesItemAdapter(mContext, R.layout.item_history_pictures_item, 1);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, String t, Object listener) {
                stringList.clear();
                for (String url : itemData.getPicturePaths()) {
                    url = CommonUtil.getRealImageUrl(url);
                    stringList.add(new UserViewInfo(url));
                }
                // Casts mContext to Activity, so the adapter must be built with an Activity
                // context; the grid cell's parent is passed as the preview's view group.
                MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) viewHolder.itemView.getParent(), stringList, position);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, String t, Object listener) {

            }
        });
        rvPictures.setAdapter(adapter);
        // The item adapter receives the raw paths; each cell resolves its own URL when bound.
        adapter.refreshAdapter(itemData.getPicturePaths());
    }
}
