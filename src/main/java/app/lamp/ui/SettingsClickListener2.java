/*
 * Handles the buttons on the settings screens. These cover returning to the main layer, clearing
 * or reloading effect data, loading effects from a file after a storage permission check, and
 * saving or uploading named settings. Uploading reads stored EFF entries, turns each into a SETS1
 * command, and schedules them 100 ms apart on the activity's handler. Each scheduled task sets
 * `pendingCommand` and calls `sendCommand` in turn.
 */
package app.lamp.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.core.util.helpers.AppUtils;
import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.util.Objects;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String[] permissions;
        switch(view.getId()) {
            case R.id.ButtonBackSettingsEffect:
                // Going back restarts the poll timer if it is stopped, then shows the main layer.
                if (!activity.pollRunning) activity.pollTimer.start();
                activity.showLayer(activity.mainLay);
                break;
            case R.id.ButtonClearEffects:
                // All effect preference keys are removed, and the switch is unchecked to match the
                // now-empty store.
                activity.effectsPrefs.edit().clear().apply();
                activity.effectSettingsSwitch.setChecked(false);
                break;
            case R.id.ButtonLoadEffects:
                AppUtils.showToast(activity, R.string.toast_wait, activity.getApplicationContext(), Toast.LENGTH_LONG);
                // The three list counters and the loaded flag are reset before the load timer
                // starts, so the load begins from empty.
                activity.list1Count = 0;
                activity.list2Count = 0;
                activity.list3Count = 0;
                activity.effectsLoaded = false;
                activity.effectLoadTimer.start();
                break;
            case R.id.ButtonLoadEffectsFromFile:
                boolean granted;
                // From Android M on, a missing storage permission triggers a request with code 1
                // and the picker is not opened on this click. Below M, or once the permission is
                // held, the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Log.v("", "Разрешение отменено");
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(this.activity, permissions, 1);
                    granted = false;
                } else {
                    Log.v("", "Разрешение предоставлено");
                    granted = true;
                }

                if (granted) {
                    FilePickerDialog filePickerDialog = new FilePickerDialog(this.activity.appContext);
                    // The picked file is handed to EffectFileLoader, which stores its lines as
                    // effect entries.
                    filePickerDialog.listener = new EffectFileLoader(activity);
                    filePickerDialog.show();
                }
                break;
            case R.id.buttonSaveSetting:
                // Position 0 of the settings spinner counts as nothing selected, and a toast asks
                // for a choice.
                if (activity.settingsSpinner.getSelectedItemPosition() > 0) {
                    // The named settings store is emptied before SETS2 is sent.
                    activity.namedSettingsPrefs.edit().clear().apply();
                    activity.pendingCommand = "SETS2";
                    this.activity.sendCommand();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.first_select), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.buttonUploadSetting:
                if (activity.settingsSpinner.getSelectedItemPosition() > 0) {
                    String effect = activity.namedSettingsPrefs.getString("EFF0", "");
                    // If EFF0 is empty, the whole upload is skipped with "NO EFFECTS", even when
                    // higher-numbered entries exist.
                    if (!Objects.equals(effect, "")) {
                        for(int index = 0; index < activity.effectsCount; ++index) {
                            effect = activity.namedSettingsPrefs.getString("EFF" + index, "");
                            if(!effect.equals("")) {
                                // Only the first four ';'-separated fields are joined after SETS1.
                                // An entry with fewer than four fields throws at this point.
                                String[] parts = effect.split(";");
                                StringBuilder builder = AppUtils.newBuilder("SETS1");
                                builder.append(parts[0]).append(";")
                                    .append(parts[1]).append(";")
                                    .append(parts[2]).append(";")
                                    .append(parts[3]);
                                final String command = builder.toString();
                                // Sent 100 ms apart from the main looper, which is not held while
                                // they wait.
                                activity.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.pendingCommand = command;
                                        activity.sendCommand();
                                    }
                                }, 100L * index);
                            }
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "NO EFFECTS", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.first_select), Toast.LENGTH_LONG).show();
                }
        }
    }
}
