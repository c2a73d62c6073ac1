/*
 * Shows a bottom popup where the user taps one of five stars to pick a rating, then reports it
 * through OnListener when save is pressed. onCreate binds one shared listener to every star, plus
 * handlers for the close icon, save button and blank area. The star handler writes the shared
 * level field and redraws the stars and label; the save handler reads level afterwards. Every
 * dismiss path first hides the soft keyboard.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrero.patient.R;
import com.telrero.patient.utils.CommonUtil;

public class EvaluateSelectView extends BottomPopupView {


    private Context mContext;
    private OnListener listener;

    /**
     * Chosen rating, 1 to 5 after a star tap; stays 0 if save is pressed before any tap.
     */
    private int level= 0;
    /**
     * Index i here is rating i+1 and also picks evaluateStrs[i], so the two arrays must stay the
     * same length and order.
     */
    private int[] starsResId= {R.id.tv_evaluate_stars1, R.id.tv_evaluate_stars2, R.id.tv_evaluate_stars3, R.id.tv_evaluate_stars4, R.id.tv_evaluate_stars5};
    private String[] evaluateStrs= {"非常不满意", "不满意", "一般", "满意", "非常满意"};
    public EvaluateSelectView(Context context, OnListener listener) {
        super(context);
        mContext= context;
        this.listener= listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
       for (int i= 0;i< starsResId.length;i++){
           findViewById(starsResId[i]).setOnClickListener(new EvaluateLevelClickListener());
       }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whatever level holds, including 0; close and blank-area taps dismiss
                // without calling the listener.
                if(listener!= null)
                    listener.onSave(level);
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });
        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.closeSoftInput(mContext, v);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.evaluate_select_pop;
    }

    public interface OnListener {
        void onSave(int level);
    }

    class EvaluateLevelClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // All stars are reset to unselected first, then stars 0..clickI are lit. Tapping the
            // third star gives clickI 2, level 3, stars one to three selected and label
            // evaluateStrs[2].
            int clickI= -1;
            for (int i= 0;i< starsResId.length;i++){
                ImageView imageView= (ImageView) findViewById(starsResId[i]);
                imageView.setImageResource(R.mipmap.evaluate_stars_unselect);
                if(v.getId()== starsResId[i])clickI= i;
            }
            if(clickI>=0){
                level= clickI+ 1;
                for (int i= 0;i< level;i++){
                    ImageView imageView= (ImageView) findViewById(starsResId[i]);
                    imageView.setImageResource(R.mipmap.evaluate_stars_select);
                }
                TextView textView= (TextView) findViewById(R.id.tv_evaluate_str);
                textView.setText(evaluateStrs[clickI]);
                textView.setVisibility(View.VISIBLE);
            }

        }
    }
}
