/*
 * Campaign selection screen: it lists campaigns with per-level result icons read from the
 * database, which it opens on resume and closes on pause. On resume it shows either a one-time
 * game-solved dialog or, on the first resume only, the campaign info dialog. Both dialogs depend
 * on user preferences that default to on.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.dialog.CampaignInfoDialog;
import com.elridor.terminal.dialog.GameSolvedDialog;
import com.elridor.terminal.model.game.Campaign;
import com.elridor.terminal.util.PropertiesFile;
import com.elridor.terminal.util.SecurityChecker;

import java.util.List;

public class CampaignActivity extends Activity {

    public static final String INTENT_EXTRA_SELECTED_CAMPAIGN = "selectedCampaign";
    public static final String INTENT_EXTRA_SELECTED_LEVEL = "selectedLevel";

    private Campaign[] campaigns;
    private DBUtil dbUtil;
    private CampaignsAdapter campaignsAdapter;
    private CampaignInfoDialog campaignDialog;
    private boolean showGameInfoDialog;
    private boolean gameSolvedDialogShown;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SecurityChecker.validPackageName(this);
        SecurityChecker.checkDebugMode(this);
        LanguageSwitcher.switchLanguage(this);

        dbUtil = new DBUtil(this);
        // Runs before the adapter is built, so when the cleanDatabase property is set the list
        // starts with every stored result deleted.
        cleanDatabase();

        campaigns = CampaignManager.getInstance().getCampaigns();
        campaignsAdapter = new CampaignsAdapter(this, campaigns, dbUtil);

        setContentView(R.layout.campaign_activity);

        ListView campaignList = (ListView) this.findViewById(R.id.campaign_list);
        campaignList.setAdapter(campaignsAdapter);

        ImageView headerImageView = (ImageView) this.findViewById(R.id.campaign_header);
        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // campaignDialog is only assigned below; that works because it is read at click
                // time, after onCreate has returned.
                campaignDialog.showDialog(true);
            }
        });
        campaignDialog = new CampaignInfoDialog(this);

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SettingsActivity.PREF_KEY_DISPLAY_CAMPAIGN_INFO_DIALOG, true)) {
            showGameInfoDialog = true;
        } else {
            showGameInfoDialog = false;
        }
        gameSolvedDialogShown = false;
    }

    private void cleanDatabase() {
        if (PropertiesFile.getInstance().getBoolean(this, "cleanDatabase")) {
            List<LevelResult> result = dbUtil.getAll();
            for (int i = 0; i < result.size(); i++) {
                dbUtil.delete(result.get(i));
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the database while paused; onResume reopens it, and the adapter treats a closed
        // database as having no results.
        dbUtil.cleanup();

    }

    @Override
    protected void onResume() {
        super.onResume();
        dbUtil.establishDb();
        // Redraws the rows so the icons show results stored while a level was being played.
        campaignsAdapter.notifyDataSetChanged();

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The solved dialog appears at most once per activity instance, and when it does, the info
        // dialog is skipped for that resume.
        if (allLevelsSolved() && !gameSolvedDialogShown
                && sharedPrefs.getBoolean(SettingsActivity.PREF_KEY_DISPLAY_GAME_SOLVED_DIALOG, true)) {
            GameSolvedDialog gameSolvedDialog = new GameSolvedDialog(this);
            gameSolvedDialog.showDialog();
            gameSolvedDialogShown = true;
        } else {
            if (showGameInfoDialog) {
                campaignDialog.showDialog(false);
            }
        }
        // Cleared on every resume, so the info dialog is shown automatically only on the first
        // resume.
        showGameInfoDialog = false;
    }

    /**
     * Treats the game as solved when the last campaign has stored results for level slots 0 to 3;
     * with 5 campaigns it queries campaign 4. Earlier campaigns are not checked.
     */
    private boolean allLevelsSolved() {
        int numberOfCampaigns = CampaignManager.getInstance().getCampaigns().length;
        LevelResult resultLevel1 = dbUtil.get(numberOfCampaigns - 1, 0);
        LevelResult resultLevel2 = dbUtil.get(numberOfCampaigns - 1, 1);
        LevelResult resultLevel3 = dbUtil.get(numberOfCampaigns - 1, 2);
        LevelResult resultLevel4 = dbUtil.get(numberOfCampaigns - 1, 3);

        return resultLevel1 != null && resultLevel2 != null && resultLevel3 != null && resultLevel4 != null;
    }

}
