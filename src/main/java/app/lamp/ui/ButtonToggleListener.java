/*
 * Maps the switch state to BTN ON or BTN OFF and stores it in the activity's shared pendingCommand
 * field before calling sendCommand, which takes no argument.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ButtonToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
    activity.pendingCommand = state ? "BTN ON" : "BTN OFF";
    activity.sendCommand();
  }

  public ButtonToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
