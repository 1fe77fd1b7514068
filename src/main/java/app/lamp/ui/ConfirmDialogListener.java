package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.ui.dialog.DialogButtonListener;

public final class ConfirmDialogListener implements DialogButtonListener {
    public final MainActivity activity;

    public ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogButton(View buttonView, Dialog dialog) {
        // The confirmed address becomes current before polling restarts.
        activity.currentAddress = activity.lampAddress;
        if (!activity.pollPaused) {
            activity.pollTimer.start();
        }
        dialog.dismiss();
    }
}
