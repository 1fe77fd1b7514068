/*
 * End-to-end tests of the connection screen against the lamp that LampTestBase starts. They cover
 * checking an address, the lamp search and its stored list, picking and saving a lamp, the Wi-Fi
 * reset and service panels, and switching between stored lamps with or without reloading effects.
 * Each test reads the commands the lamp received, the toasts and the stored preferences. The lamp
 * list is stored as "address - name;" entries.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.dialog.InputDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConnectionTest extends LampTestBase {
    /**
     * Waiting for FAV_GET lets the start-up exchange finish before the menu is used, so its
     * replies do not mix with the test's own commands.
     */
    public void openConnectionScreen() {
        launch();
        waitForCommand("FAV_GET");
        openFromMenu(activity.connect_menu_item);
        assertEquals(View.VISIBLE, activity.connectLay.getVisibility());
    }

    @Test
    public void checkSaveSearchPickAndClear() {
        openConnectionScreen();
        activity.ip_editText.setText("127.0.0.1");
        // Clearing first makes DISCOVER the first command the check sends; FAV_GET then shows the
        // check goes on into the start-up exchange again.
        clearReceived();
        activity.checkConnectionButton.performClick();
        waitFor(() -> received().contains("FAV_GET"));
        assertEquals("DISCOVER", received().get(0));
        assertEquals("IP 127.0.0.1\nЛампа ответила", ShadowToast.getTextOfLatestToast());

        activity.searchLamp_btn.performClick();
        // 5.6 s of main-looper time alongside real time lets the search collect its answers and
        // write the list.
        run(5600);
        assertEquals("127.0.0.1 - Lamp", activity.lamp1_text.getText().toString());
        assertEquals("127.0.0.1 - Lamp;", prefs().getString("lamp_list", ""));

        activity.ip_editText.setText("");
        activity.lamp1_text.performClick();
        assertEquals("127.0.0.1", activity.ip_editText.getText().toString());
        assertEquals("Lamp", activity.lampName);
        // a slot the search left empty is ignored
        activity.lamp2_text.performClick();
        assertEquals("127.0.0.1", activity.ip_editText.getText().toString());
        activity.saveSettingsAndExit.performClick();
        assertEquals("127.0.0.1", prefs().getString("Address", ""));
        assertEquals("Lamp", prefs().getString("NameLamp", ""));
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());

        activity.clear_all_lamp.performClick();
        // The default "x" proves the key is still stored, now holding an empty string.
        assertEquals("", prefs().getString("lamp_list", "x"));
    }

    @Test
    public void checkWithoutAnswerSaysSo() {
        openConnectionScreen();
        activity.ip_editText.setText("127.0.0.2");
        activity.checkConnectionButton.performClick();
        waitForCommand("DISCOVER");
        assertEquals("IP 127.0.0.2\nНет ответа от лампы", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetWifiAsksFirstAndServicePanelSendsItsCommands() {
        openConnectionScreen();
        activity.reset_wifi_button.performClick();
        // Gives the fragment transaction time to run so InputDialogFragment.instance and its
        // dialog exist before the button is looked up.
        pump(50);
        // "Да" is the confirm button; RESET is sent only after it, and the dialog closes.
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Да");
        waitForCommand("RESET");
        assertFalse(InputDialogFragment.instance.dialog.isShowing());

        activity.serviceButton.performClick();
        assertEquals(View.VISIBLE, activity.serviceLay.getVisibility());
        activity.blockSwitch.setChecked(true);
        waitForCommand("BTN ON");
        activity.back_to_connections.performClick();
        activity.backServiceButton.performClick();
        assertEquals(View.VISIBLE, activity.connectLay.getVisibility());
        assertEquals(View.INVISIBLE, activity.serviceLay.getVisibility());
        activity.ota_button.performClick();
        waitForCommand("OTA");
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
    }

    @Test
    public void changeLampWithReloadAsksAndLoadsTheNewLampsEffects() {
        prefs().edit().putString("lamp_list", "127.0.0.1 - Lamp;127.0.0.2 - Kitchen;").putBoolean("reload_effects", true).commit();
        launch();
        waitForCommand("FAV_GET");
        assertEquals(View.VISIBLE, activity.changeLampButton.getVisibility());
        activity.changeLampButton.performClick();
        pump(50);
        clearReceived();
        // instance here is the list dialog (mode 3). The pick saves the new address and name at
        // once and sends DISCOVER to it.
        clickListItem("127.0.0.2 - Kitchen");
        assertEquals("127.0.0.2", prefs().getString("Address", ""));
        assertEquals("Kitchen", prefs().getString("NameLamp", ""));
        waitFor(() -> received().contains("DISCOVER"));
        // Waits until instance has been replaced by the yes/no question (mode 1) before answering
        // it.
        waitFor(() -> InputDialogFragment.instance.params.mode == 1);
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Да");
        run(7000);
        // The reload fetches the four lists, and the new lamp's list replaces the default effects,
        // giving 12 entries starting with "Confetti".
        assertTrue(received().containsAll(java.util.Arrays.asList("LIST1", "LIST2", "LIST3", "LIST4")));
        assertEquals(12, activity.effectSpinner.getCount());
        assertEquals("Confetti", activity.effectSpinner.getItemAtPosition(0));
        assertTrue(activity.effectSettingsSwitch.isChecked());
    }

    @Test
    public void changeLampAnsweringNoKeepsTheEffects() {
        prefs().edit().putString("lamp_list", "127.0.0.1 - Lamp;127.0.0.2 - Kitchen;").putBoolean("reload_effects", true).commit();
        launch();
        waitForCommand("FAV_GET");
        activity.changeLampButton.performClick();
        pump(50);
        clickListItem("127.0.0.2 - Kitchen");
        waitFor(() -> InputDialogFragment.instance.params.mode == 1);
        // Answering "Нет" keeps the new address but fetches no lists, so the 26 default effects
        // stay.
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Нет");
        assertEquals("127.0.0.2", activity.currentAddress);
        run(3000);
        assertFalse(received().contains("LIST1"));
        assertEquals(26, activity.effectSpinner.getCount());
    }
}
