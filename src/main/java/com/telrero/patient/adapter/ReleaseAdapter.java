/*
 * Shows picked pictures from a list of MedicineRep.PictureListBean items, followed by one empty
 * bean drawn as an add button while fewer than maxImgCount pictures are held. setImages copies the
 * caller's list and decides whether that placeholder is appended, getImages returns the list
 * without it, and the view holder binds each slot and sends taps to the registered
 * OnRecyclerViewItemClickListener. The isClick flag, read at bind time and when delete is tapped,
 * switches between an editable mode with delete icons and the add slot, and a view-only mode.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.rep.MedicineRep;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.SelectedPicViewHolder> {
    private OnRecyclerViewItemClickListener listener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MedicineRep.PictureListBean> mData;
    /**
     * True when the last entry of mData is the add placeholder rather than a real picture;
     * getImages and bind both rely on it.
     */
    private boolean isAdded;
    private int maxImgCount;
    /**
     * Editable mode by default; when false, bind hides every delete icon and the delete handler
     * does nothing.
     */
    private boolean isClick =true;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ReleaseAdapter(Context mContext, List<MedicineRep.PictureListBean> images, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(images);
    }

    public void setImages(List<MedicineRep.PictureListBean> images) {
        // Copying means later changes to the caller's list are not seen here, and the placeholder
        // never enters it. Example: with maxImgCount 9, three images give four entries, the fourth
        // a blank placeholder; nine images give nine entries and no placeholder.
        this.mData = new ArrayList<>(images);
        if (getItemCount() < maxImgCount) {
            mData.add(new MedicineRep.PictureListBean());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<MedicineRep.PictureListBean> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder into a new list; with no placeholder the internal
            // list itself is returned.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            return mData;
        }
    }

    @NonNull
    @Override
    public SelectedPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_delete;
        /**
         * Position reported to the listener: the bound position for a picture, or -1 for the add
         * slot.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_delete = itemView.findViewById(R.id.iv_img_close);
        }

        public void bind(int position) {
            // Listeners are set again on every bind because holders are recycled across positions.
            itemView.setOnClickListener(this);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isClick){
                        // The entry is taken out of mData before the listener hears of it, then
                        // every row is redrawn.
                        mData.remove(clickPosition);
                        if (listener != null) {
                            listener.onRemoveItemClick(view, clickPosition);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            if(isClick){
                MedicineRep.PictureListBean pictureListBean = mData.get(position);
                // The add slot exists only at the last position and only while isAdded holds.
                if (isAdded && position == getItemCount() - 1) {
                    iv_img.setImageResource(R.drawable.icon_add_img);
                    clickPosition = -1;
                    iv_delete.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(pictureListBean.getPictureName()).into(iv_img);
                    clickPosition = position;
                    iv_img.setVisibility(View.VISIBLE);
                }
            }else {
                MedicineRep.PictureListBean pictureListBean = mData.get(position);
                iv_delete.setVisibility(View.GONE);
                // In view-only mode every entry, including any trailing placeholder, is loaded as
                // a picture, with new_sctp shown if the load fails.
                Glide.with(mContext).load(pictureListBean.getPictureName()).error(R.drawable.new_sctp).into(iv_img);
                clickPosition = position;
            }

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Taps on the add slot arrive with position -1, so a listener can tell them apart
                // from taps on a picture.
                listener.onItemClick(view, clickPosition);
            }
        }
    }

    /**
     * item选中事件回调,adapter暴露接口类
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);

        void onRemoveItemClick(View v, int position);
    }
}
