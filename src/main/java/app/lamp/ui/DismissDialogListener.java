/*
 * A single shared, stateless button listener that closes whichever dialog its button belongs to.
 */
package app.lamp.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	public static final DismissDialogListener instance = new DismissDialogListener();


	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
