/*
 * Starts MainActivity through Robolectric and checks that the main layout is visible and that the
 * effect spinner holds 26 built-in Russian effect names, checking the first and last by their
 * text.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsMainScreenWithBuiltInRussianEffects() {
        // setup() runs create, start, resume and visible, so the views exist before they are
        // asserted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.mainLay.getVisibility());
        assertEquals(26, activity.effectSpinner.getCount());
        assertEquals("Конфетти", activity.effectSpinner.getItemAtPosition(0));
        assertEquals("Белый свет", activity.effectSpinner.getItemAtPosition(25));
    }
}
