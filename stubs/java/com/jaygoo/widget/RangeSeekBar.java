// Stand-in for the RangeSeekBar library (not served by any registry): a track with two thumbs; a drag moves the
// nearer thumb, the thumbs stay at least minInterval apart.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min = 0, max = 100, minInterval = 0, left = 0, right = 100;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    /**
     * The attrs are passed only to View; this stub reads no bar attributes such as range or
     * colours from them, unlike the RangeSeekBar library, whose layout attributes set these, and
     * it always draws in the two fixed colours below.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** tickCount is taken as the callers pass it; this bar has no ticks. */
    public void setRange(float min, float max, float minInterval, int tickCount) {
        this.min = min;
        this.max = Math.max(min, max);
        this.minInterval = Math.min(Math.max(0, minInterval), this.max - min);
        setValue(left, right);
    }

    public void setValue(float leftValue, float rightValue) {
        left = clamp(leftValue, min, max - minInterval);
        right = clamp(rightValue, left + minInterval, max);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFFFF5A5F);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, radius, paint);
        canvas.drawCircle(toX(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - toX(left)), dr = Math.abs(x - toX(right));
                // equal distances (thumbs together): the side of the touch decides
                draggingLeft = dl < dr || (dl == dr && x < toX(left));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(x);
                // falls through
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = getWidth() - 2 * radius;
        float value = width <= 0 ? min : min + (x - radius) / width * (max - min);
        if (draggingLeft) {
            left = clamp(value, min, right - minInterval);
        } else {
            right = clamp(value, left + minInterval, max);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, true);
        }
    }

    private float toX(float value) {
        return max == min ? radius : radius + (value - min) / (max - min) * (getWidth() - 2 * radius);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
