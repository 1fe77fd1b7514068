/*
 * Handles the time chosen in a time picker for one of seven alarms. The label the user tapped,
 * held in the activity's timePickerTarget, picks the alarm number. The chosen hour and minute go
 * into the activity's shared calendar, the label shows the new time, and an ALM_SET command
 * carrying minutes after midnight is sent.
 */
package app.lamp.ui;

import android.app.TimePickerDialog;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

public final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	public final MainActivity activity;


	public AlarmTimeSetListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
	{
		// Only hour and minute change here; every other calendar field keeps whatever value cal
		// already held.
		activity.cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.cal.set(Calendar.MINUTE, minute);
		TextView view;
		int offset;
		// the tapped time label decides which alarm is set
		switch (activity.timePickerTarget.getId())
		{
			case R.id.TextView1:
				view = activity.findViewById(R.id.TextView1);
				offset = 1;
				break;
			case R.id.TextView2:
				view = activity.findViewById(R.id.TextView2);
				offset = 2;
				break;
			case R.id.TextView3:
				view = activity.findViewById(R.id.TextView3);
				offset = 3;
				break;
			case R.id.TextView4:
				view = activity.findViewById(R.id.TextView4);
				offset = 4;
				break;
			case R.id.TextView5:
				view = activity.findViewById(R.id.TextView5);
				offset = 5;
				break;
			case R.id.TextView6:
				view = activity.findViewById(R.id.TextView6);
				offset = 6;
				break;
			case R.id.TextView7:
				view = activity.findViewById(R.id.TextView7);
				offset = 7;
				break;
			default:
				view = null;
				offset = 0;
				break;
		}
		// DateUtils with FORMAT_SHOW_TIME formats the time by the device's 12- or 24-hour setting.
		view.setText(DateUtils.formatDateTime(activity, activity.cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
		// Minutes after midnight: 07:30 picked on TextView3 gives 7 * 60 + 30 = 450 and the
		// command ALM_SET3 450.
		int hourMinutes = activity.cal.get(Calendar.HOUR_OF_DAY) * 60;
		activity.pendingCommand = "ALM_SET" + offset + " " + (activity.cal.get(Calendar.MINUTE) + hourMinutes);
		activity.sendCommand();
	}
}
