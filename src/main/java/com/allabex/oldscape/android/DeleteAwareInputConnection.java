/*
 * Wraps the input connection of an InputEditText to change how key events sent through it are
 * delivered.
 */
package com.allabex.oldscape.android;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import unnamed.ExceptionWrapper;

class DeleteAwareInputConnection extends InputConnectionWrapper {


	final InputEditText inputEditText;


	DeleteAwareInputConnection(InputEditText inputEditText,
		InputConnection target, boolean mutable) {
		super(target, mutable);
		this.inputEditText = inputEditText;
	}


	@Override public boolean sendKeyEvent(KeyEvent event) {
		try {
			// DEL is consumed in both phases and never reaches the wrapped connection; only the
			// key-up deletes one character before the cursor, so one press removes one character.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					deleteSurroundingText(1, 0);
				}
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Key-downs go first to the field watcher's target, and super sees the event only
				// when that target returns false; any other non-DEL action, such as key-up, is
				// swallowed.
				return inputEditText.fieldWatcher.keyEventTarget.dispatchKeyEvent(event) ||
					super.sendKeyEvent(event);
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ap.sendKeyEvent(")
				.append(')').toString());
		}
	}

}
