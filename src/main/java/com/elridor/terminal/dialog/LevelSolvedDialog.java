/*
 * Builds and shows the end-of-level summary dialog. The constructor inflates one layout, keeps its
 * five text views, and prepares an AlertDialog.Builder with that view and a title. The setters
 * fill in the texts, the icon and the next tutorial level. showDialog then picks the positive
 * button from the next tutorial level and creates and shows the dialog on the UI thread. That
 * button decides what follows: start the next tutorial stage, go to the main menu, or only close
 * the current activity.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elridor.terminal.CampaignActivity;
import com.elridor.terminal.MainMenu;
import com.elridor.terminal.R;
import com.elridor.terminal.StageActivity;

/**
 * Dialog which is shown upon successfully solving a level.
 */
public class LevelSolvedDialog {
    private final Activity activity;
    private final TextView textTimeView;
    private final TextView textActionView;
    private final TextView textRoundsView;
    private final TextView textHealthView;
    private final TextView textRecordView;
    /**
     * Sentinel value for setNextTutorialLevel; any other value of zero or below selects the plain
     * OK button instead.
     */
    public static final int NO_TUTORIAL_LEVEL = -1;
    /**
     * Stays 0 unless set, and 0 falls to the OK branch of setupPositiveButton. A caller that never
     * sets it therefore gets a button that only finishes the activity.
     */
    private int nextTutorialLevel;
    private final AlertDialog.Builder builder;

    public LevelSolvedDialog(Activity context) {
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The builder uses this view as the dialog content, so the text
        // views kept below are the ones the user sees.
        View view = inflater.inflate(R.layout.level_solved_dialog, null);
        textTimeView = (TextView) view.findViewById(R.id.level_solved_time_text);
        textActionView = (TextView) view.findViewById(R.id.level_solved_actions_text);
        textRoundsView = (TextView) view.findViewById(R.id.level_solved_rounds_text);
        textHealthView = (TextView) view.findViewById(R.id.level_solved_health_text);
        textRecordView = (TextView) view.findViewById(R.id.level_solved_record_text);
        builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.level_solvel_dialog_level_solved);
    }

    public void setTimeText(String text) {
        this.textTimeView.setText(text);
    }
    public void setActionsText(String text) {
        this.textActionView.setText(text);
    }
    public void setRoundsText(String text) {
        this.textRoundsView.setText(text);
    }
    public void setHealthText(String text) {
        this.textHealthView.setText(text);
    }
    public void setRecordText(String text) {
        this.textRecordView.setText(text);
    }

    /**
     * Set the next level that will be started if the user presses the next button.
     * Set to {@link LevelSolvedDialog#NO_TUTORIAL_LEVEL} to indicate that this was
     * not part of the tutorial campaign.
     * @param nextTutorialLevel
     */
    public void setNextTutorialLevel(int nextTutorialLevel) {
        this.nextTutorialLevel = nextTutorialLevel;

    }

    /**
     * sets an icon for the dialog
     * @param resourceId
     */
    public void setIcon(int resourceId) {
        this.builder.setIcon(resourceId);
    }

    public void showDialog() {
        // The button is chosen here rather than in setNextTutorialLevel, so the value set last
        // before showDialog is the one used.
        setupPositiveButton();
        // The dialog is created and shown through runOnUiThread, so showDialog may be called from
        // a non-UI thread such as the game loop.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    private void setupPositiveButton() {
        final Intent intent;
        // Example: 3 opens StageActivity at level 3 with campaign -1, -1 opens MainMenu, and 0 or
        // -5 give the OK button with no intent.
        if (nextTutorialLevel > 0) {
            intent = new Intent(activity, StageActivity.class);
            intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -1);
            intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, nextTutorialLevel);
            assignPositiveButton(activity.getString(R.string.level_solved_dialog_next_tutorial), intent);
        } else if (nextTutorialLevel == NO_TUTORIAL_LEVEL) {
            intent = new Intent(activity, MainMenu.class);
            assignPositiveButton(activity.getString(R.string.level_solved_dialog_campaign_time), intent);
        } else {
            assignPositiveButton(activity.getString(R.string.button_ok), null);
        }
    }

    private void assignPositiveButton(String label, final Intent intent) {
        if (intent != null) {
            // NEW_TASK together with CLEAR_TOP closes any activities above an existing instance of
            // the target, so returning to the menu or a stage does not stack up copies.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        builder.setPositiveButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The current activity is finished whichever branch set the button; when intent is
                // null this alone ends the level screen.
                activity.finish();
                if(intent !=null) {
                    activity.startActivity(intent);
                }
            }
        });
    }
}
