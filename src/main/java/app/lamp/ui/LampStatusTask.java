package app.lamp.ui;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.widget.ImageView;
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

/**
 * Applies one text reply from the lamp to the activity's views and fields. Each reply kind is
 * found by a keyword, so one message can match several of the blocks below.
 */
public final class LampStatusTask implements Runnable
{
	public final MainActivity activity;
	public final String message;


	public LampStatusTask(MainActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run()
	{
		MainActivity a = activity;
		String message = this.message;
		// The lamp address changed and effects must be reloaded. Polling stops, the user is asked
		// to confirm, and nothing else in this reply is applied.
		if ((!a.currentAddress.equals(a.lampAddress)) && (a.reloadEffects))
		{
			a.pollTimer.cancel();
			a.pollRunning = false;
			String title = a.getString(R.string.change_title);
			String msg = a.getString(R.string.change_mess);
			InputDialogBuilder builder = new InputDialogBuilder(a);
			builder.mode = 1;
			builder.cancelable = false;
			builder.title = title;
			builder.message = msg;
			builder.positiveText = a.getString(R.string.yes);
			builder.positiveColor = R.color.negative;
			builder.positiveTypeface = Typeface.DEFAULT_BOLD;
			builder.positiveListener = new ResetConfirmListener2(a);
			builder.anchor = a.getWindow().getDecorView();
			builder.negativeText = a.getString(R.string.no);
			builder.negativeColor = R.color.positive;
			builder.negativeListener = new ConfirmDialogListener(a);
			builder.show();
		} else
		{
			// A DISCOVER reply counts as answered only if it contains the IP typed in the field.
			// Favourites are then requested straight away.
			if ((a.pendingCommand.equals("DISCOVER")) && (message.contains(a.ip_editText.getText().toString())))
			{
				String msg = "IP " + a.ip_editText.getText().toString() + "\n" + a.getString(R.string.answer_from_lamp);
				Toast.makeText(a.getApplicationContext(), msg, 1).show();
				Vibrator vibrator = a.vibrator;
				vibrator.vibrate(300L);
				a.pendingCommand = "FAV_GET";
				a.sendCommand();
			} else
			{
				if (a.pendingCommand.equals("DISCOVER"))
				{
					String msg = "IP " + a.ip_editText.getText().toString() + "\n" + a.getString(R.string.no_answer_from_lamp);
					Toast.makeText(a.getApplicationContext(), msg, 1).show();
				}
			}
			// Set before any control is moved below. Nothing in this class clears it.
			a.suppressCommands = true;
			// CURR <effect> <brightness> <speed> <scale> <power> ... <time> [<volume>]
			if ((message.contains("CURR")) && (a.pollRunning))
			{
				// Parts 1 to 5 are effect, brightness, speed, scale and power. Part 10 is the
				// time.
				a.lampNameText.setText(a.lampAddress + " - " + a.lampName);
				a.wifi_img.setImageResource(R.drawable.wifi_green);
				String[] parts = message.split(" ");
				int effectId = Integer.parseInt(parts[1]);
				int brightness = Integer.parseInt(parts[2]);
				int speed = Integer.parseInt(parts[3]);
				int scale = Integer.parseInt(parts[4]);
				int power = Integer.parseInt(parts[5]);
				// Only a 12-field reply carries a volume. With 11 fields the volume icon is left
				// as it is.
				if (parts.length == 12)
				{
					a.volume_level = Integer.parseInt(parts[11]);
					a.volume_img.setVisibility(0);
					// Zero shows the mute icon, any other volume the speaker.
					if (a.volume_level == 0)
					{
						a.volume_img.setImageResource(R.drawable.ic_mute);
					} else
					{
						a.volume_img.setImageResource(R.drawable.ic_volume);
					}
				}
				// An effect id past the spinner's last entry shows a one-time warning, gated by
				// noEffectWarned. The return also skips the FAV, ALMS, TMR and LIST handling for this
				// message.
				if (effectId > a.effectSpinner.getCount() - 1)
				{
					if (!a.noEffectWarned)
					{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(a.appContext);
						alertDialog.setTitle(a.getString(R.string.warning));
						alertDialog.setMessage(a.getString(R.string.no_effect));
						alertDialog.setIcon(R.drawable.warning);
						alertDialog.setPositiveButton("ОК", DismissCancelListener.INSTANCE);
						alertDialog.create().show();
						a.noEffectWarned = true;
					}
					return;
				}
				// Each lookup throws NullPointerException if effectsMap has no entry for the id.
				MainActivity.EffectParams effectParams = a.effectsMap.get(effectId);
				Objects.requireNonNull(effectParams);
				int speedMinimum = effectParams.speedMin;
				effectParams = a.effectsMap.get(effectId);
				Objects.requireNonNull(effectParams);
				int speedMaximum = effectParams.speedMax;
				effectParams = a.effectsMap.get(effectId);
				Objects.requireNonNull(effectParams);
				int scaleMinimum = effectParams.scaleMin;
				effectParams = a.effectsMap.get(effectId);
				Objects.requireNonNull(effectParams);
				int scaleMaximum = effectParams.scaleMax;
				a.effectSpinner.setSelection(effectId);
				CircularSeekBar circularSeekBar = a.brightCircularSeekBar;
				float brightness2 = brightness;
				circularSeekBar.setProgress(brightness2);
				a.brightHorizontalSeekBar.setProgress(brightness2);
				// an effect whose minimum is above its maximum uses a reversed scale
				if (speedMinimum > speedMaximum)
				{
					CircularSeekBar speedCircleSeekBar = a.speedCircularSeekBar;
					// Mirrors the value on the bar, e.g. a max of 255 and a speed of 55 shows 200.
					speedCircleSeekBar.setProgress(Math.round(speedCircleSeekBar.getMax()) - speed);
					ZSeekBar speedHorizontalSeekBar = a.speedHorizontalSeekBar;
					float adjustedSpeed = Math.round(speedHorizontalSeekBar.getMaxProgress()) - speed;
					speedHorizontalSeekBar.setProgress(adjustedSpeed);
				} else
				{
					CircularSeekBar speedCircleSeekBar = a.speedCircularSeekBar;
					float speedEffect = speed;
					speedCircleSeekBar.setProgress(speedEffect);
					ZSeekBar speedHorizontalSeekBar = a.speedHorizontalSeekBar;
					speedHorizontalSeekBar.setProgress(speedEffect);
				}
				if (scaleMinimum > scaleMaximum)
				{
					CircularSeekBar scaleCircleSeekBar = a.scaleCircularSeekBar;
					// Same mirroring as speed: max minus value.
					scaleCircleSeekBar.setProgress(Math.round(scaleCircleSeekBar.getMax()) - scale);
					ZSeekBar scaleHorizontalSeekBar = a.scaleHorizontalSeekBar;
					float adjustedScale = Math.round(scaleHorizontalSeekBar.getMaxProgress()) - scale;
					scaleHorizontalSeekBar.setProgress(adjustedScale);
				} else
				{
					CircularSeekBar scaleCircleSeekBar = a.scaleCircularSeekBar;
					float scaleEffect = scale;
					scaleCircleSeekBar.setProgress(scaleEffect);
					ZSeekBar scaleHorizontalSeekBar = a.scaleHorizontalSeekBar;
					scaleHorizontalSeekBar.setProgress(scaleEffect);
				}
				// Only 1 means on. Any other value unchecks the switch.
				a.power_button.setChecked(power == 1);
				// Only the first two pieces are shown, so "12:30:05" displays as "12:30".
				String[] timeParts = parts[10].split(":");
				a.timeText.setText(String.format("%s:%s", timeParts[0], timeParts[1]));
				a.timeLabel2.setText(String.format("%s:%s", timeParts[0], timeParts[1]));
				// While favoritesRequested is unset, CURR replies are counted. The third one requests
				// favourites once and sets the flag, which stops the counting.
				boolean favoritesRequested = a.favoritesRequested;
				if (!favoritesRequested)
				{
					a.currReplyCount++;
				}
				if ((!favoritesRequested) && (a.currReplyCount == 3))
				{
					a.favoritesRequested = true;
					a.pendingCommand = "FAV_GET";
					a.sendCommand();
				}
			}
			if (message.contains("FAV"))
			{
				// FAV fields are: cycle on/off, interval, scatter, remember-state, then one 0/1
				// flag per favourite.
				String[] parts = message.split(" ");
				int power = Integer.parseInt(parts[1]);
				boolean powerOn = power == 1;
				a.cycleSwitch.setChecked(powerOn);
				int delay = Integer.parseInt(parts[2]);
				Spinner intervalSpinner = a.intervalSpinner;
				// Each known interval maps to a fixed spinner position. Any other value leaves the
				// selection unchanged.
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
				Spinner scatterSpinner;
				// Same mapping for scatter. Unlisted values change nothing.
				switch (scatter)
				{
					case 0:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(0);
						break;
					case 10:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(1);
						break;
					case 20:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(2);
						break;
					case 30:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(3);
						break;
					case 45:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(4);
						break;
					case 60:
						scatterSpinner = a.scatterSpinner;
						scatterSpinner.setSelection(5);
						break;
					case 300:
						Spinner spinner6 = a.scatterSpinner;
						spinner6.setSelection(6);
						break;
				}
				int rememberStateFlag = Integer.parseInt(parts[4]);
				boolean hasRememberState = rememberStateFlag == 1;
				a.rememberStateSwitch.setChecked(hasRememberState);
				int count = 5;
				int len = parts.length;
				while(true)
				{
					if (count >= len)
					{
						break;
					}
					int value = Integer.parseInt(parts[count]);
					boolean checked = value == 1;
					// parts[5] is favourite 0.
					int index = count + -5;
					a.favorites.setItemChecked(index, checked);
					count++;
				}
			}
			// ALMS: seven on/off flags, seven times in minutes after midnight, then the spinner position
			if (message.contains("ALMS"))
			{
				String[] parts = message.split(" ");
				a.daySwitch1.setChecked(Integer.parseInt(parts[1]) == 1);
				a.daySwitch2.setChecked(Integer.parseInt(parts[2]) == 1);
				a.daySwitch3.setChecked(Integer.parseInt(parts[3]) == 1);
				a.daySwitch4.setChecked(Integer.parseInt(parts[4]) == 1);
				a.daySwitch5.setChecked(Integer.parseInt(parts[5]) == 1);
				a.daySwitch6.setChecked(Integer.parseInt(parts[6]) == 1);
				a.daySwitch7.setChecked(Integer.parseInt(parts[7]) == 1);
				// A time of 0 means unset and shows the default label.
				if (Integer.parseInt(parts[8]) != 0)
				{
					int time = Integer.parseInt(parts[8]);
					// Minutes after midnight, e.g. 450 gives hours 7 and minutes 30.
					int hours = time / 60;
					int minutes = time % 60;
					// Single digits get a leading "0", so 7 becomes "07".
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label1.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label1.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[9]) != 0)
				{
					int time = Integer.parseInt(parts[9]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label2.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label2.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[10]) != 0)
				{
					int time = Integer.parseInt(parts[10]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label3.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label3.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[11]) != 0)
				{
					int time = Integer.parseInt(parts[11]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label4.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label4.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[12]) != 0)
				{
					int time = Integer.parseInt(parts[12]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label5.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label5.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[13]) != 0)
				{
					int time = Integer.parseInt(parts[13]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label6.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label6.setText(R.string.alarm_def);
				}
				if (Integer.parseInt(parts[14]) != 0)
				{
					int time = Integer.parseInt(parts[14]);
					int hours = time / 60;
					int minutes = time % 60;
					String hoursText = (hours < 10 ? AppUtils.prefixWith("0", hours) : AppUtils.numberToString(hours, "")).toString();
					String minutesText = (minutes < 10 ? AppUtils.prefixWith("0", minutes) : AppUtils.numberToString(minutes, "")).toString();
					a.label7.setText(String.format("%s:%s", hoursText, minutesText));
				} else
				{
					a.label7.setText(R.string.alarm_def);
				}
				// Used directly as the spinner position.
				a.alarmSpinner.setSelection(Integer.parseInt(parts[15]));
			}
			if (message.contains("TMR"))
			{
				String[] parts = message.split(" ");
				int timerState = Integer.parseInt(parts[1]);
				// A state of 0 or below leaves the timer untouched.
				if (timerState > 0)
				{
					int timerSpinner = Integer.parseInt(parts[2]);
					a.timerSpinner.setSelection(timerSpinner);
					// parts[3] is in seconds, e.g. 90 becomes 90000 ms.
					long millis = Integer.parseInt(parts[3]) * 1000;
					a.offTimer.cancel();
					(a.offTimer = a.new TimerOffCountdown(millis)).start();
				}
			}
			// effect lists arrive in up to three parts, stored one after another as EFF_<index>
			if (message.contains("LIST1") || message.contains("LIST2") || message.contains("LIST3"))
			{
				if (message.contains("LIST1"))
				{
					// The first and last ';' fields are not stored. 4 fields store 2 entries, as
					// EFF_0 and EFF_1.
					String[] parts = message.split(";");
					a.list1Count = parts.length - 2;
					int count = 0;
					while (count < a.list1Count)
					{
						SharedPreferences.Editor editor = a.effectsPrefs.edit();
						String key = AppUtils.keyWithIndex("EFF_", count);
						int nextIndex = count + 1;
						String valueNext = parts[nextIndex];
						editor.putString(key, valueNext).apply();
						count++;
					}
				}
				if (message.contains("LIST2"))
				{
					String[] parts2 = message.split(";");
					a.list2Count = parts2.length - 2;
					int count = 0;
					while (count < a.list2Count)
					{
						SharedPreferences.Editor editor = a.effectsPrefs.edit();
						StringBuilder builder = AppUtils.newBuilder("EFF_");
						// Continues after LIST1's count, e.g. 30 then 20 entries fill EFF_30 to
						// EFF_49.
						int spareSum = a.list1Count + count;
						builder = builder.append(spareSum);
						String key = builder.toString();
						int nextIndex = count + 1;
						String valueNext = parts2[nextIndex];
						editor.putString(key, valueNext).apply();
						count++;
					}
				}
				if (message.contains("LIST3"))
				{
					String[] parts3 = message.split(";");
					a.list3Count = parts3.length - 2;
					int fourthCnt = 0;
					while (fourthCnt < a.list3Count)
					{
						SharedPreferences.Editor editor = a.effectsPrefs.edit();
						StringBuilder builder = AppUtils.newBuilder("EFF_");
						// Starts after the LIST1 and LIST2 counts combined.
						int spareSum4 = a.list1Count + fourthCnt;
						int sparePlus4Sum = spareSum4 + a.list2Count;
						builder = builder.append(sparePlus4Sum);
						String key = builder.toString();
						int nextIndex = fourthCnt + 1;
						String valueNext = parts3[nextIndex];
						editor.putString(key, valueNext).apply();
						fourthCnt++;
					}
				}
				// Count is the total of all parts received so far. ResetConfirmListener2 zeroes
				// the part counters.
				a.effectsPrefs.edit().putInt("Count", a.list1Count + a.list2Count + a.list3Count).apply();
				if (a.list1Count + a.list2Count + a.list3Count > 0)
				{
					a.effectsCount = a.effectsPrefs.getInt("Count", 0);
					String last = AppUtils.newBuilder("EFF_").append(a.effectsCount - 1).toString();
					// Set once the last expected EFF_ key exists.
					if (a.effectsPrefs.contains(last))
					{
						a.effectsLoaded = true;
					}
				}
			}
			// Stored only when there are exactly effectCount + 1 lines, and the last line is not
			// stored. Keys are EFF<i>, with no underscore, in namedSettingsPrefs.
			if (message.split("\n").length > 2)
			{
				String[] parts = message.split("\n");
				int partsCount = parts.length;
				int effectCount = a.effectsCount;
				int partsCountPlus = effectCount + 1;
				if (partsCount == partsCountPlus)
				{
					int i = 0;
					while (true)
					{
						effectCount = a.effectsCount;
						if (i >= effectCount)
						{
							break;
						}
						String sme = parts[i];
						SharedPreferences.Editor editor = a.namedSettingsPrefs.edit();
						StringBuilder prefixBuilder = new StringBuilder("EFF");
						String key = prefixBuilder.append(i).toString();
						editor.putString(key, sme).apply();
						i++;
					}
				}
			}
			ImageView changeLampButton;
			// The switch button and lamp name show only when more than one address is known.
			// Visibility 4 hides them but keeps their space.
			if (a.lampAddresses.length > 1)
			{
				changeLampButton = a.changeLampButton;
				changeLampButton.setVisibility(0);
				a.lampNameText.setVisibility(0);
			} else
			{
				changeLampButton = a.changeLampButton;
				int hideComponent = 4;
				changeLampButton.setVisibility(hideComponent);
				a.lampNameText.setVisibility(hideComponent);
			}
		}
	}
}
