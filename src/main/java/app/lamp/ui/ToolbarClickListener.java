/*
 * Handles the drawing toolbar by view id. Clear, eraser and paint each animate their button, stage
 * a command in pendingCommand and break to a single sendCommand call after the switch. The example
 * button only opens the color picker, and unknown ids return without sending.
 */
package app.lamp.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

public final class ToolbarClickListener implements View.OnClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imageViewClear:
        activity.clearButton.startAnimation(AnimationUtils.loadAnimation(activity.appContext, R.anim.wobble));
        int totalCells = activity.totalCells;
        // paint every cell black
        for (int i = 0; i < totalCells; i++) {
          // viewCache must hold at least totalCells views; the cells are reset to black on screen
          // along with the CLR command.
          activity.previewGrid.viewCache[i].setBackgroundColor(Color.BLACK);
        }
        activity.pendingCommand = "CLR";
        break;

      case R.id.imageViewLastic:
        activity.eraserButton.startAnimation(AnimationUtils.loadAnimation(activity.appContext, R.anim.rotate));
        activity.paintColor = Color.parseColor("#000000");
        // The eraser sets black as the paint color and stages COL;0;0;0, which reads the same in
        // either channel order.
        activity.pendingCommand = "COL;0;0;0";
        break;

      case R.id.imageViewExemple:
        activity.showColorPicker(activity.exampleButton);
        return;

      case R.id.imageViewPaint:
        activity.paintButtonMain.startAnimation(AnimationUtils.loadAnimation(activity.appContext, R.anim.wobble_over));
        // Restores the last picked color that ColorPickerListener kept in pickedColor.
        activity.paintColor = activity.pickedColor;
        // argb is reused from the last pick, so the channel order follows colorRgb at click time,
        // not at pick time.
        activity.pendingCommand = "COL;" + (
            activity.colorRgb ?
                (activity.argb[1] + ";" + activity.argb[2] + ";" + activity.argb[3]) :
                (activity.argb[1] + ";" + activity.argb[3] + ";" + activity.argb[2]));
        break;

      default:
        return;
    }
    // Reached only through break, because the example and default cases return earlier.
    activity.sendCommand();
  }

  public ToolbarClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
