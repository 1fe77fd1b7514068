/*
 * Handles the six pairs of up and down arrows beside the brightness, speed and scale bars. The _c
 * ids drive the circular bars and the _h ids the horizontal ones. Each press reads the bar's
 * current progress and sets it to one more or one less, so any range limits are whatever the bar's
 * own setProgress applies. The flag on MainActivity is raised around that single call.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

/**
 * The fine-adjustment arrows: a press moves its bar one step up or down. syncEnabled is set
 * while the bar moves, so the bar's listener sends the new value and keeps its twin in step.
 */
public final class ArrowTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ArrowTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for every action, so the whole gesture is consumed here and no click or long
     * press follows. Only the first event of a press moves a bar, so holding a finger down still
     * counts as one step.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Must be set before setProgress, because the bar's listener runs inside that call.
        // Resetting it right afterwards means drags, which never pass through here, see it false.
        activity.syncEnabled = true;
        int id = view.getId();
        if (id == R.id.imageView_thin_bright_up_c || id == R.id.imageView_thin_bright_down_c) {
            // For example, progress 120 and the up id give 121, and the down id gives 119.
            activity.brightCircularSeekBar.setProgress(activity.brightCircularSeekBar.getProgress() + (id == R.id.imageView_thin_bright_up_c ? 1 : -1));
        } else if (id == R.id.imageView_thin_speed_up_c || id == R.id.imageView_thin_speed_down_c) {
            activity.speedCircularSeekBar.setProgress(activity.speedCircularSeekBar.getProgress() + (id == R.id.imageView_thin_speed_up_c ? 1 : -1));
        } else if (id == R.id.imageView_thin_scale_up_c || id == R.id.imageView_thin_scale_down_c) {
            activity.scaleCircularSeekBar.setProgress(activity.scaleCircularSeekBar.getProgress() + (id == R.id.imageView_thin_scale_up_c ? 1 : -1));
        } else if (id == R.id.imageView_thin_bright_up_h || id == R.id.imageView_thin_bright_down_h) {
            activity.brightHorizontalSeekBar.setProgress(activity.brightHorizontalSeekBar.getProgress() + (id == R.id.imageView_thin_bright_up_h ? 1 : -1));
        } else if (id == R.id.imageView_thin_speed_up_h || id == R.id.imageView_thin_speed_down_h) {
            activity.speedHorizontalSeekBar.setProgress(activity.speedHorizontalSeekBar.getProgress() + (id == R.id.imageView_thin_speed_up_h ? 1 : -1));
        } else if (id == R.id.imageView_thin_scale_up_h || id == R.id.imageView_thin_scale_down_h) {
            activity.scaleHorizontalSeekBar.setProgress(activity.scaleHorizontalSeekBar.getProgress() + (id == R.id.imageView_thin_scale_up_h ? 1 : -1));
        }
        activity.syncEnabled = false;
        return true;
    }
}
