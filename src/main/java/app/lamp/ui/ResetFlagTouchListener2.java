/*
 * Clears the activity's suppressCommands flag on each touch event and returns false, so the view
 * still receives and handles the touch.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ResetFlagTouchListener2 implements View.OnTouchListener {

  public final MainActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.suppressCommands = false;
    return false;
  }

  public ResetFlagTouchListener2(MainActivity activity) {
    this.activity = activity;
  }
}
