/*
 * Handles a tap on a level entry in a campaign list. It opens a preview dialog with the level's
 * icon, stored result and a title made of the campaign name and a Roman numeral. In the demo
 * build, campaigns numbered above PLAYABLE_CAMPAIGN show a demo dialog instead.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.view.View;

import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.dialog.DemoDialog;
import com.elridor.terminal.dialog.LevelPreviewDialog;
import com.elridor.terminal.model.TerminalException;
import com.elridor.terminal.model.game.Campaign;
import com.elridor.terminal.util.PropertiesFile;

public class OnLevelClickListener implements View.OnClickListener {
    /**
     * In the demo build, only campaign numbers up to 1 open the preview; higher numbers get the
     * demo dialog.
     */
    private static final int PLAYABLE_CAMPAIGN = 1;

    private static final String SPACE = " ";
    private static final String I = "I";
    private static final String II = "II";
    private static final String III = "III";
    private static final String IV = "IV";

    private final Activity activity;
    private final int iconResId;
    private final LevelResult levelResult;
    private final Campaign campaign;
    private final int campaignNumber;
    private final int levelNumber;

    public OnLevelClickListener(Activity activity, int iconResId, LevelResult levelResult,
            Campaign campaign, int campaignNumber, int levelNumber) {
        this.activity = activity;
        this.iconResId = iconResId;
        this.levelResult = levelResult;
        this.campaign = campaign;
        this.campaignNumber = campaignNumber;
        this.levelNumber = levelNumber;
    }

    @Override
    public void onClick(View levelView) {
        if (PropertiesFile.getInstance().getBoolean(activity, "demo")
                && campaignNumber > PLAYABLE_CAMPAIGN) {
            // The title is built here too, so a level number outside 0 to 3 throws before either
            // dialog is shown.
            new DemoDialog(activity, iconResId, createLevelTitle()).showDialog();
            return;
        }
        new LevelPreviewDialog(activity, iconResId, levelResult, createLevelTitle(), campaignNumber, levelNumber).showDialog();
    }

    private String createLevelTitle() {
        // For a campaign named "Alpha" and levelNumber 2, the title is "Alpha III".
        return campaign.getName() + SPACE + createRomanNumber(levelNumber);
    }

    /**
     * levelNumber is zero-based, so 0 gives "I" and 3 gives "IV". Any value outside 0 to 3 throws
     * TerminalException, so only four levels per campaign can be titled.
     */
    private String createRomanNumber(int levelNumber) {
        String s;
        switch (levelNumber) {
            case 0:
                s = I;
                break;
            case 1:
                s = II;
                break;
            case 2:
                s = III;
                break;
            case 3:
                s = IV;
                break;
            default:
                throw new TerminalException("Wrong level number");
        }
        return s;
    }
}
