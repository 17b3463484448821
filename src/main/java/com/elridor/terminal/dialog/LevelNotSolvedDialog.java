/*
 * Shows the game-over dialog for a level, with text and an icon supplied by the caller. The OK
 * button dismisses the dialog and finishes the activity. If the activity was started with campaign
 * -1, it also launches a new StageActivity for the same level. showDialog posts the show onto the
 * UI thread.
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
import com.elridor.terminal.R;
import com.elridor.terminal.StageActivity;

/**
 * Dialog that is displayed if the game-over condition is met for a level.<br>
 * The description displayed in the dialog may be set as text.<br>
 */
public class LevelNotSolvedDialog {
	
	private final AlertDialog dialog;
	private final TextView textLevelNotSolvedView;
	private final Activity activity;

	public LevelNotSolvedDialog(final Activity activity) {
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.level_not_solved_dialog, null);		
		textLevelNotSolvedView = (TextView) layout.findViewById(R.id.level_not_solved_text);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle(R.string.game_over);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				activity.finish();
				
				// The defaults -2 and -1 apply when the extras are missing. Because the campaign
				// default is -2, not -1, a missing campaign never triggers the restart.
				int selectedCampaign = activity.getIntent().getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -2);
				int selectedLevel = activity.getIntent().getIntExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, -1);
				// campaign -1: restart the same level right away
				if (selectedCampaign == -1) {
					// For example, extras of campaign -1 and level 4 start a StageActivity
					// carrying campaign -1 and level 4, replacing the finished one.
					Intent intent = new Intent(activity, StageActivity.class);
					intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -1);
					intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, selectedLevel);
					activity.startActivity(intent);
				}
			}
		});
		dialog = builder.create();
	}

	public void setLevelNotSolvedText(String text) {
		// Updates the inflated view held in a field, so it works whether called before or after
		// showDialog.
		textLevelNotSolvedView.setText(text);
	}
	
	public void setIcon(int resid) {
		// The constructor sets no icon, so the dialog has none unless this is called.
		dialog.setIcon(resid);
	}

	public void showDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();				
			}
		});
	}
	
}
