/*
 * Any click hides serviceLay and shows connectLay; the clicked view is ignored, and repeated
 * clicks leave the same state.
 */
package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ToggleVisibilityClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    activity.serviceLay.setVisibility(View.INVISIBLE);
    activity.connectLay.setVisibility(View.VISIBLE);
  }

  public ToggleVisibilityClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
