/*
 * Turns a compound button's toggle into an ALM_SET5 command string and hands it to the activity
 * for sending.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class Alm5ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public Alm5ToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // On sends "ALM_SET5 ON", off sends "ALM_SET5 OFF".
        activity.pendingCommand = isChecked ? "ALM_SET5 ON" : "ALM_SET5 OFF";
        // sendCommand takes no argument, so the command goes into the shared pendingCommand field
        // just before the call.
        activity.sendCommand();
    }
}
