/*
 * Reacts to the effect-source switch by rebuilding the activity's effect table, name array and
 * spinner from one of two text sources. It then records the choice under use_effects_from_lamp.
 * The checked branch reads a count and indexed EFF_ entries from effectsPrefs, and the unchecked
 * branch splits the built-in defaultEffectsData string. Both branches set effectsCount and
 * effectNames together and fill effectsMap by index, so spinner position i matches map key i.
 */
package app.lamp.ui;

import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.core.util.helpers.AppUtils;

/**
 * Switches the effect list between the one stored from the lamp and the app's built-in one.
 */
public final class EffectSourceListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public EffectSourceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.effectsPrefs.getInt("Count", 0) == 0) {
                AppUtils.showToast(activity, R.string.toast_load_eff_from_lamp,
                        activity.getApplicationContext(), Toast.LENGTH_LONG);
                // setChecked(false) changes the state, so this listener runs again with isChecked
                // false. That loads the built-in list and stores false for the preference.
                activity.effectSettingsSwitch.setChecked(false);
                return;
            }

            AppUtils.showToast(activity, R.string.toast_use_eff_from_lamp,
                    activity.getApplicationContext(), Toast.LENGTH_LONG);

            activity.effectsCount = activity.effectsPrefs.getInt("Count", 0);
            activity.effectNames = new String[activity.effectsCount];

            for (int i = 0; i < activity.effectsCount; i++) {
                // Each entry reads "name,speedMin,speedMax,scaleMin,scaleMax,mode". A missing entry
                // gives "" and one part, so parts[1] throws. A non-numeric field throws
                // NumberFormatException.
                String saved = activity.effectsPrefs.getString("EFF_" + i, "");
                String[] parts = saved.split(",");

                String name = parts[0];
                int speedMin = Integer.parseInt(parts[1]);
                int speedMax = Integer.parseInt(parts[2]);
                int scaleMin = Integer.parseInt(parts[3]);
                int scaleMax = Integer.parseInt(parts[4]);
                int mode = Integer.parseInt(parts[5]);

                // Map key i and effectNames[i] describe the same effect, which keeps spinner
                // positions in step with effectsMap.
                activity.effectsMap.put(i, new MainActivity.EffectParams(name, speedMin, speedMax, scaleMin, scaleMax, mode));
                activity.effectNames[i] = name;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    activity.effectSettingsSwitch.getContext(),
                    android.R.layout.simple_list_item_1,
                    activity.effectNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.effectSpinner.setAdapter(adapter);

            activity.prefs.edit().putBoolean("use_effects_from_lamp", true).apply();
        } else {
            AppUtils.showToast(activity, R.string.toast_use_eff_from_app,
                    activity.getApplicationContext(), Toast.LENGTH_LONG);

            // Entries are separated by ';', and each has the same six comma fields as an EFF_
            // value. For example, "A,1,255,1,100,0" gives name A, speed 1 to 255, scale 1 to 100
            // and mode 0. String.split drops trailing empty strings, so a final ';' adds no entry.
            String[] entries = activity.defaultEffectsData.split(";");
            activity.effectsCount = entries.length;
            activity.effectNames = new String[activity.effectsCount];

            for (int i = 0; i < activity.effectsCount; i++) {
                // A malformed entry throws the same way as a stored one: missing fields give
                // ArrayIndexOutOfBoundsException, and non-numeric fields give
                // NumberFormatException.
                String[] parts = entries[i].split(",");

                String name = parts[0];
                int speedMin = Integer.parseInt(parts[1]);
                int speedMax = Integer.parseInt(parts[2]);
                int scaleMin = Integer.parseInt(parts[3]);
                int scaleMax = Integer.parseInt(parts[4]);
                int mode = Integer.parseInt(parts[5]);

                activity.effectsMap.put(i, new MainActivity.EffectParams(name, speedMin, speedMax, scaleMin, scaleMax, mode));
                activity.effectNames[i] = name;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    activity.effectSettingsSwitch.getContext(),
                    android.R.layout.simple_list_item_1,
                    activity.effectNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.effectSpinner.setAdapter(adapter);

            activity.prefs.edit().putBoolean("use_effects_from_lamp", false).apply();
        }
    }
}
