/*
 * Shows picked images in a grid, with an add tile at the end while the list is under a cap. Each
 * image can be deleted, and tapping one opens a zoomable preview. setImages fills two parallel
 * lists: the image entries that drive binding and deletion, and the preview entries built from
 * their paths. Each view holder records the index of the image it shows, or -1 for the add tile.
 * Taps and deletes report that index to the listener, and an image tap then hands the preview
 * entries to MyImageLoader, starting at that index.
 */
package com.telrero.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.utils.CommonUtil;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class DrugImageAdapter extends RecyclerView.Adapter<DrugImageAdapter.SelectedPicViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeFollowRep.PictureListBean> mData;
    /**
     * Preview entries built from the paths given to setImages, kept in the same order; only
     * setImages rebuilds this list.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();
    /**
     * Cap on the number of images, which also caps the row count in getItemCount.
     */
    private int maxImgCount;

    private ReleaseAdapter.OnRecyclerViewItemClickListener listener;
    /**
     * Parent of the most recently created row, passed on to startImagePreview.
     */
    private ViewGroup mParent;

    public DrugImageAdapter(Context context, List<HomeFollowRep.PictureListBean> data, int maxNum, boolean isVideo) {
        this.mContext = context;
        this.maxImgCount = maxNum;
        mInflater = LayoutInflater.from(mContext);
        // Registers the loader that the zoom preview library uses, so it is set before any preview
        // can be opened from onClick.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    public void setOnItemClickListener(ReleaseAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * mData is assigned only here, so this must run before the list is counted or bound. It holds
     * a copy of the caller's list, and getImages returns that copy itself, so removals made by the
     * delete button show up in what getImages returns.
     */
    public void setImages(List<HomeFollowRep.PictureListBean> data) {
        mData = new ArrayList<>(data);
        stringList.clear();
        for (HomeFollowRep.PictureListBean str : data) {
            stringList.add(new UserViewInfo(str.getPath()));
        }
        notifyDataSetChanged();
    }

    public List<HomeFollowRep.PictureListBean> getImages() {
        return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the add tile while under the cap. With maxImgCount 9, three images give
        // 4 rows, and nine images give 9 rows with no tile.
        return mData.size() < maxImgCount ? mData.size() + 1 : maxImgCount;
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int clickPosition;

        private ImageView iv_img;
        private ImageView iv_delete;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_delete = itemView.findViewById(R.id.iv_img_close);
        }

        /**
         * Listeners are set again on every bind because the holder is reused for other positions.
         */
        public void bind(final int position) {
            itemView.setOnClickListener(this);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image at clickPosition, the index this row last bound. It then
                    // rebinds every row so that positions and the add tile are worked out again.
                    mData.remove(clickPosition);
                    if (listener != null) {
                        listener.onRemoveItemClick(v, clickPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            // The last row is the add tile only while the list is under the cap; its index of -1
            // tells onClick not to open a preview.
            if (mData.size() < maxImgCount && position == getItemCount() - 1) {

                iv_img.setImageResource(R.drawable.icon_add_img);
                iv_delete.setVisibility(View.GONE);
                clickPosition = -1;
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                // Paths with getIsBen 0 go through CommonUtil.getRealImageUrl before loading;
                // other paths load as given, with the same placeholder and error image.
                if (mData.get(position).getIsBen() == 0) {
                    Glide.with(mContext).load(CommonUtil.getRealImageUrl(mData.get(position).getPath()))
                        .placeholder(R.drawable.new_sctp)
                        .error(R.drawable.new_sctp)
                        .into(iv_img);
                } else {
                    Glide.with(mContext).load(mData.get(position).getPath())
                        .placeholder(R.drawable.new_sctp)
                        .error(R.drawable.new_sctp)
                        .into(iv_img);
                }
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing happens without a listener. With a listener, the add tile reports -1 and
            // opens no preview.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
                if (clickPosition != -1) {

                    List<UserViewInfo> list = new ArrayList<>();
                    for (UserViewInfo info : stringList) {
                        String url = info.getUrl();
                        // Paths that start with /storage stay as they are, and all others go
                        // through CommonUtil.getRealImageUrl. Bounds, user and video URL are then
                        // copied onto the new entry.
                        if (url != null && !url.startsWith("/storage")) {
                            url = CommonUtil.getRealImageUrl(info.getUrl());
                        }
                        UserViewInfo userViewInfo = new UserViewInfo(url);
                        userViewInfo.setBounds(info.getBounds());
                        userViewInfo.setUser(info.getUser());
                        userViewInfo.setVideoUrl(info.getVideoUrl());
                        list.add(userViewInfo);
                    }

                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity for the preview to open.
                    MyImageLoader.startImagePreview((Activity) mContext, mParent, list, clickPosition);
                }
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        void onRemoveItemClick(View view, int position);
    }
}
