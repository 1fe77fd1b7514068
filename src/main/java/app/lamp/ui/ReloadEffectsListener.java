/*
 * Stores the reload-effects toggle in the activity's prefs under "reload_effects" and mirrors it
 * in the reloadEffects field. No command is sent to the lamp.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import app.core.util.helpers.AppUtils;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ReloadEffectsListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public ReloadEffectsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.putBool(this.activity.prefs, "reload_effects", isChecked);
        this.activity.reloadEffects = isChecked;
    }
}
