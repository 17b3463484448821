/*
 * Plays levels through StageActivity without a real GL surface. The test calls RenderView's
 * surface and frame callbacks with a StubGL, some of them from a thread of their own, and feeds
 * touch events at the screen spots of overlay widgets. It finds those widgets, and reads the game,
 * the player and the camera, through reflection on private fields. Rounds run on a thread named
 * GameLoop. Tests either join that thread or keep drawing frames until the expected dialog shows.
 * The surface size given to start must match the orientation used, because tap turns a widget's
 * offset from the centre into screen coordinates using that width and height.
 */
package com.elridor.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elridor.terminal.dialog.LevelSolvedDialog;
import com.elridor.terminal.entity.ui.CardComposite;
import com.elridor.terminal.entity.ui.GoWidget;
import com.elridor.terminal.entity.ui.ResetQueueWidget;
import com.elridor.terminal.entity.ui.RotateLevelWidget;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.gl.StubGL;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.Player;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.view.RenderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Plays levels through StageActivity, driving RenderView's GL callbacks as the GL thread would and
 * tapping the overlay's widgets as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {
    /**
     * Positions in the player's hand and in the order of the CardComposite widgets: MOVE is card
     * 0, CW card 2 and REVERSE_CW card 3.
     */
    private static final int MOVE = 0;
    private static final int CW = 2;
    private static final int REVERSE_CW = 3;

    private final StubGL gl = new StubGL();
    private ActivityController<StageActivity> controller;
    private StageActivity activity;
    private RenderView renderView;
    /**
     * The surface size given to start. tap needs it to turn centre offsets into pixels.
     */
    private int width;
    private int height;

    @Before
    public void turnSoundsOff() {
        // Sounds off and a game_speed of 0.01 for every test. The tests that must catch a round in
        // progress set a larger speed after this.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("play_sounds", false).putString("game_speed", "0.01").commit();
    }

    @Test
    @Config(qualifiers = "land")
    public void solvingATutorialLevelShowsItsResultAndTheNextLevel() throws Exception {
        // A landscape surface is 800 × 480, to match the land qualifier above.
        start(-1, 2, 800, 480);
        // A tutorial level opens the board elements help first.
        assertEquals(string(R.string.board_element_laser_name), title(latestDialog()));

        tapCard(CW);
        for (int i = 0; i < 4; i++) {
            tapCard(MOVE);
        }
        // The hand starts with 99 of each card, so four MOVEs leave 95.
        assertEquals(5, game().getActionQueue().getNumberOfElements());
        assertEquals(95, player().getHand()[MOVE].getNumberOfCards());
        tap(find(RotateLevelWidget.class, 0));
        // The rotate widget turns the camera by 90 degrees, read from its private curRotation.
        assertEquals(90f, (Float) field(renderView.getCamera(), "curRotation"), 0f);
        tap(find(GoWidget.class, 0));
        AlertDialog solved = awaitDialog(R.string.level_solvel_dialog_level_solved);

        assertEquals(GameState.PROT_ON_FINISH, game().getGameState());
        // 5 actions were used in a single round.
        assertEquals("5", text(solved, R.id.level_solved_actions_text));
        assertEquals("1", text(solved, R.id.level_solved_rounds_text));
        assertEquals("0", text(solved, R.id.level_solved_health_text));
        assertEquals(string(R.string.level_ended_new_record), text(solved, R.id.level_solved_record_text));
        assertEquals(string(R.string.level_solved_dialog_next_tutorial),
                solved.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        solved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // Confirming starts the next tutorial level, 3, and finishes this stage.
        assertEquals(3, next.getIntExtra("selectedLevel", -1));
        // The next level draws its closed doors at rest, on the last frame of their closing.
        start(-1, 3, 800, 480);
        assertEquals(GameState.CHOOSE_CARDS, game().getGameState());
    }

    /**
     * The solved dialog may also be shown from the game loop's thread, which has no looper.
     */
    @Test
    public void theSolvedDialogShowsWhenCalledFromTheGameLoop() throws Exception {
        // Built without extras, since only the dialog is under test here.
        activity = Robolectric.buildActivity(StageActivity.class).setup().get();
        // showDialog runs on a plain thread with no looper. The dialog shows only after the main
        // looper runs the task it posts.
        Thread gameLoop = new Thread(new LevelSolvedDialog(activity)::showDialog);
        gameLoop.start();
        gameLoop.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.level_solvel_dialog_level_solved), title(latestDialog()));
    }

    @Test
    public void dyingShowsTheNotSolvedDialogThatRestartsTheTutorialLevel() throws Exception {
        // A portrait surface, 480 × 800.
        start(-1, 1, 480, 800);
        tapCard(MOVE);
        tapCard(CW);
        tapCard(CW);
        // The reset button gives the queued cards back, and they can be chosen again.
        tap(find(ResetQueueWidget.class, 0));
        assertEquals(0, game().getActionQueue().getNumberOfElements());
        // The two queued CW cards came back, so the CW count is 99 again.
        assertEquals(99, player().getHand()[CW].getNumberOfCards());
        tapCard(MOVE);
        tapCard(CW);
        tapCard(CW);
        tap(find(GoWidget.class, 0));
        AlertDialog notSolved = awaitDialog(R.string.game_over);

        assertEquals(GameState.PROT_DEAD, game().getGameState());
        assertEquals(string(R.string.level_ended_dead), text(notSolved, R.id.level_not_solved_text));
        // Confirming starts the same tutorial level again.
        notSolved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(-1, again.getIntExtra("selectedCampaign", -2));
        assertEquals(1, again.getIntExtra("selectedLevel", -1));
    }

    @Test
    public void theOptionsMenuOpensTheGameplayDialogAndPagedBoardElementsHelp() throws Exception {
        start(0, 0, 480, 800);
        // Outside the tutorial the gameplay dialog opens first.
        AlertDialog gameplay = latestDialog();
        assertEquals(string(R.string.gameplay_dialog_playing_terminal5), title(gameplay));
        gameplay.dismiss();

        shadowOf(activity).clickMenuItem(R.id.board_elements_help);
        AlertDialog help = latestDialog();
        String firstTitle = title(help);
        String pages = ((TextView) help.findViewById(R.id.board_element_help_page)).getText().toString();
        assertTrue(pages.startsWith("1 / "));
        help.findViewById(R.id.board_element_help_next_button).performClick();
        assertNotEquals(firstTitle, title(help));
        // The page text keeps everything after its first character, so "1 / 7" must turn into "2 /
        // 7". This holds only while the first page number is one digit.
        assertEquals("2" + pages.substring(1),
                ((TextView) help.findViewById(R.id.board_element_help_page)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.stage_menu_game_play_infos);
        assertEquals(string(R.string.gameplay_dialog_playing_terminal5), title(latestDialog()));
    }

    @Test
    public void pausingDuringARoundPutsTheRoundBackToItsStart() throws Exception {
        // At 0.75 a round lasts long enough for the loop below to catch the protagonist after its
        // first move.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("game_speed", "0.75").commit();
        start(-1, 2, 480, 800);
        int startX = game().getProtagonist().getX();
        int startY = game().getProtagonist().getY();
        tapCard(CW);
        tapCard(MOVE);
        tapCard(MOVE);
        tap(find(GoWidget.class, 0));
        // Waits up to 10 seconds for the y position to change, which means the round is under way.
        long deadline = System.currentTimeMillis() + 10000;
        while (game().getProtagonist().getY() == startY && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotEquals(startY, game().getProtagonist().getY());

        // Pausing stops the round. joinGameLoop waits until its thread has ended before the stage
        // resumes and the surface is created again, as after a real pause.
        controller.pause();
        joinGameLoop();
        controller.resume();
        renderView.onSurfaceCreated(gl, null);

        assertEquals(GameState.CHOOSE_CARDS, game().getGameState());
        assertEquals(startX, game().getProtagonist().getX());
        assertEquals(startY, game().getProtagonist().getY());
        // The round is back at its start: the three cards are queued again and still count as
        // used, and no round has been counted.
        assertEquals(3, game().getActionQueue().getNumberOfElements());
        assertEquals(3, game().getGameStatistic().getActionsUsed());
        assertEquals(0, game().getRoundCounter().getCount());
    }

    @Test
    public void aLevelInProgressSurvivesAndroidRecreatingTheStage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("game_speed", "0.1").commit();
        start(0, 0, 480, 800);
        String roundStart = where(game().getProtagonist());
        // Eight cards make one round of Green I.
        int[] round = { REVERSE_CW, MOVE, MOVE, CW, MOVE, MOVE, MOVE, CW };
        for (int card : round) {
            tapCard(card);
        }
        tap(find(GoWidget.class, 0));
        // Waits for the round thread to end, so the protagonist's position is final.
        joinGameLoop();
        // Green I's first round turns its doors and switches as it goes.
        assertEquals("2,4 SOUTH 3", where(game().getProtagonist()));

        // As Android does when the process goes away: the saved state is written out and read back.
        Bundle saved = new Bundle();
        // Puts the activity through the whole teardown. Writing the bundle to a Parcel and reading
        // it back means only parcelable state survives, as across a real process death.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // Kept so the assertSame below can prove that the recreated stage opened no new dialog.
        AlertDialog lastDialog = latestDialog();
        start(0, 0, 480, 800, parcel.readBundle(StageActivity.class.getClassLoader()));

        // The save after a round holds that round's start, with its actions queued again.
        assertSame(lastDialog, latestDialog());
        assertEquals(roundStart, where(game().getProtagonist()));
        // Every card of the round is queued again and counted as used, but the round counter is 0.
        assertEquals(round.length, game().getActionQueue().getNumberOfElements());
        assertEquals(round.length, game().getGameStatistic().getActionsUsed());
        assertEquals(0, game().getRoundCounter().getCount());
        // Playing the restored queue ends in the same place as the first run.
        tap(find(GoWidget.class, 0));
        joinGameLoop();
        assertEquals("2,4 SOUTH 3", where(game().getProtagonist()));
    }

    @Test
    public void aStartWithoutACampaignShowsAnErrorAndNoGame() throws Exception {
        // As in a new process, where no level has loaded the sounds yet.
        for (String name : new String[] { "soundPool", "delayedTimer" }) {
            // Sets SoundManager's private soundPool and delayedTimer to null, so the stage starts
            // with neither set, as in a new process.
            Field field = SoundManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(SoundManager.getInstance(), null);
        }
        controller = Robolectric.buildActivity(StageActivity.class).setup();
        activity = controller.get();
        // With no campaign extra, the stage only shows an error and never creates a game.
        assertEquals(string(R.string.no_campaign_selected), title(latestDialog()));
        assertEquals(null, game());
        // With nothing to turn or explain, the d-pad and the help entry do nothing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.board_elements_help));
        // Pausing must get through with no game to stop.
        controller.pause();
    }

    /**
     * Starts the level and draws the first frames: a blank one, then the one that loads.
     */
    private void start(int campaign, int level, int surfaceWidth, int surfaceHeight) throws InterruptedException {
        start(campaign, level, surfaceWidth, surfaceHeight, null);
    }

    /**
     * A saved state recreates the activity from it, as Android does.
     */
    private void start(int campaign, int level, int surfaceWidth, int surfaceHeight, Bundle saved)
            throws InterruptedException {
        // The same extras MainMenu and CampaignActivity set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StageActivity.class)
                .putExtra("selectedCampaign", campaign).putExtra("selectedLevel", level);
        ActivityController<StageActivity> built = Robolectric.buildActivity(StageActivity.class, intent);
        // setup(saved) passes the bundle to onCreate and onRestoreInstanceState.
        controller = saved == null ? built.setup() : built.setup(saved);
        activity = controller.get();
        // RenderView is the first child of the content view.
        renderView = (RenderView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        width = surfaceWidth;
        height = surfaceHeight;
        renderView.onSurfaceCreated(gl, null);
        renderView.onSurfaceChanged(gl, width, height);
        // The first frame after the surface is created draws nothing but the background.
        renderView.onDrawFrame(gl);
        // The frame that loads runs on a thread of its own, as on the GL thread.
        Thread glThread = new Thread(() -> renderView.onDrawFrame(gl));
        glThread.start();
        glThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // A progress dialog still showing here would mean the level never finished loading.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /**
     * Finds the round's thread by its name. If no such thread exists, the method returns at once.
     */
    private static void joinGameLoop() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("GameLoop")) {
                thread.join();
            }
        }
    }

    private static String where(Protagonist protagonist) {
        return protagonist.getX() + "," + protagonist.getY() + " " + protagonist.getOrientation() + " "
                + protagonist.getHealthPoints();
    }

    private void tapCard(int handIndex) {
        tap(find(CardComposite.class, handIndex));
    }

    /**
     * Taps the middle of the widget, whose place is the sum of its and its parents' offsets from
     * the surface's centre, y upwards.
     */
    private void tap(float[] centre) {
        // Widget offsets are measured from the surface centre with y pointing up, and touch y
        // points down. With width 480 and height 800, an offset of (100, -50) becomes x 340 and y
        // 450.
        float x = width / 2f + centre[0];
        float y = height / 2f - centre[1];
        long now = SystemClock.uptimeMillis();
        renderView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 20 ms after the down at the same spot, so the view sees one tap.
        renderView.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Past the double tap timeout, so the next tap is a single one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private float[] find(Class<?> type, int index) {
        // The current root layout is read through RenderView's private uiEntity and its
        // curRootLayout.
        Composite root = (Composite) field(field(renderView, "uiEntity"), "curRootLayout");
        // A one-element array, so all levels of the recursion count down the same index.
        int[] remaining = { index };
        return find(root, type, remaining, 0, 0);
    }

    private float[] find(Composite parent, Class<?> type, int[] remaining, float x, float y) {
        for (Object child : (List<?>) field(parent, "children")) {
            Widget widget = (Widget) child;
            // Children are searched depth first in list order. The post-decrement means index 0
            // matches the first widget of that type. A matching widget that is not the one wanted
            // can still be searched below if it is a Composite.
            if (type.isInstance(widget) && remaining[0]-- == 0) {
                // Offsets build up from the root, so the result is the widget's place relative to
                // the surface centre.
                return new float[] { x + widget.x, y + widget.y };
            }
            if (widget instanceof Composite) {
                float[] found = find((Composite) widget, type, remaining, x + widget.x, y + widget.y);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when fewer than index + 1 widgets of that type exist.
        return null;
    }

    /**
     * Draws frames as the GL thread would while the game loop and the end timer run, until the
     * dialog with that title shows.
     */
    private AlertDialog awaitDialog(int titleId) throws InterruptedException {
        // Gives the round and the end timer up to 15 seconds to show the dialog.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // Frames keep the scene going while the GameLoop thread plays. Running the main looper
            // lets the dialog that the game posts actually show.
            renderView.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = latestDialog();
            if (dialog != null && dialog.isShowing() && string(titleId).equals(title(dialog))) {
                return dialog;
            }
            // Leaves the game loop time to move on between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog " + string(titleId));
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        // String.valueOf makes a missing title the string "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Game game() {
        return (Game) field(activity, "game");
    }

    private Player player() {
        return (Player) field(activity, "player");
    }

    /**
     * Looks for the field in the object's own class first and then in each superclass, because
     * some fields are declared in a parent class. An access error is turned into an
     * AssertionError.
     */
    private static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
