/*
 * Receives a color chosen in a picker and applies it according to the view this listener was built
 * for. For the activity's example button, the color becomes the paint color and is staged as a COL
 * command, with the channel order set by colorRgb, before sendCommand runs. For any other view,
 * that view is repainted. If its id is one of four theme setting ids, the color is also pushed to
 * the matching group of widgets and saved in prefs under a key named after that setting.
 */
package app.lamp.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ColorPickerListener implements ColorEnvelopeListener {

  public final MainActivity activity;

  public final View targetView;

  @Override
  public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
    View targetView = this.targetView;
    // This is an identity comparison: only the exact exampleButton instance takes the paint path,
    // and every other view, including the four theme swatches, goes to the else branch.
    if (targetView == activity.exampleButton) {
      activity.paintColor = envelope.getColor();
      // argb holds the color as alpha, red, green, blue, so indexes 1 to 3 below are the color
      // channels and alpha at index 0 is never sent.
      activity.argb = envelope.getArgb();
      activity.exampleButton.setBackgroundColor(activity.paintColor);
      Log.v("COLOR ", activity.paintColor + "");
      // pickedColor keeps the last picked color. ToolbarClickListener's paint button copies it back
      // into paintColor.
      activity.pickedColor = activity.paintColor;
      // With colorRgb true the channels go as red;green;blue, otherwise as red;blue;green. For
      // example, pure green (0,255,0) gives COL;0;255;0 or COL;0;0;255.
      activity.pendingCommand = activity.colorRgb
          ? ("COL;" + activity.argb[1] + ";" + activity.argb[2] + ";" + activity.argb[3])
          : ("COL;" + activity.argb[1] + ";" + activity.argb[3] + ";" + activity.argb[2]);
      activity.sendCommand();
    } else {
      // The view itself shows the new color before the id checks, and a view matching none of the
      // ids gets only this repaint.
      targetView.setBackgroundColor(envelope.getColor());
      // The id checks are separate ifs, but a view has a single id, so at most one block runs.
      if (targetView.getId() == R.id.fill_color) {
        // The fill color goes to the circle color of the three circular seek bars and is kept
        // under prefs key fill_color.
        activity.fill_color_view.setBackgroundColor(envelope.getColor());
        activity.brightCircularSeekBar.setCircleColor(envelope.getColor());
        activity.scaleCircularSeekBar.setCircleColor(envelope.getColor());
        activity.speedCircularSeekBar.setCircleColor(envelope.getColor());
        activity.prefs.edit().putInt("fill_color", envelope.getColor()).apply();
      }
      if (targetView.getId() == R.id.progres_color) {
        // The progress color goes to the progress color of the same three seek bars and is kept
        // under progress_color.
        activity.progress_color_view.setBackgroundColor(envelope.getColor());
        activity.brightCircularSeekBar.setCircleProgressColor(envelope.getColor());
        activity.scaleCircularSeekBar.setCircleProgressColor(envelope.getColor());
        activity.speedCircularSeekBar.setCircleProgressColor(envelope.getColor());
        activity.prefs.edit().putInt("progress_color", envelope.getColor()).apply();
      }
      if (targetView.getId() == R.id.icon_color) {
        activity.connect_img.setColorFilter(envelope.getColor());
        activity.setting_img.setColorFilter(envelope.getColor());
        activity.setting_effect_img.setColorFilter(envelope.getColor());
        activity.cycle_img.setColorFilter(envelope.getColor());
        activity.alarm_img.setColorFilter(envelope.getColor());
        activity.timer_img.setColorFilter(envelope.getColor());
        activity.paint_img.setColorFilter(envelope.getColor());
        activity.lang_img.setColorFilter(envelope.getColor());
        activity.update_img.setColorFilter(envelope.getColor());
        // optionsMenu must already be set when the icon color is picked, because its size is read
        // with no null check; menu items without an icon are skipped.
        for (int i = 0; i < activity.optionsMenu.size(); i++) {
          Drawable drawable = activity.optionsMenu.getItem(i).getIcon();
          if (drawable != null) {
            // mutate gives this icon its own drawable state, so the color filter does not reach
            // other users of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(envelope.getColor(), PorterDuff.Mode.SRC_ATOP);
          }
        }
        activity.prefs.edit().putInt("icon_color", envelope.getColor()).apply();
      }
      if (targetView.getId() == R.id.arrow_color) {
        // The arrow color tints the up and down buttons of the brightness, speed and scale
        // controls in both their C and H sets, plus the previous and next effect images.
        activity.brightUpButtonC.setColorFilter(envelope.getColor());
        activity.brightDownButtonC.setColorFilter(envelope.getColor());
        activity.brightUpButtonH.setColorFilter(envelope.getColor());
        activity.brightDownButtonH.setColorFilter(envelope.getColor());
        activity.speedUpButtonC.setColorFilter(envelope.getColor());
        activity.speedDownButtonC.setColorFilter(envelope.getColor());
        activity.speedUpButtonH.setColorFilter(envelope.getColor());
        activity.speedDownButtonH.setColorFilter(envelope.getColor());
        activity.scaleUpButtonC.setColorFilter(envelope.getColor());
        activity.scaleDownButtonC.setColorFilter(envelope.getColor());
        activity.scaleUpButtonH.setColorFilter(envelope.getColor());
        activity.scaleDownButtonH.setColorFilter(envelope.getColor());
        activity.prev_effect_img.setColorFilter(envelope.getColor());
        activity.next_effect_img.setColorFilter(envelope.getColor());
        activity.prefs.edit().putInt("arrow_color", envelope.getColor()).apply();
      }
    }
  }

  public ColorPickerListener(MainActivity activity, View targetView) {
    this.activity = activity;
    this.targetView = targetView;
  }
}
