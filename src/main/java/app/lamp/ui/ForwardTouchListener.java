/*
 * Passes every touch on the attached view to the activity's gestureDetector and returns the
 * detector's verdict as its own.
 */
package app.lamp.ui;


import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ForwardTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ForwardTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A false result on the down event stops later events of that gesture from reaching this
        // view.
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
