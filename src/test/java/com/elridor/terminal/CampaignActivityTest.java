/*
 * Drives CampaignActivity under Robolectric, using results written straight into the database
 * through DBUtil. From those results it checks which icon each level shows, which campaign is
 * locked, and what the result and property dialogs read. It also checks which level a dialog
 * starts. Further tests cover how the info and game solved dialogs stay hidden once their boxes
 * are ticked. LevelEndedProcessor is checked on its own: it keeps a level's first result and
 * replaces it only with a better one. Each test advances the main looper after a click, because
 * dialogs and started activities appear only in posted tasks.
 */
package com.elridor.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Counter;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.statistic.GameStatistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The campaign list as MainMenu's Campaign entry opens it, with results stored in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {

    /**
     * The four level icons of one campaign row, indexed by level.
     */
    private static final int[] ICON_IDS = { R.id.campaign_entry_icon, R.id.campaign_entry_icon2,
            R.id.campaign_entry_icon3, R.id.campaign_entry_icon4 };

    private DBUtil dbUtil;

    @Before
    public void setUp() {
        // Sounds cannot play here, so they are turned off as in Settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("play_sounds", false).commit();
        // A new DBUtil on the test application's context. The test writes results through it, and
        // the activities read them.
        dbUtil = new DBUtil(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsResultIconsUnlocksNextCampaignAndPreviewsAndPlaysLevels() {
        // Turns off the campaign info dialog so that the latest alert dialog is only ever one
        // opened by a level click.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("display_campaign_info_dialog", false).commit();
        dbUtil.insert(new LevelResult(0, 0, 9, 4, 1, 50));
        dbUtil.insert(new LevelResult(0, 1, 11, 5, 0, 70));
        ActivityController<CampaignActivity> controller = start();
        CampaignActivity activity = controller.get();

        // With Green unfinished, its last level is open and Blue is locked.
        assertEquals("G r e e n", ((TextView) row(activity, 0).findViewById(R.id.campaign_name)).getText().toString());
        // Each campaign row has its own background drawable, here the green one for row 0.
        assertEquals(R.drawable.ls_bg_green, shadowOf(row(activity, 0).getBackground()).getCreatedFromResId());
        assertIcons(activity, 0, R.drawable.ls_button_check, R.drawable.ls_button_check, R.drawable.ls_button_open,
                R.drawable.level_no_button);
        assertIcons(activity, 1, R.drawable.ls_button_locked, R.drawable.ls_button_locked,
                R.drawable.ls_button_locked, R.drawable.ls_button_locked);
        // A locked icon has no click listener, so performClick returns false and no dialog opens.
        assertFalse(row(activity, 1).findViewById(ICON_IDS[0]).performClick());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Results stored while another screen is in front show after the resume.
        controller.pause();
        // Green's third level is now solved, which finishes Green and unlocks Blue.
        dbUtil.insert(new LevelResult(0, 2, 12, 6, 2, 90));
        // B1 needs 6 actions: 1 round in 15 seconds is gold; B2 needs 15: 3 rounds is silver.
        dbUtil.insert(new LevelResult(1, 0, 6, 1, 0, 15));
        dbUtil.insert(new LevelResult(1, 1, 15, 3, 0, 60));
        controller.resume();
        // The list builds its rows only in a layout pass. Without this, row() could not see icons
        // built from the new results.
        layOut(activity);
        assertIcons(activity, 1, R.drawable.ls_button_check_gold, R.drawable.ls_button_check_silver,
                R.drawable.ls_button_open, R.drawable.ls_button_open);

        // Clicking a solved level shows its stored result: the numbers match the LevelResult(1, 0,
        // 6, 1, 0, 15) above.
        AlertDialog played = clickLevel(activity, 1, 0);
        assertEquals("Blue I", shadowOf(played).getTitle().toString());
        assertEquals("6", text(played, R.id.level_result_entries_actions_text));
        assertEquals("1", text(played, R.id.level_result_entries_rounds_text));
        assertEquals("0", text(played, R.id.level_result_entries_health_text));
        assertEquals("15", text(played, R.id.level_result_entries_time_text));

        AlertDialog unplayed = clickLevel(activity, 1, 2);
        assertEquals("Blue III", shadowOf(unplayed).getTitle().toString());
        // Clicking an unsolved level shows its properties instead: its round and health limits,
        // and the gold goal.
        assertEquals("8", text(unplayed, R.id.level_properties_dialog_rounds_text));
        assertEquals("1", text(unplayed, R.id.level_properties_dialog_health_text));
        // B3 needs 40 actions: gold takes at most 5 rounds and 100 seconds.
        assertEquals("Gold: at most 5 rounds and 100 seconds", text(unplayed, R.id.achievement_gold));
        // The dialog's button answers in a posted task, so the looper must run before the stage
        // intent exists.
        unplayed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stage = shadowOf(activity).getNextStartedActivity();
        assertEquals(StageActivity.class.getName(), stage.getComponent().getClassName());
        // The defaults -2 and -1 match neither value asserted, so a missing extra fails the test.
        assertEquals(1, stage.getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -2));
        assertEquals(2, stage.getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, -1));
    }

    @Test
    public void infoAndGameSolvedDialogsShowUntilHidden() {
        // Preferences start empty in each test, so the info dialog shows on this first start.
        CampaignActivity activity = start().get();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox infoBox = (CheckBox) info.findViewById(R.id.campaign_info_dialog_dont_show_check_box);
        assertEquals(View.VISIBLE, infoBox.getVisibility());
        // Ticking the box and confirming keeps the dialog from showing at later starts.
        infoBox.setChecked(true);
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header shows the same dialog without the box.
        activity.findViewById(R.id.campaign_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isShowing());
        // The same dialog object is shown again, and only its box is now hidden.
        assertEquals(View.GONE, infoBox.getVisibility());
        info.dismiss();

        // All four Blue levels are solved, which is what makes the game solved dialog show at the
        // next start.
        for (int level = 0; level < 4; level++) {
            dbUtil.insert(new LevelResult(1, level, 30, 5, 0, 100));
        }
        ActivityController<CampaignActivity> controller = start();
        AlertDialog solved = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(solved.isShowing());
        assertTrue(solved.findViewById(R.id.game_solved_text).isShown());
        ((CheckBox) solved.findViewById(R.id.game_solved_dialog_dont_show_check_box)).setChecked(true);
        solved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Shown once per start: a resume brings neither dialog back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the solved one, so the resume opened no new dialog.
        assertEquals(solved, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(solved.isShowing());

        // Clears Robolectric's record of dialogs, so a null below proves that neither dialog
        // showed at this start.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void levelEndedProcessorStoresFirstResultThenOnlyBetterOnesAndTellsWhich() {
        // A plain Activity is enough to host the dialog that the processor shows.
        Activity stage = Robolectric.buildActivity(Activity.class).setup().get();
        // Blue I: 7 actions in 2 rounds is a check; 6 actions in 1 round and 15 seconds is gold.
        assertEquals("Yes", finish(stage, 7, 2, 20));
        // 8 actions is worse than the stored 7, so the processor says No and the stored row keeps
        // 7.
        assertEquals("No", finish(stage, 8, 2, 20));
        assertEquals(7, dbUtil.get(1, 0).getActionsUsed());
        // 6 actions in 1 round and 15 seconds beats 7 in 2 rounds, so that row replaces the stored
        // one.
        assertEquals("Yes", finish(stage, 6, 1, 15));
        assertEquals(6, dbUtil.get(1, 0).getActionsUsed());
        // Each level keeps one row: better results replace it and are not added beside it.
        assertEquals(1, dbUtil.getAll().size());
    }

    /**
     * Plays Blue I to the finish with the given use and returns the solved dialog's record text.
     */
    private String finish(Activity stage, int actions, int rounds, int seconds) {
        Protagonist protagonist = new Protagonist(1, 0, 0, Orientation.EAST);
        GameStatistics statistics = new GameStatistics(new Counter(rounds), protagonist);
        // Sets the statistics a finish needs: max health, actions used and time in milliseconds.
        statistics.setMaxHealth(1);
        statistics.setActionsUsed(actions);
        statistics.setUsedMilliSeconds(seconds * 1000L);
        LevelEndedProcessor processor = new LevelEndedProcessor(stage, dbUtil, 1, 0, statistics);
        // The result is stored first. Then the change to PROT_ON_FINISH shows the solved dialog,
        // whose record text says whether this result was kept.
        processor.persistCampaignProgress();
        processor.stateChanged(GameState.EXECUTE_ACTIONS, GameState.PROT_ON_FINISH);
        shadowOf(Looper.getMainLooper()).idle();
        return text(ShadowAlertDialog.getLatestAlertDialog(), R.id.level_solved_record_text);
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards lets the
     * dialogs it posts show.
     */
    private static ActivityController<CampaignActivity> start() {
        ActivityController<CampaignActivity> controller = Robolectric.buildActivity(CampaignActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Measures and lays out the window at exactly 480 × 800, so the ListView creates child views
     * for its rows.
     */
    private static void layOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * getChildAt counts only rows on screen, so this index equals the campaign only while the list
     * is not scrolled.
     */
    private static View row(Activity activity, int campaign) {
        return ((ListView) activity.findViewById(R.id.campaign_list)).getChildAt(campaign);
    }

    /**
     * The message names the campaign and level, so a failure shows which icon was wrong.
     */
    private static void assertIcons(Activity activity, int campaign, int... drawables) {
        for (int level = 0; level < drawables.length; level++) {
            ImageView icon = (ImageView) row(activity, campaign).findViewById(ICON_IDS[level]);
            assertEquals("campaign " + campaign + " level " + level, drawables[level],
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Runs the posted task that shows the dialog before returning the latest one.
     */
    private static AlertDialog clickLevel(Activity activity, int campaign, int level) {
        row(activity, campaign).findViewById(ICON_IDS[level]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
