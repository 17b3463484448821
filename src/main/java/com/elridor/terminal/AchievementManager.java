/*
 * Chooses the completion icon for a level from its stored result, through a lazily created
 * singleton held in a nested holder class. A result can earn a medal only if the health lost and
 * the actions used stay within the level's limits. Gold also needs the time and round limits
 * derived from the level's minimum action count, while silver needs only the looser round limit.
 */
package com.elridor.terminal;

import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.model.level.Level;

public class AchievementManager {

    /**
     * Seconds allowed per minimum action; 13 minimum actions give ceil(2.5 * 13) = 33 seconds for
     * gold.
     */
    private static final float TIME_PER_ACTION = 2.5f;

    private static class AchievementManagerHolder {

        private final static AchievementManager INSTANCE = new AchievementManager();
    }

    public static AchievementManager getInstance() {
        return AchievementManagerHolder.INSTANCE;
    }

    /**
     * @return R.drawable-ID for the appropriate level icon
     */
    public int getLevelIcon(Level level, LevelResult levelResult) {
        if (isEligibleForAchievement(level, levelResult)) {
            if (levelResult.getSecondsUsed() <= getSecondsAllowedForGold(level)
                    && levelResult.getRoundsUsed() <= getMaxRoundsForGold(level)) {
                return R.drawable.ls_button_check_gold;
            } else if (levelResult.getRoundsUsed() <= getMaxRoundsForSilver(level)) {
                return R.drawable.ls_button_check_silver;
            }
        }
        return R.drawable.ls_button_check;

    }

    public int getSecondsAllowedForGold(Level level) {
        return (int) Math.ceil(TIME_PER_ACTION * level.getMinNumberOfActions());
    }

    public int getMaxRoundsForSilver(Level level) {
        return (int) Math.ceil((float) level.getMinNumberOfActions() / 6);
    }

    public int getMaxRoundsForGold(Level level) {
        // Rounds of a full action queue. For example, 13 minimum actions gives ceil(13 / 8) = 2
        // rounds, which is never more than the silver limit.
        return (int) Math.ceil((float) level.getMinNumberOfActions() / StageActivity.ACTION_QUEUE_ELEMENTS_COUNT);
    }

    private boolean isEligibleForAchievement(Level level, LevelResult levelResult) {
        boolean result = true;
        if (levelResult.getHealthUsed() > level.getNumberOfHealthPointsAllowedToLose()) {
            result &= false;
        }
        if (levelResult.getActionsUsed() > level.getMinNumberOfActions()) {
            result &= false;
        }
        return result;
    }
}
