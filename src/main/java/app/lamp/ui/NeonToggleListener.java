/*
 * Saves the neon choice under the use_neon preference and then passes it to the activity's
 * setNeonMode, so the value is stored before the mode is applied.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class NeonToggleListener implements CompoundButton.OnCheckedChangeListener
{
	public final MainActivity activity;


	public NeonToggleListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.prefs.edit().putBoolean("use_neon", isChecked).apply();
		activity.setNeonMode(isChecked);
	}
}
