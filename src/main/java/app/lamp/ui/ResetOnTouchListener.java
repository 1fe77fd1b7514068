/*
 * Clears the activity's suppressCommands flag on any touch of the view. Returning false leaves the
 * event to the view's own handling.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ResetOnTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ResetOnTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.suppressCommands = false;
        return false;
    }
}
