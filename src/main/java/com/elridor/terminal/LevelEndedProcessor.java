/*
 * Handles the end of a level: it stores the player's result and shows the solved or not-solved
 * dialog. persistCampaignProgress builds a LevelResult from the game statistics, compares it with
 * any stored result for this campaign and level, and records whether it is a new record.
 * showLevelFinishedDialog later reads that flag and result. So on finish, persisting has to come
 * before the PROT_ON_FINISH state change. Both dialogs are built once in the constructor and
 * reused on every show.
 */
package com.elridor.terminal;

import android.app.Activity;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.dialog.LevelNotSolvedDialog;
import com.elridor.terminal.dialog.LevelSolvedDialog;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;
import com.elridor.terminal.model.game.statistic.GameStatistics;
import com.elridor.terminal.model.level.Level;

public class LevelEndedProcessor implements GameStateListener {

    private final Activity activity;
    private final DBUtil dbHelper;
    private final int selectedCampaign;
    private final int selectedLevel;

    private final LevelSolvedDialog dialogSolved;
    private final LevelNotSolvedDialog dialogNotSolved;

    private final GameStatistics gameStatistic;

    /**
     * This stays false until persistCampaignProgress runs with the database open.
     */
    private boolean isNewRecord;
    /**
     * This is null until persistCampaignProgress is called, and the solved dialog's icon lookup
     * receives it as is.
     */
    private LevelResult newLevelResult;

    public LevelEndedProcessor(Activity activity, DBUtil dbHelper, int selectedCampaign,
            int selectedLevel, GameStatistics gameStatistic) {
        this.activity = activity;
        this.dbHelper = dbHelper;
        this.selectedCampaign = selectedCampaign;
        this.selectedLevel = selectedLevel;
        this.gameStatistic = gameStatistic;

        dialogSolved = new LevelSolvedDialog(activity);
        dialogNotSolved = new LevelNotSolvedDialog(activity);
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        switch (newState) {
            case PROT_ON_FINISH:
                showLevelFinishedDialog(isNewRecord);
                break;
            case PROT_DEAD:
                showNotSolvedDialog(activity.getString(R.string.level_ended_dead));
                break;
            case ROUNDS_ELAPSED:
                showNotSolvedDialog(activity.getString(R.string.level_ended_rounds_over));
                break;
            // Any other state shows no dialog.
            default:
        }
    }

    private void showNotSolvedDialog(String text) {
        dialogNotSolved.setIcon(R.drawable.ls_button_locked);
        dialogNotSolved.setLevelNotSolvedText(text);

        dialogNotSolved.showDialog();
    }

    private void showLevelFinishedDialog(boolean isNewRecord) {
        Level level = CampaignManager.getInstance().getLevel(selectedCampaign, selectedLevel);
        // The icon depends on the level and on the result just built, so it reflects this run
        // rather than the stored best.
        int levelIcon = AchievementManager.getInstance().getLevelIcon(level, newLevelResult);
        dialogSolved.setIcon(levelIcon);

        // The figures from this run are shown as plain decimal strings, whether or not they beat
        // the stored record.
        dialogSolved.setHealthText(String.valueOf(gameStatistic.getHealthPointsUsed()));
        dialogSolved.setActionsText(String.valueOf(gameStatistic.getActionsUsed()));
        dialogSolved.setRoundsText(String.valueOf(gameStatistic.getRoundsUsed()));
        dialogSolved.setTimeText(String.valueOf(gameStatistic.getSecondsUsed()));

        if (isNewRecord) {
            dialogSolved.setRecordText(activity.getString(R.string.level_ended_new_record));
        } else {
            dialogSolved.setRecordText(activity.getString(R.string.level_ended_no_new_record));
        }

        // -1 denotes the tutorial campaign
        if (selectedCampaign == -1) {
            // Level indices are zero-based. With three tutorial levels, finishing level 1 offers
            // level 2, while finishing level 2 passes NO_TUTORIAL_LEVEL for no further level.
            int nextLevel = selectedLevel + 1;
            if (CampaignManager.getInstance().getTutorialCampaign().getLevels().length > nextLevel) {
                dialogSolved.setNextTutorialLevel(nextLevel);
            } else {
                dialogSolved.setNextTutorialLevel(LevelSolvedDialog.NO_TUTORIAL_LEVEL);
            }
        }

        dialogSolved.showDialog();
    }

    /**
     * The result is built before the database check. This way the solved dialog has this run's
     * figures even when nothing can be stored.
     */
    public void persistCampaignProgress() {
        newLevelResult = createLevelResult();

        // When the database is not open, nothing is read or written and isNewRecord keeps its
        // previous value, which is false at first.
        if (dbHelper.dbOpen()) {
            LevelResult oldLevelResult = dbHelper.get(selectedCampaign, selectedLevel);

            isNewRecord = false;
            // The first completion of a level is always a record. After that, a result replaces
            // the stored one only when isBetter says it beats it.
            if (oldLevelResult == null) {
                dbHelper.insert(newLevelResult);
                isNewRecord = true;
            } else {
                if (newLevelResult.isBetter(oldLevelResult)) {
                    dbHelper.update(newLevelResult);
                    isNewRecord = true;
                }
            }
        }
    }

    /**
     * This takes a snapshot of the statistics at call time, so later changes to gameStatistic do
     * not alter the stored result.
     */
    private LevelResult createLevelResult() {
        return new LevelResult(selectedCampaign, selectedLevel, gameStatistic.getActionsUsed(),
                gameStatistic.getRoundsUsed(), gameStatistic.getHealthPointsUsed(),
                gameStatistic.getSecondsUsed());
    }
}
