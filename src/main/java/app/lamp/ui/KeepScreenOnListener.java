package app.lamp.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.core.util.helpers.AppUtils;

/**
 * Saves "KeepScreenOn" and applies it to the main layout. The screen then stays on while that view
 * is visible.
 */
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
		MainActivity mainActivity = activity;
		SharedPreferences preferences = mainActivity.prefs;
		AppUtils.putBool(preferences, "KeepScreenOn", isChecked);
		View view = mainActivity.mainLay;
		view.setKeepScreenOn(isChecked);
	}
}
