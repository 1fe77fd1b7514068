/*
 * Tests of the main screen and its menus against the lamp LampTestBase starts. The state set on
 * the lamp before launch must show up on screen, and every control must send its command. Most
 * tests begin with launchAndSettle, so the lamp stops answering polls and only the commands a tap
 * causes are recorded. Replies that would normally come from the lamp are posted straight to the
 * main handler as LampStatusTask strings, to check how fields are parsed and in what order.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.InputDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends LampTestBase {
    @Test
    public void startPollsTheLampAndShowsItsState() throws InterruptedException {
        // Set before launch so the first poll reply already carries these values.
        lamp.effect = 3;
        lamp.brightness = 120;
        lamp.power = true;
        lamp.volume = 0;
        launch();
        waitFor(() -> received().contains("FAV_GET"));
        // Start-up order: a GET poll, then P_ON, another poll, and FAV_GET fourth at index 3.
        assertTrue(received().get(0).matches("GET-\\d+"));
        // the power switch follows the lamp and sends P_ON; its CURR reply is the second one
        assertEquals("P_ON", received().get(1));
        assertTrue(received().get(2).startsWith("GET-"));
        assertEquals(3, received().indexOf("FAV_GET"));
        pump(100);
        assertEquals(3, activity.effectSpinner.getSelectedItemPosition());
        assertEquals("120", activity.circleBright_textView.getText().toString());
        assertTrue(activity.power_button.isChecked());
        assertEquals(0, activity.volume_level);
        assertTrue(activity.timeText.getText().toString().matches("\\d\\d:\\d\\d"));

        // a poll the lamp leaves unanswered gives up and frees its socket
        lamp.answerPolls = false;
        clearReceived();
        waitFor(() -> !received().isEmpty());
        MainActivity.UdpSender unanswered = activity.udpSender;
        // join waits up to 4 s for the sender thread to give up; the unanswered poll must leave
        // its socket closed.
        unanswered.join(4000);
        assertTrue(unanswered.socket.isClosed());
    }

    @Test
    public void powerEffectsAndBarsReachTheLamp() {
        launchAndSettle();
        activity.power_button.setChecked(true);
        waitForCommand("P_ON");
        assertTrue(lamp.power);

        // The spinner is touched before the selection changes, the same order a user's pick
        // produces; the other effect tests keep this order too.
        touch(activity.effectSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.effectSpinner.setSelection(1);
        waitForCommand("EFF1");
        activity.next_effect_img.performClick();
        waitForCommand("EFF2");
        // Clearing here keeps the earlier EFF1 from satisfying the wait for the next one.
        clearReceived();
        activity.prev_effect_img.performClick();
        waitForCommand("EFF1");
        activity.prev_effect_img.performClick();
        waitForCommand("EFF0");
        assertEquals(0, lamp.effect);

        // Конфетти's speed range is 100,1: the bar runs to 100 and the lamp gets 100 minus it
        assertEquals(100, Math.round(activity.speedHorizontalSeekBar.getMaxProgress()));
        // A width of 100 makes x the progress, so a touch at x=30 gives 30. The lamp gets 100
        // minus 30, SPD70, and the circular twin shows 30 too.
        activity.speedHorizontalSeekBar.layout(0, 0, 100, 40);
        touch(activity.speedHorizontalSeekBar, MotionEvent.ACTION_DOWN, 30, 20);
        waitForCommand("SPD70");
        assertEquals(30, Math.round(activity.speedCircularSeekBar.getProgress()));

        // With a width of 255 and x=200 the progress is 200, sent as BRI200 without inversion and
        // mirrored on the circular bar.
        activity.brightHorizontalSeekBar.layout(0, 0, 255, 40);
        touch(activity.brightHorizontalSeekBar, MotionEvent.ACTION_DOWN, 200, 20);
        waitForCommand("BRI200");
        assertEquals(200, Math.round(activity.brightCircularSeekBar.getProgress()));
    }

    @Test
    public void fineArrowsMoveTheirBarByOne() {
        launchAndSettle();
        int bright = Math.round(activity.brightCircularSeekBar.getProgress());
        // For example, brightness 120 sends BRI121 and the horizontal twin shows 121; the scale
        // arrow works the same way downward.
        touch(activity.brightUpButtonC, MotionEvent.ACTION_DOWN, 1, 1);
        waitForCommand("BRI" + (bright + 1));
        assertEquals(bright + 1, Math.round(activity.brightHorizontalSeekBar.getProgress()));
        int scale = Math.round(activity.scaleHorizontalSeekBar.getProgress());
        touch(activity.scaleDownButtonH, MotionEvent.ACTION_DOWN, 1, 1);
        waitForCommand("SCA" + (scale - 1));
        assertEquals(scale - 1, Math.round(activity.scaleCircularSeekBar.getProgress()));
        // The arrow listener lowers the flag again once its bar has moved.
        assertFalse(activity.syncEnabled);

        // brightness stays at 1 or more: a drag to 0 and the down arrow at 1 both send BRI1
        activity.brightHorizontalSeekBar.layout(0, 0, 255, 40);
        touch(activity.brightHorizontalSeekBar, MotionEvent.ACTION_DOWN, 0, 20);
        waitForCommand("BRI1");
        assertEquals(1, Math.round(activity.brightCircularSeekBar.getProgress()));
        // Clearing here makes the wait below need a fresh BRI1 from the arrow, not the one from
        // the drag.
        clearReceived();
        touch(activity.brightDownButtonC, MotionEvent.ACTION_DOWN, 1, 1);
        waitForCommand("BRI1");
        assertFalse(received().contains("BRI0"));
        assertEquals(1, Math.round(activity.brightHorizontalSeekBar.getProgress()));
    }

    @Test
    public void volumeRandomAndWifiIcons() {
        launchAndSettle();
        // VOL11 confirms the key sends the new level; the overlay shows that level while the key
        // is held.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitForCommand("VOL11");
        assertEquals(View.VISIBLE, activity.volume_lay.getVisibility());
        assertEquals("11", activity.volume_text.getText().toString());
        // Releasing the key hides the overlay again.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.INVISIBLE, activity.volume_lay.getVisibility());

        // The first tap mutes and sends VOL0; the second restores and sends the stored
        // volume_level.
        activity.volume_img.performClick();
        waitForCommand("VOL0");
        assertFalse(activity.volumeOn);
        clearReceived();
        activity.volume_img.performClick();
        assertTrue(activity.volumeOn);
        waitForCommand("VOL" + activity.volume_level);

        activity.random1_img.performClick();
        waitForCommand("RND_1");
        assertTrue(lamp.random);
        activity.random0_img.performClick();
        waitForCommand("RND_0");

        // The first tap hides the action bar; after the second, it is back once 500 ms have
        // passed.
        activity.wifi_img.performClick();
        assertFalse(activity.getSupportActionBar().isShowing());
        activity.wifi_img.performClick();
        pump(500);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void optionsMenuSwitchesRegulatorsAndOpensAndClosesTheSideMenu() {
        launchAndSettle();
        shadowOf(activity).clickMenuItem(R.id.linear_menu);
        // The default in each read is the opposite value, so the assertion proves the tap really
        // wrote the key.
        assertEquals(1, prefs().getInt("CurrentLayout", 0));
        assertEquals(View.VISIBLE, activity.linear_lay.getVisibility());
        assertEquals(View.INVISIBLE, activity.circle_lay.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.circle_menu);
        assertEquals(0, prefs().getInt("CurrentLayout", 1));
        assertEquals(View.VISIBLE, activity.circle_lay.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_menu);
        assertEquals(View.VISIBLE, activity.menuLay.getVisibility());
        // While the side menu is open the main layout is disabled, and closing the menu enables it
        // again.
        assertFalse(activity.mainLay.isEnabled());
        activity.close_menu_img.performClick();
        assertEquals(View.INVISIBLE, activity.menuLay.getVisibility());
        assertTrue(activity.mainLay.isEnabled());

        shadowOf(activity).clickMenuItem(R.id.menu_menu);
        // a left swipe on the menu's free area
        View.OnTouchListener swipe = shadowOf(activity.menuLay).getOnTouchListener();
        long start = SystemClock.uptimeMillis();
        // DOWN at x=200 then MOVE and UP leftward to x=10 within 100 ms counts as a left swipe and
        // closes the menu.
        swipe.onTouch(activity.menuLay, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, 100, 0));
        swipe.onTouch(activity.menuLay, MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.onTouch(activity.menuLay, MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(View.INVISIBLE, activity.menuLay.getVisibility());
        pump(500);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void backReturnsToMainAndExitIsConfirmed() {
        launchAndSettle();
        openFromMenu(activity.timer_menu_item);
        // Back on a menu screen returns to the main screen, and leaving the timer screen sends
        // DRAWOFF.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
        waitForCommand("DRAWOFF");

        activity.onBackPressed();
        pump(50);
        // "Нет" keeps the app running; the next back asks again.
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Нет");
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        pump(50);
        // Clearing first makes the DRAWOFF awaited below the one sent on exit, not the earlier
        // one.
        clearReceived();
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Да");
        assertTrue(activity.isFinishing());
        // Confirming finishes the activity and closes the sender's socket.
        assertTrue(activity.udpSender.socket.isClosed());
        waitForCommand("DRAWOFF");
    }

    @Test
    public void backWithoutConfirmationFinishes() {
        // With the confirmation turned off, back finishes at once without a dialog.
        prefs().edit().putBoolean("confirm_exit", false).commit();
        launchAndSettle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowModesFollowTheSettings() {
        prefs().edit().putBoolean("full_screen", true).putBoolean("KeepScreenOn", true).commit();
        launchAndSettle();
        // The full-screen flags are applied when the window gains focus, so the test calls that
        // itself.
        activity.onWindowFocusChanged(true);
        assertEquals(4102, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(activity.mainLay.getKeepScreenOn());
        // Turning the switch off clears keep-screen-on and stores false, which the default true
        // proves.
        activity.keepScreenSwitch.setChecked(false);
        assertFalse(activity.mainLay.getKeepScreenOn());
        assertFalse(prefs().getBoolean("KeepScreenOn", true));
    }

    @Test
    public void invertedAndUnusedRangesFromTheStoredList() {
        // Replaces the default effects with two stored entries; use_effects_from_lamp makes the
        // app read them.
        RuntimeEnvironmentPrefs.effects("Plain,1,2,0,1,0", "Hue,200,10,1,255,1");
        prefs().edit().putBoolean("use_effects_from_lamp", true).commit();
        launchAndSettle();
        // Plain's entry leaves speed and scale unused, so their labels say so and their bars are
        // disabled.
        assertEquals("Не используется", activity.circleSpeedLabel.getText().toString());
        assertEquals("Не используется", activity.linearScaleLabel.getText().toString());
        assertFalse(activity.speedCircularSeekBar.isEnabled());
        assertFalse(activity.scaleHorizontalSeekBar.isEnabled());
        touch(activity.effectSpinner, MotionEvent.ACTION_DOWN, 1, 1);
        activity.effectSpinner.setSelection(1);
        waitForCommand("EFF1");
        assertEquals(200, Math.round(activity.speedCircularSeekBar.getMax()));
        assertTrue(activity.speedHorizontalSeekBar.isEnabled());
        assertEquals("Оттенок", activity.circleScaleLabel.getText().toString());
        assertEquals("Оттенок", activity.linearScaleLabel.getText().toString());
        // below the inverted range's lower bound the bar is pushed back up to it
        activity.speedHorizontalSeekBar.layout(0, 0, 200, 40);
        touch(activity.speedHorizontalSeekBar, MotionEvent.ACTION_DOWN, 4, 20);
        waitForCommand("SPD190");
    }

    @Test
    public void currRepliesWithAndWithoutVolume() {
        launchAndSettle();
        // Posted to the main handler as a lamp reply would be, then pumped so it runs; without a
        // volume field volume_level reads 10.
        activity.handler.post(new app.lamp.ui.LampStatusTask(activity, "CURR 2 90 40 50 0 0 0 0 0 07:45:00"));
        pump(50);
        assertEquals(10, activity.volume_level);
        // The label shows only the hours and minutes of "07:45:00".
        assertEquals("07:45", activity.timeLabel2.getText().toString());
        // Adding a trailing field sets volume_level from it, here 0.
        activity.handler.post(new app.lamp.ui.LampStatusTask(activity, "CURR 2 90 40 50 0 0 0 0 0 07:45:00 0"));
        pump(50);
        assertEquals(0, activity.volume_level);
    }

    @Test
    public void effectPastTheListWarnsOnce() {
        launchAndSettle();
        // Effect 40 is past the effect list, so a warning is shown and noEffectWarned is raised.
        activity.handler.post(new app.lamp.ui.LampStatusTask(activity, "CURR 40 90 40 50 1 0 0 0 0 07:45:00 5"));
        pump(50);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(activity.noEffectWarned);
        // the volume is read before the effect check, the power after it
        assertEquals(5, activity.volume_level);
        warning.dismiss();
        // The same reply again shows no new dialog: the latest is still the dismissed warning.
        activity.handler.post(new app.lamp.ui.LampStatusTask(activity, "CURR 40 90 40 50 1 0 0 0 0 07:45:00 5"));
        pump(50);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The power switch stays off, matching the power field being read only after the effect
        // check.
        assertFalse(activity.power_button.isChecked());
    }
}
