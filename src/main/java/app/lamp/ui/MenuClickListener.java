/*
 * Handles clicks on the connection screen by view id. Saving or going back returns to the main
 * layer and starts polling if it is off. Search clears the results and the five lamp labels, then
 * starts searchTimer. Check stops polling and sends DISCOVER to the typed address. A lamp label
 * copies its address and name into the form, and reset Wi-Fi opens a confirm dialog. All state
 * lives in MainActivity fields shared with the other listeners. In particular, pollRunning guards
 * both pollTimer.start calls here.
 */
package app.lamp.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogBuilder;

/**
 * Handles the buttons and lamp entries of the connection screen.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_save_and_close:
                // The address comes from the edit text at save time. lampName keeps whatever the
                // last lamp-label click set, or its earlier value.
                activity.lampAddress = activity.ip_editText.getText().toString();
                activity.prefs.edit().putString("Address", activity.lampAddress).apply();
                activity.prefs.edit().putString("NameLamp", activity.lampName).apply();

                if (!activity.pollRunning) {
                    activity.pollTimer.start();
                }

                activity.showLayer(activity.mainLay);
                return;

            case R.id.button_back_connections:
                if (!activity.pollRunning) {
                    activity.pollTimer.start();
                }

                activity.showLayer(activity.mainLay);
                return;

            case R.id.button_service:
                activity.showLayer(activity.serviceLay);
                return;

            case R.id.button_search_lamp:
                // Old results are cleared so a new search starts empty, and the progress layer is
                // made visible as searchTimer starts.
                activity.discoveredLamps.clear();
                activity.lamp1_text.setText("");
                activity.lamp2_text.setText("");
                activity.lamp3_text.setText("");
                activity.lamp4_text.setText("");
                activity.lamp5_text.setText("");
                activity.searchTimer.start();
                activity.progressLay.setVisibility(View.VISIBLE);
                return;

            case R.id.button_clear_lamp_list:
                // Only the stored lamp_list is emptied; the five labels keep their current text.
                activity.savedLampList = "";
                activity.prefs.edit().putString("lamp_list", activity.savedLampList).apply();
                AppUtils.showToast(activity, R.string.toast_lamp_list_clear,
                        activity.getApplicationContext(), Toast.LENGTH_LONG);
                return;

            case R.id.button_check_connection:
                // Polling is cancelled and marked as stopped before the check. This case does not
                // restart it, while the save and back buttons do.
                activity.pollTimer.cancel();
                activity.pollRunning = false;
                // The typed address is stored in lampAddress before the command is sent.
                activity.lampAddress = activity.ip_editText.getText().toString();
                activity.pendingCommand = "DISCOVER";
                activity.sendCommand();
                return;

            // each entry reads "address - name"
            case R.id.textView_lamp_1: {
                // An empty label splits into one part and is ignored.
                String[] parts = activity.lamp1_text.getText().toString().split(" - ");
                if (parts.length < 2) return;
                // For example, "addr - Kitchen" puts addr in the address field and sets lampName
                // to Kitchen. A name that itself contains " - " is cut there, because only
                // parts[1] is kept.
                activity.ip_editText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_2: {
                // Parsed the same way as the first lamp label.
                String[] parts = activity.lamp2_text.getText().toString().split(" - ");
                if (parts.length < 2) return;
                activity.ip_editText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_3: {
                String[] parts = activity.lamp3_text.getText().toString().split(" - ");
                if (parts.length < 2) return;
                activity.ip_editText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_4: {
                String[] parts = activity.lamp4_text.getText().toString().split(" - ");
                if (parts.length < 2) return;
                activity.ip_editText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_5: {
                String[] parts = activity.lamp5_text.getText().toString().split(" - ");
                if (parts.length < 2) return;
                activity.ip_editText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.button_reset_wifi:
                String title = activity.getString(R.string.reset_wifi_settings);
                String message = activity.getString(R.string.reset_wifi);
                // The builder fields are set one by one before show. Yes runs ResetConfirmListener
                // with the activity, and No closes the dialog through the shared
                // DismissDialogListener2 instance.
                InputDialogBuilder builder = new InputDialogBuilder(activity);
                builder.mode = 1;
                builder.cancelable = false;
                builder.titleColor = R.color.negative;
                builder.title = title;
                builder.message = message;
                builder.positiveText = activity.getString(R.string.yes);
                builder.positiveColor = R.color.negative;
                builder.positiveTypeface = Typeface.DEFAULT_BOLD;
                builder.positiveListener = new ResetConfirmListener(activity);
                builder.anchor = activity.getWindow().getDecorView();
                builder.negativeText = activity.getString(R.string.no);
                builder.negativeColor = R.color.positive;
                builder.negativeListener = DismissDialogListener2.INSTANCE;
                builder.show();
                return;

            default:
                return;
        }
    }
}
