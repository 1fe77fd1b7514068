/*
 * Turns a change of the alarm switch into a lamp command for the activity to send.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AlarmSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // sendCommand takes no argument, so the command text must be stored in pendingCommand
        // before the call.
        activity.pendingCommand = isChecked ? "ALM_SET1 ON" : "ALM_SET1 OFF";
        activity.sendCommand();
    }
}
