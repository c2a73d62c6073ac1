/*
 * Shows picture entries in a RecyclerView, each with a delete icon, from a list handed in through
 * setImages. Each bind wires the row's click and delete handlers to the adapter's shared list.
 * Both handlers read clickPosition, the position the holder was last bound to. A row tap reports
 * that position to the listener. A delete tap removes the entry from the adapter's own copy,
 * reports the position and redraws every row.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NewImageAdapter extends RecyclerView.Adapter<NewImageAdapter.SelectedPicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeFollowRep.PictureListBean> mData;
    private int maxImgCount;
    /**
     * Typed with the listener interface declared in ReleaseAdapter, not the one nested in this
     * class, so callers must pass that type.
     */
    private ReleaseAdapter.OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(ReleaseAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<HomeFollowRep.PictureListBean> imgs) {
        // Copying into a new ArrayList means removals made by the delete icon change only this
        // copy, not the caller's list.
        mData = new ArrayList<>(imgs);
        notifyDataSetChanged();
    }

    /**
     * Stores only the context, the cap and an inflater. Rows come from setImages, which must run
     * before the list is laid out because getItemCount reads mData.
     */
    public NewImageAdapter(Context context, List<HomeFollowRep.PictureListBean> imgs, int maxImgCount) {
        mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public NewImageAdapter.SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(NewImageAdapter.SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        void onRemoveItemClick(View view, int position);
    }


    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_delete;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_img_close);
        }

        public void bind(final int position) {

            // Handlers are set again on every bind because a holder can be rebound to another
            // position.
            itemView.setOnClickListener(this);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by clickPosition, then passes the same index to the listener after
                    // removal and redraws all rows. Example: with three pictures, deleting row 1
                    // leaves two and the listener receives 1.
                    mData.remove(clickPosition);
                    if (listener != null) {
                        listener.onRemoveItemClick(v, clickPosition);
                    }
                    notifyDataSetChanged();
                }
            });


            if (mData.size() > 0) {
                HomeFollowRep.PictureListBean path = mData.get(position);
                iv_img.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
                // A getIsBen() of 0 sends the path through CommonUtil.getRealImageUrl before
                // loading, while any other value is loaded unchanged. Both cases show new_sctp
                // while loading and on failure.
                if (path.getIsBen() == 0) {
                    Glide.with(mContext)
                            .load(CommonUtil.getRealImageUrl(path.getPath()))
                            .placeholder(R.drawable.new_sctp)
                            .error(R.drawable.new_sctp)
                            .into(iv_img);

                } else {
                    Glide.with(mContext)
                            .load(path.getPath())
                            .placeholder(R.drawable.new_sctp)
                            .error(R.drawable.new_sctp)
                            .into(iv_img);
                }
            } else {
                iv_img.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                clickPosition = position;
            }
            // Set after both branches so the click and delete handlers act on the position this
            // holder was last bound to.
            clickPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
