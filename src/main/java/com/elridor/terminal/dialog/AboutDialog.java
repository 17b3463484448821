/*
 * Builds the about dialog once, in the constructor, from the about_dialog layout filled with
 * string resources, and shows it through showDialog(). The market button starts a view intent for
 * the market page of the running package. OK only dismisses. The activity is kept so the button
 * listener can start the intent and showDialog() can post to its UI thread. Every call shows the
 * same AlertDialog.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elridor.terminal.R;

/**
 * Dialog that displays information about the game and its credits.<br>
 * Its button opens the game's page in the market.
 */
public class AboutDialog {

	private final AlertDialog dialog;
	private final Activity activity;

	public AboutDialog(final Activity activity) {
		this.activity = activity;

		// The layout is inflated without a parent because the builder's setView places it inside
		// the dialog.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.icon);

		((TextView) layout.findViewById(R.id.about_dialog_text_general)).setText(R.string.about_dialog_text_general);
		((TextView) layout.findViewById(R.id.about_dialog_text_market_desc)).setText(R.string.about_dialog_text_market_desc);
		((TextView) layout.findViewById(R.id.about_dialog_text_credits)).setText(R.string.about_dialog_text_credits);
		Button marketButton = (Button) layout.findViewById(R.id.about_dialog_button_market);
		marketButton.setText(R.string.about_dialog_button_text);
		marketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The running package is the one the player installed, full or demo version.
				Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
				// The choice of app that handles the market URI is left to the system, and nothing
				// here dismisses the dialog.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
			}
		});

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// create() builds the dialog without showing it; showDialog() does the showing.
		dialog = builder.create();
	}

	/**
	 * Posted to the UI thread, so callers on other threads are fine.
	 */
	public void showDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}
}
