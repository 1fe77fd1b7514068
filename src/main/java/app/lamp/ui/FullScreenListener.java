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
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only the preference is written; unlike the other toggles, no activity field is updated
        // here.
        AppUtils.putBool(this.activity.prefs, "full_screen", z);
    }
}
