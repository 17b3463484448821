/*
 * Shows a campaign information dialog with an OK button and a checkbox to stop showing it again.
 * When OK is pressed with the box checked, it writes false under
 * PREF_KEY_DISPLAY_CAMPAIGN_INFO_DIALOG in the default shared preferences. showDialog sets whether
 * the checkbox is visible and then posts the show onto the UI thread.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elridor.terminal.R;
import com.elridor.terminal.SettingsActivity;

/**
 * Dialog that displays information about campaigns.<br>
 * The dialog may be suppressed.<br>
 */
public class CampaignInfoDialog {

	private final AlertDialog dialog;
	private final Activity activity;
	private final CheckBox dontShowCheckBox;

	public CampaignInfoDialog(final Activity activity) {
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.campaign_info_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.icon);

		dontShowCheckBox = (CheckBox) layout.findViewById(R.id.campaign_info_dialog_dont_show_check_box);

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The checkbox is read before dismissing, and the choice is only saved when OK is
				// pressed; closing the dialog any other way stores nothing.
				checkDontShow();
				dialog.dismiss();
			}
		});
		dialog = builder.create();
	}

	private void checkDontShow() {
		// An unchecked box writes nothing, so a value stored earlier is left as it is.
		if (dontShowCheckBox.isChecked()) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SettingsActivity.PREF_KEY_DISPLAY_CAMPAIGN_INFO_DIALOG, false);
			// commit writes synchronously, so the flag is stored before the dialog closes.
			prefsEditor.commit();
		}
	}

	public void showDialog(boolean hideCheckbox) {
		// Visibility is set on every call, so the same instance can be shown with or without the
		// checkbox.
		if (hideCheckbox) {
			dontShowCheckBox.setVisibility(View.GONE);
		} else {
			dontShowCheckBox.setVisibility(View.VISIBLE);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}

}
