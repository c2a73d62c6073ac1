/*
 * Draws a score gauge: an upper half-ring of 45 paired outer and inner ticks, where the first
 * ticks in proportion to mCurrentScore/mTotalScore use the score color and the rest the normal
 * color, plus three centred text lines for the score, a content string and a time string. Size and
 * geometry come from the screen width in onMeasure, not from the layout, and they replace the tick
 * sizes read from XML. onDraw draws the text, then the ticks. The setters only store values, so
 * callers must call refreshView afterwards to redraw.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.telrero.patient.R;

public class DialView extends View {
    /**
     * Number of tick pairs; with mIntervalAngle 4 they span 44 × 4 = 176 degrees.
     */
    private static final int mTotalLineSize = 45;

    //    外环指针直线长度
    private float mOuterLineLength;
    //    内环指针直线长度
    private float mInnerLineLength;
    //外半径
    private float mOuterRadius;
    //内半径
    private float mInnerRadius;
    //    每个指针的间隔角度
    private int mIntervalAngle = 4;
    //外环直线宽度
    private float mOuterLineWidth;
    //内环直线宽度
    private float mInnerLineWidth;

    //    正常颜色
    private int mColorNormal;
    //    评分颜色
    private int mColorScore;
    //    评分刻度画笔
    private Paint mPaintOuterColor;
    private Paint mPaintInnerColor;
    //    正常刻度画笔
    private Paint mPaintOuterNormal;
    private Paint mPaintInnerNormal;
    //    刻度与内容之间的内边距
    private float mPadding;

    private Paint mPaintText;

    /**
     * mStrScore and mTimeSize-style fields without getters are unused by the drawing; only
     * mCurrentScore, mStrContent and mStrTime are drawn.
     */
    private String mStrScore;
    private String mStrContent;
    private String mStrTime;

    //    当前评分
    private int mCurrentScore;
    //    总评分
    private int mTotalScore;

    /**
     * Vertical position of the dial centre, set to half of mViewWidth in onMeasure.
     */
    private int mHeight;
    private int mViewHeight;
    private int mViewWidth;

    private float mTextSizeScore;
    private float mTextSizeContent;
    private float mTextSizeTime;

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //自定义属性
        obtainStyledAttrs(attrs);

        initView();
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        obtainStyledAttrs(attrs);

        initView();
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        obtainStyledAttrs(attrs);

        initView();
    }

    private void obtainStyledAttrs(AttributeSet attrs) {
        // Every attribute falls back to a default when absent from XML; dimension defaults are raw
        // pixels, while text-size defaults are converted from sp.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.dial_attr);
        mPadding = a.getDimension(R.styleable.dial_attr_dial_Padding, 5);

        // All three text sizes read the same dial_text_size attribute, so when it is set in XML
        // the score, content and time texts get the same size and only the defaults differ.
        mTextSizeScore = a.getDimension(R.styleable.dial_attr_dial_text_size, sp2px(getContext(), 21));
        mTextSizeContent = a.getDimension(R.styleable.dial_attr_dial_text_size, sp2px(getContext(), 15));
        mTextSizeTime = a.getDimension(R.styleable.dial_attr_dial_text_size, sp2px(getContext(), 15));
        // Colors are kept as resource ids, not color values, and are resolved with
        // getResources().getColor at paint setup and draw time, so setColorScore and
        // setColorNormal also expect resource ids.
        mColorNormal = a.getResourceId(R.styleable.dial_attr_dial_color_normal, R.color.color_CCCCCC);

        mColorScore = a.getResourceId(R.styleable.dial_attr_dial_color_score, R.color.colorAccent);

        mOuterLineWidth = a.getDimension(R.styleable.dial_attr_dial_outer_line_width, 8);
        mOuterLineLength = a.getDimension(R.styleable.dial_attr_dial_outer_line_length, 36);
        mInnerLineWidth = a.getDimension(R.styleable.dial_attr_dial_inner_line_width, 4);
        mInnerLineLength = a.getDimension(R.styleable.dial_attr_dial_inner_line_length, 12);
        if (a != null) {
            a.recycle();
        }
    }

    private void initView() {
        initPaint();
    }

    /**
     * Stroke widths set here are the XML values; drawDial resets them to the sizes computed in
     * onMeasure before drawing.
     */
    private void initPaint() {
        mPaintOuterColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintOuterColor.setStrokeWidth(mOuterLineWidth);

        mPaintOuterColor.setColor(getResources().getColor(getColorScore()));
        mPaintOuterColor.setStyle(Paint.Style.FILL);
        mPaintOuterColor.setStrokeCap(Paint.Cap.ROUND);//画线的笔头样式：圆

        //正常
        mPaintOuterNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintOuterNormal.setStrokeWidth(mOuterLineWidth);

        mPaintOuterNormal.setColor(getResources().getColor(getColorNormal()));
        mPaintOuterNormal.setStyle(Paint.Style.FILL);
        mPaintOuterNormal.setStrokeCap(Paint.Cap.ROUND);//画线的笔头样式：圆


        mPaintInnerNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintInnerNormal.setStrokeWidth(mInnerLineWidth);

        mPaintInnerNormal.setColor(getResources().getColor(getColorNormal()));
        mPaintInnerNormal.setStyle(Paint.Style.FILL);
        mPaintInnerNormal.setStrokeCap(Paint.Cap.ROUND);//画线的笔头样式：圆

        mPaintInnerColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintInnerColor.setStrokeWidth(mInnerLineWidth);

        mPaintInnerColor.setColor(getResources().getColor(getColorScore()));
        mPaintInnerColor.setStyle(Paint.Style.FILL);
        mPaintInnerColor.setStrokeCap(Paint.Cap.ROUND);//画线的笔头样式：圆


        // Color and size of the text paint are set per line in drawText.
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        this.mTotalScore = totalScore;
    }

    public int getCurrentScore() {
        return mCurrentScore;
    }

    /**
     * Stored only; no redraw happens until refreshView or another invalidation.
     */
    public void setCurrentScore(int currentScore) {
        this.mCurrentScore = currentScore;
    }

    public String getStrContent() {
        // Returning "" for null keeps measureText and drawText from receiving null.
        if (TextUtils.isEmpty(mStrContent)) {
            return "";
        }
        return mStrContent;
    }

    public void setStrContent(String mStrContent) {
        this.mStrContent = mStrContent;
    }

    public String getStrTime() {
        if (TextUtils.isEmpty(mStrTime)) {
            return "";
        }
        return mStrTime;
    }

    public void setStrTime(String mStrTime) {
        this.mStrTime = mStrTime;
    }

    public int getColorScore() {
        return mColorScore;
    }

    public void setColorScore(int colorScore) {
        this.mColorScore = colorScore;
    }

    public int getColorNormal() {
        return mColorNormal;
    }

    public void setColorNormal(int colorNormal) {
        this.mColorNormal = colorNormal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is overridden by setMeasuredDimension below, so the layout's size
        // constraints do not change the view's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics dm1 = getResources().getDisplayMetrics();

        // For a 1080 px wide screen: width 540, height 3 × 540 / 4 = 405 (integer division floors
        // before rounding), centre y 270.
        mViewWidth = dm1.widthPixels / 2;
        mViewHeight = Math.round(3 * mViewWidth / 4);

//        设置圆心位置
        mHeight = mViewWidth / 2;

        // Tick sizes scale with the width, replacing the XML values; for width 540: outer length
        // 540 / 15 = 36, outer width 9, inner length 9, inner width 4.5.
        mOuterLineLength = mViewWidth / 15;
        mOuterLineWidth = mOuterLineLength / 4;
        mInnerLineLength = mOuterLineLength / 4;
        mInnerLineWidth = mInnerLineLength / 2;

        // Ticks are centred on these radii; with width 540 and padding 5, outer radius 270 − 5 −
        // 18 = 247 and inner radius 247 − 18 − 18 = 211, leaving a gap of two inner lengths
        // between the rings.
        mOuterRadius = (mViewWidth / 2) - mPadding - (mOuterLineLength / 2);
        mInnerRadius = mOuterRadius - (mOuterLineLength / 2) - (2 * mInnerLineLength);


        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Needed after any setter, since setters do not invalidate.
     */
    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("tag", "onDraw");
//        绘制文字
        drawText(canvas);
//        画刻度
        drawDial(canvas);
    }

    private void drawText(Canvas canvas) {
        // Re-reading the color each draw lets a changed score color take effect on the text.
        mPaintText.setColor(getResources().getColor(getColorScore()));

        int center = mViewWidth / 2;
        mPaintText.setTextSize(mTextSizeScore);
        String str = mCurrentScore + "分";
        // The score sits at two thirds of the dial centre height, e.g. 180 when mHeight is 270.
        int baseLine = mHeight * 2 / 3;
        float widthText = mPaintText.measureText(str);

        Paint.FontMetrics fmScore = mPaintText.getFontMetrics();
        float heightScore = fmScore.bottom - fmScore.top;
        // Converts the target line into a baseline that centres the text vertically on it: half
        // the full font height below the line, minus the descent below the baseline.
        float baseLineText = baseLine + (heightScore / 2) - fmScore.bottom;
        canvas.drawText(str, center - widthText / 2, baseLineText, mPaintText);

        mPaintText.setTextSize(mTextSizeContent);
        baseLine = mHeight + sp2px(getContext(), 10);
        widthText = mPaintText.measureText(getStrContent());
        Paint.FontMetrics fmContent = mPaintText.getFontMetrics();
        float heightContent = fmContent.bottom - fmContent.top;
        baseLineText = baseLine + (heightContent / 2) - fmContent.bottom;
        canvas.drawText(getStrContent(), center - widthText / 2, baseLineText, mPaintText);

        // The time line is drawn at the content text size.
        mPaintText.setTextSize(mTextSizeContent);
        baseLine = mViewHeight - sp2px(getContext(), 10);
        widthText = mPaintText.measureText(getStrTime());
        Paint.FontMetrics fmTime = mPaintText.getFontMetrics();
        float heightTime = fmTime.bottom - fmTime.top;
        baseLineText = baseLine + (heightTime / 2) - fmTime.bottom;
        canvas.drawText(getStrTime(), center - widthText / 2, baseLineText, mPaintText);
    }

    //    画刻度
    private void drawDial(Canvas canvas) {
//        移动坐标轴至刻度盘圆心
        canvas.save();
        // Moves the origin to the dial centre, so each tick can be drawn straight up at distance
        // radius and rotation alone places it.
        canvas.translate(getWidth() / 2, mHeight);
        // Starting at −87.5 degrees (nearly pointing left) and turning 4 degrees per tick, the
        // last tick lands at −87.5 + 44 × 4 = 88.5 degrees, nearly pointing right, forming the
        // upper half-ring.
        canvas.rotate(-87.5f);

        // 把score转换为对应刻度
        int startScore = transScore();
        // A zero tick count draws every tick in the normal paints.
        if (0 == startScore) {
            mPaintOuterNormal.setStrokeWidth(mOuterLineWidth);
            mPaintInnerNormal.setStrokeWidth(mInnerLineWidth);
            for (int i = 0; i < mTotalLineSize; i++) {
                //        画直线/刻度
                canvas.drawLine(0, -mOuterRadius - (mOuterLineLength / 2), 0, -mOuterRadius + (mOuterLineLength / 2), mPaintOuterNormal);
                canvas.drawLine(0, -mInnerRadius - (mInnerLineLength / 2), 0, -mInnerRadius + (mInnerLineLength / 2), mPaintInnerNormal);
//                旋转画布 每次旋转一点角度，一共旋转45个刻度
                canvas.rotate(mIntervalAngle);
            }
        } else {
            // Score paints get the measured widths and the current score color each draw, so
            // setColorScore takes effect without recreating paints.
            mPaintOuterColor.setStrokeWidth(mOuterLineWidth);
            mPaintInnerColor.setStrokeWidth(mInnerLineWidth);

            mPaintOuterColor.setColor(getResources().getColor(getColorScore()));
            mPaintInnerColor.setColor(getResources().getColor(getColorScore()));

            mPaintOuterNormal.setStrokeWidth(mOuterLineWidth);
            mPaintInnerNormal.setStrokeWidth(mInnerLineWidth);
            for (int i = 0; i < mTotalLineSize; i++) {
                // The first startScore ticks, counted from the left end, are colored; if
                // startScore exceeds 45 every tick is colored.
                if (i < startScore) {
                    canvas.drawLine(0, -mOuterRadius - (mOuterLineLength / 2), 0, -mOuterRadius + (mOuterLineLength / 2), mPaintOuterColor);
                    canvas.drawLine(0, -mInnerRadius - (mInnerLineLength / 2), 0, -mInnerRadius + (mInnerLineLength / 2), mPaintInnerColor);
                } else {
//                        画直线/刻度
                    canvas.drawLine(0, -mOuterRadius - (mOuterLineLength / 2), 0, -mOuterRadius + (mOuterLineLength / 2), mPaintOuterNormal);
                    canvas.drawLine(0, -mInnerRadius - (mInnerLineLength / 2), 0, -mInnerRadius + (mInnerLineLength / 2), mPaintInnerNormal);
                }
//                旋转画布 每次旋转一点角度，一共旋转45个刻度
                canvas.rotate(mIntervalAngle);
            }
        }

        // Undoes the translate and all 45 rotations so later drawing uses the normal coordinates.
        canvas.restore();
    }

    /**
     * Maps the score onto ticks as round(current / total × 45); e.g. 80 of 100 gives 36, while 1
     * of 100 gives round(0.45) = 0; a zero or negative score or total gives 0.
     */
    private int transScore() {
        int count = 0;
        if (mCurrentScore > 0 && mTotalScore > 0) {
            count = Math.round(((float) mCurrentScore / (float) mTotalScore) * mTotalLineSize);
        }
        return count;
    }

    /**
     * sp转px
     */
    public int sp2px(Context context, float sp) {
        // Scales by the font scale and rounds to nearest; e.g. 10 sp at a scaledDensity of 3 gives
        // (int) 30.5 = 30 px.
        final float fontScale = context.getResources().getDisplayMetrics()
                .scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }
}
