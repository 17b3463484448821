/*
 * Shows a preview of a campaign level before it is played. The constructor looks up the level
 * through CampaignManager and picks one of two content views. With no stored result, it shows the
 * level's rounds, health points and achievements; with one, it shows the stored actions, rounds,
 * health, seconds and achievements. The play button starts StageActivity with the campaign and
 * level numbers as extras, the same extras LevelNotSolvedDialog reads back.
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
import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.view.Expandable;

/**
 * Dialog that displays information about a level that has not yet been started.<br>
 * If the level has been started (result in DB), the stored result is displayed.
 */
public class LevelPreviewDialog {

	private final AlertDialog dialog;
	private final LayoutInflater inflater;
	private final Activity activity;
	/**
	 * Only createLevelPlayedView assigns textActions and textTime; after createLevelNotPlayedView
	 * they stay null.
	 */
	private TextView textActions;
	private TextView textRounds;
	private TextView textHealth;
	private TextView textTime;

	/**
	 * levelImageResourceId becomes the dialog icon and levelTitle its title. campaignNr and
	 * levelNr select the level and are passed on when play is pressed.
	 */
	public LevelPreviewDialog(final Activity activity, int levelImageResourceId, LevelResult levelResult, String levelTitle, final int campaignNr,
			final int levelNr) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Level selectedLevel = CampaignManager.getInstance().getLevel(campaignNr, levelNr);
		View dialogContentView;
		// A null result means none is stored for the level, so the not-played view with the
		// level's own limits is used.
		if (levelResult == null) {
			dialogContentView = createLevelNotPlayedView(selectedLevel);
		} else {
			dialogContentView = createLevelPlayedView(selectedLevel, levelResult);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogContentView);
		builder.setTitle(levelTitle);
		builder.setIcon(levelImageResourceId);
		// The handler does not call dismiss; AlertDialog closes itself after a builder button is
		// clicked.
		builder.setPositiveButton(R.string.preview_dialog_play_level, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, StageActivity.class);
				intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, campaignNr);
				intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, levelNr);
				activity.startActivity(intent);
			}
		});
		dialog = builder.create();
	}

	private View createLevelNotPlayedView(Level level) {
		View contentView = inflater.inflate(R.layout.level_properties_dialog, null);

		textRounds = (TextView) contentView.findViewById(R.id.level_properties_dialog_rounds_text);
		textRounds.setText(String.valueOf(level.getRounds()));

		textHealth = (TextView) contentView.findViewById(R.id.level_properties_dialog_health_text);
		textHealth.setText(String.valueOf(level.getHealthPoints()));

		Expandable expandableAchievements = (Expandable) contentView.findViewById(R.id.level_properties_dialog_achievements);
		// Both views fill their achievements section the same way, from the level rather than from
		// the result.
		ViewUtil.fillAchievementExpandable(activity, inflater, expandableAchievements, level);
		return contentView;
	}

	private View createLevelPlayedView(Level level, LevelResult levelResult) {
		View contentView = inflater.inflate(R.layout.level_result_entries_dialog, null);

		textActions = (TextView) contentView.findViewById(R.id.level_result_entries_actions_text);
		textRounds = (TextView) contentView.findViewById(R.id.level_result_entries_rounds_text);
		textHealth = (TextView) contentView.findViewById(R.id.level_result_entries_health_text);
		textTime = (TextView) contentView.findViewById(R.id.level_result_entries_time_text);

		textHealth.setText(String.valueOf(levelResult.getHealthUsed()));
		textActions.setText(String.valueOf(levelResult.getActionsUsed()));
		textRounds.setText(String.valueOf(levelResult.getRoundsUsed()));
		// Each counter is shown as a plain number; for example, 95 seconds displays as "95", not
		// as minutes.
		textTime.setText(String.valueOf(levelResult.getSecondsUsed()));

		Expandable expandableAchievements = (Expandable) contentView.findViewById(R.id.level_result_entries_achievements);
		ViewUtil.fillAchievementExpandable(activity, inflater, expandableAchievements, level);
		return contentView;
	}

	public void showDialog() {
		// Shows on the calling thread, without runOnUiThread.
		dialog.show();
	}

}
