/*
 * Congratulates the player with a dialog whose OK button stores false under
 * PREF_KEY_DISPLAY_GAME_SOLVED_DIALOG in the default shared preferences, but only if the "don't
 * show" checkbox is checked. The dialog is built once in the constructor. showDialog posts the
 * show onto the activity's UI thread, so callers on other threads can use it.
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
 * Dialog that congratulates the player when the game is solved.<br>
 * The dialog may be suppressed.<br>
 */
public class GameSolvedDialog {
	
	private final AlertDialog dialog;
	private final Activity activity;
	private final CheckBox dontShowCheckBox;

	public GameSolvedDialog(final Activity activity) {
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.game_solved_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.icon);

		dontShowCheckBox = (CheckBox) layout.findViewById(R.id.game_solved_dialog_dont_show_check_box);

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the OK button saves the choice; leaving the dialog any other way leaves the
				// preference unchanged.
				checkDontShow();
				dialog.dismiss();
			}

		});
		dialog = builder.create();
	}

	private void checkDontShow() {
		// An unchecked box writes nothing, so a value stored earlier stays as it is.
		if (dontShowCheckBox.isChecked()) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SettingsActivity.PREF_KEY_DISPLAY_GAME_SOLVED_DIALOG, false);
			prefsEditor.commit();
		}
	}

	public void showDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}
}
