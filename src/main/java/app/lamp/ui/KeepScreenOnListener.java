/*
 * Saves the keep-screen-on choice under the KeepScreenOn preference and applies it at once to the
 * main layout, which keeps the display awake while that view is shown.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.core.util.helpers.AppUtils;

public final class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener
{
	public final MainActivity activity;


	public KeepScreenOnListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AppUtils.putBool(activity.prefs, "KeepScreenOn", isChecked);
		activity.mainLay.setKeepScreenOn(isChecked);
	}
}
