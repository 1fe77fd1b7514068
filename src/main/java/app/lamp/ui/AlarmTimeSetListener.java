package app.lamp.ui;

import android.app.TimePickerDialog;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

/**
 * Sets the alarm tied to the tapped time label, shows the chosen time, and sends it to the lamp.
 */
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
		MainActivity mainActivity = activity;
		// Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
		mainActivity.cal.set(11, hourOfDay);
		mainActivity.cal.set(12, minute);
		TextView view;
		int offset;
		// the tapped time label decides which alarm is set
		switch (mainActivity.timePickerTarget.getId())
		{
			case R.id.TextView1:
				view = (TextView) mainActivity.findViewById(R.id.TextView1);
				offset = 1;
				break;
			case R.id.TextView2:
				view = (TextView) mainActivity.findViewById(R.id.TextView2);
				offset = 2;
				break;
			case R.id.TextView3:
				view = (TextView) mainActivity.findViewById(R.id.TextView3);
				offset = 3;
				break;
			case R.id.TextView4:
				view = (TextView) mainActivity.findViewById(R.id.TextView4);
				offset = 4;
				break;
			case R.id.TextView5:
				view = (TextView) mainActivity.findViewById(R.id.TextView5);
				offset = 5;
				break;
			case R.id.TextView6:
				view = (TextView) mainActivity.findViewById(R.id.TextView6);
				offset = 6;
				break;
			case R.id.TextView7:
				view = (TextView) mainActivity.findViewById(R.id.TextView7);
				offset = 7;
				break;
			default:
				view = null;
				offset = 0;
				break;
		}
		// Flag 1 is DateUtils.FORMAT_SHOW_TIME.
		view.setText(DateUtils.formatDateTime(mainActivity, mainActivity.cal.getTimeInMillis(), 1));
		int hours = mainActivity.cal.get(11) * 60;
		// Sent as minutes after midnight, e.g. 07:30 on the third label sends "ALM_SET3 450".
		mainActivity.pendingCommand = "ALM_SET" + offset + " " + (mainActivity.cal.get(12) + hours);
		mainActivity.sendCommand();
	}
}
