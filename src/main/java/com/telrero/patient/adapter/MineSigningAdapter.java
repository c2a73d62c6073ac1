/*
 * Binds the doctor-signing rows. Each row shows the doctor's name, hospital with an optional
 * level, title, major, introduction and a round avatar, plus one action button. The button's text,
 * enabled state and colors come from the phaConStatus string. The button is registered through
 * setOnItemViewClickListener, so clicks on it reach the inherited item-view listener. A helper
 * asks the EMClient chat SDK whether a conversation with the doctor has stored messages. Glide
 * loads the avatar and tags the view with the position, so loads left over from earlier rows can
 * be cleared.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.telrero.patient.R;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.List;

public class MineSigningAdapter extends BaseAdapter<MineSigningBean.DataBean> {
    private Context mContext;

    public MineSigningAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
        this.mContext = mContext;
    }


    @Override
    public void bind(BaseViewHolder holder, MineSigningBean.DataBean bean, int position) {

        RoundTextView qy_item_qy = holder.getView(R.id.qy_item_qy);
        qy_item_qy.setVisibility(View.VISIBLE);
        if (!bean.getPhaConStatus().equals("1")) {
            qy_item_qy.setText("签约中");
            qy_item_qy.setEnabled(false);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#F6F6F6"));
            qy_item_qy.setTextColor(Color.parseColor("#999999"));
        }
        TextView qy_item_name = holder.getView(R.id.qy_item_name);
        qy_item_name.setText(bean.getPhaName());
        //医院
        TextView qy_item_address = holder.getView(R.id.qy_item_address);
        // The hospital text and its container start hidden, and both are shown only when a
        // hospital name exists.
        qy_item_address.setVisibility(View.GONE);
        View ll_address = holder.getView(R.id.ll_address);

        ll_address.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getPhaHName())) {
            qy_item_address.setVisibility(View.VISIBLE);
            // The level is wrapped in parentheses or left out, so level "A" gives "(A)" and a
            // missing level adds nothing.
            String level = "(" + bean.getPhaLevel() + ")";
            if (TextUtils.isEmpty(bean.getPhaLevel())) {
                level = "";
            }
            qy_item_address.setText(CommonUtil.getHospitalShow(mContext, bean.getPhaHName(), level));
            ll_address.setVisibility(View.VISIBLE);
        }

        RoundTextView qy_item_fx = holder.getView(R.id.qy_item_fx);
        RoundTextView qy_item_tc = holder.getView(R.id.qy_item_tc);
        RoundTextView ys_title = holder.getView(R.id.ys_title);
        RoundTextView qy_item_qy_wait = holder.getView(R.id.qy_item_qy_wait);
        // The waiting badge starts hidden, and only statuses "4" and "5" turn it back on.
        qy_item_qy_wait.setVisibility(View.GONE);
        //等级
        if (NullUtils.isEmptyString(bean.getPhaTitle())) {
            ys_title.setVisibility(View.GONE);
        } else {
            ys_title.setText((bean.getPhaTitle()));
            ys_title.setVisibility(View.VISIBLE);
        }

        RoundTextView qy_item_jl = holder.getView(R.id.qy_item_jl);


        // This runs a chat-database query on every bind of a row.
        if (getChatList(bean.getPhaChatId(), "")) {
            qy_item_jl.setVisibility(View.GONE);
        } else {
            qy_item_jl.setVisibility(View.GONE);
        }
        // The button is registered here, but statuses "3" and "4" below disable it. A disabled
        // Android view does not deliver clicks.
        setOnItemViewClickListener(holder, qy_item_qy, bean, position);
        // Status "2" and any unlisted status give a blue, enabled "签约" button. "3" gives a gray,
        // disabled one. "4" hides the button and shows the waiting badge. "5" shows the waiting
        // badge along with a blue, enabled "撤销签约" button.
        if (bean.getPhaConStatus().equals("2")) {

            qy_item_qy.setText("签约");
            qy_item_qy.setEnabled(true);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#4A90E2"));
            qy_item_qy.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (bean.getPhaConStatus().equals("3")) {

            qy_item_qy.setText("签约");
            qy_item_qy.setEnabled(false);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#F6F6F6"));
            qy_item_qy.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getPhaConStatus().equals("4")) {

            qy_item_qy.setVisibility(View.GONE);
            qy_item_qy_wait.setVisibility(View.VISIBLE);
            qy_item_qy.setText("签约中");
            qy_item_qy.setEnabled(false);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#F6F6F6"));
            qy_item_qy.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getPhaConStatus().equals("5")) {
            qy_item_qy_wait.setVisibility(View.VISIBLE);
            qy_item_qy.setText("撤销签约");
            qy_item_qy.setEnabled(true);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#4A90E2"));
            qy_item_qy.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            qy_item_qy.setText("签约");
            qy_item_qy.setEnabled(true);
            qy_item_qy.getDelegate().setBackgroundColor(Color.parseColor("#4A90E2"));
            qy_item_qy.setTextColor(mContext.getResources().getColor(R.color.white));
        }


        RelativeLayout zy_content = holder.getView(R.id.zy_content);
        if (NullUtils.isEmptyString(bean.getPhaMajor())) {
            zy_content.setVisibility(View.GONE);
        } else {
            qy_item_fx.setText(bean.getPhaMajor());
            zy_content.setVisibility(View.VISIBLE);
        }

        RelativeLayout tc_content = holder.getView(R.id.tc_content);
        if (NullUtils.isEmptyString(bean.getIntroduction())) {
            tc_content.setVisibility(View.GONE);
        } else {
            qy_item_tc.setText(bean.getIntroduction());
            tc_content.setVisibility(View.VISIBLE);
        }

        ImageView ys_icon = holder.getView(R.id.ys_icon);
        // The tag holds the position of the last load into this view. If a reused view was last
        // loaded for another position, its pending request is cleared so the old image cannot land
        // here. On the first bind the tag is null and nothing is cleared.
        Object tag = ys_icon.getTag(R.id.ys_icon);
        if (tag != null && (int) tag != position) {
            Glide.with(mContext).clear(ys_icon);
        }
        // The image is cropped to a circle, and yisheng_hui is shown if loading fails.
        // DiskCacheStrategy.ALL caches both the source image and the transformed image.
        Glide.with(mContext)
                .load(CommonUtil.getRealImageUrl(bean.getPhaPhoto()))
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.yisheng_hui)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ys_icon);
        // The tag is stored only after the load is started, so the next bind of this view compares
        // against this position.
        ys_icon.setTag(R.id.ys_icon, position);
    }

    private boolean getChatList(String Id, String messageId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(Id);
        // With no conversation for the ID, false is returned and no messages are loaded.
        if (conversation == null)
            return false;
        // Up to 20 stored messages are loaded. Any non-empty result means the conversation has
        // history.
        List<EMMessage> emMessages = conversation.loadMoreMsgFromDB(messageId, 20);//加载更多消息
        if (emMessages.size() > 0) {
            return true;
        } else
            return false;
    }

    @Override
    public long getItemId(int position) {
        // The item ID is the position itself, so it stays tied to the row's place in the list and
        // not to the doctor.
        return position;
    }
}
