/*
 * Dispatches clicks from the app settings screen by view id. Two entries open a panel in place of
 * settingsAppLay, and each panel's save button swaps back. The matrix save also stores height and
 * width. The four color swatches open the color picker, the send button stages TXT- plus the
 * ticker text before sendCommand and saves that text, and the back button resumes polling and
 * shows the main layer.
 */
package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

public final class SettingsClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.textView_matrix_settings:
        activity.matrix_set_lay.setVisibility(View.VISIBLE);
        activity.settingsAppLay.setVisibility(View.INVISIBLE);
        return;

      case R.id.textView_regulator_settings:
        activity.regulator_set_lay.setVisibility(View.VISIBLE);
        activity.settingsAppLay.setVisibility(View.INVISIBLE);
        return;

      case R.id.button_save_matrix:
        // Both fields must hold integer text. If either does not, neither is saved and the panel
        // stays open.
        int height;
        int width;
        try {
          height = Integer.parseInt(activity.heightEditText.getText().toString());
          width = Integer.parseInt(activity.widthEditText.getText().toString());
        } catch (NumberFormatException e) {
          return;
        }
        // The values are stored under matrix_H and matrix_W, and any int parses, so "16" and "-1"
        // are both saved.
        activity.prefs.edit().putInt("matrix_H", height).apply();
        activity.prefs.edit().putInt("matrix_W", width).apply();
        activity.matrix_set_lay.setVisibility(View.INVISIBLE);
        activity.settingsAppLay.setVisibility(View.VISIBLE);
        return;

      case R.id.button_save_regulator:
        // The regulator panel's save button only swaps the panels back and writes no values.
        activity.regulator_set_lay.setVisibility(View.INVISIBLE);
        activity.settingsAppLay.setVisibility(View.VISIBLE);
        return;

      case R.id.arrow_color:
      case R.id.fill_color:
      case R.id.icon_color:
      case R.id.progres_color:
        // The clicked swatch view itself is passed on.
        activity.showColorPicker(v);
        return;

      case R.id.button_send_text:
        // An empty field still sends TXT- with nothing after it.
        activity.pendingCommand = "TXT-" + activity.tickerEditText.getText().toString();
        activity.sendCommand();
        activity.prefs.edit().putString("TickerText", activity.tickerEditText.getText().toString()).apply();
        return;

      case R.id.buttonBackSettingsApp:
        // Polling resumes on the way back unless it is already running.
        if (!activity.pollRunning) {
          activity.pollTimer.start();
        }
        activity.showLayer(activity.mainLay);
        return;

      default:
        return;
    }
  }

  public SettingsClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
