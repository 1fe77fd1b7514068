package com.evnorel.newsuperfirelamp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. Saves the lamp address (-Dlamp.address, default
 * 127.0.0.1), launches MainActivity and runs its main looper in real time for -Drun.seconds
 * seconds, printing the app's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSettingsFile", 0).edit()
                .putString("Address", System.getProperty("lamp.address", "127.0.0.1")).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 20);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
