package app.lamp.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.core.util.helpers.AppUtils;

/**
 * Saves "confirm_exit" and updates the in-memory flag too. The change applies at once, with no
 * reload of preferences.
 */
public final class ConfirmExitToggleListener implements CompoundButton.OnCheckedChangeListener
{
	public final MainActivity activity;


	public ConfirmExitToggleListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		MainActivity mainActivity = activity;
		SharedPreferences preferences = mainActivity.prefs;
		AppUtils.putBool(preferences, "confirm_exit", isChecked);
		mainActivity.confirmExit = isChecked;
	}
}
