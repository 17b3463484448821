/*
 * Sets the app's resource locale from a two-letter language code, either given directly or read
 * from the default shared preferences. On the first run the preference holds a default marker,
 * which is swapped for the device's current language and saved before it is applied.
 */
package com.elridor.terminal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageSwitcher {

    public static void switchLanguage(Context context, String lang) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Both parts of the locale come from the one code: "de" gives language "de" and country
        // "DE".
        conf.locale = new Locale(lang.toLowerCase(), lang.toUpperCase());
        res.updateConfiguration(conf, dm);
    }

    public static void switchLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = prefs.getString(SettingsActivity.PREF_KEY_GAME_LANGUAGE, SettingsActivity.PREF_KEY_GAME_LANGUAGE_DEFAULT);
        // The marker is replaced only once, so later calls read a real language code from the
        // preferences.
        if (SettingsActivity.PREF_KEY_GAME_LANGUAGE_DEFAULT.equals(lang)) {
            lang = context.getResources().getConfiguration().locale.getLanguage();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(SettingsActivity.PREF_KEY_GAME_LANGUAGE, lang);
            // commit writes synchronously, so the stored language is in place before the locale is
            // switched.
            editor.commit();
        }
        switchLanguage(context, lang);
    }
}
