package app.lamp.ui;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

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
		MainActivity mainActivity = activity;
		InputDialogFragment.instance.dismissDialog(false, false);
		// Items read "address - name". s[0] is the address and s[1] the name.
		String item = parent.getItemAtPosition(position).toString();
		String[] s = item.split(" - ");
		String lampAddress = mainActivity.lampAddress;
		String newAddress = s[0];
		boolean sameAddress = lampAddress.equals(newAddress);
		// Picking the current lamp only closes the dialogs.
		if (!sameAddress)
		{
			MainActivity mainActivity2 = activity;
			String newlampAddress = s[0];
			mainActivity2.lampAddress = newlampAddress;
			MainActivity mainActivity3 = activity;
			String newlampName = s[1];
			mainActivity3.lampName = newlampName;
			// The new address and name are saved under "Address" and "NameLamp" so they are kept
			// between runs.
			SharedPreferences.Editor editor = mainActivity.prefs.edit();
			String mainActivityLampAddress = mainActivity.lampAddress;
			SharedPreferences.Editor addressEditor = editor.putString("Address", mainActivityLampAddress);
			addressEditor.apply();
			SharedPreferences.Editor editor1 = mainActivity.prefs.edit();
			String mainActivityLampName = mainActivity.lampName;
			SharedPreferences.Editor nameEditor = editor1.putString("NameLamp", mainActivityLampName);
			nameEditor.apply();
			MainActivity mainActivity4 = activity;
			AppUtils.showToast(mainActivity4, R.string.connected_to_lamp, mainActivity4.getApplicationContext(), 0);
			// LampStatusTask checks the DISCOVER reply against the IP field.
			mainActivity.pendingCommand = "DISCOVER";
			mainActivity.sendCommand();
			// Waits 500 ms on the click thread before restarting polling.
			SystemClock.sleep(500);
			boolean pollPaused = mainActivity.pollRunning;
			if (!pollPaused)
			{
				mainActivity.pollTimer.start();
			}
		}
	}
}
