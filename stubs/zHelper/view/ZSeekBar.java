// Stand-in for the ZSeekBar widget, which no registry serves: a small working linear bar with
// the members the app calls.
package zHelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZSeekBar extends View {
    /** Change listener of the bar. */
    public interface OnZArcSeekBarChangeListener {
        void onStartTrackingTouch(ZSeekBar seekBar);

        void onProgressChanged(ZSeekBar seekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(ZSeekBar seekBar);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private float maxProgress = 100;
    private boolean useNeon;
    private boolean gradientBackground;
    private OnZArcSeekBarChangeListener listener;

    public ZSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        backgroundPaint.setColor(Color.DKGRAY);
        progressPaint.setColor(Color.GREEN);
        backgroundPaint.setStrokeWidth(20);
        progressPaint.setStrokeWidth(20);
    }

    public void setOnZArcSeekBarChangeListener(OnZArcSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    private void setProgress(float value, boolean fromUser) {
        value = Math.max(0, Math.min(maxProgress, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float max) {
        maxProgress = max;
        if (progress > max) setProgress(max);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressWidth(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUseNeon(boolean useNeon) {
        this.useNeon = useNeon;
        invalidate();
    }

    public void setUseGradientForBackground(boolean useGradient) {
        gradientBackground = useGradient;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float end = maxProgress == 0 ? 0 : getWidth() * progress / maxProgress;
        if (gradientBackground) {
            for (int x = 0; x < getWidth(); x += 4) {
                backgroundPaint.setColor(Color.HSVToColor(new float[]{360f * x / getWidth(), 1, 1}));
                canvas.drawLine(x, y, x + 4, y, backgroundPaint);
            }
        } else {
            canvas.drawLine(0, y, getWidth(), y, backgroundPaint);
        }
        progressPaint.setShadowLayer(useNeon ? progressPaint.getStrokeWidth() / 2 : 0, 0, 0, progressPaint.getColor());
        canvas.drawLine(0, y, end, y, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        if (getWidth() > 0) setProgress(Math.round(maxProgress * event.getX() / getWidth()), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onStopTrackingTouch(this);
        return true;
    }
}
