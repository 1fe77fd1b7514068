/*
 * Maps the switch state to the command ALM_SET2 ON or ALM_SET2 OFF and stores it in the activity's
 * shared pendingCommand field before calling sendCommand, which takes no argument.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class Alarm2ToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean state) {
    activity.pendingCommand = state ? "ALM_SET2 ON" : "ALM_SET2 OFF";
    activity.sendCommand();
  }

  public Alarm2ToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
