// Stand-in for SmartRefreshLayout 1.1.x footer.BallPulseFooter (Maven Central does not serve it):
// three static dots drawn at the bottom of the layout while it loads more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Draws three static dots in a 60dp-tall view, where the library's BallPulseFooter animates
 * pulsing balls; the spinner style is only stored here.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4A90E2"));
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * 4 * r, cy, r, paint);
        }
    }
}
