/*
 * Stops the activity's poll and off timers whenever the watched view is touched. It also clears
 * the suppress and running flags, and lets the touch continue to the view.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class TouchResetListener implements View.OnTouchListener {
    public final MainActivity activity;

    public TouchResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Cancelling the poll timer is paired with setting `pollRunning` to false, so other
        // handlers that check the flag start the timer again.
        this.activity.pollTimer.cancel();
        this.activity.suppressCommands = false;
        this.activity.pollRunning = false;
        this.activity.offTimer.cancel();
        // Returning false leaves the touch unconsumed, so the view's own click and touch handling
        // still run.
        return false;
    }
}
