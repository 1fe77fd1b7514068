/*
 * Confirms a reset from an input dialog's positive button: it sends RESET through the activity and
 * then closes the dialog.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.dialog.InputDialogFragment;

public final class ResetConfirmListener implements InputDialogFragment.OnPositiveClickListener {
    public final MainActivity activity;

    public ResetConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view, Dialog dialog) {
        activity.pendingCommand = "RESET";
        activity.sendCommand();
        // The dialog is closed only after sendCommand has returned.
        dialog.dismiss();
    }
}
