/*
 * Switches the app to the lamp picked from a list whose items read as address and name. A new
 * choice is saved to preferences, announced with a toast and probed with a DISCOVER command, and
 * polling then starts if it is not already running. Picking the lamp already in use only closes
 * the dialog.
 */
package app.lamp.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogFragment;

public final class DeviceClickListener implements AdapterView.OnItemClickListener
{
	public final MainActivity activity;


	public DeviceClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The input dialog is closed first, whether or not the lamp changes.
		InputDialogFragment.instance.dismissDialog(false, false);
		// Items read "address - name". parts[0] is the address and parts[1] the name.
		String item = parent.getItemAtPosition(position).toString();
		String[] parts = item.split(" - ");
		if (!activity.lampAddress.equals(parts[0]))
		{
			activity.lampAddress = parts[0];
			activity.lampName = parts[1];
			activity.prefs.edit().putString("Address", activity.lampAddress).apply();
			activity.prefs.edit().putString("NameLamp", activity.lampName).apply();
			AppUtils.showToast(activity, R.string.connected_to_lamp, activity.getApplicationContext(), Toast.LENGTH_SHORT);
			activity.pendingCommand = "DISCOVER";
			activity.sendCommand();
			// Blocks the calling thread for half a second between the DISCOVER send and starting
			// the poll timer.
			SystemClock.sleep(500);
			// The poll timer is started only when pollRunning is false.
			if (!activity.pollRunning)
			{
				activity.pollTimer.start();
			}
		}
	}
}
