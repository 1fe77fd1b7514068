/*
 * Dispatches clicks from the main screen's image buttons by view id. Depending on the button, it
 * toggles the action bar, opens a lamp picker, steps the effect spinner forward or back, toggles
 * volume, or switches random mode. Lamp commands go out by setting `pendingCommand` on the
 * activity and then calling `sendCommand`, so the command string must be set before the send.
 * Every click first gives a 100 ms vibration when vibration is enabled.
 */
package app.lamp.ui;

import android.view.View;
import android.widget.Toast;

import app.dialog.InputDialogBuilder;
import app.core.util.helpers.AppUtils;
import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class MainButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.useVibro) {
            this.activity.vibrator.vibrate(100L);
        }

        switch(v.getId()) {
            case R.id.imageViewWIFI:
                // `requireNonNull` throws if the activity has no support action bar. Otherwise
                // each click flips the bar between shown and hidden.
                if (Objects.requireNonNull(this.activity.getSupportActionBar()).isShowing()) {
                    Objects.requireNonNull(this.activity.getSupportActionBar()).hide();
                } else {
                    Objects.requireNonNull(this.activity.getSupportActionBar()).show();
                }
                break;
            case R.id.imageView_change_lamp:
                // The picker opens only when more than one address is already known. With a single
                // lamp, this click does nothing.
                if (activity.lampAddresses.length > 1) {
                    // Polling is stopped and marked not running while the user chooses, and the
                    // address list is rebuilt from the saved ';'-separated string.
                    activity.pollTimer.cancel();
                    activity.pollRunning = false;
                    activity.lampAddresses = activity.savedLampList.split(";");

                    ArrayList<String> titles = new ArrayList<>();
                    titles.add(activity.getString(R.string.chose_lamp));

                    ArrayList<String> items = new ArrayList<>();
                    Collections.addAll(items, activity.lampAddresses);
                    titles.add("");

                    InputDialogBuilder dialog = new InputDialogBuilder(activity);
                    // Mode 3 with the item list shows a selectable list. The chosen address is
                    // handled by DeviceClickListener.
                    dialog.mode = 3;
                    dialog.titles = titles;
                    dialog.items = items;
                    dialog.listener = new DeviceClickListener(activity);
                    dialog.anchor = activity.getWindow().getDecorView();
                    dialog.show();
                }
                break;
            case R.id.imageView_next_effect: {
                if (activity.useVibro) {
                    activity.vibrator.vibrate(100L);
                }

                // Both flags are set before `setSelection`, so whatever reacts to the spinner's
                // selection change sees commands allowed and polling blocked.
                activity.suppressCommands = false;
                int next = activity.effectIndex + 1;
                // Wraps past the last entry. With 5 effects and `effectIndex` 4, next becomes 5,
                // which is greater than 4, so it resets to 0.
                if (next > (activity.effectSpinner.getCount() - 1))
                    next = 0;
                activity.pollBlocked = true;
                activity.effectSpinner.setSelection(next);
                break;
            }
            case R.id.imageView_prev_effect: {
                if (activity.useVibro) {
                    activity.vibrator.vibrate(100L);
                }

                activity.suppressCommands = false;
                int previous = activity.effectIndex - 1;
                // Wraps before the first entry. With 5 effects and `effectIndex` 0, previous
                // becomes -1 and is set to 4.
                if (previous < 0)
                    previous = activity.effectSpinner.getCount() - 1;
                activity.pollBlocked = true;
                activity.effectSpinner.setSelection(previous);
                break;
            }
            case R.id.imageView_volume:
                if (activity.volumeOn) {
                    activity.volume_img.setImageResource(R.drawable.ic_mute);
                    activity.volumeOn = false;
                    // Muting sends VOL0, while unmuting sends VOL followed by the stored level,
                    // e.g. level 15 gives "VOL15". The icon and the `volumeOn` flag change before
                    // the command is sent.
                    activity.pendingCommand = "VOL0";
                } else {
                    activity.volume_img.setImageResource(R.drawable.ic_volume);
                    activity.volumeOn = true;
                    StringBuilder builder = AppUtils.newBuilder("VOL");
                    builder.append(activity.volume_level);
                    activity.pendingCommand = builder.toString();
                }

                activity.sendCommand();
                break;
            case R.id.imageView_random_0:
                // Random off shows a long toast and random on shows a short one. Each sends its
                // command right after the toast.
                activity.pendingCommand = "RND_0";
                Toast.makeText(activity.appContext, activity.getString(R.string.random_off), Toast.LENGTH_LONG).show();
                activity.sendCommand();
                break;
            case R.id.imageView_random_1:
                activity.pendingCommand = "RND_1";
                Toast.makeText(activity.appContext, activity.getString(R.string.random_on), Toast.LENGTH_SHORT).show();
                activity.sendCommand();
        }
    }
}
