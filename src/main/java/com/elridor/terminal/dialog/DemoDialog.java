/*
 * Builds a dialog once, from the demo_info_dialog layout, with a title and icon chosen by the
 * caller, and shows it through showDialog(). The market button starts a view intent for one fixed
 * package URI, whatever package is running. OK only dismisses. The activity is kept so the button
 * can start the intent and showDialog() can post to the UI thread.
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
 * Dialog shown in the demo version for a level that only the full version can play.<br>
 * Its button opens the full version's page in the market.
 */
public class DemoDialog {

	/**
	 * A fixed package id, not getPackageName(), so the button points to the full version even when
	 * the running package is another one.
	 */
	private static final String FULL_VERSION_MARKET_URI = "market://details?id=com.elridor.terminal";

	private final AlertDialog dialog;
	private final Activity activity;

	public DemoDialog(final Activity activity, int iconResId, String title) {
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.demo_info_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle(title);
		builder.setIcon(iconResId);

		((TextView) layout.findViewById(R.id.demo_info_text)).setText(R.string.demo_dialog_text);
		Button marketButton = (Button) layout.findViewById(R.id.demo_info_full_version_button);
		marketButton.setText(R.string.demo_dialog_open_market);
		marketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FULL_VERSION_MARKET_URI)));
			}
		});

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Built once here, so repeated showDialog() calls reuse this dialog.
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
