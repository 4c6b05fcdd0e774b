/*
 * Focus listener that forwards focus gains on its view to the launcher's dispatchFocusEvent with a
 * fixed int argument. onFocusChange is the framework callback. The three lettered variants repeat
 * its check with different argument values and without exception wrapping.
 */
package com.allabex.oldscape.android;

import android.view.View;

import unnamed.ExceptionWrapper;

/**
 * Only focus gains reach the launcher. When focus is lost, hasFocus is false and nothing is
 * dispatched.
 */
class FocusHandler implements View.OnFocusChangeListener {
    final AndroidLauncher launcher;

    FocusHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                launcher.dispatchFocusEvent(1958879539);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from the dispatch is rethrown wrapped with a label naming the
            // method.
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/af.onFocusChange(" + ')');
        }
    }

    public void onFocusChangeA(View view, boolean hasFocus) {
        if (hasFocus) {
            launcher.dispatchFocusEvent(2070618356);
        }
    }

    public void onFocusChangeB(View view, boolean hasFocus) {
        if (hasFocus) {
            launcher.dispatchFocusEvent(1355766818);
        }
    }

    public void onFocusChangeC(View view, boolean hasFocus) {
        if (hasFocus) {
            launcher.dispatchFocusEvent(1244463183);
        }
    }
}
