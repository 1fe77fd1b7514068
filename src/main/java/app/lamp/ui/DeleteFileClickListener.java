/*
 * Deletes the saved-settings file named by the activity's settingsName. It then removes that name
 * from the ';'-separated LIST in listSettingsPrefs, rebuilds the settings spinner from the updated
 * list and shows a toast.
 */
package app.lamp.ui;

import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.io.File;

import app.core.util.helpers.AppUtils;

/**
 * Deletes the selected settings file and rebuilds the list of saved settings.
 */
public final class DeleteFileClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DeleteFileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // From API 24 the platform can delete a SharedPreferences file itself. Older versions
        // delete the XML file under the app's data directory by its path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.appContext.deleteSharedPreferences(activity.settingsName);
        } else {
            new File(activity.getApplicationInfo().dataDir,
                    "shared_prefs/" + activity.settingsName + ".xml").delete();
        }

        // LIST holds names each followed by ';', e.g. "a;b;" with "a" removed becomes "b;". A
        // leading ';' makes only whole names match, so removing "b" leaves "ab;" as it is.
        String updatedList = (";" + activity.listSettingsPrefs.getString("LIST", ""))
                .replace(";" + activity.settingsName + ";", ";").substring(1);
        activity.listSettingsPrefs.edit().putString("LIST", updatedList).apply();

        // The list is read back from the preferences instead of reusing updatedList. apply updates
        // the in-memory copy at once, so both hold the same text.
        activity.savedSettingsList = activity.listSettingsPrefs.getString("LIST", "");

        String[] parts = activity.savedSettingsList.split(";");
        // Two extra slots are added: index 0 holds the select-file prompt and the last slot holds
        // the add-name entry, with the saved names in between. For example, "b;" splits to ["b"]
        // and gives [prompt, b, add]. An empty list splits to [""], so one blank entry sits
        // between the two.
        activity.settingsNames = new String[parts.length + 2];
        activity.settingsNames[0] = activity.getString(R.string.select_file);
        System.arraycopy(parts, 0, activity.settingsNames, 1, parts.length);
        activity.settingsNames[parts.length + 1] = activity.getString(R.string.add_name);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity.effectSettingsSwitch.getContext(),
                android.R.layout.simple_list_item_1,
                activity.settingsNames);
        adapter.setDropDownViewResource(R.layout.custom_spinner_item);
        activity.settingsSpinner.setAdapter(adapter);
        // Selection goes back to the prompt entry at index 0.
        activity.settingsSpinner.setSelection(0);

        AppUtils.showToast(activity, R.string.file_deleted,
                activity.getApplicationContext(), Toast.LENGTH_SHORT);
    }
}
