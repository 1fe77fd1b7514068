package app.lamp.ui;

import android.graphics.Typeface;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.lamp.common.util.AppUtils;
import app.ui.dialog.DialogBuilder;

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
        MainActivity activity = this.activity;
        switch (view.getId()) {
            case R.id.button_save_and_close:
                // The typed address and the name from the last tapped entry are both persisted.
                activity.lampAddress = activity.ipEditText.getText().toString();
                activity.prefs.edit().putString("Address", activity.lampAddress).apply();
                activity.prefs.edit().putString("NameLamp", activity.lampName).apply();

                if (!activity.pollPaused) {
                    activity.pollTimer.start();
                }

                activity.showLayer(activity.mainLayout);
                return;

            case R.id.button_back_connections:
                if (!activity.pollPaused) {
                    activity.pollTimer.start();
                }

                activity.showLayer(activity.mainLayout);
                return;

            case R.id.button_service:
                activity.showLayer(activity.serviceLayout);
                return;

            case R.id.button_search_lamp:
                // Old results and all five labels are cleared before the search timer starts.
                activity.discoveredLamps.clear();
                activity.lampLabel1.setText("");
                activity.lampLabel2.setText("");
                activity.lampLabel3.setText("");
                activity.lampLabel4.setText("");
                activity.lampLabel5.setText("");
                activity.searchTimer.start();
                activity.progressLayout.setVisibility(View.VISIBLE);
                return;

            case R.id.button_clear_lamp_list:
                // Only the stored list is emptied; the visible labels keep their text.
                activity.savedLampList = "";
                activity.prefs.edit().putString("lamp_list", activity.savedLampList).apply();
                AppUtils.showToast(activity, R.string.toast_lamp_list_clear,
                        activity.getApplicationContext(), 1);
                return;

            case R.id.button_check_connection:
                // Polling stops, and DISCOVER goes to the address typed in the field.
                activity.pollTimer.cancel();
                activity.pollPaused = false;
                activity.lampAddress = activity.ipEditText.getText().toString();
                activity.pendingCommand = "DISCOVER";
                activity.sendCommand();
                return;

            // each entry reads "address - name"
            case R.id.textView_lamp_1: {
                // An empty label splits into one part, so parts[1] throws; only filled entries are
                // expected here.
                String[] parts = activity.lampLabel1.getText().toString().split(" - ");
                activity.ipEditText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_2: {
                String[] parts = activity.lampLabel2.getText().toString().split(" - ");
                activity.ipEditText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_3: {
                String[] parts = activity.lampLabel3.getText().toString().split(" - ");
                activity.ipEditText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_4: {
                String[] parts = activity.lampLabel4.getText().toString().split(" - ");
                activity.ipEditText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.textView_lamp_5: {
                String[] parts = activity.lampLabel5.getText().toString().split(" - ");
                activity.ipEditText.setText(parts[0]);
                activity.lampName = parts[1];
                return;
            }

            case R.id.button_reset_wifi:
                String title = activity.getString(R.string.reset_wifi_settings);
                String message = activity.getString(R.string.reset_wifi);
                DialogBuilder builder = new DialogBuilder(activity);
                builder.type = 1;
                // Not cancelable, so the user must answer yes or no.
                builder.cancelable = false;
                builder.titleColor = R.color.negative;
                builder.title = title;
                builder.message = message;
                builder.positiveText = activity.getString(R.string.yes);
                builder.messageColor = R.color.negative;
                builder.titleTypeface = Typeface.DEFAULT_BOLD;
                // Yes runs ResetConfirmListener, and no only dismisses.
                builder.positiveListener = new ResetConfirmListener(activity);
                builder.parentView = activity.getWindow().getDecorView();
                builder.negativeText = activity.getString(R.string.no);
                builder.positiveColor = R.color.positive;
                builder.negativeListener = DismissDialogListener2.INSTANCE;
                builder.show();
                return;

            default:
                return;
        }
    }
}
