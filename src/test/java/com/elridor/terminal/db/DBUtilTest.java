/*
 * Runs DBUtil against a Robolectric application context, storing LevelResult rows keyed by
 * campaign and level index, and checks the ordering LevelResult.isBetter applies. The first test
 * walks a full lifecycle: insert, update, lookups, cleanup closing the database, establishDb
 * reopening it, then delete. The second test takes its thresholds from the first tutorial level's
 * minimum action count and AchievementManager's gold time limit, so they follow that level.
 */
package com.elridor.terminal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.AchievementManager;
import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.model.level.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void storesReplacesAndQueriesResultsPerCampaign() {
        DBUtil dbUtil = new DBUtil(RuntimeEnvironment.getApplication());
        // LevelResult arguments are campaign, level, then actions, rounds, health and seconds, as
        // the getters asserted below show for the updated row.
        dbUtil.insert(new LevelResult(0, 0, 6, 2, 0, 20));
        dbUtil.insert(new LevelResult(0, 1, 7, 3, 1, 30));
        dbUtil.insert(new LevelResult(1, 0, 8, 4, 0, 40));
        // update replaces the row for campaign 0, level 1 rather than adding one, so campaign 0
        // still counts two rows below.
        dbUtil.update(new LevelResult(0, 1, 5, 1, 0, 12));

        LevelResult replaced = dbUtil.get(0, 1);
        assertEquals(5, replaced.getActionsUsed());
        assertEquals(1, replaced.getRoundsUsed());
        assertEquals(0, replaced.getHealthUsed());
        assertEquals(12, replaced.getSecondsUsed());
        // An absent campaign and level pair yields null rather than a result.
        assertNull(dbUtil.get(1, 1));
        assertEquals(2, dbUtil.getLevelsInCampaign(0).size());
        assertEquals(1, dbUtil.getLevelsInCampaign(1).size());

        // The rows outlive closing and reopening.
        dbUtil.cleanup();
        assertFalse(dbUtil.dbOpen());
        // establishDb must follow cleanup before further queries; dbOpen reports which state the
        // helper is in.
        dbUtil.establishDb();
        assertTrue(dbUtil.dbOpen());
        // delete takes the result fetched by get; the three stored rows minus (0,0) leave two in
        // getAll.
        dbUtil.delete(dbUtil.get(0, 0));
        assertEquals(2, dbUtil.getAll().size());
        assertNull(dbUtil.get(0, 0));
        dbUtil.cleanup();
    }

    @Test
    public void higherIconIsBetterThenFewerActionsRoundsHealthAndSeconds() {
        Level level = CampaignManager.getInstance().getLevel(-1, 0);
        int minActions = level.getMinNumberOfActions();
        int goldSeconds = AchievementManager.getInstance().getSecondsAllowedForGold(level);

        // One action fewer, but too slow for gold: silver loses to gold.
        LevelResult gold = new LevelResult(-1, 0, minActions, 1, 0, goldSeconds);
        LevelResult silver = new LevelResult(-1, 0, minActions - 1, 1, 0, goldSeconds + 1);
        // Rounds and health are equal in every pair here, so only actions and seconds can decide
        // the order.
        assertTrue(gold.isBetter(silver));
        assertFalse(silver.isBetter(gold));

        // With the same icon, fewer actions count before fewer seconds; an equal result is not better.
        LevelResult fewerActions = new LevelResult(-1, 0, minActions + 1, 1, 0, goldSeconds + 9);
        LevelResult fasterCheck = new LevelResult(-1, 0, minActions + 2, 1, 0, 1);
        assertTrue(fewerActions.isBetter(fasterCheck));
        assertFalse(fasterCheck.isBetter(fewerActions));
        assertFalse(gold.isBetter(new LevelResult(-1, 0, minActions, 1, 0, goldSeconds)));
    }
}
