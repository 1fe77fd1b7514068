/*
 * Writes each given effect line to EffectsSettingsFile as EFF_0, EFF_1 and so on, then stores
 * their number under Count; with no arguments only Count 0 is stored.
 */
package com.evnorel.newsuperfirelamp;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/** Stores an effect list as the app keeps one loaded from the lamp. */
public final class RuntimeEnvironmentPrefs {
    public static void effects(String... effects) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("EffectsSettingsFile", 0).edit();
        for (int index = 0; index < effects.length; index++) editor.putString("EFF_" + index, effects[index]);
        editor.putInt("Count", effects.length).commit();
    }
}
