/*
 * A stateless dialog button handler that cancels its dialog; the one shared INSTANCE serves any
 * dialog it is set on.
 */
package app.lamp.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

  public static final CancelDialogListener INSTANCE = new CancelDialogListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
