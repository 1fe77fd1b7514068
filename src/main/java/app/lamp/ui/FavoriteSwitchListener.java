/*
 * Reacts to the favorites switch by sending the favorites settings, pausing, and then asking for
 * favorites with FAV_GET only when the switch is turned on.
 */
package app.lamp.ui;

import android.os.SystemClock;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.suke.widget.SwitchButton;

public final class FavoriteSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public FavoriteSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        activity.sendFavoritesSettings();
        // SystemClock.sleep blocks whichever thread delivers this callback for 1000 ms, spacing
        // the two sends apart.
        SystemClock.sleep(1000L);
        if (isChecked) {
            activity.pendingCommand = "FAV_GET";
            activity.sendCommand();
        }
    }
}
