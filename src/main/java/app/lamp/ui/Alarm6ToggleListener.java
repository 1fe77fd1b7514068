/*
 * Maps the switch state to the command ALM_SET6 ON or ALM_SET6 OFF and stores it in the activity's
 * shared pendingCommand field before calling sendCommand, which takes no argument.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class Alarm6ToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean state) {
    activity.pendingCommand = state ? "ALM_SET6 ON" : "ALM_SET6 OFF";
    activity.sendCommand();
  }

  public Alarm6ToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
