/*
 * Copies the text field's whole text into client.inputText after every edit; AndroidLauncher wires
 * the field and the game view into it.
 */
package com.allabex.oldscape.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import unnamed.client;

/**
 * Owns the text field: its key presses go to the game view (keyEventTarget), and the text typed
 * into it goes to the client.
 */
class InputFieldWatcher implements TextWatcher {
	final View keyEventTarget;
	InputEditText field;

	InputFieldWatcher(View keyEventTarget) {
		this.keyEventTarget = keyEventTarget;
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override public void afterTextChanged(Editable s) {
		// The whole text is copied, not just the change, so client.inputText always equals the
		// field's text, an empty string once it is cleared.
		client.inputText = s.toString();
	}
}
