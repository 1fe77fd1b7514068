/*
 * Handles the negative button of the update dialog by pointing the activity's current address back
 * at the saved lamp address and closing the dialog.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import app.dialog.InputDialogFragment;
import com.evnorel.newsuperfirelamp.MainActivity;

public final class ConfirmDialogListener2 implements InputDialogFragment.OnNegativeClickListener {

    public final MainActivity.UpdateCheckTask owner;

    public ConfirmDialogListener2(MainActivity.UpdateCheckTask updateChecker) {
        owner = updateChecker;
    }

    @Override
    public final void onClick(View view, Dialog dialog) {
        // Restores `currentAddress` from `lampAddress`, so whatever address was in use before the
        // dialog is replaced by the stored one.
        owner.activity.currentAddress = owner.activity.lampAddress;
        dialog.dismiss();
    }

}
