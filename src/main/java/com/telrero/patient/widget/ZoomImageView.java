/*
 * Shows one drawable scaled to fit its padded content area and lets the user pinch-zoom and drag
 * it, all through a single image matrix. fitToView rebuilds that matrix (fit and centre) whenever
 * the drawable or the view size changes, and records fitScale. The scale detector's onScale
 * multiplies the matrix around the fingers' focus, clamped between fitScale and MAX_SCALE times
 * it. onTouchEvent feeds every event to the detector, then pans by the movement of the fingers'
 * centre point while zoomed. Each change goes through fixTranslation before setImageMatrix, and
 * lastX, lastY and lastPointerCount carry the drag state from one event to the next.
 */
package com.telrero.patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for looking at a photo closely (the drug photo screen): the image fits the view,
 * two fingers zoom it between 1x and 5x, one finger moves a zoomed image within its edges.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Upper bound as a multiple of fitScale, not of the drawable's own size.
     */
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /** Scale of the image when it just fits the view. */
    private float fitScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Fingers down at the previous event; 0 between gestures, so the first event of a new gesture
     * always resets the drag origin.
     */
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed for setImageMatrix to decide how the drawable is drawn.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the requested scale, e.g. fitScale 0.5 (range 0.5 to 2.5), scale 2.0,
                // factor 1.5: 3.0 is clamped to 2.5, so the matrix gets 2.5 / 2.0 = 1.25.
                float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming out about an off-centre focus can pull an edge inside the view, so the
                // translation is corrected before drawing.
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix == null) {
            // Called from the super constructor (android:src), before the fields exist.
            return;
        }
        // Any new drawable drops the current zoom and starts again at fit.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits too, so zoom and pan are lost on resize.
        fitToView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector must see each event first, so isInProgress below already reflects this
        // event.
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Centre of all fingers; a MotionEvent has at least one pointer, so count is never zero.
        // Fingers at (100,200) and (300,400) give (200,300).
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            // A finger was added or lifted: restart the drag from the new centre point.
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch, whose own focus handles movement, and at fit
                // scale.
                if (!scaleDetector.isInProgress() && currentScale() > fitScale) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated even when no pan happened, so a pan that starts later does not jump by
                // the distance moved meanwhile.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        matrix.reset();
        // Before layout the size is 0, and a drawable without intrinsic size gives -1; the matrix
        // is then left as identity and fitScale keeps its old value.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(matrix);
            return;
        }
        // View 1000x500, image 2000x2000: min(0.5, 0.25) = 0.25, so the image is drawn 500x500 and
        // shifted by (250, 0) to centre it.
        fitScale = Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((width - drawable.getIntrinsicWidth() * fitScale) / 2f,
                (height - drawable.getIntrinsicHeight() * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        return ImageBounds.scaleOf(matrix);
    }

    /** Centres an image smaller than the view and keeps a larger one covering it. */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's rect mapped through the matrix gives where it currently sits, in the same
        // units as width and height.
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        ImageBounds.keepInView(bounds, width, height, matrix);
    }
}
