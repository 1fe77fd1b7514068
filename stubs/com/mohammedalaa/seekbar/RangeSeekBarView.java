// Stand-in for the RangeSeekBarView widget, which no registry serves: a small working bar
// between a minimum and a maximum value.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBarView extends View {
    /** Change listener of the bar. */
    public interface OnRangeSeekBarViewChangeListener {
        /** The drag ended at this value (finger up). */
        void onStopTrackingTouch(RangeSeekBarView view, int value);

        /** The value changed while dragging (each move); fromUser is true for a finger's change. */
        void onProgressChanged(RangeSeekBarView view, int value, boolean fromUser);

        /** A drag started at this value (finger down). */
        void onStartTrackingTouch(RangeSeekBarView view, int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue;
    private int maxValue = 100;
    private int currentValue;
    private OnRangeSeekBarViewChangeListener listener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(10);
    }

    public void setOnRangeSeekBarViewChangeListener(OnRangeSeekBarViewChangeListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCurrentValue(int value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = maxValue == minValue ? 0 : getWidth() * (currentValue - minValue) / (float) (maxValue - minValue);
        canvas.drawLine(0, y, getWidth(), y, paint);
        canvas.drawCircle(x, y, 20, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        int value = minValue + Math.round((maxValue - minValue) * event.getX() / getWidth());
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this, currentValue);
        setCurrentValue(value);
        if (listener == null) return true;
        if (event.getAction() == MotionEvent.ACTION_MOVE) listener.onProgressChanged(this, currentValue, true);
        else if (event.getAction() == MotionEvent.ACTION_UP) listener.onStopTrackingTouch(this, currentValue);
        return true;
    }
}
