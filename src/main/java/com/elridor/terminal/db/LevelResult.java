/*
 * Immutable record of one level's figures. DBUtil builds it from a database row and reads it back
 * through the getters. isBetter compares a new result with a stored one. It first ranks both by
 * the icon AchievementManager gives them on the level that CampaignManager returns for this
 * result's campaign and level. Only on equal icons does it compare the figures, in a fixed order.
 */
package com.elridor.terminal.db;

import com.elridor.terminal.AchievementManager;
import com.elridor.terminal.R;
import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.model.level.Level;

/**
 * The result of one solved level, as stored in the database: one per campaign and level.
 */
public class LevelResult {

    private final int campaign;
    private final int level;
    private final int actionsUsed;
    private final int roundsUsed;
    private final int healthPointsUsed;
    private final int secondsUsed;

    public LevelResult(int campaign, int level, int actionsUsed, int roundsUsed,
            int healthPointsUsed, int secondsUsed) {
        this.campaign = campaign;
        this.level = level;
        this.actionsUsed = actionsUsed;
        this.roundsUsed = roundsUsed;
        this.healthPointsUsed = healthPointsUsed;
        this.secondsUsed = secondsUsed;
    }

    /**
     * A result that earns a higher icon (check, then silver, then gold) is better. With the same
     * icon, fewer actions win, then fewer rounds, less health lost and fewer seconds. An equal
     * result is not better, so it is not stored again.
     */
    public boolean isBetter(LevelResult stored) {
        // The icon depends on the level's limits, so it is judged the same way AchievementManager
        // shows it.
        Level playedLevel = CampaignManager.getInstance().getLevel(campaign, level);
        // Both results are ranked against this result's level, so stored must belong to the same
        // campaign and level. Example: gold (2) against silver (1) gives 1, so this result is
        // better whatever its figures.
        int iconRankDifference = getIconRank(playedLevel, this) - getIconRank(playedLevel, stored);
        if (iconRankDifference != 0) {
            return iconRankDifference > 0;
        }
        if (actionsUsed != stored.actionsUsed) {
            return actionsUsed < stored.actionsUsed;
        }
        if (roundsUsed != stored.roundsUsed) {
            return roundsUsed < stored.roundsUsed;
        }
        if (healthPointsUsed != stored.healthPointsUsed) {
            return healthPointsUsed < stored.healthPointsUsed;
        }
        // Reached only when icon, actions, rounds and health all tie. Equal seconds return false.
        // Example: 12 actions against a stored 12, then 5 rounds against 6, returns true at the
        // rounds check and never gets here.
        return secondsUsed < stored.secondsUsed;
    }

    private static int getIconRank(Level playedLevel, LevelResult levelResult) {
        // Any icon other than gold or silver, the plain check included, ranks 0.
        int icon = AchievementManager.getInstance().getLevelIcon(playedLevel, levelResult);
        if (icon == R.drawable.ls_button_check_gold) {
            return 2;
        } else if (icon == R.drawable.ls_button_check_silver) {
            return 1;
        }
        return 0;
    }

    public int getCampaign() {
        return campaign;
    }

    public int getLevel() {
        return level;
    }

    public int getActionsUsed() {
        return actionsUsed;
    }

    public int getRoundsUsed() {
        return roundsUsed;
    }

    /**
     * @return the health points lost while playing the level
     */
    public int getHealthUsed() {
        return healthPointsUsed;
    }

    public int getSecondsUsed() {
        return secondsUsed;
    }
}
