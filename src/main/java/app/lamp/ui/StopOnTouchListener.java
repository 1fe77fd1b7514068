/*
 * On any touch, stops the poll timer, marks polling as stopped and clears suppressCommands.
 * Returning false lets the view still handle the touch itself.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class StopOnTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public StopOnTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.pollTimer.cancel();
        activity.suppressCommands = false;
        // Clearing pollRunning lets the guarded pollTimer.start calls start polling again.
        activity.pollRunning = false;
        return false;
    }
}
