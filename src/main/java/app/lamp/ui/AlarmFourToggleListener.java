/*
 * Sends the fourth alarm's on or off state to the lamp: each change of the toggle sets the
 * activity's pending command to ALM_SET4 ON or ALM_SET4 OFF and sends it.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class AlarmFourToggleListener implements CompoundButton.OnCheckedChangeListener
{
	public final MainActivity activity;


	public AlarmFourToggleListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		String command;
		if (isChecked)
		{
			command = "ALM_SET4 ON";
		} else
		{
			command = "ALM_SET4 OFF";
		}
		activity.pendingCommand = command;
		activity.sendCommand();
	}
}
