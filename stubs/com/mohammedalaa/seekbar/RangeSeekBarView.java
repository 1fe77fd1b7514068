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

import b.e.a.a_2;

public class RangeSeekBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue;
    private int maxValue = 100;
    private int currentValue;
    private a_2 listener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(10);
    }

    public void setOnRangeSeekBarViewChangeListener(a_2 listener) {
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
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.c(this, currentValue);
        setCurrentValue(value);
        if (listener == null) return true;
        if (event.getAction() == MotionEvent.ACTION_MOVE) listener.b(this, currentValue, true);
        else if (event.getAction() == MotionEvent.ACTION_UP) listener.a(this, currentValue);
        return true;
    }
}
