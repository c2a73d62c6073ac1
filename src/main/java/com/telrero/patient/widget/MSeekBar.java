/*
 * Draws a bitmap label with text in it that rides above or below a seek bar's thumb. The text is a
 * prompt at progress zero and the progress minus one otherwise. The constructor reads the bitmap,
 * text colour, size and side from XML and pads the bar so the bitmap fits. Each onDraw then
 * recomputes the text and its baseline and places the bitmap and text at the current progress.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.telrero.patient.R;

public class MSeekBar extends AppCompatSeekBar {
    /**
     * 文字位于离上边
     */
    private static final int ORIENTATION_TOP = 1;
    /**
     * 文字位于离底部
     */
    private static final int ORIENTATION_BOTTOM = 2;

    private float mTextSize;
    private int mTextColor;
    /**
     * 字体位置，上下
     */
    private int mTextOrientation = ORIENTATION_TOP;
    private Paint mPaint;
    private String mText;
    private Bitmap mBackgroundBitmap;
    /**
     * 宽度，图宽
     */
    private float mBgWidth,
    /**
     * 图高
     */
    mBgHeight,
    /**
     * 转换后字体宽度
     */
    mTextWidth,
    /**
     * 字体基线
     */
    mTextBaseLineY;

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MSeekBar, defStyleAttr, 0);
        // The loop visits only attributes actually set in XML, so an unset colour or size keeps
        // the field's zero default rather than the defaults passed to getColor or getDimension.
        int n = arr.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = arr.getIndex(i);
            // Cases are raw indices into the MSeekBar styleable: 0 background image, 1 text
            // colour, 2 text side, 3 text size.
            switch (attr) {
                // 背景图
                case 0:
                    int res = arr.getResourceId(attr, R.drawable.he_sanjiao);
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), res);
                    mBgWidth = mBackgroundBitmap.getWidth();
                    mBgHeight = mBackgroundBitmap.getHeight();
                    break;
                // 文字颜色
                case 1:
                    mTextColor = arr.getColor(attr, Color.WHITE);
                    break;
                // 文字大小
                case 3:
                    mTextSize = arr.getDimension(attr,15);
                    break;
                // 文字位置
                case 2:
                    mTextOrientation = arr.getInt(attr, ORIENTATION_TOP);
                    break;
            }
        }
        arr.recycle();
        // Without a background attribute the built-in drawable is decoded, so mBgWidth and
        // mBgHeight are always set before the padding below uses them.
        if (mBackgroundBitmap == null) {
            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.he_sanjiao);
            mBgWidth = mBackgroundBitmap.getWidth();
            mBgHeight = mBackgroundBitmap.getHeight();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        // 顶部文字,离上边
        if (mTextOrientation == ORIENTATION_TOP) {
            // Half the bitmap width on each side puts the thumb centre at paddingLeft + x, the
            // centre of the bitmap drawn at x; top padding of height + 5 leaves room for the
            // bitmap above the bar. Example: a 40×30 bitmap gives padding 20, 35, 20, 0.
            setPadding((int) Math.ceil(mBgWidth) / 2, (int) Math.ceil(mBgHeight) + 5, (int) Math.ceil(mBgWidth) / 2, 0);
        // 底部文字，离下边
        } else {
            // For the bottom side the same room goes under the bar, and onDraw draws the bitmap at
            // getHeight() − mBgHeight.
            setPadding((int) Math.ceil(mBgWidth) / 2, 0, (int) Math.ceil(mBgWidth) / 2, (int) Math.ceil(mBgHeight) + 5);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getTextLocation();
        // 通过getProgress()方法获取当前seekbar的进度，通过getMax()方法获取seekbar的最大值，
        // 通过getProgressDrawable().getBounds()方法获取seekbar对应矩形的宽度,也就是进度条的长度，
        // 这里注意是seekbar进度条的长度，而不是seekbar的长度，要获得seekbar的长度可以通过getWidth()或getMeasuredWidth()获取。
        float x = getProgressDrawable().getBounds().width()
                * getProgress() / getMax();
        float y = 0;
        if (mTextOrientation == ORIENTATION_BOTTOM) {
            y = getHeight() - mBgHeight;
        }
        float textX = x + (mBgWidth - mTextWidth) / 2;
        // Shifts the centred baseline by 8% of the bitmap height less 10 px; for a 50 px bitmap
        // that is +4 − 10 = −6 px.
        float textY = (float) (y + mTextBaseLineY + mBgHeight * 0.16/2 - 10);
        canvas.drawBitmap(mBackgroundBitmap, x, y, mPaint);
        canvas.drawText(mText, textX, textY, mPaint);
    }

    // 按压时要刷新ui
    @Override
    public  boolean onTouchEvent(MotionEvent event){
        // Redrawing on every touch keeps the label on the thumb while dragging.
        this.invalidate();
        return super.onTouchEvent(event);
    }

    private void getTextLocation() {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Progress 0 shows the prompt "请选择"; any other progress p shows p − 1, so progress 1 reads
        // "0".
        if (getProgress() == 0) {
            mText = "请选择";
        } else {
            mText = (getProgress() - 1) + "";
        }
        mTextWidth = mPaint.measureText(mText);
        // Centres the text vertically in the bitmap. For height 40, ascent −12 and descent 3: 20 −
        // 3 + 7.5 = 24.5.
        mTextBaseLineY = (float) (this.mBgHeight / 2.0f - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2.0f);
    }

    /**
     * Returns the text from the last draw; it is null until onDraw has run once.
     */
    public String getTextStr(){
        return mText;
    }

}
