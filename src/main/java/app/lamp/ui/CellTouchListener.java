/*
 * Maps touches on the drawing preview to grid cells. Each touch position is tested against every
 * cell's bounds. A cell that is hit is painted in the activity's current paintColor and sent to
 * the lamp as a DRW command carrying that cell's matrix coordinates. The activity supplies the
 * cell list, cell count, color and preview.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class CellTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public CellTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Scans all totalCells entries without stopping at the first hit. The bounds tests are
        // strict, so with left 0 and right 40 a touch at x = 40 matches neither neighbour.
        for (int index = 0; index < activity.totalCells; index++) {
            PreviewGrid.CellBounds cell = activity.cellBounds.get(index);
            if (x > cell.left && x < cell.right && y > cell.top && y < cell.bottom) {
                // Paint the touched cell and send its matrix position to the lamp.
                PreviewGrid preview = activity.previewGrid;
                preview.viewCache[index].setBackgroundColor(activity.paintColor);
                // The two visible rects are written into the preview's shared cellRect and
                // gridRect fields, overwriting what the last hit stored.
                preview.viewCache[index].getGlobalVisibleRect(preview.cellRect);
                preview.anchorView.getGlobalVisibleRect(preview.gridRect);
                activity.pendingCommand = "DRW;" + cell.matrixX + ";" + cell.matrixY;
                activity.sendCommand();
            }
        }
        // Returning true consumes the down event, so move events keep arriving and a drag can
        // paint cell after cell.
        return true;
    }
}
