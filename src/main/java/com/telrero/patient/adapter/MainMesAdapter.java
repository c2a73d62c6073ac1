/*
 * Binds the rows of the message list. Each row gets a title chosen from its type code, the
 * content, the time, an unread-count badge with a background block, and a multi-select icon.
 * Selection state is not held in the adapter. It lives on each DataBean as the select and
 * showSelect flags. The bulk methods set those flags across the whole list and then call
 * notifyDataSetChanged, so bind redraws every row from them. getSelectDatas and isAllSelect read
 * the same flags back. showSelect turns on edit mode, and hideSelect turns it off and also clears
 * the selections.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrero.patient.MainMesBean;
import com.telrero.patient.R;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainMesAdapter extends BaseAdapter<MainMesBean.DataBean> {

    public MainMesAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder, MainMesBean.DataBean dataBean, int position) {
        TextView text = holder.getView(R.id.main_item_text);
        TextView itemMes = holder.getView(R.id.main_item_mes);
        TextView itemCount = holder.getView(R.id.main_item_count);
        TextView itemTime = holder.getView(R.id.main_item_time);
        ImageView rightDian = holder.getView(R.id.right_dian);
        // The dot is made visible first on every bind because row views are reused; the type-13
        // check below then hides it again only for that type.
        rightDian.setVisibility(View.VISIBLE);
        RelativeLayout itemContent = holder.getView(R.id.main_item_count_content);
        // The count arrives as a String and is parsed on each check, so it must hold a decimal
        // integer. For example, "3" shows the badge with text "3", and "0" hides the badge.
        if (Integer.parseInt(dataBean.getCount()) > 0) {
            itemContent.setVisibility(View.VISIBLE);
            itemCount.setText(dataBean.getCount());
        } else {
            itemContent.setVisibility(View.GONE);
        }
        if (dataBean.getType() == 13) {
            rightDian.setVisibility(View.GONE);
        }
        itemTime.setText(dataBean.getShowtime());
        setTitle(dataBean.getType(), text);
        itemMes.setText(dataBean.getContent());
        //判断消息是不是大于0 显示背景色
        LinearLayout item_bg_content = holder.getView(R.id.mes_bg_content);
        // The same count test drives the background block, so a row with unread messages gets both
        // the badge and the background.
        if (Integer.parseInt(dataBean.getCount()) > 0) {
            item_bg_content.setVisibility(View.VISIBLE);
        } else {
            item_bg_content.setVisibility(View.GONE);
        }


        //多选
        ImageView ivSelectIcon = holder.getView(R.id.iv_select_icon);
        // The icon is reset to hidden and unselected before the flags are read, so a reused row
        // never keeps the state of the item it showed before.
        ivSelectIcon.setVisibility(View.GONE);
        ivSelectIcon.setImageResource(R.mipmap.edit_unselect);
        if(dataBean.isSelect()){
            ivSelectIcon.setImageResource(R.mipmap.edit_select);
        }
        if(dataBean.isShowSelect()){
            ivSelectIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types 4 and 11 share one label, and so do types 6 and 7. For a type outside 1–13 no case
     * runs, and the TextView keeps whatever text it already had.
     */
    private void setTitle(int type, TextView text) {
        switch (type) {
            case 1:
                text.setText("用药指导");
                break;
            case 2:
                text.setText("随访建议");
                break;
            case 3:
                text.setText("用药提醒");
                break;
            case 4:
                text.setText("随访提醒");
                break;
            case 5:
                text.setText("签约咨询");
                break;
            case 6:
                text.setText("签约");
                break;
            case 7:
                text.setText("签约");
                break;
            case 8:
                text.setText("付费咨询");
                break;
            case 9:
                text.setText("在线咨询");
                break;
            case 10:
                text.setText("复诊提醒");
                break;
            case 11:
                text.setText("随访提醒");
                break;
            case 12:
                text.setText("随访反馈");
                break;
            case 13:
                text.setText("解约");
                break;
        }
    }

    /**
     * 全选
     */
    public void selectAll(){
        // Nothing is changed and no refresh is sent while the data list is null.
        if(getDataList()!=null){
            for (MainMesBean.DataBean bean:getDataList()) {
                bean.setSelect(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消全选删除
     */
    public void cancelAllSelect(){
        if(getDataList()!=null){
            for (MainMesBean.DataBean bean:getDataList()) {
                bean.setSelect(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置删除可以使用
     */
    public void showSelect(){
        if(getDataList()!=null){
            for (MainMesBean.DataBean bean:getDataList()) {
                bean.setShowSelect(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消编辑
     */
    public void hideSelect(){
        if(getDataList()!=null){
            for (MainMesBean.DataBean bean:getDataList()) {
                // Both flags are cleared, so the next showSelect starts with nothing selected.
                bean.setShowSelect(false);
                bean.setSelect(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取已经选中对数据
     */
    public List<MainMesBean.DataBean> getSelectDatas(){
        // A new list is returned every time, and it is empty rather than null when there is no
        // data or nothing is selected.
        List<MainMesBean.DataBean> list =new ArrayList<>();
        if(getDataList()!=null){
            for (MainMesBean.DataBean bean:getDataList()) {
                if(bean.isSelect()){
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public boolean isAllSelect(){
        // An empty list reports false, so a list with no messages never counts as all selected.
        if(getDataList().size()==0){
            return false;
        }
        for (MainMesBean.DataBean bean:getDataList()) {
            if(!bean.isSelect()){
                return false;
            }
        }
        return true;
    }

}
