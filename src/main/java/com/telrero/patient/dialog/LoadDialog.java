/*
 * Full-screen loading overlay with a spinning image. The constructor builds an inner Dialog,
 * mDialog, with the loadDialog style and sizes its window to the display's pixel size. showDialog,
 * isShow and dismissDialog all act on mDialog. showDialog starts an endless rotation on the image
 * and shows the dialog unless it is already showing.
 */
package com.telrero.patient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrero.patient.R;

public class LoadDialog extends Dialog {
    public Dialog mDialog;
    private Context mContext;
    private ImageView iv_load;

    /**
     * The context must be an AppCompatActivity; any other context fails the cast with a
     * ClassCastException.
     */
    public LoadDialog(Context context) {
        super(context);
        this.mContext = context;
        mDialog = new Dialog(context, R.style.loadDialog);
        // Back can cancel the dialog, but showDialog turns off cancelling by a touch outside it.
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.view_my_loading);
        iv_load = mDialog.findViewById(R.id.iv_load);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((AppCompatActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        window.setAttributes(lp);
    }

    public void showDialog(){
        load(iv_load);
        mDialog.setCanceledOnTouchOutside(false);
        // A repeated call while the dialog is visible only replaces the animation and does not
        // show it again.
        if (!mDialog.isShowing()){
            mDialog.show();
        }
    }
    /**
     * 旋转动画
     *
     * @param load 需要执行动画的控件
     */
    private void load(ImageView load){
        // Spins 0 to 360 degrees about the image's center at constant speed, one turn per 2000 ms.
        // A repeat count of -1 makes it loop without end, and each showDialog call sets a new
        // animation.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RESTART,
                0.5F, Animation.RESTART, 0.5F);
        LinearInterpolator mInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(mInterpolator);
        rotateAnimation.setDuration(2000);//设置动画持续周期
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        load.setAnimation(rotateAnimation);
    }

    public boolean isShow(){
        if (mDialog.isShowing()){
            return true;
        }
        return false;
    }
    public void dismissDialog(){
        mDialog.dismiss();
    }
}
