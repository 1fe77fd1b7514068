/*
 * Keeps the vibration setting in two places when its switch changes: the use_vibro preference,
 * which persists, and the activity's useVibro field for current use.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.core.util.helpers.AppUtils;

public final class VibroSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public VibroSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AppUtils.putBool(activity.prefs, "use_vibro", checked);
        activity.useVibro = checked;
    }
}
