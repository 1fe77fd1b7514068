package app.lamp.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogFragment;

/**
 * Confirming the lamp change clears the cached effect list and the LIST part counters. This lets
 * new LIST replies refill EFF_ keys from 0.
 */
public final class ResetConfirmListener2 implements InputDialogFragment.OnPositiveClickListener
{
	public final MainActivity activity;


	public ResetConfirmListener2(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view, Dialog dialog)
	{
		MainActivity a = activity;
		SharedPreferences.Editor editor = a.effectsPrefs.edit();
		editor.clear().apply();
		AppUtils.showToast(a, R.string.toast_wait, a.getApplicationContext(), 1);
		a.list1Count = 0;
		a.list2Count = 0;
		a.list3Count = 0;
		a.effectsLoaded = false;
		a.effectLoadTimer.start();
		String currentAddress = a.lampAddress;
		// Matching currentAddress to lampAddress stops LampStatusTask from asking again. Polling
		// restarts unless it is paused.
		a.currentAddress = currentAddress;
		boolean pollPaused = a.pollRunning;
		if (!pollPaused)
		{
			a.pollTimer.start();
		}
		dialog.dismiss();
	}
}
