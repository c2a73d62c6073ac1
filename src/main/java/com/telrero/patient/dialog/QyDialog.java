/*
 * Profile popup filled from a MineSigningBean.DataBean: a circular photo, name, title, major,
 * introduction, three work-time lines and an optional hospital line. Optional sections are shown
 * when their text is non-empty and set GONE otherwise. The caller supplies the confirm button's
 * label. Confirm calls the listener's onSend and dismisses; cancel only dismisses.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;

public class QyDialog extends CenterPopupView {
    private ImageView imgIcon;
    private TextView txtMajor, txtName, txtAddress, txtTime1, txtTime2, txtTime3, fxTwo, mine_qy_tc;
    private TextView save;
    private MineSigningBean.DataBean bean;
    private OnListener listener;
    private View medicine_consulting_item_zy_main;
    private View medicine_consulting_item_tc_main;
    private View ll_address;
    private String btnStr;
    private Context mContext;

    public QyDialog(Context context, MineSigningBean.DataBean bean, OnListener listener, String btnStr) {
        super(context);
        this.bean = bean;
        this.listener = listener;
        this.btnStr = btnStr;
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        imgIcon = findViewById(R.id.qy_dialog_icon);
        txtName = findViewById(R.id.mine_qy_name);
        txtMajor = findViewById(R.id.mine_qy_yisheng);
        fxTwo = findViewById(R.id.mine_qy_fx);
        txtTime1 = findViewById(R.id.qy_dialog_time1);
        txtTime2 = findViewById(R.id.qy_dialog_time2);
        txtTime3 = findViewById(R.id.qy_dialog_time3);
        txtAddress = findViewById(R.id.qy_dialog_address);
        // The address text and its row start hidden and are shown only when a hospital name is
        // present.
        txtAddress.setVisibility(View.GONE);
        ll_address = findViewById(R.id.ll_address);
        ll_address.setVisibility(View.GONE);
        medicine_consulting_item_tc_main = findViewById(R.id.medicine_consulting_item_tc_main);
        mine_qy_tc = findViewById(R.id.mine_qy_tc);
        medicine_consulting_item_zy_main = findViewById(R.id.medicine_consulting_item_zy_main);

        save = findViewById(R.id.mm_btn_save);

        // When the check reports a section empty, the section is set GONE rather than left with
        // empty text, so it takes no layout space.
        if (!NullUtils.isEmptyString(bean.getPhaTitle())) {
            txtMajor.setText(bean.getPhaTitle());
            txtMajor.setVisibility(VISIBLE);
        } else {
            txtMajor.setVisibility(GONE);
        }

        if (!NullUtils.isEmptyString(bean.getPhaMajor())) {
            fxTwo.setText(bean.getPhaMajor());
            medicine_consulting_item_zy_main.setVisibility(VISIBLE);
        } else {
            medicine_consulting_item_zy_main.setVisibility(GONE);
        }

        if (!NullUtils.isEmptyString(bean.getIntroduction())) {
            mine_qy_tc.setText(bean.getIntroduction());
            medicine_consulting_item_tc_main.setVisibility(View.VISIBLE);
        } else {
            medicine_consulting_item_tc_main.setVisibility(View.GONE);
        }

        // Name and work times are set without checks; a TextView shows null as empty text.
        txtName.setText(bean.getPhaName());
        txtTime1.setText(bean.getPhaWorkTime1());
        txtTime2.setText(bean.getPhaWorkTime2());
        txtTime3.setText(bean.getPhaWorkTime3());

        if (!TextUtils.isEmpty(bean.getPhaHName())) {
            txtAddress.setVisibility(VISIBLE);

            // The level is wrapped in parentheses only when present, so level "A" becomes "(A)";
            // otherwise an empty string is passed.
            String phaLevel = "";
            if (!TextUtils.isEmpty(bean.getPhaLevel())) {
                phaLevel = "(" + bean.getPhaLevel() + ")";
            }

            txtAddress.setText(CommonUtil.getHospitalShow(mContext, bean.getPhaHName(), phaLevel));//所属医院/科室
            ll_address.setVisibility(VISIBLE);
        }

        save.setText(btnStr);
        // Glide loads the resolved photo URL, crops it to a circle and falls back to yisheng_hui
        // on error. DiskCacheStrategy.ALL caches both the source image and the transformed one.
        Glide.with(this).load(CommonUtil.getRealImageUrl(bean.getPhaPhoto())).dontAnimate()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.yisheng_hui).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgIcon);

        // Cancel dismisses without notifying the listener.
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Confirm calls onSend before dismissing, so the caller acts while the popup is still
        // showing.
        findViewById(R.id.mm_btn_save).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
            dialog.dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.qy_dialog;
    }

    public interface OnListener {
        void onSend();
    }
}
