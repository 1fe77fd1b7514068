/*
 * Stores the switch state in colorRgb and saves it under color_rgb in prefs; the flag picks the
 * channel order of the COL commands built from argb.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class RgbToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean state) {
    activity.colorRgb = state;
    activity.prefs.edit().putBoolean("color_rgb", state).apply();
  }

  public RgbToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
