/*
 * Holds back the end-of-level dialogs until the protagonist's closing animation has played. When
 * the state becomes finish, death or rounds elapsed, it sets the animation speed, plays a randomly
 * chosen cheer or death animation and a sound, and schedules a Timer task. That task forwards the
 * same state change to LevelEndedProcessor on the UI thread. Any other state is forwarded at once.
 * On finish, progress is persisted before the task is scheduled, so the processor's record flag is
 * ready when its dialog is built.
 */
package com.elridor.terminal;

import android.app.Activity;

import com.elridor.terminal.entity.ProtagonistEntity;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;
import com.elridor.terminal.util.FrameRange;
import com.elridor.terminal.util.MD2Controller;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LevelEndedOrchestrator implements GameStateListener {

    private static final int FINISHING_TIME_OFFSET = 1500;

    private final Activity activity;
    private final ProtagonistEntity protEntity;
    private final LevelEndedProcessor levelEndedProcessor;
    private final Random animRandom;
    private final Timer timer;
    private ProcessResultTimerTask resultTimerTask;

    public LevelEndedOrchestrator(Activity activity, ProtagonistEntity protEntity,
            LevelEndedProcessor levelEndedProcessor) {
        this.activity = activity;
        this.protEntity = protEntity;
        this.levelEndedProcessor = levelEndedProcessor;
        animRandom = new Random();
        timer = new Timer();
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        // The scale is parsed from the default speed string. The animation duration is twice the
        // scale, and the frame duration spreads that over ANIM_FPS frames.
        float scale = Float.parseFloat(SettingsActivity.PREF_KEY_GAME_SPEED_DEFAULT);

        if (GameState.PROT_ON_FINISH.equals(newState)) {
            float duration = scale * 2f;
            float frameDuration = duration / MD2Controller.ANIM_FPS;
            protEntity.setMD2FrameDuration(frameDuration);

            // This must run before the delayed forward, because the processor's finish dialog
            // reads the record flag and the level result that this call sets.
            levelEndedProcessor.persistCampaignProgress();

            FrameRange cheerFrameRange = ProtagonistEntity.CHEERS[animRandom
                    .nextInt(ProtagonistEntity.CHEERS.length)];
            protEntity.playMD2Animation(cheerFrameRange);
            protEntity.playRotationAnimation(-180f, (long) (500 * duration));
            scheduleResultDialog(oldState, newState,
                    (cheerFrameRange.getNumberOfFrames() * frameDuration));

            SoundManager.getInstance().playSound(SoundManager.CHEER);
        } else if (GameState.PROT_DEAD.equals(newState) || GameState.ROUNDS_ELAPSED.equals(newState)) {
            float duration = scale * 2f;
            float frameDuration = duration / MD2Controller.ANIM_FPS;
            protEntity.setMD2FrameDuration(frameDuration);

            FrameRange deathFrameRange = ProtagonistEntity.DEATHS[animRandom
                    .nextInt(ProtagonistEntity.DEATHS.length)];
            protEntity.setDefaultPose(deathFrameRange.getEnd(), deathFrameRange.getEnd());
            protEntity.playMD2Animation(deathFrameRange);
            protEntity.setDeathTexture();
            scheduleResultDialog(oldState, newState,
                    (deathFrameRange.getNumberOfFrames() * frameDuration));

            SoundManager.getInstance().playSound(SoundManager.DEATH);
        } else {
            // States that need no animation go straight to the processor, with no delay.
            levelEndedProcessor.stateChanged(oldState, newState);
        }
    }

    /**
     * The delay is 1500 ms plus the animation time in milliseconds. For example, 10 frames at 0.1
     * s each give 1500 + 1000 = 2500 ms. Each call replaces resultTimerTask, so interruptTimer
     * reaches only the latest task.
     */
    private void scheduleResultDialog(GameState oldState, GameState newState, float timeOffset) {
        resultTimerTask = new ProcessResultTimerTask(oldState, newState);
        timer.schedule(resultTimerTask, (long) ((FINISHING_TIME_OFFSET + (1000 * timeOffset))));
    }

    class ProcessResultTimerTask extends TimerTask {

        private final GameState oldState;
        private final GameState newState;
        /**
         * This flag is checked on the UI thread just before forwarding. Interrupting after the
         * timer has fired but before the posted runnable runs still stops the dialog.
         */
        private boolean timerInterrupted;

        public ProcessResultTimerTask(GameState oldState, GameState newState) {
            this.oldState = oldState;
            this.newState = newState;
            this.timerInterrupted = false;
        }

        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread, so the dialog work is posted to the
            // activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Skipping this when the activity is finishing keeps a dialog from being shown
                    // on an activity that is going away.
                    if (!timerInterrupted && !activity.isFinishing()) {
                        levelEndedProcessor.stateChanged(oldState, newState);
                    }
                }
            });
        }

        public void interruptTimer() {
            timerInterrupted = true;
        }
    }

    /**
     * This is a no-op before any end state has been scheduled. It does not cancel the Timer; the
     * task still fires but forwards nothing.
     */
    public void interruptTimer() {
        if (resultTimerTask != null) {
            resultTimerTask.interruptTimer();
        }
    }
}
