/*
 * Handles clicks on the slide-out menu's items. It first hides the menu with an animation, then
 * switches on the clicked id. Most items request current data from the lamp through
 * `pendingCommand` followed by `sendCommand`, and then show the matching layer with `showLayer`.
 * Some items also restart the poll timer when it is not running. The painting item measures every
 * preview cell on screen and stores its bounds with matrix coordinates before switching the lamp
 * into drawing mode.
 */
package app.lamp.ui;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.dialog.InputDialogBuilder;
import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.util.ArrayList;
import java.util.Objects;

public final class MenuClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This hide runs for every click, including ids that match no case.
        this.activity.menuLay.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.menu_hide));
        this.activity.menuLay.setVisibility(View.INVISIBLE);
        switch(view.getId()) {
            case R.id.menu_item_alarm:
                this.activity.pendingCommand = "ALM_GET";
                this.activity.sendCommand();
                this.activity.showLayer(this.activity.alarmLay);
                // The timer is started only when `pollRunning` is false, which avoids restarting a
                // poll that is already active.
                if (!this.activity.pollRunning) this.activity.pollTimer.start();

                return;
            case R.id.imageView_close_menu:
                this.activity.menuLay.setVisibility(View.INVISIBLE);
                this.activity.menuLay.startAnimation(AnimationUtils.loadAnimation(this.activity.appContext, R.anim.menu_hide));
                // Closing the menu re-enables every view under the main layer and shows the action
                // bar again. `requireNonNull` throws if the activity has no action bar.
                MainActivity.setViewEnabledRecursive(this.activity.mainLay, true);
                if (!this.activity.pollRunning) this.activity.pollTimer.start();

                Objects.requireNonNull(this.activity.getSupportActionBar()).show();
                return;
            case R.id.menu_item_connect:
                // The address field is prefilled with the stored lamp address before the connect
                // layer appears.
                this.activity.ip_editText.setText(this.activity.lampAddress);
                this.activity.showLayer(this.activity.connectLay);
                return;
            case R.id.menu_item_cycle:
                this.activity.pendingCommand = "FAV_GET";
                this.activity.sendCommand();
                this.activity.showLayer(this.activity.cycleLay);
                return;
            case R.id.menu_item_language: {
                this.activity.showLayer(this.activity.mainLay);
                // The calling thread is blocked for one second before the language list is built
                // and shown.
                SystemClock.sleep(1000);
                ArrayList<String> titles = new ArrayList<>();
                titles.add(activity.getString(R.string.select_lang));
                ArrayList<String> items = new ArrayList<>();
                items.add("ENGLISH");
                items.add("РУССКИЙ");
                InputDialogBuilder dialog = new InputDialogBuilder(this.activity);
                dialog.mode = 3;
                dialog.titles = titles;
                dialog.items = items;
                dialog.listener = new LanguageItemClickListener(this.activity);
                dialog.anchor = activity.getWindow().getDecorView();
                dialog.show();
                return;
            }
            case R.id.menu_item_painting: {
                PreviewGrid adapter = this.activity.previewGrid;
                int totalCells = this.activity.totalCells;
                int width = this.activity.matrix_width;
                int height = this.activity.matrix_height;
                // store each cell's bounds relative to the grid together with its matrix x/y, starting at the top row
                int y = height - 1;
                int x = 0;
                for (int index = 0; index < totalCells; index++) {
                    // The cell rectangle and the grid rectangle are both taken in screen
                    // coordinates, so subtracting the grid's left and top gives positions inside
                    // the grid, shifted by a further 1.
                    adapter.viewCache[index].getGlobalVisibleRect(adapter.cellRect);
                    adapter.anchorView.getGlobalVisibleRect(adapter.gridRect);
                    Rect cell = adapter.cellRect;
                    Rect grid = adapter.gridRect;
                    adapter.cellBounds.put(index,
                            new PreviewGrid.CellBounds(cell.left - grid.left - 1, cell.right - grid.left - 1,
                            cell.top - grid.top - 1, cell.bottom - grid.top - 1, x, y));
                    x++;
                    if (x == width) {
                        y--;
                        x = 0;
                    }
                }
                // The activity keeps a reference to the same map the grid filled, so both see the
                // same cell entries.
                this.activity.cellBounds = this.activity.previewGrid.cellBounds;
                // DRAWON is sent only after all cells are measured, and then the painting layer is
                // shown.
                this.activity.pendingCommand = "DRAWON";
                this.activity.sendCommand();
                this.activity.showLayer(this.activity.paintingLay);
                return;
            }
            case R.id.menu_item_setting_app:
                this.activity.showLayer(this.activity.settingsAppLay);
                return;
            case R.id.menu_item_setting_effect:
                this.activity.showLayer(this.activity.settingsEffectLay);
                return;
            case R.id.menu_item_timer:
                this.activity.pendingCommand = "TMR_GET";
                this.activity.sendCommand();
                this.activity.showLayer(this.activity.timerLay);
                if (!this.activity.pollRunning) this.activity.pollTimer.start();

                return;
            case R.id.menu_item_update:
                this.activity.showLayer(this.activity.mainLay);
                // A new update-check task is started with the version address. Any dialog it
                // produces is handled by ApkDownloadCallback and ConfirmDialogListener2.
                this.activity.new UpdateCheckTask().execute(new String[]{"https://updates.example/version.json"});
                return;
            default:
        }
    }
}
