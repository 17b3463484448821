/*
 * Keeps one shared set of level objects: a tutorial campaign and an array of campaigns, built once
 * and handed out through getInstance(). getLevel() turns a campaign and level index into a level
 * object, where -1 selects the tutorial and any other value indexes the array. Every caller works
 * with the same Campaign and Level instances.
 */
package com.elridor.terminal.campaign;

import com.elridor.terminal.R;
import com.elridor.terminal.model.game.Campaign;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.model.level.LevelB1;
import com.elridor.terminal.model.level.LevelB2;
import com.elridor.terminal.model.level.LevelB3;
import com.elridor.terminal.model.level.LevelB4;
import com.elridor.terminal.model.level.LevelG1;
import com.elridor.terminal.model.level.LevelG2;
import com.elridor.terminal.model.level.LevelG3;
import com.elridor.terminal.model.level.Tut1;
import com.elridor.terminal.model.level.Tut2;
import com.elridor.terminal.model.level.Tut3;
import com.elridor.terminal.model.level.Tut4;
import com.elridor.terminal.model.level.Tut5;

/**
 * Holds the tutorial and the campaigns. Campaign -1 is the tutorial, the others are indexes into
 * getCampaigns(). The game counts as solved with the last campaign's four levels, so the campaign
 * of four levels comes last.
 */
public class CampaignManager {

    private static final int TUTORIAL_CAMPAIGN = -1;

    private final Campaign tutorialCampaign = new Campaign("Tutorial", R.drawable.ls_bg_neutral,
            new Tut1(), new Tut2(), new Tut3(), new Tut4(), new Tut5());

    private final Campaign[] campaigns = new Campaign[] {
            new Campaign("Green", R.drawable.ls_bg_green, new LevelG1(), new LevelG2(), new LevelG3()),
            new Campaign("Blue", R.drawable.ls_bg_blue, new LevelB1(), new LevelB2(), new LevelB3(),
                    new LevelB4()) };

    private CampaignManager() {
    }

    private static class CampaignManagerHolder {
        /**
         * The nested holder class is loaded on the first getInstance() call, so the manager and
         * all its level objects are built then, once, under the class loader's initialization
         * lock.
         */
        private static final CampaignManager INSTANCE = new CampaignManager();
    }

    public static CampaignManager getInstance() {
        return CampaignManagerHolder.INSTANCE;
    }

    /**
     * Returns the array itself, not a copy, so a change made through it reaches every user of the
     * singleton.
     */
    public Campaign[] getCampaigns() {
        return campaigns;
    }

    public Campaign getTutorialCampaign() {
        return tutorialCampaign;
    }

    /**
     * Returns the same level object on every call, so each play starts it again.
     */
    public Level getLevel(int campaign, int level) {
        // An index outside a campaign's level array, or a campaign other than -1 outside
        // getCampaigns(), throws ArrayIndexOutOfBoundsException. For example, getLevel(1, 3)
        // returns the LevelB4 object of the second campaign.
        if (campaign == TUTORIAL_CAMPAIGN) {
            return tutorialCampaign.getLevels()[level];
        }
        return campaigns[campaign].getLevels()[level];
    }
}
