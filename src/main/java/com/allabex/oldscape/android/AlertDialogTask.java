/*
 * Shows a one-button alert dialog on the host activity, using the title and message fixed at
 * construction. run calls showAlertDialog and passes any RuntimeException to ExceptionWrapper.wrap
 * with a location label, then throws what that returns.
 */
package com.allabex.oldscape.android;

import android.app.AlertDialog;

import unnamed.DefaultSettings;
import unnamed.ExceptionWrapper;

class AlertDialogTask implements Runnable {


	final ScreenHost host;
	final String title;
	final String message;


	AlertDialogTask(ScreenHost host, String title, String message) {
		this.host = host;
		this.title = title;
		this.message = message;
	}


	/**
	 * Builds the same dialog as showAlertDialog, but without the exception wrapping that run adds.
	 */
	public void showAlertDialogB() {
		new AlertDialog.Builder(host.activity)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(DefaultSettings.okLabel, null)
		.create()
		.show();
	}


	public void showAlertDialog() {
		// The positive button has a null listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(host.activity)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(DefaultSettings.okLabel, null)
		.create()
		.show();
	}


	@Override public void run() {
		try {
			showAlertDialog();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ak.run(")
				.append(')').toString());
		}
	}

}
