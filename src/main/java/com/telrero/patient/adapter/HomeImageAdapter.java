/*
 * Shows a grid of follow-up pictures, optionally ending in an add tile, and opens a zoom preview
 * of them on tap. setImages copies the given beans into mData and rebuilds the preview list
 * stringList from their paths. When isClick is set and the count is below maxImgCount, it also
 * appends a blank bean as the add tile and sets isAdded. Each SelectedPicViewHolder records the
 * position it last bound as clickPosition, or -1 for the add tile, and its item and delete taps
 * act on that value. mData is only assigned in setImages, so setImages must run before the adapter
 * is attached or getItemCount is called.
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

/**
 *  描述: 图片展示列表适配器
 */
public class HomeImageAdapter extends RecyclerView.Adapter<HomeImageAdapter.SelectedPicViewHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<HomeFollowRep.PictureListBean> mData;

    //照片墙最大显示数,包含加号图片
    private int maxImgCount;

    /**
     * Typed by ReleaseAdapter's callback interface; while it is null, item taps report nothing and
     * open no preview.
     */
    private ReleaseAdapter.OnRecyclerViewItemClickListener listener;

    //是否展示加号图片
    private boolean isAdded;

    /**
     * When true, setImages may append an add tile and bind uses the editable branch with
     * placeholders; when false, no add tile is appended.
     */
    private boolean isClick;

    public void setClick(boolean click) {
        isClick = click;
    }

    private ViewGroup mParent;

    /**
     * Preview entries built from raw bean paths in setImages; onClick resolves them into a fresh
     * copy, leaving these entries unchanged.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setOnItemClickListener(ReleaseAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public HomeImageAdapter(Context mContext, List<HomeFollowRep.PictureListBean> list, int maxImgCount,boolean isClick) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        this.isClick = isClick;
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    public void setImages(List<HomeFollowRep.PictureListBean> list) {
        // Copying keeps the caller's list from gaining the blank add-tile bean appended below.
        List<HomeFollowRep.PictureListBean> resultList = new ArrayList<HomeFollowRep.PictureListBean>(list);
        mData = resultList;
        stringList.clear();
        for (HomeFollowRep.PictureListBean bean : list) {
            stringList.add(new UserViewInfo(bean.getPath()));
        }
        // A blank bean is appended only when there is room and the grid is clickable, and isAdded
        // is true only then.
        if (isClick && getItemCount() < maxImgCount) {
            // Example: with maxImgCount 9 and four pictures, getItemCount is 4 here, so mData
            // grows to five with the blank bean last; with nine pictures nothing is added.
            mData.add(new HomeFollowRep.PictureListBean());
            isAdded = true;
        } else {
            isAdded = false;
        }

        notifyDataSetChanged();
    }

    /**
     * 返回图片列表，不含加号图片
     */
    public List<HomeFollowRep.PictureListBean> getImages() {
        // Drops the trailing add-tile bean by copying all but the last element; without an add
        // tile mData itself is returned, so changes to the result change the adapter's data.
        return isAdded ? new ArrayList<HomeFollowRep.PictureListBean>(mData.subList(0, mData.size() - 1)) : mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.test, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 图片展示
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;

        private ImageView iv_delete;

        /**
         * Index of the bean this holder last bound, or -1 when it shows the add tile; both the
         * item tap and the delete tap act on it.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_img_close);
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            // Removes the bean at clickPosition from mData, tells the listener that index, then
            // redraws the whole grid; the add tile, the only place clickPosition is -1, hides this
            // icon.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mData.size() > 0) {
                        mData.remove(clickPosition);
                        if (listener != null) {
                            listener.onRemoveItemClick(view, clickPosition);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            if (isClick) {
                HomeFollowRep.PictureListBean picturesBean = mData.get(position);
                // The last slot is the add tile only when setImages appended one; it shows the add
                // icon and gets clickPosition -1, so taps on it skip the preview.
                if (isAdded && position == getItemCount() - 1) {//判断为添加状态
                    iv_img.setImageResource(R.drawable.icon_add_img);
                    clickPosition = -1;
                    iv_delete.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    // A getIsBen value of 0 sends the path through getRealImageUrl; any other
                    // value loads the path unchanged.
                    if (picturesBean.getIsBen() == 0) {
                        Glide.with(mContext).load(CommonUtil.getRealImageUrl(picturesBean.getPath())).placeholder(R.drawable.new_sctp).error(R.drawable.new_sctp).into(iv_img);
                    } else {
                        Glide.with(mContext).load(picturesBean.getPath()).into(iv_img);
                    }
                    clickPosition = position;
                    iv_img.setVisibility(View.VISIBLE);
                }
            } else {
                // In the non-editable mode an empty list hides both views; clickPosition is still
                // set to the position afterwards.
                if (mData.size() > 0) {
                    HomeFollowRep.PictureListBean picturesBean = mData.get(position);

                    iv_img.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);

                    if (picturesBean.getIsBen() == 0) {
                        Glide.with(mContext).load(CommonUtil.getRealImageUrl(picturesBean.getPath())).into(iv_img);
                    } else {
                        Glide.with(mContext).load(picturesBean.getPath()).into(iv_img);
                    }
                } else {
                    iv_img.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    clickPosition = position;
                }
                clickPosition = position;

            }

        }

        @Override
        public void onClick(View v) {
            // The listener is told of every tap, including -1 for the add tile, but the preview
            // opens only for real pictures.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
                if (clickPosition != -1) {
                    List<UserViewInfo> stringList = new ArrayList<>();
                    for (UserViewInfo userViewInfo : HomeImageAdapter.this.stringList) {
                        String url = userViewInfo.getUrl();
                        // Paths starting with /storage are kept as they are; other non-null paths
                        // are resolved through getRealImageUrl, and null stays null.
                        if (url != null && !url.startsWith("/storage")) {
                            url = CommonUtil.getRealImageUrl(userViewInfo.getUrl());
                        }
                        UserViewInfo info = new UserViewInfo(url);
                        // Copies bounds, user and video URL so the preview entries match the
                        // originals apart from the resolved URL.
                        info.setBounds(userViewInfo.getBounds());
                        info.setUser(userViewInfo.getUser());
                        info.setVideoUrl(userViewInfo.getVideoUrl());
                        stringList.add(info);
                    }
                    // Opens at the tapped index; e.g. tapping the second picture gives
                    // clickPosition 1. Requires mContext to be an Activity.
                    MyImageLoader.startImagePreview((Activity) mContext, (ViewGroup) v.getParent(), stringList, clickPosition);
                }
            }
        }

    }

    /**
     * Declares the same two callback shapes that this adapter invokes on its ReleaseAdapter-typed
     * listener field.
     */
    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);

        void onRemoveItemClick(View view, int position);

    }

}
