/*
 * A stateless dialog button handler that cancels its dialog; the one shared INSTANCE serves any
 * dialog it is set on.
 */
package app.lamp.ui;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnClickListener {

  public static final DismissCancelListener INSTANCE = new DismissCancelListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
