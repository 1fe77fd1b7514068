/*
 * Tests for the effects settings screen, named setting sets and the app settings screen. Effect
 * lists reach preferences three ways: a load from the lamp in LIST parts, a text file picked from
 * storage, or LIST replies posted to the handler. The tests check both the stored keys and what
 * the spinners show. Named sets are kept as a semicolon-ended name list plus one preferences file
 * per name. Their saving and uploading go through the lamp object. App settings are checked as
 * activity fields, preferences and, after a relaunch, restored widgets.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.dialog.InputDialogFragment;
import app.lamp.ui.LampStatusTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LampStandIn;

public class SettingsTest extends LampTestBase {
    /**
     * The same effects file that RuntimeEnvironmentPrefs writes.
     */
    public static SharedPreferences effectsPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("EffectsSettingsFile", 0);
    }

    /**
     * Presses, moves and lifts at x, with y at 5 and events 5 ms apart, so a seek bar sees a whole
     * touch at one point. It overloads the base class's four-argument touch.
     */
    public static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_MOVE, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void effectSourceSwitchLoadFromLampAndClear() {
        launchAndSettle();
        openFromMenu(activity.settings_effect_menu_item);
        activity.effectSettingsSwitch.setChecked(true);
        // Switching to the lamp's list before any is loaded is refused: the switch flips back and
        // a toast asks for a load.
        assertFalse(activity.effectSettingsSwitch.isChecked());
        assertEquals("Сначала загрузите эффекты из лампы", ShadowToast.getTextOfLatestToast());

        activity.loadButton.performClick();
        // 6.5 s lets all four LIST requests and their replies run, each part asked for once.
        run(6500);
        assertEquals(Arrays.asList("LIST1", "LIST2", "LIST3", "LIST4"), listRequests());
        assertEquals(LampStandIn.EFFECTS.length, effectsPrefs().getInt("Count", 0));
        assertEquals(LampStandIn.EFFECTS[11], effectsPrefs().getString("EFF_11", ""));
        assertEquals(12, activity.effectSpinner.getCount());
        // After a load the effect spinner and the favourites both show the 12 effects, FAV_GET is
        // sent and the lamp list is switched on.
        assertEquals(12, activity.favorites.getCount());
        assertTrue(received().contains("FAV_GET"));
        assertTrue(activity.effectSettingsSwitch.isChecked());
        // a second load asks for the same parts
        clearReceived();
        activity.loadButton.performClick();
        run(6500);
        assertEquals(Arrays.asList("LIST1", "LIST2", "LIST3", "LIST4"), listRequests());

        activity.clearEffectsButton.performClick();
        // Clearing empties the whole file, Count included, and the switch falls back to the
        // built-in list.
        assertEquals(0, effectsPrefs().getAll().size());
        assertFalse(activity.effectSettingsSwitch.isChecked());
        activity.backEffectsButton.performClick();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
    }

    public java.util.List<String> listRequests() {
        return received().stream().filter(command -> command.startsWith("LIST")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void storedListSwapsWithTheBuiltInOne() {
        RuntimeEnvironmentPrefs.effects("One,1,100,1,100,0", "Two,1,100,1,100,0");
        launchAndSettle();
        activity.effectSettingsSwitch.setChecked(true);
        // Spinner items are the text before the first comma of each stored line.
        assertEquals(2, activity.effectSpinner.getCount());
        assertEquals("Two", activity.effectSpinner.getItemAtPosition(1));
        activity.effectSettingsSwitch.setChecked(false);
        assertEquals(26, activity.effectSpinner.getCount());
        // The default true makes the check fail if the key is missing, not just if it is true.
        assertFalse(prefs().getBoolean("use_effects_from_lamp", true));
    }

    @Test
    public void loadFromFileStoresItsLines() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "lamp");
        folder.mkdirs();
        File file = new File(folder, "effects.txt");
        Files.write(file.toPath(), Arrays.asList("Alpha,1,100,1,100,0", "Beta,100,1,1,255,1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        launchAndSettle();
        activity.loadFromFileButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(picker.getWindow().getDecorView());
        int folderRow = rowOf(list, folder);
        // The folder row is clicked first to enter it, then the file row inside it, then OK.
        list.performItemClick(null, folderRow, 0);
        list.performItemClick(null, rowOf(list, file), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
        assertEquals(2, effectsPrefs().getInt("Count", 0));
        assertEquals("Beta,100,1,1,255,1", effectsPrefs().getString("EFF_1", ""));
    }

    /**
     * Returns the row whose item equals the File. If there is none it throws an AssertionError
     * naming the file, so it never returns -1.
     */
    public static int rowOf(ListView list, File file) {
        for (int row = 0; row < list.getCount(); row++) if (file.equals(list.getItemAtPosition(row))) return row;
        throw new AssertionError("no row " + file);
    }

    @Test
    public void namedSettingsAddSaveUploadAndDelete() {
        String[] lampEffects = LampStandIn.EFFECTS;
        RuntimeEnvironmentPrefs.effects(lampEffects);
        prefs().edit().putBoolean("use_effects_from_lamp", true).commit();
        // Names are kept in one string, each ended by a semicolon.
        RuntimeEnvironment.getApplication().getSharedPreferences("ListSettingsEffect", 0).edit().putString("LIST", "late evening;").commit();
        launchAndSettle();
        openFromMenu(activity.settings_effect_menu_item);
        assertEquals("Выберите файл", activity.settingsSpinner.getItemAtPosition(0));
        assertEquals("late evening", activity.settingsSpinner.getItemAtPosition(1));
        // A prompt sits at 0, then the stored names, then the add entry last.
        assertEquals("Добавить имя", activity.settingsSpinner.getItemAtPosition(2));
        activity.saveSettingButton.performClick();
        assertEquals("Сначала выберите файл", ShadowToast.getTextOfLatestToast());

        // The add entry opens a name prompt; OK appends "evening;" and selects the new name at
        // position 2.
        activity.settingsSpinner.setSelection(2);
        pump(50);
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.input_text)).setText("evening");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
        pump(50);
        assertEquals("late evening;evening;", activity.listSettingsPrefs.getString("LIST", ""));
        assertEquals(4, activity.settingsSpinner.getCount());
        assertEquals(2, activity.settingsSpinner.getSelectedItemPosition());

        // The lamp sees SETS2 and the values it holds are stored in preferences named after the
        // setting, one EFFn key per effect, 12 in all.
        lamp.effectSettings[4] = "4;10;20;30";
        activity.saveSettingButton.performClick();
        waitForCommand("SETS2");
        SharedPreferences named = RuntimeEnvironment.getApplication().getSharedPreferences("evening", 0);
        assertEquals("4;10;20;30", named.getString("EFF4", ""));
        assertEquals(12, named.getAll().size());

        lamp.effectSettings[4] = "4;0;0;0";
        clearReceived();
        // RealSleepClock moves uptime on every SystemClock.sleep, so uptime unchanged right after
        // the click shows no sleep ran on the main thread.
        long before = SystemClock.uptimeMillis();
        activity.uploadSettingButton.performClick();
        // the uploads are spaced out without holding the main thread
        assertEquals(before, SystemClock.uptimeMillis());
        waitFor(() -> received().size() >= 12);
        // The fifth upload is SETS1 followed by the value stored for effect 4, which puts
        // 4;10;20;30 back on the lamp.
        assertEquals("SETS14;10;20;30", received().get(4));
        pump(100);
        assertEquals("4;10;20;30", lamp.effectSettings[4]);

        // deleting "evening" leaves "late evening", which ends in it, whole
        activity.deleteFileButton.performClick();
        assertEquals("late evening;", activity.listSettingsPrefs.getString("LIST", ""));
        assertEquals(3, activity.settingsSpinner.getCount());
    }

    @Test
    public void listPartsFollowOneAnother() {
        launchAndSettle();
        // Each part starts with its LIST number and ends in END, with effects between semicolons.
        activity.handler.post(new LampStatusTask(activity, "LIST1;A,1,100,1,100,0;B,1,100,1,100,0;END"));
        activity.handler.post(new LampStatusTask(activity, "LIST2;C,1,100,1,100,0;END"));
        activity.handler.post(new LampStatusTask(activity, "LIST3;D,1,100,1,100,0;E,1,100,1,100,0;END"));
        pump(50);
        assertEquals(5, effectsPrefs().getInt("Count", 0));
        // Numbering continues across parts: the second part's effect is EFF_2 after the first
        // part's two, and the third ends at EFF_4; three parts are enough to set effectsLoaded.
        assertEquals("C,1,100,1,100,0", effectsPrefs().getString("EFF_2", ""));
        assertEquals("E,1,100,1,100,0", effectsPrefs().getString("EFF_4", ""));
        assertTrue(activity.effectsLoaded);
    }

    @Test
    public void appSettingsColoursSizesTickerAndSwitches() {
        launchAndSettle();
        openFromMenu(activity.settings_app_menu_item);
        activity.fill_color_view.performClick();
        androidx.appcompat.app.AlertDialog colours = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
        int fill = prefs().getInt("fill_color", 0);
        // OK stores fill_color and paints the swatch with the same value.
        assertEquals(fill, ((android.graphics.drawable.ColorDrawable) activity.fill_color_view.getBackground()).getColor());

        activity.matrixSettingsLabel.performClick();
        assertEquals(View.VISIBLE, activity.matrix_set_lay.getVisibility());
        // an empty field saves neither size and keeps the panel open
        activity.heightEditText.setText("4");
        activity.widthEditText.setText("");
        activity.saveMatrixButton.performClick();
        assertFalse(prefs().contains("matrix_H"));
        assertEquals(View.VISIBLE, activity.matrix_set_lay.getVisibility());
        activity.widthEditText.setText("8");
        activity.heightEditText.setText("4");
        activity.saveMatrixButton.performClick();
        assertEquals(8, prefs().getInt("matrix_W", 0));
        assertEquals(4, prefs().getInt("matrix_H", 0));
        // Once both sizes are saved the panel gives way to the app settings screen.
        assertEquals(View.VISIBLE, activity.settingsAppLay.getVisibility());

        activity.regulatorSettingsLabel.performClick();
        assertEquals(View.VISIBLE, activity.regulator_set_lay.getVisibility());
        activity.sizeRangeSeekBar.layout(0, 0, 100, 10);
        // The bar is 100 wide, so x 0 is its left end: defaultSize - 100 is stored and applied to
        // the regulator's width.
        touch(activity.sizeRangeSeekBar, 0);
        assertEquals(activity.defaultSize - 100, prefs().getInt("current_size", 0));
        assertEquals(activity.defaultSize - 100, activity.brightCircularSeekBar.getLayoutParams().width);
        // the preview shown while dragging is hidden again on release, and back returns
        assertEquals(View.INVISIBLE, activity.mainLay.getVisibility());
        activity.onBackPressed();
        assertNull(InputDialogFragment.instance);
        assertEquals(View.VISIBLE, activity.settingsAppLay.getVisibility());
        activity.regulatorSettingsLabel.performClick();
        activity.strokeRangeSeekBar.layout(0, 0, 100, 10);
        touch(activity.strokeRangeSeekBar, 100);
        // The right end, x 100, gives defaultStrokeWidth + 50, stored and applied as the circle's
        // stroke.
        assertEquals(activity.defaultStrokeWidth + 50, prefs().getInt("sroke_width", 0));
        assertEquals(activity.defaultStrokeWidth + 50, Math.round(activity.scaleCircularSeekBar.getCircleStrokeWidth()));
        activity.saveRegulatorButton.performClick();
        assertEquals(View.INVISIBLE, activity.regulator_set_lay.getVisibility());

        activity.tickerEditText.setText("Hello");
        activity.send_text_button.performClick();
        waitForCommand("TXT-Hello");
        assertEquals("Hello", lamp.ticker);

        activity.quit_switch.setChecked(false);
        activity.fullSwitch.setChecked(true);
        activity.switch_fw.setChecked(true);
        activity.neonSwitch.setChecked(false);
        activity.useVibroSwitch.setChecked(false);
        activity.reloadEffectsSwitch.setChecked(true);
        activity.switch_rgb.setChecked(false);
        // Each switch is mirrored at once into an activity field.
        assertFalse(activity.confirmExit);
        assertTrue(activity.stockFirmware);
        assertFalse(activity.useVibro);
        assertTrue(activity.reloadEffects);
        assertFalse(activity.colorRgb);
        activity.onWindowFocusChanged(true);
        // The window flags are read after focus returns, with the full screen switch on.
        assertEquals(4102, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(prefs().getBoolean("use_neon", true));
        activity.backSettingsAppButton.performClick();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());

        // A destroy and relaunch checks that the ticker text, the firmware switch and the fill
        // colour come back from storage.
        controller.pause().stop().destroy();
        launch();
        assertEquals("Hello", activity.tickerEditText.getText().toString());
        assertTrue(activity.switch_fw.isChecked());
        assertEquals(fill, ((android.graphics.drawable.ColorDrawable) activity.fill_color_view.getBackground()).getColor());
    }

    @Test
    public void languageSwitchRestartsInEnglish() {
        launchAndSettle();
        openFromMenu(activity.language_menu_item);
        pump(50);
        clickListItem("РУССКИЙ");
        run(1200);
        // Choosing РУССКИЙ while the screens are already in Russian leaves the activity running.
        assertFalse(activity.isFinishing());
        openFromMenu(activity.language_menu_item);
        pump(50);
        clickListItem("ENGLISH");
        assertEquals("en", prefs().getString("language", ""));
        run(1200);
        // ENGLISH is stored as en and, within 1.2 s, finishes the activity with a restart intent.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The activity built from that intent shows English strings and starts nothing further, so
        // the restart does not loop.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Confetti", restarted.effectSpinner.getItemAtPosition(0));
        assertEquals("Back", restarted.backTimerButton.getText().toString());
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }
}
