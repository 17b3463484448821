/*
 * Checks through the shared CampaignManager instance that every tutorial and campaign level can be
 * fetched by campaign and level index. It also checks that starting a level builds a new board
 * each time. Campaign index -1 selects the tutorial, and 0 upwards index getCampaigns().
 */
package com.elridor.terminal.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.model.game.Campaign;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.model.level.Tut1;
import com.elridor.terminal.model.level.Tut2;
import com.elridor.terminal.model.level.Tut3;
import com.elridor.terminal.model.level.Tut4;
import com.elridor.terminal.model.level.Tut5;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class CampaignManagerTest {

    private final CampaignManager campaignManager = CampaignManager.getInstance();

    @Test
    public void everyLevelIsReachable() {
        // getLevel(-1, i) must yield exactly these classes in this order, and the tutorial
        // campaign holds no more and no fewer than five.
        Class<?>[] tutorial = { Tut1.class, Tut2.class, Tut3.class, Tut4.class, Tut5.class };
        assertEquals(tutorial.length, campaignManager.getTutorialCampaign().getLevels().length);
        for (int i = 0; i < tutorial.length; i++) {
            assertSame(tutorial[i], campaignManager.getLevel(-1, i).getClass());
        }

        Set<String> levelNames = new HashSet<String>();
        Campaign[] campaigns = campaignManager.getCampaigns();
        for (int c = 0; c < campaigns.length; c++) {
            assertFalse(campaigns[c].getName().isEmpty());
            // Each campaign needs a non-empty name and holds at most four levels.
            assertTrue(campaigns[c].getLevels().length <= 4);
            for (int l = 0; l < campaigns[c].getLevels().length; l++) {
                // assertSame rather than equals: getLevel hands out the very instance the campaign
                // stores, so state set through one is seen through the other.
                assertSame(campaigns[c].getLevels()[l], campaignManager.getLevel(c, l));
                levelNames.add(campaigns[c].getLevels()[l].getClass().getSimpleName());
            }
        }
        // The set of simple names requires exactly these seven classes across all campaigns,
        // whichever campaign each one sits in.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("LevelB1", "LevelB2", "LevelB3", "LevelB4",
                "LevelG1", "LevelG2", "LevelG3")), levelNames);
        // CampaignActivity takes the game as solved with levels 0 to 3 of the last campaign.
        assertEquals(4, campaigns[campaigns.length - 1].getLevels().length);
    }

    @Test
    public void eachStartBuildsAFreshBoard() {
        // The same level instance is started twice, and the board reference read after the second
        // start must differ from the first.
        Level level = campaignManager.getLevel(0, 0);
        level.startLevel();
        Object first = level.getBoard();
        level.startLevel();
        assertNotSame(first, level.getBoard());
    }
}
