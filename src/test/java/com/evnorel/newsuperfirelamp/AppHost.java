/*
 * Keeps the emulated app running against a real lamp for a set time. The address is written to the
 * same preferences file MainActivity reads, and the Wi-Fi shadow gets DHCP values, all before the
 * activity is built. The loop then alternates a real sleep with an equal advance of the main
 * looper clock. That way replies that real sockets deliver on background threads are handled at
 * about their real times.
 */
package com.evnorel.newsuperfirelamp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.InputDialogFragment;

/**
 * Not a test: the README's start command. Saves the lamp address (-Dlamp.address, default
 * 127.0.0.1), puts the Wi-Fi on the loopback network, launches MainActivity and runs its main looper in real time for -Drun.seconds
 * seconds, printing the app's log lines. -Dtap=<view id> taps that view once the app is up; the
 * last toast and the open dialog are printed at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class AppHost {
    @Test
    public void run() throws InterruptedException {
        // Robolectric sends Log output to this stream, so the app's log lines appear on the
        // console.
        ShadowLog.stream = System.out;
        // commit() writes synchronously, so the activity built below already reads this address
        // when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSettingsFile", 0).edit()
                .putString("Address", System.getProperty("lamp.address", "127.0.0.1")).commit();
        // the Wi-Fi network is the loopback one, so the search broadcasts to 127.255.255.255
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x000000FF;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tap = System.getProperty("tap");
        if (tap != null) {
            // getIdentifier returns 0 for an unknown name and findViewById(0) finds nothing, so
            // tap must be an existing view id name or this line throws.
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
        }
        // For example, -Drun.seconds=5 gives 5000 ms, about 100 rounds of 50 ms; without the
        // property it runs 20 seconds.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 20);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        // The static holds the last InputDialogFragment shown, which may already be closed.
        if (InputDialogFragment.instance != null) {
            System.out.println("dialog: " + InputDialogFragment.instance.params.title + " / " + InputDialogFragment.instance.params.message);
        }
    }
}
