/*
 * Forwards any click on the view it is attached to into the activity's sendFavoritesSettings,
 * ignoring which view was clicked.
 */
package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ActionClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    activity.sendFavoritesSettings();
  }

  public ActionClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
