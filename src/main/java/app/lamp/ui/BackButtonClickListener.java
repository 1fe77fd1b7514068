package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

/**
 * Goes back to the main screen and restarts polling unless it is already running.
 */
public final class BackButtonClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View view) {
    activity.showLayer(activity.mainLay);
    if (!activity.pollRunning) {
      activity.pollTimer.start();
    }
  }

  public BackButtonClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
