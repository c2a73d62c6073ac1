package com.telrero.patient.widget;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrix arithmetic shared by the zoomable image views (PinchImageView, ZoomImageView).
 */
final class ImageBounds {

    private ImageBounds() {
    }

    /** The horizontal scale of the matrix. */
    static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves target so that the drawn image (image, in view coordinates) is centred where it is
     * smaller than the view and covers the view where it is larger.
     */
    static void keepInView(RectF image, float viewWidth, float viewHeight, Matrix target) {
        target.postTranslate(shift(image.left, image.right, viewWidth), shift(image.top, image.bottom, viewHeight));
    }

    /** The shift along one axis for an image from start to end in a view of the given size. */
    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
