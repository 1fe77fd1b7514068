package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

/**
 * On any touch, clears suppressCommands and pollBlocked, cancels pollTimer and marks polling as
 * stopped; it returns false, so the touch still reaches the view.
 */
public final class StopAnimationTouchListener implements View.OnTouchListener {

  public final MainActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.suppressCommands = false;
    activity.pollBlocked = false;
    activity.pollTimer.cancel();
    activity.pollRunning = false;
    return false;
  }

  public StopAnimationTouchListener(MainActivity activity) {
    this.activity = activity;
  }
}
