package app.lamp.ui;

import android.widget.CompoundButton;

import app.core.util.helpers.AppUtils;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class FullScreenListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public FullScreenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the choice in prefs under "full_screen" and mirrors it in the activity field.
        AppUtils.putBool(this.activity.prefs, "full_screen", isChecked);
        this.activity.fullScreen = isChecked;
    }
}
