/*
 * Maps the switch state to the command ALM_SET3 ON or ALM_SET3 OFF and stores it in the activity's
 * shared pendingCommand field before calling sendCommand, which takes no argument.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class Alarm3ToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean state) {
    activity.pendingCommand = state ? "ALM_SET3 ON" : "ALM_SET3 OFF";
    activity.sendCommand();
  }

  public Alarm3ToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
