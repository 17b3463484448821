/*
 * Builds the gameplay dialog, which has a "don't show again" checkbox that can be hidden. Both
 * constructors share setUpDialog for the layout, title, icon and checkbox, and differ only in the
 * continue button. One button just dismisses; the other also starts a given intent. Either way, a
 * checked box stores false under PREF_KEY_DISPLAY_GAMEPLAY_DIALOG in the default shared
 * preferences.
 */
package com.elridor.terminal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elridor.terminal.R;
import com.elridor.terminal.SettingsActivity;

public class GameplayDialog {

	private final AlertDialog dialog;
	/**
	 * setUpDialog assigns this during construction, so it is set before any button handler can
	 * read it.
	 */
	private CheckBox dontShowCheckBox;

	public GameplayDialog(final Context context, boolean hideCheckbox) {
		AlertDialog.Builder builder = setUpDialog(context, hideCheckbox);
		builder.setPositiveButton(R.string.gameplay_dialog_continue_game, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkDontShow(context);
				dialog.dismiss();
			}
		});
		dialog = builder.create();
	}

	/**
	 * Starts the given intent once the dialog is confirmed.
	 */
	public GameplayDialog(final Context context, boolean hideCheckbox, final Intent intent) {
		AlertDialog.Builder builder = setUpDialog(context, hideCheckbox);
		builder.setPositiveButton(R.string.gameplay_dialog_continue_game, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkDontShow(context);
				dialog.dismiss();
				// The intent is started after the preference write and the dismiss, so the next
				// screen opens with the choice already saved.
				context.startActivity(intent);
			}
		});
		dialog = builder.create();
	}

	private void checkDontShow(Context context) {
		if (dontShowCheckBox.isChecked()) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SettingsActivity.PREF_KEY_DISPLAY_GAMEPLAY_DIALOG, false);
			prefsEditor.commit();
		}
	}

	private AlertDialog.Builder setUpDialog(Context context, boolean hideCheckbox) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.gameplay_dialog, null);

		dontShowCheckBox = (CheckBox) layout.findViewById(R.id.gameplay_dialog_dont_show_check_box);
		if (hideCheckbox) {
			// GONE also removes the checkbox's space from the layout, not just its drawing.
			dontShowCheckBox.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		builder.setTitle(R.string.gameplay_dialog_playing_terminal5);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		return builder;
	}

	/**
	 * Shows directly on the calling thread, unlike the dialogs here that post through
	 * runOnUiThread.
	 */
	public void show() {
		dialog.show();
	}
}
