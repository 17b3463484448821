/*
 * Starts MainMenu under Robolectric and uses it as a player would. It lists what the menu window
 * shows, opens each entry, and checks the screens and dialogs they start. It also runs the robot's
 * timer task by hand around pause and resume. describe walks a view tree into readable lines. The
 * launch test prints those lines and counts the entries among them, and the About check reuses
 * describe to find its texts.
 */
package com.elridor.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Starts the app as Android's launcher would and walks its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The README's start command: prints what the main menu shows.
     */
    @Test
    public void startsFromLauncher() {
        // An ACTION_MAIN / CATEGORY_LAUNCHER intent aimed at MainMenu, matching what a launcher
        // sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.elridor.terminal", MainMenu.class.getName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
        List<String> shown = new ArrayList<String>();
        describe(menu.getWindow().getDecorView(), shown);
        for (String line : shown) {
            System.out.println(line);
        }
        // Counts the visible leaf views whose id name contains main_menu_entry_. These are
        // tutorial, campaign, settings and about.
        assertEquals(4, countEntries(shown));
    }

    /**
     * Each entry opens its screen or dialog, and a tap on the robot animates it.
     */
    @Test
    public void opensEachEntry() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ShadowActivity shadowMenu = shadowOf(menu);
        View robot = menu.findViewById(R.id.main_menu_robot);
        robot.performClick();
        // A tap on the robot sets an animation on it at once.
        assertNotNull(robot.getAnimation());

        // The tutorial asks first; Continue starts tutorial level 0 and keeps "don't show again".
        menu.findViewById(R.id.main_menu_entry_tutorial).performClick();
        AlertDialog gameplay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) gameplay.findViewById(R.id.gameplay_dialog_dont_show_check_box)).setChecked(true);
        gameplay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's buttons answer in a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        Intent level = shadowMenu.getNextStartedActivity();
        assertEquals(StageActivity.class.getName(), level.getComponent().getClassName());
        // The tutorial runs as campaign -1. The -2 default fails the assertion if the extra is
        // missing.
        assertEquals(-1, level.getIntExtra("selectedCampaign", -2));
        assertEquals(0, level.getIntExtra("selectedLevel", -1));
        menu.findViewById(R.id.main_menu_entry_tutorial).performClick();
        // The ticked box was stored, so the second tap shows no new dialog and starts the level
        // for a result straight away.
        assertSame(gameplay, ShadowDialog.getLatestDialog());
        assertEquals(StageActivity.class.getName(), startedForResult(shadowMenu));

        menu.findViewById(R.id.main_menu_entry_campaign).performClick();
        assertEquals(CampaignActivity.class.getName(), startedForResult(shadowMenu));
        menu.findViewById(R.id.main_menu_entry_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), startedForResult(shadowMenu));

        menu.findViewById(R.id.main_menu_entry_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<String>();
        describe(about.getWindow().getDecorView(), shown);
        assertTrue(shown.contains("TextView about_dialog_text_general: " + menu.getString(R.string.about_dialog_text_general)));
        assertTrue(shown.contains("TextView about_dialog_text_credits: " + menu.getString(R.string.about_dialog_text_credits)));
        // Earlier taps left started intents behind, so they are cleared first to make the next one
        // the Market intent.
        shadowMenu.clearNextStartedActivities();
        about.findViewById(R.id.about_dialog_button_market).performClick();
        // The Market button opens the app's own details page through a market: URI.
        assertEquals("market://details?id=com.elridor.terminal", shadowMenu.getNextStartedActivity().getDataString());
    }

    /**
     * A robot task that the timer fired just as the menu left the front runs its animation on the
     * UI thread only afterwards. It must not start a second chain beside the one the menu starts
     * when it comes back, nor reschedule on the cancelled timer while the menu stays away.
     */
    @Test
    public void robotTimerStopsWithTheMenu() {
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu menu = controller.get();
        // A task made as the timer would make it, but run by hand to act as one that fired before
        // the pause.
        TimerTask fired = menu.new AnimateRobotTimerTask();
        controller.pause().resume();
        // Runs after the menu has come back. It must see that it belongs to the earlier run and
        // leave the robot alone.
        fired.run();
        // No animation means the stale task did nothing.
        assertNull(menu.findViewById(R.id.main_menu_robot).getAnimation());

        fired = menu.new AnimateRobotTimerTask();
        controller.pause();
        // Runs while the menu is paused. The test passes only if nothing is thrown, for example by
        // scheduling on the cancelled timer.
        fired.run();
    }

    private static String startedForResult(ShadowActivity shadowMenu) {
        return shadowMenu.getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    /**
     * Counts lines, not distinct ids, so a shown entry made of several leaves with that id prefix
     * would count more than once.
     */
    private static int countEntries(List<String> shown) {
        int entries = 0;
        for (String line : shown) {
            if (line.contains("main_menu_entry_")) {
                entries++;
            }
        }
        return entries;
    }

    /**
     * Names every shown view by its id and its text or description.
     */
    static void describe(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        out.add(view.getClass().getSimpleName() + " " + name + (text != null ? ": " + text : ""));
    }
}
