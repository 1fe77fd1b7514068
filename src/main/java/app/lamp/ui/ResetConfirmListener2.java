/*
 * Runs when the user agrees to reset after the lamp address changed. It wipes the stored effect
 * list, zeroes the three LIST part counts and the loaded flag, starts effectLoadTimer, records the
 * new address as current and resumes polling before closing the dialog.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogFragment;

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
		activity.effectsPrefs.edit().clear().apply();
		AppUtils.showToast(activity, R.string.toast_wait, activity.getApplicationContext(), Toast.LENGTH_LONG);
		// With zero counts, names that LampStatusTask stores from the next LIST replies start
		// again at EFF_0.
		activity.list1Count = 0;
		activity.list2Count = 0;
		activity.list3Count = 0;
		activity.effectsLoaded = false;
		activity.effectLoadTimer.start();
		// Matching currentAddress to lampAddress stops LampStatusTask from asking again. Polling
		// starts again if it is not already running.
		activity.currentAddress = activity.lampAddress;
		if (!activity.pollRunning)
		{
			activity.pollTimer.start();
		}
		dialog.dismiss();
	}
}
