/*
 * Drives SettingsActivity under Robolectric by clicking its preference list and answering its
 * dialogs. Then it checks that the settings reach the rest of the app. A language change makes
 * Settings finish with result 2 and restart. When that result is given to MainMenu, the menu
 * restarts in the new language. Speed and sound settings show up once a StageActivity is built.
 * The two reset entries change preferences or the database only after their confirm dialog is
 * accepted.
 */
package com.elridor.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.model.game.TimeConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses the settings screen as a player would: taps its entries and answers its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Deutsch restarts Settings with result 2, and the menu then restarts in German.
     */
    @Test
    public void languageChangeRestartsSettingsAndMenu() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The first start stored the system language.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(menu).getString("game_language", null));
        menu.findViewById(R.id.main_menu_entry_settings).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
        // Settings is built from the very intent the menu started, as Android would do.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();

        // List entry 1 of the language dialog is the second language offered; the German title
        // below shows which one it is.
        choose(settings, "game_language", 1);
        assertTrue(settings.isFinishing());
        assertEquals(2, shadowOf(settings).getResultCode());
        Intent restarted = shadowOf(settings).getNextStartedActivity();
        // The restarted Settings is built from the intent it started, so its titles come out in
        // the new language.
        SettingsActivity german = Robolectric.buildActivity(SettingsActivity.class, restarted).setup().get();
        assertEquals("Sprache", german.findPreference("game_language").getTitle());

        // Hands result 2 back to the menu as if Settings had returned. The menu then finishes and
        // starts itself again.
        shadowOf(menu).receiveResult(opened.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(menu.isFinishing());
        MainMenu germanMenu = Robolectric.buildActivity(MainMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        germanMenu.findViewById(R.id.main_menu_entry_about).performClick();
        Button market = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_button_market);
        assertEquals("Market öffnen", market.getText().toString());
    }

    /**
     * Speed and sounds reach the next level; the two resets ask, then act and say so.
     */
    @Test
    public void actionsTakeEffect() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

        // Flips play_sounds. playSound returning 0 at the end of this block shows the new value
        // reached SoundManager.
        tap(settings, "play_sounds");
        // Entry 0 of the speed list gives 1000 for both TimeConst values once a stage is built.
        choose(settings, "game_speed", 0);
        Intent tutorial = new Intent(settings, StageActivity.class)
                .putExtra("selectedCampaign", -1).putExtra("selectedLevel", 0);
        // Building a tutorial stage applies the speed and sound settings. The values are then read
        // from the static TimeConst and the SoundManager singleton.
        Robolectric.buildActivity(StageActivity.class, tutorial).setup();
        assertEquals(1000, TimeConst.getLocalBoardElements());
        assertEquals(1000, TimeConst.getProtagonistMovement());
        assertEquals(0, SoundManager.getInstance().playSound(SoundManager.CHEER));

        // Hides all three dialogs, so the reset can be seen to turn each one back on.
        prefs.edit().putBoolean("display_game_play_dialog", false).putBoolean("display_campaign_info_dialog", false)
                .putBoolean("display_game_solved_dialog", false).commit();
        tap(settings, "reset_hidden_dialogs");
        // The tap only opens a confirm dialog, so nothing changes until confirm().
        assertFalse(prefs.getBoolean("display_game_play_dialog", true));
        confirm();
        assertTrue(prefs.getBoolean("display_game_play_dialog", false));
        assertTrue(prefs.getBoolean("display_campaign_info_dialog", false));
        assertTrue(prefs.getBoolean("display_game_solved_dialog", false));
        assertEquals(settings.getString(R.string.settings_redisplay_dialogs_confirmation), ShadowToast.getTextOfLatestToast());

        DBUtil dbUtil = new DBUtil(settings);
        dbUtil.insert(new LevelResult(0, 0, 6, 2, 0, 20));
        dbUtil.insert(new LevelResult(1, 3, 7, 3, 1, 30));
        tap(settings, "reset_campaign");
        // Both results are still stored while the confirm dialog is open.
        assertEquals(2, dbUtil.getAll().size());
        confirm();
        // The database is established again before it is read after the reset.
        dbUtil.establishDb();
        assertEquals(0, dbUtil.getAll().size());
        assertEquals(settings.getString(R.string.settings_reset_campaigns_confirmation), ShadowToast.getTextOfLatestToast());
        dbUtil.cleanup();
    }

    /**
     * Taps the entry with the given key, and lets a dialog it opens attach to its window.
     */
    private static void tap(SettingsActivity settings, String key) {
        // A PreferenceActivity lists its preferences in this ListView. The matching row is found
        // by comparing each adapter item with findPreference(key) by identity.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == settings.findPreference(key)) {
                // A null view is enough here: the click is sent through the list by position and
                // id.
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        // Runs posted tasks, so a dialog opened by the click is attached and becomes the latest
        // alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(SettingsActivity settings, String key, int index) {
        tap(settings, key);
        // Picks entry index from the list dialog that the preference opened.
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        entries.performItemClick(null, index, entries.getItemIdAtPosition(index));
        // The list dialog closes, and stores the choice, in a posted task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Accepts the latest dialog and runs the posted task that carries the answer out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
