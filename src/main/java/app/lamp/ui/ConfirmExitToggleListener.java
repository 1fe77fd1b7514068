/*
 * Saves the confirm-exit choice under the confirm_exit preference and copies it into the
 * activity's confirmExit field, so the stored value and the field in use stay the same.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.core.util.helpers.AppUtils;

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
		AppUtils.putBool(activity.prefs, "confirm_exit", isChecked);
		activity.confirmExit = isChecked;
	}
}
