/*
 * Tests for the favourites, alarm, timer and painting screens. Each test sets fields on the lamp
 * object, launches the activity, opens a screen from the menu and waits for the request the lamp
 * gets. It then checks the widgets, changes them and waits for the exact command line the lamp
 * receives. Lamp replies are injected by posting a LampStatusTask to the activity's handler.
 * received() keeps collecting until clearReceived, so a test clears it before looking for the next
 * command.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.lamp.ui.LampStatusTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends LampTestBase {
    /**
     * Waits for a FAV_SET, pumps 300 ms so later sends from the same change can arrive, and
     * returns the newest one. It then clears the received list so the next call sees only newer
     * lines.
     */
    public String lastFavSet() {
        waitFor(() -> received().stream().anyMatch(command -> command.startsWith("FAV_SET")));
        pump(300);
        String last = null;
        for (String command : received()) if (command.startsWith("FAV_SET")) last = command;
        clearReceived();
        return last;
    }

    @Test
    public void favouritesScreenSendsAndShowsTheCycle() {
        // Cycling on, interval 30 and only favourite 2 set; after FAV_GET the screen shows these,
        // interval 30 being spinner position 3.
        lamp.cycle = 1;
        lamp.interval = 30;
        lamp.favourites[2] = 1;
        launchAndSettle();
        openFromMenu(activity.cycle_menu_item);
        waitForCommand("FAV_GET");
        assertEquals(View.VISIBLE, activity.cycleLay.getVisibility());
        assertTrue(activity.cycleSwitch.isChecked());
        assertEquals(3, activity.intervalSpinner.getSelectedItemPosition());
        assertTrue(activity.favorites.isItemChecked(2));
        clearReceived();

        // A touch comes before each spinner change, as it would for a user's choice.
        touch(activity.intervalSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.intervalSpinner.setSelection(11);
        // Fields are cycle, interval, scatter, remember state, then one flag per effect: position
        // 11 gives 3600, and the flags still start 0 0 1 0 from favourite 2.
        assertTrue(lastFavSet().startsWith("FAV_SET 1 3600 0 0 0 0 1 0"));
        touch(activity.scatterSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.scatterSpinner.setSelection(6);
        assertTrue(lastFavSet().startsWith("FAV_SET 1 3600 300 0 "));
        activity.rememberStateSwitch.performClick();
        assertTrue(lastFavSet().startsWith("FAV_SET 1 3600 300 1 "));
        touch(activity.favorites, MotionEvent.ACTION_DOWN, 1, 1);
        activity.favorites.performItemClick(null, 0, 0);
        // Clicking item 0 sets its flag, so the flags now start 1 0 1 0.
        assertTrue(lastFavSet().startsWith("FAV_SET 1 3600 300 1 1 0 1 0"));
        activity.selectAllLabel.performClick();
        // There are 26 flags, one per built-in effect, and the label then offers to clear them
        // all.
        assertEquals("FAV_SET 1 3600 300 1" + " 1".repeat(26), lastFavSet());
        assertEquals("Снять все", activity.selectAllLabel.getText().toString());
        activity.invertLabel.performClick();
        assertEquals("FAV_SET 1 3600 300 1" + " 0".repeat(26), lastFavSet());
        activity.cycleSwitch.setChecked(false);
        assertTrue(lastFavSet().startsWith("FAV_SET 0 "));
        assertEquals(0, lamp.cycle);

        // Laid out 255 wide, so a touch at x 100 is expected to arrive as GBR100.
        activity.globalBrightnessSeekBar.layout(0, 0, 255, 40);
        touch(activity.globalBrightnessSeekBar, MotionEvent.ACTION_DOWN, 100, 20);
        waitForCommand("GBR100");
        activity.backFavoritesButton.performClick();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
    }

    @Test
    public void favSetLineWithAnEmptyList() {
        RuntimeEnvironmentPrefs.effects("A,1,100,1,100,0", "B,1,100,1,100,0", "C,1,100,1,100,0");
        // Count says three but the last entry is missing, so the lists start empty
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("EffectsSettingsFile", 0).edit().remove("EFF_2").commit();
        prefs().edit().putBoolean("use_effects_from_lamp", true).commit();
        launch();
        run(500);
        assertEquals(0, activity.favorites.getCount());
        activity.sendFavoritesSettings();
        // With no favourites the line ends after the trailing space: cycle 0, interval 5, scatter
        // 0, remember 0.
        assertEquals("FAV_SET 0 5 0 0 ", lastFavSet());
    }

    @Test
    public void favReplyWithUnknownIntervalKeepsTheSpinner() {
        launchAndSettle();
        activity.intervalSpinner.setSelection(4);
        pump(50);
        // The spinners hold neither interval 77 nor scatter 13, so they stay at 4 and 0; remember
        // and favourite 0 still apply.
        activity.handler.post(new LampStatusTask(activity, "FAV 0 77 13 1 1"));
        pump(50);
        assertEquals(4, activity.intervalSpinner.getSelectedItemPosition());
        assertEquals(0, activity.scatterSpinner.getSelectedItemPosition());
        assertTrue(activity.rememberStateSwitch.isChecked());
        assertTrue(activity.favorites.isItemChecked(0));
    }

    @Test
    public void alarmScreenSetsDaysTimesAndDawn() {
        // The arrays count days from 0, while the switches, labels and ALM_SET count them from 1.
        // Minutes since midnight show as hh:mm, so 450 is 07:30, 605 is 10:05 and 1439, the last
        // minute of the day, is 23:59.
        lamp.alarmOn[1] = 1;
        lamp.alarmMinutes[0] = 450;
        lamp.alarmMinutes[2] = 605;
        lamp.alarmMinutes[6] = 1439;
        lamp.dawn = 3;
        launchAndSettle();
        openFromMenu(activity.alarm_menu_item);
        waitForCommand("ALM_GET");
        assertEquals(View.VISIBLE, activity.alarmLay.getVisibility());
        assertTrue(activity.daySwitch2.isChecked());
        assertEquals("07:30", activity.label1.getText().toString());
        assertEquals("--:--", activity.label2.getText().toString());
        assertEquals("10:05", activity.label3.getText().toString());
        assertEquals("23:59", activity.label7.getText().toString());
        assertEquals(3, activity.alarmSpinner.getSelectedItemPosition());

        activity.daySwitch4.setChecked(true);
        waitForCommand("ALM_SET4 ON");
        assertEquals(1, lamp.alarmOn[3]);
        activity.label5.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly instead of through the picker; 6 * 60 + 15 = 375, sent
        // for day 5 and stored at index 4.
        activity.timePickerListener.onTimeSet((TimePicker) null, 6, 15);
        picker.dismiss();
        waitForCommand("ALM_SET5 375");
        assertEquals(375, lamp.alarmMinutes[4]);
        assertTrue(activity.label5.getText().toString().contains("6:15"));

        touch(activity.alarmSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.alarmSpinner.setSelection(5);
        waitForCommand("DAWN5");
        activity.backAlarmButton.performClick();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
    }

    @Test
    public void timerScreenSetsAndShowsTheCountdown() {
        launchAndSettle();
        openFromMenu(activity.timer_menu_item);
        waitForCommand("TMR_GET");
        touch(activity.timerSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.timerSpinner.setSelection(2);
        // Position 2 sends flag 1, the position and 300 seconds; after 1.1 s the countdown is one
        // second down, 00:04:59.
        waitForCommand("TMR_SET 1 2 300");
        run(1100);
        assertEquals("00:04:59", activity.timerOffText.getText().toString());
        touch(activity.timerSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.timerSpinner.setSelection(1);
        waitForCommand("TMR_SET 1 1 60");
        run(1100);
        assertEquals("00:00:59", activity.timerOffText.getText().toString());
        touch(activity.timerSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.timerSpinner.setSelection(0);
        // Position 0 turns the timer off with zeros and blanks the countdown.
        waitForCommand("TMR_SET 0 0 0");
        run(1100);
        assertEquals("", activity.timerOffText.getText().toString());

        // A lamp reply selects position 3 and counts down from 90, so 00:01:29 shows after 1.1 s.
        activity.handler.post(new LampStatusTask(activity, "TMR 1 3 90"));
        run(1100);
        assertEquals(3, activity.timerSpinner.getSelectedItemPosition());
        assertEquals("00:01:29", activity.timerOffText.getText().toString());
        activity.backTimerButton.performClick();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
    }

    /**
     * The cached view for a cell; its ColorDrawable background holds the painted colour.
     */
    public View cell(int index) {
        return activity.previewGrid.viewCache[index];
    }

    /**
     * Touches 2 px inside the cell's top-left corner, inside the cell and off its edge, since a
     * touch on the edge paints nothing.
     */
    public void touchCell(int index) {
        app.lamp.ui.PreviewGrid.CellBounds bounds = activity.cellBounds.get(index);
        touch(activity.findViewById(R.id.rvNumbers), MotionEvent.ACTION_DOWN, bounds.left + 2, bounds.top + 2);
    }

    @Test
    public void paintingDrawsPicksColoursAndClears() {
        launchAndSettle();
        openFromMenu(activity.paint_menu_item);
        waitForCommand("DRAWON");
        // There are 16 by 16 cells, numbered row by row from the top left. DRW sends x, then y
        // counted from the bottom, so cell 17 (row 1, column 1) is DRW;1;14 and cell 255 is
        // DRW;15;0.
        assertEquals(256, activity.cellBounds.size());
        // the first cell is the top left one: x 0, y 15 counted from the bottom row
        touchCell(0);
        waitForCommand("DRW;0;15");
        assertEquals(Color.WHITE, ((ColorDrawable) cell(0).getBackground()).getColor());
        touchCell(255);
        waitForCommand("DRW;15;0");

        activity.exampleButton.performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> received().stream().anyMatch(command -> command.startsWith("COL;")));
        // The expected line is built from the colour the dialog left in argb, red, green and blue
        // at indexes 1 to 3.
        String picked = "COL;" + activity.argb[1] + ";" + activity.argb[2] + ";" + activity.argb[3];
        waitForCommand(picked);

        activity.eraserButton.performClick();
        // The eraser is black, sent as COL;0;0;0, and painting with it blacks the cell.
        waitForCommand("COL;0;0;0");
        touchCell(17);
        waitForCommand("DRW;1;14");
        assertEquals(Color.BLACK, ((ColorDrawable) cell(17).getBackground()).getColor());
        clearReceived();
        activity.paintButtonMain.performClick();
        // The paint button sends the picked colour again and makes it the paint colour.
        waitForCommand(picked);
        assertEquals(activity.pickedColor, activity.paintColor);

        activity.clearButton.performClick();
        waitForCommand("CLR");
        // CLR blacks every cell, checked on cell 0, which was painted white.
        assertEquals(Color.BLACK, ((ColorDrawable) cell(0).getBackground()).getColor());
        activity.onBackPressed();
        waitForCommand("DRAWOFF");
        assertFalse(lamp.drawing);
    }

    @Test
    public void colourOrderFollowsTheRgbSwitch() {
        launchAndSettle();
        activity.switch_rgb.setChecked(false);
        activity.argb = new int[]{255, 10, 20, 30};
        activity.paintButtonMain.performClick();
        // With the switch off the last two channels swap, so 10 20 30 goes out as 10;30;20; with
        // it on they go in order.
        waitForCommand("COL;10;30;20");
        activity.switch_rgb.setChecked(true);
        activity.paintButtonMain.performClick();
        waitForCommand("COL;10;20;30");
    }

    @Test
    public void touchOnACellEdgePaintsNothing() {
        launchAndSettle();
        openFromMenu(activity.paint_menu_item);
        waitForCommand("DRAWON");
        clearReceived();
        app.lamp.ui.PreviewGrid.CellBounds bounds = activity.cellBounds.get(0);
        // An x at bounds.right lies on the cell's edge and sends no DRW within 300 ms.
        touch(activity.findViewById(R.id.rvNumbers), MotionEvent.ACTION_DOWN, bounds.right, bounds.top + 2);
        run(300);
        assertFalse(received().stream().anyMatch(command -> command.startsWith("DRW")));
    }
}
