/*
 * Sends the OTA command from a button: it returns to the main layer, sends the command through the
 * activity and starts polling if it is off.
 */
package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class OtaClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OtaClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLayer(activity.mainLay);
        // sendCommand takes no argument, so pendingCommand must hold the text before the call.
        activity.pendingCommand = "OTA";
        activity.sendCommand();
        // Polling resumes unless it is already running.
        if (!activity.pollRunning) {
            activity.pollTimer.start();
        }
    }
}
