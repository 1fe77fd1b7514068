// Stand-in for the CircularSeekBar widget, which no registry serves: a small working circular
// bar with the members the app calls.
package com.devadvance.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    /** Change listener of the bar. */
    public interface OnCircularSeekBarChangeListener {
        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private float max = 100;
    private float strokeWidth = 30;
    private boolean useNeon;
    private boolean useGradient;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        circlePaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.DKGRAY);
        progressPaint.setColor(Color.GREEN);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    private void setProgress(float value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        if (progress > max) setProgress(max);
        invalidate();
    }

    public float getCircleStrokeWidth() {
        return strokeWidth;
    }

    public void setCircleStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setCircleStyle(Paint.Cap cap) {
        circlePaint.setStrokeCap(cap);
        progressPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setUseNeon(boolean useNeon) {
        this.useNeon = useNeon;
        invalidate();
    }

    public void setUseGradient(boolean useGradient) {
        this.useGradient = useGradient;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokeWidth / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        circlePaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setShadowLayer(useNeon ? strokeWidth / 2 : 0, 0, 0, progressPaint.getColor());
        canvas.drawArc(oval, 135, 270, false, circlePaint);
        if (useGradient) progressPaint.setColor(Color.HSVToColor(new float[]{360 * progress / max, 1, 1}));
        canvas.drawArc(oval, 135, max == 0 ? 0 : 270 * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        // The arc starts at 135 degrees (lower left) and runs clockwise over 270 degrees.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double fromStart = (angle - 135 + 720) % 360;
        if (fromStart <= 270) setProgress(Math.round(max * fromStart / 270), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onStopTrackingTouch(this);
        return true;
    }
}
