/*
 * Applies one text reply from the lamp to the activity's widgets and stored settings. When
 * lampAddress differs from currentAddress and reloadEffects is set, it stops polling and asks
 * through a dialog whether to reset; ResetConfirmListener2 handles yes and ConfirmDialogListener
 * handles no. Otherwise it reports a DISCOVER result, then tests the message for CURR, FAV, ALMS,
 * TMR, LIST1 to LIST3 and multi-line effect settings in turn, using substring checks, so one
 * message can feed several sections. The sections read and write shared activity fields such as
 * pendingCommand, pollRunning and the list counts.
 */
package app.lamp.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.devadvance.circularseekbar.CircularSeekBar;
import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.util.Objects;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogBuilder;
import zHelper.view.ZSeekBar;

public final class LampStatusTask implements Runnable
{
	public final MainActivity activity;
	/**
	 * One reply from the lamp; each section below tests it with contains and splits it on spaces,
	 * semicolons or line breaks.
	 */
	public final String message;


	public LampStatusTask(MainActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// Both conditions must hold; once ResetConfirmListener2 copies lampAddress into
		// currentAddress, later replies take the else branch.
		if ((!activity.currentAddress.equals(activity.lampAddress)) && (activity.reloadEffects))
		{
			// Polling stops while the question is open; ResetConfirmListener2 restarts pollTimer
			// because pollRunning is now false.
			activity.pollTimer.cancel();
			activity.pollRunning = false;
			String title = activity.getString(R.string.change_title);
			String msg = activity.getString(R.string.change_mess);
			InputDialogBuilder builder = new InputDialogBuilder(activity);
			builder.mode = 1;
			builder.cancelable = false;
			builder.title = title;
			builder.message = msg;
			builder.positiveText = activity.getString(R.string.yes);
			builder.positiveColor = R.color.negative;
			builder.positiveTypeface = Typeface.DEFAULT_BOLD;
			builder.positiveListener = new ResetConfirmListener2(activity);
			builder.anchor = activity.getWindow().getDecorView();
			builder.negativeText = activity.getString(R.string.no);
			builder.negativeColor = R.color.positive;
			builder.negativeListener = new ConfirmDialogListener(activity);
			builder.show();
		} else
		{
			// A DISCOVER reply counts as an answer only if it contains the IP text typed in
			// ip_editText; the next command then becomes FAV_GET and is sent at once.
			if ((activity.pendingCommand.equals("DISCOVER")) && (message.contains(activity.ip_editText.getText().toString())))
			{
				String msg = "IP " + activity.ip_editText.getText().toString() + "\n" + activity.getString(R.string.answer_from_lamp);
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				activity.vibrator.vibrate(300L);
				activity.pendingCommand = "FAV_GET";
				activity.sendCommand();
			} else
			{
				// Without that IP the user gets the no-answer toast, and pendingCommand is left as
				// DISCOVER here.
				if (activity.pendingCommand.equals("DISCOVER"))
				{
					String msg = "IP " + activity.ip_editText.getText().toString() + "\n" + activity.getString(R.string.no_answer_from_lamp);
					Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				}
			}
			// Set for every message that gets past the address check, before any widget is
			// updated; nothing in this task clears it again.
			activity.suppressCommands = true;
			// CURR <effect> <brightness> <speed> <scale> <power> ... <time> [<volume>]
			if ((message.contains("CURR")) && (activity.pollRunning))
			{
				// The header shows address and name joined by " - ", the same form
				// DeviceClickListener splits from list items.
				activity.lampNameText.setText(activity.lampAddress + " - " + activity.lampName);
				activity.wifi_img.setImageResource(R.drawable.wifi_green);
				// Fields 6 to 9 are not read. Example: CURR 12 200 100 50 1 ... with parts[10] of
				// 21:05:30 selects effect 12, brightness 200, speed 100, scale 50, power on, and
				// shows 21:05.
				String[] parts = message.split(" ");
				// A non-numeric field makes parseInt throw NumberFormatException, ending this run
				// before the widgets are updated.
				int effectId = Integer.parseInt(parts[1]);
				int brightness = Integer.parseInt(parts[2]);
				int speed = Integer.parseInt(parts[3]);
				int scale = Integer.parseInt(parts[4]);
				int power = Integer.parseInt(parts[5]);
				// Only a reply with exactly 12 fields carries a volume; any other length leaves
				// volume_level and its icon as they were.
				if (parts.length == 12)
				{
					activity.volume_level = Integer.parseInt(parts[11]);
					activity.volume_img.setVisibility(View.VISIBLE);
					// Zero shows the mute icon, any other volume the speaker.
					if (activity.volume_level == 0)
					{
						activity.volume_img.setImageResource(R.drawable.ic_mute);
					} else
					{
						activity.volume_img.setImageResource(R.drawable.ic_volume);
					}
				}
				// An effect id past the spinner's last entry shows a one-time warning, gated by
				// noEffectWarned. The return also skips the FAV, ALMS, TMR and LIST handling for this
				// message.
				if (effectId > activity.effectSpinner.getCount() - 1)
				{
					if (!activity.noEffectWarned)
					{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.appContext);
						alertDialog.setTitle(activity.getString(R.string.warning));
						alertDialog.setMessage(activity.getString(R.string.no_effect));
						alertDialog.setIcon(R.drawable.warning);
						alertDialog.setPositiveButton("ОК", DismissCancelListener.INSTANCE);
						alertDialog.create().show();
						activity.noEffectWarned = true;
					}
					// Returning here also leaves the sliders, power switch and time labels
					// unchanged.
					return;
				}
				// The lookup throws NullPointerException if effectsMap has no entry for the id.
				MainActivity.EffectParams effectParams = activity.effectsMap.get(effectId);
				Objects.requireNonNull(effectParams);
				// The effect's limits are used only to tell whether its speed and scale run
				// reversed.
				int speedMinimum = effectParams.speedMin;
				int speedMaximum = effectParams.speedMax;
				int scaleMinimum = effectParams.scaleMin;
				int scaleMaximum = effectParams.scaleMax;
				// The circular and horizontal version of each control get the same value, keeping
				// the two views in step.
				activity.effectSpinner.setSelection(effectId);
				activity.brightCircularSeekBar.setProgress(brightness);
				activity.brightHorizontalSeekBar.setProgress(brightness);
				// an effect whose minimum is above its maximum uses a reversed scale
				if (speedMinimum > speedMaximum)
				{
					CircularSeekBar speedCircleSeekBar = activity.speedCircularSeekBar;
					// Reversed: with a maximum of 255 and a reported speed of 55, the bar shows
					// 255 - 55 = 200.
					speedCircleSeekBar.setProgress(Math.round(speedCircleSeekBar.getMax()) - speed);
					ZSeekBar speedHorizontalSeekBar = activity.speedHorizontalSeekBar;
					speedHorizontalSeekBar.setProgress(Math.round(speedHorizontalSeekBar.getMaxProgress()) - speed);
				} else
				{
					activity.speedCircularSeekBar.setProgress(speed);
					activity.speedHorizontalSeekBar.setProgress(speed);
				}
				if (scaleMinimum > scaleMaximum)
				{
					CircularSeekBar scaleCircleSeekBar = activity.scaleCircularSeekBar;
					// Scale uses the same reversal, e.g. a maximum of 100 and a scale of 30 give
					// progress 70.
					scaleCircleSeekBar.setProgress(Math.round(scaleCircleSeekBar.getMax()) - scale);
					ZSeekBar scaleHorizontalSeekBar = activity.scaleHorizontalSeekBar;
					scaleHorizontalSeekBar.setProgress(Math.round(scaleHorizontalSeekBar.getMaxProgress()) - scale);
				} else
				{
					activity.scaleCircularSeekBar.setProgress(scale);
					activity.scaleHorizontalSeekBar.setProgress(scale);
				}
				// Only 1 means on; any other value unchecks the power button.
				activity.power_button.setChecked(power == 1);
				// Only the first two colon-separated pieces of parts[10] are shown, e.g. 21:05:30
				// becomes 21:05 on both time labels.
				String[] timeParts = parts[10].split(":");
				activity.timeText.setText(String.format("%s:%s", timeParts[0], timeParts[1]));
				activity.timeLabel2.setText(String.format("%s:%s", timeParts[0], timeParts[1]));
				// While favoritesRequested is unset, CURR replies are counted. The third one requests
				// favourites once and sets the flag, which stops the counting.
				if (!activity.favoritesRequested)
				{
					activity.currReplyCount++;
				}
				if ((!activity.favoritesRequested) && (activity.currReplyCount == 3))
				{
					activity.favoritesRequested = true;
					activity.pendingCommand = "FAV_GET";
					activity.sendCommand();
				}
			}
			// FAV <cycle on> <interval seconds> <scatter> <remember state>, then one flag per
			// favourite.
			if (message.contains("FAV"))
			{
				String[] parts = message.split(" ");
				activity.cycleSwitch.setChecked(Integer.parseInt(parts[1]) == 1);
				int delay = Integer.parseInt(parts[2]);
				Spinner intervalSpinner = activity.intervalSpinner;
				// Interval seconds map to spinner positions 0 to 11, e.g. 45 selects 4; an
				// unlisted value leaves the spinner where it was.
				switch (delay)
				{
					case 5:
						intervalSpinner.setSelection(0);
						break;
					case 10:
						intervalSpinner.setSelection(1);
						break;
					case 20:
						intervalSpinner.setSelection(2);
						break;
					case 30:
						intervalSpinner.setSelection(3);
						break;
					case 45:
						intervalSpinner.setSelection(4);
						break;
					case 60:
						intervalSpinner.setSelection(5);
						break;
					case 90:
						intervalSpinner.setSelection(6);
						break;
					case 120:
						intervalSpinner.setSelection(7);
						break;
					case 300:
						intervalSpinner.setSelection(8);
						break;
					case 600:
						intervalSpinner.setSelection(9);
						break;
					case 1800:
						intervalSpinner.setSelection(10);
						break;
					case 3600:
						intervalSpinner.setSelection(11);
						break;
				}
				int scatter = Integer.parseInt(parts[3]);
				// Scatter maps to positions 0 to 6, e.g. 300 selects 6; any other value changes
				// nothing.
				switch (scatter)
				{
					case 0:
						activity.scatterSpinner.setSelection(0);
						break;
					case 10:
						activity.scatterSpinner.setSelection(1);
						break;
					case 20:
						activity.scatterSpinner.setSelection(2);
						break;
					case 30:
						activity.scatterSpinner.setSelection(3);
						break;
					case 45:
						activity.scatterSpinner.setSelection(4);
						break;
					case 60:
						activity.scatterSpinner.setSelection(5);
						break;
					case 300:
						activity.scatterSpinner.setSelection(6);
						break;
				}
				activity.rememberStateSwitch.setChecked(Integer.parseInt(parts[4]) == 1);
				// Favourite flags start at parts[5]: parts[5] sets item 0, parts[6] item 1, and so
				// on for as many flags as arrive.
				for (int count = 5; count < parts.length; count++)
				{
					activity.favorites.setItemChecked(count - 5, Integer.parseInt(parts[count]) == 1);
				}
			}
			// ALMS: seven on/off flags, seven times in minutes after midnight, then the spinner position
			if (message.contains("ALMS"))
			{
				String[] parts = message.split(" ");
				activity.daySwitch1.setChecked(Integer.parseInt(parts[1]) == 1);
				activity.daySwitch2.setChecked(Integer.parseInt(parts[2]) == 1);
				activity.daySwitch3.setChecked(Integer.parseInt(parts[3]) == 1);
				activity.daySwitch4.setChecked(Integer.parseInt(parts[4]) == 1);
				activity.daySwitch5.setChecked(Integer.parseInt(parts[5]) == 1);
				activity.daySwitch6.setChecked(Integer.parseInt(parts[6]) == 1);
				activity.daySwitch7.setChecked(Integer.parseInt(parts[7]) == 1);
				// Zero shows the alarm_def text instead of a time. Example: 450 gives 450 / 60 = 7
				// and 450 % 60 = 30, shown as 07:30 after values below 10 get a leading zero.
				if (Integer.parseInt(parts[8]) != 0)
				{
					int time = Integer.parseInt(parts[8]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label1.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label1.setText(R.string.alarm_def);
				}
				// The same conversion repeats for alarms 2 to 7, with parts[9] to parts[14]
				// feeding label2 to label7.
				if (Integer.parseInt(parts[9]) != 0)
				{
					int time = Integer.parseInt(parts[9]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label2.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label2.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[10]) != 0)
				{
					int time = Integer.parseInt(parts[10]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label3.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label3.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[11]) != 0)
				{
					int time = Integer.parseInt(parts[11]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label4.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label4.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[12]) != 0)
				{
					int time = Integer.parseInt(parts[12]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label5.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label5.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[13]) != 0)
				{
					int time = Integer.parseInt(parts[13]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label6.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label6.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[14]) != 0)
				{
					int time = Integer.parseInt(parts[14]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					activity.label7.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					activity.label7.setText(R.string.alarm_def);
				}
				// parts[15] is used directly as the alarm spinner's position.
				activity.alarmSpinner.setSelection(Integer.parseInt(parts[15]));
			}
			// TMR <state> <timer spinner position> <seconds left>.
			if (message.contains("TMR"))
			{
				String[] parts = message.split(" ");
				int timerState = Integer.parseInt(parts[1]);
				// A state of zero or less leaves the spinner and the running countdown untouched.
				if (timerState > 0)
				{
					activity.timerSpinner.setSelection(Integer.parseInt(parts[2]));
					// Seconds become milliseconds, e.g. 90 gives 90000.
					long millis = Integer.parseInt(parts[3]) * 1000;
					// The old countdown is cancelled before a new TimerOffCountdown replaces it in
					// offTimer and starts, so this code never leaves two running.
					activity.offTimer.cancel();
					(activity.offTimer = activity.new TimerOffCountdown(millis)).start();
				}
			}
			// effect lists arrive in up to three parts, stored one after another as EFF_<index>
			if (message.contains("LIST1") || message.contains("LIST2") || message.contains("LIST3"))
			{
				if (message.contains("LIST1"))
				{
					// The first and last ;-separated pieces are not stored, hence length - 2;
					// pieces LIST1, A, B, C, X give three names at EFF_0 to EFF_2.
					String[] parts = message.split(";");
					activity.list1Count = parts.length - 2;
					int count = 0;
					while (count < activity.list1Count)
					{
						activity.effectsPrefs.edit().putString(AppUtils.keyWithIndex("EFF_", count), parts[count + 1]).apply();
						count++;
					}
				}
				if (message.contains("LIST2"))
				{
					String[] parts2 = message.split(";");
					// LIST2 names continue after LIST1's, e.g. with list1Count 3 its first name
					// goes to EFF_3; list1Count comes from the last LIST1 handled or from the
					// reset.
					activity.list2Count = parts2.length - 2;
					int count = 0;
					while (count < activity.list2Count)
					{
						activity.effectsPrefs.edit().putString(AppUtils.keyWithIndex("EFF_", activity.list1Count + count), parts2[count + 1]).apply();
						count++;
					}
				}
				if (message.contains("LIST3"))
				{
					String[] parts3 = message.split(";");
					activity.list3Count = parts3.length - 2;
					int fourthCnt = 0;
					while (fourthCnt < activity.list3Count)
					{
						// LIST3 names start after both earlier parts, at index list1Count +
						// list2Count.
						activity.effectsPrefs.edit().putString(AppUtils.keyWithIndex("EFF_", activity.list1Count + fourthCnt + activity.list2Count), parts3[fourthCnt + 1]).apply();
						fourthCnt++;
					}
				}
				// Count is rewritten after every LIST message with the running total of all three
				// parts.
				activity.effectsPrefs.edit().putInt("Count", activity.list1Count + activity.list2Count + activity.list3Count).apply();
				if (activity.list1Count + activity.list2Count + activity.list3Count > 0)
				{
					activity.effectsCount = activity.effectsPrefs.getInt("Count", 0);
					// effectsLoaded is set only when the key for the last index exists, e.g. a
					// Count of 40 checks EFF_39.
					String last = AppUtils.newBuilder("EFF_").append(activity.effectsCount - 1).toString();
					if (activity.effectsPrefs.contains(last))
					{
						activity.effectsLoaded = true;
					}
				}
			}
			// A message of three or more lines is taken as per-effect settings, one line per
			// effect.
			if (message.split("\n").length > 2)
			{
				String[] parts = message.split("\n");
				// They are saved only when there is exactly one line more than effectsCount; e.g.
				// 40 effects need 41 lines, and the last line is not stored. Keys are EFF0, EFF1
				// and so on in namedSettingsPrefs, apart from the EFF_ names in effectsPrefs.
				if (parts.length == activity.effectsCount + 1)
				{
					for (int i = 0; i < activity.effectsCount; i++)
					{
						activity.namedSettingsPrefs.edit().putString("EFF" + i, parts[i]).apply();
					}
				}
			}
			// The switch button and lamp name show only when more than one address is known.
			// INVISIBLE hides them but keeps their space.
			if (activity.lampAddresses.length > 1)
			{
				activity.changeLampButton.setVisibility(View.VISIBLE);
				activity.lampNameText.setVisibility(View.VISIBLE);
			} else
			{
				activity.changeLampButton.setVisibility(View.INVISIBLE);
				activity.lampNameText.setVisibility(View.INVISIBLE);
			}
		}
	}
}
