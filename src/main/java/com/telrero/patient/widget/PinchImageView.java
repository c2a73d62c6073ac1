/*
 * Draws the drawable through two matrices: baseMatrix fits it, centred, into the padded content
 * area, and userMatrix holds the user's zoom and pan on top of it. applyMatrix multiplies the two
 * into drawMatrix after every change. baseMatrix is rebuilt when the drawable or the frame
 * changes. A new drawable also resets userMatrix. Each touch event goes first to the pinch
 * detector and then to the gesture detector. After every zoom or drag, keepInBounds shifts
 * userMatrix through ImageBounds so the image never leaves an avoidable gap.
 */
package com.telrero.patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen image viewer view: the image first fits the view (centred); two fingers zoom it
 * between 1x and 4x around the pinch point, one finger drags a zoomed image (never past its
 * edges), a double tap toggles between fit and 2x, and a single tap is a normal click.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable into the view; the user's zoom and pan come on top of it. */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The x scale of this matrix is the zoom level relative to fit, so 1 means fitted; only
     * equal-factor scales and translations are ever posted to it.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * A scratch product of baseMatrix and userMatrix, rebuilt from both each time it is used by
     * applyMatrix or keepInBounds.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by keepInBounds for the drawable's bounds mapped into view coordinates.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is needed so that the matrix passed to setImageMatrix is the one actually used
        // for drawing.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the previous scale event, so zoomBy multiplies it
                // onto the current scale before clamping.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored at fit scale and during a pinch; the distances are previous
                // minus current position, so negating them moves the image with the finger.
                if (!scaleDetector.isInProgress() && currentScale() > 1f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = currentScale();
                // The 0.01 margin absorbs float rounding. A zoomed image returns to fit, while a
                // fitted one zooms about the tap, e.g. scale 1.0 gives factor 2 and so scale 2.
                if (scale > 1.01f) {
                    userMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE / scale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    /** The view always draws through its own matrix; other scale types are ignored. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix == null) {
            // Called from the super constructor (android:src), before the fields exist.
            return;
        }
        // The old zoom is discarded because it was relative to the previous drawable's fit.
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The frame changes on layout and resize; userMatrix is kept and only the fit is
        // recomputed.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The pinch detector runs first so that isInProgress is already up to date when onScroll
        // checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed the image keeps the drag; a parent (e.g. a pager) gets it otherwise.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps the moves and the up of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Example: at scale 3 a factor of 2 targets min(4, 6) = 4, so 4/3 is posted and the result is
     * exactly 4x; shrinking below 1 posts 1/scale, which lands on fit.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        userMatrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        applyMatrix();
    }

    private float currentScale() {
        return ImageBounds.scaleOf(userMatrix);
    }

    /** Centres an image smaller than the view and keeps a larger one covering it. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's intrinsic bounds through base and user to find where the image is
        // currently drawn.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The correction is posted onto userMatrix after the zoom or drag; callers must call
        // applyMatrix afterwards for it to show.
        ImageBounds.keepInView(rect, viewWidth, viewHeight, userMatrix);
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Before layout, or when the drawable has no intrinsic size, the base stays identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly to fit and centres: a 2000x1000 image in a 1000x1500 area
        // becomes 1000x500, moved 500 px down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        // Base first, then user, so the user's zoom focus and pan are in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
