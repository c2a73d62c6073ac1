/*
 * Loads images for the preview library's zoom viewer through Glide, and opens that viewer. Each
 * startImagePreview overload computes an on-screen start rectangle for every item and stores it
 * with setBounds. It then launches GPreviewBuilder at the given index and records the Activity in
 * a static field. The viewer calls displayImage or displayGifImage per page; these load the path
 * with Glide and report success or failure to the library's MySimpleTarget. On failure,
 * displayImage resolves its fallback drawable from that static Activity, so it relies on a preview
 * having been started first.
 */
package com.telrero.patient.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.tools.ScreenUtils;
import com.telrero.patient.R;
import com.telrero.patient.bean.UserViewInfo;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.List;

/**
 * 图片加载实现类
 */
public class MyImageLoader implements IZoomMediaLoader {
    /**
     * Set by each startImagePreview call and read in displayImage's failure path. Being static, it
     * keeps the last Activity that opened a preview.
     */
    private static Activity mActivity;
    //以查看器起点位置的view
    public static void startImagePreview(Activity activity, ViewGroup mImageViewGroup, List<UserViewInfo> datas, int position){
        mActivity = activity;
        //设置每张图片在屏幕上的位置信息
        int[] location = new int[2];
        // Children of mImageViewGroup are matched to datas by index, so item i takes the bounds of
        // child i.
        for (int i = 0; i < datas.size(); i++) {
            int left;
            int top;
            int right;
            int bottom;
            // When the group or its i-th child is absent, the item falls back to a centred box
            // half the screen wide and half the screen high.
            if (mImageViewGroup != null && mImageViewGroup.getChildAt(i)  != null) {
                // Bounds are absolute screen coordinates. A 200×150 child at screen position (40,
                // 300) gives Rect(40, 300, 240, 450).
                mImageViewGroup.getChildAt(i).getLocationOnScreen(location);
                int width = mImageViewGroup.getChildAt(i).getWidth();
                int height = mImageViewGroup.getChildAt(i).getHeight();
                left = location[0];
                top = location[1];
                right = width + left;
                bottom = height + top;
            } else {
                // Example: on a 1080×1920 screen withD is 270, giving Rect(270, 480, 810, 1440).
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int withD = screenWidth / 4;
                left = 0 + withD;
                top = 0 + screenHeight / 4;
                right = screenWidth - withD;
                bottom = screenHeight - screenHeight / 4;
            }
            Rect bounds = new Rect(left, top, right, bottom);
            datas.get(i).setBounds(bounds);
        }
        // position is passed straight through as the starting page and is not checked against
        // datas.size().
        GPreviewBuilder.from(activity)
                .setData(datas) //图片显示资源
                .setCurrentIndex(position) //起始位置，也就是点击显示的view
                .setSingleFling(true)
                .setDrag(true)
                .setType(GPreviewBuilder.IndicatorType.Number) //数字下标显示
                .start(); //启动
    }

    //以查看器起点位置的view
    public static void startImagePreview(Activity activity, List<UserViewInfo> datas, int position) {
        // With no view group, every item gets the same centred rectangle, computed as in the other
        // overload's fallback.
        mActivity = activity;
        for (int i = 0; i < datas.size(); i++) {
            int left;
            int top;
            int right;
            int bottom;
            // The screen size is re-read on each iteration but is the same for every item.
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int withD = screenWidth / 4;
            left = 0 + withD;
            top = 0 + screenHeight / 4;
            right = screenWidth - withD;
            bottom = screenHeight - screenHeight / 4;
            Rect bounds = new Rect(left, top, right, bottom);
            datas.get(i).setBounds(bounds);
        }
        GPreviewBuilder.from(activity)
                .setData(datas) //图片显示资源
                .setCurrentIndex(position) //起始位置，也就是点击显示的view
                .setSingleFling(true)
                .setDrag(true)
                .setType(GPreviewBuilder.IndicatorType.Number) //数字下标显示
                .start(); //启动
    }


    @Override
    public void displayImage(Fragment fragment, @NonNull String path, ImageView imageView, MySimpleTarget simpleTarget) {
            // Decodes to a Bitmap and sets it on imageView by hand in onResourceReady rather than
            // loading into the view, so simpleTarget is told the page is ready just before the
            // bitmap is shown.
            Glide.with(fragment)
                    .asBitmap()
                    .load(path)
                    .placeholder(R.drawable.new_sctp)
                    .apply(new RequestOptions().fitCenter())
                    .into(new CustomTarget<Bitmap>() {
                        // Does nothing, so any bitmap already set on imageView stays in place when
                        // the load is cleared.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // The viewer receives the placeholder drawable as its error image,
                            // resolved from the static mActivity rather than from fragment.
                            simpleTarget.onLoadFailed(ContextCompat.getDrawable(mActivity,R.drawable.new_sctp));
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            simpleTarget.onResourceReady();
            imageView.setImageBitmap(resource);

        }
    });

    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        // The GIF loads straight into imageView. The listener only relays the outcome to
        // simpleTarget, while the options cache the decoded resource on disk and turn off Glide's
        // transition animation.
        Glide.with(fragment)
                .asGif()
                .load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        // Returning false lets Glide continue its normal handling, so the target
                        // still receives the failure; the same holds for the resource below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Forwards the fragment's stop to Glide, which pauses that fragment's requests.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context mContext) {
        // Clears Glide's in-memory cache for the whole app; Glide requires this call on the main
        // thread.
        Glide.get(mContext).clearMemory();
    }

}
