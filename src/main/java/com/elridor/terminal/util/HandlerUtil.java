/*
 * Lets code on any thread ask for UI work: changing a progress dialog's message, setting a view's
 * text, showing toasts and building alert dialogs. Each method wraps its work in a Runnable and
 * posts it to the handler made in the constructor, then returns at once, so the work runs later on
 * that handler's thread in posting order. The three dialog methods check the activity again when
 * the runnable runs and skip showing if it is finishing.
 */
package com.elridor.terminal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.elridor.terminal.R;

public class HandlerUtil {
	private final Activity activity;
	private final Handler handler;

	public HandlerUtil(Activity activity) {
		this.activity = activity;
		// A Handler built with no arguments binds to the Looper of the constructing thread, so
		// this class must be constructed on the UI thread for the posted view and dialog work to
		// run there.
		this.handler = new Handler();
	}

	public void setDialogMessage(final ProgressDialog progressDialog, final String msg) {
		Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.setMessage(msg);
			}
		};
		handler.post(runnable);
	}

	public void setText(final TextView textView, final String msg) {
		Runnable runnable = new Runnable() {
			public void run() {
				textView.setText(msg);
			}
		};
		handler.post(runnable);

	}

	public void runPost(Runnable runnable) {
		handler.post(runnable);
	}

	public void showNeutralMessage(final String title, final String message) {
		// Passing a null listener gives an OK button that only dismisses the dialog.
		showNeutralMessage(title, message, null);
	}

	public void showNeutralMessage(final String title, final String message, final DialogInterface.OnClickListener listener) {
		Runnable runnable = new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setNeutralButton(R.string.dialog_util_neutral_ok_title, listener);
				// The check runs when the runnable executes, not when it is posted, because the
				// activity may start finishing in between and a dialog must not be shown on a
				// window that is going away.
				if (!activity.isFinishing()) {
					builder.show();
				}
			}
		};
		handler.post(runnable);
	}

	public void showErrorMessage(final String title, final String message) {
		showErrorMessage(title, message, null);
	}

	public void showErrorMessage(final String title, final String message, final DialogInterface.OnClickListener listener) {
		Runnable runnable = new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				// The error dialog puts the same OK label in the negative slot, with the alert
				// icon instead of the info icon.
				builder.setNegativeButton(R.string.dialog_util_neutral_ok_title, listener);
				if (!activity.isFinishing()) {
					builder.show();
				}
			}
		};
		handler.post(runnable);
	}

	public void showToast(final String text) {
		Runnable runnable = new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		};
		handler.post(runnable);
	}

	public void showQuestion(final String title, final String message, final DialogInterface.OnClickListener onOkClickListener,
			final DialogInterface.OnClickListener onCancelClickListener) {
		Runnable runnable = new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				// The OK listener gets the positive button and the cancel listener the negative
				// one; either may be null to just dismiss.
				builder.setPositiveButton(R.string.button_yes, onOkClickListener);
				builder.setNegativeButton(R.string.button_cancel, onCancelClickListener);
				if (!activity.isFinishing()) {
					builder.show();
				}
			}
		};
		handler.post(runnable);
	}
}
