/*
 * Feeds carousel entries to the banner library. Each page is a full-size, center-cropped ImageView
 * created in code, and binding loads the entry's picture source into it with Glide, rounding its
 * corners.
 */
package com.telrero.patient.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telrero.patient.bean.CarouselBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<CarouselBean.DataBean, ImageAdapter.BannerViewHolder> {
    public ImageAdapter(List<CarouselBean.DataBean> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // No layout file is inflated, so the view gets match-parent size here to fill the banner
        // page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CarouselBean.DataBean data, int position, int size) {
        // Glide.with on the item view ties the request to that view's lifecycle; RoundedCorners
        // takes its radius in pixels, so the rounding is 30 px whatever the screen density.
        Glide.with(holder.itemView)
                .load(data.getPicSrc())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(holder.imageView);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same object as itemView, kept typed as ImageView so binding needs no cast.
         */
        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
