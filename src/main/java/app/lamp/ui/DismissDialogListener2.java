/*
 * A shared, stateless negative-button handler for InputDialogFragment that dismisses the dialog
 * passed to it and ignores the clicked view.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import app.dialog.InputDialogFragment;

public final class DismissDialogListener2 implements InputDialogFragment.OnNegativeClickListener {

  public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

  @Override
  public void onClick(View view, Dialog dialog) {
    dialog.dismiss();
  }
}
