package app.lamp.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

/**
 * Applies a picked color to the view it was opened for. exampleButton drives the lamp; the other
 * views restyle the app and save the choice.
 */
public final class ColorPickerListener implements b.f.a.m.a_2 {

  public final MainActivity activity;

  public final View targetView;

  @Override
  public final void a(b.f.a.b_2 envelope, boolean fromUser) {
    MainActivity activity = this.activity;
    View targetView = this.targetView;
    // This is an identity check, so only the exact exampleButton instance sends a color to the
    // lamp.
    if (targetView == activity.exampleButton) {
      activity.spareInt5 = envelope.a;
      activity.argbComponents = envelope.b;
      activity.exampleButton.setBackgroundColor(activity.spareInt5);
      Log.v("COLOR ", activity.spareInt5 + "");
      // spareInt6 keeps the last picked color. ToolbarClickListener's paint button copies it back
      // into spareInt5.
      activity.spareInt6 = activity.spareInt5;
      // Components 1 to 3 are sent. With colorRgb off, the last two swap: [_,10,20,30] becomes
      // "COL;10;30;20".
      activity.pendingCommand = activity.colorRgb
          ? ("COL;" + activity.argbComponents[1] + ";" + activity.argbComponents[2] + ";" + activity.argbComponents[3])
          : ("COL;" + activity.argbComponents[1] + ";" + activity.argbComponents[3] + ";" + activity.argbComponents[2]);
      activity.sendCommand();
    } else {
      targetView.setBackgroundColor(envelope.a);
      // Each of these ids restyles a different group of views and saves under its own prefs key. A
      // view matching none of them only gets its own background changed.
      if (targetView.getId() == R.id.fill_color) {
        activity.fillColorView.setBackgroundColor(envelope.a);
        activity.brightCircleSeekBar.setCircleColor(envelope.a);
        activity.scaleCircleSeekBar.setCircleColor(envelope.a);
        activity.speedCircleSeekBar.setCircleColor(envelope.a);
        activity.prefs.edit().putInt("fill_color", envelope.a).apply();
      }
      if (targetView.getId() == R.id.progres_color) {
        activity.progressColorView.setBackgroundColor(envelope.a);
        activity.brightCircleSeekBar.setCircleProgressColor(envelope.a);
        activity.scaleCircleSeekBar.setCircleProgressColor(envelope.a);
        activity.speedCircleSeekBar.setCircleProgressColor(envelope.a);
        activity.prefs.edit().putInt("progress_color", envelope.a).apply();
      }
      if (targetView.getId() == R.id.icon_color) {
        activity.connectIcon.setColorFilter(envelope.a);
        activity.settingsAppIcon.setColorFilter(envelope.a);
        activity.settingsEffectIcon.setColorFilter(envelope.a);
        activity.cycleIcon.setColorFilter(envelope.a);
        activity.alarmIcon.setColorFilter(envelope.a);
        activity.timerIcon.setColorFilter(envelope.a);
        activity.paintIcon.setColorFilter(envelope.a);
        activity.languageIcon.setColorFilter(envelope.a);
        activity.updateIcon.setColorFilter(envelope.a);
        // Menu icons are tinted one by one; items without an icon are skipped.
        for (int i = 0; i < activity.optionsMenu.size(); i++) {
          Drawable drawable = activity.optionsMenu.getItem(i).getIcon();
          if (drawable != null) {
            // mutate() first, so the filter does not reach other users of the same shared
            // drawable.
            drawable.mutate();
            drawable.setColorFilter(envelope.a, PorterDuff.Mode.SRC_ATOP);
          }
        }
        activity.prefs.edit().putInt("icon_color", envelope.a).apply();
      }
      if (targetView.getId() == R.id.arrow_color) {
        activity.brightUpButtonC.setColorFilter(envelope.a);
        activity.brightDownButtonC.setColorFilter(envelope.a);
        activity.brightUpButtonH.setColorFilter(envelope.a);
        activity.brightDownButtonH.setColorFilter(envelope.a);
        activity.speedUpButtonC.setColorFilter(envelope.a);
        activity.speedDownButtonC.setColorFilter(envelope.a);
        activity.speedUpButtonH.setColorFilter(envelope.a);
        activity.speedDownButtonH.setColorFilter(envelope.a);
        activity.scaleUpButtonC.setColorFilter(envelope.a);
        activity.scaleDownButtonC.setColorFilter(envelope.a);
        activity.scaleUpButtonH.setColorFilter(envelope.a);
        activity.scaleDownButtonH.setColorFilter(envelope.a);
        activity.prevEffectButton.setColorFilter(envelope.a);
        activity.nextEffectButton.setColorFilter(envelope.a);
        activity.prefs.edit().putInt("arrow_color", envelope.a).apply();
      }
    }
  }

  public ColorPickerListener(MainActivity activity, View targetView) {
    this.activity = activity;
    this.targetView = targetView;
  }
}
