package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

/**
 * Handles the app-settings screen: opens and closes sub-panels, saves matrix size, sends the
 * ticker text, and goes back.
 */
public final class SettingsClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    MainActivity activity = this.activity;
    switch (v.getId()) {
      case R.id.textView_matrix_settings:
        // Each sub-panel is shown on top while settingsAppLayout is hidden. The save buttons
        // reverse this.
        activity.matrixSettingLayout.setVisibility(View.VISIBLE);
        activity.settingsAppLayout.setVisibility(View.INVISIBLE);
        return;

      case R.id.textView_regulator_settings:
        activity.regulatorSettingLayout.setVisibility(View.VISIBLE);
        activity.settingsAppLayout.setVisibility(View.INVISIBLE);
        return;

      case R.id.button_save_matrix:
        // Both fields must hold integer text, or parseInt throws NumberFormatException. If width
        // fails, height has already been saved.
        activity.prefs.edit().putInt("matrix_H", Integer.parseInt(activity.heightEdit.getText().toString())).apply();
        activity.prefs.edit().putInt("matrix_W", Integer.parseInt(activity.widthEdit.getText().toString())).apply();
        activity.matrixSettingLayout.setVisibility(View.INVISIBLE);
        activity.settingsAppLayout.setVisibility(View.VISIBLE);
        return;

      case R.id.button_save_regulator:
        activity.regulatorSettingLayout.setVisibility(View.INVISIBLE);
        activity.settingsAppLayout.setVisibility(View.VISIBLE);
        return;

      case R.id.arrow_color:
      case R.id.fill_color:
      case R.id.icon_color:
      case R.id.progres_color:
        // All four color ids open the picker for the clicked view. ColorPickerListener then tells
        // them apart by id.
        activity.showColorPicker(v);
        return;

      case R.id.button_send_text:
        // The command is "TXT-" followed by the raw text, e.g. "TXT-Hello". The text is saved only
        // after sending.
        activity.pendingCommand = "TXT-" + activity.tickerEditText.getText().toString();
        activity.sendCommand();
        activity.prefs.edit().putString("TickerText", activity.tickerEditText.getText().toString()).apply();
        return;

      case R.id.buttonBackSettingsApp:
        // Polling resumes on the way back unless it was paused.
        if (!activity.pollPaused) {
          activity.pollTimer.start();
        }
        activity.showLayer(activity.mainLayout);
        return;

      default:
        return;
    }
  }

  public SettingsClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
