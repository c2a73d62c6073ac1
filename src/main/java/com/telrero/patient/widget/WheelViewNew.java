/*
 * Wheel state is a single number, scrollOffsetY, the pixel distance of the middle from item 0.
 * currentPosition is derived from it by rounding. Drags change the offset directly through moveTo.
 * On release the Scroller either flings or snaps, and computeScroll feeds each animation frame
 * back into moveTo, ending in onScrollEnd, which reports the rest item. setData and
 * setSelectedItemPosition set offset and position without any listener calls. onDraw turns each
 * nearby item's distance from the middle into an angle on a drum.
 */
package com.telrero.patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker of text items (the "ren_wheelview" of the bottom pick dialogs and the
 * wheels of the date popup). The item in the middle, between the two divider lines, is the
 * selected one. Dragging and flinging scroll the wheel; when it comes to rest it snaps to the
 * nearest item and reports it through {@link OnWheelChangedListener#onWheelSelected(int)}.
 * Items away from the middle are drawn smaller and fainter, as on a curved drum.
 */
public class WheelViewNew extends View {
    /** Scroll states passed to onWheelScrollStateChanged. */
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * DRAGGING covers a finger move beyond the touch slop; SCROLLING covers a fling or an animated
     * snap.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** Values of setCurvedArcDirection: where the drum's axis leans the items to. */
    public static final int CURVED_ARC_DIRECTION_LEFT = 0;
    public static final int CURVED_ARC_DIRECTION_CENTER = 1;
    public static final int CURVED_ARC_DIRECTION_RIGHT = 2;

    /**
     * Only sets the measured height (five item heights plus padding); drawing fills whatever
     * height the layout gives.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;
    private static final String ELLIPSIS = "...";

    /**
     * setData copies the items in here, so later changes to the caller's list are not seen.
     */
    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * The base text size; onDraw scales the paint per item and restores this size afterwards.
     */
    private final float textSize;
    /**
     * The unit of all offset arithmetic: an offset of k * itemHeight puts item k exactly in the
     * middle.
     */
    private final int itemHeight;

    private VelocityTracker velocityTracker;
    private OnWheelChangedListener listener;
    /**
     * Kept within 0..maxOffset() by moveTo, setData and setSelectedItemPosition.
     */
    private int scrollOffsetY;
    private int currentPosition;
    private int scrollState = SCROLL_STATE_IDLE;
    private int curvedArcDirection = CURVED_ARC_DIRECTION_CENTER;
    private int showTextMaxNum = 0;
    /**
     * Updated after each drag move so that every move scrolls by its own delta.
     */
    private float lastTouchY;
    /**
     * Fixed at the down event, for the touch-slop test that starts a drag.
     */
    private float downY;
    private boolean dragging;

    public interface OnWheelChangedListener {
        /** @param scrollOffsetY current scroll offset in pixels (0 = first item in the middle) */
        void onWheelScroll(int scrollOffsetY);

        /** The item in the middle changed while scrolling. */
        void onWheelItemChanged(int oldPosition, int newPosition);

        /** The wheel came to rest on this item. */
        void onWheelSelected(int position);

        /** @param state SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SCROLLING */
        void onWheelScrollStateChanged(int state);
    }

    public WheelViewNew(Context context) {
        this(context, null);
    }

    public WheelViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        itemHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Replaces the items; the selection is kept when still valid, otherwise moved to the last item. */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        scroller.forceFinished(true);
        // Example: with position 7 and 5 new items, min(7, 4) gives 4; an empty list gives min(7,
        // -1) = -1, raised to 0.
        int position = Math.max(0, Math.min(currentPosition, data.size() - 1));
        currentPosition = position;
        scrollOffsetY = position * itemHeight;
        // Layout is requested because the measured width depends on the longest item text.
        requestLayout();
        invalidate();
    }

    /** Moves the wheel to this item without animation; out-of-range positions are clamped. */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            currentPosition = 0;
            scrollOffsetY = 0;
            invalidate();
            return;
        }
        scroller.forceFinished(true);
        // Moves made here call no listener method, not even onWheelSelected.
        int clamped = Math.max(0, Math.min(position, data.size() - 1));
        currentPosition = clamped;
        scrollOffsetY = clamped * itemHeight;
        invalidate();
    }

    /** @return the item in the middle (0 when there are no items) */
    public int getSelectedItemPosition() {
        return currentPosition;
    }

    /** @param direction CURVED_ARC_DIRECTION_LEFT, CENTER (the default) or RIGHT */
    public void setCurvedArcDirection(int direction) {
        this.curvedArcDirection = direction;
        invalidate();
    }

    /** Longer texts are cut to this many characters followed by "..."; 0 or less shows them whole. */
    public void setShowTextMaxNum(int maxNum) {
        this.showTextMaxNum = maxNum;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (String item : data) {
            // Measured on the displayed text, so items cut by setShowTextMaxNum count with their
            // "...".
            maxTextWidth = Math.max(maxTextWidth, (int) textPaint.measureText(displayText(item)));
        }
        int desiredWidth = maxTextWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentTop = getPaddingTop();
        int contentBottom = getHeight() - getPaddingBottom();
        float centerY = (contentTop + contentBottom) / 2f;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float halfVisible = (contentBottom - contentTop) / 2f;

        // The dividers are drawn before the empty check, so an empty wheel still shows the
        // selection band.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, dividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, dividerPaint);

        if (data.isEmpty()) {
            return;
        }
        // Items within half the visible height of the offset, widened by one on each side.
        // Example: offset 440, itemHeight 44, halfVisible 110 give floor(330 / 44) - 1 = 6 and
        // ceil(550 / 44) + 1 = 14.
        int first = Math.max(0, (int) Math.floor((scrollOffsetY - halfVisible) / itemHeight) - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil((scrollOffsetY + halfVisible) / itemHeight) + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this shift puts the glyphs' vertical centre on y; it is scaled
        // along with each item's text size.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentBottom);
        // The items sit on a drum whose visible half holds about VISIBLE_ITEMS items: an item at
        // arc distance d from the middle is drawn at radius * sin(d / radius), smaller and fainter
        // the further it has turned away.
        float radius = Math.max(halfVisible, itemHeight) * 2f / (float) Math.PI * 1.1f;
        // Example with itemHeight 44 px, halfVisible 110 and no padding: radius is about 77. One
        // item away, the angle is 0.571 and its cosine 0.841, so the item is drawn 41.6 px from
        // the middle at 0.952 size with alpha 226.
        for (int i = first; i <= last; i++) {
            float distance = i * itemHeight - scrollOffsetY;
            float angle = distance / radius;
            // Items turned a quarter circle or more are skipped; with radius 77 that is about 121
            // px, so the item three steps away (132 px) is not drawn.
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float cos = (float) Math.cos(angle);
            float scale = 0.7f + 0.3f * cos;
            float y = centerY + (float) (radius * Math.sin(angle));
            float x = centerX;
            if (curvedArcDirection == CURVED_ARC_DIRECTION_LEFT) {
                x -= (1 - cos) * itemHeight;
            } else if (curvedArcDirection == CURVED_ARC_DIRECTION_RIGHT) {
                x += (1 - cos) * itemHeight;
            }
            // Only the item within half an item of the middle gets the dark colour, and it
            // switches exactly where moveTo's rounding changes currentPosition.
            boolean selected = Math.abs(distance) < itemHeight / 2f;
            textPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            textPaint.setTextSize(textSize * scale);
            textPaint.setAlpha((int) (255 * (0.3f + 0.7f * cos)));
            canvas.drawText(displayText(data.get(i)), x, y + baselineShift * scale, textPaint);
        }
        canvas.restore();
        // The base size and full alpha are restored because onMeasure measures texts with this
        // same paint.
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(255);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to the default touch handling and does not scroll.
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over this gesture's vertical moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Stopping a running scroll here does not call onScrollEnd, so the state stays
                // SCROLLING until the release snaps it.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY stays at the down point until a drag starts, so the first drag move
                // also scrolls by the distance covered within the slop.
                float dy = event.getY() - lastTouchY;
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // Moving the finger down lowers the offset and brings earlier items to the
                    // middle.
                    moveTo(scrollOffsetY - (int) dy);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap on an item above or below the middle moves the wheel to it.
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    // Example: a tap 100 px below the middle with itemHeight 44 rounds 2.27 to 2,
                    // moving two items down (clamped to the list).
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    if (steps != 0) {
                        int target = Math.max(0, Math.min(data.size() - 1, currentPosition + steps));
                        smoothScrollTo(target * itemHeight);
                    } else if (scrollState != SCROLL_STATE_IDLE) {
                        snapToNearest();
                    }
                    performClick();
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Velocity is in pixels per second, capped at the system maximum fling speed.
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        setScrollState(SCROLL_STATE_SCROLLING);
                        // The Scroller works in offset units, so the velocity is negated: an
                        // upward flick increases the offset; the range is 0..maxOffset().
                        scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                        // End exactly on an item.
                        int finalY = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), finalY)));
                        postInvalidateOnAnimation();
                    } else {
                        snapToNearest();
                    }
                }
                releaseVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                dragging = false;
                snapToNearest();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves the wheel through moveTo; onScrollEnd runs once, on the frame
        // where the scroller finishes.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                onScrollEnd();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the scroller prevents a later onScrollEnd for a wheel that is no longer shown.
        scroller.forceFinished(true);
        releaseVelocityTracker();
        super.onDetachedFromWindow();
    }

    private void snapToNearest() {
        // Example: offset 100 with itemHeight 44 rounds 2.27 to 2, so the target is 88.
        int target = Math.round(scrollOffsetY / (float) itemHeight) * itemHeight;
        target = Math.max(0, Math.min(maxOffset(), target));
        // When the wheel is already on an item no animation will run, so the selection is reported
        // here.
        if (target == scrollOffsetY) {
            onScrollEnd();
        } else {
            smoothScrollTo(target);
        }
    }

    private void smoothScrollTo(int targetOffset) {
        setScrollState(SCROLL_STATE_SCROLLING);
        // A 250 ms animation from the current offset; computeScroll carries it out.
        scroller.startScroll(0, scrollOffsetY, 0, targetOffset - scrollOffsetY, 250);
        postInvalidateOnAnimation();
    }

    private void onScrollEnd() {
        setScrollState(SCROLL_STATE_IDLE);
        // Called at every rest, so onWheelSelected can repeat the same position.
        if (listener != null && !data.isEmpty()) {
            listener.onWheelSelected(currentPosition);
        }
    }

    /** Moves the wheel to an offset, clamped to the items, and reports the change. */
    private void moveTo(int offset) {
        int clamped = Math.max(0, Math.min(maxOffset(), offset));
        // An unchanged offset, e.g. dragging past either end, triggers no callbacks and no redraw.
        if (clamped == scrollOffsetY) {
            return;
        }
        scrollOffsetY = clamped;
        if (listener != null) {
            listener.onWheelScroll(scrollOffsetY);
        }
        // An item becomes current once the wheel is at least halfway to it: an offset of 66 with
        // itemHeight 44 rounds 1.5 to item 2.
        int position = Math.max(0, Math.min(data.size() - 1, Math.round(scrollOffsetY / (float) itemHeight)));
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            if (listener != null) {
                listener.onWheelItemChanged(old, position);
            }
        }
        invalidate();
    }

    private void setScrollState(int state) {
        // Only real changes are reported, so repeated calls with the same state stay silent.
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    private int maxOffset() {
        // With no items, -itemHeight is raised to 0, so the wheel cannot scroll.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private String displayText(String text) {
        String value = text == null ? "" : text;
        if (showTextMaxNum > 0 && value.length() > showTextMaxNum) {
            // Example: with a maximum of 4, "abcdefg" is shown as "abcd...".
            return value.substring(0, showTextMaxNum) + ELLIPSIS;
        }
        return value;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker is returned to its pool; the next touch obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
