/*
 * Base for the lamp tests. Before each test it resets the shared dialog instance, starts a lamp
 * object that listens on UDP 8888 and records the commands it receives, stores that address in the
 * app's preferences, and gives the Wi-Fi shadow loopback DHCP values. Tests then call launch or
 * launchAndSettle and drive the app with the helpers here. The pump helpers advance the main
 * looper and sleep in real time together, so background socket threads and the looper move at
 * about the same pace. The remaining helpers copy or clear the received commands and find views in
 * the dialog InputDialogFragment builds.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.InputDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LampStandIn;

/** Starts the lamp stand-in on UDP 8888 and MainActivity pointed at it on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public abstract class LampTestBase {
    public LampStandIn lamp;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void startLamp() throws Exception {
        // The static survives between tests, so it is cleared to keep one test from seeing the
        // previous test's dialog.
        InputDialogFragment.instance = null;
        lamp = new LampStandIn(8888, "127.0.0.1", "Lamp");
        lamp.start();
        prefs().edit().putString("Address", "127.0.0.1").commit();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x000000FF;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    @After
    public void stopLamp() {
        lamp.close();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. This is the file MainActivity reads, so tests seed it before
     * launch.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppSettingsFile", 0);
    }

    public MainActivity launch() {
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // start-up traffic to the lamp begins here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Starts the app and waits until its start-up exchange with the lamp is over. From then on
     * the lamp leaves polls unanswered, so no poll reply lands between a tap and its command.
     */
    public void launchAndSettle() {
        launch();
        waitForCommand("FAV_GET");
        lamp.answerPolls = false;
        pump(300);
        clearReceived();
    }

    /**
     * Both times are now, so it is a single immediate event with meta state 0; callers give
     * coordinates in the view's own pixels.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the side menu from the action bar and taps one of its items. */
    public void openFromMenu(View item) {
        // The side menu item becomes reachable only after the menu is opened, so the order
        // matters.
        shadowOf(activity).clickMenuItem(R.id.menu_menu);
        item.performClick();
    }

    /** Runs the main looper alongside real time until the condition holds (at most 8 s). */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            // The time check comes before each pump, so a condition that is already true never
            // fails, and a stuck one fails after about 8 s of real time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump(20);
        }
    }

    /** Runs what is due first, so a tap's own frame comes before replies that arrive later. */
    public void pump(long millis) {
        // Advancing the looper first runs what is already due, then the real sleep lets socket
        // threads deliver replies, which the next pump handles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void run(long millis) {
        // Splits the wait into 20 ms pumps, so posted work and replies are handled as they come
        // due; run(5600) makes 280 pumps.
        for (long done = 0; done < millis; done += 20) pump(20);
    }

    /** Waits until the lamp got this command, and its reply has been handled. */
    public void waitForCommand(String command) {
        waitFor(() -> received().contains(command));
        // The extra 100 ms lets the lamp's reply to that command arrive and be handled before the
        // test goes on.
        pump(100);
    }

    public List<String> received() {
        // Copies under the lamp's monitor, so the test checks a snapshot while the lamp's thread
        // may keep adding.
        synchronized (lamp) {
            return new ArrayList<>(lamp.received);
        }
    }

    public void clearReceived() {
        synchronized (lamp) {
            lamp.received.clear();
        }
    }

    /** Clicks the view showing this text under the root, as a user would. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    /** Taps the row showing this text in the open list dialog. */
    public static void clickListItem(String text) {
        // With a header above the rows, position 0 is the header, whose item is null and reads as
        // "null", so the search still reaches the real rows.
        ListView list = findList(InputDialogFragment.instance.dialog.getWindow().getDecorView());
        for (int position = 0; position < list.getCount(); position++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(position)))) {
                // performItemClick calls the listener the dialog set, with the same position and
                // id a real tap would pass.
                list.performItemClick(null, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    public static ListView findList(View root) {
        return (ListView) find(root, view -> view instanceof ListView);
    }

    public static View findText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** The first view under root, root included, that matches. */
    public static View find(View root, Predicate<View> match) {
        // Depth-first in child order, so with two matches the one reached first wins; null means
        // nothing matched.
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) root).getChildCount(); index++) {
                View found = find(((ViewGroup) root).getChildAt(index), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
