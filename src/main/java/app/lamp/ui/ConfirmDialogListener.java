/*
 * Handles a dialog button: it makes the stored lamp address the current one, starts polling if it
 * is off, and closes the dialog.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.dialog.InputDialogFragment;

public final class ConfirmDialogListener implements InputDialogFragment.OnNegativeClickListener {
    public final MainActivity activity;

    public ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View buttonView, Dialog dialog) {
        activity.currentAddress = activity.lampAddress;
        // Polling is started only when pollRunning says it is not already running.
        if (!activity.pollRunning) {
            activity.pollTimer.start();
        }
        dialog.dismiss();
    }
}
