package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

import e.a.i.d_2;

public final class ResetConfirmListener implements d_2 {
    public final MainActivity activity;

    public ResetConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(View view, Dialog dialog) {
        MainActivity activity = this.activity;
        // The reset command is sent first; the dialog is dismissed afterward.
        activity.pendingCommand = "RESET";
        activity.sendCommand();
        dialog.dismiss();
    }
}
