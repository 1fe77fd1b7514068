/*
 * A stateless dialog button handler that only closes the dialog it is given, so its one shared
 * INSTANCE can serve any dialog.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import app.dialog.InputDialogFragment;

public final class DismissDialogListener3 implements InputDialogFragment.OnNegativeClickListener {
    public static final DismissDialogListener3 INSTANCE = new DismissDialogListener3();

    @Override
    public final void onClick(View buttonView, Dialog dialog) {
        dialog.dismiss();
    }
}
