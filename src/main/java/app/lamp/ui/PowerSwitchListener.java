/*
 * Turns each power switch toggle into a command on the activity: stores "P_ON" or "P_OFF" in its
 * pending command field, then calls sendCommand.
 */
package app.lamp.ui;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.suke.widget.SwitchButton;

public final class PowerSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public PowerSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The field is set before sendCommand runs, so that call can see the new value.
        this.activity.pendingCommand = isChecked ? "P_ON" : "P_OFF";
        this.activity.sendCommand();
    }
}
