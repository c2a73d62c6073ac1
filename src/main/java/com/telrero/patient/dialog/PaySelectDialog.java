/*
 * Payment method popup that shows the price with a ¥ prefix above a single-choice list of payment
 * options. onCreate builds the list with one option of pay type 0, which the inner adapter shows
 * as WeChat with its icon. Tapping a row clears the selected flag on every option, sets it on the
 * tapped one, and hands the list back to the adapter. The agree button turns the first selected
 * option into an order pay type and passes it to the listener; when no usable option is selected,
 * it shows a toast instead.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付选择
 */
public class PaySelectDialog extends CenterPopupView {
    private Context mContext;
    private RecyclerView rv_pay_select;
    private PaySelectAdapter paySelectAdapter;
    private List<PaySelectBean> paySelectBeanList;
    private ImageView iv_close;
    private Button mm_btn_agree;
    private OnListener listener;
    private TextView rv_pay_price;
    private String price;

    public PaySelectDialog(Context context, String price, OnListener listener) {
        super(context);
        this.mContext = context;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mm_btn_agree = findViewById(R.id.mm_btn_agree);
        mm_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List pay type 0 becomes order pay type 1, and pay type 1 becomes 2. For example,
                // the single WeChat row (type 0) sends 1 to onBack.
                int orderPayType = -1;
                for (PaySelectBean paySelectBean : paySelectBeanList) {
                    if (paySelectBean.isSelect) {
                        // 第一个选中项决定支付方式，未知类型视为未选择
                        if (paySelectBean.getPayType() == 0) {
                            orderPayType = 1;
                            break;
                        } else if (paySelectBean.getPayType() == 1) {
                            orderPayType = 2;
                            break;
                        } else {
                            break;
                        }
                    }
                }
                // With no usable selection, the popup stays open and the listener is not called.
                if (orderPayType == -1) {
                    ToastUtil.show("请选择支付方式");
                } else {
                    if (listener != null) {
                        listener.onBack(orderPayType);
                    }
                    dismiss();
                }
            }
        });

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list is created here, after the agree handler was attached. That handler only reads
        // the list on click, and by then onCreate has finished.
        paySelectBeanList = new ArrayList<>();
        paySelectBeanList.add(new PaySelectBean(0));

        rv_pay_select = findViewById(R.id.rv_pay_select);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_pay_select.setLayoutManager(linearLayoutManager);
        paySelectAdapter = new PaySelectAdapter(getContext(), R.layout.pay_select_item, 1);
        paySelectAdapter.refreshAdapter(paySelectBeanList);
        rv_pay_select.setAdapter(paySelectAdapter);

        paySelectAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<PaySelectBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, PaySelectBean item, Object object) {
                // PaySelectBean does not override equals, so indexOf matches by identity and each
                // bean finds its own position. Tapping row 0 leaves only bean 0 selected.
                for (PaySelectBean paySelectBean : paySelectBeanList) {
                    paySelectBean.setSelect(false);
                    if (position == paySelectBeanList.indexOf((paySelectBean))) {
                        paySelectBean.setSelect(true);
                    }
                }
                paySelectAdapter.refreshAdapter(paySelectBeanList);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, PaySelectBean item, Object object) {

            }
        });

        rv_pay_price = findViewById(R.id.rv_pay_price);
        // The price is shown as given after a ¥ sign, so "12.50" becomes "¥12.50". A null price is
        // concatenated as "null".
        rv_pay_price.setText("¥" + price);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pay_select_dialog;
    }

    /**
     * Row adapter that binds each PaySelectBean to a name, a left-hand icon and a selected or
     * unselected marker.
     */
    class PaySelectAdapter extends BaseAdapter<PaySelectBean> {

        public PaySelectAdapter(Context context, int layoutId, Object object) {
            super(context, layoutId, object);
        }

        @Override
        public void bind(BaseViewHolder holder, PaySelectBean item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            ImageView iv_select_icon = holder.getView(R.id.iv_select_icon);

            String showPayMsg = "";
            int showPayIcon = 0;

            // Only pay type 0 gets a label and an icon; any other type keeps the empty label and
            // icon id 0.
            if (item.getPayType() == 0) {
                showPayMsg = "微信";
                showPayIcon = R.mipmap.pay_select_icon_wx;
            }

            tv_name.setText(showPayMsg);

            Drawable iconImg = getContext().getResources().getDrawable(showPayIcon);
            // setCompoundDrawables draws only within explicit bounds. Setting them to the
            // drawable's minimum size draws it at its own size, to the left of the text.
            iconImg.setBounds(0, 0, iconImg.getMinimumWidth(), iconImg.getMinimumHeight());
            tv_name.setCompoundDrawables(iconImg, null, null, null);
            // The unselected image is set first and replaced only when the item is selected. A
            // recycled row therefore never keeps the previous row's marker.
            iv_select_icon.setImageResource(R.mipmap.edit_unselect);
            if (item.isSelect()) {
                iv_select_icon.setImageResource(R.mipmap.edit_select);
            }

        }
    }

    /**
     * Row model: payType picks the label and icon, and isSelect is flipped by the row click
     * handler.
     */
    public static class PaySelectBean {
        private int payType;
        private boolean isSelect;//是否选中

        public PaySelectBean(int payType) {
            this.payType = payType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public interface OnListener {
        void onBack(int orderPayType);
    }
}
